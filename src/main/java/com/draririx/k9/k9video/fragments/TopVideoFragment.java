/*
 * Shows a paged list of videos for one category and opens a detail screen when a row is tapped.
 * onCreateView reads the category from the arguments, wires row clicks and
 * pull-to-refresh/load-more, and asks for the first page. requestVideo packs the category and the
 * current mPage into a request that the presenter sends asynchronously. receiveMsgPresenter takes
 * the reply, stops both refresh animations, then replaces or appends the adapter rows and advances
 * mPage only when rows came back. The no-data view is toggled after each video reply or network
 * error.
 */
package com.draririx.k9.k9video.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.VideoMoreActivity;
import com.draririx.k9.k9video.activities.VideoPlayerDetailActivity;
import com.draririx.k9.k9video.adapter.VideoItemAdapter;
import com.draririx.k9.k9video.beans.ReqVideoOk;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TopVideoFragment extends BaseFragment implements IView {

    private ListView mListView;
    private IPresenter mPresenter;
    private VideoItemAdapter mVideoAdapter;
    private String mTypeId = "";
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mNoData;
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and grows only after a
     * successful reply that has rows.
     */
    private int mPage = 1;//当前页码

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {

        View view = inflate.inflate(R.layout.video_top_fragement_layout, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        Bundle bundle = getArguments();
        // Needs arguments holding "TYPE", because getArguments() is dereferenced directly; the
        // category id stored here is reused by every later request.
        mTypeId = bundle.getString("TYPE");
        mListView = view.findViewById(R.id.frag_listview);

        //点击每条视频进入视频详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The click position indexes the adapter directly, and the type check skips any
                // item that is not a VideoModelBean.
                Object obj = mVideoAdapter.getItem(position);
                if (obj != null && obj instanceof VideoModelBean) {
                    VideoModelBean model = (VideoModelBean) obj;//item实体类
                    Intent in;
                    in = new Intent(getActivity(), VideoPlayerDetailActivity.class);
                    in.putExtra("VIDEO_ID", String.valueOf(model.id));
                    in.putExtra("VIDEO_TITLE", String.valueOf(model.title));
                    startActivity(in);
                }
            }
        });

        ZFrameLog.d("onCreateView mTypeid = " + mTypeId);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoData = view.findViewById(R.id.no_data);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No reset is needed here, because mPage already points one past the last page
                // that returned rows.
                requestVideo(mTypeId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;//当刷新的时候，重置页码
                requestVideo(mTypeId);
            }
        });
        mPage = 1;
        // Clearing the adapter makes the first reply build a fresh adapter instead of appending to
        // one left over from an earlier view.
        mVideoAdapter = null;
        requestVideo(mTypeId);//只有在初始化的时候才调用
        return view;
    }

    //Fragment页面切换后执行
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoAdapter != null) {
            // The adapter is re-attached only while this static flag of VideoMoreActivity is set;
            // otherwise the rows are just redrawn.
            if (VideoMoreActivity.mStateActivity) {
                mListView.setAdapter(mVideoAdapter);
            }
            VideoStatus();
        }
    }

    /**
     * Redraws the existing rows so that changes made to their data while the fragment was hidden
     * are shown.
     */
    private void VideoStatus() {
        mVideoAdapter.notifyDataSetChanged();
    }

    private void requestVideo(String typeId) {
        ReqVideoOk reqVideoOk = new ReqVideoOk();
        // This id comes back as the "presenter to ui" flag, which routes the reply to the matching
        // case below.
        reqVideoOk.requestId = "video_1000";
        reqVideoOk.categoryId = typeId;//请求视频的类型
        reqVideoOk.page = mPage;
        Message msg = getSendMessage(reqVideoOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        String flag = message.getData().getString("presenter to ui");
        // Both animations are stopped before the flag is checked, so they end even when the reply
        // is unrecognised or carries no flag.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        if (flag == null) {
            return;
        }
        switch (flag) {
            case "video_1000": {
                try {
                    ReqVideoOk reqVideoTopFragement = (ReqVideoOk) message.obj;
                    if (200 == reqVideoTopFragement.response.code) {
                        // For example, a refresh sets mPage to 1, so the list is replaced; with
                        // mPage 2 the new rows are appended. If there is no adapter yet, the list
                        // is replaced on any page.
                        if (mVideoAdapter != null && mPage != 1) {//不是第一页就添加
                            mVideoAdapter.addVideoList(reqVideoTopFragement.response.content.rows);
                        } else {
                            mVideoAdapter = new VideoItemAdapter(getContext(), reqVideoTopFragement.response.content.rows, null);
                            mListView.setAdapter(mVideoAdapter);
                        }
                        // 消息不为空时候，递增+1.
                        if (reqVideoTopFragement.response.content.rows != null && reqVideoTopFragement.response.content.rows.size()>0)
                        mPage++;
                    }
                    // This also runs for codes other than 200, so a failed first load shows the
                    // no-data view.
                    if (mVideoAdapter == null || mVideoAdapter.getCount() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                } catch (final Exception e) {
                    // A failed cast or a missing response field ends up here; the exception is
                    // logged, and the no-data view may be left as it was.
                    e.printStackTrace();
                }
            }
            break;
            case "request_net_exception": {
                // On a network error the shown list is kept, and only the visibility of the
                // no-data view is updated.
                if (mVideoAdapter == null || mVideoAdapter.getCount() == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mNoData.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] xml) {

    }
}
