/*
 * Runs the dog search built from the six criteria in the launching intent and shows the results
 * one page at a time. Every query goes through getAncestry, which stores the request in
 * mCurrentRequest and sends it to the presenter asynchronously. receiveMsgPresenter accepts only
 * the reply whose object is that same request; it then fills or extends the list, advances pageNum
 * and stores the total. The six filter tabs set type, restart at page 1 and query again, while
 * load-more at the list bottom repeats the query that matches type until the total is reached.
 */
package com.draririx.ancestry.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.adapter.DogsInformationAdapter;
import com.draririx.ancestry.beans.SearchAncestryBeans;
import com.draririx.ancestry.presenters.AncestryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Implements IView so the presenter made in onCreate can deliver replies to receiveMsgPresenter.
 */
public class SearchResultActivity extends BaseActivity implements IView, View.OnClickListener {


    //顶部左侧按钮
    private ImageView mLeft;
    //全部
    private TextView mAll;
    //年龄1
    private TextView mAge1;
    //年龄2
    private TextView mAge2;
    //年龄3
    private TextView mAge3;
    //性别1
    private TextView mMale;
    //性别2
    private TextView mFemale;
    private IPresenter mPresenter = null;
    /**
     * Total row count from the last accepted reply; it stays 0 until one arrives.
     */
    private int mTotalCount;
    //最近一次发出的请求
    private SearchAncestryBeans mCurrentRequest;

