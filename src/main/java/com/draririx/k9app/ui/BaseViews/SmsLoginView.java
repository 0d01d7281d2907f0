/*
 * Login screen with a phone and verification code form plus Alipay, QQ, WeChat and Weibo sign-in
 * buttons. Alipay runs AuthTask on a worker thread and posts the raw result to mHandler, which
 * checks the status and code and calls getAuthLogin. The other three go through
 * UMShareAPI.getPlatformInfo, with replies reaching umAuthListener only because onActivityResult
 * forwards activity results to UMShareAPI. thirdType is the state shared by these paths: each
 * button sets it before authorization starts, so the callback knows which login type to report. A
 * countdown on the resend button is driven by a Timer thread that posts ticks to mCountHandler.
 */
package com.draririx.k9app.ui.BaseViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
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
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.AuthResult;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@ContentViewId(R.layout.activity_message_login)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class SmsLoginView extends EspBaseView implements View.OnClickListener, IView {

	private EditText mEdt_User, mEdtCode;
	private Button mBtn_Login;
	private TextView mGetCode, mText, mUser;
	private ImageView mQQLogin, mWxLogin, mWbLogin, mAliPayLogin, mBack;
	/**
	 * Set by each third-party click before authorization starts and read by the callbacks: "1"
	 * Alipay, "2" WeChat, "3" QQ, "4" Weibo.
	 */
	private String thirdType;
	private Timer timer;
	/**
	 * Seconds left on the resend countdown. It is decremented on the Timer thread and reset to 60
	 * by resetTimer and when the countdown ends.
	 */
	private int count = 60;
	private IPresenter mPresenter = null;
	private SharedCache mCacheHelper = null;
	/**
	 * msg.what tag that marks the Alipay result posted from the auth thread.
	 */
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Authorization info string passed to AuthTask.authV2.
	 */
	private String code = "";

	 @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult result = new AuthResult((Map<String, String>) msg.obj,
						true);
				String resultStatus = result.getResultStatus();
				String resultCode = result.getResultCode();
				// resultStatus 为“9000”且 resultCode 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
					// On success only the auth code and user id reach getAuthLogin, and the
					// profile fields are left empty. Any other result re-enables the Alipay button
					// that was disabled on click.
					getAuthLogin(thirdType, "", "", result.getAuthCode(),
							result.getUser_id(), "", "");
				} else {
					// 授权失败
					mAliPayLogin.setEnabled(true);
					Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	// 定时器
	private Handler mCountHandler = new Handler() {
		// Each 1001 tick carries count after its decrement. While it is above 0 the button shows
		// the remaining seconds and stays disabled. At 0 the label is restored, count goes back to
		// 60 and the timer is cancelled. Example: the first tick, at delay 0, turns 60 into 59 and
		// shows "59秒重发". The 60th tick reaches 0 and ends the countdown.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				if ((int) msg.obj > 0) {
					// The label reads the field count, not msg.obj, so it shows the value at the
					// time the message is handled.
					mGetCode.setText(count + "秒重发");
					mGetCode.setEnabled(false);
				} else {
					mGetCode.setText("重发校验码");
					mGetCode.setEnabled(true);
					count = 60;
					timer.cancel();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(View view, Bundle savedInstanceState) {
		setStatusPadding(view);
		// 成为Presenter-MessageChannel关系的订阅者
		mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
		mCacheHelper = SharedCache.getInstance(getActivity());
		mEdt_User = (EditText) view.findViewById(R.id.edt_user);
		mEdtCode = (EditText) view.findViewById(R.id.edt_code);
		mText = (TextView) view.findViewById(R.id.text);
		mUser = (TextView) view.findViewById(R.id.tv_username);
		mBtn_Login = (Button) view.findViewById(R.id.btn_login);
		mQQLogin = (ImageView) view.findViewById(R.id.img_qqLogin);
		mWxLogin = (ImageView) view.findViewById(R.id.img_wxLogin);
		mWbLogin = (ImageView) view.findViewById(R.id.img_wbLogin);
		mAliPayLogin = (ImageView) view.findViewById(R.id.img_alipay);
		mGetCode = (TextView) view.findViewById(R.id.tv_getCode);
		mBack = (ImageView) view.findViewById(R.id.img_back);
		mBack.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mUser.setOnClickListener(this);
		mBtn_Login.setOnClickListener(this);
		mText.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);
		mWxLogin.setOnClickListener(this);
		mWbLogin.setOnClickListener(this);
		mAliPayLogin.setOnClickListener(this);
		getAliPay();
	}

	@Override
	public void receivePresentPro(IPresenter[] arg0, XmlNode[] arg1) {

	}

	private void setStatusPadding(View view) {
		if (!getClass().getName().equals(LoginActivity.mClassName)) {
			view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Only emptiness is checked, without trimming, so input of only spaces passes to
			// login.
			if (!mEdt_User.getText().toString().equals("")
					&& !mEdtCode.getText().toString().equals("")) {
				// 点击登录按钮，隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Uses the clicked button's window token to close the soft keyboard before the
				// request.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				login(mEdt_User.getText().toString(), mEdtCode.getText().toString());
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "用户名或密码不能为空！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.img_alipay:
			// Disabled so a second tap cannot start another auth thread. It is re-enabled only by
			// the failure branch in mHandler.
			mAliPayLogin.setEnabled(false);
			thirdType = "1";
			authV2();
			break;
		case R.id.img_back:
			getActivity().finish();
			break;
		case R.id.img_qqLogin:
			mQQLogin.setEnabled(false);
			// QQ and WeChat check that the app is installed and re-enable their button if it is
			// missing. Weibo starts authorization without this check.
			if(UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ))
			{
				thirdType = "3";
				UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ,umAuthListener);
			}else
			{
				Toast.makeText(getActivity(), "您尚未安装QQ，请安装后使用", Toast.LENGTH_SHORT).show();
				mQQLogin.setEnabled(true);
			}
			break;
		case R.id.img_wxLogin:
			mWxLogin.setEnabled(false);
			if(UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN))
			{
				thirdType = "2";
				UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN,umAuthListener);
			}else
			{
				Toast.makeText(getActivity(), "您尚未安装微信，请安装后使用", Toast.LENGTH_SHORT).show();
				mWxLogin.setEnabled(true);
			}

			break;
		case R.id.img_wbLogin:
			mWbLogin.setEnabled(false);
			thirdType = "4";
			UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA,umAuthListener);
			break;
		case R.id.tv_getCode:
			getCode();
			break;
			
		case R.id.tv_username:
			// Opens LoginView first and then finishes this view, so the switch replaces the
			// screen.
			UIFrame.startBaseView(new UIFrameIntent(SmsLoginView.class, LoginView.class));
			finished(SmsLoginView.class);
			break;

		}
	}/**
	 * 支付宝授权
	 */
	public void authV2() {
		// Runs AuthTask.authV2 on a new thread because the call waits for the authorization
		// result. The result map goes back through mHandler tagged with SDK_AUTH_FLAG.
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask(getActivity());
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(code, true);

				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	private void getAliPay() {
	}

	private void getCode() {
		mEdt_User.getText().toString();
	}

	private void login(String userName, String phone) {
	}

	@Override
	public void receiveMsgPresenter(android.os.Message msg) {
		String requestId = msg.getData().getString("presenter to ui");
		DialogUtils.DismissProgressDialog(getActivity());
		ZFrameLog.d("--receiveMsgPresenter--value: " + requestId);
	}

	private void receiveLoginMessage(android.os.Message msg) {
	}

	/**
	 * 开启定时器验证码计时
	 */
	private void addSendSmsTimer() {
		// Cancels any earlier timer first, so two tasks never decrement count at the same time.
		resetTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				count--;
				android.os.Message message = new android.os.Message();
				message.what = 1001;
				message.obj = count;
				mCountHandler.sendMessage(message);
			}
		};

		// Delay 0 and a 1000 ms period: the first tick fires at once and 60 ticks bring count to
		// 0.
		timer.schedule(task, 0, 1000);
	}

	// 重置定时器
	private void resetTimer() {
		// timer is null until the first countdown starts.
		if (timer != null) {
			timer.cancel();
		}
		count = 60;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // UMShareAPI needs this forwarding to deliver the third-party result to umAuthListener.
	    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * auth callback interface
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    //授权开始的回调
	    }
	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    // "男" maps to "0" and "女" to "1". Any other value, null included, is passed through
	    // unchanged.
	    String gender = data.get("gender");
	    if("男".equals(gender)){
	    	gender = "0";
	    }else if("女".equals(gender)){
	    	gender = "1";
	    }
	    String headUrl = data.get("profile_image_url");
	    String thirdId = data.get("uid");
	    String nick = data.get("name");
	    String provinceName = data.get("province");
	    // The auth code is empty for these platforms; only the Alipay path supplies one.
	    getAuthLogin(thirdType, gender, headUrl, "", thirdId, nick, provinceName);
	    }
	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	    //授权失败
	    	mQQLogin.setEnabled(true);
	    	mWxLogin.setEnabled(true);
	    	mWbLogin.setEnabled(true);
	    	Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
	    }
	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	    //授权取消的回调
	    	mQQLogin.setEnabled(true);
	    	mWxLogin.setEnabled(true);
	    	mWbLogin.setEnabled(true);
	    	Toast.makeText(getActivity(), "取消授权", Toast.LENGTH_SHORT).show();
	    }
	};

	private void getAuthLogin(String type, String gender, String headUrl,
			String authCode, String thirdId, String nick,
			String provinceName) {
	}
}
