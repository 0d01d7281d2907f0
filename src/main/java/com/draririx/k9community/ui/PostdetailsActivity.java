/*
 * Shows one community post: it loads the post body into a WebView and fetches the post's metadata
 * and a paged comment list through a presenter. It also lets the user like, collect, follow the
 * author, reward coins, report, share, edit, delete, pin or feature the post. Every network action
 * builds a request bean with a requestId string, wraps it with getSendMessage and passes it to the
 * presenter's sendAsyncMsgPresenter. Replies arrive in receiveMsgPresenter, which switches on that
 * same string, so each requestId must equal its case label exactly. onResume re-requests the post
 * details, and a successful details reply resets pageNum to 1 and reloads the comments. The
 * details reply also fills memberId, threadId, digest, sticky, flag and attentionflag, which the
 * click handlers and popups read later.
 */
package com.draririx.k9community.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.UMShare;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.CommentAdapter;
import com.draririx.k9community.beans.ReqAddFollowBean;
import com.draririx.k9community.beans.ReqCoins;
import com.draririx.k9community.beans.ReqCommentListBean;
import com.draririx.k9community.beans.ReqConllectionBean;
import com.draririx.k9community.beans.ReqDeleteComment;
import com.draririx.k9community.beans.ReqDeleteConllectionBean;
import com.draririx.k9community.beans.ReqDeleteFollowBean;
import com.draririx.k9community.beans.ReqDeletePost;
import com.draririx.k9community.beans.ReqExceptional;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostDetailsBean;
import com.draririx.k9community.beans.ReqStickyAndDigest;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.respbeans.RespCommentListBean;
import com.draririx.k9community.widget.ExceptionalDialog;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.draririx.k9community.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for its own views and popup items, as the IView that
 * receives presenter replies, and as the adapter's picture and item callback, so every user action
 * and every reply ends up in one of its handlers.
 */
public class PostdetailsActivity extends BaseActivity implements View.OnClickListener, IView, OnItemPictureClickListener, CommentAdapter.OnItemClickListener {

    /**
     * Sent as the "type" extra to EditPostingActivity by both edit paths, tv_4 and tv_6.
     */
    public static final String TYPE = "100";
    /**
     * Created in onCreate before initView runs. Every request method uses it, so no request may be
     * sent before onCreate has assigned it.
     */
    private IPresenter mPresenter = null;
    private TextView bt_comment;//评论
    private ImageView textViewLeft, textViewRight;
    private TextView textViewTitle, tv_likeCount, tv_title, tv_name, tv_date, tv_hits, tv_focus_oper, tv_exceptional;
    private RoundImageView img_user_icon;
    private WebView mWebView;
    private ImageView iv_like;//点赞
    /**
     * Row index of the comment whose like request is in flight. The comment_like_1000 reply
     * carries no row, so it goes to the row holding its comment id, or to this index when that
     * comment is no longer listed.
     */
    private int pos;
    /**
     * Reward amount that getException sends. The reward dialog's tab callbacks set it to "5", "10"
     * or "15", and the OK callback resets it to "5" after sending.
     */
    private String coins = "5";
    /**
     * Post author's id. It is seeded from the intent and overwritten by each successful details
     * reply. It is turned into a string (42 becomes "42") and compared with the cached "user_id"
     * to decide whether the post is the viewer's own.
     */
    private int memberId;
    /**
     * Built once in onCreate as the post detail base URL followed by postId. getWebView loads it.
     */
    private String url;
    private View mCommentView, view03, ll_user_icon;
    /**
     * The list handed to CommentAdapter. A first-page reply replaces it with a new list and a new
     * adapter. Later pages append to it in place and notify the adapter. Row indexes in
     * onItemClick refer to this list.
     */
    private List<RespCommentListBean.Rows> commentBeans = new ArrayList<>();
    /**
     * Next comment page to request. It starts at 1 and goes up only after a non-empty comment
     * reply. onResume, the details reply and a successful comment deletion set it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Filled from the details reply and used by deletePost, getSticky, getDigest and the edit
     * intents. It stays 0 until the first details reply succeeds.
     */
    private int threadId;
    /**
     * Total comment count from the last non-empty comment reply. The load-more check compares it
     * with the number of rows already fetched.
     */
    private int mTotalCount;
    private String categoryName;
    private String mShareTitle;
    private String mShareContent;
    /**
     * Category id from the details reply, sent as the "id" extra when opening EditPostingActivity.
     */
    private int id_2;
    private CommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * True when the post is in the viewer's collection. It decides whether a tap on iv_collect
     * removes or adds the post. It is set by the details reply and by the collect and uncollect
     * replies.
     */
    private boolean flag;
    /**
     * Created once in onCreate and shared by showPop1, showPop2 and showPop3. Each of these
     * replaces its content view before showing it, and each popup-item branch in onClick dismisses
     * it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Popup item views. Only the ones belonging to the popup last shown are bound. onClick tells
     * them apart by view id, not by these fields.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9, tv_10;
    /**
     * Values of 1 or 0 from the details reply. showPop3 uses them to label the feature and pin
     * toggles, and digest also decides whether the title shows the popular icon.
     */
    private int digest;
    private int sticky;
    private Context mContext;
    /**
     * Static handle set to the current activity in onCreate.
     */
    static PostdetailsActivity instance;
    private ImageView iv_collect;//收藏
    private LinearLayout mProgressLayout;
    private ImageView mProgress;
    /**
     * True when the viewer follows the author (status 1 or 2, or a successful follow reply). It
     * decides whether a tap on tv_focus_oper unfollows or follows.
     */
    private boolean attentionflag;
    private int postId;
    private String title;
    //是否有操作权限
    private boolean moderator;
    /**
     * Coin balance from the coins_1000 reply, stored as a string and shown in the reward dialog.
     */
    private String memberPoints;
    public SharedCache mCacheHelper = null;
    private UMShare mUMShare = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps must stay in this order: the cache and presenter, the intent extras and url are
        // all read further down the chain initView → initData → getWebView, which also builds the
        // share helper from postId and the share texts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_post_detail);
        // The single PopupWindow reused by all three menus.
        mPopupWindow = new PopupWindow(this);
        mCacheHelper = SharedCache.getInstance(this);
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        postId = getIntent().getIntExtra("postId", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        mShareTitle = getIntent().getStringExtra("shareTitle");
        mShareContent = getIntent().getStringExtra("shareContent");
        // If the intent has no "postId" extra, postId is 0 and the URL ends in 0.
        url = ConfigFile.getInstance().getPostDetailURL() + postId;
        mContext = this;
        instance = this;
        // Binding the views also starts the data setup and the WebView load. Post metadata is
        // requested later, in onResume.
        initView();
    }

