/*
 * Full-screen web page host: onCreate reads the "url" and "TITLE" extras, configures the WebView,
 * shows a GIF spinner and loads whatever getLoadUrl returns. The WebChromeClient and WebViewClient
 * hide the spinner and fill the title bar from the page. handlePayUrl diverts payment links to
 * other apps or reloads them with a Referer header. Pages can call the JsObject methods through
 * the "android" bridge. Subclasses can change the address through getLoadUrl and the bridge
 * through getJsInterface; onCreate calls both, so they must not depend on state set later.
 */
package com.draririx.k9app.ui.loadwebview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.ui.EspBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载H5网页（轮播图等外部链接），extras: key, url, TITLE(可无，取网页标题)
 */
public class H5WebviewActivity extends EspBaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate and released in onDestroy; the subclass reads it through the back
     * handling inherited from this class.
     */
    protected WebView mWebView;
    protected TextView mTitleTv;
    /**
     * Spinner overlay, made visible just before loading and hidden by either client callback,
     * whichever fires first.
     */
    private LinearLayout mProgressLayout;
    /**
     * Raw "url" extra; getLoadUrl returns it unchanged here, and subclasses build the final
     * address from it.
     */
    protected String mUrl;
    protected String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_webview1);
        mWebView = (WebView) findViewById(R.id.wb_news);
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        ImageView progress = (ImageView) findViewById(R.id.pw_recharge);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        findViewById(R.id.title_iamgeview).setVisibility(View.GONE);
        mTitleTv = (TextView) findViewById(R.id.title_text);

        mUrl = getIntent().getStringExtra("url");
        // May be null or empty, and then onReceivedTitle may replace the title bar text with the
        // page's own title.
        mTitle = getIntent().getStringExtra("TITLE");
        mTitleTv.setText(mTitle);

        // Settings, the JS bridge and both clients are installed before loadUrl, so the first page
        // already sees window.android and its links go through handlePayUrl.
        initWebView();
        Glide.with(this).asGif().load("file:///android_asset/loading.gif").into(progress);
        mProgressLayout.setVisibility(View.VISIBLE);
        // Overridable hook; the subclass appends a token here, so only the returned value is
        // logged and loaded, not mUrl.
        String url = getLoadUrl();
        ZFrameLog.d("h5 url= : " + url);
        mWebView.loadUrl(url);
    }

    /**
     * 要加载的地址
     */
    protected String getLoadUrl() {
        return mUrl;
    }

    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        // JavaScript and DOM storage are needed by the pages that call the bridge; caching is off,
        // so every load fetches fresh content.
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        // Mixed-content mode exists only from API 21, hence the version check; compatibility mode
        // lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Pages reach the returned object as window.android; any method annotated with
        // @JavascriptInterface on it becomes callable from JS.
        mWebView.addJavascriptInterface(getJsInterface(), "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress reaching 100 hides the spinner even if onPageFinished has not yet
                // fired.
                if (newProgress == 100) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 没有传标题时显示网页标题
                if (TextUtils.isEmpty(mTitle) && title != null && !title.startsWith("http")) {
                    mTitleTv.setText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the address itself; false lets it
                // navigate normally.
                return handlePayUrl(view, url);
            }
        });
    }

    /**
     * 支付宝、微信H5支付交给对应的App
     */
    private boolean handlePayUrl(WebView view, String url) {
        // Any address starting with "alipay" is handed to the system; if no app can open it,
        // startActivity throws and a dialog offers a download page.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", (dialog, which) ->
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com"))))
                        .setNegativeButton("取消", null).show();
            }
            // The link is consumed even when opening it failed, so the WebView never tries to
            // render a non-http scheme.
            return true;
        }
        if (url.startsWith("weixin://wap/pay")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                showToast("未检测到微信客户端");
            }
            return true;
        }
        // Payment pages on this host are reloaded in the same WebView with a Referer of the
        // configured H5 base plus "/", instead of being followed directly.
        if (url.contains("wx.tenpay.com")) {
            // 微信H5支付需要商户域名作为Referer
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", ConfigFile.getInstance().getH5URL() + "/");
            view.loadUrl(url, headers);
            return true;
        }
        // All other addresses are left to the WebView.
        return false;
    }

    /**
     * Overridden by subclasses to expose extra bridge methods; it is called from initWebView
     * during onCreate.
     */
    protected Object getJsInterface() {
        return new JsObject();
    }

    /**
     * Bridge methods run on a WebView background thread, so each one posts its UI work to the main
     * thread with runOnUiThread.
     */
    public class JsObject {
        @JavascriptInterface
        public void goBack(final String msg) {
            // An empty or null message just closes the page; otherwise a toast is shown first.
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
                finish();
            });
        }

        @JavascriptInterface
        public void showJsToast(final String msg) {
            runOnUiThread(() -> {
                Toast toast = Toast.makeText(H5WebviewActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_goback) {
            goBackOrFinish();
        }
    }

    /**
     * Shared by the title-bar back button and the hardware back key: it steps back through page
     * history first and closes only when no history is left.
     */
    private void goBackOrFinish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default handler never finishes the activity
        // while the page still has history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are freed while the
        // activity is still alive.
        mWebView.destroy();
        super.onDestroy();
    }
}
