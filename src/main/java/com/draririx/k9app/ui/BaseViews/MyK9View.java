/*
 * Shows a paged list of K9 coin records, reusing the fans list layout. onCreate sets a fixed
 * title, wires refresh and load-more to requestK9, and requests the first page. requestK9 posts a
 * ReqK9Ok through a MinePresenter. receiveMsgPresenter builds or extends MyK9Adapter from the
 * reply and toggles the no-data placeholder. mPage links the two: refresh sets it to 1 so the
 * reply replaces the adapter, and each non-empty successful page moves it forward.
 */
package com.draririx.k9app.ui.BaseViews;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.MyK9Adapter;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqK9Ok;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 【我的】，K9币明细
 */
@ContentViewId(R.layout.view_myfans_layout)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class MyK9View extends EspBaseView implements IView, View.OnClickListener {

    public SharedCache mCacheHelper = null;

    private IPresenter mPresenter = null;

    private ListView mListView = null;
    private MyK9Adapter mMyK9Adapter = null;

    /**
     * Next page to request. It is reset to 1 on refresh and raised only after a successful reply
     * with rows.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    private RelativeLayout mNoData;

    @Override public void onCreate(View mRootView, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

        setStatusPadding(mRootView);

        ((TextView) mRootView.findViewById(R.id.title_text)).setText("K9币明细");
        mRootView.findViewById(R.id.title_goback).setOnClickListener(this);
        mRootView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);

        mListView = (ListView) mRootView.findViewById(R.id.fans_listview);
        mNoData = (RelativeLayout) mRootView.findViewById(R.id.no_data);

        //刷新、加载更多
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Load-more keeps mPage so rows are appended. Refresh resets it so the reply builds a new
        // adapter.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                requestK9();
            }

            @Override public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                requestK9();
            }
        });

        //向服务器发起请求
        requestK9();
    }

    /**
     * Adds status-bar-height top padding unless this runtime class name equals
     * SettingActivity.mClassName.
     */
    private void setStatusPadding(View v){
        if(!this.getClass().getName().equals(SettingActivity.mClassName)){
            //添加状态栏padding
            v.setPadding(0, ECK9App.mStatusBarHeight,0,0);
        }
    }

    private SmartRefreshLayout mSmartRefreshLayout = null;

    private void requestK9() {
        // Loading dialog only until the first successful reply creates the adapter.
        if (mMyK9Adapter == null) DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqK9Ok k9Ok = new ReqK9Ok();
        k9Ok.requestId = "user_k9_1000";
        k9Ok.netException = true;
        k9Ok.page = mPage;
        k9Ok.pageSize = mPageSize;
        Message msg = getSendMessage(k9Ok);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Refresh animations and the dialog are cleared before the switch, whatever the reply.
     */
    @Override public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String agreementId = bundle.getString("presenter to ui");
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        DialogUtils.DismissProgressDialog(getActivity());
        switch (agreementId) {
            case "user_k9_1000":
                ReqK9Ok k9Ok = (ReqK9Ok) msg.obj;
                if (200 == k9Ok.response.code) {
                    // Append only past page 1 with an existing adapter. Example: after refresh
                    // mPage is 1, so a 10-row reply replaces the list and mPage becomes 2.
                    if (mMyK9Adapter != null && mPage != 1) {
                        mMyK9Adapter.addList(k9Ok.response.mDatas);
                    } else {
                        mMyK9Adapter = new MyK9Adapter(getActivity(), k9Ok.response.mDatas);
                        mListView.setAdapter(mMyK9Adapter);

                    }
                    if (k9Ok.response.mDatas.size() > 0) mPage++;
                    // The placeholder follows the adapter's row count and is updated only on a 200
                    // reply. Other codes just show the server message.
                    if (mMyK9Adapter == null || mMyK9Adapter.getCount() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), k9Ok.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            // On a network failure for this request the placeholder is recomputed from whatever
            // the adapter already holds.
            case "request_net_exception":
                if ("user_k9_1000".equals(bundle.getString("requestid"))) {
                    if (mMyK9Adapter == null || mMyK9Adapter.getCount() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override public void onClick(View v) {
        // The back arrow closes this view.
        if (v.getId() == R.id.title_goback) {
            finished(MyK9View.class);
        }
    }
}
