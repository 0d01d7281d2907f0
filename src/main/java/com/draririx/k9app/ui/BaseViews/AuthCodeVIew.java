/*
 * Shows the SMS code entry screen for the phone number passed in the frame bundle, requests a code
 * at once and runs a 60-second resend countdown. A java.util.Timer ticks on its own thread. Each
 * tick decrements count under this view's lock and posts the value to mCountHandler, which updates
 * mCountdown and, at zero, turns it back into a clickable resend link. Each restart replaces the
 * timer, and ticks from an older timer are dropped by comparing their captured timer with the
 * current field. Server replies arrive in receiveMsgPresenter, which dismisses the progress dialog
 * that getCode showed.
 */
package com.draririx.k9app.ui.BaseViews;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.views.VerifyEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 输入验证码页面
 */
@ContentViewId(R.layout.activity_authcode)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class AuthCodeVIew extends EspBaseView implements View.OnClickListener, IView, VerifyEditText.PasswordListener {
    private IPresenter mPresenter = null;
    private TextView mPhone, mCountdown;
    private ImageView mBack;
    private VerifyEditText verifyEditText;
    private Timer timer;
    /**
     * Seconds left in the resend countdown. The timer thread decrements it, and the main thread
     * resets it; both do so while holding this view's lock.
     */
    private int count = 60;
    private SharedCache mCacheHelper = null;
    private UIFrameIntent mIntent;
    private String phone, thirdPartyInfoId;

    @Override
    public void onCreate(View rootview, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusPadding(rootview);

        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mBack = (ImageView) rootview.findViewById(R.id.img_back);
        verifyEditText = (VerifyEditText) rootview.findViewById(R.id.VerifyText);
        mPhone = (TextView) rootview.findViewById(R.id.phone);
        mCountdown = (TextView) rootview.findViewById(R.id.countdown);
        mCountdown.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mIntent = getIntent();
        // phone and thirdPartyInfoId come from the Bundle that BindPhoneView puts on the
        // UIFrameIntent; phone is reused by every resend.
        Bundle bundle = mIntent.getmBundle();
        phone = bundle.getString("phone");
        thirdPartyInfoId = bundle.getString("thirdPartyInfoId");
        mPhone.setText("+86 " + phone);
        // The code request and the countdown start together, so the resend link stays disabled
        // while the first SMS is in flight.
        getCode(phone);
        addSendSmsTimer();
        verifyEditText.setPasswordListener(this);
    }

    private void setStatusPadding(View rootview) {
        // Pads the root view below the status bar unless this class's name equals
        // LoginActivity.mClassName.
        if(!this.getClass().getName().equals(LoginActivity.mClassName)) {
            rootview.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }
    //计时器回调
    private Handler mCountHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only countdown ticks carry what 1001; obj holds the remaining seconds boxed as an
            // Integer.
            if (msg.what == 1001) {
                if ((int) msg.obj > 0) {
                    mCountdown.setText(msg.obj + "s");
                    mCountdown.setEnabled(false);
                    mCountdown.setTextColor(Color.parseColor("#ff8030"));
                    // Clearing the paint flags removes the underline that was set when the label
                    // last showed the resend text.
                    mCountdown.getPaint().setFlags(0);

                } else {
                    mCountdown.setText("重新发送");
                    mCountdown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mCountdown.setTextColor(Color.parseColor("#ffcdad"));
                    mCountdown.setEnabled(true);
                    // Locked because the timer thread also writes count.
                    synchronized (AuthCodeVIew.this) {
                        count = 60;
                    }
                    // Stops the ticking; the field still refers to this timer until
                    // addSendSmsTimer replaces it.
                    timer.cancel();
                }
            }
        }
    };
    //计时器
    private void addSendSmsTimer() {
        // The reset and the replacement happen under one lock, so no tick can treat the old timer
        // as current after count is set back to 60.
        synchronized (this) {
            resetTimer();
            timer = new Timer();
        }
        // Captured so each task knows which timer it belongs to; a task whose timer has been
        // replaced returns without touching count.
        final Timer taskTimer = timer;
        //创建定时器任务来进行 发送短信 倒计时显示
        TimerTask sendSmsTask = new TimerTask() {
            @Override
            public void run() {
                int value;
                synchronized (AuthCodeVIew.this) {
                    if (taskTimer != timer) {
                        return;
                    }
                    count--;
                    value = count;
                }
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = value;
                mCountHandler.sendMessage(msg);
            }
        };

        // With delay 0 and period 1000 ms, the first tick fires at once and shows 59. The tick at
        // about 59 s reaches 0 and turns the label into the resend link.
        timer.schedule( sendSmsTask, 0, 1000 );

    }
    //重置计时器
    private synchronized void resetTimer () {
        // timer is null only before the first addSendSmsTimer call.
        if (null != timer) {
            timer.cancel();
        }
        count = 60;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                resetTimer();
                // Drops ticks that are already queued, so none updates the label after the screen
                // is closed.
                mCountHandler.removeMessages(1001);
                finished(AuthCodeVIew.class);
                break;
            case R.id.countdown:
                // Reachable only once the countdown has hit zero, since a disabled view gets no
                // clicks. It restarts the countdown, clears the entered digits and requests a new
                // code.
                addSendSmsTimer();
                verifyEditText.setBorder(false);
                verifyEditText.setCursorPosition(0);
                verifyEditText.setDeletePassword();
                verifyEditText.setCursorEnable(true);
                getCode(phone);
                break;
        }
    }
    //获取验证码接口调用
    private void getCode(String reqmobile) {
        ReqSmsOk reqSmsOk = new ReqSmsOk();
        reqSmsOk.requestId="sms_1000";
        reqSmsOk.reqmobile=reqmobile;
        reqSmsOk.reqopertype="3";//可选
        Message msg= getSendMessage(reqSmsOk);
        // Dismissed in receiveMsgPresenter when the presenter answers.
        DialogUtils.ShowProgressDialog("请稍后...",getActivity());
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String command = msg.getData().getString("presenter to ui");//通过Bundle里面的字符串判断类型
        // Dismissed before the switch, for any command, so no reply leaves the dialog open.
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: " + command);
        switch (command) {
            case "sms_1000":{
                ReqSmsOk reqSmsOk=(ReqSmsOk)msg.obj;
                // The response code is compared as a string here; both outcomes show the server's
                // message and differ only in the log line.
                if("200".equals(reqSmsOk.response.code)){
                    showToast(reqSmsOk.response.message);
                    ZFrameLog.d("--send sms success--");
                }
                else {
                    showToast(reqSmsOk.response.message);
                    ZFrameLog.d("--send sms failed--");
                }
            }
            break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] protocols) {

    }

    @Override
    public void passwordComplete(String String) {
        // Receives the entered code from VerifyEditText and hands it to getLogin.
        getLogin(String);
    }

    private void getLogin(String password) {
    }

    @Override
    public void keyEnterPress(String password, boolean isComplete) {

    }

    @Override
    public void passwordChange(String password) {

    }
}
