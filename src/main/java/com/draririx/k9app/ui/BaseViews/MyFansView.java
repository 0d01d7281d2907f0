/*
 * Shows one paged list picked by the TYPE extra: fans, followed users or visitors, for the current
 * user or, when a MEMBERID extra is given, for that member (the visitor request carries no member
 * id). onCreate reads the intent, wires pull-to-refresh and load-more, and sends the first page
 * request. Each request builds a request bean with page and pageSize and posts it asynchronously
 * through a MinePresenter. Replies come back in receiveMsgPresenter, which switches on the request
 * id, replaces or extends the adapter and advances mPage. Row clicks either open a member's page
 * or send a follow or unfollow request, and that reply updates the row's follow status.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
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
import com.draririx.k9app.adapter.MyFansAdapter;
import com.draririx.k9app.adapter.MyVistorAdapter;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.FansInfoStruct;
import com.draririx.k9app.beans.ReqFansFocusOk;
import com.draririx.k9app.beans.ReqFollowCancelOk;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.beans.ReqVistorOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.ui.activities.TaMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 【我的】，我的粉丝，我关注的，访客
 */
@ContentViewId(R.layout.view_myfans_layout)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class MyFansView extends EspBaseView implements IView, View.OnClickListener {

    /**
     * Values of the TYPE extra that requestNetWorkData switches on.
     */
    public static final String FANS = "fans";
    public static final String FOCUS = "focus";
    public static final String VISTOR = "vistor";

    public SharedCache mCacheHelper = null;

    /**
     * Every request goes out through this presenter, and its replies arrive in
     * receiveMsgPresenter.
     */
    private IPresenter mPresenter = null;

    private ListView mListView = null;
    /**
     * Fans and focus lists share this adapter, and the visitor list uses mVistorAdapter. Each
     * stays null until its first successful reply, and the request methods use that null to decide
     * whether to show the loading dialog.
     */
    private MyFansAdapter mMyFansAdapter = null;
    private MyVistorAdapter mVistorAdapter = null;

    /**
     * Next page to ask for, starting at 1. Refresh sets it back to 1, and it rises only after a
     * successful reply with at least one row. Example: page 1 returns 10 rows, so mPage becomes 2;
     * page 2 returns 0 rows, so it stays 2 and the next load-more asks for page 2 again.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * TYPE extra; requestNetWorkData acts only on FANS, FOCUS or VISTOR.
     */
    private String mType = null;

    private RelativeLayout mNoData;

    //传入的MEMBERID，为空时请求自己的粉丝/关注
    private String mMemberId = null;

    @Override public void onCreate(View mRootView, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

        setStatusPadding(mRootView);

        String title = "";
        // Title, list type and optional member id all come from the hosting activity's intent
        // extras.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            title = intent.getStringExtra("TITLE");
            mType = intent.getStringExtra("TYPE");
            mMemberId = intent.getStringExtra("MEMBERID");

        }
        ((TextView) mRootView.findViewById(R.id.title_text)).setText(title);
        mRootView.findViewById(R.id.title_goback).setOnClickListener(this);
        mRootView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);

        mListView = (ListView) mRootView.findViewById(R.id.fans_listview);
        mNoData = (RelativeLayout) mRootView.findViewById(R.id.no_data);

        //刷新、加载更多
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Load-more keeps mPage, so the next page is appended. Refresh resets it to 1, so the
        // reply branch builds a new adapter instead of appending.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                requestNetWorkData(mType);
            }

            @Override public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                requestNetWorkData(mType);
            }
        });

        //向服务器发起请求
        requestNetWorkData(mType);
    }

    /**
     * Adds top padding equal to the status bar height unless this runtime class name equals
     * SettingActivity.mClassName.
     */
    private void setStatusPadding(View v){
        if(!this.getClass().getName().equals(SettingActivity.mClassName)){
        //添加状态栏padding
            v.setPadding(0, ECK9App.mStatusBarHeight,0,0);
        }
    }


    /**
     * Reattaches an adapter that already exists. If both exist, the fans/focus adapter wins.
     */
    @Override public void onResume() {
        super.onResume();
        //适配器已存在时重新设置到列表
        if (mMyFansAdapter != null) {
            mListView.setAdapter(mMyFansAdapter);
        } else if (mVistorAdapter != null) {
            mListView.setAdapter(mVistorAdapter);
        }
    }

    private SmartRefreshLayout mSmartRefreshLayout = null;

    /**
     * Picks the request id and type code ("2" for fans, "1" for focus) from the list type and
     * whether mMemberId is set. Example: FOCUS with member id "42" becomes
     * requestTaFansFocus("user_ta_userfocus_1000", "1", "42"). These id strings are the cases
     * receiveMsgPresenter switches on.
     */
    private void requestNetWorkData(String type) {
        switch (type) {
            case FANS:
                if (mMemberId != null) {
                    requestTaFansFocus("user_ta_userfans_1000", "2", mMemberId);
                } else {
                    requestFansFocus("user_userfans_1000", "2");
                }
                break;
            case FOCUS:
                if (mMemberId != null) {
                    requestTaFansFocus("user_ta_userfocus_1000", "1", mMemberId);
                } else {
                    requestFansFocus("user_userfocus_1000", "1");
                }
                break;
            case VISTOR:
                requestVistor();
                break;
        }
    }

    /*请求我的粉丝/我的关注*/
    private void requestFansFocus(String ri, String type) {
        // The loading dialog appears only while the shared adapter is still null, that is before
        // the first successful reply.
        if (mMyFansAdapter == null) DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqFansFocusOk reqFansFocusOk = new ReqFansFocusOk();
        reqFansFocusOk.requestId = ri;
        reqFansFocusOk.netException = true;
        reqFansFocusOk.page = mPage;
        reqFansFocusOk.type = type;
        reqFansFocusOk.pageSize = mPageSize;
        Message msg = getSendMessage(reqFansFocusOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /*请求Ta的粉丝/Ta的关注*/
    private void requestTaFansFocus(String ri, String type, String memberId) {
        // Same request as requestFansFocus, plus the member whose list is wanted.
        if (mMyFansAdapter == null) DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqFansFocusOk reqFansFocusOk = new ReqFansFocusOk();
        reqFansFocusOk.requestId = ri;
        reqFansFocusOk.netException = true;
        reqFansFocusOk.page = mPage;
        reqFansFocusOk.type = type;
        reqFansFocusOk.memberId = memberId;
        reqFansFocusOk.pageSize = mPageSize;
        Message msg = getSendMessage(reqFansFocusOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /*请求关注TA*/
    private void requestTaFollow(String memberId) {
        // Always shows its own dialog. The followed id is kept in params so the reply can name the
        // row to update.
        DialogUtils.ShowProgressDialog("关注中", getActivity());
        ReqFollowOk fansFocusOk = new ReqFollowOk();
        fansFocusOk.requestId = "user_follow_user_1000";
        fansFocusOk.params.followId = memberId;
        Message msg = getSendMessage(fansFocusOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /*请求取消关注Ta*/
    private void requestCancelTaFollow(String memberId) {
        // The reply branch reads followId back from this bean to reset that row's status.
        DialogUtils.ShowProgressDialog("取消中", getActivity());
        ReqFollowCancelOk fansFocusOk = new ReqFollowCancelOk();
        fansFocusOk.requestId = "user_follow_cancel_1000";
        fansFocusOk.followId = memberId;
        Message msg = getSendMessage(fansFocusOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestVistor() {
        // Loading dialog only before the first successful visitor reply.
        if (mVistorAdapter == null) DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqVistorOk reqVistorOk = new ReqVistorOk();
        reqVistorOk.requestId = "user_vistor_1000";
        reqVistorOk.netException = true;
        reqVistorOk.page = mPage;
        reqVistorOk.pageSize = mPageSize;
        Message msg = getSendMessage(reqVistorOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //无数据展示
    private void noDataDisplay(BaseAdapter adapter) {
        // Shows the placeholder when the adapter is null or empty, and hides it otherwise.
        boolean isShow = adapter == null || adapter.getCount() == 0;
        mNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Both refresh animations stop and the dialog closes before the switch. This also happens for
     * error codes and for ids no case matches.
     */
    @Override public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String agreementId = bundle.getString("presenter to ui");
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        DialogUtils.DismissProgressDialog(getActivity());
        switch (agreementId) {
            case "user_userfans_1000":
            case "user_ta_userfans_1000":
                ReqFansFocusOk fansOk = (ReqFansFocusOk) msg.obj;
                if (200 == fansOk.response.code) {
                    // Appends only when an adapter exists and this is not page 1. A first load or
                    // a refresh builds a new adapter, sets it on the list and attaches a fresh row
                    // click listener.
                    if (mMyFansAdapter != null && mPage != 1) {
                        mMyFansAdapter.addList(fansOk.response.mDatas);
                    } else {
                        mMyFansAdapter = new MyFansAdapter(getActivity(), fansOk.response.mDatas);
                        mListView.setAdapter(mMyFansAdapter);
                        mMyFansAdapter.setOnClickListener(new MyOnClickListener());
                    }
                    if (fansOk.response.mDatas.size() > 0) mPage++;
                } else {
                    // On a non-200 code the server message is shown and the adapter and mPage stay
                    // unchanged.
                    Toast.makeText(getActivity(), fansOk.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mMyFansAdapter);
                break;
            case "user_userfocus_1000":
            case "user_ta_userfocus_1000":
                // Handled exactly like the fans branch, with the same shared adapter.
                ReqFansFocusOk focusOk = (ReqFansFocusOk) msg.obj;
                if (200 == focusOk.response.code) {
                    if (mMyFansAdapter != null && mPage != 1) {
                        mMyFansAdapter.addList(focusOk.response.mDatas);
                    } else {
                        mMyFansAdapter = new MyFansAdapter(getActivity(), focusOk.response.mDatas);
                        mListView.setAdapter(mMyFansAdapter);
                        mMyFansAdapter.setOnClickListener(new MyOnClickListener());
                    }
                    if (focusOk.response.mDatas.size() > 0) mPage++;
                } else {
                    Toast.makeText(getActivity(), focusOk.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mMyFansAdapter);
                break;
            case "user_follow_user_1000":
                DialogUtils.DismissProgressDialog(getActivity());
                ReqFollowOk followOk = (ReqFollowOk) msg.obj;
                if (200 == followOk.response.code) {
                    // Sets the row's status to the reply's mutual value plus one, so mutual 0
                    // gives 1 and mutual 1 gives 2. Row clicks send a follow request only when
                    // affinityType is "0".
                    if (mMyFansAdapter != null) mMyFansAdapter.setFollowStatus(followOk.params.followId, followOk.response.content.mutual + 1);
                } else {
                    Toast.makeText(getActivity(), followOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case "user_follow_cancel_1000":
                DialogUtils.DismissProgressDialog(getActivity());
                ReqFollowCancelOk cancelOk = (ReqFollowCancelOk) msg.obj;
                if (200 == cancelOk.response.code) {
                    // After a successful unfollow the row's status goes back to 0.
                    if (mMyFansAdapter != null) mMyFansAdapter.setFollowStatus(cancelOk.followId, 0);
                } else {
                    Toast.makeText(getActivity(), cancelOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case "user_vistor_1000":
                ReqVistorOk vistorOk = (ReqVistorOk) msg.obj;
                if (200 == vistorOk.response.code) {
                    // Same replace-or-append rule as the fans branch, using the visitor adapter.
                    if (mVistorAdapter != null && mPage != 1) {
                        mVistorAdapter.addList(vistorOk.response.mDatas);
                    } else {
                        mVistorAdapter = new MyVistorAdapter(getActivity(), vistorOk.response.mDatas);
                        mListView.setAdapter(mVistorAdapter);
                        mVistorAdapter.setOnClickListener(new MyOnClickListener());
                    }
                    if (vistorOk.response.mDatas.size() > 0) mPage++;
                } else {
                    Toast.makeText(getActivity(), vistorOk.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mVistorAdapter);
                break;
            // On a network failure only the placeholder is refreshed, for the three own-list
            // request ids. Adapters and mPage are left as they were.
            case "request_net_exception":
                if ("user_userfans_1000".equals(bundle.getString("requestid"))) {
                    noDataDisplay(mMyFansAdapter);
                } else if ("user_userfocus_1000".equals(bundle.getString("requestid"))) {
                    noDataDisplay(mMyFansAdapter);
                } else if ("user_vistor_1000".equals(bundle.getString("requestid"))) {
                    noDataDisplay(mVistorAdapter);
                }
                break;
        }
    }

    @Override public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override public void onClick(View v) {
        // The back arrow in the title bar closes this view.
        if (v.getId() == R.id.title_goback) {
            finished(MyFansView.class);
        }
    }

    /**
     * Adapters receive this listener, and the clicked view's tag holds that row's FansInfoStruct.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                // Opens the member's main page, passing the row's member id as MEMBERID.
                case R.id.img_user_layout:
                    FansInfoStruct fans = (FansInfoStruct) v.getTag();

                    Intent intent = new Intent(getActivity(), TaMainActivity.class);
                    intent.putExtra("MEMBERID", fans.memberId);
                    getActivity().startActivity(intent);
                    break;
                // Toggles following: affinityType "0" sends a follow request, and any other value
                // sends an unfollow request.
                case R.id.tv_focus_oper:
                    FansInfoStruct fansInfoStruct = (FansInfoStruct) v.getTag();
                    if ("0".equals(fansInfoStruct.affinityType)) {
                        requestTaFollow(fansInfoStruct.memberId);
                    } else {
                        requestCancelTaFollow(fansInfoStruct.memberId);
                    }
                    break;
            }
        }
    }
}
