/*
 * Lists training events page by page and opens EventDetailsActivity with the tapped event's ID.
 * initData wires the adapter, the click handler and the refresh callbacks, then requests page 1.
 * getTrainingEvent packs page and pageSize into a ReqTrainingEventOk for the presenter, and
 * receiveMsgPresenter hands non-empty rows to the adapter, moves page forward and stores the
 * server's total. Refresh and every resume after the first set page back to 1 and clear the
 * adapter before requesting again.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.TrainingEventAdapter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqTrainingEventOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训赛事
 */
public class TrainingEventsActivity extends EspBaseActivity implements IView, View.OnClickListener {
    private View iv_goback;
    private TextView tv_title;
    private RecyclerView mRecyclerView;
    private TrainingEventAdapter adapter;
    private TextView tv_empty;
    private List<ReqTrainingEventOk.RowsBean> beanList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private IPresenter mPresenter = null;
    private int page = 1;
    private int pageSize = 10;
    private int mTotalCount;
    /**
     * The first onResume follows onCreate, which has already requested page 1, so it is skipped.
     */
    private boolean mFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_events);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();
    }

    private void initView() {
        iv_goback = findViewById(R.id.title_goback);
        tv_title = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        iv_goback.setOnClickListener(this);
        tv_title.setText("培训赛事");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initData();
    }

    private void initData() {
        // beanList is empty when this runs from onCreate, so the list starts hidden behind the
        // empty text.
        if (beanList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }

        //设置 RecyclerView 管理器
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(this);
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        adapter = new TrainingEventAdapter(beanList, this);
        mRecyclerView.setAdapter(adapter);
        // 设置点击事件
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(TrainingEventsActivity.this, EventDetailsActivity.class);
            // The ID is joined to "" so it is passed as a String extra.
            intent.putExtra("id", "" + beanList.get(position).getId());
            startActivity(intent);
        });


        // 刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            page = 1;
            adapter.clearList();
            getTrainingEvent();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }, 2000));
        //加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            // Example: page 2 after one full page means 10 rows loaded; with a total of 10 loading
            // stops, and with 14 page 2 is requested. With no reply yet the total is 0, so loading
            // stops at once.
            if (mTotalCount <= (page - 1) * pageSize) {
                Toast.makeText(TrainingEventsActivity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                getTrainingEvent();
                refreshLayout.finishLoadMore();
            }
        }, 2000));

        getTrainingEvent();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
            return;
        }
        // Each later return to this screen clears the rows and reloads from page 1.
        page = 1;
        adapter.clearList();
        getTrainingEvent();
    }

    private void getTrainingEvent() {
        ReqTrainingEventOk reqOk = new ReqTrainingEventOk();
        reqOk.requestId = "event_1000";
        reqOk.page = page;
        reqOk.pageSize = pageSize;
        Message m = getSendMessage(reqOk);
        mPresenter.sendAsyncMsgPresenter(m);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_goback:
                this.finish();
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] receivePresenters, XmlNode[] sendProNodes) {
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String value = bundle.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        switch (value) {
            case "event_1000":
                ReqTrainingEventOk reqOk = (ReqTrainingEventOk) msg.obj;
                if (reqOk.response.isSuccess()) {
                    // A null or empty row list changes neither the views nor page. Only initData
                    // ever shows the empty text, so it stays hidden once any rows have been shown.
                    if (reqOk.response.getContent().getRows() != null && reqOk.response.getContent().getRows().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        adapter.setItemList(reqOk.response.getContent().getRows());
                        page++;
                        // Each non-empty reply overwrites the total that load-more compares
                        // against.
                        mTotalCount = reqOk.response.getContent().getTotal();
                    }
                }
                break;

        }
    }
}
