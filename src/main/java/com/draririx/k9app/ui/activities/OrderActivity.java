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
import com.draririx.k9app.adapter.OrderAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqOrderOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends EspBaseActivity implements IView, View.OnClickListener {
    private TextView mTitleTv = null;
    private IPresenter mPresenter = null;
    private OrderAdapter adapter;

    private int mTotalCount;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private View view_nodata;//无数据视图
    int page = 1;
    private int pageSize=10;
    List<ReqOrderOk.RowsBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();
    }

    private void initView() {
        this.findViewById(R.id.title_goback).setOnClickListener(this);
        this.findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) findViewById(R.id.title_text);
        mTitleTv.setText("我的订单");
        view_nodata=findViewById(R.id.view_nodata);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.list_recycler);
        RecyclerLayoutManager manager = new RecyclerLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        adapter = new OrderAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            if("0".equals(list.get(position).getFreightPaymentStatus())&&!"2".equals(list.get(position).getStatus())){
                Intent intent=new Intent(this, LoadH5WebviewActivity.class);
                intent.putExtra("url", ConfigFile.getInstance().getH5WebURL("1097"));
                intent.putExtra("type", "2");
                intent.putExtra("orderId", list.get(position).getSn());
                startActivity(intent);
            }

        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getOrder();
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();//恢复上拉状态
                }
            }, 2000);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                if (mTotalCount <= ((page - 1) * pageSize)) {
                    Toast.makeText(this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                } else {
                    getOrder();
                    refreshLayout.finishLoadMore();
                }
            }, 2000);
        });

        getOrder();
    }



    final void getOrder() {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", this);
        ReqOrderOk reqOrderOk = new ReqOrderOk();
        reqOrderOk.requestId = "order_1000";
        reqOrderOk.page=page;
        reqOrderOk.pageSize=pageSize;
        Message msg = getSendMessage(reqOrderOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void receiveMsgPresenter(Message recMsg) {
        Bundle bundle = recMsg.getData();
        String strCmd = bundle.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        switch (strCmd) {
            case "order_1000":// 初始化列表
                ReqOrderOk resOrderOk= (ReqOrderOk) recMsg.obj;
                if (!resOrderOk.response.isSuccess()) {
                    mRecyclerView.setVisibility(View.GONE);
                    view_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(this, resOrderOk.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != resOrderOk.response.getContent().getRows() && resOrderOk.response.getContent().getRows().size() > 0) {
                    list.addAll(resOrderOk.response.getContent().getRows());
                    adapter.notifyDataSetChanged();
                    page++;
                    mTotalCount = resOrderOk.response.getContent().getTotal();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    view_nodata.setVisibility(View.GONE);
                } else {
                    if (page==1){
                        mRecyclerView.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] imPresenter, XmlNode[] xmlNodes) {

    }
}
