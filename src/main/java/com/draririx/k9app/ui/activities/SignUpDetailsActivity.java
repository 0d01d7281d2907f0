/*
 * Shows the detail screen for one event sign-up, with a header filled by an asynchronous presenter
 * request and a body rendered by a web page. On creation it reads the sn and type extras and
 * registers a MinePresenter. It then sends the detail request and loads the page built from sn and
 * the cached access token. The presenter answers through receiveMsgPresenter, which matches the
 * request id set in getSignUpDetails and fills the time, address and poster views. Back
 * navigation, from the title button or the Back key, uses the type extra to choose between
 * finishing and opening FunctionActivity.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqSignUpDetailsOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;

/**
 * @description 活动报名详情
 */
public class SignUpDetailsActivity extends EspBaseActivity implements View.OnClickListener, IView {
    private View iv_back;//返回
    private ImageView iv_event;//事件背景
    private TextView tv_time;//时间
    private TextView tv_addr;//地址
    private TextView tv_sign_up;//报名
    private WebView mWebView;
    private String url;
    private IPresenter mPresenter = null;
    /**
     * The empty strings are only initial values; onCreate replaces both with the intent extras,
     * which are null when an extra is absent.
     */
    private String sn = "";
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_details);
        // The presenter must exist before initView runs, because initView sends the detail request
        // through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        sn = getIntent().getStringExtra("sn");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.title_goback);
        iv_event = findViewById(R.id.iv_event);
        tv_time = findViewById(R.id.tv_time);
        tv_addr = findViewById(R.id.tv_addr);
        tv_sign_up = findViewById(R.id.tv_finish);
        mWebView = findViewById(R.id.webView);
        iv_back.setOnClickListener(this);
        // The page gets sn and the cached access_token as query parameters; by string
        // concatenation a null value becomes the literal text null, e.g. "?sn=null&token=...".
        url = ConfigFile.getInstance().getH5WebURL("6011") + "?sn=" + sn + "&token=" + mCacheHelper.getCacheString("access_token");
        getSignUpDetails();
        getWebs();
    }

    private void getSignUpDetails() {
        //获取用户当前报名的活动详情
        ReqSignUpDetailsOk bean = new ReqSignUpDetailsOk();
        // This id comes back under the "presenter to ui" key and is the only case
        // receiveMsgPresenter handles, so the two strings must stay equal.
        bean.requestId = "sign_up_details_1000";
        bean.sn = sn;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Configures the WebView and then loads url, so initView must build url before calling this.
     */
    private void getWebs() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适应webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false); //是否支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        webSettings.setDomStorageEnabled(true); //这个是对DomStorage的支持
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                // For type "03" a FunctionActivity is started with page "0" and this screen is not
                // finished; any other type, null included, just closes it.
                if ("03".equals(type)) {
                    Intent intent = new Intent(this, FunctionActivity.class);
                    intent.putExtra("page", "0");
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The bundle must carry this key, since switching on a null String throws a
        // NullPointerException.
        switch (message.getData().getString("presenter to ui")) {
            case "sign_up_details_1000":
                ReqSignUpDetailsOk bean = (ReqSignUpDetailsOk) message.obj;
                if (bean.response.isSuccess()) {
                    //刷新数据
                    runOnUiThread(() -> {
                        // The period is shown only when both dates exist, joined by 至, so start A
                        // and end B read "A至B"; otherwise the layout's text stays.
                        if (bean.response.getContent().getStartDate() != null && bean.response.getContent().getEndDate() != null) {
                            tv_time.setText(bean.response.getContent().getStartDate() + "至" + bean.response.getContent().getEndDate());
                        }
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.icon_banner)
                                .fallback(R.mipmap.icon_banner)
                                .error(R.mipmap.icon_banner);
                        // The poster path is appended to the base URL; the banner icon covers
                        // loading, null and failed images.
                        Glide.with(SignUpDetailsActivity.this).load(ConfigFile.getInstance().getURL() + bean.response.getContent().getPoster()).apply(options).into(iv_event);
                        tv_addr.setText(bean.response.getContent().getLocation());
                    });
                    // The finish button is shown only for status 2 and hidden for any other value;
                    // this runs on the calling thread, not inside the posted block.
                    if (bean.response.getContent().getCompetitionStatus() == 2) {
                        tv_sign_up.setVisibility(View.VISIBLE);
                    } else {
                        tv_sign_up.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    //监听Back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key gets the type-based navigation; every key, Back included, is still
        // passed to the superclass handler afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("03".equals(type)) {
                Intent intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("page", "0");
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No work is done on this callback.
     */
    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
