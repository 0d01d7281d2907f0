/*
 * Loads an agreement page chosen by the TITLE extra into a WebView with JavaScript and wide
 * viewport on. When the user taps agree, it returns the caller's requestCode extra, or live_norm,
 * as the result code. Back steps through web history before leaving.
 */
package com.draririx.k9app.ui.loadwebview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.ui.EspBaseActivity;

/**
 * 协议页面（注册协议、隐私政策、直播规范、支付协议），按TITLE加载H5页面；
 * 点击"同意"以调用方的requestCode（没有时为live_norm）作为结果码返回。
 */
public class BaseWebViewActivity extends EspBaseActivity implements View.OnClickListener {

    /** 直播规范页同意后的结果码 */
    public static int live_norm = 1111;

    private WebView mWebView;
    private int mResultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);
        String title = getIntent().getStringExtra("TITLE");
        // Example: started without a requestCode extra, agreeing returns 1111.
        mResultCode = getIntent().getIntExtra("requestCode", live_norm);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.agreement_agree).setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.wb_news);
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getAgreementUrl(title));
    }

    private String getAgreementUrl(String title) {
        String h5 = ConfigFile.getInstance().getH5URL();
        if ("隐私政策".equals(title)) {
            return h5 + "/mobile/PrivacyPolicy";
        } else if ("K9犬网直播规范".equals(title)) {
            return h5 + "/mobile/LiveNorm";
        } else if ("支付协议".equals(title)) {
            return h5 + "/mobile/PayAgreement";
        }
        // Any other title, including a null one, falls back to the registration agreement URL.
        return ConfigFile.getInstance().getRegistPro();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agreement_agree) {
            // Only the code is returned, with no data intent; leaving by the title back button
            // gives the default canceled result.
            setResult(mResultCode);
            finish();
        } else if (id == R.id.title_goback) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is none does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
