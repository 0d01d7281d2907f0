/*
 * Password-reset screen that the login activity hosts: the user enters a phone number, requests an
 * SMS code, then submits the code with a new password. Both requests are Messages built by
 * getSendMessage and sent through the presenter obtained in onCreate. Replies come back in
 * receiveMsgPresenter, routed by the requestId string each request carried. A java.util.Timer
 * thread lowers the shared count field once a second and posts each value to mCountHandler, which
 * updates the SMS button on the main thread. The text watcher enables both buttons from the field
 * contents and from whether a countdown is running.
 */
package com.draririx.k9app.ui.BaseViews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.PhoneNumUtils;
import com.draririx.k9app.beans.ReqResetPwdOk;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
@ContentViewId(R.layout.activity_forgetpwd_main)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class ForgetPwdView extends EspBaseView implements View.OnClickListener, TextWatcher, IView {
    private EditText mEdt_PhoneNum;
    private Button mBtn_ForgetPwd;
    private Button mBtn_Sms;
    private ImageButton iMbtn_Back;
    private EditText mEdt_Sms;
    private EditText mEdt_Pw;
    /**
     * Holds 60 whenever no countdown runs, and afterTextChanged treats any other value as a
     * countdown in progress, so every path that stops the timer puts it back to 60.
     */
    private int count = 60; //倒计时初始数
    private IPresenter mPresenter = null;
    @Override
    public void onCreate(View contentview , Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity(),"007");
        setStatusPadding(contentview);
        // The presenter must exist before initView registers the click listeners, because sendSms
        // and resetPwd send through it without a null check.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        initView(contentview);
    }

    private void initView(View contentview) {
        mEdt_PhoneNum = (EditText) contentview.findViewById(R.id.edt_phone);
        mEdt_Sms = (EditText) contentview.findViewById(R.id.edt_sms);
        mBtn_ForgetPwd = (Button) contentview.findViewById(R.id.btn_confirm);
        mBtn_Sms = (Button) contentview.findViewById(R.id.btn_sms);
        iMbtn_Back = (ImageButton) contentview.findViewById(R.id.imbtn_back);
        mEdt_Pw = (EditText) contentview.findViewById(R.id.edt_pw);
        mBtn_Sms.setOnClickListener(this);
        // Both buttons start disabled and are enabled only by afterTextChanged once the fields
        // have text.
        mBtn_Sms.setEnabled(false);
        mBtn_ForgetPwd.setEnabled(false);
        mBtn_ForgetPwd.setOnClickListener(this);
        iMbtn_Back.setOnClickListener(this);
        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
        mEdt_Pw.addTextChangedListener(this);
    }

    private void setStatusPadding(View contentview) {
        // Top padding equal to the status bar height is added unless this class's name equals
        // LoginActivity.mClassName.
        if(!getClass().getName().equals(LoginActivity.mClassName)) {
            contentview.setPadding(0,ECK9App.mStatusBarHeight, 0,0);
        }
    }

    @Override
    public void onClick(View 	v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                checkResetPwd();
                break;
            case R.id.btn_sms:
                checkPhoneNum();
                ZFrameLog.d("-- method   checkPhoneNum-- ");
                break;
            case R.id.imbtn_back:
                finished(ForgetPwdView.class);
                break;
        }
    }



    /**
     * 重置密码
     */
    private void checkResetPwd() {
        // The checks run in order and only the first failing one shows a toast: an empty field, a
        // length outside 8 to 20, all digits, then all letters. Because matches() tests the whole
        // string, "12345678" is rejected as all digits, while "abc12345" passes every check and
        // goes to resetPwd.
        String regex="[0-9]*";
        String paw=mEdt_Pw.getText().toString();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(paw);//纯数字

        String regex1="[a-zA-Z]*";
        Pattern p1 = Pattern.compile(regex1);
        Matcher m1 = p1.matcher(paw);//纯字母

        if (mEdt_PhoneNum.getText().toString().equals("")||mEdt_Sms.getText().toString().equals("")||mEdt_Pw.getText().toString().equals("")) {
            showToast("请正确填写！");
        } else if(mEdt_Pw.getText().length()<8||mEdt_Pw.getText().length()>20){
            showToast("请输入8到20位数字字母或下划线!");
        }else if (m.matches()){
            showToast( "不能输入纯数字！");
        }else if(m1.matches()){
            showToast( "不能输入纯字母！");
        } else {
            DialogUtils.ShowProgressDialog("请稍后...", getActivity());
            resetPwd();
        }
    }

    //重置密码
    private void resetPwd() {
        ReqResetPwdOk reqResetPwdOk = new ReqResetPwdOk();
        // receiveMsgPresenter switches on this exact string to route the reply to the
        // reset-password case.
        reqResetPwdOk.requestId = "resetpwd_1000";
        reqResetPwdOk.mp = mEdt_PhoneNum.getText().toString().trim();
        reqResetPwdOk.password = mEdt_Pw.getText().toString().trim();
        reqResetPwdOk.phoneCode = mEdt_Sms.getText().toString().trim();
        Message msg = getSendMessage(reqResetPwdOk);
        DialogUtils.ShowProgressDialog("请稍后...", getActivity());
        mPresenter.sendAsyncMsgPresenter(msg);
    }



    /**
     * 校验手机号码
     */
    private void checkPhoneNum() {
        // The SMS request and the countdown start together, so the button locks before the server
        // answers; a failed reply unlocks it again.
        if(mEdt_PhoneNum.getText().toString().length()==11&& PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
            ZFrameLog.d("  -- checkPhoneNum --");
            sendSms();
            addSendSmsTimer();
        }else {
            Toast.makeText(getActivity(),"请正确输入手机号",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 发送短信请求
     */
    private void sendSms() {
        ReqSmsOk reqSmsOk = new ReqSmsOk();
        // This id routes the reply to the "sms_1000" case in receiveMsgPresenter.
        reqSmsOk.requestId = "sms_1000";
        reqSmsOk.reqmobile = mEdt_PhoneNum.getText().toString().trim();
        reqSmsOk.messageType = "2";
        Message msg = getSendMessage(reqSmsOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Created with no Looper argument, so the handler runs on the thread that builds the view,
     * which lets it touch the button while the timer thread only posts values.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 1001){
                // The label shows the value the tick carries, not the shared count field, which
                // the timer thread may already have decremented again.
                if((Integer)msg.obj>0){
                    mBtn_Sms.setText(msg.obj+"秒重发");
                    mBtn_Sms.setEnabled(false);
                }else {
                    mBtn_Sms.setText("重新发送");
                    mBtn_Sms.setEnabled(true);
                    // Restoring 60 lets afterTextChanged enable the button again, and cancelling
                    // stops further ticks.
                    count =60;
                    timer.cancel();
                }
            }
        }
    };

    private Timer timer;
    /**
     * resetTimer runs first, so a second send cancels the earlier countdown instead of running two
     * timers on the same count.
     */
    private void addSendSmsTimer() {
        resetTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's own thread and only posts the new value. The first tick
                // fires at once with 59, so the button reads "59秒重发" straight away, and the tick
                // carrying 0 arrives about 59 seconds later.
                count--;
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = count;
                mCountHandler.sendMessage(msg);
            }
        };
        // Delay 0 and period 1000 ms give one tick per second starting immediately.
        timer.schedule(task, 0, 1000);
    }
    //取消定时器
    private void resetTimer() {
        // The field is null only before the first send; a cancelled timer stays in the field, and
        // cancelling a Timer again has no effect.
        if (timer !=null){
            timer.cancel();
            // a tick already queued would show the countdown again after the reset
            mCountHandler.removeMessages(1001);
        }
        count = 60;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // After any send the timer field is non-null, so the button label is restored and the
        // button is enabled only if the phone field still has text.
        resetTimer();
        if (timer != null) {
            mBtn_Sms.setText("发送");
            mBtn_Sms.setEnabled(mEdt_PhoneNum.getText().toString().length()>0);
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s , int start , int count , int after) {

    }

    @Override
    public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2) {

    }

    @Override
    public void afterTextChanged( Editable editable) {
        // This listener is shared by all three fields. The SMS button depends on the phone field
        // and stays disabled mid-countdown, while confirm needs all three fields to be non-empty.
        if (mEdt_PhoneNum.getText().toString().length()>0){
            // A non-empty phone number enables the SMS button only while count is 60, so typing
            // during a countdown cannot unlock it early.
            mBtn_Sms.setEnabled(count == 60);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
        }else{
            mBtn_Sms.setEnabled(false);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
        if (mEdt_PhoneNum.getText().toString().length()>0&&mEdt_Sms.getText().toString().length()>0&&mEdt_Pw.getText().toString().length()>0){
            // The confirm button needs all three fields non-empty; the stricter password rules are
            // checked only on click in checkResetPwd.
            mBtn_ForgetPwd.setClickable(true);
            mBtn_ForgetPwd.setEnabled(true);
            mBtn_ForgetPwd.setBackgroundResource(R.drawable.shape_commit_bt02);
        }else{
            mBtn_ForgetPwd.setClickable(false);
            mBtn_ForgetPwd.setEnabled(false);
            mBtn_ForgetPwd.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The reply key is read from the Bundle under "presenter to ui", and the progress dialog
        // is dismissed for every reply, SMS replies included.
        String value = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: "+value);
        switch (value) {
            case "sms_1000":
                ReqSmsOk reqSmsOk = (ReqSmsOk) msg.obj;
                // A response code of 200 means success. On any other code the countdown is
                // cancelled and the button re-enabled so the user can request a new code at once.
                if (200 == reqSmsOk.response.code) {
                    showToast(reqSmsOk.response.message);
                    ZFrameLog.d("--send sms success--");
                } else {
                    resetTimer();
                    mBtn_Sms.setText("发送");
                    mBtn_Sms.setEnabled(true);
                    showToast(reqSmsOk.response.message);
                    ZFrameLog.d("--send sms failed--");
                }
                break;
            case "resetpwd_1000":
                ReqResetPwdOk resetPw=(ReqResetPwdOk) msg.obj;
                if (200 == resetPw.response.code) {
                    showToast(resetPw.response.message);
                    // On success the login view is started before this view is finished; on
                    // failure the user stays here with the fields unchanged.
                    UIFrame.startBaseView(new UIFrameIntent(ForgetPwdView.class, LoginView.class));
                    finished(ForgetPwdView.class);
                    ZFrameLog.d("--send sms success--");
                } else {
                    showToast(resetPw.response.message);
                    ZFrameLog.d("--send sms failed--");
                }
                break;
        }
    }

}
