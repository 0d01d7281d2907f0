/*
 * Shows a two-column staggered grid of short videos for one category, with pull-to-refresh and
 * load-more, and opens a video page when an item is tapped. onCreateView reads "TYPE", sets up the
 * grid and the refresh layout, then asks for page 1. Every request goes through the presenter, and
 * its reply arrives in receiveMsgPresenter, which creates, replaces or extends the adapter and
 * moves mPage forward. A tap reaches onItemListener, which packs the row's ids and names into an
 * Intent routed by "video_003".
 */
package com.draririx.k9app.scrolltopbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.VideoShortAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.ReqShortVideoList;
import com.draririx.k9app.onlistener.OnItemListener;
import com.draririx.k9app.presenters.VideoShortPresenter;
import com.draririx.k9app.views.RecyclerStaggeredManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TopShortVideoFragment extends BaseFragment implements IView,OnItemListener {

    private IPresenter		mPresenter			= null;
    private String			mTypeId				= "";
    private RecyclerView    mRecyclerView;
    
    /**
     * Next page to request, in pages of 10 rows; it advances only after a reply that contains
     * rows.
     */
    private int				mPage				= 1;
    private VideoShortAdapter 	mVideoAdapter= null;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView            mNoData;

    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shortvideo_fragement_layout, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        mTypeId = getArguments().getString("TYPE");

        mRecyclerView = (RecyclerView)view.findViewById(R.id.shortvideo_recyclerview);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns by itself, and onScrolled calls invalidateSpanAssignments so the column of each
        // item is worked out again on the next layout.
        mStaggeredGridLayoutManager = new RecyclerStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off and their duration set to 0, so rebinding items after
        // a refresh or append redraws them in place.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mStaggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });

        mSmartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mNoData = (TextView)view.findViewById(R.id.no_data);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the current mPage, which already points past the last page that
                // held rows.
                requestShortVideoList(mTypeId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and the reply handler then replaces the rows instead
                // of appending.
                mPage = 1;
                requestShortVideoList(mTypeId);
            }
        });

        /*首次刷新*/
        mPage = 1;
        // Cleared so that the first reply creates the adapter and attaches it to this view's
        // RecyclerView.
        mVideoAdapter = null;
        requestShortVideoList(mTypeId);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The object must be a RowsBean, or the cast throws ClassCastException. Numeric ids and the
     * member name are sent as strings, and "video_003" is the route name handed to
     * Route.startActivity.
     */
    @Override
    public void onItemListener(int id,Object object) {
        /*跳转*/
        ReqShortVideoList.ResStruct.ContentBean.RowsBean video = (ReqShortVideoList.ResStruct.ContentBean.RowsBean)object;
        Intent intent = new Intent();
        intent.putExtra("VIDEO_ID", String.valueOf(video.getId()));
        intent.putExtra("VIDEO_TITLE", video.getTitle());
        intent.putExtra("MEMBER_ID", String.valueOf(video.getMemberId()));
        intent.putExtra("MEMBER_NAME", String.valueOf(video.getMemberName()));
        Route.startActivity(getActivity(),intent,"video_003");
    }

    private void requestShortVideoList(String categoryId) {

        ReqShortVideoList mReq= new ReqShortVideoList();
        // This id must match the switch case and the failure check in receiveMsgPresenter.
        mReq.requestId  = "add_shortvideo_list_1000";
        mReq.mReqStruct.example.categoryId = categoryId;
        mReq.mReqStruct.example.sort = 0;//默认排序

        mReq.mReqStruct.page = mPage;
        // Each request asks for 10 rows of the page given by mPage.
        mReq.mReqStruct.pageSize = 10;

        Message msg = getSendMessage(mReq);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        ReqShortVideoList reply = null;
        Bundle bundle = message.getData();
        String value = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + value);
        /**
         * 设置刷新成功状态
         */
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        
        // A switch on a String throws on null, so every message must carry the "presenter to ui"
        // key.
        switch (value) {
            case "add_shortvideo_list_1000":
            {
                reply = (ReqShortVideoList) message.obj;
                if(200 == reply.mResStruct.getCode()){
                    // On the first reply, the adapter is built with this fragment as listener,
                    // passed both to the constructor and to the setter. mPage is set to 1 here and
                    // then moved to 2 below if rows came back. Later replies replace the rows on
                    // page 1 or append them on pages above 1.
                    if(mVideoAdapter==null){
                        mVideoAdapter = new VideoShortAdapter(getActivity(),reply.mResStruct.getContent().getRows(), this);
                        mRecyclerView.setAdapter(mVideoAdapter);
                        mVideoAdapter.setmItemListener(this);
                        mPage = 1;
                    }else{
                        if(mPage==1){
                            mVideoAdapter.refeshList(reply.mResStruct.getContent().getRows());
                        }else if(mPage>1){
                            // An empty later page is ignored and mPage stays put, so the next
                            // load-more asks for the same page.
                            if(reply.mResStruct.getContent().getRows()!=null&&reply.mResStruct.getContent().getRows().size()>0){
                                mVideoAdapter.addList(reply.mResStruct.getContent().getRows());
                            }
                        }
                    }

                    if(reply.mResStruct.getContent().getRows()!=null&&reply.mResStruct.getContent().getRows().size()>0){
                        mPage++;
                    }
                    // The empty-state text shows when there is no adapter or the adapter has no
                    // items.
                    if(mVideoAdapter!=null&&mVideoAdapter.getItemCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
                break;
           // A failure only updates the empty-state text; the rows and mPage are left unchanged.
           case "request_net_exception":
                /*failed*/
                if("add_shortvideo_list_1000".equals(bundle.getString("requestid"))){
                    if(mVideoAdapter!=null&&mVideoAdapter.getItemCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * No presenter properties are used by this fragment.
     */
    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] xmlNodes) {

    }

}
