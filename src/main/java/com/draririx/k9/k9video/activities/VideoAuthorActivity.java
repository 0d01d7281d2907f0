/*
 * Shows one author's profile header and a paged list of that author's videos. onCreate adds an
 * inflated header to the ListView and reads the TITLE, MEMBERID and VIDEONAME extras. It then
 * sends the first page request through a VideoPresenter from PresenterManager. Each request
 * travels as a Message tagged with its request id, and replies arrive in receiveMsgPresenter keyed
 * by "presenter to ui". Page 1 fills the header and replaces the adapter, later pages are
 * appended, and mPage advances only when rows come back. Tapping the intro text opens a bottom
 * dialog showing the intro stored in that view's tag.
 */
package com.draririx.k9.k9video.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.adapter.VideoItemAdapter;
import com.draririx.k9.k9video.beans.ReqVideoAuthorOk;
import com.draririx.k9.k9video.beans.ReqVideoTypeOk;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class VideoAuthorActivity extends VideoBaseActivity implements View.OnClickListener, IView {
    private TextView mVideoSource = null;
    private String mTitle = null;
    private ListView mVideoList = null;
    private IPresenter mPresenter;
    private VideoItemAdapter mVideoAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mNoData;
    private TextView mTitleTv = null;
    /**
     * Next page to request, starting at 1. Refresh resets it to 1, and it grows only after a
     * non-empty page, so an empty or failed load-more asks for the same page again.
     */
    private int mPage = 1;
    private TextView mAuthorInfo;
    private TextView mVideoCount;
    private TextView mPlayCount;
    /**
     * Author id from the MEMBERID extra, sent unchanged with every page request; it is null when
     * the extra is absent.
     */
    private String mMemberId = null;
    private TextView mAuthorname;
    private ImageView mAuthorHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBaseView(R.layout.video_activity_authorlayout);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        mTitleTv = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);

        mVideoList = (ListView) findViewById(R.id.video_author_listview);
        View headerView = LayoutInflater.from(this).inflate(R.layout.video_authorlayout_head, null);
        //添加HeaderView,先添加再设置adapter
        mVideoList.addHeaderView(headerView);
        mVideoAdapter = new VideoItemAdapter(this, new ArrayList<VideoModelBean>(), null);
        mVideoList.setAdapter(mVideoAdapter);
        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The header sits at list position 0, so adapter items are shifted by one: tapping
                // the first video gives position 1 and maps to getItem(0), while taps on the
                // header are ignored.
                if (position > 0) {
                    Object object = mVideoAdapter.getItem(position - 1);
                    if (object != null && object instanceof VideoModelBean) {
                        VideoModelBean videoModelBean = (VideoModelBean) object;
                        Intent intent_video = new Intent(VideoAuthorActivity.this, VideoPlayerDetailActivity.class);
                        // Both extras are sent as strings via String.valueOf, so a null title
                        // arrives as the text "null".
                        intent_video.putExtra("VIDEO_ID", String.valueOf(videoModelBean.id));
                        intent_video.putExtra("VIDEO_TITLE", String.valueOf(videoModelBean.title));
                        startActivity(intent_video);
                    }
                }
            }
        });
        mAuthorHead = (ImageView) headerView.findViewById(R.id.user_head_img);
        mAuthorname = (TextView) headerView.findViewById(R.id.author_name);
        mAuthorInfo = (TextView) headerView.findViewById(R.id.video_author_info);
        mVideoCount = (TextView) headerView.findViewById(R.id.author_video_count);
        mPlayCount = (TextView) headerView.findViewById(R.id.author_video_playcount);
        mVideoSource = (TextView) headerView.findViewById(R.id.video_source_name);

        mTitle = getIntent().getStringExtra("TITLE");
        mMemberId = getIntent().getStringExtra("MEMBERID");
        mTitleTv.setText(mTitle);
        mVideoSource.setText(getIntent().getStringExtra("VIDEONAME"));

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mNoData = findViewById(R.id.notify_no_message);
        mNoData.setOnClickListener(this);
        mAuthorInfo.setOnClickListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends mPage as already advanced by the last non-empty reply; after
                // page 1 returned rows, this asks for page 2.
                requestAuthorVideo(mMemberId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the reply replace the adapter instead of appending to
                // it.
                mPage = 1;
                requestAuthorVideo(mMemberId);
            }
        });
        requestAuthorVideo(mMemberId);
    }

    private void requestVideoType() {
        ReqVideoTypeOk reqVideoShareOk = new ReqVideoTypeOk();
        reqVideoShareOk.requestId = "video_type_1000";
        Message message = getSendMessage(reqVideoShareOk);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * Clearing the intro tag first means a tap on the intro opens no dialog until a successful
     * reply stores new content. The progress dialog shown here is dismissed in
     * receiveMsgPresenter, and the page size is fixed at 10.
     */
    private void requestAuthorVideo(String id) {
        mAuthorInfo.setTag(null);
        DialogUtils.ShowProgressDialog("加载中...", this);
        ReqVideoAuthorOk reqVideoShareOk = new ReqVideoAuthorOk();
        reqVideoShareOk.requestId = "video_author_1000";
        reqVideoShareOk.reqStruct.page = mPage;
        reqVideoShareOk.reqStruct.pageSize = 10;
        reqVideoShareOk.memberId = id;
        Message message = getSendMessage(reqVideoShareOk);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    /**
     * 当控件被点击时
     */
    @Override
    public void onClick(View view) {
        // The intro branch opens the dialog only when the tag holds the ContentBean set by a
        // code-200 reply.
        int id = view.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.video_author_info) {
            Object object = view.getTag();
            if (object != null && object instanceof ReqVideoAuthorOk.responseResult.ContentBean) {
                showBottomDialog(((ReqVideoAuthorOk.responseResult.ContentBean) object).intro);
            }
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }

    /**
     * 获取responseMsg
     * 布局发送给presenter层请求request
     *
     * @param kNetPack 待发送的请求实体类
     */
    @Override
    public Message getSendMessage(IOkNetPack kNetPack) {
        // Pooled Message whose bundle key "ui to presenter" carries the request id; replies are
        // read back under the key "presenter to ui".
        Message message = Message.obtain();// 获取消息实体类
        message.obj = kNetPack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", kNetPack.getRequestId());// 传递请求ID，供presenter区分请求
        message.setData(bundle);
        return message;
    }


    /**
     * presenter给子视图发来的消息此处接收
     */
    @Override
    public void receiveMsgPresenter(Message message) {
        // The progress dialog and both refresh indicators are stopped before branching, so they
        // close whatever the reply.
        DialogUtils.DismissProgressDialog(this);
        String requestId = message.getData().getString("presenter to ui");
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();


        try {
            // A missing reply id makes this switch throw NullPointerException, which the catch
            // below swallows after the indicators are already stopped.
            switch (requestId) {
                case "request_net_exception":
                    // On a network error the placeholder appears only if no rows are shown, so
                    // rows already loaded stay visible.
                    if (mVideoAdapter == null || mVideoAdapter.getCount() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                    break;
                case "video_author_1000":
                    ReqVideoAuthorOk objRespose = (ReqVideoAuthorOk) message.obj;
                    // Any code other than 200 leaves the header and list untouched, and only the
                    // placeholder check below runs.
                    if (200 == objRespose.response.code) {
                        mAuthorname.setText(objRespose.response.content.memberName);
                        mTitleTv.setText(objRespose.response.content.memberName);
                        mAuthorInfo.setText("作者介绍: " + objRespose.response.content.intro);
                        mVideoCount.setText("共" + objRespose.response.content.videoList.total + "个视频");
                        mPlayCount.setText("共" + objRespose.response.content.totalViews + "次播放");
                        // Stored so that onClick can open the full intro.
                        mAuthorInfo.setTag(objRespose.response.content);

                        RequestOptions options = new RequestOptions();
                        // A relative icon path gets the configured base URL prepended, e.g.
                        // "/img/a.png" becomes base + "/img/a.png". Any value containing "http" is
                        // used as it is.
                        if (objRespose.response.content.memberIcon!=null&&!objRespose.response.content.memberIcon.contains("http")){
                            objRespose.response.content.memberIcon = ConfigFile.getInstance().getURL()+objRespose.response.content.memberIcon;
                        }

                        Glide.with(this).applyDefaultRequestOptions(options.placeholder(R.drawable.video_headportrait).dontAnimate()).load(objRespose.response.content.memberIcon).into(mAuthorHead);
                        // Page 1 swaps in a fresh adapter holding only these rows, dropping
                        // earlier ones; later pages append.
                        if (mVideoAdapter == null || mPage == 1) {
                            mVideoAdapter = new VideoItemAdapter(this, objRespose.response.content.videoList.rows, null);
                            mVideoList.setAdapter(mVideoAdapter);
                        } else {
                            mVideoAdapter.addVideoList(objRespose.response.content.videoList.rows);
                        }
                        // A null or empty rows list leaves mPage unchanged, so the next load-more
                        // repeats the same page.
                        if (objRespose.response.content.videoList.rows != null && objRespose.response.content.videoList.rows.size() > 0) {
                            mPage++;
                        }
                    }
                    // The adapter count excludes the list header, so the placeholder shows
                    // whenever there are no video rows.
                    if (mVideoAdapter == null || mVideoAdapter.getCount() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the text, measured on one line, is wider than three times the view's inner
     * width. For example, width 300 with 10px padding on each side gives 280 × 3 = 840, so text
     * measuring 900 gives true. Before layout the width is 0, which gives false.
     */
    private boolean isTextView(TextView tv) {
        boolean result = false;
        String str = tv.getText().toString();
        // 获取TextView中文本在三行内显示所占用的最大宽度
        float textViewVisiableWidth = (tv.getWidth() - tv.getPaddingRight() - tv
                .getPaddingLeft()) * 3;
        float ctvLen = tv.getPaint().measureText(str);// 获取TextView中文本实际宽度
        if (textViewVisiableWidth <= 0) {
            result = false;
        } else if (ctvLen > textViewVisiableWidth) {
            result = true;
        }
        return result;
    }

    /**
     * Opens a full-width dialog anchored at the bottom, whose height is twice the ec_px_550
     * dimension. The close button's listener is attached after show() and dismisses the dialog.
     */
    public void showBottomDialog(String text) {
        final Dialog dialog = new Dialog(VideoAuthorActivity.this, R.style.DialogTheme);
        View view = LayoutInflater.from(VideoAuthorActivity.this).inflate(R.layout.video_dialog_author_layout, null);
        dialog.setContentView(view);
        TextView authorInfo = view.findViewById(R.id.author_info_tv);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//dialog显示在底部
        window.setWindowAnimations(R.style.main_menu_animStyle); //添加动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.ec_px_550) + getResources().getDimension(R.dimen.ec_px_550)));
        authorInfo.setText(text);
        dialog.show();

        dialog.findViewById(R.id.author_close).setOnClickListener(v -> dialog.dismiss());
    }
}
