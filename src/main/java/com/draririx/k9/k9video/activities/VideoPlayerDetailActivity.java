/*
 * Plays one video in a player view above two fixed tabs, details and comments. onCreate builds the
 * tabs and their fragments from the VIDEO_ID and VIDEO_TITLE extras, configures the player through
 * VideoPlayerConfig, and asks the presenter for play information. receiveMsgPresenter passes the
 * first play URL of a code 200 reply to the config, and the player's prepared callback hides the
 * loading layout. Lifecycle, focus, configuration and activity-result events are forwarded to the
 * config. updateVideoPlayer reloads both the player and the comment fragment for another video id.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.draririx.k9.k9video.beans.ReqVideoPlayer;
import com.draririx.k9.k9video.fragments.TopVideoDetailFragment;
import com.draririx.k9.k9video.fragments.VideoReviewFragment;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.topbar.TabFragmentAdapter;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.playerres.widget.AliyunVodPlayerView;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoPlayerDetailActivity extends VideoBaseActivity implements View.OnClickListener, OnTabItemListener,IView {

    private IPresenter mPresenter;
    /**
     * Handles player setup and lifecycle events. It is created in initAliyunPlayerView, so the
     * forwarding methods below rely on onCreate having reached that call.
     */
    private VideoPlayerConfig mVideoConfig;


    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarVideoDetailAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    /**
     * Filled with exactly two entries by initTabDatasUI; initFragment creates its fragments from
     * this list.
     */
    public ArrayList<TopBar> mVideoType = new ArrayList<>();
    private int mTopSelectPostion = 0;
    private ImageView mLoading = null;
    private LinearLayout mLoadingLayout = null;
    private RelativeLayout mPlayFrame = null;
    private TopVideoDetailFragment mTopDetailFrag = null;
    private WebChromeClient.CustomViewCallback mCallBack = null;
    private FrameLayout mVideoFrame = null;
    private SharedCache mCacheHelper = null;

    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    private String mVideoId;
    private String mVideoTitle;
    /**
     * Kept so updateVideoPlayer can refresh the comments; initFragment assigns it.
     */
    private VideoReviewFragment mVideoReviewFragment =null;

    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which comes a few lines
        // later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.video_activity_videodetailplayerlayout);
        mPresenter = PresenterManager.applyProtocolPresenter(this,VideoPresenter.class);

        mPlayFrame = findViewById(R.id.video_play_frame);
        mLoading = findViewById(R.id.video_loading);
        mLoadingLayout = findViewById(R.id.video_loading_layout);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.exception_refresh_bt).setOnClickListener(this);
        findViewById(R.id.wifi_play_bt).setOnClickListener(this);
        findViewById(R.id.mobile_play_bt).setOnClickListener(this);
        mCacheHelper = SharedCache.getInstance(getApplicationContext());
        // Glide loads an animated GIF from the app's assets into the loading indicator.
        Glide.with(getApplicationContext()).asGif().load("file:///android_asset/loadingvideo.gif").into(mLoading);

        mVideoFrame = findViewById(R.id.video_view);
        mViewPager = findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // These extras must be read before initTabDatasUI, since initFragment copies them into
        // each fragment's arguments.
        mVideoId = getIntent().getStringExtra("VIDEO_ID");
        mVideoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        initTabDatasUI();
        MobclickAgent.onEvent(VideoPlayerDetailActivity.this,"036");
        // The config must exist before requestVideoPlayer, because the reply handler hands the
        // play URL to mVideoConfig.
        initAliyunPlayerView();
        requestVideoPlayer(mVideoId);

    }
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = findViewById(R.id.video_play_view);
        mVideoConfig = new VideoPlayerConfig(this,mAliyunVodPlayerView) ;
        mVideoConfig.initAliyunPlayerView();
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The loading layout stays visible until the player reports it is prepared.
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
        mVideoConfig.setContinuePlayLoading(mLoadingLayout);
    }

    /**
     * A null id does nothing. Otherwise it requests play info for the new id and tells the comment
     * fragment to load that id's comments. The details fragment is not touched here.
     */
    public void updateVideoPlayer(String id){
        if(id != null){
            mVideoId = id;
            requestVideoPlayer(mVideoId);
            mVideoReviewFragment.updateVideoComment(mVideoId);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button has an action in this method. Clicks from the other buttons
        // registered in onCreate fall through.
        if (v.getId() == R.id.title_goback) {
            finish();
        }
    }
    /**
     * The progress dialog is dismissed in receiveMsgPresenter. The request id set below is the
     * case that method's switch matches.
     */
    private void requestVideoPlayer(String id){
        DialogUtils.ShowProgressDialog("请求中...",this);
        ReqVideoPlayer reqVideoPlayer = new ReqVideoPlayer();
        reqVideoPlayer.requestId = "add_video_player_1000";
        reqVideoPlayer.mId = id;
        Message msg = getSendMessage(reqVideoPlayer);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the config after the framework handling; the forwarding methods below
        // follow the same pattern.
        mVideoConfig.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        super.onResume();
        mVideoConfig.onResume();
    }
    protected void onPause() {
        super.onPause();
        mVideoConfig.onPause();
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mVideoConfig.onWindowFocusChanged(hasFocus);
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVideoConfig.onConfigurationChanged(newConfig);
    }
    @Override
    public void onStop() {
        super.onStop();
        mVideoConfig.onStop();
    }
    protected void onDestroy() {
        // The player view is released before super.onDestroy and the field is cleared, so a later
        // call here skips the release.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 5;

    /**
     * Wraps a request bean for the presenter. obj carries the bean, and the data bundle carries
     * its request id under "ui to presenter". Replies come back keyed by "presenter to ui".
     * Message.obtain takes a message from the shared pool rather than allocating one.
     */
    public Message getSendMessage(IOkNetPack reqBean){
        Message msg = Message.obtain();
        msg.obj = reqBean;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter",reqBean.getRequestId());
        msg.setData(bundle);
        return msg;
    }
    /**
     * Neither entry sets mTypeId, so initFragment picks each page's fragment by position, not by
     * type.
     */
    private void initTabDatasUI(){
        TopBar top = new TopBar();
        top.mDefaultTvColor = R.color.video_color4;
        top.mSelectTvColor = R.color.video_color5;
        top.mBgDefaultIcon = -1;
        top.mBgSelectIcon = -1;
        top.mText = "详情";
        TopBar topBar = new TopBar();
        topBar.mDefaultTvColor = R.color.video_color4;
        topBar.mSelectTvColor = R.color.video_color5;
        topBar.mBgDefaultIcon = -1;
        topBar.mBgSelectIcon = -1;
        topBar.mText = "评论";
        mVideoType.add(top);
        mVideoType.add(topBar);

        mTopAdapter = new TopBarVideoDetailAdapter(getApplication(),mVideoType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        TabFragmentAdapter tab = new TabFragmentAdapter(getSupportFragmentManager(),initFragment());
        mViewPager.setAdapter(tab);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the tab highlight follows a swipe
                // once it settles.
                if (state == 2){
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                }
            }
        });

        // On the call from onCreate, mTopSelectPostion is still 0, so this branch is skipped and
        // the first tab keeps the default selection.
        if(mVideoType.size() > mTopSelectPostion && mTopSelectPostion != 0){
            setmTopSelectPostion(mTopSelectPostion);
        }
    }
    private void setmTopSelectPostion(int i){
        mTopAdapter.setmSelectPosition(i);
        scrollToNext(i,mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }
    /**
     * Index 0 gets a TopVideoDetailFragment and index 1 gets the VideoReviewFragment, each with
     * its own bundle holding the same id and title. It returns right after the second fragment, so
     * at most two pages are built.
     */
    private ArrayList<Fragment> initFragment(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment fragment;
        for(int i = 0;i < mVideoType.size();i++){
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_ID",mVideoId);
            bundle.putString("VIDEO_TITLE",mVideoTitle);
            if(i == 0){
                fragment = new TopVideoDetailFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if(i == 1){
                mVideoReviewFragment = new VideoReviewFragment();
                mVideoReviewFragment.setArguments(bundle);
                fragments.add(mVideoReviewFragment);
                return fragments;
            }

        }
        return fragments;
    }
    // Scrolls the tab bar so that the selected tab stays visible with a few neighbours around it
    private void scrollToNext(int pos,int totalNum){
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        // Example with items 0 to 1 visible and totalNum 2: pos 0 scrolls to 0. pos 1 satisfies 1
        // + 1 >= 1, and since 4 is more than 2 it scrolls to totalNum.
        if(pos <= first){
            int nPos = pos - 3;
            if(nPos >= 0){
                mRecyclerView.smoothScrollToPosition(nPos);
            }else{
                mRecyclerView.smoothScrollToPosition(0);
            }
        }else if (pos + 1 >= last){
            int nPos = pos + 3;
            if(nPos <= totalNum){
                mRecyclerView.smoothScrollToPosition(nPos);
            }else{
                mRecyclerView.smoothScrollToPosition(totalNum);
            }
        }
    }

    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        mTopSelectPostion = position;
    }


    @Override
    public void receivePresentPro(IPresenter[] ps, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The dialog is dismissed before the switch, so it closes for any reply. A missing id
        // makes the switch throw, and the catch below handles it.
        String msg1 = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try{
            switch (msg1){
                case "add_video_player_1000":
                    ReqVideoPlayer req = (ReqVideoPlayer) message.obj;
                    // Only code 200 sets a source, and only the first play info entry is used. An
                    // empty list throws, and the catch then hides the loading layout and shows a
                    // short failure toast.
                    if(200 == req.mResStruct.getCode()){
                        mVideoConfig.setVideoSourceUrl(req.mResStruct.getContent().getPlayInfoList().get(0).getPlayUrl());
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            mLoadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "视频加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