    /**
     * Finds every view, registers this activity as their click listener so onClick can dispatch by
     * id, sets the fixed title, and finally calls initData, which needs refreshLayout,
     * recyclerView and mProgress to be bound.
     */
    private void initView() {
        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewLeft.setOnClickListener(this);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText("帖子详情");
        textViewRight = (ImageView) findViewById(R.id.imgViewRight);
        // The top-right icon opens one of three popups, chosen in onClick from moderator and
        // own-post status.
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setImageResource(R.mipmap.moreblack);
        mWebView = findViewById(R.id.wv_details);
        bt_comment = findViewById(R.id.detail_page_do_comment);
        recyclerView = findViewById(R.id.detail_page_lv_comment);
        mCommentView = findViewById(R.id.detail_page_comment_container);
        tv_likeCount = findViewById(R.id.tv_likecount);
        iv_like = findViewById(R.id.iv_like);
        iv_collect = findViewById(R.id.iv_collect);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_hits = findViewById(R.id.tv_hits);
        tv_focus_oper = findViewById(R.id.tv_focus_oper);
        img_user_icon = findViewById(R.id.img_user_icon);
        view03 = findViewById(R.id.view03);
        ll_user_icon = findViewById(R.id.ll_user_icon);
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        mProgress = (ImageView) findViewById(R.id.pw_recharge);
        tv_exceptional = findViewById(R.id.tv_exceptional);
        tv_exceptional.setOnClickListener(this);
        ll_user_icon.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
        bt_comment.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        tv_focus_oper.setOnClickListener(this);
        initData();
    }

    /**
     * Builds the share helper for this post, shows the loading overlay until the WebView reports
     * full progress, sets up comment paging and starts the page load.
     */
    private void initData() {
        mUMShare = new UMShare(this, mShareTitle, mShareContent, ConfigFile.getInstance().getSharePost() + postId);
        // The asset GIF is animated into mProgress. The overlay that holds it stays visible until
        // onProgressChanged reaches 100.
        Glide.with(mContext)
                .asGif()
                .load("file:///android_asset/loading.gif")
                .into(mProgress);
        mProgressLayout.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerLayoutManager manager = new RecyclerLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh is turned off and only load-more is used. The first comment page is not
        // requested here but by the details reply.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);//启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The check runs 2000 ms after the load-more gesture. getComment only sends a
                // request, so finishLoadMore closes the footer before the reply arrives. The reply
                // then appends its rows and advances pageNum.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is the next page to fetch, so (pageNum - 1) * 10 rows have been
                        // loaded. With a total of 25: at pageNum 2, 25 <= 10 is false, so page 2 is
                        // fetched. At pageNum 3, 25 <= 20 is false, so page 3 is fetched. At
                        // pageNum 4, 25 <= 30 is true, so loading stops.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            getComment();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
        getWebView();
    }

    /**
     * Turns on JavaScript, wide viewport with overview mode, pinch zoom without on-screen buttons,
     * DOM storage, database and app cache. It then attaches a progress listener and loads url.
     */
    private void getWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only when nothing is cached.
        int cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        settings.setCacheMode(cacheMode);
        settings.setAllowFileAccess(true);//可以读取文件缓存(manifest生效)
        settings.setJavaScriptCanOpenWindowsAutomatically(true);                    //支持通过JS打开新的窗口
        settings.setLoadsImagesAutomatically(true);                       //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");                          //设置返回的编码
        settings.setDomStorageEnabled(true);                                       //支持DOM storage API
        settings.setDatabaseEnabled(true);                                         //启用或禁用WebSQL数据库
        settings.setAppCacheEnabled(true);    //启用或禁用应用缓存

