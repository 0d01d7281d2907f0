/*
 * A phone entry screen with an SMS code: text watchers enable the send and register buttons, and
 * the send button checks for a valid 11-digit number, asks LoginPresenterOk to send the code and
 * starts a 60-second countdown. The countdown runs on a Timer thread, which posts each tick to
 * mCountHandler so the button is changed on the main thread. A failed send reply or onStop cancels
 * the timer and makes the send button usable again. The register handler does nothing.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.PhoneNumUtils;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.EspBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BindinPhoneActivity extends EspBaseActivity implements View.OnClickListener, TextWatcher, IView {

    private EditText mEdt_PhoneNum;
    private Button mBtn_Register;
    private TextView mBtn_Sms;
    private ImageButton iMbtn_Back;
    private EditText mEdt_Sms;
    private IPresenter mPresenter = null;
    private Timer timer;
    /**
     * Seconds left: decremented on the Timer thread, read and reset on the main thread; 60 means
     * no countdown in progress.
     */
    private int count = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindin_phone);

        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        initView();
    }


    /**
     * The tick value in msg.obj decides the branch, but the label reads the count field. At zero
     * the button is re-enabled, count returns to 60 and the timer is cancelled, so ticks stop.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                int tempCount = (int) msg.obj;
                if (tempCount > 0) {
                    mBtn_Sms.setText(count + "秒重发");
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

    private void initView() {
        mEdt_Sms = (EditText) findViewById(R.id.edt_sms);
        mBtn_Register = (Button) findViewById(R.id.btn_register);
        mBtn_Sms = (TextView) findViewById(R.id.btn_sms);
        iMbtn_Back = (ImageButton) findViewById(R.id.imbtn_back);
        mEdt_PhoneNum = (EditText) findViewById(R.id.edt_phone);
        mBtn_Sms.setOnClickListener(this);
        // Both buttons start disabled until the text watcher sees input.
        mBtn_Sms.setEnabled(false);
        mBtn_Register.setEnabled(false);
        mBtn_Register.setOnClickListener(this);
        iMbtn_Back.setOnClickListener(this);
        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms: {
                checkPhoneNum();
                ZFrameLog.d("-- method   checkPhoneNum-- ");
                break;
            }

            case R.id.btn_register: {
                checkRegister();
                break;
            }

            case R.id.imbtn_back: {
                this.finish();
                break;
            }
        }
    }


    private void checkRegister() {
    }


    private void checkPhoneNum() {
        // Both the length of 11 and the PhoneNumUtils check must pass; otherwise only a toast is
        // shown and no request or timer starts.
        if (mEdt_PhoneNum.getText().toString().length() == 11 && PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
            ZFrameLog.d("  -- checkPhoneNum --");
            // The countdown starts right after sending, without waiting for the reply.
            sendSms();
            addSendSmsTimer();
        } else {
            showToast("请正确输入手机号");
        }
    }


    private void sendSms() {
        ReqSmsOk req = new ReqSmsOk();
        req.requestId = "sms_1000";
        req.messageType = "1";
        req.reqmobile = mEdt_PhoneNum.getText().toString().trim();
        Message msg = getSendMessage(req);
        // The progress dialog is dismissed in receiveMsgPresenter for every reply value.
        DialogUtils.ShowProgressDialog("请稍后...", this);
        mPresenter.sendAsyncMsgPresenter(msg);

    }

    private void addSendSmsTimer() {
        // Cancels any earlier timer first, so repeated taps never leave two timers decrementing
        // count.
        resetTimer();
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                count--;
                Message message = new Message();
                message.what = 1001;
                message.obj = count;
                mCountHandler.sendMessage(message);
            }
        };
        // No delay and a 1000 ms period: the first tick runs at once, taking count from 60 to 59,
        // and the 60th tick, about 59 seconds later, reaches 0.
        timer.schedule(tt, 0, 1000);

    }

    /**
     * With no timer yet, only count is reset.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            // a tick already queued would show the countdown again after the reset
            mCountHandler.removeMessages(1001);
        }
        count = 60;
    }

    /**
     * Leaving the screen stops the countdown, so the send button is ready on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetTimer();
        mBtn_Sms.setText("重新发送");
        mBtn_Sms.setEnabled(true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Changes only the register button's background, and only once both fields hold more than one
     * character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mEdt_PhoneNum.getText().toString().length() > 1 && mEdt_Sms.getText().toString().length() > 1) {
            mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt01);
        }

    }

    /**
     * Runs after onTextChanged for either field, so its background choice wins; with one character
     * in each field, onTextChanged sets bt01 and this then sets bt02 and enables register.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (mEdt_PhoneNum.getText().toString().length() > 0) {
            mBtn_Sms.setEnabled(true);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Sms.setEnabled(false);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);

        }

        if (mEdt_PhoneNum.getText().toString().length() > 0 && mEdt_Sms.getText().toString().length() > 0) {
            mBtn_Register.setClickable(true);
            mBtn_Register.setEnabled(true);
            mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Register.setClickable(false);
            mBtn_Register.setEnabled(false);
            mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt01);
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] nodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The progress dialog is dismissed before the switch, whatever the reply.
        String value = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        ZFrameLog.d("--receiveMsgPresenter--value: " + value);
        switch (value) {
            case "sms_1000": {
                ReqSmsOk req = (ReqSmsOk) message.obj;
                // On a code other than 200, the countdown is stopped and the button is re-enabled
                // so the user can retry; the server message is shown in both cases.
                if (200 == req.response.code) {
                    Toast.makeText(BindinPhoneActivity.this, req.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms success--");
                } else {
                    resetTimer();
                    mBtn_Sms.setText("发送");
                    mBtn_Sms.setEnabled(true);
                    Toast.makeText(BindinPhoneActivity.this, req.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;
            }

        }
    }
}
