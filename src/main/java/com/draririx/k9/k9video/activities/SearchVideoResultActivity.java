/*
 * Runs a paged keyword search for videos and shows the rows in a pull-to-refresh list. The keyword
 * arrives as the "keyword" extra; requestVideo packs it with the current mPage into a
 * ReqSearchVideoOk and sends it to the VideoPresenter asynchronously, and the reply comes back
 * through receiveMsgPresenter. mPage is shared state: a new search or a pull-to-refresh resets it
 * to 1, each non-empty reply advances it, and load-more requests whatever page it holds. Tapping a
 * row opens VideoPlayerDetailActivity with the row's id and title as strings.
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
import com.draririx.k9.k9video.adapter.SearchVideoAdapter;
import com.draririx.k9.k9video.beans.ReqSearchVideoOk;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.video.R;
import com.draririx.searchview.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 视频搜索
 */
public class SearchVideoResultActivity extends VideoBaseActivity implements IView {
    private ListView mListView;//列表
    private IPresenter mPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;//下拉刷新
    private TextView mNoData;//无数据显示
    private SearchView searchView;

    private SearchVideoAdapter mVideoAdapter;//列表adapter
    private String keyword = "";
    /**
     * Next page to request; while it is 1, the next reply replaces the list instead of appending
     * to it.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_search_videoresult);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        keyword = getIntent().getStringExtra("keyword");

        mListView = ((ListView) findViewById(R.id.frag_listview));
        searchView = ((SearchView) findViewById(R.id.search_view));
        searchView.setType("5");
        searchView.setVisibletype("GONE");
        searchView.setText(keyword);
        searchView.setOnClickSearch(text -> {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // A new keyword starts again from page 1, so its reply rebuilds the adapter rather
            // than appending to the old results.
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
            if (obj != null && obj instanceof ReqSearchVideoOk.Rows) {
                ReqSearchVideoOk.Rows mData = (ReqSearchVideoOk.Rows) obj;
                Intent intent = new Intent(this, VideoPlayerDetailActivity.class);
                intent.putExtra("VIDEO_ID", String.valueOf(mData.id));
                intent.putExtra("VIDEO_TITLE", String.valueOf(mData.title));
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
                // Load-more keeps mPage, which already points one past the last non-empty page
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
        if (mVideoAdapter != null) {
            // Re-binds the rows each time the screen returns to the front; there is no adapter
            // before the first reply arrives, hence the check.
            VideoStatus();
        }
    }

    /**
     * 修改状态
     */
    private void VideoStatus() {
        mVideoAdapter.notifyDataSetChanged();
    }

    /**
     * 请求数据
     */
    private void requestVideo(String keyword) {
        ReqSearchVideoOk data = new ReqSearchVideoOk();
        data.requestId = "search_video_1000";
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

		// A null function name or a reply without its response or content throws inside this
		// block; the exception is printed and the list is left unchanged.
		try {
            switch (function) {
                case "search_video_1000":
                    ReqSearchVideoOk mInfo = (ReqSearchVideoOk) msg.obj;
                    if (200 == mInfo.response.code) {
                        List<ReqSearchVideoOk.Rows> data = mInfo.response.content.rows;
						// The choice uses mPage as it stands when the reply arrives: after a first
						// page of 10 rows mPage is 2, so the next load-more reply appends; any
						// reply arriving while mPage is 1 replaces the adapter.
						if (mVideoAdapter != null && mPage != 1) {
							mVideoAdapter.addList(mInfo.response.content.rows);
						} else {
                            mVideoAdapter = new SearchVideoAdapter(this, data);
                            mListView.setAdapter(mVideoAdapter);
                        }

                        // Only a non-empty page advances the counter, so after an empty page the
                        // next load-more asks for the same page again.
                        if (mInfo.response.content.rows != null && mInfo.response.content.rows.size() > 0) {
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
