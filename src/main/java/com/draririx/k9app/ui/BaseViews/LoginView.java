/*
 * Runs a login screen that offers password login, navigation to register, forgot-password and SMS
 * sub-views, and third-party sign-in through UMShareAPI (WeChat, Weibo, QQ) or the Alipay
 * AuthTask. onCreate wires the widgets and pre-fills the user field from SharedCache, and onClick
 * dispatches every tap. Each server request is a Message tagged with a requestId and sent through
 * LoginPresenterOk; replies come back to receiveMsgPresenter, which switches on the same tag.
 * thirdType is set on a provider click and read later when the auth-login request is built, and
 * code is filled from the alipay_1000 reply and consumed by authV2. Third-party buttons are
 * disabled on tap and re-enabled on failure, cancel or error.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.AuthResult;
import com.draririx.k9app.beans.ReqAliPayOk;
import com.draririx.k9app.beans.ReqAuthLoginOk;
import com.draririx.k9app.beans.ReqLoginOk;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.ForumLogingActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.loadwebview.BaseWebViewActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.fragment.MineCenterFragment;
import com.draririx.k9app.utils.UmengHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The host activity is named by a fully qualified string, so the compiler does not check it
 * against the LoginActivity class.
 */
@ContentViewId(value = R.layout.activity_login)
@ParentActivity(value = "com.draririx.k9app.ui.activities.LoginActivity")
public class LoginView extends EspBaseView implements View.OnClickListener, IView {
    /**
     * The Message.what tag for the Alipay result that the authV2 worker thread hands to mHandler;
     * it is the only case handleMessage acts on.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private ImageView mBack, mDel, mCheckPw, mQQLogin, mWxLogin, mWbLogin, mAliPayLogin;
    private EditText mEdt_User, mEdt_Pw;
    private Button mBtn_Login;
    private TextView mTv_Register, mTv_ForgetPw, mTv_Message;
    /**
     * Read from the launching intent's "flag" extra, defaulting to false; when true, the back
     * button starts FunctionActivity before finishing.
     */
    private boolean flag;
    private CheckBox check_norm;


    /**
     * Created in onCreate and set to null in onStop; each request method recreates it when null,
     * so requests sent after onStop still have a presenter.
     */
    private IPresenter mOkPresenter = null;

    private SharedCache mCacheHelper = null;

