/*
 * Lets the user reset a password by entering a phone number, an SMS code and a new password. Text
 * watchers on the input fields enable the SMS and confirm buttons. The SMS button checks the phone
 * number, sends a ReqSmsOk through the presenter and starts a 60-second countdown on a Timer,
 * whose ticks reach the UI through mCountHandler. The confirm button checks the password rules and
 * sends a ReqOldResetPwdOk. receiveMsgPresenter dismisses the progress dialog and handles each
 * reply by its request id.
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
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.PhoneNumUtils;
import com.draririx.k9app.beans.ReqOldResetPwdOk;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重设密码
 */
@ContentViewId(R.layout.activity_old_resetpwd)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class OldSetPwdView extends EspBaseView implements View.OnClickListener, TextWatcher, IView {

    private EditText mEdt_PhoneNum, mEdt_Sms, mEdt_Pw, mUserName;
    private Button mBtn_ForgetPwd, mBtn_Sms;
    private ImageButton iMbtn_Back;
    /**
     * Seconds left in the SMS resend countdown. The value 60 means no countdown is running, and
     * afterTextChanged relies on that. The timer task decrements it; handleMessage and resetTimer
     * set it back to 60.
     */
    private int count = 60;
    private SharedCache mCacheHelper = null;
    private IPresenter mPresenter = null;

    //计时器
    private Timer timer;

    //倒计时handler
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 1001 is the countdown tick posted by the timer task, and obj holds
            // count after the decrement. The first tick runs with no delay, so the label starts at
            // "59秒重发".
            if (msg.what == 1001) {
                if (((int) (msg.obj)) > 0) {
                    mBtn_Sms.setText(msg.obj + "秒重发");
                    mBtn_Sms.setEnabled(false);
                } else {
                    mBtn_Sms.setText("重新发送");
                    mBtn_Sms.setEnabled(true);
                    count = 60;
                    timer.cancel();
                }


            }
        }
    };

    @Override
    public void onCreate(View contentView, Bundle savedInstanceState) {
        // Reports an analytics event through MobclickAgent when the screen is created.
        MobclickAgent.onEvent(getActivity(), "007");
        setStatusPadding(contentView);
        mCacheHelper = SharedCache.getInstance(getActivity());
        // The presenter is obtained before initView wires the click listeners, since those
        // listeners send requests through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        initView(contentView);

    }

    private void initView(View contentView) {
        mEdt_PhoneNum = (EditText) contentView.findViewById(R.id.edt_phone);
        mEdt_Sms = (EditText) contentView.findViewById(R.id.edt_sms);
        mBtn_ForgetPwd = (Button) contentView.findViewById(R.id.btn_confirm);
        mBtn_Sms = (Button) contentView.findViewById(R.id.btn_sms);
        iMbtn_Back = (ImageButton) contentView.findViewById(R.id.imbtn_back);
        mEdt_Pw = (EditText) contentView.findViewById(R.id.edt_pw);
        mUserName = (EditText) contentView.findViewById(R.id.edt_username);
        mBtn_Sms.setOnClickListener(this);
        // Both buttons start disabled; only afterTextChanged enables them once the required fields
        // have text.
        mBtn_Sms.setEnabled(false);
        mBtn_ForgetPwd.setEnabled(false);
        mBtn_ForgetPwd.setOnClickListener(this);
        iMbtn_Back.setOnClickListener(this);
        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
        mEdt_Pw.addTextChangedListener(this);
        mUserName.addTextChangedListener(this);
    }


    private void setStatusPadding(View cv) {

        // Adds top padding of the status bar height, unless the class name equals
        // LoginActivity.mClassName.
        if (!this.getClass().getName().equals(LoginActivity.mClassName)) {
            cv.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                checkPhoneNum();
                ZFrameLog.d("-- method   checkPhoneNum-- ");
                break;
            case R.id.btn_confirm:
                checkResetPwd();
                break;
            case R.id.imbtn_back:
                finished(OldSetPwdView.class);
                break;
        }
    }

    private void checkResetPwd() {
        String mPwdStr = mEdt_Pw.getText().toString();
        // Both patterns use matches(), which tests the whole string. "12345678" matches the digit
        // pattern and is rejected, "abcdefgh" matches the letter pattern and is rejected, and
        // "abc12345" matches neither and passes.
        Pattern p1 = Pattern.compile("[0-9]*");
        Matcher m1 = p1.matcher(mPwdStr);
        Pattern p2 = Pattern.compile("[a-zA-Z]*");
        Matcher m2 = p2.matcher(mPwdStr);
        if (!mEdt_PhoneNum.getText().toString().equals("") && !mEdt_Sms.getText().toString().equals("") && !mEdt_Pw.getText().toString().equals("")) {
            // The length bounds are inclusive: 8 and 20 characters are both accepted.
            if (mEdt_Pw.getText().length() >= 8 && mEdt_Pw.getText().length() <= 20) {
                if (m1.matches()) {
                    Toast.makeText(getActivity(), "不能输入纯数字！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (m2.matches()) {
                    Toast.makeText(getActivity(), "不能输入纯字母！", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogUtils.ShowProgressDialog("请稍后...", getActivity());
                resetPwd();
            } else {
                Toast.makeText(getActivity(), "请输入8到20位数字字母或下划线!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "请正确填写！", Toast.LENGTH_SHORT).show();
        }
    }

    private void resetPwd() {
        ReqOldResetPwdOk reqOldResetPwdOk = new ReqOldResetPwdOk();
        // receiveMsgPresenter branches on this same string to find the reset reply.
        reqOldResetPwdOk.requestId = "old_resetpwd_1000";
        reqOldResetPwdOk.mp = mEdt_PhoneNum.getText().toString().trim();
        reqOldResetPwdOk.password = mEdt_Pw.getText().toString().trim();
        reqOldResetPwdOk.phoneCode = mEdt_Sms.getText().toString().trim();
        // The nickname is read from the shared cache key "user_input_login", not from the username
        // field on this screen.
        reqOldResetPwdOk.nickName = mCacheHelper.getCacheString("user_input_login");
        Message msg = getSendMessage(reqOldResetPwdOk);
        DialogUtils.ShowProgressDialog("请稍后...", getActivity());
        // 发送数据给主持者处理
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 验证电话号码
     */
    private void checkPhoneNum() {
        // The number must be exactly 11 characters and must also pass
        // PhoneNumUtils.isValidPhoneNumber before any SMS is requested.
        if (mEdt_PhoneNum.getText().toString().length() == 11 && PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
            ZFrameLog.d("  -- checkPhoneNum --");
            sendSms();
            // The countdown starts as soon as the request is sent, without waiting for the reply.
            // A failed reply stops it again in receiveMsgPresenter.
            addSendSmsTimer();
        } else {
            Toast.makeText(getActivity(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSms() {
        ReqSmsOk reqSmsOk = new ReqSmsOk();
        reqSmsOk.requestId = "sms_1000";
        reqSmsOk.reqmobile = mEdt_PhoneNum.getText().toString().trim();
        reqSmsOk.messageType = "3";
        Message msg = getSendMessage(reqSmsOk);
        DialogUtils.ShowProgressDialog("请稍后...", getActivity());
        // 发送数据给主持者处理
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void addSendSmsTimer() {
        // Cancels any earlier timer first, so a second start does not leave two tasks decrementing
        // the shared count.
        resetTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so it changes no views itself. Each tick goes to
                // mCountHandler instead.
                count--;
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = count;
                mCountHandler.sendMessage(msg);
            }
        };
        // A delay of 0 with a 1000 ms period means ticks at 0 s, 1 s, 2 s and so on, so the 60th
        // tick brings count to 0.
        timer.schedule(timerTask, 0, 1000);
    }


    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            // a tick already queued would show the countdown again after the reset
            mCountHandler.removeMessages(1001);
        }
        // count returns to 60 even when no timer existed, which lets afterTextChanged enable the
        // SMS button again.
        count = 60;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and restores the "发送" label. The button is
        // enabled only if a phone number has been typed.
        resetTimer();
        mBtn_Sms.setText("发送");
        mBtn_Sms.setEnabled(mEdt_PhoneNum.getText().toString().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mEdt_PhoneNum.getText().toString().length() > 0) {
            // While a countdown is running, count is below 60, so typing in any field does not
            // re-enable the SMS button early.
            mBtn_Sms.setEnabled(count == 60);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Sms.setEnabled(false);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
        // The confirm button needs the phone, SMS code and password fields to have text. The
        // username field is watched but not required here.
        if (mEdt_PhoneNum.getText().toString().length() > 0 && mEdt_Sms.getText().toString().length() > 0 && mEdt_Pw.getText().toString().length() > 0) {
            mBtn_ForgetPwd.setClickable(true);
            mBtn_ForgetPwd.setEnabled(true);
            mBtn_ForgetPwd.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_ForgetPwd.setClickable(false);
            mBtn_ForgetPwd.setEnabled(false);
            mBtn_ForgetPwd.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] cPresents, XmlNode[] currentNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The presenter puts the request id under the key "presenter to ui", and the switch below
        // branches on it.
        Bundle myBundle = msg.getData();
        String value = myBundle.getString("presenter to ui");
        // The progress dialog is dismissed before the request id is checked, so it closes for both
        // requests and for any other id.
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: " + value);
        switch (value) {
            case "sms_1000":
                final ReqSmsOk reqSmsOk = (ReqSmsOk) (msg.obj);
                // A response code of 200 counts as success. The server's message is shown in
                // either case.
                if (200 == reqSmsOk.response.code) {
                    Toast.makeText(getActivity(), reqSmsOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms success--");
                } else {
                    // On failure the countdown is stopped and the button re-enabled right away, so
                    // the user can ask for another code.
                    resetTimer();
                    mBtn_Sms.setText("发送");
                    mBtn_Sms.setEnabled(true);
                    Toast.makeText(getActivity(), reqSmsOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;
            case "old_resetpwd_1000":
                final ReqOldResetPwdOk reqOldResetPwdOk = (ReqOldResetPwdOk) (msg.obj);
                if (200 == reqOldResetPwdOk.response.code) {
                    Toast.makeText(getActivity(), "请用户手机号或用户名进行登录", Toast.LENGTH_LONG).show();
                    // On success the screen closes after telling the user to log in with a phone
                    // number or username.
                    finished(OldSetPwdView.class);
                    ZFrameLog.d("--send sms success--");
                } else {
                    Toast.makeText(getActivity(), reqOldResetPwdOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");


                }
                break;
            default:
                break;
        }
    }
}
