/*
 * Shows a web page whose URL, title, cache key and share text arrive as intent extras, with a GIF
 * loading overlay that hides once the page finishes. onCreate reads the extras and wires the title
 * bar, then calls initWebViwAttribute, which configures the WebView settings and client and then
 * calls loadWebViewH5Url. That method creates the UMShare helper from the share fields before
 * loading the URL, and the share button relies on that helper. Both the title-bar back button and
 * the hardware back key open FunctionActivity and finish this screen, so web history is never
 * walked back.
 */
package com.draririx.k9app.ui.loadwebview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.bumptech.glide.Glide;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.utils.UMShare;

/**
 * 加载H5网页的页面，返回时跳转到功能主页
 */

public class PushLoadWebViewActivity extends EspBaseActivity implements View.OnClickListener {

    private WebView mWebView;

    private LinearLayout mProgressLayout;
    private ImageView mProgress;
    private String mKey = "";
    private String mUrl = "";

    private String mDogId = null;

    private SharedCache mCacheHelper = null;
    private TextView mTitleTv = null;//标题
    private String mTitle = "";

    private String mShareTitle = null;//分享时，标题
    private String mShareContent = null;//分享内容

    private UMShare mUMShare = null;

    public final int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Pending file-chooser callbacks; onKeyDown answers any one still set with null and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;
    private Uri imageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_webview1);
        mCacheHelper = SharedCache.getInstance(this);

        mWebView = findViewById(R.id.wb_news);
        mProgress = findViewById(R.id.pw_recharge);
        mProgressLayout = findViewById(R.id.progress_layout);

        findViewById(R.id.title_goback).setOnClickListener(this);

        findViewById(R.id.title_right_iv).setVisibility(View.VISIBLE);

        mTitleTv = (TextView) findViewById(R.id.title_text);
        ImageView shareIv = (ImageView) findViewById(R.id.title_iamgeview);
        shareIv.setBackgroundResource(R.mipmap.shareblack);

        Intent intent = getIntent();
        mShareTitle = intent.getStringExtra("SHARE_TITLE");
        mShareContent = intent.getStringExtra("SHARE_CONTENT");
        mTitle = intent.getStringExtra("TITLE");
        mKey = intent.getStringExtra("key");
        mUrl = intent.getStringExtra("url");

        // The share icon appears only for a non-empty SHARE_TITLE extra; a missing or empty extra
        // hides it.
        if(mShareTitle != null && mShareTitle.length() >= 1) {
            shareIv.setVisibility(View.VISIBLE);
        } else {
            shareIv.setVisibility(View.GONE);
        }

        mTitleTv.setText(mTitle);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mUMShare is created in loadWebViewH5Url, which runs inside initWebViwAttribute
                // before any click can arrive; the mTitle check blocks sharing when the TITLE
                // extra was absent.
                if(mUMShare != null && mTitle != null ) {
                    mUMShare.shareOpen(PushLoadWebViewActivity.this);
                }
            }
        });
        initWebViwAttribute();

        // The overlay is shown here, after the load has already been started, and the client's
        // onPageFinished hides it again.
        Glide.with(this).asGif().load("file:///android_asset/loading.gif").into(mProgress);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds top padding equal to ECK9App.mStatusBarHeight unless the runtime class name equals
     * AdminStructAcivity.mClassName.
     */
    private void setStatusPadding(View view) {
        if (!(getClass().getName()).equals(AdminStructAcivity.mClassName)) {
            // status bar height
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    private void initWebViwAttribute() {
        mWebView.clearHistory();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适应webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Keys "2003" and "2001" bypass the cache. Any other key, including a missing one, keeps
        // LOAD_DEFAULT, so the assignment just above only matters as a fallback.
        if(mKey != null && (mKey.equals("2003") || mKey.equals("2001"))) {
            //不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 只在第一次出错时加载本地错误页
                if(mShowErrorPage && request.isForMainFrame()) {
                    mShowErrorPage = false;
                    mWebView.loadUrl("file:///android_asset/testerror.html");
                }
            }
        });
        loadWebViewH5Url();
    }

    /**
     * Starts true so the first main-frame error is handled; it is never set back to true.
     */
    private boolean mShowErrorPage = true;

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.title_goback:
                startActivity(new Intent(this, FunctionActivity.class));
                finish();
                break;
        }
    }

    private void loadWebViewH5Url() {
        ZFrameLog.d("loadwebview url= : " +mUrl);
        // The share helper gets the same URL that is loaded, so a shared link points at this page.
        mUMShare = new UMShare(this, mShareTitle, mShareContent, mUrl);
        mWebView.loadUrl(mUrl);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These run for every key press, not only back, so any key cancels a pending file
        // selection.
        if (mUploadMessage5 != null) {
            mUploadMessage5.onReceiveValue(null);
            mUploadMessage5 = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        // Back always leaves for FunctionActivity instead of calling WebView goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            startActivity(new Intent(this, FunctionActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
