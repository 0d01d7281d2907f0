/*
 * Lists the user's electronic tickets page by page, with pull-to-refresh and load-more. page holds
 * the next page to request. Each successful, non-empty reply hands its rows to the adapter,
 * advances page and records the server's total. onResume resets to page 1 and clears the adapter,
 * so the first load and every return to the screen reload from the start. Tapping an item routes
 * by status: 2, 3 and 4 open the detail screen, 0 opens an H5 page and other statuses do nothing.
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
import com.draririx.k9app.adapter.ElecTicketAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqElecTicketBeanOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ElecTicketListActivity extends EspBaseActivity implements IView, View.OnClickListener {

    private View iv_goback;
    private TextView tv_title;
    private RecyclerView mRecyclerView;
    private TextView tv_empty;

    /**
     * Given to the adapter; the click handler reads each tapped item's status, sn and id from this
     * list by position.
     */
    private List<ReqElecTicketBeanOk.RowsBean> beanList = new ArrayList<>();
    private ElecTicketAdapter adapter;
    private IPresenter mPresenter = null;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based number of the next page to request; it rises only after a successful reply that
     * has rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Total item count from the last successful reply; 0 until one arrives.
     */
    private int mTotalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_ticket);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();
    }

    private void initView() {
        iv_goback = findViewById(R.id.title_goback);
        tv_title = findViewById(R.id.title_text);
        findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);
        mRecyclerView = findViewById(R.id.recycler);
        tv_empty = findViewById(R.id.tv_empty);
        iv_goback.setOnClickListener(this);
        tv_title.setText("电子票");
        refreshLayout = findViewById(R.id.refreshLayout);

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, not in onCreate. The adapter already exists because
        // onCreate, via initView and initData, runs before onResume.
        page = 1;
        adapter.clearList();
        getElecTicketList();
    }

    private void initData() {
        // beanList is still empty when this runs from onCreate, so the empty text shows until rows
        // arrive.
        if (beanList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        } else {
            if (beanList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
            }
        }

        RecyclerLayoutManager linearLayoutManager = new RecyclerLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ElecTicketAdapter(beanList, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // Statuses 2, 3 and 4 open the detail screen, with the status passed as the string
            // "type" that the detail screen branches on.
            if (beanList.get(position).getStatus() == 2 || beanList.get(position).getStatus() == 3 || beanList.get(position).getStatus() == 4) {
                Intent intent = new Intent(ElecTicketListActivity.this, ElecTicketDetailsActivity.class);
                intent.putExtra("type", beanList.get(position).getStatus() + "");
                intent.putExtra("sn", beanList.get(position).getSn());
                startActivity(intent);
            } else {
                // Only status 0 goes on to the H5 page; any other status is ignored.
                if (beanList.get(position).getStatus() != 0) {
                    return;
                }
                Intent intent = new Intent(ElecTicketListActivity.this, LoadH5WebviewActivity.class);
                intent.putExtra("type", "03");
                // Built as the base for "6004" + eticketId + "?sn=" + sn + "&token=" + the cached
                // access token.
                intent.putExtra("url", ConfigFile.getInstance().getH5WebURL("6004") + beanList.get(position).getEticketId()
                        + "?sn=" + beanList.get(position).getSn() + "&token=" + mCacheHelper.getCacheString("access_token"));
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // After a 2000 ms delay, reloads from page 1. finishRefresh is called as soon as the
            // request is sent, not when the reply comes, and resetNoMoreData turns load-more back
            // on.
            refreshlayout.getLayout().postDelayed(() -> {
                page = 1;
                adapter.clearList();
                getElecTicketList();
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
            }, 2000);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.getLayout().postDelayed(() -> {
                // page − 1 pages of pageSize items have been loaded. With a total of 25, after two
                // loads page is 3 and 20 < 25, so page 3 is requested; after three loads page is 4
                // and 30 ≥ 25, so loading stops.
                if (mTotalCount <= (page - 1) * pageSize) {
                    Toast.makeText(this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    getElecTicketList();
                    refreshlayout.finishLoadMore();
                }
            }, 2000);
        });
    }

    private void getElecTicketList() {
        // Closed in receiveMsgPresenter when the reply arrives.
        DialogUtils.ShowProgressDialog("加载中，请稍后……", this);
        ReqElecTicketBeanOk req = new ReqElecTicketBeanOk();
        req.requestId = "elec_1000";
        req.page = page;
        req.pageSize = pageSize;
        Message msg = this.getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String requestId = msg.getData().getString("presenter to ui");
        // Dismissed before the switch so that every reply closes the progress dialog, whatever its
        // id.
        DialogUtils.DismissProgressDialog(this);
        switch (requestId) {
            case "elec_1000":
                final ReqElecTicketBeanOk bean = (ReqElecTicketBeanOk) msg.obj;
                if (bean.response.isSuccess()) {
                    // A null or empty row list leaves page, mTotalCount and the visibility
                    // unchanged.
                    if (bean.response.getContent().getRows() != null && bean.response.getContent().getRows().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        adapter.setItemList(bean.response.getContent().getRows());
                        page++;
                        mTotalCount = bean.response.getContent().getTotal();
                    }
                }
                break;
        }
    }

}
