/*
 * Runs a paged keyword search for short videos and lists the rows with pull-to-refresh and
 * load-more. The "keyword" extra seeds the first request; requestVideo wraps it and the current
 * mPage in a ReqShortSearchVideo and sends it asynchronously to the VideoShortPresenter, whose
 * reply arrives in receiveMsgPresenter. mPage ties these together: a new search or a refresh sets
 * it to 1, a non-empty reply moves it forward, and load-more asks for whatever page it holds.
 * Tapping a row opens VideoShortDetailActivity with the video id, title, member id and member name
 * as strings.
 */
package com.draririx.k9.k9video.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.adapter.SearchVideoShortAdapter;
import com.draririx.k9.k9video.beans.ReqShortSearchVideo;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.video.R;
import com.draririx.searchview.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 视频搜索
 */
public class SearchVideoShortResultActivity extends VideoBaseActivity implements IView {
    private ListView mListView;//列表
    private IPresenter mPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;//下拉刷新
    private TextView mNoData;//无数据显示
    private SearchView searchView;

    private SearchVideoShortAdapter mVideoAdapter;//列表adapter
    private String keyword = "";
    /**
     * Page number for the next request; a reply that arrives while it is 1 rebuilds the list
     * instead of extending it.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_search_videoresult);
        // The presenter has to exist before initView, because initView ends by sending the first
        // request.
        mPresenter = PresenterManager.applyProtocolPresenter(SearchVideoShortResultActivity.this, VideoShortPresenter.class);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        keyword = getIntent().getStringExtra("keyword");

        mListView = ((ListView) findViewById(R.id.frag_listview));
        searchView = ((SearchView) findViewById(R.id.search_view));
        searchView.setType("6");
        searchView.setVisibletype("GONE");
        searchView.setText(keyword);
        searchView.setOnClickSearch(text -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // Resetting to page 1 makes the reply for the new keyword replace the earlier results
            // instead of appending to them.
            mPage = 1;
            this.keyword = text;
            searchView.setText(this.keyword);
            requestVideo(this.keyword);
        });
        searchView.setOnClickBack(() -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            finish();
        });

        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            Object obj = mVideoAdapter.getItem(position);
            if (obj != null && obj instanceof ReqShortSearchVideo.ResStruct.ContentBean.RowsBean) {
                ReqShortSearchVideo.ResStruct.ContentBean.RowsBean mData = (ReqShortSearchVideo.ResStruct.ContentBean.RowsBean) obj;
                Intent intent = new Intent(this, VideoShortDetailActivity.class);
                intent.putExtra("VIDEO_ID", String.valueOf(mData.getId()));
                intent.putExtra("VIDEO_TITLE", String.valueOf(mData.getTitle()));
                // The member fields travel with the video fields; String.valueOf turns a null
                // value into the text "null".
                intent.putExtra("MEMBER_ID", String.valueOf(mData.getMemberId()));
                intent.putExtra("MEMBER_NAME", String.valueOf(mData.getMemberName()));
                startActivity(intent);
            }
        });

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mNoData = (TextView) findViewById(R.id.no_data);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // mPage is left as is here; it already points past the last non-empty page
                // received.
                requestVideo(keyword);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //数据重新加载
                mPage = 1;
                requestVideo(keyword);
            }
        });
        //请求数据
        requestVideo(keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求数据
     */
    private void requestVideo(String keyword) {
        ReqShortSearchVideo data = new ReqShortSearchVideo();
        // receiveMsgPresenter recognises the reply by this same id as its case label.
        data.requestId = "add_shortvideo_search_1000";
        data.keyword = keyword;
        data.page = mPage;
        Message message = getSendMessage(data);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    @Override
    public void receiveMsgPresenter(Message msg) {
        String function = msg.getData().getString("presenter to ui");

        //收到数据后结束刷新、加载动画
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        // A missing function name, result struct or content raises an exception here; it is
        // printed and the current list stays as it was.
        try {
            switch (function) {
                case "add_shortvideo_search_1000":
                    ReqShortSearchVideo mInfo = (ReqShortSearchVideo) msg.obj;
                    if (200 == mInfo.mResStruct.getCode()) {
                        List<ReqShortSearchVideo.ResStruct.ContentBean.RowsBean> data = mInfo.mResStruct.getContent().getRows();
                        // Decided by mPage when the reply arrives: with mPage at 3 after two
                        // non-empty pages, the rows are appended; at 1 a new adapter replaces the
                        // old one.
                        if (mVideoAdapter != null && mPage != 1) {
                            mVideoAdapter.addList(data);
                        } else {
                            mVideoAdapter = new SearchVideoShortAdapter(this, data);
                            mListView.setAdapter(mVideoAdapter);
                        }

                        // An empty or null page leaves mPage unchanged, so a later load-more
                        // requests that same page once more.
                        if (data != null && data.size() > 0) {
                            mPage += 1;
                        }
                        //无数据显示
                        if (mVideoAdapter == null || mVideoAdapter.getCount() == 0){
                            mNoData.setVisibility(View.VISIBLE);
                        } else {
                            mNoData.setVisibility(View.GONE);
                        }
                    }

                    break;
                case "request_net_exception":
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }
}