    /**
     * Only its parity matters: even means the password is currently masked and the next tap
     * reveals it. Example: 0 reveals and becomes 1, then 1 masks and becomes 2.
     */
    int pwToggleCount = 0;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {
        //统计
        MobclickAgent.onEvent(getActivity(), "001");
        setStatusPadding(view);
        Intent intent = getActivity().getIntent();
        flag = intent.getBooleanExtra("flag", false);
        mOkPresenter = PresenterManager.applyProtocolPresenter((IView) this, LoginPresenterOk.class);
        mCacheHelper = SharedCache.getInstance(getActivity());

        mEdt_User = view.findViewById(R.id.edt_user);
        mEdt_Pw = view.findViewById(R.id.edt_pw);
        // Each field gets its own listener instance, but both recompute the button background from
        // the contents of both fields.
        mEdt_Pw.addTextChangedListener(new TextInputListener());
        mEdt_User.addTextChangedListener(new TextInputListener());
        check_norm = view.findViewById(R.id.check_norm);

        mDel = view.findViewById(R.id.del);
        mBack = view.findViewById(R.id.img_back);
        mCheckPw = view.findViewById(R.id.check_psw);
        mQQLogin = view.findViewById(R.id.img_qqLogin);
        mWxLogin = view.findViewById(R.id.img_wxLogin);
        mWbLogin = view.findViewById(R.id.img_wbLogin);
        mAliPayLogin = view.findViewById(R.id.img_alipay);
        mBtn_Login = view.findViewById(R.id.btn_login);
        mTv_Register = view.findViewById(R.id.tv_register);
        mTv_ForgetPw = view.findViewById(R.id.tv_forget_pw);
        mTv_Message = view.findViewById(R.id.tv_message);
        // this::onClick behaves the same as passing this, as the other listeners below do.
        check_norm.setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_norm2).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_norm).setOnClickListener(this::onClick);
        view.findViewById(R.id.image_other).setOnClickListener(this::onClick);

        mBack.setOnClickListener(this);
        mDel.setOnClickListener(this);
        mCheckPw.setOnClickListener(this);
        mBtn_Login.setOnClickListener(this);
        mTv_ForgetPw.setOnClickListener(this);
        mTv_Register.setOnClickListener(this);
        mTv_Message.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        mWxLogin.setOnClickListener(this);
        mWbLogin.setOnClickListener(this);
        mAliPayLogin.setOnClickListener(this);

        // Prefers the cached "user_mobile"; "user_input_login" is what login() writes on every
        // attempt, so it holds the last typed account.
        String mobile = mCacheHelper.getCacheString("user_mobile");

        //设置输入框的最后一次登录的手机号码
        if (mobile != null && mobile.length() >= 1) {
            mEdt_User.setText(mobile);
        } else {
            mEdt_User.setText(mCacheHelper.getCacheString("user_input_login"));
        }

    }

    private void setStatusPadding(View view) {
        // Compares this view's class name with LoginActivity.mClassName and adds top padding equal
        // to the status bar height only when they differ.
        if (!getClass().getName().equals(LoginActivity.mClassName))
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                mEdt_Pw.setText("");
                break;
            case R.id.img_back:
                // When launched with flag true, FunctionActivity is opened first so there is a
                // screen to return to after finish().
                if ((flag)) {
                    Intent intent = new Intent(getActivity(), FunctionActivity.class);
                    getActivity().startActivity(intent);
                }
                // Resets the static login marker shared with MineCenterFragment whenever the user
                // backs out.
                MineCenterFragment.isLogin = 0;
                getActivity().finish();
                break;
            case R.id.check_psw:
                if (pwToggleCount %2 == 0) {
                    mEdt_Pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCheckPw.setImageDrawable(getResources().getDrawable(R.mipmap.eye_open));
                    ++pwToggleCount;
                } else {
                    mEdt_Pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCheckPw.setImageDrawable(getResources().getDrawable(R.mipmap.eye_close));
                    ++pwToggleCount;
                }
                break;
            case R.id.btn_login:
                // The agreement checkbox gates login; return skips the rest of onClick, including
                // the empty-field check.
                if (!check_norm.isChecked()) {
                    showToast("请勾选协议");
                    return;
                }
                // Only an exact empty string is rejected, so whitespace passes; this is looser
                // than TextInputListener, where a one-character field keeps the inactive button
                // style but can still log in.
                if (!mEdt_User.getText().toString().equals("") && !mEdt_Pw.getText().toString().equals("")) {
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService("input_method");
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    login(mEdt_User.getText().toString(), mEdt_Pw.getText().toString());
                    //统计
                    MobclickAgent.onEvent(getActivity(), "001");

                } else {
                    showToast("用户名或密码不能为空！");
                }
                break;
            case R.id.tv_register:
                // Sub-views are pushed through UIFrame with LoginView as the source view.
                UIFrame.startBaseView(new UIFrameIntent(LoginView.class, RegisterView.class));
                break;
            case R.id.tv_forget_pw:
                UIFrame.startBaseView(new UIFrameIntent(LoginView.class, ForgetPwdView.class));
                break;
            case R.id.tv_message:
                UIFrame.startBaseView(new UIFrameIntent(LoginView.class, MobileSmsLoginView.class));
                break;
            case R.id.image_other:
                Intent intent2 = new Intent(getActivity(), ForumLogingActivity.class);
                getActivity().startActivity(intent2);
                break;
            // Disabled before the install check so repeated taps cannot start a second
            // authorization; it is re-enabled when the app is missing, in onError or onCancel, or
            // when the auth_1000 reply fails.
            case R.id.img_wxLogin://微信登录
                mWxLogin.setEnabled(false);
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    // thirdType must be set before getPlatformInfo, because onComplete reads it to
                    // build the auth-login request.
                    thirdType = "2";
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);

                }else {
                    showToast("您尚未安装微信，请安装后使用");
                    mWxLogin.setEnabled(true);
                }

                break;
            // Unlike WeChat and QQ, Weibo has no install check and goes straight to
            // getPlatformInfo.
            case R.id.img_wbLogin://微博登录
                mWbLogin.setEnabled(false);
                thirdType = "4";
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umAuthListener);

                break;
            case R.id.img_qqLogin://QQ登录
                mQQLogin.setEnabled(false);
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    thirdType = "3";
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);

                }else {
                    showToast("您尚未安装QQ，请安装后使用");
                    mQQLogin.setEnabled(true);
                }

                break;
            // Uses whatever code currently holds; the button is re-enabled by mHandler on a failed
            // authorization or by a failed auth_1000 reply, not by umAuthListener.
            case R.id.img_alipay://支付宝登录
                mAliPayLogin.setEnabled(false);
                thirdType = "1";
                authV2();
                break;
            // Opens the agreement page with loginType as both the request code and the
            // "requestCode" extra; onActivityResult ticks check_norm when the result code also
            // equals loginType.
            case R.id.tv_norm:

                Intent intent3 = new Intent(getActivity(), BaseWebViewActivity.class);

                intent3.putExtra("TITLE","注册协议");
                intent3.putExtra("requestCode",loginType);

                getActivity(). startActivityForResult(intent3,loginType);

                break;
            case R.id.tv_norm2:

                Intent intent4 = new Intent(getActivity(), BaseWebViewActivity.class);

                intent4.putExtra("TITLE","隐私政策");
                intent4.putExtra("requestCode", loginType);

                getActivity().startActivityForResult(intent4, loginType);

                break;
            // Nothing happens here; the CheckBox toggles its own checked state.
            case R.id.check_norm:


                break;
            default:
                break;
        }
    }

    /**
     * Used as the request code for both web pages and as the result code onActivityResult expects
     * back.
     */
    public static int loginType=1688;
    /**
     * Shared by all providers; tapping another provider before the first callback arrives
     * overwrites it.
     */
    private String thirdType;//1：支付宝、2：微信、3：QQ、4：微博
    /**
     * Holds the parameter string built from the alipay_1000 reply and passed to AuthTask.authV2.
     */
    private String code = "";


    @SuppressWarnings("unused")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // On the Alipay path only the auth code and Alipay user id are sent; sex,
                        // icon, name and province go as empty strings.
                        getAuthLogin(thirdType,"","",authResult.getAuthCode(),authResult.getUser_id(),"","");
                    } else {
                        // 其他状态值则为授权失败
                        mAliPayLogin.setEnabled(true);
                        showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * One listener serves WeChat, Weibo and QQ; thirdType is what tells their results apart.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Missing keys yield null, and those nulls are passed on to getAuthLogin as they are.
            String sex = map.get("gender");
            String icon = map.get("profile_image_url");
            String openId = map.get("uid");
            String name = map.get("name");
            String province = map.get("province");

            // "男" becomes "0" and "女" becomes "1"; any other value, null included, is sent
            // unchanged.
            if ("男".equals(sex)) {
                sex = "0";
            } else if ("女".equals(sex)) {
                sex = "1";
            }
            // The social path sends an empty authCode and uses the platform uid as the third-party
            // user id.
            getAuthLogin(thirdType,sex,icon,"",openId,name,province);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Re-enables the three social buttons; the Alipay button is not touched here.
            mQQLogin.setEnabled(true);
            mWxLogin.setEnabled(true);
            mWbLogin.setEnabled(true);
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mQQLogin.setEnabled(true);
            mWxLogin.setEnabled(true);
            mWbLogin.setEnabled(true);
            showToast("取消授权");
        }
    };
    /**
     * AuthTask.authV2 blocks until the user finishes, so it runs on a new thread and returns its
     * result map to mHandler, which makes the UI changes.
     */
    public void authV2() {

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
    @Override
    public void receiveMsgPresenter(Message msg) {
        // The reply tag matches the requestId set on the request that produced it.
        String value = msg.getData().getString("presenter to ui");

        // The progress dialog is dismissed before dispatch for every reply, so individual branches
        // need not rely on their own dismissal.
        DialogUtils.DismissProgressDialog(getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: " + value);
        switch (value) {
            case "loginok_1000":
                receiveLoginMessage(msg);
                break;
            case "alipay_1000":
                ReqAliPayOk reqAliPayOk = (ReqAliPayOk) msg.obj;
                // Only respStatus "0" updates code; any other status leaves the previous value in
                // place.
                if ("0".equals(reqAliPayOk.response.respStatus)){
                    // Fields are joined as key=value pairs separated by "&" in a fixed order with
                    // sign last, and values are concatenated without encoding.
                    code = "apiname=" + reqAliPayOk.response.apiname + "&"
                            + "app_id=" + reqAliPayOk.response.app_id + "&"
                            + "app_name=" + reqAliPayOk.response.app_name+ "&"
                            + "auth_type=" + reqAliPayOk.response.auth_type + "&"
                            + "biz_type=" + reqAliPayOk.response.biz_type + "&"
                            + "method=" + reqAliPayOk.response.method + "&"
                            + "pid=" + reqAliPayOk.response.pid + "&"
                            + "product_id=" + reqAliPayOk.response.product_id + "&"
                            + "scope=" + reqAliPayOk.response.scope + "&"
                            + "sign_type=" + reqAliPayOk.response.sign_type + "&"
                            + "target_id=" + reqAliPayOk.response.target_id + "&"
                            + "sign=" + reqAliPayOk.response.sign;
                }
                break;
            case "auth_1000":
                receiveAuthLoginMessage(msg);
                break;
            default:
                break;

        }

    }

    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] ui) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded to UMShareAPI first so third-party authorization results reach umAuthListener;
        // the agreement check follows.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        //baseWebView
       if (requestCode==loginType&&resultCode==loginType){
           check_norm.setChecked(true);

       }

    }

    /**
     * 处理登录的返回
     * @param mobileLogin
     */
    private void receiveLoginMessage(Message mobileLogin) {
        ReqLoginOk reqLoginOk = (ReqLoginOk) mobileLogin.obj;

        // Response code 2006 opens OldSetPwdView and marks isLogin, but caches no login status and
        // does not finish this screen.
        switch (reqLoginOk.response.code){

            case 2006:
                UIFrame.startBaseView(new UIFrameIntent(LoginView.class,OldSetPwdView.class));
                UmengHelper.getInstance().setUserAlias();
                MineCenterFragment.isLogin = 1;
                break;
            default:
                // A non-null access token counts as success. memberId and icon are cached through
                // String.valueOf, so a null icon is stored as the text "null".
                if (reqLoginOk.response.getAccess_token() != null) {
                    DialogUtils.DismissProgressDialog(getActivity());
                    mCacheHelper.cacheBoolean("login_status", true);

                    mCacheHelper.cacheString("memberId", String.valueOf(reqLoginOk.response.getUser_info().getMemberId()));
                    mCacheHelper.cacheString("user_icon", String.valueOf(reqLoginOk.response.getUser_info().getIcon()));

                    // Broadcasts "login_refresh" before finish() so other screens can reload with
                    // the new login state.
                    RouteNotify.notifyRefresh("login_refresh");

                    getActivity().finish();
                    UmengHelper.getInstance().setUserAlias();
                    MineCenterFragment.isLogin = 1;
                } else {
                    DialogUtils.DismissProgressDialog(getActivity());
                    // A missing token stores login_status false and shows a failure toast; the
                    // screen stays open for another try.
                    mCacheHelper.cacheBoolean("login_status", false);//定义一个登录的状态
                    showToast("登录失败!");
                }

                break;
        }

    }

    private void receiveAuthLoginMessage(Message message) {
        ReqAuthLoginOk reqAuthLoginOk = (ReqAuthLoginOk) message.obj;

        // resStatus "0" is the success case; anything else shows resMsg from the server.
        if ("0".equals(reqAuthLoginOk.response.resStatus)) {//状态成功

            // With an empty thirdPartyInfoId the user goes straight to FunctionActivity; otherwise
            // BindPhoneView opens with that id in its bundle, and login_status is not cached on
            // that branch.
            if ("".equals(reqAuthLoginOk.response.thirdPartyInfoId)) {//无第三方ID
                    mCacheHelper.cacheBoolean("login_status", true);
                DialogUtils.DismissProgressDialog(getActivity());
                Intent intent = new Intent(getActivity(), FunctionActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }else {
                UIFrameIntent intent = new UIFrameIntent(LoginView.class,BindPhoneView.class);
                Bundle bundle = new Bundle();
                bundle.putString("thirdPartyInfoId",reqAuthLoginOk.response.thirdPartyInfoId);
                intent.setmBundle(bundle);
                UIFrame.startBaseView(intent);
            }

        }else {
            DialogUtils.DismissProgressDialog(getActivity());
            mCacheHelper.cacheBoolean("login_status", false);//定义一个登录的状态
            // On failure all four third-party buttons are re-enabled, covering both the social and
            // Alipay paths.
            showToast(reqAuthLoginOk.response.resMsg);
            mQQLogin.setEnabled(true);
            mWxLogin.setEnabled(true);
            mWbLogin.setEnabled(true);
            mAliPayLogin.setEnabled(true);
        }

    }

    /**
     * Clears the login state and cached token before sending, so a failed or abandoned attempt
     * never leaves an earlier session marked as logged in.
     */
    private void login(String mobile, String pwd) {
        mCacheHelper.cacheBoolean("login_status", false);
        mCacheHelper.cacheClearString("mResp_Token");//清除Token
        // This is the fallback value onCreate uses to pre-fill the user field.
        mCacheHelper.cacheString("user_input_login", mobile);//保存登录的手机号码
        //message请求数据
        ReqLoginOk reqLoginOk = new ReqLoginOk();

        // receiveMsgPresenter uses this tag to route the reply to receiveLoginMessage.
        reqLoginOk.requestId = "loginok_1000";
        reqLoginOk.reqmobile = mobile;
        reqLoginOk.reqpwd = pwd;

        Message msg = getSendMessage(reqLoginOk);
        // Shown before sending and dismissed when receiveMsgPresenter gets the reply.
        DialogUtils.ShowProgressDialog("登录中...", getActivity());//加载对话框
        if (mOkPresenter == null) mOkPresenter = PresenterManager.applyProtocolPresenter((IView) this, LoginPresenterOk.class);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Requests the alipay_1000 parameters whose reply fills code for authV2; no progress dialog is
     * shown for this call.
     */
    private void getAliPay() {
        //message请求数据
        ReqAliPayOk reqAliPayOk = new ReqAliPayOk();
        reqAliPayOk.requestId = "alipay_1000";
        Message msg = getSendMessage(reqAliPayOk);
        if (mOkPresenter == null) mOkPresenter = PresenterManager.applyProtocolPresenter((IView) this, LoginPresenterOk.class);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Shared by the social and Alipay paths; uid becomes thirdUserId and the request is tagged
     * auth_1000 for receiveAuthLoginMessage.
     */
    private void getAuthLogin(String thirdType,String sex,String icon,String authCode,String uid,String name,String province) {
        //message请求数据
        ReqAuthLoginOk reqAuthLoginOk = new ReqAuthLoginOk();
        reqAuthLoginOk.requestId = "auth_1000";
        reqAuthLoginOk.thirdType = thirdType;
        reqAuthLoginOk.thirdUserId = uid;
        reqAuthLoginOk.authCode = authCode;
        reqAuthLoginOk.nickName  = name;
        reqAuthLoginOk.avatar = icon;
        reqAuthLoginOk.sex = sex;
        reqAuthLoginOk.province = province;

        Message msg = getSendMessage(reqAuthLoginOk);
        if (mOkPresenter == null) mOkPresenter = PresenterManager.applyProtocolPresenter((IView) this, LoginPresenterOk.class);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 停止时清除Presenter数据
     */
    @Override
    protected void onStop() {
        // Only an OkBasePresenter is cleared and dropped; any other IPresenter is kept as it is.
        if (mOkPresenter != null) {
            if (mOkPresenter instanceof OkBasePresenter) {
                ((OkBasePresenter) mOkPresenter).onClear();
                mOkPresenter = null;
            }
        }
    }

    /**
     * Changes only the login button's background to show whether both fields look filled; it does
     * not enable or disable the button.
     */
    class TextInputListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields need at least two characters: "ab" and "12" give the active
            // shape_commit_bt02, while "a" in either field gives shape_commit_bt01.
            if (mEdt_User.getText().toString().length()>1
                    &&mEdt_Pw.getText().toString().length()>1){

                mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt02);
            }else {
                mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt01);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