        // Only the progress callback is overridden. Reaching 100 hides the loading overlay, and
        // any lower value leaves it showing.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to the screen. Resetting pageNum and requesting
        // details leads the details reply to reload comments from page 1, so edits and new replies
        // made in other screens appear.
        pageNum = 1;
        getPostDetails();
    }


    /**
     * Asks for the viewer's coin balance. The coins_1000 reply stores it and opens the reward
     * dialog, so the dialog never opens without a balance.
     */
    private void getCoins() {
        final ReqCoins mReqBase = new ReqCoins();
        mReqBase.requestId = "coins_1000";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Sends a reward of the given amount string for this post. The exceptional_1000 reply only
     * shows the server message.
     */
    private void getException(String coins) {
        final ReqExceptional mReqBase = new ReqExceptional();
        mReqBase.requestId = "exceptional_1000";
        mReqBase.amount = coins;
        mReqBase.postId = postId + "";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Deletes by threadId rather than postId, so the details reply must have arrived first. On
     * success the reply sends a refresh notification and closes the activity.
     */
    private void deletePost() {
        final ReqDeletePost mReqBase = new ReqDeletePost();
        mReqBase.requestId = "delete_post_1000";
        mReqBase.threadId = threadId;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Requests page pageNum of pageSize comments for this post, sorted by dateline in descending
     * order. pageNum is advanced only in the reply handler, so two calls made before a reply
     * arrives ask for the same page.
     */
    private void getComment() {
        final ReqCommentListBean mReqBase = new ReqCommentListBean();
        mReqBase.requestId = "comment_list_1000";
        ReqCommentListBean.Example p = new ReqCommentListBean.Example();
        ReqCommentListBean.Sorts q = new ReqCommentListBean.Sorts();
        mReqBase.setExample(p);
        mReqBase.setPage(pageNum);
        mReqBase.setPageSize(pageSize);
        mReqBase.setSorts(q);
        q.setDateline("desc");
        mReqBase.id = String.valueOf(postId);//帖子id
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * getSticky and getDigest differ only in type (0 here, 1 there) and share one requestId. The
     * reply handler cannot tell them apart and re-requests the details after either one.
     */
    private void getSticky() {
        final ReqStickyAndDigest mReqBase = new ReqStickyAndDigest();
        mReqBase.requestId = "sticky_and_digest_1000";
        mReqBase.threadId = threadId;
        mReqBase.type = 0;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    private void getDigest() {
        final ReqStickyAndDigest mReqBase = new ReqStickyAndDigest();
        mReqBase.requestId = "sticky_and_digest_1000";
        mReqBase.threadId = threadId;
        mReqBase.type = 1;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Adds the post to the collection. The conllection_1000 reply sets flag and the filled icon.
     */
    private void getColloction() {
        final ReqConllectionBean mReqBase = new ReqConllectionBean();
        mReqBase.requestId = "conllection_1000";
        mReqBase.id = postId + "";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Removes the post from the collection. Its requestId starts with a space, and the reply case
     * in receiveMsgPresenter carries that same space so the two match.
     */
    private void deleteCollection() {
        final ReqDeleteConllectionBean mReqBase = new ReqDeleteConllectionBean();
        mReqBase.requestId = " delete_conllection_1000";
        mReqBase.id = postId + "";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Post-like request: the post id goes in id and the author's id in memberId. The like_1000
     * reply shows the returned count and the filled icon.
     */
    private void getLikeCount() {
        final ReqLikeCountBean mReqBase = new ReqLikeCountBean();
        mReqBase.requestId = "like_1000";
        mReqBase.id = postId + "";
        mReqBase.memberId = memberId + "";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Comment-like variant: the comment id goes in id and the post id goes in postId. Its reply is
     * applied to the row holding that comment id.
     */
    private void getLikeCount(String postId, String id) {
        final ReqLikeCountBean mReqBase = new ReqLikeCountBean();
        mReqBase.requestId = "comment_like_1000";
        mReqBase.postId = postId;
        mReqBase.id = id;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Both follow calls pass the post author's memberId. The reply updates the button and
     * attentionflag.
     */
    private void addFollow(int memberId) {
        final ReqAddFollowBean mReqBase = new ReqAddFollowBean();
        mReqBase.requestId = "follow_1000";
        mReqBase.setFollowId(memberId);
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    private void deleteFollow(int followId) {
        final ReqDeleteFollowBean mReqBase = new ReqDeleteFollowBean();
        mReqBase.requestId = "delete_follow_1000";
        mReqBase.followId = followId;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Its reply fills the header and the shared fields, then restarts comment loading from page 1.
     */
    private void getPostDetails() {
        final ReqPostDetailsBean mReqBase = new ReqPostDetailsBean();
        mReqBase.requestId = "posting_status_1000";
        mReqBase.postId = postId + "";
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * On success the reply clears commentBeans and reloads the first page, so the list is rebuilt
     * rather than having a single row removed.
     */
    private void deleteComment(String commentId) {
        final ReqDeleteComment mReqBase = new ReqDeleteComment();
        mReqBase.requestId = "delete_comment_1000";
        mReqBase.id = commentId;
        Message countDownMsg = getSendMessage(mReqBase);
        mPresenter.sendAsyncMsgPresenter(countDownMsg);
    }

    /**
     * Comment report sheet. The layout's first item serves as the report action and, when tapped,
     * forwards offenderId, postId, type and answeredCommentId to route app_002. When login_status
     * is false at tap time it opens route app_001 instead, and the sheet closes either way.
     */
    private void showBottomDialog(final String offenderId, final String postId, final String type, final String answeredCommentId) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.community_dialog_custom_layout, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        // Full width and content height, anchored to the bottom of the window.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login status is read again when the item is tapped, not when the sheet opens.
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    Intent intent3 = new Intent();
                    intent3.putExtra("type", type);
                    intent3.putExtra("answeredCommentId", answeredCommentId);
                    intent3.putExtra("offenderId", offenderId);
                    intent3.putExtra("postId", postId);
                    Route.startActivity(PostdetailsActivity.this, intent3, "app_002");
                } else {
                    Intent intent1 = new Intent();
                    Route.startActivity(mContext, intent1, "app_001");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A chain of separate ifs on the view id. Each id matches one branch at most, so the order
     * does not matter. Ids tv_1 to tv_10 come from the popup content views, and each of those
     * branches dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        }
        // Moderators get showPop3, told whether the post is their own, with the current digest and
        // sticky values. Other viewers get showPop2 (share, edit, delete) for their own post, or
        // showPop1 (report, share) otherwise.
        if (id == R.id.imgViewRight) {
            if (moderator) {
                if (("" + memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                    showPop3(true, digest, sticky);
                } else {
                    showPop3(false, digest, sticky);
                }
            } else {
                if (("" + memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                    showPop2();
                } else {
                    showPop1();
                }
            }
        }
        if (id == R.id.ll_user_icon) {
            Intent intent = new Intent();
            intent.putExtra("MEMBERID", memberId + "");
            Route.startActivity(this, intent, "app_003");
        }
        if (id == R.id.detail_page_do_comment) {
            showCommentDialog();
        }
        // The branch is chosen from flag, which changes only when a reply arrives, so two taps
        // before a reply send the same request twice.
        if (id == R.id.iv_collect) {
            MobclickAgent.onEvent(mContext, "029");
            if (flag) {
                deleteCollection();
            } else {
                getColloction();
            }
        }
        // Sends the post-like request directly. Its success reply sets the count text and the
        // filled icon.
        if (id == R.id.iv_like) {
            MobclickAgent.onEvent(mContext, "028");
            getLikeCount();
        }
        // Unfollowing needs no login check. Following is sent only when login_status is true, and
        // otherwise route app_001 opens.
        if (id == R.id.tv_focus_oper) {
            if (attentionflag) {
                deleteFollow(memberId);
            } else {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    addFollow(memberId);
                } else {
                    Intent intent1 = new Intent();
                    Route.startActivity(mContext, intent1, "app_001");
                }
            }
        }
        // Only logged-in viewers on someone else's post reach getCoins, whose reply opens the
        // reward dialog. The author gets the custom toast from showToast instead.
        if (id == R.id.tv_exceptional) {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                if (("" + memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                    showToast();
                } else {
                    getCoins();
                }
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
        }
        // Post report: type "0" with an empty answeredCommentId, unlike the comment report from
        // onItemClick, which sends type "1" with a comment id.
        if (id == R.id.tv_1) {//举报
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent1 = new Intent();
                intent1.putExtra("type", "0");
                intent1.putExtra("answeredCommentId", "");
                intent1.putExtra("offenderId", memberId + "");
                intent1.putExtra("postId", postId + "");
                Route.startActivity(this, intent1, "app_002");
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
            mPopupWindow.dismiss();
        }
        // tv_2, tv_3 and tv_7 all open the same share panel with event id "033".
        if (id == R.id.tv_2) {//分享
            mUMShare.shareOpen(this, "033");
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_3) {//分享
            mUMShare.shareOpen(this, "033");
            mPopupWindow.dismiss();
        }
        // The edit extras all come from the latest details reply, so they are 0 or null until that
        // reply has succeeded.
        if (id == R.id.tv_4) {//编辑
            Intent intent1 = new Intent(mContext, EditPostingActivity.class);
            intent1.putExtra("type", TYPE);
            intent1.putExtra("title", title);
            intent1.putExtra("categoryName", categoryName);
            intent1.putExtra("id", id_2 + "");
            intent1.putExtra("postId", postId + "");
            intent1.putExtra("threadId", threadId + "");
            startActivity(intent1);
            mPopupWindow.dismiss();
        }
        // Asks for confirmation first. deletePost runs only from the sheet's confirm item.
        if (id == R.id.tv_5) {//删除
            showBottomDialog();
            mPopupWindow.dismiss();
        }
        // showPop3 labels tv_6 as edit for the viewer's own post and as report otherwise. The same
        // own-post test is repeated here to choose the action, behind a login check.
        if (id == R.id.tv_6) {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                if (("" + memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                    //编辑
                    Intent intent2 = new Intent(mContext, EditPostingActivity.class);
                    intent2.putExtra("type", TYPE);
                    intent2.putExtra("title", title);
                    intent2.putExtra("categoryName", categoryName);
                    intent2.putExtra("id", id_2 + "");
                    intent2.putExtra("postId", postId + "");
                    intent2.putExtra("threadId", threadId + "");
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("type", "0");
                    intent2.putExtra("answeredCommentId", "");
                    intent2.putExtra("offenderId", memberId + "");
                    intent2.putExtra("postId", postId + "");
                    Route.startActivity(this, intent2, "app_002");
                }
            } else {
                Intent intent2 = new Intent();
                Route.startActivity(mContext, intent2, "app_001");
            }
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_7) {//分享
            mUMShare.shareOpen(this, "033");
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_8) {
            //弹出对话框
            showBottomDialog();
            mPopupWindow.dismiss();
        }
        // tv_9 pins and tv_10 features. The reply re-requests the details, which refresh digest
        // and sticky, and the popup labels follow the next time it opens.
        if (id == R.id.tv_9) {
            getSticky();
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_10) {
            getDigest();
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message appMsg) {
        // The presenter echoes the requestId under this key. A null value would make the String
        // switch throw a NullPointerException, and a value with no case is ignored.
        String msgType = appMsg.getData().getString("presenter to ui");
        // Each case casts appMsg.obj to the request bean type that sent the matching requestId and
        // reads the reply from its response field. On failure most cases show the server message
        // as a toast.
        switch (msgType) {
            // On success it fills the header views, the follow button, the like and collect icons
            // and the shared fields, then reloads comments. On failure the existing screen stays
            // as it is.
            case "posting_status_1000":
                ReqPostDetailsBean mReqBase = (ReqPostDetailsBean) appMsg.obj;
                if (mReqBase.response.isSuccess()) {
                    memberId = mReqBase.response.getContent().getMemberId();
                    tv_title.setText(mReqBase.response.getContent().getTitle());
                    tv_name.setText(mReqBase.response.getContent().getMemberName());
                    tv_date.setText(mReqBase.response.getContent().getCreateTime());
                    tv_hits.setText(mReqBase.response.getContent().getHits() + "");
                    new RequestOptions();
                    // Icon address is the base URL joined with the member icon path from the
                    // reply.
                    Glide.with(mContext)
                            .load(ConfigFile.getInstance().getURL() + mReqBase.response.getContent().getMemberIcon())
                            .into(img_user_icon);
                    // Status 0 means not following, 1 following and 2 mutual. Any other value
                    // leaves the button and attentionflag as they were.
                    if (mReqBase.response.getContent().getStatus() == 0) {
                        attentionflag = false;
                        tv_focus_oper.setText("关注");
                        tv_focus_oper.setTextColor(Color.parseColor("#ffffff"));
                        setDrawableLeft(tv_focus_oper, R.mipmap.fans_follow);
                        tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_default);
                    } else if (mReqBase.response.getContent().getStatus() == 1) {
                        attentionflag = true;
                        tv_focus_oper.setText("已关注");
                        tv_focus_oper.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(tv_focus_oper, R.mipmap.fans_hook);
                        tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_select);
                    } else if (mReqBase.response.getContent().getStatus() == 2) {
                        attentionflag = true;
                        tv_focus_oper.setText("相互关注");
                        tv_focus_oper.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(tv_focus_oper, R.mipmap.fans_mutual);
                        tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_select);
                    }
                    tv_likeCount.setText("" + mReqBase.response.getContent().getLikeCount());
                    //是否有操作权限
                    moderator = mReqBase.response.getContent().isModerator();
                    // These fields feed the top-right popups, the delete and pin/feature requests
                    // and the edit intents.
                    threadId = mReqBase.response.getContent().getThreadId();
                    digest = mReqBase.response.getContent().getDigest();
                    sticky = mReqBase.response.getContent().getSticky();
                    categoryName = mReqBase.response.getContent().getCategoryName();
                    id_2 = mReqBase.response.getContent().getCategoryId();
                    title = mReqBase.response.getContent().getTitle();
                    //点赞
                    if (mReqBase.response.getContent().getHasLike() == true) {
                        iv_like.setImageResource(R.mipmap.community_abulousorangebig);
                    } else {
                        iv_like.setImageResource(R.mipmap.community_abulousorangebigblack);
                    }
                    //收藏
                    if (mReqBase.response.getContent().isHasFav() == true) {
                        flag = true;
                        iv_collect.setImageResource(R.mipmap.community_collection);
                    } else {
                        flag = false;
                        iv_collect.setImageResource(R.mipmap.community_collectionblack);
                    }
                    // When digest is 1, the popular icon is drawn left of the title. Any other
                    // value clears all of the title's compound drawables.
                    if (digest == 1) {
                        setDrawableLeft(tv_title, R.mipmap.popular);
                    } else {
                        tv_title.setCompoundDrawables(null, null, null, null);
                    }
                    //状态
                    mReqBase.response.getContent().setStatus(mReqBase.response.getContent().getStatus());
                    //点赞
                    mReqBase.response.getContent().setHasLike(mReqBase.response.getContent().isHasLike());
                    //收藏
                    mReqBase.response.getContent().setHasFav(mReqBase.response.getContent().isHasFav());
                    // Comments are always restarted from page 1 after fresh details.
                    pageNum = 1;
                    getComment();
                } else {
                    Toast.makeText(this, mReqBase.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // A non-empty reply builds or extends the list and advances pageNum. An empty first
            // page hides the container. An empty later page changes nothing.
            case "comment_list_1000":
                ReqCommentListBean mReqBase1 = (ReqCommentListBean) appMsg.obj;
                if (mReqBase1.response.getSuccess()) {
                    if (mReqBase1.response.getContent().getRows() != null && mReqBase1.response.getContent().getRows().size() > 0) {
                        // pageNum 1 means a fresh load, so the list and the adapter are replaced.
                        // A later page with no adapter yet is treated the same way.
                        if (pageNum == 1 || adapter == null) {
                            commentBeans = new ArrayList<>();
                            commentBeans.addAll(mReqBase1.response.getContent().getRows());
                            adapter = new CommentAdapter(this, commentBeans, mCacheHelper.getCacheString("user_id"));
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(this);
                            adapter.setListener(this);
                        } else {
                            commentBeans.addAll(mReqBase1.response.getContent().getRows());
                            adapter.notifyDataSetChanged();
                        }
                        // After page 1 arrives, pageNum becomes 2. With a total of 25, load-more
                        // then fetches pages 2 and 3 and stops at 4.
                        pageNum++;
                        // The adapter is told whether the viewer wrote the post, using the same
                        // string comparison of memberId with the cached "user_id".
                        if (("" + memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                            adapter.isMyPost(true);
                        } else {
                            adapter.isMyPost(false);
                        }
                        // Taken from the latest non-empty reply only, so an empty later page
                        // leaves the previous total in place.
                        mTotalCount = mReqBase1.response.getContent().getTotal();
                    } else if (pageNum == 1) {
                        // An empty first page hides the comment container and detaches the
                        // adapter.
                        mCommentView.setVisibility(View.GONE);
                        recyclerView.setAdapter(null);
                    }
                    // Driven by the list rather than the reply, so rows from earlier pages keep
                    // the container visible and view03's margins at zero.
                    if (commentBeans.size() > 0) {
                        mCommentView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view03.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        view03.setLayoutParams(layoutParams);
                    }
                } else {
                    Toast.makeText(this, mReqBase1.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Success sets flag and the filled icon, so the next tap on iv_collect removes the
            // post.
            case "conllection_1000"://收藏
                ReqConllectionBean mReqBase2 = (ReqConllectionBean) appMsg.obj;
                if (mReqBase2.response.isSuccess()) {
                    iv_collect.setImageResource(R.mipmap.community_collection);
                    flag = true;
                } else {
                    Toast.makeText(this, mReqBase2.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Label and requestId both begin with a space, and changing only one of them would
            // stop this case from ever running.
            case " delete_conllection_1000"://删除收藏
                ReqDeleteConllectionBean mReqBase3 = (ReqDeleteConllectionBean) appMsg.obj;
                if (mReqBase3.response.isSuccess()) {
                    iv_collect.setImageResource(R.mipmap.community_collectionblack);
                    flag = false;
                } else {
                    Toast.makeText(this, mReqBase3.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // The reply content is shown as the count text as received. The icon turns filled on
            // success, and no liked state is stored here.
            case "like_1000"://点赞
                ReqLikeCountBean mReqBase4 = (ReqLikeCountBean) appMsg.obj;
                if (mReqBase4.response.isSuccess()) {
                    tv_likeCount.setText(mReqBase4.response.getContent());
                    iv_like.setImageResource(R.mipmap.community_abulousorangebig);
                } else {
                    Toast.makeText(this, mReqBase4.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // The comment id sent in the request is read back from the bean as mReqBase5.id.
            case "comment_like_1000"://点赞
                ReqLikeCountBean mReqBase5 = (ReqLikeCountBean) appMsg.obj;
                if (mReqBase5.response.isSuccess()) {
                    // The reply content must be an integer string, or parseInt throws. The update
                    // goes to the row of the liked comment, or to pos when it is no longer listed.
                    int likedPos = pos;
                    // Linear search by comment id. When several rows share an id, the first one
                    // wins.
                    for (int k = 0; k < commentBeans.size(); k++) {
                        if ((commentBeans.get(k).getCommentId() + "").equals(mReqBase5.id)) {
                            likedPos = k;
                            break;
                        }
                    }
                    // The adapter receives the row index, the new count and true.
                    adapter.setLikeCount(likedPos, Integer.parseInt(mReqBase5.response.getContent()), true);
                } else {
                    Toast.makeText(this, mReqBase5.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Mutual 0 means following and mutual 1 means mutual following, and both set
            // attentionflag. Any other value leaves the button as it was.
            case "follow_1000"://添加关注
                ReqAddFollowBean mNextBaseRequest1 = (ReqAddFollowBean) appMsg.obj;
                if (mNextBaseRequest1.response.getSuccess()) {
                    if (mNextBaseRequest1.response.getContent().getMutual() == 0) {//关注
                        attentionflag = true;
                        tv_focus_oper.setText("已关注");
                        tv_focus_oper.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(tv_focus_oper, R.mipmap.fans_hook);
                        tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_select);
                    } else if (mNextBaseRequest1.response.getContent().getMutual() == 1) {//相互关注
                        attentionflag = true;
                        tv_focus_oper.setText("相互关注");
                        tv_focus_oper.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(tv_focus_oper, R.mipmap.fans_mutual);
                        tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_select);
                    }
                } else {
                    Toast.makeText(this, mNextBaseRequest1.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Success puts the button back to its follow state and clears attentionflag.
            case "delete_follow_1000"://删除关注
                ReqDeleteFollowBean mNextBaseRequest2 = (ReqDeleteFollowBean) appMsg.obj;
                if (mNextBaseRequest2.response.isSuccess()) {
                    attentionflag = false;
                    tv_focus_oper.setText("关注");
                    tv_focus_oper.setTextColor(Color.parseColor("#ffffff"));
                    setDrawableLeft(tv_focus_oper, R.mipmap.fans_follow);
                    tv_focus_oper.setBackgroundResource(R.drawable.community_fans_btn_default);
                } else {
                    Toast.makeText(this, mNextBaseRequest2.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // The balance must arrive before the dialog opens, because the dialog is built with
            // memberPoints.
            case "coins_1000":
                ReqCoins reqCoins = (ReqCoins) appMsg.obj;
                if (reqCoins.response.isSuccess()) {
                    memberPoints = "" + reqCoins.response.getContent();
                    showExceptionDialog();
                } else {
                    Toast.makeText(this, reqCoins.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Success and failure show the same kind of toast with the server's message.
            case "exceptional_1000":
                ReqExceptional reqExceptional = (ReqExceptional) appMsg.obj;
                if (reqExceptional.response.isSuccess()) {
                    Toast.makeText(this, reqExceptional.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, reqExceptional.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // On success it sends the refresh notification under the key "postion_send_refesh" and
            // then closes this screen.
            case "delete_post_1000":
                ReqDeletePost mReqBase2000 = (ReqDeletePost) appMsg.obj;
                if (mReqBase2000.response.isSuccess()) {
                    Toast.makeText(this, mReqBase2000.response.getMessage(), Toast.LENGTH_SHORT).show();
                    //刷新
                    RouteNotify.notifyRefresh("postion_send_refesh");
                    finish();
                } else {
                    Toast.makeText(this, mReqBase2000.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "sticky_and_digest_1000":
                ReqStickyAndDigest mReqBase3000 = (ReqStickyAndDigest) appMsg.obj;
                if (mReqBase3000.response.isSuccess()) {
                    Toast.makeText(this, mReqBase3000.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, mReqBase3000.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the request succeeded, so the details and comments are
                // always reloaded after a pin or feature attempt.
                getPostDetails();
                break;
            // Success clears the list and asks for page 1 again. If that reply is empty, the
            // comment container is hidden.
            case "delete_comment_1000":
                ReqDeleteComment mReqBase6000 = (ReqDeleteComment) appMsg.obj;
                if (mReqBase6000.response.isSuccess()) {
                    commentBeans.clear();
                    pageNum = 1;
                    getComment();
                } else {
                    Toast.makeText(this, mReqBase6000.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Logged-in viewers open InputReplyActivity with type "0" and the post id. A reply to a
     * comment instead sends type "1" plus commentType and the answered ids.
     */
    private void showCommentDialog() {
        if (mCacheHelper.getCacheBoolean("login_status")) {
            Intent intent = new Intent(mContext, InputReplyActivity.class);
            intent.putExtra("id", postId + "");
            intent.putExtra("type", "0");
            startActivity(intent);
        } else {
            Intent intent1 = new Intent();
            Route.startActivity(mContext, intent1, "app_001");
        }
    }

    /**
     * Used for the follow button, the title and tv_6, not only the button its parameter name
     * suggests.
     */
    private void setDrawableLeft(TextView tv_focus_oper, int id) {
        Drawable drawableLeft = mContext.getResources().getDrawable(id);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to the
        // drawable's minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tv_focus_oper.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void onItemPictureClick(int productPosition, int pictureIndex, String url, List<String> images, ImageView imageView) {
        // Opens the image viewer at the tapped picture's index within the full list.
        Intent intent = new Intent(mContext, ScaleImageActivity.class);
        intent.putExtra("position", pictureIndex);
        // The cast requires the adapter to pass an ArrayList, otherwise a ClassCastException is
        // thrown.
        intent.putStringArrayListExtra("image_pic", (ArrayList<String>) images);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int pos) {
        int id = v.getId();
        if (id == R.id.ll_user_icon) {
            Intent intent = new Intent();
            intent.putExtra("MEMBERID", commentBeans.get(pos).getMemberId() + "");
            Route.startActivity(this, intent, "app_003");
        }
        // Passes the whole comment row as an extra, so the row bean must be storable in an Intent.
        if (id == R.id.check_reply) {//查看回复
            Intent intent2 = new Intent(mContext, ReplyActivity.class);
            intent2.putExtra("id", postId + "");
            intent2.putExtra("commentBean", commentBeans.get(pos));
            startActivity(intent2);
        }
        // A reply to a comment sends the comment's author and id along with the post id, with both
        // type and commentType set to "1".
        if (id == R.id.tv_reply) {//回复
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent1 = new Intent(mContext, InputReplyActivity.class);
                intent1.putExtra("answeredMemberId", commentBeans.get(pos).getMemberId() + "");
                intent1.putExtra("answeredCommentId", commentBeans.get(pos).getCommentId() + "");
                intent1.putExtra("id", postId + "");
                intent1.putExtra("commentType", "1");
                intent1.putExtra("type", "1");
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
        }
        // Liking a comment needs login, unlike the post like.
        if (id == R.id.tv_like) {//点赞
            MobclickAgent.onEvent(mContext, "028");
            if (mCacheHelper.getCacheBoolean("login_status")) {
                // The row is stored before the request is sent and serves as the fallback index
                // when the reply arrives.
                this.pos = pos;
                getLikeCount(postId + "", commentBeans.get(pos).getCommentId() + "");
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
        }
        // Comment report: the sheet forwards type "1" with this comment's author and id.
        if (id == R.id.iv_report) {//举报
            if (mCacheHelper.getCacheBoolean("login_status")) {
                showBottomDialog(commentBeans.get(pos).getMemberId() + "", postId + "", "1", commentBeans.get(pos).getCommentId() + "");
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
        }
        // Asks for confirmation. The delete request is sent only from the sheet's confirm item.
        if (id == R.id.tv_delete) {//删除评论
            if (mCacheHelper.getCacheBoolean("login_status")) {
                showBottomDialog(commentBeans.get(pos).getCommentId() + "");
            } else {
                Intent intent1 = new Intent();
                Route.startActivity(mContext, intent1, "app_001");
            }
        }
    }

    /**
     * Report-and-share menu for other viewers' posts. It replaces the shared popup's content,
     * shows it under the top-right icon and binds tv_1 and tv_2 from the new content to onClick.
     */
    private void showPop1() {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.community_title_popup, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Shown 150 px to the left of the anchor. Being focusable and outside-touchable, it closes
        // on a tap outside.
        mPopupWindow.showAsDropDown(textViewRight, -150, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();

            }
        });
        // Items must be looked up after setContentView, because each call inflates a new view
        // tree.
        tv_1 = mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2 = mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
    }

    /**
     * Menu for the viewer's own post: tv_3 shares, tv_4 edits and tv_5 asks to delete.
     */
    private void showPop2() {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.community_personal_title_popup, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(textViewRight, -150, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();

            }
        });
        tv_3 = mPopupWindow.getContentView().findViewById(R.id.tv_3);
        tv_4 = mPopupWindow.getContentView().findViewById(R.id.tv_4);
        tv_5 = mPopupWindow.getContentView().findViewById(R.id.tv_5);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
    }

    /**
     * Moderator menu. The flag, digest and sticky parameters hide the fields of the same name.
     * Here flag means own post and is not the collection flag.
     */
    private void showPop3(boolean flag, int digest, int sticky) {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.community_moderator_title_popup, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(textViewRight, -150, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();

            }
        });
        tv_6 = mPopupWindow.getContentView().findViewById(R.id.tv_6);
        tv_7 = mPopupWindow.getContentView().findViewById(R.id.tv_7);
        tv_8 = mPopupWindow.getContentView().findViewById(R.id.tv_8);
        tv_9 = mPopupWindow.getContentView().findViewById(R.id.tv_9);
        tv_10 = mPopupWindow.getContentView().findViewById(R.id.tv_10);
        // The own-post flag turns tv_6 into edit with an edit icon. Otherwise it becomes report
        // with a report icon, and onClick repeats this test to choose the action.
        if (flag) {
            tv_6.setText("编辑");
            setDrawableLeft(tv_6, R.mipmap.edit);
        } else {
            tv_6.setText("举报");
            setDrawableLeft(tv_6, R.mipmap.contentofthereport);
        }
        // Only 1 and 0 set the toggle texts. Any other value leaves the text from the layout.
        if (digest == 1) {
            tv_10.setText("取消加精");
        } else if (digest == 0) {
            tv_10.setText("加精");
        }
        if (sticky == 1) {
            tv_9.setText("取消置顶");
        } else if (sticky == 0) {
            tv_9.setText("置顶");
        }

        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);
        tv_10.setOnClickListener(this);
    }

    /**
     * Delete-post confirmation. It reuses the report sheet layout and turns its first item into an
     * orange-red confirm item that calls deletePost.
     */
    private void showBottomDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.community_dialog_custom_layout, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The same item id serves as report in the other two sheets, and only its text, color and
        // listener change here.
        TextView textView = (TextView) dialog.findViewById(R.id.tv_take_photo);
        textView.setText("确认删除");
        textView.setTextColor(Color.parseColor("#FF3D00"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePost();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Delete-comment confirmation. It has the same layout and relabeling as the post version, but
     * the confirm item calls deleteComment with the captured id.
     */
    private void showBottomDialog(String commentId) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.community_dialog_custom_layout, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = dialog.findViewById(R.id.tv_take_photo);
        textView.setText("确认删除");
        textView.setTextColor(Color.parseColor("#FF3D00"));
        // commentId is captured by the listener, which Java allows because the parameter is
        // effectively final.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commentId);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the reward dialog with the current balance. The tab callbacks choose 5, 10 or 15
     * coins, and OK sends the reward.
     */
    private void showExceptionDialog() {
        ExceptionalDialog.Builder builder = new ExceptionalDialog.Builder(mContext);
        builder.setContent(memberPoints);
        final ExceptionalDialog dialog = builder.create();

        // Each tab callback colors the chosen tab #FF8030 and the other two #333333, then stores
        // that tab's amount in coins.
        builder.setOnButtonClickListener(new ExceptionalDialog.OnDialogButtonClickListener() {
            @Override
            public void getCoinsClick1(RadioButton tab1, RadioButton tab2, RadioButton tab3) {
                tab1.setTextColor(Color.parseColor("#FF8030"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#333333"));
                coins = "5";
            }

            @Override
            public void getCoinsClick2(RadioButton tab1, RadioButton tab2, RadioButton tab3) {
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#FF8030"));
                tab3.setTextColor(Color.parseColor("#333333"));
                coins = "10";
            }

            @Override
            public void getCoinsClick3(RadioButton tab1, RadioButton tab2, RadioButton tab3) {
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#FF8030"));
                coins = "15";
            }

            @Override
            public void okButtonClick() {
                // Sends whatever amount is in coins. If no tab was tapped, that is the default
                // "5".
                getException(coins);
                // Reset so the next reward starts at the default.
                coins = "5";
                dialog.dismiss();
            }

            // Cancel leaves coins at the last tapped amount, because only OK resets it.
            @Override
            public void cancelButtonClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a centered toast with a tips image above white text by changing the default toast
     * view in place.
     */
    public void showToast() {
        try {
            Toast toast = Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT);
            // Expects the default toast view to be a LinearLayout whose first child is the message
            // TextView.
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) linearLayout.getChildAt(0);
            messageTextView.setTextColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;//相对于父布局容器的位置
            layoutParams.setMargins(0, 20, 0, 60);
            messageTextView.setLayoutParams(layoutParams);

            final ImageView image = new ImageView(mContext);
            image.setImageResource(R.mipmap.tips);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            imageParams.setMargins(0, 60, 0, 0);
            image.setLayoutParams(imageParams);
            // Index 0 places the image before the text. The image's 60 px top margin and the
            // text's 20 px top and 60 px bottom margins space them apart.
            linearLayout.addView(image, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
