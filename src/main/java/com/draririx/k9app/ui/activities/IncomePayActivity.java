/*
 * Paged list of the user's income and expense records, filtered by tab and date range. initView
 * builds three tabs, the RecyclerView and the refresh layout, and initDate then sets a default
 * range and fires the first request. A tab change, a range picked in SelectTimeActivity and
 * pull-to-refresh all go through onRefresh, which resets page to 1, while load-more increments
 * page. requestUserMobile sends the current page, status and range to the presenter, and
 * receiveMsgPresenter either replaces or appends the adapter data depending on page.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.IncomeExpendAdapter;
import com.draririx.k9app.beans.ReqUserEarningsBean;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomePayActivity extends EspBaseActivity implements IView, OnRefreshLoadMoreListener {

    private IPresenter        mPresenter = null; // 代理类初始化

    XTabLayout left_tab;
    LinearLayout tvTitleLeft;
    TextView tv_calendar;
    ImageView              tvTitleRight;
    private RecyclerView homemore_rv;
    private IncomeExpendAdapter incomeExpendAdapter;
    private SmartRefreshLayout  refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_pay);
        // The presenter answers through receiveMsgPresenter, which this activity implements as an
        // IView.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();
    }

    private void initView() {
        left_tab = (XTabLayout) findViewById(R.id.left_tab);

        tvTitleLeft = (LinearLayout) findViewById(R.id.title_goback);
        tvTitleLeft.setOnClickListener(this::onClick);

        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        tv_calendar.setOnClickListener(this::onClick);

        homemore_rv = (RecyclerView) findViewById(R.id.homemore_rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvTitleRight = (ImageView) findViewById(R.id.query_image);
        tvTitleRight.setOnClickListener(this::onClick);

        left_tab.addTab(left_tab.newTab().setText("全部"));
        left_tab.addTab(left_tab.newTab().setText("收入"));
        left_tab.addTab(left_tab.newTab().setText("支出"));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        homemore_rv.setLayoutManager(new LinearLayoutManager(this));
        incomeExpendAdapter = new IncomeExpendAdapter(this);
        homemore_rv.setAdapter(incomeExpendAdapter);
        initDate();
        // lastPosition starts at 0 and this listener is attached after the tabs are added, so only
        // a move to another tab reloads.
        left_tab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (lastPosition != tab.getPosition()) {
                    // Tab 0 sends an empty status, tab 1 sends "0" and tab 2 sends "1". Status is
                    // set before autoRefresh so the refresh request carries it.
                    status = tab.getPosition() == 0 ? "" : (tab.getPosition() == 1 ? "0" : "1");
                    lastPosition = tab.getPosition();
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * simpleDateFormat gives the slash form shown in tv_calendar, and simpleReDateFormat gives the
     * dash form sent in requests.
     */
    private SimpleDateFormat  simpleDateFormat;
    private SimpleDateFormat  simpleReDateFormat;
    private String agoDate, newsDate, agoReDate, newsReDate;

    private void initDate() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            simpleReDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date     d_start  = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d_start);
        newsDate = simpleDateFormat.format(calendar.getTime());
        newsReDate = simpleReDateFormat.format(calendar.getTime());
        // The default range runs from six months before today up to today, kept in both formats.
        calendar.add(Calendar.MONTH, -6);
        agoDate = simpleDateFormat.format(calendar.getTime());
        agoReDate = simpleReDateFormat.format(calendar.getTime());
        tv_calendar.setText(agoDate + "-" + newsDate);
        // This first load goes straight to the request with page 1 and the empty status of the
        // first tab, without the refresh animation.
        requestUserMobile();
    }

    private Intent            intent;

    public static int incomeReCode = 1121;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_goback:
                finish();
                break;
            case R.id.tv_calendar:
                intent = new Intent(IncomePayActivity.this, SelectTimeActivity.class);
                startActivityForResult(intent, incomeReCode);
                break;
            case R.id.query_image:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectTimeActivity must finish with incomeReCode as its result code and all four date
        // extras, which replace the range before the reload.
        if (requestCode == incomeReCode && resultCode == incomeReCode) {
            agoDate = data.getStringExtra("agoDate");
            newsDate = data.getStringExtra("newsDate");
            agoReDate = data.getStringExtra("agoReDate");
            newsReDate = data.getStringExtra("newsReDate");
            tv_calendar.setText(agoDate + "-" + newsDate);
            refreshLayout.autoRefresh();
        }
    }

    private int page = 1;

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        requestUserMobile();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page counts from 1; each load-more asks for the next page, and a refresh resets it.
        page++;
        requestUserMobile();
    }

    private String status = "";

    public void requestUserMobile() {
        ReqUserEarningsBean reqUserEarningsBean = new ReqUserEarningsBean();
        reqUserEarningsBean.requestId = "user_earnings_bean";
        reqUserEarningsBean.urlCode = "6048";

        reqUserEarningsBean.page = page;
        reqUserEarningsBean.status = status;
        // The start and end times cover whole days, so a range includes its last date up to
        // 23:59:59.
        reqUserEarningsBean.startTime = agoReDate + " 00:00:00";
        reqUserEarningsBean.endTime = newsReDate + " 23:59:59";

        Message msg = getSendMessage(reqUserEarningsBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private int lastPosition;

    @Override
    public void receiveMsgPresenter(Message msg) {
        // Responses are matched by the "presenter to ui" key, which carries the requestId set in
        // requestUserMobile.
        switch (msg.getData().getString("presenter to ui")) {
            case "user_earnings_bean":// 个人收入明细带分页
                ReqUserEarningsBean res7 = (ReqUserEarningsBean) msg.obj;
                if (200 == res7.response.getCode()) {
                    List<ReqUserEarningsBean.Response.ContentBean.RowsBean> list =
                            res7.response.getContent().getRows();
                    // Page 1 replaces the list through setDate, and later pages are appended
                    // through setLodDate.
                    if (page == 1) {
                        incomeExpendAdapter.setDate(list);
                    } else {
                        incomeExpendAdapter.setLodDate(list);
                    }
                }
                // Both finish calls run whatever the response code, so the refresh or load-more
                // indicator stops even when the code is not 200.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
