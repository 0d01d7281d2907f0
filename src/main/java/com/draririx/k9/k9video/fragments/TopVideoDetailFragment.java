/*
 * Shows the details of one video below the player in its host activity, with a header for title,
 * description, author, like, bookmark and share, and a list of related hot videos under it. Each
 * request helper tags a request bean with a fixed requestId and sends it through the presenter
 * without waiting. receiveMsgPresenter later matches the returned id to update the header or list,
 * which is why those id strings must stay identical in both places. Tapping a list item swaps the
 * player's video through the host activity and reloads the details. Pull-to-refresh repeats the
 * detail and hot-list requests for the current id and title.
 */
package com.draririx.k9.k9video.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.activities.VideoAuthorActivity;
import com.draririx.k9.k9video.activities.VideoPlayerDetailActivity;
import com.draririx.k9.k9video.adapter.VideoHotAdapter;
import com.draririx.k9.k9video.beans.ReqVideoCancelCollectOk;
import com.draririx.k9.k9video.beans.ReqVideoCollectOk;
import com.draririx.k9.k9video.beans.ReqVideoDetailOk;
import com.draririx.k9.k9video.beans.ReqVideoHotOk;
import com.draririx.k9.k9video.beans.ReqVideoPraiseOk;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.UMShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 视频播放器的详细信息页
 */
public class TopVideoDetailFragment extends BaseFragment implements IView, View.OnClickListener {


    private TextView mVideoContentTv;
    private TextView mVideoIsOpen;
    private TextView mVideoTitleTv;
    private TextView mVideoDate;
    /**
     * Created in onCreateView, so every request helper and callback assumes onCreateView has
     * already run.
     */
    private IPresenter mPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;

    private RelativeLayout mShareLayout = null;
    private RelativeLayout mCollectLayout = null;
    private TextView mCollectTv = null;

    private RelativeLayout mPraiseLayout = null;
    private TextView mPraiseTv = null;

    private ListView mHotVideoList = null;
    private VideoHotAdapter mHotAdapter = null;
    /**
     * Id of the video the header currently describes; list taps replace it, and share, like and
     * bookmark all act on it.
     */
    private String mVideoId;
    /**
     * Starts as the VIDEO_TITLE argument and is replaced by the title in each successful detail
     * response; it is also the query for the hot list and the share title.
     */
    private String mVideoTitle = null;
    /**
     * Description from the last successful detail response, used only as the share text.
     */
    private String mVideoContent = null;
    /**
     * Mirrors the server's bookmark flag; it decides whether a tap on the bookmark button adds or
     * removes the bookmark.
     */
    private boolean mHasBookmark = false;
    /**
     * Once a hot-list item is tapped this becomes false and nothing sets it back, so later detail
     * responses no longer re-query the hot list.
     */
    private boolean mIsHotVideo = true;  // true 播放传入的视频, false 播放热门列表中的视频

