/*
 * Shows a web page chosen by intent extras, with a paged comment list under it that the user can
 * like, reply to, delete from or report. onCreate reads the extras, configures the WebView and
 * loads the URL, then builds the comment list and asks for its first page. Every comment action
 * goes out as a bean through the presenter, and the answer comes back in receiveMsgPresenter,
 * matched by its requestId string. The shared fields position, type and commid are set by getData
 * when a row is tapped and read later, when the reply or typed text arrives. File inputs in the
 * page open a camera-or-gallery picker, and the chosen image goes back to the page's pending
 * ValueCallback in onActivityResult.
 */
package com.draririx.k9app.ui.BaseViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9.k9video.dialog.InputTextMsgDialog;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.LiveCommentAdapter3;
import com.draririx.k9app.appframe.beans.AddCommentBean;
import com.draririx.k9app.appframe.beans.DeleteCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.CommentBackActivity2;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.utils.UMShare;
import com.draririx.k9app.views.SelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, refresh and comment-adapter listener interfaces itself, so the title-bar
 * clicks, pull-to-refresh, load-more and adapter row taps all land in this one object and share
 * its fields.
 */
@ContentViewId(value = R.layout.activity_h5_webview3)
@ParentActivity(value = "com.draririx.k9app.ui.activities.AdminStructAcivity")
public class LoadWeb2View extends EspBaseView implements IView, View.OnClickListener, OnRefreshLoadMoreListener, LiveCommentAdapter3.MyListener {
    /**
     * Selects the URL built in loadWebViewH5Url and the cache mode: "2001" and "2003" build the
     * URL from config and skip the cache, and the other keys keep the intent URL. A null key also
     * changes what back does when the web history is empty.
     */
    private String mKey = "";
    /**
     * The intent "url" extra, loaded as it is unless mKey replaces it with a config URL.
     */
    private String mUrl = "";
    private String mDogId = null;
    private SharedCache mCacheHelper = null;
    private WebView mWebView;
    private TextView mTitleTv = null;
    /**
     * Its substrings pick both Reqtype and the share key, so a title with neither keyword leaves
     * Reqtype at 0 and makes the share button do nothing.
     */
    private String mTitle = "";
    private ImageView mProgress;
    private LinearLayout mProgressLayout;
    /**
     * A null or empty value hides the share button; the value is also handed to UMShare.
     */
    private String mShareTitle = null;
    private String mShareContent = null;
    /**
     * All four comment requests go out through this presenter, and each answer comes back
     * asynchronously in receiveMsgPresenter.
     */
    private IPresenter mPresenter = null;
    /**
     * Only created in loadWebViewH5Url, so the share click checks for null before using it.
     */
    private UMShare mUMShare = null;

    /**
     * 0 by default, 1 or 2 from the title. It is copied into every comment request bean and passed
     * to the reply screen.
     */
    public int Reqtype = 0;

