/*
 * Hosts an H5 page in a WebView screen. onCreate reads a title, share text, a key and a url from
 * the launching intent, configures the WebView, and then loads the page; the key can swap the
 * intent's url for a configured one that carries a user id or access token. Page progress hides a
 * GIF overlay, the first main-frame load error swaps in a bundled error page, and payment-scheme
 * links are handed to other apps. File inputs in the page open a camera-or-gallery dialog, and the
 * WebView's pending upload callback is kept in a field until onActivityResult, a dialog cancel or
 * a key press resolves it. Back handling walks the WebView history before closing, except on dog
 * add and edit pages.
 */
package com.draririx.k9app.ui.BaseViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.utils.UMShare;
import com.draririx.k9app.views.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen view bound to the h5 webview layout. It is also the IView of a LoginPresenterOk
 * presenter, and it handles the title back button click.
 */
@ContentViewId(R.layout.activity_h5_webview1)
@ParentActivity("com.draririx.k9app.ui.activities.AdminStructAcivity")
public class LoadWebView extends EspBaseView implements IView, View.OnClickListener {
    private WebView mWebView;
    /**
     * Key from the intent. A null key or a value such as "2001" or "2003" steers the cache mode,
     * the url chosen in loadWebViewH5Url, and whether the hardware back key opens
     * FunctionActivity.
     */
    private String mKey = "";
    private String mUrl = "";
    private String mDogId = null;
    private SharedCache mCacheHelper = null;
    private TextView mTitleTv = null;
    private String mTitle = "";
    private String mShareTitle = null;
    private String mShareContent = null;
    private IPresenter mPresenter = null;
    private UMShare mUMShare = null;
    /**
     * Request code shared by both chooser intents; onActivityResult treats only results with this
     * code as upload results.
     */
    public final int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Pending callback from onShowFileChooser. It must be resolved, with uris or null, and then
     * cleared so the page's next file input can open a chooser again.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Single-Uri callback from the openFileChooser overloads, resolved and cleared by the same
     * paths as mUploadMessage5.
     */
    private ValueCallback<Uri> mUploadMessage;
    private Uri imageUri;
    private ImageView mProgress;
    private LinearLayout mProgressLayout;
    /**
     * True until the first main-frame load error. Once it turns false, no further error-page loads
     * happen and the title back button closes the view instead of going back.
     */
    private boolean flag=true;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {
        super.onCreate(view, savedInstanceState);
        setStatusPadding(view);
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mWebView = (WebView) view.findViewById(R.id.wb_news);
        mProgress = (ImageView) view.findViewById(R.id.pw_recharge);
        mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        view.findViewById(R.id.title_goback).setOnClickListener(this);
        view.findViewById(R.id.title_right_iv).setVisibility(View.VISIBLE);
        mTitleTv = (TextView) view.findViewById(R.id.title_text);
        ImageView shareIcon = (ImageView) view.findViewById(R.id.title_iamgeview);
        shareIcon.setBackgroundResource(R.mipmap.shareblack);
        // Intent extras are read before initWebViwAttribute because the cache mode and the url
        // loaded there depend on mKey and mUrl.
        Intent intent = getActivity().getIntent();
        mShareTitle = intent.getStringExtra("SHARE_TITLE");
        mShareContent = intent.getStringExtra("SHARE_CONTENT");
        mTitle = intent.getStringExtra("TITLE");
        mKey = intent.getStringExtra("KEY");
        mUrl = intent.getStringExtra("url");
        // The share icon appears only for a non-empty share title.
        if (mShareTitle != null && mShareTitle.length() >= 1) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        mTitleTv.setText(mTitle);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUMShare is created in loadWebViewH5Url. A title containing neither "资讯" nor
                // "百科" leaves the click without effect.
                if (mUMShare != null) {
                    if (mTitle != null && mTitle.contains("资讯")) {
                        mUMShare.shareOpen(getActivity(), "info_share");
                    } else if (mTitle != null && mTitle.contains("百科")) {
                        mUMShare.shareOpen(getActivity(), "enc_share");
                    }
                }
            }
        });
        initWebViwAttribute();
        // The GIF overlay stays visible until the page reports progress 100 or finishes loading.
        Glide.with(getActivity()).asGif().load("file:///android_asset/loading.gif").into(mProgress);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the content down by the status bar height unless this class's name matches
     * AdminStructAcivity.mClassName.
     */
    private void setStatusPadding(View headerView) {
        if (!this.getClass().getName().equals(AdminStructAcivity.mClassName)) {
            headerView.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    /**
     * Configures settings, clients and the JS bridge, then loads the page last so the clients are
     * in place for the first request.
     */
    private void initWebViwAttribute() {
        mWebView.clearHistory();
        final WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Keys "2001" and "2003" bypass the cache, so those pages, whose urls carry a member id or
        // token, are fetched from the network each time.
        if (mKey != null && (mKey.equals("2003") || mKey.equals("2001"))) {
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭WebView中缓存
        } else {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        ws.setAllowFileAccess(true);// 设置可以访问文件
        ws.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        ws.setLoadsImagesAutomatically(true);// 支持自动加载图片
        ws.setDefaultTextEncodingName("utf-8");//设置编码格式
        ws.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes getJsInterface's object to page scripts as window.android, for example
        // android.showJsToast('saved').
        mWebView.addJavascriptInterface(getJsInterface(), "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true takes ownership of filePathCallback. It is held until
                // onActivityResult, the dialog cancel handler or onKeyDown hands it a result.
                mUploadMessage5 = filePathCallback;
                showOptions();
                return true;
            }

            // These three overloads carry no @Override; each uses the single-Uri callback form,
            // stores it in mUploadMessage and opens the same dialog.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                showOptions();
            }


        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay even when progress never reported exactly 100.
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the top-level document counts, and only once. After the
                // bundled error page is loaded, flag stays false, so a failing error page cannot
                // loop.
                if(flag && request.isForMainFrame()){
                    flag=false;
                    mWebView.loadUrl("file:///android_asset/testerror.html");

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // alipays: and alipay-prefixed urls go to an external app; returning true keeps
                // the WebView from loading them itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getActivity()).setCancelable(false)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Uri alipayUrl =
                                                        Uri.parse("https://d.alipay.com");
                                                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                                currentViewDestory();
                                            }

                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                currentViewDestory();
                                            }
                                        }).show();
                    }
                    return true;
                } else {
                    if (url.contains("wx")) {
                        if (url.startsWith("weixin://wap/pay")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ZFrameLog.d("no activity for url: " + url);
                            }
                        } else {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://www.shop.example/");
                            view.loadUrl(url, extraHeaders);

                        }
                        return true;
                    }
                    // Returning false lets the WebView load every other url normally.
                    return false;
                }
            }

        });
        loadWebViewH5Url();

    }

    /**
     * Offers camera at index 0 or gallery at index 1. The chosen intent's result returns through
     * onActivityResult under FILECHOOSER_RESULTCODE.
     */
    public void showOptions() {
        List<String> mList = new ArrayList<>();
        mList.add("拍照");
        mList.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        getActivity().startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
                        break;

                    case 1:
                        getActivity().startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
                        break;
                    default:
                        break;
                }

            }
        }, mList);

    }

    /**
     * Builds the selection dialog with a cancel handler that resolves any pending upload callback
     * with null, releasing the page's file input. The dialog is not shown while the activity is
     * finishing, though it is still returned.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, list);
        dialog.setmCancelListener(new SelectDialog.SelectDialogCancelListener() {
            @Override
            public void onCancelClick(View v) {
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;

    }

    /**
     * Delivers picked uris to whichever callback is pending. uris must hold at least one element,
     * and when uris[0] is null nothing is delivered and the callbacks stay pending for the second
     * block of onActivityResult.
     */
    public void update(Uri[] uris) {
        if (mUploadMessage5 != null && uris[0] != null) {
            mUploadMessage5.onReceiveValue(uris);
            mUploadMessage5 = null;
        }
        if (mUploadMessage != null && uris[0] != null) {
            mUploadMessage.onReceiveValue(uris[0]);
            mUploadMessage = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful result with data. Gallery picks carry a uri in getData, and camera captures
        // carry a thumbnail bitmap under the "data" extra.
        if (requestCode == FILECHOOSER_RESULTCODE && intent != null && resultCode == Activity.RESULT_OK) {
            Uri[] results = new Uri[]{intent.getData()};
            if (results[0] == null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Bitmap photo = (Bitmap) extras.get("data"); //获取相机返回的数据，并转换为Bitmap图片格式
                    // The thumbnail is stored in the media store and its returned uri is sent to
                    // the page. A null path leaves results[0] null, so update delivers nothing.
                    String imagePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, null, null);
                    imageUri = imagePath != null ? Uri.parse(imagePath) : null;
                    results[0] = imageUri;//这里获取当前拍摄照片的URI
                    update(results);
                }
            } else {
                update(results);
            }

        }
        // Resolves whatever is still pending with null. After a successful update both callbacks
        // are already null and nothing happens, while a cancel (intent null) or a missing uri ends
        // here; a cancelled camera, for example, gives mUploadMessage5.onReceiveValue(null). The
        // OR also lets a cancelled result for any other request code release a pending callback.
        if (requestCode == FILECHOOSER_RESULTCODE || resultCode == Activity.RESULT_CANCELED) {
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }

    }

    /**
     * Gallery picker limited to images; its pick comes back through getData in onActivityResult.
     */
    private Intent createDefaultOpenableIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }


    /**
     * Camera capture with no output uri, so the result arrives as a bitmap in the "data" extra
     * that onActivityResult stores.
     */
    private Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        return intent;
    }


    @Override
    public void receivePresentPro(IPresenter[] pPresenter, XmlNode[] pNode) {

    }

    /**
     * Presenter messages only close the progress dialog.
     */
    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String error = bundle.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                // Dog add and edit pages close the view directly. Otherwise the WebView steps back
                // while it has history and no load error has happened; failing that, the view
                // closes.
                mWebView.copyBackForwardList();
                String url = mWebView.getUrl();
                if (url != null && (url.contains("/mobile/AddDog") || url.contains("/mobile/EditDog"))) {
                    finished(LoadWebView.class);
                } else if (mWebView.canGoBack()&&flag) {
                    mWebView.goBack();
                } else {
                     finished(LoadWebView.class);
                }
                break;
        }
    }


    protected Object getJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void goBack(final String msg) {
                // With a non-empty msg, the toast and finished run on the UI thread. The activity
                // itself is finished right after posting, whatever msg holds.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                            finished(LoadWebView.class);

                        }
                    }
                });
                getActivity().finish();

            }

            @JavascriptInterface
            public void showJsToast(final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
        };
    }

    /**
     * Resolves mUrl from mKey and loads it. "2001" and "2003" replace the intent url with the
     * configured H5 url plus a cached member id or access token appended as text; for "2001" with
     * user_id 42 the result is getH5WebURL("2001") followed by "memberId=42". Any other key, a
     * one-character key or null keeps the intent's "url" extra. The share helper is built here so
     * that sharing uses the resolved url.
     */
    private void loadWebViewH5Url() {
        if (mKey != null && mKey.length() > 1) {
            switch (mKey) {
                case "2000":
                    break;
                case "2001":
                    mUrl = ConfigFile.getInstance().getH5WebURL(mKey);
                    mUrl = mUrl + "memberId=" + mCacheHelper.getCacheString("user_id");
                    break;
                case "2002":
                    break;
                case "2003":
                    mUrl = ConfigFile.getInstance().getH5WebURL(mKey);
                    mUrl = mUrl + "token=" + mCacheHelper.getCacheString("access_token");
                    break;
            }
        }
        ZFrameLog.d("loadwebview url= : " + mUrl);
        mUMShare = new UMShare(getActivity(), mShareTitle, mShareContent, mUrl);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key press first resolves pending upload callbacks with null, so a file input waiting
        // for a result is released before back handling.
        if (mUploadMessage5 != null) {
            mUploadMessage5.onReceiveValue(null);
            mUploadMessage5 = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        // Back always consumes the event. Dog add and edit pages close, otherwise the WebView
        // history is walked, and at its start a null mKey opens FunctionActivity instead of
        // closing. Unlike the title button, flag is not checked here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = mWebView.getUrl();
            if (url != null && (url.contains("/mobile/AddDog") || url.contains("/mobile/EditDog"))) {
                finished(LoadWebView.class);
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (mKey == null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FunctionActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    finished(LoadWebView.class);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts finished to the UI thread; both buttons of the missing-app dialog use it.
     */
    private void currentViewDestory() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finished(LoadWebView.class);
            }
        });
    }

    /**
     * Clearing history here means that after the screen returns, back no longer steps to pages
     * seen before it was stopped.
     */
    @Override
    public void onStop() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }
}
