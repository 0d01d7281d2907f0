/*
 * Shows whether the system lets this app post notifications, and lets the user turn four
 * server-side push flags on or off: comment, like, subscribe and system. Each resume checks the
 * system permission, shows or hides the switch panel, and asks the presenter for the stored flags.
 * The reply fills four int fields, sets noticeLoaded and moves the switches to match. A switch
 * change sends all four flags back, but only after that load has succeeded. A failed update
 * triggers a reload so the switches match the server again.
 */
package com.draririx.k9app.ui.BaseViews;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.beans.ReqGetNoticeOk;
import com.draririx.k9app.beans.ReqUpdateNoticeOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.umeng.socialize.utils.ContextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@ContentViewId(R.layout.activity_message_notification)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class MessageNotificationView extends EspBaseView implements View.OnClickListener, IView {
    private TextView tv_message_switch;
    private TextView tv_notice;
    private View view01;
    private Switch st_comment;
    private Switch st_like;
    private Switch st_subscribe;
    private Switch st_system;
    /**
     * These four fields mirror the server flags; getSwitchStatus treats exactly 1 as on and any
     * other value as off, and the switch listeners only ever write 1 or 0.
     */
    private int comment;
    private int like;
    private int subscribe;
    private int system;
    /**
     * Becomes true on the first successful get reply and is never cleared afterwards;
     * putNotificationPush checks it before building any request.
     */
    private boolean noticeLoaded = false;
    private IPresenter mPresenter = null;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusPadding(view);
        // The presenter is obtained before initView and is used later by onResume and
        // putNotificationPush, so it must be set before the first resume.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView(view);
    }

    private void initView(View view) {
        TextView tv_title = view.findViewById(R.id.title_text);
        tv_title.setText("消息设置");
        View bt_back = view.findViewById(R.id.title_goback);
        bt_back.setOnClickListener(this);
        // Hides the right-hand icon of the shared title bar, which this screen does not use.
        View view_line = view.findViewById(R.id.title_right_iv);
        view_line.setVisibility(View.GONE);

        tv_message_switch = view.findViewById(R.id.tv_message_switch);
        tv_notice = view.findViewById(R.id.tv_notice);
        view01 = view.findViewById(R.id.ll_view01);
        //评论
        st_comment = view.findViewById(R.id.commentNotificationSwitch);
        //点赞
        st_like = view.findViewById(R.id.likeNotificationSwitch);
        //关注
        st_subscribe = view.findViewById(R.id.subscribeNotificationSwitch);
        //系统
        st_system = view.findViewById(R.id.systemNotificationSwitch);

        // Tapping this row opens the system notification settings for this app; see onClick.
        View ll_view = view.findViewById(R.id.ll_view);
        ll_view.setOnClickListener(this);

        // Listeners are attached before any flags have arrived, so toggles made now are dropped by
        // the noticeLoaded check rather than overwriting server state with layout defaults.
        updateSwitchStatus();
    }

    /**
     * Copies the four loaded ints onto the switches. noticeLoaded is already true when this runs,
     * so any setChecked that changes a switch's state fires its listener. That listener stores the
     * same value again and sends an update with the just-loaded flags.
     */
    private void getSwitchStatus() {
        if (1 == comment) {
            st_comment.setChecked(true);
        } else {
            st_comment.setChecked(false);
        }
        if (1 == like) {
            st_like.setChecked(true);
        } else {
            st_like.setChecked(false);
        }
        if (1 == subscribe) {
            st_subscribe.setChecked(true);
        } else {
            st_subscribe.setChecked(false);
        }
        if (1 == system) {
            st_system.setChecked(true);
        } else {
            st_system.setChecked(false);
        }
    }

    /**
     * Each switch stores its own flag as 1 or 0, then sends all four current flags once they have
     * been loaded from the server. The type
     * string "0"–"3" selects which requestId the reply carries.
     */
    private void updateSwitchStatus() {
        st_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    comment = 1;
                } else {
                    comment = 0;
                }
                putNotificationPush(comment, like, subscribe, system, "0");
            }
        });
        st_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    like = 1;
                } else {
                    like = 0;
                }
                putNotificationPush(comment, like, subscribe, system, "1");
            }
        });
        st_subscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    subscribe = 1;
                } else {
                    subscribe = 0;
                }
                putNotificationPush(comment, like, subscribe, system, "2");
            }
        });
        st_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    system = 1;
                } else {
                    system = 0;
                }
                putNotificationPush(comment, like, subscribe, system, "3");
            }
        });
    }

    private void setStatusPadding(View view) {
        // Adds top padding equal to the status bar height, unless this class's name equals
        // SettingActivity.mClassName.
        if (!this.getClass().getName().equals(SettingActivity.mClassName)) {
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    /**
     * Uses a single request id, get_notice_1000; the reply is handled in receiveMsgPresenter.
     * Called on every resume and again after any failed update.
     */
    private void getNotificationPush() {
        ReqGetNoticeOk reqGetNoticeOk = new ReqGetNoticeOk();
        reqGetNoticeOk.requestId = "get_notice_1000";
        Message msg = getSendMessage(reqGetNoticeOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void putNotificationPush(int comment, int like, int subscribe, int system, String type) {
        // Drops the change until the server state has been loaded at least once.
        if (!noticeLoaded) {
            return;
        }
        ReqUpdateNoticeOk reqUpdateNoticeOk = new ReqUpdateNoticeOk();
        // type picks one of four request ids so receiveMsgPresenter can tell which switch the
        // reply belongs to; any other type sets none of them.
        if ("0".equals(type)) {
            reqUpdateNoticeOk.requestId = "update_comment_1000";
        }
        if ("1".equals(type)) {
            reqUpdateNoticeOk.requestId = "update_like_1000";
        }
        if ("2".equals(type)) {
            reqUpdateNoticeOk.requestId = "update_subscribe_1000";
        }
        if ("3".equals(type)) {
            reqUpdateNoticeOk.requestId = "update_system_1000";
        }
        // All four flags are sent every time, not just the changed one. Example: comment 1,
        // subscribe 0, system 1, with like just turned off, sends 1, 0, 0, 1 under
        // update_like_1000.
        reqUpdateNoticeOk.commentNotificationSwitch = comment;
        reqUpdateNoticeOk.likeNotificationSwitch = like;
        reqUpdateNoticeOk.subscribeNotificationSwitch = subscribe;
        reqUpdateNoticeOk.systemNotificationSwitch = system;
        Message msg = getSendMessage(reqUpdateNoticeOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the system settings screen refreshes the
        // labels and panel.
        if (isNotificationEnabled(getActivity())) {
            tv_message_switch.setText("已开启");
            tv_notice.setText("消息通知");
            view01.setVisibility(View.VISIBLE);
        } else {
            tv_message_switch.setText("已关闭");
            tv_notice.setText("请在手机的“设置”-“通知和状态栏”-“通知管理”-“K9犬网”中进行修改");
            // With notifications blocked at system level the per-category switches are hidden,
            // though their stored flags are still fetched below.
            view01.setVisibility(View.GONE);
        }

        // Reloads the flags on every resume, so switches follow changes made elsewhere.
        getNotificationPush();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_view:
                try {
                    Intent intent = new Intent();
                    // Opens the per-app notification settings screen. The package name and uid are
                    // also put under the plain keys app_package and app_uid for settings screens
                    // that read those keys.
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, ContextUtil.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, getActivity().getApplicationInfo().uid);
                    intent.putExtra("app_package", ContextUtil.getPackageName());
                    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                    // On this one device model the intent is rebuilt around a package URI for this
                    // app and a different action string, and started with the later action.
                    if ("MI 6".equals(android.os.Build.MODEL)) {//小米手机
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
                        intent.setData(uri);
                        intent.setAction("com.android.settings/.SubSettings");
                    }
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent3 = new Intent();
                    intent3.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent3.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                    getActivity().startActivity(intent3);
                }
                break;
            case R.id.title_goback:
                // Closes this view through the UI frame.
                finished(MessageNotificationView.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The presenter puts the originating requestId under the key presenter to ui; this switch
        // routes each reply by it.
        String value = message.getData().getString("presenter to ui");
        switch (value) {
            case "get_notice_1000":
                ReqGetNoticeOk reqGetNoticeOk = (ReqGetNoticeOk) message.obj;
                // On failure the fields and noticeLoaded keep their previous values, so before the
                // first success every switch change stays disabled.
                if (reqGetNoticeOk.response.isSuccess()) {
                    comment = reqGetNoticeOk.response.getContent().getCommentNotificationSwitch();
                    like = reqGetNoticeOk.response.getContent().getLikeNotificationSwitch();
                    subscribe = reqGetNoticeOk.response.getContent().getSubscribeNotificationSwitch();
                    system = reqGetNoticeOk.response.getContent().getSystemNotificationSwitch();
                    noticeLoaded = true;

                    getSwitchStatus();
                }
                break;

            case "update_comment_1000":
                ReqUpdateNoticeOk reqUpdateNoticeOk = (ReqUpdateNoticeOk) message.obj;
                // On success the switch already shows the new state, so nothing is done; on
                // failure the flags are fetched again and getSwitchStatus moves the switches back
                // to the server's values.
                if (reqUpdateNoticeOk.response.isSuccess()) {
                } else {
                    getNotificationPush();
                }
                break;
            case "update_like_1000":
                reqUpdateNoticeOk = (ReqUpdateNoticeOk) message.obj;
                if (reqUpdateNoticeOk.response.isSuccess()) {
                } else {
                    getNotificationPush();
                }
                break;
            case "update_subscribe_1000":
                reqUpdateNoticeOk = (ReqUpdateNoticeOk) message.obj;
                if (reqUpdateNoticeOk.response.isSuccess()) {
                } else {
                    getNotificationPush();
                }
                break;
            case "update_system_1000":
                reqUpdateNoticeOk = (ReqUpdateNoticeOk) message.obj;
                if (reqUpdateNoticeOk.response.isSuccess()) {
                } else {
                    getNotificationPush();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false if, on Android 8.0 or later, the app's overall notification importance is
     * IMPORTANCE_NONE. Otherwise it asks AppOpsManager through reflection whether
     * OP_POST_NOTIFICATION is allowed for this uid and package.
     */
    public static boolean isNotificationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getImportance() == NotificationManager
                    .IMPORTANCE_NONE) {
                return false;
            }
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name because they are not
            // part of the public AppOpsManager API.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode, such as ignored or errored,
            // yields false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            // Any reflection failure, such as a missing member or denied access, is reported as
            // notifications disabled.
            e.printStackTrace();
            return false;
        }
    }
}
