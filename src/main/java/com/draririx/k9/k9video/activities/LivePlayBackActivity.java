/*
 * Plays back a past live video, passed in as a RowsBean under the intent extra "liveDate", and
 * adds liking, following, reporting, purchase and a bottom-sheet comment list around it. Each
 * server action fills a request bean with a requestId, wraps it through getSendMessage and hands
 * it to the presenter asynchronously. Replies come back through receiveMsgPresenter, which
 * switches on the returned id to update views and fields. onCreate asks for the play URL and the
 * purchase state, and initJz starts playback unless the purchase gate holds it back. The comment
 * state (datas, page, likeRows) is shared by the adapter callback getData, load-more and the
 * replies, and show builds the adapter before the first page is requested because the list reply
 * writes into it.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9.k9video.beans.ReqFollowOk;
import com.draririx.k9.k9video.beans.ReqLivePlayer;
import com.draririx.k9.k9video.dialog.BottomDialog;
import com.draririx.k9.k9video.dialog.InputTextMsgDialog;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.single.LiveCommentAdapter;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.utils.RecyclerViewUtil;
import com.draririx.k9.k9video.views.RoundImageView;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.beans.AddCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentBean;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.beans.ReqPlayOk;
import com.draririx.k9app.appframe.beans.VideoGiveCommentBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener, as the presenter's view, as the load-more listener of the
 * comment sheet and as the comment adapter's callback through getData.
 */
public class LivePlayBackActivity extends VideoBaseActivity implements View.OnClickListener, IView, OnLoadMoreListener, LiveCommentAdapter.MyListener {
    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    public static final int NETWORN_MOBILE = 5;
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;

    /**
     * Created in onCreate before any request is sent; every request goes out through it, and every
     * reply arrives in receiveMsgPresenter.
     */
    private IPresenter mPresenter;

    private LinearLayout live_layout;
    private ImageView iv_like, iv_guanzhu;
    private TextView tv_collect, liveName, liveDest;
    /**
     * roomid holds the publisher's member id and is compared with the cached "memberId" to tell
     * whether the viewer owns the video; mVideoId is the record id used for the player, comment,
     * like and purchase requests.
     */
    private String roomid, mVideoId, playUrl, memberName;
    public ArrayList<TopBar> mVideoType = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ImageView moreImg;
    /**
     * Set by getData from the adapter and set to 2 by the sheet's comment box; the send listener
     * posts text only when it is 2 or 3.
     */
    private int type;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Top of the row view that opened the input; the list scrolls by it on open and by its
     * negative on dismiss, and it keeps its last value when no view is passed.
     */
    private int offsetY;

    private RoundImageView imageHead;
    private JzvdStd jzvdStd;
    /**
     * Cleared on the first plain onResume and never set again, so goOnPlayOnResume runs at most
     * once per activity instance.
     */
    private boolean isPlayResume = true;

    /**
     * Source of the ids, cover, title and like state; the whole-video like reply flips its hasLike
     * in place.
     */
    private OpenRoomPlaybackeBean.Response.ContentBean.RowsBean liveDate;

