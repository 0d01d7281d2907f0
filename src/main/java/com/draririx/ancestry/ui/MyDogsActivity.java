/*
 * Lists the dogs of the member from the MEMBERID extra, one page of mPageSize rows at a time,
 * through asynchronous MinePresenter messages. Each request carries the current mPage, and
 * receiveMsgPresenter replaces the adapter on page one, appends on later pages, and advances mPage
 * when rows arrived. onResume and pull-to-refresh reset to page one, while load-more reuses the
 * current page. The Add button shows only when the listed member is the cached user and opens
 * LoadWebViewActivity with key 2000.
 */
package com.draririx.ancestry.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.adapter.MyDogsAdapter;
import com.draririx.ancestry.beans.ReqDogsListOk;
import com.draririx.ancestry.presenters.MinePresenter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MyDogsActivity extends BaseActivity implements IView, View.OnClickListener {

    private IPresenter mPresenter = null;
    private ListView mList = null;
    private MyDogsAdapter mDogsAdapter = null;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request, counted from 1; it is advanced only after a non-empty page arrives, so
     * after an empty page the next load-more asks for the same page again.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private String mMemberId = "";

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        setContentView(R.layout.activity_ancestry_my_dogs);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        findViewById(R.id.title_goback).setOnClickListener(this);

        findViewById(R.id.title_right_iv).setOnClickListener(this);
        // A missing extra becomes empty, so the equals check below cannot throw.
        mMemberId = getIntent().getStringExtra("MEMBERID");
        if (mMemberId == null)
            mMemberId = "";

        String title = getIntent().getStringExtra("TITLE");
        TextView  titleTv  = ((TextView)findViewById(R.id.title_text));
        titleTv.setText(title);
        TextView rightTv = findViewById(R.id.title_text_right);
        rightTv.setTextColor(getResources().getColor(R.color.commo_text_color));
        rightTv.setOnClickListener(this);
        rightTv.setText("添加");
        // Add is shown only when the listed member id equals the cached user_id.
        if (!mMemberId.equals(mCacheHelper.getCacheString("user_id"))) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
        }
        mList = (ListView) findViewById(R.id.dog_listview);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDogsActivity.this, AncestryDetailsActivity.class);
                ReqDogsListOk.Rows item = (ReqDogsListOk.Rows) mDogsAdapter.getItem(position);
                if (item != null) {
                    // Rows with auditStatus 0 do nothing on tap; other rows open the details
                    // screen with id and sex passed as strings.
                    if (item.auditStatus != 0) {
                        intent.putExtra("id", String.valueOf(item.id));
                        intent.putExtra("sex", String.valueOf(item.sex));
                        intent.putExtra("title", "犬只信息详情");
                        startActivity(intent);
                    }
                }
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                reqestUserDogList(mMemberId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the reply replaces the list instead of appending.
                mPage = 1;
                reqestUserDogList(mMemberId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is reloaded on every resume, so a dog added in the web page shows up on return.
        mPage = 1;
        reqestUserDogList(mMemberId);
    }

    private void reqestUserDogList(String memberId) {
        // The blocking progress dialog appears only before the first adapter exists; later loads
        // rely on the refresh header and footer.
        if (mDogsAdapter == null) {
            DialogUtils.ShowProgressDialog("加载中...", this);
        }

        ReqDogsListOk reqDogsListOk = new ReqDogsListOk();
        reqDogsListOk.requestId = "user_dogs_list_1000";
        reqDogsListOk.memberId = memberId;
        reqDogsListOk.page = mPage;
        reqDogsListOk.pageSize = mPageSize;
        // The reply arrives in receiveMsgPresenter, matched by the requestId set above.
        Message msg = getSendMessage(reqDogsListOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void setDrawableLeft(TextView textview, int id) {
        // Bounds come from the drawable's minimum size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing without bounds.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(drawable, null, null, null); //设置左图标
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_text_right) {
                Intent intent = new Intent(MyDogsActivity.this, LoadWebViewActivity.class);
                intent.putExtra("TITLE", "添加犬只");
                intent.putExtra("KEY", "2000");
                startActivity(intent);
        } else if (viewId == R.id.title_goback) {
                finish();
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenter, XmlNode[] xmlNode) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        String key = message.getData().getString("presenter to ui");
        // Both refresh indicators are closed on every reply, whichever gesture started the load.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        DialogUtils.DismissProgressDialog(this);
        int result = -1;
        switch (key) {
            case "user_dogs_list_1000":
                result = 0;
                break;
            default:
                break;
        }

        switch (result) {
            case 0:
                ReqDogsListOk reqDogsListOk = (ReqDogsListOk) message.obj;
                if (200 == reqDogsListOk.response.code) {
                    // Page 1, or the first reply, replaces the adapter; for example with mPage 3
                    // the rows are appended and mPage becomes 4 if any rows came back.
                    if (mDogsAdapter == null || mPage == 1) {
                        mDogsAdapter = new MyDogsAdapter(this, reqDogsListOk.response.content.rows);
                        mList.setAdapter(mDogsAdapter);
                    } else {
                        mDogsAdapter.addItem(reqDogsListOk.response.content.rows);
                    }
                    if (reqDogsListOk.response.content.rows != null && reqDogsListOk.response.content.rows.size() > 0)
                        mPage++;
                } else {
                    showToast(reqDogsListOk.response.message);
                }
                break;
            default:
                break;
        }
    }
}
