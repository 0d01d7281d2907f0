/*
 * Shows one short video: an embedded Aliyun player view sits above a two-tab strip (detail and
 * comments), whose RecyclerView tabs stay in step with a ViewPager of fragments. The video id
 * arrives in the launching Intent. requestVideoPlayer sends a tagged Message through the
 * presenter, and receiveMsgPresenter passes the first play URL in the reply to VideoPlayerConfig,
 * which also receives the activity's lifecycle calls. Fullscreen state comes from the player's
 * screen-mode callback and controls the back key and the more button, whose popup offers a report
 * action.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.IPlayer;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9.k9video.adapter.OnTabItemListener;
import com.draririx.k9.k9video.adapter.TopBarVideoDetailAdapter;
import com.draririx.k9.k9video.beans.ReqShortVideoPlayer;
import com.draririx.k9.k9video.fragments.TopShortCommentFragment;
import com.draririx.k9.k9video.fragments.TopShortDetailFragment;
import com.draririx.k9.k9video.fragments.TopVideoDetailFragment;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.k9video.topbar.TabFragmentAdapter;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.playerres.listener.OnChangeScreenListener;
import com.draririx.k9.playerres.widget.AliyunVodPlayerView;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 短视频详情
 */
public class VideoShortDetailActivity extends VideoBaseActivity implements View.OnClickListener, OnTabItemListener, IView {
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarVideoDetailAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    /**
     * Tab definitions in display order; a tab's index is also the index of its fragment in
     * initFragment (0 is detail, 1 is comments).
     */
    public ArrayList<TopBar> mVideoType = new ArrayList<>();
    /**
     * Last tab chosen by a tap, stored by onTabItemListener; it starts at 0 in each new instance.
     */
    private int mTopSelectPostion = 0;
    private ImageView mLoading = null;
    private LinearLayout mLoadingLayout = null;
    private RelativeLayout mPlayFrame = null;
    private TopVideoDetailFragment mTopDetailFrag = null;
    private WebChromeClient.CustomViewCallback mCallBack = null;
    private FrameLayout mVideoFrame = null;
    private SharedCache mCacheHelper = null;
    private View mOperMore = null;
    private ImageView mMoreIcon = null;
    private PopupWindow mPopupWindow;
    private IPresenter mPresenter;
    private String mVideoId;
    private String mVideoTitle, mMemberId, mMemberName;
    /**
     * Kept so updateVideoPlayer can point the comment list at a new video; assigned only when
     * initFragment builds index 1.
     */
    private TopShortCommentFragment mShortCommentFrag = null;
    private AliyunVodPlayerView mAliyunVodPlayerView = null;//视频播放控件
    private VideoPlayerConfig mVideoConfig = null;
    /**
     * True while the player is fullscreen, as last reported by onChangeScreenMode; onKeyDown reads
     * it.
     */
    private boolean mIsScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets window-level hardware acceleration before the content view is inflated, so the
        // inflated views draw with it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.video_activity_videodetail_short_layout);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        mPopupWindow = new PopupWindow(this);
        mPlayFrame = (RelativeLayout) findViewById(R.id.video_play_frame);
        mLoading = (ImageView) findViewById(R.id.video_loading);
        mLoadingLayout = (LinearLayout) findViewById(R.id.video_loading_layout);
        mOperMore = findViewById(R.id.oper_more_img);
        mMoreIcon = (ImageView) findViewById(R.id.more_img);
        mOperMore.setOnClickListener(this);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.exception_refresh_bt).setOnClickListener(this);
        findViewById(R.id.wifi_play_bt).setOnClickListener(this);
        findViewById(R.id.mobile_play_bt).setOnClickListener(this);

        mCacheHelper = SharedCache.getInstance(getApplicationContext());
        Glide.with(getApplicationContext()).asGif().load("file:///android_asset/loadingvideo.gif").into(mLoading);
        mVideoFrame = (FrameLayout) findViewById(R.id.video_view);
        mViewPager = (ViewPager) findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = (RecyclerView) findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The id, title and member fields must be read before initTabDatasUI, because initFragment
        // copies the id and title into each fragment's arguments.
        mVideoId = this.getIntent().getStringExtra("VIDEO_ID");
        mVideoTitle = this.getIntent().getStringExtra("VIDEO_TITLE");
        mMemberId = this.getIntent().getStringExtra("MEMBER_ID");
        mMemberName = this.getIntent().getStringExtra("MEMBER_NAME");
        MobclickAgent.onEvent(this, "041");
        initTabDatasUI();

        //开始播放视频
        MobclickAgent.onEvent(this, "036");
        // The player and mVideoConfig are built before the request goes out, because the reply
        // handler calls mVideoConfig.setVideoSourceUrl.
        initAliyunPlayerView();
        requestVideoPlayer(mVideoId);
    }

    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_play_view);
        // Creates the VideoPlayerConfig that wraps the player view and hides the loading overlay
        // once playback is prepared.
        mAliyunVodPlayerView.setmVideoType(1);
        mVideoConfig = new VideoPlayerConfig(this, mAliyunVodPlayerView);
        mVideoConfig.initAliyunPlayerView();
        mAliyunVodPlayerView.setmOnScreenListener(new OnChangeScreenListener() {
            @Override
            public void onChangeScreenMode(boolean isFullScreen) {
                // Both fullscreen and normal mode hide the player's own more button. The
                // activity's more button is shown only outside fullscreen, which matches the
                // orientation rule in onConfigurationChanged.
                mIsScreen = isFullScreen;
                mAliyunVodPlayerView.mControlView.hideMoreButton();
                if (isFullScreen) {
                    mOperMore.setVisibility(View.GONE);
                } else {
                    mOperMore.setVisibility(View.VISIBLE);
                }
            }
        });
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });

        // The same loading layout that onPrepared hides is given to the config.
        mVideoConfig.setContinuePlayLoading(mLoadingLayout);
    }

    /**
     * Switches the page to another video, and does nothing for a null id. It needs onCreate to
     * have run, since mShortCommentFrag is created there. Only the comment fragment is told the
     * new id; the detail fragment keeps the arguments it was created with.
     */
    public void updateVideoPlayer(String videoId) {
        if (videoId != null) {
            mVideoId = videoId;
            requestVideoPlayer(videoId);
            mShortCommentFrag.updateVideoComment(mVideoId);
        }
    }

    /**
     * Shows a progress dialog that receiveMsgPresenter dismisses on any reply. The request id set
     * here is the case label the reply is matched against.
     */
    private void requestVideoPlayer(String videoId) {
        DialogUtils.ShowProgressDialog("请求中...", this);
        ReqShortVideoPlayer videoPlayer = new ReqShortVideoPlayer();
        videoPlayer.requestId = "add_shortvideo_player_1000";
        videoPlayer.mId = videoId;
        Message msg = getSendMessage(videoPlayer);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Re-inflates the popup content on every call, so the click listeners below are attached to
     * the new views each time. It is anchored under the more icon and shifted 150 px to the left.
     * Because it is focusable, outside-touchable and has a background, a touch outside closes it.
     */
    private void showPop1() {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.video_shortvideo_title_popup, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mMoreIcon, -150, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_1).setOnClickListener(this);
        mPopupWindow.getContentView().findViewById(R.id.tv_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.oper_more_img) {
            showPop1();
        } else if (id == R.id.tv_1) {//举报
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent();
                intent.putExtra("type", "4");
                intent.putExtra("videoId", mVideoId);
                intent.putExtra("offenderId", mMemberId);
                intent.putExtra("offenderName", mMemberName);
                Route.startActivity(this, intent, "app_002");
            } else {
                Route.startActivity(this, new Intent(), "app_001");
            }
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the player config so it can react to screens it started.
        mVideoConfig.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoConfig.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoConfig.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mVideoConfig.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig. Portrait
        // shows the more button and landscape hides it; any other value leaves it unchanged.
        int configuration = getResources().getConfiguration().orientation;
        if (configuration == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            mOperMore.setVisibility(View.VISIBLE);
        } else if (configuration == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mOperMore.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, back clicks the player's screen-mode button to return to normal size
            // and consumes the key, so the activity does not close.
            if (mIsScreen) {
                mAliyunVodPlayerView.mControlView.mScreenModeBtn.performClick();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoConfig.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy and the field cleared, so a second call
        // does not release it again.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public Message getSendMessage(IOkNetPack pack) {
        Message msg = Message.obtain();
        msg.obj = pack;
        Bundle data = new Bundle();
        data.putString("ui to presenter", pack.getRequestId());
        msg.setData(data);
        return msg;
    }

    private void initTabDatasUI() {
        // Both tabs share one colour scheme and differ only in text. Adding an entry here adds a
        // tab, but initFragment creates fragments only for indices 0 and 1.
        TopBar detailBar = new TopBar();
        detailBar.mDefaultTvColor = R.color.video_color4;
        detailBar.mSelectTvColor = R.color.video_color5;
        detailBar.mBgDefaultIcon = -1;
        detailBar.mBgSelectIcon = -1;
        detailBar.mText = "详情";
        TopBar commentBar = new TopBar();
        commentBar.mDefaultTvColor = R.color.video_color4;
        commentBar.mSelectTvColor = R.color.video_color5;
        commentBar.mBgDefaultIcon = -1;
        commentBar.mBgSelectIcon = -1;
        commentBar.mText = "评论";
        mVideoType.add(detailBar);
        mVideoType.add(commentBar);
        mTopAdapter = new TopBarVideoDetailAdapter(getApplication(), mVideoType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Runs when a swipe settles, reading the pager's current item so the tab strip
                // follows the swipe. Tab taps go the other way, through onTabItemListener.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                }
            }
        });

        // Restores a non-zero selection only if that index still names a tab; with a fresh
        // instance the value is 0 and nothing happens.
        if (mVideoType.size() > mTopSelectPostion && mTopSelectPostion != 0) {
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    /**
     * Marks the tab in the adapter, scrolls the strip so it stays visible, then asks the adapter
     * to fire its item callback. This activity is registered as that adapter's listener.
     */
    private void setmTopSelectPostion(int position) {
        mTopAdapter.setmSelectPosition(position);
        scrollToNext(position, mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }

    private ArrayList<Fragment> initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment fragment;
        // Each fragment gets its own Bundle holding the id and title as they are at this moment.
        for (int i = 0; i < mVideoType.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_ID", mVideoId);
            bundle.putString("VIDEO_TITLE", mVideoTitle);
            if (i == 0) {//视频详情页面
                fragment = new TopShortDetailFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (i == 1) {//评论页面
                mShortCommentFrag = new TopShortCommentFragment();
                mShortCommentFrag.setArguments(bundle);
                fragments.add(mShortCommentFrag);
            }
        }
        return fragments;
    }

    /**
     * Scrolls the tab strip three items past the selected tab when that tab is at or near either
     * visible edge. Example: position 5 with first visible 6 scrolls to 2, and position 1 scrolls
     * to 0 after clamping. Position 7 with last visible 8 and 20 items scrolls to 10. A tab
     * strictly inside the visible range causes no scroll.
     */
    private void scrollToNext(int position, int itemCount) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        if (position <= firstPosition) {
            int mPosition = position - 3;
            if (mPosition >= 0) {
                mRecyclerView.smoothScrollToPosition(mPosition);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else if ((position + 1) >= lastPosition) {
            int mPosition = position + 3;
            if (mPosition <= itemCount) {
                mRecyclerView.smoothScrollToPosition(mPosition);
            } else {
                mRecyclerView.smoothScrollToPosition(itemCount);
            }
        }

    }

    @Override
    public void onTabItemListener(int position) {
        // Moves the pager to the tapped tab and records it as the selection.
        mViewPager.setCurrentItem(position);
        this.mTopSelectPostion = position;
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The progress dialog is dismissed before any parsing, so it closes on success and on
        // failure alike. If the tag is absent, the switch on a null string throws
        // NullPointerException and lands in the catch below.
        String toUi = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try {
            switch (toUi) {
                case "add_shortvideo_player_1000":
                    ReqShortVideoPlayer shortResponse = (ReqShortVideoPlayer) msg.obj;
                    // Only the first play-info entry is used. An empty list throws here; the catch
                    // hides the loading overlay and shows a toast.
                    if (200 == shortResponse.mResStruct.getCode()) {
                        // A code other than 200 sets no URL and shows no toast, so the loading
                        // overlay stays until something else hides it.
                        mVideoConfig.setVideoSourceUrl(((ReqShortVideoPlayer.ResStruct.ContentBean.PlayInfoListBean) shortResponse.mResStruct.getContent()
                                .getPlayInfoList().get(0)).getPlayUrl());
                    }
                    break;
                case "request_net_exception":
                    break;
            }
        } catch (Exception e) {
            // Any parsing or cast failure ends here: the loading overlay is hidden and a
            // load-failed toast is shown.
            e.printStackTrace();
            mLoadingLayout.setVisibility(View.GONE);
            showToast("视频加载失败");
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

}
