/*
 * Runs the settings screen. onCreate wires a click handler for each row, and onResume refreshes
 * the phone number, user name and cache size. Clicks open other views, clear caches, ask for the
 * call permission, check for an update or log out. Network work goes through a MinePresenter; each
 * request carries a requestId, and receiveMsgPresenter dispatches replies on it. Login state lives
 * in SharedCache under keys such as "login_status" and "access_token", which the logout reply
 * clears and the mobile reply fills.
 */
package com.draririx.k9app.ui.BaseViews;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.app.updatelib.UpdateManager;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.CacheSelfDialog;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqLoginOutOk;
import com.draririx.k9app.beans.ReqUserMobileOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.utils.CacheUtil;

import io.rong.imlib.RongIMClient;

/**
 * 设置的界面
 *
 */
@ContentViewId(R.layout.activity_setting)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class SettingView extends EspBaseView implements IView, View.OnClickListener {

    private TextView mUserEmail, mUserPhone, mUserName, mCacheSize;
    /**
     * Obtained in onCreate; onResume and every request method read it, so they rely on onCreate
     * having run first.
     */
    public SharedCache mCacheHelper = null;
    private IPresenter mPresenter = null;

    @Override
    public void onCreate(View v, Bundle args) {
        super.onCreate(args);
        mCacheHelper = SharedCache.getInstance(getActivity());
        setStatusPadding(v);
        // Replies from this presenter arrive in receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        ((TextView) v.findViewById(R.id.title_text)).setText("设置");
        TextView mVersionTv = (TextView) v.findViewById(R.id.text_version);
        // The version label also acts as the update-check button (see onClick).
        mVersionTv.setText("V" + ECK9App.getVersionName(getActivity()));
        mVersionTv.setOnClickListener(this);
        v.findViewById(R.id.title_goback).setOnClickListener(this);
        v.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        mUserName = (TextView) v.findViewById(R.id.user_name);
        mUserPhone = (TextView) v.findViewById(R.id.user_phone);
        mUserEmail = (TextView) v.findViewById(R.id.user_email);
        mCacheSize = (TextView) v.findViewById(R.id.user_cache_size);
        v.findViewById(R.id.setting_modify_pwd_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_modify_user_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_modify_feed_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_modify_about_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_cache_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_quit_bt).setOnClickListener(this);
        v.findViewById(R.id.setting_message_layout).setOnClickListener(this);
        v.findViewById(R.id.setting_phonenum).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the phone number is fetched again each time the screen returns;
        // the name and cache size are read locally.
        requestUserMobile();
        mUserName.setText(mCacheHelper.getCacheString("usernamekey"));
        mCacheSize.setText(CacheUtil.getTotalCacheSize(getActivity()));
    }

    /**
     * 解决沉浸式状态栏下padding问题
     */
    private void setStatusPadding(View v) {
        // Pads the top by the status bar height unless this class name equals
        // SettingActivity.mClassName.
        if (!SettingView.this.getClass().getName().equals(SettingActivity.mClassName)) {
            v.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    /***
     * 退出登录请求
     */
    public void requestLoginOut() {
        DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqLoginOutOk mReqLoginOutOk=new ReqLoginOutOk();
        mReqLoginOutOk.requestId="userinfo_loginout_1000";
        mReqLoginOutOk.urlCode = "1111";
        // The cached token identifies the session to end; the reply handler clears it only on
        // success.
        mReqLoginOutOk.access_token=mCacheHelper.getCacheString("access_token");
        Message mMessage = getSendMessage(mReqLoginOutOk);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    /***
     * 获取用户手机信息
     */
    public void requestUserMobile() {
        // Skipped when not logged in, so the phone field keeps its current text and no dialog
        // appears.
        if (mCacheHelper.getCacheBoolean("login_status")) {
            DialogUtils.ShowProgressDialog("加载中", getActivity());
            ReqUserMobileOk mMobileOk = new ReqUserMobileOk();
            mMobileOk.requestId = "user_mobile_num_1000";
            mMobileOk.urlCode = "1081";
            Message mMessage = getSendMessage(mMobileOk);
            mPresenter.sendAsyncMsgPresenter(mMessage);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String protoName = msg.getData().getString("presenter to ui");
        // Dismissing before branching closes the dialog for every reply, including the
        // network-exception one, which does nothing else.
        DialogUtils.DismissProgressDialog(getActivity());
        switch (protoName) {
            case "userinfo_loginout_1000"://退出登录
                ReqLoginOutOk mReqLoginOut = (ReqLoginOutOk) msg.obj;
                if (200 == mReqLoginOut.response.code) {
                    // Login state is cleared before the activity finishes, so the next read of
                    // "login_status" sees the user logged out; the RongIM client is logged out
                    // afterwards.
                    mCacheHelper.cacheBoolean("login_status", false);
                    mCacheHelper.cacheString("access_token", "");
                    mCacheHelper.cacheString("refresh_token", "");
                    mCacheHelper.cacheString("user_id", "");
                    mCacheHelper.cacheString("nick_name", "");
                    Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    io.rong.imlib.RongIMClient.getInstance().logout();
                } else {
                    Toast.makeText(getActivity(), mReqLoginOut.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case "user_mobile_num_1000"://获取手机号信息
                ReqUserMobileOk mMobileOk = (ReqUserMobileOk) msg.obj;
                if (200 == mMobileOk.response.code) {
                    // The number is cached first and then displayed from the cache, so the field
                    // shows what was stored; checkUpdate reads the same key.
                    mCacheHelper.cacheString("user_mobile", mMobileOk.response.content.mp);
                    mUserPhone.setText(mCacheHelper.getCacheString("user_mobile"));
                } else {
                    // A failed reply blanks the field rather than leaving an older number visible.
                    mUserPhone.setText("");
                    Toast.makeText(getActivity(), mMobileOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case "request_net_exception"://网络异常
                break;
        }

    }

    /**
     * 版本检查：读取配置的 update_file，有新版本弹出更新框，否则提示已是最新版本
     */
    private void checkUpdate() {
        // Phone and user id are read from the cache at click time, so after a logout the user id
        // passed is the empty string written by the logout reply.
        new UpdateManager.Builder(getActivity())
                .setUrl(ConfigFile.getInstance().getmUpdateFile())
                .setPhone(mCacheHelper.getCacheString("user_mobile"))
                .setUserId(mCacheHelper.getCacheString("user_id"))
                .setIsToast(true)
                .check();
    }

    /**
     * button点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback://返回
                finished(SettingView.class);
                break;
            case R.id.setting_modify_pwd_layout://修改密码 - 跳到忘记密码
                // Password change reuses the forgot-password flow: LoginActivity is started with
                // ForgetPwdView's class name as "ui_view".
                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                intent2.putExtra("ui_view", ForgetPwdView.class.getName());
                getActivity().startActivity(intent2);
                break;
            case R.id.setting_modify_user_layout://完善信息
                UIFrame.startBaseView(new UIFrameIntent(SettingView.class, ModifyUserView.class));
                break;
            case R.id.setting_modify_feed_layout://意见反馈
                UIFrame.startBaseView(new UIFrameIntent(SettingView.class, FeedBackView.class));
                break;
            case R.id.setting_modify_about_layout:
                break;
            case R.id.setting_cache_layout:
                // 清除缓存
                final CacheSelfDialog cacheSelfDialog = new CacheSelfDialog(getActivity());
                // The dialog's close button only dismisses it; its confirm button clears the two
                // cached type entries and all cached files, then recomputes the size label.
                cacheSelfDialog.setOnClickView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.bt_close:
                                cacheSelfDialog.dismiss();
                                break;
                            case R.id.bt_set:
                                try {
                                    mCacheHelper.cacheClearString("encycl_type");
                                    mCacheHelper.cacheClearString("infor_type");
                                    CacheUtil.clearAllCache(getActivity());
                                    mCacheSize.setText(CacheUtil.getTotalCacheSize(getActivity()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cacheSelfDialog.dismiss();
                                break;
                        }
                    }
                });
                cacheSelfDialog.show();
                break;
            case R.id.setting_quit_bt://退出
                // Logout is requested only while login_status is true; otherwise a toast says the
                // user is not logged in.
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    requestLoginOut();
                } else {
                    showToast("请暂还未登录!");
                }
                break;
            case R.id.setting_message_layout://消息通知
                UIFrame.startBaseView(new UIFrameIntent(SettingView.class, MessageNotificationView.class));
                break;
            case R.id.setting_phonenum://申请拨打电话权限
                // Requests CALL_PHONE from the activity with request code 2000; no call is placed
                // in this class.
                new PermissionsFrame.Builder()
                        .requestPermissions(Manifest.permission.CALL_PHONE)
                        .requestCodes(2000)
                        .reqeust(getActivity());
                break;
            case R.id.text_version:
                checkUpdate();
                break;
        }

    }
}