    /**
     * Next page to request, starting at 1; raised only after a reply with at least one row, and
     * put back to 1 by every tab click.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    //类型判断
    private String type = "0";
    //犬只证书号
    private String certificate;
    //犬名
    private String dogName;
    //犬耳号
    private String earNumber;
    //犬只繁育人
    private String breeder;
    //芯片号
    private String chipNumber;
    //犬只拥有人
    private String dogOwner;

    private ListView moreListView;
    private DogsInformationAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    private Context mContext;
    //年龄指示器
    private View mView1;
    private View mView2;
    private View mView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ancestry_search_result_activity);

        mContext = this;
        // The presenter must exist before initView, because initView sends the first query through
        // it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, AncestryPresenter.class);

        initView();
    }

    private void initView() {
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        mLeft = (ImageView) findViewById(R.id.textViewLeft);
        mAll = (TextView) findViewById(R.id.tv_all);
        mAge1 = (TextView) findViewById(R.id.tv_age1);
        mAge2 = (TextView) findViewById(R.id.tv_age2);
        mAge3 = (TextView) findViewById(R.id.tv_age3);
        mMale = (TextView) findViewById(R.id.tv_male);
        mFemale = (TextView) findViewById(R.id.tv_female);
        moreListView = (ListView) findViewById(R.id.listView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mLeft.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mAge1.setOnClickListener(this);
        mAge2.setOnClickListener(this);
        mAge3.setOnClickListener(this);
        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);

        // The criteria arrive from SearchAncestryActivity under these keys; a missing key yields
        // null, which is copied into the request unchanged.
        breeder = getIntent().getStringExtra("breeder");
        certificate = getIntent().getStringExtra("certificate");
        chipNumber = getIntent().getStringExtra("chipNumber");
        dogName = getIntent().getStringExtra("dogName");
        dogOwner = getIntent().getStringExtra("dogOwner");
        earNumber = getIntent().getStringExtra("earNumber");
        // The first page has no birthday order and no sex filter, matching the default type "0".
        getAncestry("", "");
        //加载更多
        initData();
    }

    private void initData() {
        // Pull-to-refresh is off, so the only paging is load-more at the bottom, with auto
        // load-more enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The check runs 2000 ms after the load-more event, posted on the layout's view so
                // it runs on the main thread.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //total
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            // Reached when the rows already loaded, (pageNum - 1) * pageSize,
                            // cover mTotalCount. With 23 rows and a page size of 10, pageNum is 4
                            // after three pages and 30 >= 23. Before the first reply, mTotalCount
                            // is 0 and pageNum is 1, so 0 <= 0 also lands here.
                            Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            // The next getAncestry call for page 1 calls resetNoMoreData, so a tab
                            // click turns load-more back on.
                            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            // Each type replays the birthday order and sex filter its tab sent, so
                            // later pages keep the chosen order; types 1 and 3 both send desc.
                            if ("0".equals(type)) {
                                getAncestry("", "");
                            }
                            if ("1".equals(type)) {
                                getAncestry("desc", "");
                            }
                            if ("2".equals(type)) {
                                getAncestry("asc", "");
                            }
                            if ("3".equals(type)) {
                                getAncestry("desc", "");
                            }
                            if ("4".equals(type)) {
                                getAncestry("", "1");
                            }
                            if ("5".equals(type)) {
                                getAncestry("", "0");
                            }
                            // Ends the loading indicator right after sending, before the reply
                            // arrives; the rows are appended later in receiveMsgPresenter.
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Builds and sends one query for page pageNum. birthday becomes the sort value ("asc", "desc"
     * or "" for none) and sex the filter ("1", "0" or "" for any). The six text criteria are
     * always copied from the fields.
     */
    private void getAncestry(String birthday, String sex) {
        SearchAncestryBeans beans = new SearchAncestryBeans();
        beans.requestId = "ancestry_1000";
        SearchAncestryBeans.Sorts sorts = new SearchAncestryBeans.Sorts();
        SearchAncestryBeans.Example example = new SearchAncestryBeans.Example();
        example.breeder = breeder;
        example.certificate = certificate;
        example.chipNumber = chipNumber;
        example.dogName = dogName;
        example.dogOwner = dogOwner;
        example.earNumber = earNumber;
        example.sex = sex;
        //排序
        sorts.birthday = birthday;
        beans.example = example;
        beans.sorts = sorts;
        //每页的行数与当前页

        beans.pageSize = pageSize;
        beans.page = pageNum;
        // A fresh first page re-arms load-more after an earlier finishLoadMoreWithNoMoreData.
        if (pageNum == 1) {
            refreshLayout.resetNoMoreData();
        }
        // Stored before sending so receiveMsgPresenter can match the reply to this exact object;
        // any older request still in flight stops being current.
        mCurrentRequest = beans;

        Message msg = getSendMessage(beans);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The reply type is read from this bundle key; switching on a null String throws
        // NullPointerException, so the key must be present.
        String presentToUi = message.getData().getString("presenter to ui");

        switch (presentToUi) {
            case "ancestry_1000":
                SearchAncestryBeans obj=(SearchAncestryBeans) message.obj;
                // This is a reference comparison, so only the object last sent by getAncestry
                // counts, and a reply left over from before a tab switch cannot mix old rows into
                // the new list.
                if (obj != mCurrentRequest) {
                    // A reply to an older request: the newest one was dropped as a duplicate while
                    // this one was in flight, so it is sent now.
                    mPresenter.sendAsyncMsgPresenter(getSendMessage(mCurrentRequest));
                    break;
                }
                // A failed reply, or one with no rows, changes nothing. pageNum stays put, so the
                // next load-more asks for the same page again, and after a tab click the list
                // stays empty because its adapter was cleared.
                if (obj.response.success) {//请求成功
                    if (obj.response.listBean.getRows() != null && obj.response.listBean.getRows().size() > 0) {
                        // Every type follows the same rule: page 1 replaces the adapter and later
                        // pages append to it through addItem.
                        if ("0".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }
                        }
                        if ("1".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }
                        }
                        if ("2".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }                        }
                        if ("3".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }                        }
                        if ("4".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }                        }
                        if ("5".equals(type)){
                            if (pageNum==1) {
                                mAdapter = new DogsInformationAdapter(SearchResultActivity.this, obj.response.listBean.getRows());
                                moreListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.addItem(obj.response.listBean.getRows());
                            }                        }
                        // Set again on each accepted page; the listener reads whatever mAdapter
                        // holds when an item is tapped, so it follows the current adapter.
                        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(mContext, AncestryDetailsActivity.class);
                                // The id and sex are sent as strings by joining them to an empty
                                // string.
                                intent.putExtra("id",""+mAdapter.getItem(position).getId());
                                intent.putExtra("sex",""+mAdapter.getItem(position).getSex());
                                startActivity(intent);
                            }
                        });
                        // Advanced only here, so a page counts as loaded once its rows are in the
                        // adapter.
                        pageNum = pageNum + 1;
                        //totalCount
                        mTotalCount = obj.response.listBean.getTotal();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        }
        if (id == R.id.tv_all) {
            type = "0";
            // Each tab resets to page 1 and detaches the list's adapter at once, so old rows
            // vanish before the new first page arrives.
            pageNum = 1;
            moreListView.setAdapter(null);
            // Orange #FF6C0F marks the selected one of the all, male and female tabs, and gray
            // #999999 the others.
            mMale.setTextColor(Color.parseColor("#999999"));
            mAll.setTextColor(Color.parseColor("#FF6C0F"));
            mFemale.setTextColor(Color.parseColor("#999999"));
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            getAncestry("", "");
        }
        // The age tabs turn all three text tabs gray and show their choice by moving the indicator
        // among view1, view2 and view3.
        if (id == R.id.tv_age1) {
            type = "1";
            pageNum = 1;
            moreListView.setAdapter(null);
            mMale.setTextColor(Color.parseColor("#999999"));
            mAll.setTextColor(Color.parseColor("#999999"));
            mFemale.setTextColor(Color.parseColor("#999999"));
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.VISIBLE);
            // Descending birthday order with no sex filter.
            getAncestry("desc", "");
        }
        if (id == R.id.tv_age2) {
            type = "2";
            pageNum = 1;
            moreListView.setAdapter(null);
            mMale.setTextColor(Color.parseColor("#999999"));
            mAll.setTextColor(Color.parseColor("#999999"));
            mFemale.setTextColor(Color.parseColor("#999999"));
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.VISIBLE);
            // Ascending birthday order with no sex filter.
            getAncestry("asc", "");
        }
        if (id == R.id.tv_age3) {
            type = "3";
            pageNum = 1;
            moreListView.setAdapter(null);
            mMale.setTextColor(Color.parseColor("#999999"));
            mAll.setTextColor(Color.parseColor("#999999"));
            mFemale.setTextColor(Color.parseColor("#999999"));
            mView2.setVisibility(View.VISIBLE);
            mView3.setVisibility(View.GONE);
            // Sends the same desc order as tv_age1, but under type 3, which load-more also maps to
            // desc.
            getAncestry("desc", "");
        }
        if (id == R.id.tv_male) {
            type = "4";
            pageNum = 1;
            moreListView.setAdapter(null);
            mMale.setTextColor(Color.parseColor("#FF6C0F"));
            mAll.setTextColor(Color.parseColor("#999999"));
            mFemale.setTextColor(Color.parseColor("#999999"));
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            // Sex filter "1" for the male tab, with no birthday order.
            getAncestry("", "1");
        }
        if (id == R.id.tv_female) {
            type = "5";
            pageNum = 1;
            moreListView.setAdapter(null);
            mMale.setTextColor(Color.parseColor("#999999"));
            mAll.setTextColor(Color.parseColor("#999999"));
            mFemale.setTextColor(Color.parseColor("#FF6C0F"));
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            // Sex filter "0" for the female tab, with no birthday order.
            getAncestry("", "0");
        }

    }
}
