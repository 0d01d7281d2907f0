/*
 * Runs a phone-number sign-up screen. Text watchers enable the SMS and register buttons only while
 * the needed fields hold text. Clicks validate the input and hand request beans to a
 * LoginPresenterOk presenter, and receiveMsgPresenter handles the replies by requestId. Sending an
 * SMS starts a one-second Timer whose ticks are posted to mCountHandler, which rewrites the SMS
 * button. The shared count field is both the countdown value and, at 60, the "no countdown
 * running" flag, so resetTimer, the handler and afterTextChanged each put it back to 60.
 */
package com.draririx.k9app.ui.BaseViews;

import android.annotation.SuppressLint;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 注册界面
 **/
@ContentViewId(R.layout.activity_register_main)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class RegisterView extends EspBaseView implements View.OnClickListener,TextWatcher, IView {
	private Button mBtn_Sms, mBtn_Register;
	private EditText mEdt_PhoneNum, mEdt_Sms, mEdt_PleaseCode, mEdt_Pw;
	private ImageButton iMbtn_Back;
	private TextView mTvRegisterProtocol;
	private CheckBox mCheckBox;
	/**
	 * Seconds left in the SMS resend countdown; 60 means idle, and afterTextChanged checks for
	 * that before enabling the SMS button.
	 */
	private int count = 60;
	private Timer timer;
	private IPresenter mPresenter = null;
	@Override
	public void onCreate(View v, Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "007");
		setStatusPadding(v);
		// Binding the presenter to this view makes its async replies come back through
		// receiveMsgPresenter; every request method uses it, so none may run before onCreate.
		mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
		initView(v);
	}

	private void initView(View v) {
		mEdt_PhoneNum = (EditText) v.findViewById(R.id.edt_phone);
		mEdt_Sms = (EditText) v.findViewById(R.id.edt_sms);
		mEdt_PleaseCode = (EditText) v.findViewById(R.id.edt_please_code);
		mBtn_Register = (Button) v.findViewById(R.id.btn_register);
		mBtn_Sms = (Button) v.findViewById(R.id.btn_sms);
		iMbtn_Back = (ImageButton)v.findViewById(R.id.imbtn_back);
		mEdt_Pw = (EditText) v.findViewById(R.id.edt_pw);
		mCheckBox=(CheckBox) v.findViewById(R.id.checkbox);
		mTvRegisterProtocol=(TextView) v.findViewById(R.id.tv_registerprotocol);
		mBtn_Sms.setOnClickListener(this);
		// Both action buttons start disabled; afterTextChanged enables them once the fields hold
		// text.
		mBtn_Sms.setEnabled(false);
		mBtn_Register.setEnabled(false);
		mBtn_Register.setOnClickListener(this);
		iMbtn_Back.setOnClickListener(this);
		// One watcher serves all three fields, so every edit re-evaluates both buttons from the
		// current contents of all fields, not from the edited text alone.
		mEdt_PhoneNum.addTextChangedListener(this);
		mEdt_Sms.addTextChangedListener(this);
		mEdt_Pw.addTextChangedListener(this);
		mTvRegisterProtocol.setOnClickListener(this);
		mEdt_PhoneNum.addTextChangedListener(this);
		mEdt_Sms.addTextChangedListener(this);
		mEdt_Pw.addTextChangedListener(this);
	}

	private void setStatusPadding(View v) {
		// Adds top padding equal to the status bar height unless this view's class name equals
		// LoginActivity.mClassName.
		if (!RegisterView.this.getClass().getName().equals(LoginActivity.mClassName)) {
			v.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			MobclickAgent.onEvent(getActivity(), "007");
			checkRegister();
			break;
		case R.id.btn_sms:
			checkPhoneNum();
			ZFrameLog.d("-- method   checkPhoneNum-- ");
			break;
		case R.id.imbtn_back:
			finished(RegisterView.class);
			break;
		case R.id.tv_registerprotocol:
			// Shows the agreement by opening AdminStructAcivity with LoadWebView's class name as
			// "ui_view", a title and the URL from ConfigFile.
			Intent intent=new Intent(getActivity(),AdminStructAcivity.class);
			intent.putExtra("ui_view", LoadWebView.class.getName());
			intent.putExtra("TITLE","注册协议");
			intent.putExtra("url",ConfigFile.getInstance().getRegistPro());
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * 验证注册
	 */
	private void checkRegister() {
		// 判断密码规则
		String pw = mEdt_Pw.getText().toString();
		// The patterns must match the whole password: "12345678" matches the digit pattern and
		// "abcdefgh" the letter one, so both are rejected, while "abc12345" matches neither and
		// passes. Both patterns also match an empty string, which is why the empty check runs
		// first.
		Pattern pattern = Pattern.compile("[0-9]*");
		Pattern pattern2 = Pattern.compile("[a-zA-Z]*");
		Matcher isnum = pattern.matcher(pw);  
		Matcher isword=  pattern2.matcher(pw);

		if (mEdt_PhoneNum.getText().toString().equals("") || mEdt_Sms.getText().toString().equals("") || mEdt_Pw.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请正确填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!this.mCheckBox.isChecked()) {
			Toast.makeText(getActivity(), "未同意用户注册协议不能完成注册！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bound is inclusive: 8 and 20 characters pass, 7 and 21 fail.
		if(mEdt_Pw.getText().length()<8 || mEdt_Pw.getText().length()>20){
			Toast.makeText(getActivity(), "请输入8到20位数字字母或下划线！", Toast.LENGTH_SHORT).show();
			return;
		}

		if(isnum.matches()){
			Toast.makeText(getActivity(), "不能输入纯数字！", Toast.LENGTH_SHORT).show();
			return;
		}

		if(isword.matches()){
			Toast.makeText(getActivity(), "不能输入纯字母！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The checks run in order and the first failure shows its toast and returns, so the dialog
		// and request happen only when all of them pass.
		DialogUtils.ShowProgressDialog("请稍后...",getActivity());
		register();
	}

	/**
	 * 注册 -网络请求
	 */
	private void register() {
		ReqRegisterOk reqRegister = new ReqRegisterOk();
		// This requestId comes back as the "presenter to ui" value and selects the branch in
		// receiveMsgPresenter.
		reqRegister.requestId = "register_1000";
		reqRegister.inviteCode = mEdt_PleaseCode.getText().toString().trim();
		reqRegister.mp = mEdt_PhoneNum.getText().toString().trim();
		reqRegister.password = mEdt_Pw.getText().toString().trim();
		// The screen has a single password field, so the same text is sent as both password and
		// confirmation.
		reqRegister.confirmPassword = mEdt_Pw.getText().toString().trim();
		reqRegister.shortMessageCode = mEdt_Sms.getText().toString().trim();
		Message m = getSendMessage(reqRegister);
		DialogUtils.ShowProgressDialog("请稍后...",getActivity());
		mPresenter.sendAsyncMsgPresenter(m);
	}

	/**
	 * 检查手机号码是否合法
	 */
	private void checkPhoneNum() {
		// Requires exactly 11 characters and PhoneNumUtils approval; a 10-digit number fails the
		// length test before PhoneNumUtils is consulted.
		if (mEdt_PhoneNum.getText().toString().length() != 11 || !PhoneNumUtils.isValidPhoneNumber(mEdt_PhoneNum.getText().toString())) {
			Toast.makeText(getActivity(), "请正确输入手机号", Toast.LENGTH_SHORT).show();

		} else {
			ZFrameLog.d("  -- checkPhoneNum --");
			sendSms();
			// The countdown starts when the request is sent, not when the reply arrives; a failed
			// sms_1000 reply undoes it through resetTimer.
			addSendSmsTimer();
		}
	}

	/**
	 * 发送短信 -网络请求
	 */
	private void sendSms() {
		ReqSmsOk reqSms = new ReqSmsOk();
		reqSms.requestId = "sms_1000";
		reqSms.messageType = "1";
		reqSms.reqmobile = mEdt_PhoneNum.getText().toString().trim();
		Message msg = getSendMessage(reqSms);
		DialogUtils.ShowProgressDialog("请稍后...",getActivity());
		mPresenter.sendAsyncMsgPresenter(msg);
	}

	/**
	 * 开启发送短信时间控制计时器
	 */
	private void addSendSmsTimer() {
		// Cancels any earlier countdown first, so two timers never decrement count at the same
		// time.
		resetTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so the value is copied into the message and the UI is
				// touched only in mCountHandler. With delay 0 the first tick fires at once, taking
				// 60 to 59 and showing 59 seconds; the tick at about 59 seconds brings it to 0.
				--count;
				Message msg=new Message();
				msg.what=1001;
				msg.obj=count;
				mCountHandler.sendMessage(msg);
			}
		};
		timer.schedule(task, 0, 1000);// 每秒倒计时一次
	}

	/**
	 * 重置计时器
	 */
	private void resetTimer() {
		// A cancelled Timer cannot be rescheduled, which is why addSendSmsTimer builds a new one
		// each time.
		if (timer != null)
			timer.cancel();
			// a tick already queued would show the countdown again after the reset
			mCountHandler.removeMessages(1001);
		count = 60;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops ticking while the screen is stopped, puts count back to 60 and restores the button.
		resetTimer();
		mBtn_Sms.setText("重新发送");
		mBtn_Sms.setEnabled(mEdt_PhoneNum.getText().toString().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
		// Only restyles the register button; enabling and disabling it is left to
		// afterTextChanged.
		if(mEdt_PhoneNum.getText().toString().length()>1&&mEdt_Sms.getText().toString().length()>1&&mEdt_Pw.getText().toString().length()>1){
			mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt02);
		}else{
			mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt01);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any non-empty phone enables the SMS button outside the countdown. Full validation
		// happens on click in checkPhoneNum.
		if (mEdt_PhoneNum.getText().toString().length() > 0 && count == 60) {
			mBtn_Sms.setEnabled(true);
			mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt02);
		} else {
			mBtn_Sms.setEnabled(false);
			mBtn_Sms.setBackgroundResource(R.drawable.shape_commit_bt01);
		}
		if (mEdt_PhoneNum.getText().toString().length() > 0 && mEdt_Sms.getText().toString().length() > 0 && mEdt_Pw.getText().toString().length() > 0) {
			mBtn_Register.setClickable(true);
			mBtn_Register.setEnabled(true);
			mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt02);
		} else {
			mBtn_Register.setClickable(false);
			mBtn_Register.setEnabled(false);
			mBtn_Register.setBackgroundResource(R.drawable.shape_commit_bt01);
		}
	}
    @SuppressLint("HandlerLeak")
	private Handler mCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				// At 0 the handler ends the countdown itself: it restores the resend text,
				// re-enables the button, returns count to 60 and cancels the timer.
				if ((Integer) msg.obj > 0) {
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
	public void receivePresentPro(IPresenter[] presenters, XmlNode[] xmlNodes) {
	}

	@Override
	public void receiveMsgPresenter(Message msg) {
		// The requestId of the answered request arrives under the "presenter to ui" key, and the
		// progress dialog is dismissed before branching, whichever reply it is.
		String protoName = msg.getData().getString("presenter to ui");
		DialogUtils.DismissProgressDialog(getActivity());
		ZFrameLog.d("--receiveMsgPresenter--value: "+protoName);
		switch (protoName) {
		case "sms_1000":
			ReqSmsOk reqSms = (ReqSmsOk) msg.obj;
			if (200==reqSms.response.code) {
				Toast.makeText(getActivity(), reqSms.response.message, Toast.LENGTH_SHORT).show();
				ZFrameLog.d("--send sms success--");
			} else {
				// Stops the countdown so the user can retry at once, and puts the button back to
				// its plain send label.
				resetTimer();
				mBtn_Sms.setText("发送");
				mBtn_Sms.setEnabled(true);
				Toast.makeText(getActivity(), reqSms.response.message, Toast.LENGTH_SHORT).show();
				ZFrameLog.d("--send sms failed--");
			}
			break;
		case "register_1000":
			ReqRegisterOk reqRegister = (ReqRegisterOk) msg.obj;
			if (200==reqRegister.response.getCode()) {
				//注册成功
				if (reqRegister.inviteCode != null && reqRegister.inviteCode.length() > 0) {
					MobclickAgent.onEvent(getActivity(), "038");   //友盟
				}
				Toast.makeText(getActivity(), reqRegister.response.getMessage(), Toast.LENGTH_SHORT).show();
				// Caches the registered number under "user_mobile", then opens LoginView and
				// closes this view.
				SharedCache.getInstance(getActivity()).cacheString("user_mobile", reqRegister.mp);
				UIFrame.startBaseView(new UIFrameIntent(RegisterView.class, LoginView.class));
				finished(RegisterView.class);
				ZFrameLog.d("--send sms success--");
			} else {
				Toast.makeText(getActivity(), reqRegister.response.getMessage(), Toast.LENGTH_SHORT).show();
				ZFrameLog.d("--send sms failed--");
			}
			break;
		}
	}	
}
