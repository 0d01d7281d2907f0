/*
 * Changes the login user in three steps. An 11-character phone number passed by PhoneNumUtils lets
 * the user request an SMS code through LoginPresenterOk and starts a 60-second resend countdown. A
 * third field is then checked for length and content and sent with the phone number and code
 * through MinePresenter. The countdown is shared by three things: the Timer thread only posts
 * ticks, mCountHandler updates the button, and resetTimer stops the Timer. The fields timer and
 * count carry that shared state. afterTextChanged enables the buttons again after each edit.
 * Replies from both presenters arrive in receiveMsgPresenter, keyed by the requestId each request
 * set.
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
import com.draririx.k9app.beans.ReqModifyUserOk;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentViewId(R.layout.view_modify_loginuser)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class ModifyUserView extends EspBaseView implements View.OnClickListener,TextWatcher,IView{

    private EditText mEdt_PhoneNum, mEdt_Sms;
    private Button mBtn_ForgetPwd, mBtn_Sms;
    private EditText mEdt_Pw;
    /**
     * Non-null only while a countdown runs. afterTextChanged uses this to keep the SMS button
     * disabled during the countdown.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown. It is decremented and read on the handler's thread,
     * and restored to 60 by resetTimer.
     */
    private int count = 60;
    /**
     * Carries the SMS request. mPresenterUser carries the modify request.
     */
    private IPresenter mPresenter = null;
    private IPresenter mPresenterUser = null;
    private ImageButton iMbtn_Back;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {

        setStatusPadding(view);
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        mPresenterUser = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView(view);
    }

    private void initView(View view) {

        mEdt_PhoneNum = (EditText) view.findViewById(R.id.edt_phone);
        mEdt_Sms = (EditText) view.findViewById(R.id.edt_sms);
        mBtn_ForgetPwd = (Button) view.findViewById(R.id.btn_confirm);
        mBtn_Sms = (Button) view.findViewById(R.id.btn_sms);
        iMbtn_Back = (ImageButton) view.findViewById(R.id.imbtn_back);
        mEdt_Pw = (EditText) view.findViewById(R.id.edt_pw);


        mBtn_Sms.setOnClickListener(this);
        // Both buttons start disabled. They are enabled only by afterTextChanged once the fields
        // have text.
        mBtn_Sms.setEnabled(false);
        mBtn_ForgetPwd.setEnabled(false);
        mBtn_ForgetPwd.setOnClickListener(this);

        iMbtn_Back.setOnClickListener(this);

        mEdt_PhoneNum.addTextChangedListener(this);
        mEdt_Sms.addTextChangedListener(this);
        mEdt_Pw.addTextChangedListener(this);

    }

    /**
     * 设置状态栏高度填充
     *
     * @param view
     */
    private void setStatusPadding(View view) {
        // Pads the top by the status bar height unless this class's name equals
        // LoginActivity.mClassName.
        if (!getClass().getName().equals(LoginActivity.mClassName)) {
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //验证码
            case R.id.btn_sms:
                //呼叫手机号码验证方法
                checkPhoneNum();
                ZFrameLog.d("-- method   checkPhoneNum-- ");
                break;
            case R.id.btn_confirm:
                checkResetPwd();
                break;
            case R.id.imbtn_back:
                finished(ModifyUserView.class);
                break;
        }

    }

    /**
     * 确定修改
     */
    private void checkResetPwd() {

        // matches() tests the whole string. So "12345678" fails as all digits and "abcdefgh" fails
        // as all letters, while "abc12345" or "________" passes both checks.
        String regex = "[0-9]*";
        String aplha = "[a-zA-Z]*";
        String value = mEdt_Pw.getText().toString();
        Pattern aa = Pattern.compile(regex);
        Pattern bb = Pattern.compile(aplha);
        Matcher mm = aa.matcher(value);
        Matcher nn = bb.matcher(value);

        // Compares untrimmed text, so a field holding only spaces counts as filled.
        if (mEdt_PhoneNum.getText().toString().equals("") ||
                mEdt_Sms.getText().toString().equals("") ||
                mEdt_Pw.getText().toString().equals("")) {

            Toast.makeText(getActivity(), "请正确填写！", Toast.LENGTH_SHORT).show();
        } else {
            // The allowed length is 8 to 20 inclusive. Seven characters are rejected and twenty
            // are accepted.
            if (mEdt_Pw.getText().length() < 8 || mEdt_Pw.getText().length() > 20) {

                Toast.makeText(getActivity(), "请输入8到20位数字加字母或下划线！", Toast.LENGTH_SHORT).show();
            } else if (mm.matches()) {
                Toast.makeText(getActivity(), "不能输入纯数字！", Toast.LENGTH_SHORT).show();
            } else if (nn.matches()) {
                Toast.makeText(getActivity(), "不能输入纯字母！", Toast.LENGTH_SHORT).show();
            } else {
                DialogUtils.ShowProgressDialog("请稍后...", getActivity());
                modifyLoginUser();

            }
        }

    }


    private void modifyLoginUser() {
        ReqModifyUserOk modifyOk = new ReqModifyUserOk();
        modifyOk.requestId = "modify_user_login_1000";
        modifyOk.mp = mEdt_PhoneNum.getText().toString().trim();
        // loginName takes the value of mEdt_Pw, the field that checkResetPwd validated. On success
        // that value is cached under "usernamekey".
        modifyOk.loginName = mEdt_Pw.getText().toString().trim();
        modifyOk.phoneCode = mEdt_Sms.getText().toString().trim();
        Message msg = getSendMessage(modifyOk);
        DialogUtils.ShowProgressDialog("请稍后...", getActivity());
        mPresenterUser.sendAsyncMsgPresenter(msg);
    }

    /**
     * 手机号码验证
     */
    private void checkPhoneNum() {

        // The length check comes first. Both failure paths show the same toast.
        if (mEdt_PhoneNum.getText().toString().length() == 11) {
            if (PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
                ZFrameLog.d("  -- checkPhoneNum --");
                sendSms();
                // The countdown starts without waiting for the reply. A failed reply stops it in
                // receiveMsgPresenter.
                addSendSmsTimer();
            } else {
                Toast.makeText(getActivity(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 发送短信
     */
    private void sendSms() {

        final ReqSmsOk request = new ReqSmsOk();
        request.requestId = "sms_1000";
        request.reqmobile = mEdt_PhoneNum.getText().toString().trim();
        request.messageType = "3";
        Message msg = getSendMessage(request);
        mPresenter.sendAsyncMsgPresenter(msg);

    }

    /**
     * new Handler() binds to the Looper of the thread that creates this view, so the TimerTask's
     * ticks update the button there, not on the timer thread. obj names the Timer that sent the
     * tick; ticks from any Timer other than the current one are ignored.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // A tick sent before resetTimer ran carries a Timer that is no longer current,
                    // or is compared against null, so it is dropped.
                    if (msg.obj != timer) {
                        break;
                    }
                    // Ticks come at 0, 1000, ... ms, so the first tick shows "59秒重发" at once. The
                    // sixtieth tick brings count to 0, about 59 s after the tap.
                    count--;
                    if (count > 0) {
                        mBtn_Sms.setText(count + "秒重发");
                        mBtn_Sms.setEnabled(false);
                    } else {
                        mBtn_Sms.setText("重新发送");
                        mBtn_Sms.setEnabled(true);
                        // Clears timer and sets count back to 60. Without this, afterTextChanged
                        // would keep the button disabled.
                        resetTimer();
                    }
                    break;
            }
        }
    };

    private void addSendSmsTimer() {
        // Stops any earlier countdown, so only one Timer ever sends ticks that are accepted.
        resetTimer();
        timer = new Timer();
        // Each tick carries the Timer that created it, so the handler can tell current ticks from
        // stale ones.
        final Timer owner = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread. It only posts the message and touches no views.
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = owner;
                mCountHandler.sendMessage(msg);
            }
        };
        // No initial delay, and a 1000 ms period.
        timer.schedule(task, 0, 1000);
    }

    private void resetTimer() {
        // cancel() stops future runs, but messages already queued still reach the handler. There
        // they fail the owner check.
        if (timer != null)
            timer.cancel();
        timer = null;
        count = 60;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown when the view stops and restores the button.
        resetTimer();
        mBtn_Sms.setText("发送");
        // Runs after resetTimer has set timer to null, so the button's state depends only on
        // whether the phone field has text.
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
        // Shared by all three fields, so each edit recomputes both buttons from the full state.
        // The SMS button needs a non-empty phone field and no countdown running.
        if (mEdt_PhoneNum.getText().toString().length() > 0) {
            mBtn_Sms.setEnabled(timer == null);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
        } else {
            mBtn_Sms.setEnabled(false);
            mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);
        }

        // The confirm button needs all three fields non-empty, measured without trimming. The full
        // checks happen in checkResetPwd.
        if (mEdt_PhoneNum.getText().toString().length() > 0 &&
                mEdt_Sms.getText().toString().length() > 0 &&
                mEdt_Pw.getText().toString().length() > 0) {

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
    public void receiveMsgPresenter(Message msg) {
        String uiNodeKey = msg.getData().getString("presenter to ui");
        // Dismissed for every reply, whichever request it answers.
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: " + uiNodeKey);

        switch (uiNodeKey) {
            case "sms_1000":
                ReqSmsOk request = (ReqSmsOk) msg.obj;
                if (200 == request.response.code) {

                    Toast.makeText(getActivity(), request.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms success--");
                } else {
                    // A failed SMS request ends the countdown and makes the button usable again,
                    // so the user can retry at once.
                    resetTimer();
                    mBtn_Sms.setText("发送");
                    mBtn_Sms.setEnabled(true);
                    Toast.makeText(getActivity(), request.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;

            case "modify_user_login_1000":
                ReqModifyUserOk reqModifyUserOk = (ReqModifyUserOk) msg.obj;
                if (200 == reqModifyUserOk.response.code) {
                    Toast.makeText(getActivity(), reqModifyUserOk.response.message, Toast.LENGTH_SHORT).show();
                    // Caches the loginName stored on the request object, which is the value that
                    // was sent.
                    SharedCache.getInstance(getActivity()).cacheString("usernamekey", reqModifyUserOk.loginName);
                    finished(ModifyUserView.class);
                    // Both the view and its host activity are closed after a successful change.
                    getActivity().finish();
                    ZFrameLog.d("--send sms success--");
                } else {
                    Toast.makeText(getActivity(), reqModifyUserOk.response.message, Toast.LENGTH_SHORT).show();
                    ZFrameLog.d("--send sms failed--");
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }


}
