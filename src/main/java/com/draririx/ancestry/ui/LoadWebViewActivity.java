/*
 * Hosts an H5 page in a WebView whose address comes either straight from the url extra or, for the
 * keys handled in loadWebViewH5Url, from ConfigFile with a cached token or user id appended.
 * onCreate reads the extras, then initWebViwAttribute configures settings and clients and finally
 * starts the load, so mKey and mDogId must be set before it runs. File inputs in the page go
 * through showOptions to a camera or gallery activity, and onActivityResult hands the picked Uri
 * back through whichever pending callback field is set. Back navigation, from the title button or
 * the hardware key, walks WebView history except on add/edit dog pages, which close at once.
 */
package com.draririx.ancestry.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.widget.SelectDialog;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.UMShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadWebViewActivity extends BaseActivity implements  IView ,View.OnClickListener{

   /**
    * Page selector from the KEY extra; loadWebViewH5Url builds the URL from it and
    * initWebViwAttribute picks the cache mode from it.
    */
   private String mKey = "";
    private String mUrl = "";
    private String mDogId = null;
    private TextView mTitleTv = null;
    private String mTitle = "";
    private IPresenter mPresenter = null;
    private UMShare mUMShare = null;
    private WebView  mWebView;
    /**
     * Pending callback from the legacy openFileChooser overloads; it takes a single Uri and is set
     * to null once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; unlike the legacy one it takes an array of Uris.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Content Uri of the last camera thumbnail saved to MediaStore in onActivityResult.
     */
    private Uri imageUri;

    /**
     * Request code shared by the camera and gallery launches, so onActivityResult handles both
     * replies the same way.
     */
    public final int FILECHOOSER_RESULTCODE = 5173;

    /**
     * Starts true and turns false after the first main-frame load error swaps in the bundled error
     * page, so that page is loaded at most once; onClick also stops going back in history once it
     * is false.
     */
    private boolean flag = true;
    private ImageView mProgress;
    private LinearLayout mProgressLayout;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        setContentView(R.layout.activity_ancestry_h5webview);
        mWebView = (WebView)findViewById(R.id.wb_news);
        mProgress = (ImageView) findViewById(R.id.pw_recharge);

        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        findViewById(R.id.title_goback).setOnClickListener(this);

        findViewById(R.id.title_right_iv).setVisibility(View.VISIBLE);
        mTitleTv  = ((TextView)findViewById(R.id.title_text));
        final ImageView rightImage = findViewById(R.id.title_iamgeview);
        rightImage.setBackgroundResource(R.mipmap.ancestry_shareblack);
        Intent  intent = getIntent();
        this.mTitle = intent.getStringExtra("TITLE");
        mKey = intent.getStringExtra("KEY");
        mUrl = intent.getStringExtra("url");
        mDogId = intent.getStringExtra("DOGID");
        // A non-empty DOGID overrides the TITLE and KEY extras, forcing the edit key 2002 so
        // loadWebViewH5Url appends id=<dogId>.
        if (mDogId != null && mDogId.length() > 0) {
            this.mTitle = "编辑犬只";
            mKey = "2002";
        }
        rightImage.setVisibility(View.GONE);

        mTitleTv.setText(mTitle);

        // Must run after mKey and mDogId are set, because it picks the cache mode from mKey and
        // ends by calling loadWebViewH5Url.
        initWebViwAttribute();
        Glide.with(this).asGif().load("file:///android_asset/loading.gif").into(mProgress);
        // Shown after the load has started; it is hidden by onProgressChanged at 100 or by
        // onPageFinished, whichever comes first.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    private void initWebViwAttribute() {
        mWebView.clearHistory();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Keys 2003 and 2001 load without the cache; every other key, null included, uses the
        // default cache policy.
        if (mKey != null && (mKey.equals("2003") || mKey.equals("2001"))) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // File URL access is off, but the error page and the loading gif use android_asset URLs,
        // which this setting does not block.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes the methods of getJsInterface to page scripts as the global object android.
        mWebView.addJavascriptInterface(getJsInterface(), "android");
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            // These three overloads are the pre-5.0 entry points, matched only by signature; each
            // stores the single-Uri callback and opens the picker dialog.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadMessage = uploadFile;
                showOptions();
            }
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                mUploadMessage = uploadFile;
                showOptions();
            }
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadMessage = uploadFile;
                showOptions();
            }

            //文件选择  >=5.0
            @Override
            public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means this activity now owns the callback and must answer it,
                // which onActivityResult or the dialog cancel listener does.
                mUploadMessage5 = filePathCallback;
                showOptions();
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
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
                // Only main-frame failures swap in the local error page, and only the first one,
                // because flag is cleared here.
                if (flag && request.isForMainFrame()) {
                    flag = false;
                    mWebView.loadUrl("file:///android_asset/testerror.html");
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-app schemes are handed to an external app; if none handles them
                // startActivity throws, and a dialog offers an install page, with both buttons
                // finishing this activity.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(LoadWebViewActivity.this).setCancelable(false).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                LoadWebViewActivity.this.currentViewDestory();
                            }
                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadWebViewActivity.this.currentViewDestory();
                            }
                        }).show();
                    }
                    return true;
                }else if (url.contains("wx")){

                    if (url.startsWith("weixin://wap/pay")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Map<String,String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "http://www.petapp.example/");
                        view.loadUrl(url,extraHeaders);
                    }
                    return true;
                }else{
                    // False lets the WebView load every other URL itself.
                    return false;
                }
            }
        });
        loadWebViewH5Url();
    }

    /**
     * Offers camera or gallery; both launch with FILECHOOSER_RESULTCODE, so the result reaches the
     * pending callback through onActivityResult.
     */
    public void showOptions() {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
                        break;
                    case 1:
                        startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        dialog.setmCancelListener(new SelectDialog.SelectDialogCancelListener() {
            @Override
            public void onCancelClick(View view) {
                // Dismissing without a choice answers any pending callback with null, so the
                // page's file input is not left waiting.
                if (mUploadMessage5 != null)
                    mUploadMessage5.onReceiveValue(null);
                if (mUploadMessage != null)
                    mUploadMessage.onReceiveValue(null);
            }
        });
        // Showing a dialog for a finishing activity fails with a bad window token, so it is
        // skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Finishes through runOnUiThread, so it can be called from any thread.
     */
    private void currentViewDestory() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
    //成功回调
    public void update(Uri[] results) {
        // Expects a non-empty array: each pending callback gets the result (the legacy one only
        // the first Uri) and is then nulled so it cannot be answered twice.
        if (mUploadMessage5 != null && results[0] != null) {
            mUploadMessage5.onReceiveValue(results);
            mUploadMessage5 = null;
        }
        if (mUploadMessage != null && results[0] != null) {
            mUploadMessage.onReceiveValue(results[0]);
            mUploadMessage = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gallery replies carry the picked Uri in getData; a camera reply without an output Uri
        // carries only a thumbnail Bitmap under the "data" extra, which is saved to MediaStore to
        // get a content Uri.
        if (requestCode == FILECHOOSER_RESULTCODE && intent != null && resultCode == Activity.RESULT_OK) {
            Uri[] result = new Uri[]{intent.getData()};
            if (result[0] == null) {
                Bundle extras = intent.getExtras();
                String path = null;
                if (extras != null) {
                    Bitmap image = (Bitmap) extras.get("data");
                    path = MediaStore.Images.Media.insertImage(getContentResolver(), image, null, null);
                }
                // If the save fails, path stays null and nothing is delivered here; the block
                // below then answers null.
                if (path != null) {
                    imageUri = Uri.parse(path);
                    result = new Uri[]{imageUri};
                    update(result);
                }
            } else {
                update(result);
            }
        }
        // update() clears what it answers, so this answers a chooser still waiting.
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
    //相册
    private Intent createDefaultOpenableIntent() {
        // Asks any openable content provider for one image; the chosen Uri comes back as the data
        // of the result Intent.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return i;
    }
    //照相机
    private Intent createCameraIntent() {
        // No output Uri is set, so the camera returns only a small Bitmap in the result extras,
        // which onActivityResult saves.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Add/edit dog pages close at once; other pages go back in history only while flag is
        // still true, that is, before the error page was loaded.
        if (v.getId() == R.id.title_goback) {
                mWebView.copyBackForwardList();
                String url = mWebView.getUrl();
                if (url != null && (url.contains("/mobile/AddDog") || url.contains("/mobile/EditDog"))) {
                    finish();
                } else if (mWebView.canGoBack() && flag) {
                    mWebView.goBack();
                } else {
                    finish();
                }
        }
    }

    /**
     * Methods of this object run on the WebView's JavaScript thread, so UI work is posted with
     * runOnUiThread; goBack finishes the activity for any message and shows a toast first when the
     * message is non-empty.
     */
    protected Object getJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void goBack(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                            finish();
                        }
                    }
                });
                finish();
            }

            @JavascriptInterface
            public void showJsToast(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast  = Toast.makeText(LoadWebViewActivity.this, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                });
            }
        };
    }

    /**
     * For the four known keys the URL is rebuilt from ConfigFile's base for that key plus query
     * parameters appended directly, so the base must already end where a parameter can follow.
     * Example: key 2002 with dog id 15 gives base + "id=15&token=<token>". A null, one-character
     * or unknown key keeps the url extra unchanged.
     */
    private void loadWebViewH5Url(){
        if (mKey != null && mKey.length() >1){
            switch ( mKey){
                case "2000":
                    mUrl = ConfigFile.getInstance().getH5WebURL(this.mKey);
                    mUrl += "token="+ mCacheHelper.getCacheString("access_token");
                    break;
                case "2001":
                    mUrl = ConfigFile.getInstance().getH5WebURL(this.mKey);
                    mUrl +="memberId="+ mCacheHelper.getCacheString("user_id");
                    break;
                case "2002":
                    mUrl = ConfigFile.getInstance().getH5WebURL(this.mKey);
                    if (mDogId != null) {
                        mUrl += "id=" + mDogId;
                    }
                    mUrl += "&token="+ mCacheHelper.getCacheString("access_token");
                    break;
                case "2003":
                    mUrl = ConfigFile.getInstance().getH5WebURL(this.mKey);
                    mUrl += "token="+ mCacheHelper.getCacheString("access_token");
                    break;
                default:
                    break;
            }
        }
        // 日志中隐去 token
        ZFrameLog.d("loadwebview url= : " + (mUrl == null ? null : mUrl.replaceAll("token=[^&]*", "token=***")));
        mWebView.loadUrl(mUrl);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = mWebView.getUrl();
            if (url != null && (url.contains("/mobile/AddDog") || url.contains("/mobile/EditDog"))) {
                finish();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (mKey == null) {
                    Route.startActivity(this, new Intent(), "app_000");
                    finish();
                } else {
                    finish();
                }
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void receivePresentPro(IPresenter[] iPresenter, XmlNode[] xmlNode) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        String key = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }
}
