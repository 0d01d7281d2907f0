/*
 * Phone number and SMS code login screen with a 60-second resend countdown. Text watchers enable
 * the send-code and login buttons from the field contents. Send-code validates the number, shows a
 * progress dialog, asks the presenter to send the SMS and starts a Timer. The Timer posts one
 * count per second to a Handler, which updates the button and ends the countdown at zero. Timer
 * ticks and resetTimer share this view's monitor and the count field; presenter replies dismiss
 * the dialog and undo the countdown when sending fails.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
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
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.PhoneNumUtils;
import com.draririx.k9app.beans.ReqRegisterOk;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@ContentViewId(R.layout.activity_mobile_sms_main)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class MobileSmsLoginView extends EspBaseView implements View.OnClickListener, TextWatcher, IView {
    private EditText mEdt_PhoneNum;
    private EditText mEdt_Sms;
    private Button mBtn_Login;
    private Button mBtn_Sms;
    private ImageButton iMbtn_Back;
    private CheckBox mCheckBox;
    private TextView mTvRegisterProtocol;
    /**
     * Holds the running countdown timer, or null after resetTimer.
     */
    private Timer timer;
    /**
     * A count of 60 means no countdown is running; each tick lowers it by one, and
     * afterTextChanged checks it before enabling the send button.
     */
    private int count = 60;
    private IPresenter mPresenter = null;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {
        // Records an analytics event when the screen is created; the login button records the same
        // event id.
        MobclickAgent.onEvent(getActivity(), "007");
        setStatusPadding(view);
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        initView(view);
    }

    private void initView(View view) {
        mEdt_PhoneNum = view.findViewById(R.id.edt_phone);
        mEdt_Sms = view.findViewById(R.id.edt_sms);
        mBtn_Login = view.findViewById(R.id.btn_register);
        mBtn_Sms = view.findViewById(R.id.btn_sms);
        iMbtn_Back = view.findViewById(R.id.imbtn_back);
        mCheckBox = view.findViewById(R.id.checkbox);
        mTvRegisterProtocol = view.findViewById(R.id.tv_registerprotocol);
        mBtn_Sms.setOnClickListener(this);
        // Both buttons stay disabled until afterTextChanged sees input.
        mBtn_Sms.setEnabled(false);
        mBtn_Login.setEnabled(false);
        mBtn_Login.setOnClickListener(this);
        iMbtn_Back.setOnClickListener(this);
        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
        mTvRegisterProtocol.setOnClickListener(this);

        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
    }

    private void setStatusPadding(View view) {
        // Adds status bar height as top padding unless this class's name equals
        // LoginActivity.mClassName.
        if (!this.getClass().getName().equals(LoginActivity.mClassName)) {
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                MobclickAgent.onEvent(getActivity(), "007");
                checkRegister();
                break;
            case R.id.btn_sms:
                checkPhoneNum();
                ZFrameLog.d("-- method   checkPhoneNum-- ");
                break;
            case R.id.imbtn_back:
                finished(MobileSmsLoginView.class);
                break;
            case R.id.tv_registerprotocol:
                Intent intent = new Intent(getActivity(), AdminStructAcivity.class);
                // Opens the agreement page in a web view hosted by AdminStructAcivity, passing the
                // view class, title and URL as extras.
                intent.putExtra("ui_view", LoadWebView.class.getName());
                intent.putExtra("TITLE", "登录协议");
                intent.putExtra("url", ConfigFile.getInstance().getRegistPro());
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*
     *    输入不完整或未同意协议时弹出toast
     */
    private void checkRegister() {
        Pattern p1 = Pattern.compile("[0-9]*");
        Pattern p2 = Pattern.compile("[a-zA-Z]*");
        // Both fields must be non-empty and the agreement box checked; only then is the progress
        // dialog shown and Login called.
        if (!mEdt_PhoneNum.getText().toString().equals("") && !mEdt_Sms.getText().toString().equals("")) {
            if (!mCheckBox.isChecked()) {
                Toast.makeText(getActivity(), "未同意用户登录协议不能完成注册！", Toast.LENGTH_SHORT).show();
                return;
            }

            DialogUtils.ShowProgressDialog("请稍后...", getActivity());
            Login();
        } else {
            Toast.makeText(getActivity(), "请正确填写！", Toast.LENGTH_SHORT).show();
        }
    }

    private void Login() {
    }

    /*
     *    判断手机号是否合法
     */

    private void checkPhoneNum() {
        // The number must be exactly 11 characters and pass PhoneNumUtils.isValidPhoneNumber
        // before anything is sent.
        if (mEdt_PhoneNum.getText().toString().length() == 11 && PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
            ZFrameLog.d("  -- checkPhoneNum --");
            sendSms();
            // The countdown starts as soon as the request is queued, not when the reply arrives; a
            // failed reply stops it in receiveMsgPresenter.
            addSendSmsTimer();
        } else {
            Toast.makeText(getActivity(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSms() {
        ReqSmsOk reqSmsOk = new ReqSmsOk();
        reqSmsOk.requestId = "sms_1000";
        reqSmsOk.messageType = "1";
        reqSmsOk.reqmobile = mEdt_PhoneNum.getText().toString().trim();
        Message msg = getSendMessage(reqSmsOk);
        // The progress dialog is dismissed in receiveMsgPresenter, which does so for every reply.
        DialogUtils.ShowProgressDialog("请稍后...", getActivity());
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    /**
     * This Handler is created without a Looper argument, so it binds to the thread that constructs
     * this view. Timer ticks from the background thread are applied to the button on that thread.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Example: the first tick lowers count from 60 to 59, so the button shows 59 with
                // the resend suffix. The sixtieth tick reaches 0, which takes the else branch.
                if ((Integer) msg.obj > 0) {
                    mBtn_Sms.setText(msg.obj + "秒重发");
                    mBtn_Sms.setEnabled(false);
                } else {
                    mBtn_Sms.setText("重新发送");
                    mBtn_Sms.setEnabled(true);
                    // Restoring 60 marks the countdown as finished, so afterTextChanged may enable
                    // the button again.
                    count = 60;
                    timer.cancel();
                }
            }
        }
    };

    /**
     * Cancels any earlier countdown first, so a second tap cannot run two timers that both lower
     * count.
     */
    private void addSendSmsTimer() {
        resetTimer();
        timer = new Timer();
        // The task keeps its own timer; a task whose timer has been replaced or reset no longer
        // matches the field and does nothing.
        final Timer current = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Locks the same monitor as resetTimer, so a tick cannot lower count halfway
                // through a reset.
                synchronized (MobileSmsLoginView.this) {
                    if (timer != current) {
                        return;
                    }
                    --count;
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = count;
                    mCountHandler.sendMessage(msg);
                }
            }

        };
        // Delay 0 makes the first tick run at once, so the button switches to 59 immediately and
        // then counts down once per second.
        timer.schedule(task, 0, 1000);
    }

    private void resetTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                // a tick already queued would show the countdown again after the reset
                mCountHandler.removeMessages(1001);
                timer = null;
            }
            // count is restored even when no timer exists, leaving the idle state consistent.
            count = 60;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the countdown. The send button reverts to its initial label
        // and is enabled if a number has been typed.
        resetTimer();
        mBtn_Sms.setText("发送");
        mBtn_Sms.setEnabled(mEdt_PhoneNum.getText().toString().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged for the same edit; the login background set here uses a
        // more-than-one-character test, and afterTextChanged then sets it again.
        if (mEdt_PhoneNum.getText().toString().length() > 1 && mEdt_Sms.getText().toString().length() > 1) {
            mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mEdt_PhoneNum.getText().toString().length() > 0) {
            // Enabled only when no countdown is running, so typing during a countdown does not
            // reactivate the button.
            mBtn_Sms.setEnabled(count == 60);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Sms.setEnabled(false);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);
        }

        // Login becomes usable as soon as both fields hold at least one character; checkRegister
        // repeats the emptiness check on tap.
        if (mEdt_PhoneNum.getText().toString().length() > 0 && mEdt_Sms.getText().toString().length() > 0) {
            mBtn_Login.setClickable(true);
            mBtn_Login.setEnabled(true);
            mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Login.setClickable(false);
            mBtn_Login.setEnabled(false);
            mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt01);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        String value = message.getData().getString("presenter to ui");
        // Dismissed before routing, so the dialog closes for every reply, including unknown
        // request ids.
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: " + value);
        switch (value) {
            case "sms_1000":
                ReqSmsOk reqSmsOk = (ReqSmsOk) message.obj;
                // Code 200 means the SMS was sent; any other code stops the countdown and
                // re-enables sending at once.
                if (200 == reqSmsOk.response.code) {
                    Toast.makeText(getActivity(), reqSmsOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms success--");
                } else {
                    resetTimer();
                    mBtn_Sms.setText("发送");
                    mBtn_Sms.setEnabled(true);
                    Toast.makeText(getActivity(), reqSmsOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;
            case "register_1000":
                ReqRegisterOk reqRegisterOk = (ReqRegisterOk) message.obj;
                if (200 == reqRegisterOk.response.getCode()) {
                    // The extra analytics event is sent only when the request carried a non-empty
                    // invite code.
                    if (reqRegisterOk.inviteCode != null && reqRegisterOk.inviteCode.length() > 0) {
                        MobclickAgent.onEvent(getActivity(), "038");
                    }
                    Toast.makeText(getActivity(), reqRegisterOk.response.getMessage(), Toast.LENGTH_SHORT).show();
                    // Stores the request's mp value under user_mobile in the shared cache.
                    SharedCache.getInstance(getActivity()).cacheString("user_mobile", reqRegisterOk.mp);
                    // Starts the LoginView frame from RegisterView, then closes RegisterView.
                    UIFrame.startBaseView(new UIFrameIntent(RegisterView.class, LoginView.class));
                    finished(RegisterView.class);
                    ZFrameLog.d("--send sms success--");
                } else {
                    Toast.makeText(getActivity(), reqRegisterOk.response.getMessage(), Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;
            default:
                break;
        }
    }
}
