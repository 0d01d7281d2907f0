/*
 * Shows paged search results for one content kind, chosen by the "TYPE" extra, starting from the
 * "keyword" extra. The search box, pull-to-refresh and load-more all call reqSearchNetWork, which
 * picks a request by mType and sends it to the presenter. The reply comes back in
 * receiveMsgPresenter. mPage and mRecyclerAdapter are the shared state: page 1 or no adapter
 * builds a new adapter, a later page is appended, and each reply with rows advances mPage.
 * initViewModule then binds each row through one of two item modules that share the current
 * adapter.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqFirstSearchOk;
import com.draririx.k9app.beans.ReqSearchOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.fragment.ModuleHotPosting;
import com.draririx.k9app.ui.mainactivities.fragment.ModuleInfor;
import com.draririx.k9app.views.RecyclerBindListener;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.draririx.searchview.ICallBack;
import com.draririx.searchview.SearchView;
import com.draririx.searchview.bCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 搜索结果
 * 2社区3资讯4百科
 */
public class SearchTypeResultActivity extends EspBaseActivity implements IView, RecyclerBindListener {
    /**
     * Carries out the search requests; it must be set before initView, which sends the first
     * request.
     */
    private IPresenter mPresenter = null;
    public String mType;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView = null;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerAdapter mRecyclerAdapter = null;
    /**
     * Next page to request, counted from 1. It rises only after a reply that returns rows, so an
     * empty page is asked for again on the next load-more.
     */
    private int mPage = 1;
    private String mKeyword;
    /**
     * Item binders for the two row kinds; each new adapter is handed to both of them.
     */
    private ModuleInfor mFirstModuleThree = null;
    private ModuleHotPosting mFirstModuleFoure = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // The modules are built before initView because the reply to its first request hands the
        // new adapter to both.
        mFirstModuleThree = new ModuleInfor(this);
        mFirstModuleFoure = new ModuleHotPosting(this);