    private BottomDialog dialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_dialog_lists;
    private LiveCommentAdapter liveCommentAdapter;
    /**
     * Page 1 replies replace this list and give it to the adapter; later pages append to it and
     * then call addDatas.
     */
    private List<LiveCommentBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    /**
     * Maps a comment id to the row that was tapped to like it, so the reply updates the row for
     * the id echoed in the response; a repeat tap on the same id overwrites the entry.
     */
    private Map<String, LiveCommentBean.Response.ContentBean.RowsBean> likeRows = new HashMap<>();
    private float slideOffset = 0;
    /**
     * Reset to 1 by show and after a comment is added, and raised by one in onLoadMore before each
     * request.
     */
    private int page = 1;
    private int pageSize = 10;
    private long totalCount = 30;
    private RecyclerViewUtil mRecyclerViewUtil;
    private int position;
    private String commid;
    /**
     * Read from liveDate and then from the purchase reply; with 1 the overlay stays and non-owners
     * get no autostart, and a reply of 2 hides the overlay and starts the player.
     */
    private int isBuy;
    View no_buy_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so this order
        // is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.live_activity_play_back);
        // The presenter must exist before the requests sent from onCreate below.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);

        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.exception_refresh_bt).setOnClickListener(this);
        findViewById(R.id.wifi_play_bt).setOnClickListener(this);
        findViewById(R.id.mobile_play_bt).setOnClickListener(this);
        findViewById(R.id.tv_collect).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        moreImg = findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        imageHead = findViewById(R.id.image_head);
        liveName = findViewById(R.id.live_name);
        liveDest = findViewById(R.id.live_dest);
        tv_collect = findViewById(R.id.tv_collect);
        live_layout = findViewById(R.id.live_layout);
        iv_like = findViewById(R.id.iv_like);
        mCacheHelper = SharedCache.getInstance(getApplicationContext());

        // Every later field read comes from this extra; with no extra, getId throws
        // NullPointerException and the activity fails to start.
        liveDate = (OpenRoomPlaybackeBean.Response.ContentBean.RowsBean) getIntent().getSerializableExtra("liveDate");

        mVideoId = liveDate.getId();
        roomid=liveDate.getMemberId();
        memberName=liveDate.getMemberName();
        isBuy=liveDate.getIsBuy();

        // Records an analytics event under a fixed id when the screen opens.
        MobclickAgent.onEvent(this,"036");

        // Looked up before the player request because the reply passes the URL to initJz, which
        // uses this view.
        jzvdStd = findViewById(R.id.jzvideo);

        // Shows a progress dialog and asks for the play URL; the "add_live_player_1000" reply
        // calls initJz.
        requestVideoPlayer(mVideoId);
        mRecyclerViewUtil = new RecyclerViewUtil();
        // One PopupWindow is kept and refilled on every showPop1.
        mPopupWindow = new PopupWindow(this);

        //头像
        ShowImageUtils.getInstance().showImage(this, liveDate.getMemberIcon(), imageHead);
        liveDest.setText(liveDate.getTitle());
        liveName.setText(liveDate.getMemberName());
        iv_guanzhu = findViewById(R.id.iv_guanzhu);
        // Relation 2 hides the follow button, the same state the follow success reply leaves it
        // in.
        iv_guanzhu.setVisibility(liveDate.getRelation()==2?View.GONE:View.VISIBLE);
        iv_like.setImageResource(liveDate.isHasLike() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        tv_collect.setText(String.valueOf(liveDate.getLikeCount()));
        // Tapping the like area sends a like for the whole video and passes the record id as the
        // comment id.
        live_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveComment(liveDate.getId());
            }
        });
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTaFollow(liveDate.getMemberId());
            }
        });

        ShowImageUtils.getInstance().showImage(this, liveDate.getMemberIcon(), imageHead);
        no_buy_layout = findViewById(R.id.no_buy_layout);

        // The publisher never sees the purchase overlay; other viewers see it only while isBuy is
        // 1.
        if (roomid.equals(SharedCache.getInstance(null).getCacheString("memberId"))){
            no_buy_layout.setVisibility(View.GONE);
        }else {
            no_buy_layout.setVisibility(isBuy==1?View.VISIBLE:View.GONE);
        }
        // Asks for the purchase state of this record; the reply may hide the overlay and start the
        // player.
        requestPlayResu(mVideoId);
    }

    /**
     * 回放视频评论列表
     */

    private void commentLivePage() {
        // Sends whatever page and pageSize hold when it runs, so callers set page first; the reply
        // is handled under "live_comment_view".
        LiveCommentBean map = new LiveCommentBean();
        map.requestId = "live_comment_view";
        map.page = page;
        map.pageSize = pageSize;
        map.liveVideo_id = mVideoId;
        Message message = getSendMessage(map);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 评论点赞
     */
    private void commentLiveComment(String commentId) {
        // The comment id is echoed back in the reply bean and used as the key into likeRows.
        LiveGiveCommentBean liveGiveCommentBean = new LiveGiveCommentBean();
        liveGiveCommentBean.requestId = "live_give_comment";
        liveGiveCommentBean.commentId = commentId;
        Message message = getSendMessage(liveGiveCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 点赞
     */
    private void LiveComment(String commentId) {
        // Likes the whole video rather than a single comment; the reply flips the icon and
        // liveDate's hasLike.
        VideoGiveCommentBean videoGiveCommentBean = new VideoGiveCommentBean();
        videoGiveCommentBean.requestId = "video_give_comment";
        videoGiveCommentBean.commentId = commentId;
        Message message = getSendMessage(videoGiveCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /***
     * 添加评论
     *
     * @param msgInfo
     */
    private void addComment(String videoId, String msgInfo) {
        // On success the reply reloads page 1 so the new comment appears.
        AddCommentBean mAddCommentBean = new AddCommentBean();
        mAddCommentBean.requestId = "live_add_comment";
        mAddCommentBean.mediaId = videoId;
        mAddCommentBean.comment = msgInfo;
        Message message = getSendMessage(mAddCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 关注
     */
    private void requestTaFollow(String followId) {
        ReqFollowOk req = new ReqFollowOk();
        req.requestId = "user_follow_user_1000";
        req.params.followId = followId;
        Message message = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 查询购买状态
     */
    private void requestPlayResu(String memberId) {
        // The record id passed in goes into the field named memberId.
        ReqPlayOk req = new ReqPlayOk();
        req.requestId = "req_play_ok";
        req.memberId = memberId;
        Message message = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private int getWindowHeight() {
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Loads the cover into the thumbnail and prepares the URL with a fixed title.
     */
    private void initJz(String url) {
        Glide.with(this).load(liveDate.getCover()).into(jzvdStd.thumbImageView);
        jzvdStd.setUp(url, "K9犬网", 0);
        // Example: with isBuy 1 and a viewer who is not the publisher, this returns with the
        // player prepared but idle, and a later purchase reply of 2 starts it.
        if (isBuy==1){
            if (!liveDate.getMemberId().equals(SharedCache.getInstance(null).getCacheString("memberId"))) {
                return;
            }
        }
        jzvdStd.startVideo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.tv_comment) {
            //评论
            show(v);
        } else if (id == R.id.more_img) {
            showPop1();
        } else if (id == R.id.tv_1) {//举报
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent();
                intent.putExtra("type", "4");
                intent.putExtra("videoId", mVideoId);
                intent.putExtra("offenderId", roomid);
                intent.putExtra("offenderName",memberName);
                Route.startActivity(this, intent, "app_002");
            } else {
                Route.startActivity(this, new Intent(), "app_001");
            }
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_2) {//取消
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_buy) {
            // Opens the payment route with the record and sets AllType flags that onResume checks
            // on return to query the purchase state again.
            Intent intent = new Intent();
            intent.putExtra("RowsBean", liveDate);
            intent.putExtra("TITLE", "视频付费");
            Route.startActivity(this, intent, "live_play_001");
            AllType.liveTyep = 2;
            AllType.PageType = 4;
        }
    }

    /**
     * Builds a new sheet and adapter each time, then requests page 1 so the reply fills that new
     * adapter.
     */
    public void show(View view) {
        initBottom();
        page = 1;
        commentLivePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: liveTyep 2, playTyep 1 and PageType 4 on return from payment ask for the
        // purchase state and clear the flags; other states resume the player, but only once.
        if (AllType.liveTyep==2&&AllType.playTyep==1&&(AllType.PageType==2||AllType.PageType==4)){
            requestPlayResu(mVideoId);
            AllType.cler();
        }else {
            if (isPlayResume) {
                Jzvd.goOnPlayOnResume();
                isPlayResume = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, for example by leaving full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press other than a volume key or back releases all players before the default
        // handling; back goes to onBackPressed, where the player may leave full screen first.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_BACK) {
            Jzvd.releaseAllVideos();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestVideoPlayer(String mId) {
        // The dialog is dismissed at the start of receiveMsgPresenter for any reply, not only for
        // this one.
        DialogUtils.ShowProgressDialog("请求中...", this);
        ReqLivePlayer mRequstVideoPlayer = new ReqLivePlayer();
        mRequstVideoPlayer.requestId = "add_live_player_1000";
        mRequstVideoPlayer.mId = mId;
        Message message = getSendMessage(mRequstVideoPlayer);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public Message getSendMessage(IOkNetPack obj) {
        // Reuses a pooled Message, carries the bean as obj and the request id under "ui to
        // presenter"; replies carry their id under "presenter to ui".
        Message m = Message.obtain();
        m.obj = obj;
        Bundle b = new Bundle();
        b.putString("ui to presenter", obj.getRequestId());
        m.setData(b);
        return m;
    }

    @Override
    public void receivePresentPro(IPresenter[] pStructArray, XmlNode[] nodeArray) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // A missing id makes the switch throw NullPointerException, which the catch below absorbs
        // like any other failure in a branch.
        String requestId = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try {
            switch (requestId) {
                case "live_add_comment"://添加评论
                    AddCommentBean mAddCommentBean = (AddCommentBean) msg.obj;
                    if (200 == mAddCommentBean.response.getCode()) {
                        //刷新评论内容
                        page = 1;
                        commentLivePage();
                    } else {
                        showToast(mAddCommentBean.response.getMessage());
                    }
                    break;
                case "live_comment_view"://评论列表
                    LiveCommentBean mLiveCommentBean = (LiveCommentBean) msg.obj;
                    if (200 == mLiveCommentBean.response.getCode()) {
                        // Example: a page 2 reply with 10 rows grows datas from 10 to 20 and calls
                        // addDatas; only page 1 resets the list and totalCount.
                        if (1 == page) {
                            datas = mLiveCommentBean.response.getContent().getRows();
                            totalCount = mLiveCommentBean.response.getContent().getTotal();
                            liveCommentAdapter.setDatas(datas);
                        } else {
                            this.datas.addAll(mLiveCommentBean.response.getContent().getRows());
                            liveCommentAdapter.addDatas();
                        }
                    } else {
                        showToast(mLiveCommentBean.response.getMessage());
                    }
                    break;
                case "live_give_comment"://回放视频点赞评论
                    LiveGiveCommentBean videoGiveCommentBean = (LiveGiveCommentBean) msg.obj;
                    if (200 == videoGiveCommentBean.response.getCode()) {
                        // The row is the one getData stored for this comment id, even if another
                        // row was tapped since.
                        LiveCommentBean.Response.ContentBean.RowsBean item = likeRows.get(videoGiveCommentBean.commentId);
                        // When indexOf returns -1, nothing is updated.
                        int likeIndex = datas.indexOf(item);
                        if (likeIndex >= 0) {
                            // Example: a liked row with 5 likes becomes 4 and unliked, and an
                            // unliked row with 5 becomes 6 and liked.
                            item.setLikeCount(item.isLikeComment() ? item.getLikeCount() - 1 : item.getLikeCount() + 1);
                            item.setLikeComment(!item.isLikeComment());
                            datas.set(likeIndex, item);
                            liveCommentAdapter.notifyItemChanged(likeIndex);
                        }
                    } else {
                        showToast(videoGiveCommentBean.response.getMessage());
                    }
                    break;
                case "video_give_comment"://点赞
                    VideoGiveCommentBean videoGive = (VideoGiveCommentBean) msg.obj;
                    if (200 == videoGive.response.getCode()) {
                        // The icon is chosen from the old hasLike before it is flipped: a true
                        // value shows the plain icon and then becomes false.
                        iv_like.setImageResource(liveDate.isHasLike() ? R.mipmap.icon_topic_post_item_like : R.mipmap.icon_topic_post_item_like_blue);
                        liveDate.setHasLike(!liveDate.isHasLike());
                    } else {
                        showToast(videoGive.response.getMessage());
                    }
                    break;
                // Network failures do nothing beyond the dialog dismissal above.
                case "request_net_exception":
                    break;
                case "add_live_player_1000":
                    ReqLivePlayer mRequstVideoPlayer = (ReqLivePlayer) msg.obj;
                    if (200 == mRequstVideoPlayer.mResStruct.getCode()) {
                        // Takes the second entry of the play info list; with fewer than two
                        // entries get throws, the catch prints it, and the player is never set up.
                        playUrl = mRequstVideoPlayer.mResStruct.getContent().getPlayInfoList().get(1).getPlayUrl();
                        initJz(playUrl);
                    }
                    break;
                case "user_follow_user_1000":
                    ReqFollowOk reqFollowOk = (ReqFollowOk) msg.obj;
                    if (200 == reqFollowOk.response.code) {
                        showToast("关注成功");
                        iv_guanzhu.setVisibility(View.GONE);
                    } else {
                        showToast(reqFollowOk.response.message);
                    }
                    break;
                case "req_play_ok":
                    ReqPlayOk reqPlayOk = (ReqPlayOk) msg.obj;
                    if (200 == reqPlayOk.response.getCode()) {
                        // Only 2 changes the screen: it hides the overlay and starts the player;
                        // any other value leaves both as they are.
                        isBuy=reqPlayOk.response.getContent().getIsBuy();
                        if (isBuy==2){
                            no_buy_layout.setVisibility(View.GONE);
                            jzvdStd.startVideo();
                        }
                    } else {
                        showToast(reqPlayOk.response.getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure in a branch, such as a bad cast, a null field or a missing list entry,
            // is printed and the reply is dropped.
            e.printStackTrace();
        }

    }

    /**
     * Each call inflates fresh content and binds tv_1 and tv_2 again, and their clicks go to
     * onClick.
     */
    private void showPop1() {
        //设置contentView
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.video_shortvideo_title_popup2, null));
        //设置宽度
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置高度
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        //设置可触摸
        mPopupWindow.setTouchable(true);
        //点击外部关闭
        mPopupWindow.setOutsideTouchable(true);
        //显示在moreImg左下方，向左偏移150像素
        mPopupWindow.showAsDropDown(moreImg, -150, 0);
        //弹框关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        //根据View获取弹出框实例，从而获取subview控件，进而添加监听事件
        mPopupWindow.getContentView().findViewById(R.id.tv_1).setOnClickListener(this);
        mPopupWindow.getContentView().findViewById(R.id.tv_2).setOnClickListener(this);
    }

    public void initBottom() {
        // Each call replaces the dialog, adapter and list fields with new objects.
        dialog = new BottomDialog(this, R.layout.dialog_bottomsheet);
        dialog.show();
        liveCommentAdapter = new LiveCommentAdapter(this, this);
        refreshLayout = (SmartRefreshLayout) dialog.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(this);
        // Only load-more is enabled, so new pages come from onLoadMore and pull-to-refresh does
        // nothing.
        refreshLayout.setEnableRefresh(false);
        rv_dialog_lists = (RecyclerView) dialog.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());
        rv_dialog_lists.setAdapter(liveCommentAdapter);
        dialog.findViewById(R.id.dialog_bottomsheet_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        //评价框布局
        dialog.findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input with no row view and no reply name, so the default hint is shown
                // and the sent text is posted as a comment.
                type = 2;
                initInputTextMsgDialog(null, false, null, -1, null);
            }
        });
    }

    /**
     * 关闭dialog
     */
    private void dismissInputDialog() {
        // Drops any existing dialog so the next initInputTextMsgDialog builds a new one with a
        // fresh listener.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 展示dialog
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * 发表评论输入框布局刷新 和 列表滑动
     *
     * @param view          发表评论
     * @param replyUserName 回复对方的用户名
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, String replyId, final int parent, String replyUserName) {
        // Because the field is nulled here, the null check below always builds a new dialog.
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Text is sent when the comment box (type 2) or a row's 回复 (type 3) opened
                    // the input.
                    if (type == 2 || type == 3) {
                        addComment(mVideoId, msg);
                    }
                }

                @Override
                public void dismiss() {
                    // Scrolls back by the same amount the opening scroll used.
                    scrollLocation(-offsetY);
                }
            });
        }
        // An empty name gives the default prompt, and any other name gives a reply prompt; every
        // caller in this class passes null.
        inputTextMsgDialog.setHint(TextUtils.isEmpty(replyUserName) ? "留下你的精彩评论吧" : "回复@" + replyUserName + "：");
        showInputTextMsgDialog();
    }

    public void scrollLocation(int offset) {
        // Before initBottom has run, the list is null, and the exception is caught and printed.
        try {
            rv_dialog_lists.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout mRefreshLayout) {
        // Example: page 1 becomes 2 and that page is requested; the loading state ends at once
        // without waiting for the reply.
        page++;
        commentLivePage();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getData(String comment, int position, int type) {//type==1 点赞  2回复
        // Type 1 likes the tapped comment, type 2 opens CommentBackActivity with its row, and type
        // 3 opens the input with the default hint; the stored type also controls whether
        // onTextSend posts.
        this.position = position;
        this.type = type;
        this.commid = comment;
        if (type == 1) {
            likeRows.put(comment, datas.get(position));
            commentLiveComment(comment);

        } else if (type == 2) {
            Intent intent = new Intent(this, CommentBackActivity.class);
            LiveCommentBean.Response.ContentBean.RowsBean item = datas.get(position);
            intent.putExtra("rowsBean", datas.get(position));
            startActivity(intent);

        } else if (type == 3) {
            initInputTextMsgDialog(null, false, null, -1, null);

        }
    }
}
