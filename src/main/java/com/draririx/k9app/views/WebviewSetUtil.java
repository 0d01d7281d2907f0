/*
 * Configures a WebView for script-driven pages, with wide viewport, DOM storage, file access and
 * default caching, and ties an optional ProgressBar to load progress. Loads are cancelled on SSL
 * errors. Call initWebViewSettings after construction; setJSObject exposes an object to page
 * scripts as "jsObject" when both it and the view are non-null.
 */
package com.draririx.k9app.views;

import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.draririx.k9app.appframe.utils.JSObject;

public class WebviewSetUtil {
    private WebView webview;
    private ProgressBar progressBar;
    private JSObject jsobject;

    public WebviewSetUtil(WebView webview, ProgressBar progressBar) {
        this.webview = webview;
        // progressBar may be null; the progress callback checks for this before using it.
        if (progressBar != null) {
            this.progressBar = progressBar;
        }

    }

    public WebView initWebViewSettings() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);//设置内置缩放控件
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setDomStorageEnabled(true);//开启DOM Storage缓存
        // Remote debugging is turned on only when the app is built debuggable, and only on API 19
        // and above, where the call exists.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(
                    (webview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // 处理进度条
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar is hidden at 100 and is never shown again by this class, so later
                    // loads update a hidden bar.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("onPageFinshed");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                System.out.println("onReceivedError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load instead of proceeding past the certificate error.
                handler.cancel();// 证书校验失败时不继续加载
            }
        });
        return webview;
    }

    public void setJSObject(JSObject jsobject) {
        this.jsobject = jsobject;
        if (this.jsobject != null && webview != null) {
            // Scripts reach the object under the name "jsObject". It is added only when both the
            // object and the view are non-null.
            webview.addJavascriptInterface(this.jsobject, "jsObject");
        }
    }
}