    public TextView mAuthorInfo = null;
    public LinearLayout mAuthorLayout = null;
    public TextView mAuthorName = null;
    public ImageView mAuthorHead = null;
    public VideoPlayerDetailActivity mActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be hosted by VideoPlayerDetailActivity; any other host makes this cast
        // throw ClassCastException.
        mActivity = (VideoPlayerDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.video_top_videodetail_fragmentlayout, container, false);
        // The presenter is bound to this fragment as its IView, so its replies arrive in
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        mHotVideoList = (ListView) mView.findViewById(R.id.video_hot_listview);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.video_top_videodetail_headlayout, null);
        // The detail header is added as list row 0, so adapter items start at list position 1.
        mHotVideoList.addHeaderView(headerView);

        // Starts with an empty list; a successful hot-list response replaces this adapter with a
        // new one.
        mHotAdapter = new VideoHotAdapter(getContext(), new ArrayList<ReqVideoHotOk.Content>());
        mHotVideoList.setAdapter(mHotAdapter);

        //头部选项
        mVideoTitleTv = (TextView) headerView.findViewById(R.id.video_title);
        mVideoContentTv = (TextView) headerView.findViewById(R.id.video_content_tv);
        mVideoIsOpen = (TextView) headerView.findViewById(R.id.video_content_icon);
        mShareLayout = (RelativeLayout) headerView.findViewById(R.id.video_share_layout);
        mCollectLayout = (RelativeLayout) headerView.findViewById(R.id.video_collect_layout);
        mPraiseLayout = (RelativeLayout) headerView.findViewById(R.id.video_praise_layout);
        mCollectTv = (TextView) headerView.findViewById(R.id.video_collect_tv);
        mPraiseTv = (TextView) headerView.findViewById(R.id.video_praise_tv);

        mVideoDate = (TextView) headerView.findViewById(R.id.video_date);

        mAuthorName = (TextView) headerView.findViewById(R.id.author_name);
        mAuthorHead = (ImageView) headerView.findViewById(R.id.user_head_img);
        mAuthorInfo = (TextView) headerView.findViewById(R.id.video_author_info);
        mAuthorLayout = (LinearLayout) headerView.findViewById(R.id.video_author_layout);
        // All five header controls share onClick, which tells them apart by view id.
        mAuthorLayout.setOnClickListener(this);
        mAuthorInfo.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mPraiseLayout.setOnClickListener(this);

        mHotVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so a tap on it is ignored and position p maps to
                // adapter item p - 1, for example position 3 to item 2.
                if (position > 0) {
                    Object obj = mHotAdapter.getItem(position - 1);
                    if (obj != null && obj instanceof ReqVideoHotOk.Content) {
                        ReqVideoHotOk.Content mContent = (ReqVideoHotOk.Content) obj;
                        mVideoId = String.valueOf(mContent.id);
                        if (mActivity != null) {
                            // The player is switched only when the host activity is known, but the
                            // details are reloaded for the new id in either case.
                            mIsHotVideo = false;
                            mActivity.updateVideoPlayer(mVideoId);
                        }
                        requestVideoDetail(mVideoId);
                    }
                }

            }
        });

        // 下拉加载
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; load-more is off, so onLoadMore is never triggered.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh repeats both requests with the current id and title; receiveMsgPresenter
                // ends the refresh animation whatever reply arrives.
                requestVideoDetail(mVideoId);
                requestVideo(mVideoTitle);
            }
        });
        // The arguments bundle must carry VIDEO_ID and VIDEO_TITLE; the title is shown at once,
        // before any detail reply.
        mVideoId = getArguments().getString("VIDEO_ID");
        mVideoTitle = getArguments().getString("VIDEO_TITLE");
        mVideoTitleTv.setText(mVideoTitle);
        requestVideoDetail(mVideoId);
        // With a missing or empty title the hot list is not requested here; a detail reply may
        // request it later using the server's title.
        if (mVideoTitle != null && mVideoTitle.length() > 0) {
            requestVideo(mVideoTitle);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHotAdapter != null) {
            // Sets the current adapter on the list again whenever the fragment resumes.
            mHotVideoList.setAdapter(mHotAdapter);
        }
    }

    //请求视频详细信息
    private void requestVideoDetail(String id) {
        ReqVideoDetailOk mOk = new ReqVideoDetailOk();
        // Every requestId here must match a case in receiveMsgPresenter, otherwise the reply maps
        // to index -1 and is ignored.
        mOk.requestId = "video_detail_1000";
        mOk.id = id;
        Message msg = getSendMessage(mOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    //请求视频收藏信息
    private void requestVideoCollect(String id) {
        // Bookmark, unbookmark and like show a blocking progress dialog; receiveMsgPresenter
        // dismisses it on every reply, including detail and hot-list replies.
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqVideoCollectOk mOk = new ReqVideoCollectOk();
        mOk.requestId = "video_collect_1000";
        mOk.id = id;
        Message msg = getSendMessage(mOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //请求取消视频收藏信息
    private void requestVideoCancelCollect(String id) {
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqVideoCancelCollectOk mOk = new ReqVideoCancelCollectOk();
        mOk.requestId = "video_cancel_collect_1000";
        mOk.id = id;
        Message msg = getSendMessage(mOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    //请求 点赞
    private void requestVideoPraise(String id) {
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqVideoPraiseOk mOk = new ReqVideoPraiseOk();
        mOk.requestId = "video_praise_1000";
        mOk.id = id;
        Message msg = getSendMessage(mOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //请求相关热门视频
    private void requestVideo(String title) {
        ReqVideoHotOk mOk = new ReqVideoHotOk();
        mOk.requestId = "video_hot_1000";
        mOk.title = title;
        Message msg = getSendMessage(mOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_share_layout) {
            // The share link is the configured share prefix with the current video id appended;
            // the text is the last description received, null before any detail reply.
            UMShare mUMShare = new UMShare(getActivity(), mVideoTitle, mVideoContent, ConfigFile.getInstance().getShareVideo() + mVideoId);
            mUMShare.shareOpen(getActivity(), "video_share");
        } else if (id == R.id.video_collect_layout) {
            if (jugmentLogin()) {
                // Which request is sent depends on the bookmark state from the last detail or
                // bookmark reply.
                if (mHasBookmark) {
                    requestVideoCancelCollect(mVideoId);
                } else {
                    requestVideoCollect(mVideoId);
                }
            }
        } else if (id == R.id.video_praise_layout) {
            if (jugmentLogin()) {
                requestVideoPraise(mVideoId);
            }
        } else if (id == R.id.video_author_layout) {
            // The tag is set only when the detail reply marks the video as a columnist's;
            // otherwise it is null and the tap does nothing.
            Object obj = v.getTag();
            if (obj != null && obj instanceof VideoModelBean) {
                VideoModelBean mBean = (VideoModelBean) obj;
                //TA 的 视频
                Intent intent = new Intent(getActivity(), VideoAuthorActivity.class);
                intent.putExtra("VIDEONAME","TA的视频");
                intent.putExtra("TITLE",mBean.memberName);
                intent.putExtra("MEMBERID",mBean.memberId);
                startActivity(intent);
            }
        } else if (id == R.id.video_author_info) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof VideoModelBean) {
                VideoModelBean mBean = (VideoModelBean) obj;
                showBottomDialog(mBean.intro);
            }
        }
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // Runs before dispatch, so any reply, including errors and unknown ids, ends a pending
        // pull-to-refresh.
        mSmartRefreshLayout.finishRefresh();
        String request = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());
        // Maps the request id back to a case; ids not listed keep index -1 and match no case
        // below.
        int index = -1;
        switch (request) {
            case "video_detail_1000":
                index = 0;
                break;
            case "video_praise_1000":
                index = 1;
                break;
            case "video_collect_1000":
                index = 2;
                break;
            case "video_cancel_collect_1000":
                index = 3;
                break;
            case "video_hot_1000":
                index = 4;
                break;
            case "request_net_exception":
                index = 5;
                break;
        }

        switch (index) {
            case 0:
                // message.obj holds the same request bean type that was sent, now carrying the
                // server response; a code of 200 means success.
                ReqVideoDetailOk mVideoDetailOk = (ReqVideoDetailOk) message.obj;
                if (200 == mVideoDetailOk.response.code) {
                    mVideoContent = mVideoDetailOk.response.content.desc;
                    mVideoContentTv.setText(mVideoDetailOk.response.content.desc);
                    // Builds a line such as "2020-01-01 . 35次播放" from the dateline and view count.
                    mVideoDate.setText(mVideoDetailOk.response.content.dateline + " . " + mVideoDetailOk.response.content.views + "次播放");
                    // Keeps the old title so the hot list is re-queried only when the server's
                    // title differs.
                    String mPrevTitle = mVideoTitle;
                    mVideoTitle = mVideoDetailOk.response.content.title;
                    // Schedules the check for whether the description runs past two lines and
                    // wires the expand toggle.
                    tvContentListener(mVideoContentTv);
                    if (mVideoDetailOk.response.content.columnist) {
                        mAuthorLayout.setVisibility(View.VISIBLE);
                        // The response content is stored as the tag so the author click handlers
                        // can read member id, name and intro.
                        mAuthorLayout.setTag(mVideoDetailOk.response.content);
                        mAuthorName.setText(mVideoDetailOk.response.content.memberName);
                        mAuthorInfo.setText(mVideoDetailOk.response.content.intro);
                        mAuthorInfo.setTag(mVideoDetailOk.response.content);

                        // 加载网络图片
                        RequestOptions options = new RequestOptions();
                        // A relative icon path gets the configured base URL in front, for example
                        // "/img/a.png" becomes getURL() + "/img/a.png"; any value already
                        // containing "http" is left as is. The response object itself is changed.
                        if (mVideoDetailOk.response.content.memberIcon != null && !mVideoDetailOk.response.content.memberIcon.contains("http")) {
                            mVideoDetailOk.response.content.memberIcon = ConfigFile.getInstance().getURL() + mVideoDetailOk.response.content.memberIcon;
                        }
                        // Glide shows the default head image until the icon loads; dontAnimate
                        // skips the fade-in.
                        Glide.with(getActivity()).applyDefaultRequestOptions(options.placeholder(R.drawable.video_headportrait).dontAnimate()).load(mVideoDetailOk.response.content.memberIcon).into(mAuthorHead);
                    } else {
                        // Tags are cleared so the author click handlers find nothing for a video
                        // without a columnist.
                        mAuthorLayout.setTag(null);
                        mAuthorInfo.setTag(null);
                        mAuthorLayout.setVisibility(View.GONE);
                    }
                    if (mIsHotVideo) {
                        // Example: the arguments give "A" and the reply says "A", so no second
                        // hot-list request goes out; if the arguments had no title and the reply
                        // says "B", the hot list is requested for "B".
                        if (mPrevTitle == null || !mPrevTitle.equals(mVideoDetailOk.response.content.title)) {
                            mVideoTitle = mVideoDetailOk.response.content.title;
                            requestVideo(mVideoTitle);
                        }
                    }
                    mVideoTitleTv.setText(mVideoTitle);

                    String like_count = "点赞";
                    // A count of zero shows the word "点赞" instead of "0".
                    if (mVideoDetailOk.response.content.likeCount == 0) {
                        like_count = "点赞";
                    } else {
                        like_count = String.valueOf(mVideoDetailOk.response.content.likeCount);
                    }
                    // The highlight colour and icon mark a video the user already liked; the count
                    // text is the same either way.
                    if (mVideoDetailOk.response.content.hasLike) {
                        mPraiseTv.setText(like_count);
                        mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
                        setDrawableLeft(mPraiseTv, R.drawable.video_abulousorange);
                    } else {
                        //点赞
                        mPraiseTv.setText(like_count);
                        mPraiseTv.setTextColor(Color.parseColor("#666666"));
                        setDrawableLeft(mPraiseTv, R.drawable.video_abulous);
                    }
                    // The server flag overwrites any local bookmark state on every successful
                    // detail reply.
                    mHasBookmark = mVideoDetailOk.response.content.hasBookmark;
                    if (mHasBookmark) {
                        //收藏
                        mCollectTv.setText("已收藏");
                        mCollectTv.setTextColor(Color.parseColor("#ff8030"));
                        setDrawableLeft(mCollectTv, R.drawable.video_collectvideos);
                    } else {
                        //收藏
                        mCollectTv.setText("收藏");
                        mCollectTv.setTextColor(Color.parseColor("#666666"));
                        setDrawableLeft(mCollectTv, R.drawable.video_collectvideo);
                    }
                } else {
                    showToast(mVideoDetailOk.response.message);
                }
                break;
            case 1:
                ReqVideoPraiseOk mVideoPraiseOk = (ReqVideoPraiseOk) message.obj;
                if (200 == mVideoPraiseOk.response.code) {
                    // The like button shows whatever text the server returns, and is set to the
                    // liked look without a new detail request.
                    mPraiseTv.setText(mVideoPraiseOk.response.content);
                    mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
                    setDrawableLeft(mPraiseTv, R.drawable.video_abulousorange);
                } else {
                    showToast(mVideoPraiseOk.response.message);
                }
                break;
            case 2:
                ReqVideoCollectOk mVideoCollectOk = (ReqVideoCollectOk) message.obj;
                if (200 == mVideoCollectOk.response.code) {
                    mCollectTv.setText("已收藏");
                    // The local flag is flipped only on success, so a failed request leaves the
                    // next tap sending the same request.
                    mHasBookmark = true;
                    mCollectTv.setTextColor(Color.parseColor("#ff8030"));
                    setDrawableLeft(mCollectTv, R.drawable.video_collectvideos);
                } else {
                    showToast(mVideoCollectOk.response.message);
                }
                break;
            case 3:
                ReqVideoCancelCollectOk mVideoCancelCollectOk = (ReqVideoCancelCollectOk) message.obj;
                if (200 == mVideoCancelCollectOk.response.code) {
                    mCollectTv.setText("收藏");
                    mHasBookmark = false;
                    mCollectTv.setTextColor(Color.parseColor("#666666"));
                    setDrawableLeft(mCollectTv, R.drawable.video_collectvideo);
                } else {
                    showToast(mVideoCancelCollectOk.response.message);
                }
                break;
            case 4:
                ReqVideoHotOk mVideoHotOk = (ReqVideoHotOk) message.obj;
                if (200 == mVideoHotOk.response.code) {
                    // A new adapter replaces the old one, so list item taps read from the latest
                    // results.
                    mHotAdapter = new VideoHotAdapter(getContext(), mVideoHotOk.response.content);
                    mHotVideoList.setAdapter(mHotAdapter);
                }
                break;
            // A network error needs no work of its own; the refresh and progress dialog were
            // already closed above.
            case 5:
                break;
        }
    }

    // 设置显示内容
    private void tvContentListener(TextView tv) {
        if (tv != null) {
            // Posted to the view's queue so the measurement runs on a later pass of the UI thread,
            // when the view usually has its width; a width of zero would hide the toggle.
            tv.post(new Runnable() {
                @Override
                public void run() {
                    if (isTextView(tv)) {
                        mVideoIsOpen.setVisibility(View.VISIBLE);
                    } else {
                        mVideoIsOpen.setVisibility(View.GONE);
                    }
                }
            });
            // A fresh listener is set on every successful detail reply, and each one starts with
            // its own expanded flag false, so its next tap expands.
            mVideoIsOpen.setOnClickListener(new View.OnClickListener() {
                boolean isimageview = false;

                @Override
                public void onClick(View view) {
                    if (!isimageview) {
                        mVideoIsOpen.setText("收起");
                        setDrawableRight(mVideoIsOpen, R.drawable.video_closetext);
                        // Expanded shows up to 30 lines; collapsed goes back to 2, matching the
                        // two-line test in isTextView.
                        tv.setMaxLines(30);
                        isimageview = true;
                    } else {
                        mVideoIsOpen.setText("展开");
                        setDrawableRight(mVideoIsOpen, R.drawable.video_opentext);
                        tv.setMaxLines(2);
                        isimageview = false;
                    }
                }
            });
        }
    }

    //  设置图片显示
    private void setDrawableRight(TextView textView, int resId) {
        Drawable mTextDraw = getResources().getDrawable(resId);
        // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
        // natural size first.
        mTextDraw.setBounds(0, 0, mTextDraw.getMinimumWidth(), mTextDraw.getMinimumHeight());
        // Replaces all four compound drawables, leaving only the one on the right.
        textView.setCompoundDrawables(null, null, mTextDraw, null);
    }

    //  设置图片显示
    private void setDrawableLeft(TextView textView, int resId) {
        Drawable mTextDraw = getResources().getDrawable(resId);
        mTextDraw.setBounds(0, 0, mTextDraw.getMinimumWidth(), mTextDraw.getMinimumHeight());
        // Same as setDrawableRight, but the drawable goes on the left and the other sides are
        // cleared.
        textView.setCompoundDrawables(mTextDraw, null, null, null);
    }

    // 判断是否超出两行
    private boolean isTextView(TextView tv) {
        // Measures the whole text as one unbroken line in the view's paint.
        float textWidth = tv.getPaint().measureText(tv.getText().toString());
        // Two lines' worth of content width; for example a width of 500 with 20 padding on each
        // side gives 2 × 460 = 920, so text measuring 1000 counts as too long.
        float maxWidth = 2 * (tv.getWidth() - tv.getPaddingRight() - tv.getPaddingLeft());
        // A view not yet laid out has width 0, giving a limit of zero or below; that is reported
        // as fitting.
        if (maxWidth <= 0) {
            return false;
        }
        if (textWidth > maxWidth) {
            return true;
        }
        return false;
    }


    /**
     * 作者信息
     *
     * @param intro
     */
    private void showBottomDialog(String intro) {
        //1、使用Dialog、设置style
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogTheme);
        //2、设置布局
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.video_dialog_author_layout, null);
        mDialog.setContentView(mView);
        TextView mTv = (TextView) mView.findViewById(R.id.author_info_tv);

        Window mWindow = mDialog.getWindow();
        // Anchors the dialog to the bottom of the screen with the menu animation style.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.main_menu_animStyle);
        // Full screen width; the height is twice the ec_px_550 dimension.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.ec_px_550) + getResources().getDimension(R.dimen.ec_px_550)));

        // 设置内容
        mTv.setText(intro);

        mDialog.show();

        // The close button is looked up after show, because setContentView above is what placed it
        // in the dialog.
        mDialog.findViewById(R.id.author_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

}