    @Override
    public void onCreate(View view, Bundle saveInstanceState) {
        super.onCreate(view, saveInstanceState);
        setStatusPadding(view);
        mPresenter = PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mWebView = view.findViewById(R.id.wb_news);
        mProgress = view.findViewById(R.id.pw_recharge);
        mProgressLayout = view.findViewById(R.id.progress_layout);

        view.findViewById(R.id.title_goback).setOnClickListener(this);
        View rightView = view.findViewById(R.id.title_right_iv);
        rightView.setVisibility(View.VISIBLE);
        mTitleTv = view.findViewById(R.id.title_text);
        ImageView shareBtn = view.findViewById(R.id.title_iamgeview);
        shareBtn.setBackgroundResource(R.mipmap.shareblack);

        Intent intent = getActivity().getIntent();
        mShareTitle = intent.getStringExtra("SHARE_TITLE");
        mShareContent = intent.getStringExtra("SHARE_CONTENT");
        mTitle = intent.getStringExtra("TITLE");
        mKey = intent.getStringExtra("KEY");
        mUrl = intent.getStringExtra("url");
        // A missing extra gives the long 0, so essay_id becomes "0" rather than null.
        essay_id = String.valueOf(intent.getLongExtra("essay_id", 0));
        if (mShareTitle == null || mShareTitle.length() < 1) {
            shareBtn.setVisibility(View.GONE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);
        }
        mTitleTv.setText(mTitle);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share key depends on the title: a title with the first keyword shares with
                // "info_share", otherwise a title with the second uses "enc_share".
                if (mUMShare != null) {
                    if (mTitle != null && mTitle.contains("资讯")) {
                        mUMShare.shareOpen(getActivity(), "info_share");
                    } else if (mTitle != null && mTitle.contains("百科")) {
                        mUMShare.shareOpen(getActivity(), "enc_share");
                    }
                }
            }
        });
        this.initWebViwAttribute();
        // The loading GIF stays visible until the page reports progress 100 or finishes loading.
        Glide.with(getActivity())
                .asGif()
                .load("file:///android_asset/loading.gif")
                .into(mProgress);
        mProgressLayout.setVisibility(View.VISIBLE);
        // The checks run in order, so a title containing both keywords gives 1. A title with
        // neither keeps the initial 0.
        if (mTitle.contains("资讯"))
            Reqtype = 1;
        else if (mTitle.contains("百科"))
            Reqtype = 2;

        initComment(view);
        commentLivePage();
    }

    /**
     * Asks for one page of comments on essay_id, using the current page and pageSize (10). The
     * reply replaces the list when page is 1 and appends to it otherwise.
     */
    private void commentLivePage() {
        LiveCommentBean liveCommentBean = new LiveCommentBean();
        liveCommentBean.requestId = "live_comment_view";
        liveCommentBean.page = page;
        liveCommentBean.pageSize = pageSize;
        liveCommentBean.Reqtype = Reqtype;
        liveCommentBean.liveVideo_id = essay_id;
        Message message = getSendMessage(liveCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * Toggles the like on one comment. The reply handler updates the row at the position that
     * getData stored before this call.
     */
    private void commentLiveComment(String commentId) {
        LiveGiveCommentBean liveGiveComment = new LiveGiveCommentBean();
        liveGiveComment.requestId = "live_give_comment";
        liveGiveComment.commentId = commentId;
        liveGiveComment.Reqtype = Reqtype;
        Message message = getSendMessage(liveGiveComment);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * Posts a new comment on the article. A successful reply reloads the first page so the new
     * comment shows up.
     */
    private void addComment(String videoId, String comment) {
        AddCommentBean addCommentBean = new AddCommentBean();
        addCommentBean.requestId = "live_add_comment";
        addCommentBean.mediaId = videoId;
        addCommentBean.comment = comment;
        addCommentBean.Reqtype = Reqtype;
        Message message = getSendMessage(addCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * The reply removes the row at the stored position when the server reports success.
     */
    private void deleteComment(String comments_id) {
        DeleteCommentBean deleteCommentBean = new DeleteCommentBean();
        deleteCommentBean.requestId = "live_delete_comment";
        deleteCommentBean.comments_id = comments_id;
        deleteCommentBean.Reqtype = Reqtype;
        Message message = getSendMessage(deleteCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String presetocol = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());

        try {
            switch (presetocol) {
                case "live_comment_view":
                    LiveCommentBean liveCommentBean = (LiveCommentBean) msg.obj;
                    // Code 200 counts as success here; every other code shows the server's message
                    // as a toast.
                    if (200 == liveCommentBean.response.getCode()) {
                        // Page 1 replaces datas with the new rows. Later pages call addAll on that
                        // same list object, so the list handed to setDatas here is the one that
                        // grows.
                        if (page == 1) {
                            datas = liveCommentBean.response.getContent().getRows();
                            totalCount = liveCommentBean.response.getContent().getTotal();
                            liveCommentAdapter.setDatas(datas);
                            refreshLayout.finishRefresh();
                        } else {
                            datas.addAll(liveCommentBean.response.getContent().getRows());
                            liveCommentAdapter.addDatas();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        showToast(liveCommentBean.response.getMessage());
                    }
                    break;
                case "live_give_comment":
                    LiveGiveCommentBean liveGiveCommentBean = (LiveGiveCommentBean) msg.obj;
                    if (200 == liveGiveCommentBean.response.getCode()) {
                        // The row comes from the position stored at tap time. A liked row with 5
                        // likes becomes unliked with 4, and an unliked row with 5 becomes liked
                        // with 6.
                        LiveCommentBean.Response.ContentBean.RowsBean rowsBean = datas.get(position);
                        rowsBean.setLikeCount(rowsBean.isLikeComment() ? rowsBean.getLikeCount() - 1 : rowsBean.getLikeCount() + 1);
                        rowsBean.setLikeComment(!rowsBean.isLikeComment());
                        datas.set(position, rowsBean);
                        liveCommentAdapter.notifyItemChanged(position);
                    } else {
                        showToast(liveGiveCommentBean.response.getMessage());
                    }
                    break;
                case "live_add_comment":
                    AddCommentBean addCommentBean = (AddCommentBean) msg.obj;
                    if (200 == addCommentBean.response.getCode()) {
                        // Resets paging to page 1 and reloads, so the new comment appears in a
                        // fresh first page instead of being added by hand.
                        page = 1;
                        commentLivePage();
                    } else {
                        showToast(addCommentBean.response.getMessage());
                    }
                    break;
                case "live_delete_comment":
                    DeleteCommentBean deleteCommentBean = (DeleteCommentBean) msg.obj;
                    // The delete reply is judged by isSuccess, not by a code of 200 like the other
                    // branches.
                    if (deleteCommentBean.response.isSuccess()) {
                        datas.remove(position);
                        liveCommentAdapter.notifyItemRemoved(position);
                        // the rows below are bound again, so their clicks name their new positions
                        liveCommentAdapter.notifyItemRangeChanged(position, datas.size() - position);
                    } else {
                        showToast(deleteCommentBean.response.getMessage());
                    }
                    break;
                case "request_net_exception":// 处理网络连接异常问题

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter created in initComment, with getData as its row callback.
     */
    private LiveCommentAdapter3 liveCommentAdapter;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Written by getData and read when a presenter reply or typed text arrives later. offsetY
     * holds the top of the tapped view so the list can scroll back by the same amount when the
     * input dialog closes.
     */
    private int position, type, offsetY;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_dialog_lists;
    private int pageSize = 10;
    private long totalCount = 30;
    /**
     * essay_id is the article id taken from the intent. It is sent as liveVideo_id, as mediaId for
     * new comments and as videoId in a report. commid holds the comment id from the last row tap.
     */
    private String commid, essay_id;

    /**
     * Wires the refresh layout so that pull-down resets to page 1 and load-more advances the page.
     * The comment bar click opens the input dialog to post on the article.
     */
    public void initComment(View view) {
        liveCommentAdapter = new LiveCommentAdapter3(getActivity(), this::getData);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);

        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());
        rv_dialog_lists.setAdapter(liveCommentAdapter);
        view.findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set here because onTextSend only posts when type is 2 or 3.
                type = 2;
                initInputTextMsgDialog(null, false, null, -1, null);
            }
        });
    }

    /**
     * Rows of every loaded page in display order. The position from a row tap indexes into this
     * list.
     */
    private List<LiveCommentBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    /**
     * Stays true until the first main-frame load error. After that the error page is loaded only
     * once, and the title back button stops stepping back through web history.
     */
    private boolean flag = true;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before the request so that the reply handler appends; page 3, for
        // example, asks for rows 21 to 30 at a pageSize of 10.
        page++;
        commentLivePage();
    }

    private int page = 1;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        commentLivePage();
    }

    @Override
    public void getData(String commid, int position, int type) {
        this.position = position;
        this.type = type;
        this.commid = commid;
        if (type == 1) {
            commentLiveComment(commid);
        } else if (type == 2) {
            Intent intent = new Intent(getActivity(), CommentBackActivity2.class);
            // The full row and the current Reqtype go to the reply screen, which works from that
            // row.
            intent.putExtra("rowsBean", datas.get(position));
            intent.putExtra("Reqtype", Reqtype);
            getActivity().startActivity(intent);
        } else if (type == 3) {
            // Text sent from this dialog goes through addComment with essay_id, so it is posted on
            // the article and commid is not used.
            initInputTextMsgDialog(null, false, null, -1, null);
        } else if (type == 4) {
            deleteComment(commid);
        } else if (type == 5) {
            // The numeric member and comment ids are turned into strings by concatenating "".
            showBottomDialog(datas.get(position).getMemberId() + "", essay_id, datas.get(position).getCommentId() + "", datas.get(position).getMemberName());
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * 聊天消息输入框dialog
     *
     * @param view     点击的气泡控件
     * @param islzl    是否点击的楼中楼
     * @param bgColor  背景高亮的颜色值
     * @param position 评论item的位置
     * @param username 用户昵称
     */
    private void initInputTextMsgDialog(View view, boolean islzl, String bgColor, final int position, String username) {
        // Any earlier dialog is dismissed and its reference cleared, so the null check below
        // always builds a new dialog whose listener sees the current fields.
        dismissInputDialog();
        if (view != null) {
            // The list scrolls down by the view's top now and back by the same amount in the
            // dismiss callback.
            offsetY = view.getTop();
            scrollLocation(offsetY);

        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // type is read when the text is sent, not when the dialog opened, so it must
                    // still be 2 or 3 at that moment.
                    if (type == 2 || type == 3) {
                        addComment(essay_id, msg);
                    }
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        // An empty or null username gives the default prompt; otherwise the hint names the user
        // being replied to.
        inputTextMsgDialog.setHint(TextUtils.isEmpty(username) ? "留下你的精彩评论吧" : ("回复@" + username + "："));
        showInputTextMsgDialog();
    }

    //隐藏评论输入框
    private void dismissInputDialog() {
        // Dismisses the dialog if it is showing, cancels it, then drops the reference so a later
        // open builds a new one.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    //滑动定位
    public void scrollLocation(int offset) {
        try {
            // Any exception from the scroll is caught and printed, so a failed scroll does not
            // break opening or closing the dialog.
            rv_dialog_lists.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-width sheet anchored to the bottom of the screen with a report option and a
     * cancel option. Both options close the sheet after handling the tap.
     */
    private void showBottomDialog(String offenderId, String videoId, String commentId, String memberName) {
        final Dialog bottomDialog = new Dialog(getActivity(), R.style.DialogTheme);
        View contentView = View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            // Reporting needs the cached login flag. Without it, the same tap routes to "app_001"
            // with an empty intent instead.
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent(getActivity(), VideoInformerActivity.class);
                intent.putExtra("VIDEO_TYPE", "1");
                intent.putExtra("id", commentId);
                intent.putExtra("offenderId", offenderId);
                intent.putExtra("videoId", videoId);
                intent.putExtra("offenderName", memberName);
                getActivity().startActivity(intent);
            } else {
                Intent loginintent = new Intent();
                Route.startActivity(getActivity(), loginintent, "app_001");
            }
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomDialog.dismiss());
    }

    /**
     * Adds top padding equal to the status bar height unless this class's name equals
     * AdminStructAcivity.mClassName.
     */
    private void setStatusPadding(View view) {
        if (!getClass().getName().equals(AdminStructAcivity.mClassName)) {
            view.setPadding(0,
                    ECK9App.mStatusBarHeight, 0, 0);
        }

    }

    /**
     * No-op; this view reacts to nothing from this callback.
     */
    @Override
    public void receivePresentPro(IPresenter[] ipresent, XmlNode[] node) {
    }

    /**
     * 初始化Webview的属性
     */
    private void initWebViwAttribute() {
        // Settings are applied, the JS bridge is added and both clients are set before
        // loadWebViewH5Url runs last. This way the first page load already reports progress,
        // errors and URL overrides to them.
        this.mWebView.clearHistory();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置 缓存模式
        if (mKey != null && (mKey.equals("2003")
                || mKey.equals("2001"))) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // File access, and access from file URLs, stays off, while the error and loading pages
        // still load from android_asset.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode needs API 21 or newer, so it is only set there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes goBack and showJsToast to page scripts under the global name "android".
        mWebView.addJavascriptInterface(getJsInterface(), "android");


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading overlay once progress reaches 100.
                if (newProgress == 100) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessage5 = filePathCallback;
                showOptions();
                return true;
            }

            // These overloads carry no @Override. Each keeps a single-URI callback in
            // mUploadMessage and opens the same picker as the multi-URI path.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                showOptions();
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Also hides the overlay when the page finishes, in case progress never reported
                // 100.
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Handles only main-frame errors, and only the first one, so a failing subresource
                // or a failure on the error page cannot trigger another load of the error page.
                if (flag && request.isForMainFrame()) {
                    flag = false;
                    mWebView.loadUrl("file:///android_asset/testerror.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with either payment prefix are handed to an external app. If none can
                // handle them, startActivity throws and a dialog offers an install link or cancel;
                // both buttons close this view.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        getActivity().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        currentViewDestory();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentViewDestory();
                            }
                        }).show();
                    }
                    return true;
                }

                // Any URL containing "wx" anywhere is consumed. The pay scheme goes to an external
                // app, and any other such URL is reloaded here with a Referer header.
                if (url.contains("wx")) {
                    if (url.startsWith("weixin://wap/pay")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "http://www.petportal.example/");
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                }
                // Returning false lets the WebView load all other URLs itself.
                return false;
            }
        });
        this.loadWebViewH5Url();
    }

    /**
     * 弹出拍照/相册选择框
     */
    public void showOptions() {
        List<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        getActivity().startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
                        break;
                    case 1:
                        getActivity().startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
                        break;
                }
            }
        }, data);
    }

    /**
     * Cancelling answers whichever file callback is pending with null and clears it. Without that
     * answer the page's file input would stay blocked and could not open the chooser again.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {

        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, names);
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
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public void
    update(Uri[] result) {
        if (mUploadMessage5 != null && result[0] != null) {
            mUploadMessage5.onReceiveValue(result);
            mUploadMessage5 = null;
        }

        if (mUploadMessage != null && result[0] != null) {
            mUploadMessage.onReceiveValue(result[0]);
            mUploadMessage = null;
        }
    }

    /**
     * The content URI of the last camera photo saved to the media store.
     */
    private Uri imageUri;
    /**
     * Request code used by both the camera and the gallery launch, and matched in
     * onActivityResult.
     */
    public final int FILECHOOSER_RESULTCODE = 5173;
    private ValueCallback<Uri[]> mUploadMessage5;
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && null != intent && resultCode == Activity.RESULT_OK) {// result is not null
            Uri[] results = {intent.getData()};
            if (results[0] == null) {
                // the camera returns the photo as a bitmap in the extras
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Bitmap photo = (Bitmap) extras.get("data");
                    String imagePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, null, null);
                    imageUri = imagePath != null ? Uri.parse(imagePath) : null;
                    results[0] = imageUri;
                    update(results);
                }
            } else {
                update(results);
            }
        }
        // update has already cleared any callback it answered, so this only reaches a callback
        // that is still pending, such as after a cancel or an empty result. The multi-URI callback
        // is checked first and only one of the two is answered.
        if (requestCode == FILECHOOSER_RESULTCODE || resultCode == Activity.RESULT_CANCELED) {
            if (null != mUploadMessage5) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * An openable content picker limited to images.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return an OPENABLE picker for images.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return i;
    }

    private Intent createCameraIntent() {
        // No output URI is given, so the camera returns a small bitmap in the "data" extra, which
        // onActivityResult reads.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra("orientation", 0);
        return i;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_goback:
                mWebView.copyBackForwardList();

                String currentUrl = mWebView.getUrl();
                if (null != currentUrl
                        && (currentUrl.contains("/mobile/AddDog") || (currentUrl.contains("/mobile/EditDog")))) {
                    finished(LoadWeb2View.class);
                } else if (mWebView.canGoBack() && flag) {
                    mWebView.goBack();
                } else {
                    finished(LoadWeb2View.class);
                }
                break;
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, so any UI work is posted with
     * runOnUiThread.
     */
    protected Object getJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void goBack(final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                            finished(LoadWeb2View.class);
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
     * 加载webview展现的地址
     */
    private void loadWebViewH5Url() {

        if (null != mKey && mKey.length() > 1) {
            switch (mKey) {
                case "2000":
                case "2002":
                    break;
                case "2001":
                    mUrl = ConfigFile.getInstance().getH5WebURL(mKey);
                    mUrl = mUrl + "memberId=" + mCacheHelper.getCacheString("user_id");
                    break;
                case "2003":
                    mUrl = ConfigFile.getInstance().getH5WebURL(mKey);
                    mUrl = mUrl + "token=" + mCacheHelper.getCacheString("access_token");
                    break;
                default:
                    break;
            }
        }
        // the access token is masked in the log
        ZFrameLog.d("loadwebview url= : " + (mUrl == null ? null : mUrl.replaceAll("token=[^&]*", "token=***")));

        // Built with the final URL. Before this line mUMShare is null and the share button does
        // nothing.
        this.mUMShare = new UMShare(this.getActivity(), mShareTitle, mShareContent, mUrl);
        this.mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mUploadMessage5) {
            mUploadMessage5.onReceiveValue(null);
            mUploadMessage5 = null;
        }

        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentUrl = mWebView.getUrl();
            if (null != currentUrl
                    && (currentUrl.contains("/mobile/AddDog") || (currentUrl.contains("/mobile/EditDog")))) {
                finished(LoadWeb2View.class);
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (mKey != null) {
                    finished(LoadWeb2View.class);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FunctionActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the payment dialog buttons. It posts finished to the UI thread.
     */
    private void currentViewDestory() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finished(LoadWeb2View.class);
            }
        });
    }

    @Override
    public void onStop() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }
}
