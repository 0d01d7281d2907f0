/*
 * Lists the user's event sign-ups page by page, and sends a tap to a web payment page or to the
 * sign-up detail screen depending on the row's payment status. initData wires the adapter, the
 * click handler and the refresh callbacks, then requests page 1. getSignUpList packs page and
 * pageSize into a ReqSignUpOk for the presenter, and receiveMsgPresenter hands non-empty rows to
 * the adapter, moves page forward and stores the server's total. Refresh and every resume after
 * the first set page back to 1 and clear the adapter before requesting again.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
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
import com.draririx.k9app.adapter.SignUpListAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqSignUpOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名赛事
 */
public class TrainingEventMainActivity extends EspBaseActivity implements View.OnClickListener, IView {
    private View iv_goback;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private SignUpListAdapter adapter;
    private TextView tv_empty;
    /**
     * Passed to the adapter at creation; the click handler reads the tapped row from this list by
     * position.
     */
    private List<ReqSignUpOk.RowsBean> beanList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private Context mContext;
    private IPresenter mPresenter = null;
    /**
     * 1-based page to request next; after n non-empty replies it equals n + 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Total row count from the last non-empty reply, used to decide when load-more stops; 0 until
     * then.
     */
    private int mTotalCount;
    /**
     * Skips the reload on the first onResume, because initData has already sent the first request.
     */
    private boolean mFirstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_events_main);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();

    }

    private void initView() {
        iv_goback = findViewById(R.id.title_goback);
        tv_title = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);
        iv_goback.setOnClickListener(this);
        tv_title.setText("培训赛事");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        initData();
    }

    private void initData() {
        // beanList is still empty when this runs from onCreate, so the list starts hidden and the
        // empty text shown until a reply with rows arrives.
        if (beanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
        //设置 RecyclerView 管理器
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(this);
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        adapter = new SignUpListAdapter(beanList, this);
        recyclerView.setAdapter(adapter);
        // 设置点击事件
        adapter.setOnItemClickListener((view, position) -> {
            // A payment status other than 0 or 1 makes the tap do nothing.
            if (beanList.get(position).getPaymentStatus() == 0) {
                //未支付
                Intent intent = new Intent(TrainingEventMainActivity.this, LoadH5WebviewActivity.class);
                intent.putExtra("type", "04");
                // Builds the URL from the H5 address that ConfigFile returns for "6012", followed
                // by the row's sn and id and the cached access token as query parameters.
                intent.putExtra("url", ConfigFile.getInstance().getH5WebURL("6012") + "?sn=" + beanList.get(position).getSn() + "&id=" + beanList.get(position).getId() + "&token=" + mCacheHelper.getCacheString("access_token"));
                startActivity(intent);
            } else if (beanList.get(position).getPaymentStatus() == 1) {
                //已支付
                Intent intent = new Intent(TrainingEventMainActivity.this, SignUpDetailsActivity.class);
                intent.putExtra("sn", beanList.get(position).getSn());
                startActivity(intent);
            }
        });
        // 刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            page = 1;
            adapter.clearList();
            getSignUpList();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }, 2000));
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            // (page - 1) * pageSize is the number of rows loaded so far. Example: after two full
            // pages page is 3, so 20 rows are loaded; with a total of 20 loading stops, and with
            // 25 page 3 is requested. Before any reply the total is 0, so load-more stops at once.
            if (mTotalCount <= (page - 1) * pageSize) {
                Toast.makeText(TrainingEventMainActivity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                getSignUpList();
                refreshLayout.finishLoadMore();
            }
        }, 2000));
        getSignUpList();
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
        getSignUpList();
    }

    private void getSignUpList() {
        ReqSignUpOk reqOk = new ReqSignUpOk();
        reqOk.requestId = "sign_up_1000";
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
        // Dismissed on every reply, whatever its request ID.
        DialogUtils.DismissProgressDialog(this);
        switch (value) {
            case "sign_up_1000":
                ReqSignUpOk reqOk = (ReqSignUpOk) msg.obj;
                // An unsuccessful reply changes nothing on screen.
                if (reqOk.response.isSuccess()) {
                    // A null or empty row list hides the list and shows the empty text, and leaves
                    // page and mTotalCount unchanged.
                    if (reqOk.response.getContent().getRows() != null && reqOk.response.getContent().getRows().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        adapter.setItemList(reqOk.response.getContent().getRows());
                        page++;
                        mTotalCount = reqOk.response.getContent().getTotal();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }


}
