/*
 * Plays a live stream for the video whose id arrives in the launching intent, with the title, date
 * and nickname extras shown above it. onCreate sets up the player through VideoPlayerConfig, then
 * sends an asynchronous request through the presenter for the stream address. The answer comes
 * back in receiveMsgPresenter, matched by the request id carried in the message bundle. On code
 * 200 the RTMP address is handed to the config, which plays it. Lifecycle callbacks are forwarded
 * to mVideoConfig, so it must be created in onCreate before any of them arrive.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9.k9video.beans.ReqVideoLivePull;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.playerres.widget.AliyunVodPlayerView;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频直播播放详情页
 *
 */

public class VideoPlayerLiveActivity extends VideoBaseActivity
        implements View.OnClickListener, IView {

    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    private ImageView mLoading = null;//加载圈
    private LinearLayout mLoadingLayout = null;//加载动画框
    private RelativeLayout mPlayFrame = null;

    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    private VideoPlayerConfig mVideoConfig;

    private TextView mLiveTitle, mLiveDate, mNickName;
    private IPresenter mPresenter;
    private String mVideoId, mVideoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is set on the window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.video_activity_videolivelayout);

        // The presenter is bound to this activity as its view, so its replies come back through
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);

        mPlayFrame = findViewById(R.id.video_play_frame);
        mLoading = findViewById(R.id.video_loading);
        mLoadingLayout = findViewById(R.id.video_loading_layout);
        mLiveTitle = findViewById(R.id.video_live_title);
        mLiveDate = findViewById(R.id.video_live_date);
        mNickName = findViewById(R.id.video_live_name);

        // All four buttons share this activity as click listener and are routed through onClick.
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.exception_refresh_bt).setOnClickListener(this);
        findViewById(R.id.wifi_play_bt).setOnClickListener(this);
        findViewById(R.id.mobile_play_bt).setOnClickListener(this);

        mCacheHelper = SharedCache.getInstance(getApplicationContext());
        // Loads the animated loading GIF from the app assets into the spinner view.
        Glide.with(getApplicationContext()).asGif()
                .load("file:///android_asset/loadingvideo.gif").into(mLoading);

        //获取前一页面传递的参数
        mVideoId = getIntent().getStringExtra("VIDEO_ID");
        mVideoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        mLiveTitle.setText(mVideoTitle);
        mLiveDate.setText(getIntent().getStringExtra("VIDEO_DATE"));
        mNickName.setText(getIntent().getStringExtra("NICK_NAME"));
        MobclickAgent.onEvent(this, "036");

        // The player and mVideoConfig must exist before the request goes out, because the reply
        // sets the stream address on mVideoConfig.
        initAliyunPlayerView();
        requestVideoPlayer(mVideoId);
    }

    private void initAliyunPlayerView(){
        mAliyunVodPlayerView = findViewById(R.id.video_play_view);
        mVideoConfig = new VideoPlayerConfig(this, mAliyunVodPlayerView);
        mVideoConfig.initAliyunPlayerView();

        // The loading overlay stays visible from creation until the player reports that it is
        // prepared.
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
        //为视频播放设置等待连接
        mVideoConfig.setContinuePlayLoading(mLoadingLayout);
    }

    /**
     * 获取视频播放地址
     *
     * @param str 视频id
     */
    private void requestVideoPlayer(String str) {
        // The progress dialog stays up until receiveMsgPresenter dismisses it, which it does for
        // any reply.
        DialogUtils.ShowProgressDialog("请求中...", this);
        ReqVideoLivePull request = new ReqVideoLivePull();
        // The request id is also the routing key: getSendMessage stores it in the bundle, and
        // receiveMsgPresenter switches on the same string when the reply returns.
        request.requestId = "add_shortvideo_livepull_1000";
        request.mId = str;
        Message msg = getSendMessage(request);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        mVideoConfig.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoConfig.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player view is destroyed and the field cleared before super.onDestroy runs.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_goback) {
            finish();
        }
    }

    @Override
    public Message getSendMessage(IOkNetPack request) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = request;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", request.getRequestId());
        msg.setData(bundle);
        return msg;
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // Replies carry their id under a different key than outgoing requests.
        String from = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try {
            switch (from) {
                case "add_shortvideo_livepull_1000":
                    ReqVideoLivePull request = (ReqVideoLivePull) msg.obj;
                    // Only code 200 sets a stream address; for any other code the progress dialog
                    // is already gone and no source is set.
                    if (200 == request.mResStruct.getCode()) {
                        mVideoConfig.setVideoSourceUrl(request.mResStruct.getContent().getRtmpUrl());
                    }
                    break;
                // A network exception needs no work beyond the dialog dismissal above.
                case "request_net_exception":

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] nodes) {

    }



}
