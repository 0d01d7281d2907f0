/*
 * Forwards an activity's lifecycle and orientation events to an AliyunVodPlayerView, and shows an
 * optional loading view when a source URL is set. The activity builds it with the player view, and
 * it must call setContinuePlayLoading before setVideoSourceUrl for the loading view to appear.
 * Every method here that touches the player view first checks it for null and does nothing if it
 * is missing.
 */
package com.draririx.k9.k9video.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.draririx.k9.playerres.widget.AliyunScreenMode;
import com.draririx.k9.playerres.widget.AliyunVodPlayerView;

/**
 * 播放页与 AliyunVodPlayerView 之间的转接：设置播放地址（加载框显示到准备完成），
 * 跟随 Activity 生命周期暂停/继续播放，横竖屏切换全屏。
 */
public class VideoPlayerConfig {
    private Activity mActivity;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Stays null until setContinuePlayLoading is called; setVideoSourceUrl then skips showing it.
     */
    private LinearLayout mLoadingLayout;

    public VideoPlayerConfig(Activity activity, AliyunVodPlayerView playerView) {
        this.mActivity = activity;
        this.mAliyunVodPlayerView = playerView;
    }

    /**
     * 播放期间保持屏幕常亮
     */
    public void initAliyunPlayerView() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 加载框：设置播放地址时显示，由调用方在 onPrepared 中隐藏
     */
    public void setContinuePlayLoading(LinearLayout loadingLayout) {
        this.mLoadingLayout = loadingLayout;
    }

    public void setVideoSourceUrl(String url) {
        // With no player view the method returns before showing the loading view, so no loading
        // view is left on screen with nothing to hide it.
        if (mAliyunVodPlayerView == null) {
            return;
        }
        if (mLoadingLayout != null) {
            // The view is shown before the URL is handed over, so it is already visible while the
            // source loads.
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        mAliyunVodPlayerView.setVideoUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    public void onPause() {
    }

    /**
     * onPause forwards nothing, so the player is first told that the activity left the screen
     * here, at onStop.
     */
    public void onStop() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 横屏为全屏，竖屏为小屏
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mAliyunVodPlayerView == null) {
            return;
        }
        // Only landscape maps to Full; portrait and any other orientation value, including
        // undefined, map to Small.
        mAliyunVodPlayerView.changeScreenMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small);
    }
}