        // Read before initView, which passes it to the search view and to reqSearchNetWork.
        mType = getIntent().getStringExtra("TYPE");
        mPresenter = PresenterManager.applyProtocolPresenter(SearchTypeResultActivity.this, FunctionPresenter.class);
        initView();
        // Sets the layout manager after the first request has been sent; the adapter itself is
        // attached only in receiveMsgPresenter.
        initFirstSearchUI();

    }

    /**
     * 初始化
     */
    private void initView() {
        mKeyword = getIntent().getStringExtra("keyword");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_community);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setType(mType);
        mSearchView.setVisibletype("GONE");
        mSearchView.setText(mKeyword);
        mSearchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String keyword) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

                // Back to page 1 so the reply replaces the list instead of being appended to the
                // rows of the old keyword.
                mPage = 1;
                mKeyword = keyword;
                mSearchView.setText(mKeyword);
                // A search from the box sends the request of mType, as refresh and load-more do.
                reqSearchNetWork(mKeyword);
            }
        });

        mSearchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                finish();
            }
        });


        mRefreshLayout.setEnableRefresh(true);//启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);//启用上拉加载更多功能
        mRefreshLayout.setEnableAutoLoadMore(true);//启用自动加载更多功能

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新逻辑
                mPage = 1;
                // mPage was reset to 1 just above, so the reply rebuilds the adapter instead of
                // appending.
                reqSearchNetWork(mKeyword);
            }
        });
        // Load-more keeps mPage, which already points past the last page received; for example,
        // after page 1 came back with rows mPage is 2, so page 2 is asked for.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载更多逻辑
                reqSearchNetWork(mKeyword);
            }
        });

        // First search for the keyword from the intent, while mPage is still 1.
        reqSearchNetWork(mKeyword);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reqSearchNetWork(String keyword) {
        // mType must be "2", "3" or "4"; any other value sends no request, and a null value makes
        // the String switch throw NullPointerException.
        switch (mType) {
            case "2":
                getFirstSearch(keyword);
                break;
            case "3":
                // Types 3 and 4 share one request and differ only in the classification value, "0"
                // or "1".
                getInfoEncSearch(keyword, "0");
                break;
            case "4":
                getInfoEncSearch(keyword, "1");
                break;
        }
    }


    /**
     * 查询社区
     */
    private void getFirstSearch(String query) {
        // The progress dialog shows only before any result list exists; refresh and load-more
        // already have the layout's own indicator.
        if (mRecyclerAdapter == null)
            DialogUtils.ShowProgressDialog("搜索中", this);
        ReqFirstSearchOk reqFirstSearchOk = new ReqFirstSearchOk();
        reqFirstSearchOk.requestId = "first_search_1000";
        reqFirstSearchOk.keyword = query;
        // Pages hold 10 rows. The request id is what receiveMsgPresenter later switches on to pick
        // the reply type.
        reqFirstSearchOk.pageParams.page = mPage;
        reqFirstSearchOk.pageParams.pageSize = 10;
        Message msg = getSendMessage(reqFirstSearchOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 资讯,百科
     *
     * @param query
     * @param classification 0:资讯 1:百科
     */
    private void getInfoEncSearch(String query, String classification) {
        if (mRecyclerAdapter == null)
            DialogUtils.ShowProgressDialog("搜索中", this);
        ReqSearchOk reqFirstSearchOk = new ReqSearchOk();
        reqFirstSearchOk.requestId = "first_info_enc_1000";
        reqFirstSearchOk.keyword = query;
        reqFirstSearchOk.pageParams.page = mPage;
        reqFirstSearchOk.pageParams.pageSize = 10;
        reqFirstSearchOk.classification = classification;
        Message msg = getSendMessage(reqFirstSearchOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 初始化搜索UI
     */
    private void initFirstSearchUI() {
        // Anonymous subclass so that items without their own layout params span the full width and
        // wrap their height.
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        // 竖直方向布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initViewModule(View contentView, int viewType, RecycleBaseStruct baseInfo) {
        // Rows are routed by comparing their viewType with each module's sub type. The hot-posting
        // check runs first, and a row that matches neither is left unbound.
        if (baseInfo.viewType == mFirstModuleFoure.getLayoutSubType())
            mFirstModuleFoure.initCommunityItem(contentView, baseInfo, viewType);
        else//资讯，百科
        if (baseInfo.viewType == mFirstModuleThree.getLayoutSubType())
            mFirstModuleThree.initInfoItemView(contentView, baseInfo, -1, mType);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The reply's request id sits in the message data under "presenter to ui" and matches the
        // requestId set when the request was built.
        String sRequestId = msg.getData().getString("presenter to ui");
        // Both indicators are stopped for every reply, success or not, because the request may
        // have come from either refresh or load-more.
        mRefreshLayout.finishLoadMore();//结束加载更多
        mRefreshLayout.finishRefresh();//结束刷新
        switch (sRequestId) {
            case "first_search_1000"://查询社区
                DialogUtils.DismissProgressDialog(this);
                // msg.obj carries the request object, now holding its response. Code 200 means
                // success; any other code shows the server message.
                ReqFirstSearchOk reqFirstSearchOk = (ReqFirstSearchOk) msg.obj;
                if (200 == reqFirstSearchOk.response.code) {
                    // Appending needs an existing adapter and a page past 1. For example, mPage 3
                    // with 10 rows appends them and makes mPage 4, while an empty page leaves both
                    // the list and mPage unchanged.
                    if (mRecyclerAdapter != null && mPage != 1) {
                        if (reqFirstSearchOk.response.mDatas.size() > 0) {
                            mRecyclerAdapter.addPostionSearchBaseStruct(reqFirstSearchOk.response.mDatas);
                            mPage++;
                        }
                    } else {
                        // On page 1, or with no adapter yet, a new adapter replaces the old list
                        // and is shared with both modules. An empty first page shows the no-data
                        // toast and keeps mPage at 1.
                        mRecyclerAdapter = new RecyclerAdapter(reqFirstSearchOk.response.mDatas, SearchTypeResultActivity.this);
                        mFirstModuleThree.setmRecyclerAdapter(mRecyclerAdapter);
                        mFirstModuleFoure.setmRecyclerAdapter(mRecyclerAdapter);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                        if (reqFirstSearchOk.response.mDatas.size() == 0) {
                            showToast("暂无数据,请重新搜索!");
                        } else {
                            mPage++;
                        }
                    }
                } else {
                    showToast(reqFirstSearchOk.response.message);
                }
                break;
            // Same handling as the community branch, for the information and encyclopedia reply
            // type.
            case "first_info_enc_1000":
                DialogUtils.DismissProgressDialog(this);
                ReqSearchOk reqSearchOk = (ReqSearchOk) msg.obj;
                if (200 == reqSearchOk.response.code) {
                    if (mRecyclerAdapter != null && mPage != 1) {
                        if (reqSearchOk.response.mDatas.size() > 0) {
                            mRecyclerAdapter.addPostionSearchBaseStruct(reqSearchOk.response.mDatas);
                            mPage++;
                        }
                    } else {
                        mRecyclerAdapter = new RecyclerAdapter(reqSearchOk.response.mDatas, SearchTypeResultActivity.this);
                        mFirstModuleThree.setmRecyclerAdapter(mRecyclerAdapter);
                        mFirstModuleFoure.setmRecyclerAdapter(mRecyclerAdapter);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                        if (reqSearchOk.response.mDatas.size() == 0) {
                            showToast("暂无数据,请重新搜索!");
                        } else {
                            mPage++;
                        }
                    }
                } else {
                    showToast(reqSearchOk.response.message);
                }
                break;
        }

    }
}
