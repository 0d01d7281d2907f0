/*
 * Plays one URL at a time on an AliPlayer drawn into a full-size SurfaceView, with a ControlView
 * bar overlaid at the bottom. setVideoUrl resets the player, prepares the new source and starts a
 * 500 ms loop that copies position and duration into the bar; auto-play starts playback once
 * prepared. The bar appears on prepare, on button use and on taps, and hides itself HIDE_DELAY ms
 * after the last showControl. Hosts pair onStop with onResume and call onDestroy last, after which
 * the released player must not be used.
 */
package com.draririx.k9.playerres.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.draririx.k9.playerres.listener.OnChangeScreenListener;

import java.util.Locale;

/**
 * 视频播放控件：播放地址视频，底部控制栏（播放/暂停、进度、更多、全屏），点击画面显示/隐藏控制栏
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Milliseconds the control bar stays up after the last showControl call.
     */
    private static final int HIDE_DELAY = 3000;

    private final AliPlayer mPlayer;
    /**
     * Public so hosts can reach its buttons directly, for example to hide the more button.
     */
    public final ControlView mControlView;
    private IPlayer.OnPreparedListener mOnPreparedListener;
    private OnChangeScreenListener mOnScreenListener;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    /**
     * Layout height saved on entering full screen and restored on leaving it.
     */
    private int mSmallHeight;
    private int mVideoType = 0;   // 1 短视频
    /**
     * Set only when onStop pauses a running video, so onResume restarts playback the user was
     * watching but not one they had paused themselves.
     */
    private boolean mPlayOnResume = false;
    /**
     * True while the seek bar is dragged; the progress loop then skips updates so it does not pull
     * the thumb back to the playing position.
     */
    private boolean mTracking = false;

    private final Runnable mHideControl = new Runnable() {
        @Override
        public void run() {
            mControlView.setVisibility(GONE);
        }
    };
    /**
     * Reschedules itself every 500 ms until removed in setVideoUrl, onDestroy or
     * onDetachedFromWindow; after a detach it stays stopped until setVideoUrl posts it again.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (!mTracking) {
                mControlView.updateProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration(), isPlaying());
            }
            postDelayed(this, 500);
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mPlayer = AliPlayerFactory.createAliPlayer(context);
        SurfaceView surfaceView = new SurfaceView(context);
        // The player gets the holder while the surface exists and is given null when it is
        // destroyed, so it is not left rendering into a destroyed surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlayer.setAutoPlay(true);
        // Shows the bar first, then forwards to the host's listener if one is set.
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                showControl();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
            }
        });
        mControlView.mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the player state at click time, so a video still preparing
                // counts as not playing and start is called.
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
                showControl();
            }
        });
        mControlView.mScreenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenMode(mScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
            }
        });
        mControlView.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the loop's own setProgress calls arrive with fromUser
                // false, which keeps them from seeking back to the current position.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                // The hide timer is cancelled during a drag and restarted on release, so the bar
                // stays up while seeking.
                removeCallbacks(mHideControl);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                showControl();
            }
        });
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setmOnScreenListener(OnChangeScreenListener listener) {
        mOnScreenListener = listener;
    }

    /** 1 为短视频，不显示“更多” */
    public void setmVideoType(int videoType) {
        mVideoType = videoType;
        mControlView.mMoreBtn.setVisibility(videoType == 1 ? GONE : VISIBLE);
    }

    /** 设置播放地址，准备好后自动播放 */
    public void setVideoUrl(String url) {
        UrlSource source = new UrlSource();
        source.setUri(url);
        // Stopping first resets any current playback before the new source is set; prepare then
        // leads to playback through auto-play.
        mPlayer.stop();
        mPlayer.setDataSource(source);
        mPlayer.prepare();
        // Removing before posting keeps a single loop running when the URL changes more than once.
        removeCallbacks(mProgress);
        post(mProgress);
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        // Only STATE_STARTED counts, so preparing, paused and stopped states all read as not
        // playing.
        return mPlayer.getState() == IPlayer.STATE_STARTED;
    }

    public AliyunScreenMode getScreenMode() {
        return mScreenMode;
    }

    /** 回到前台时继续播放 */
    public void onResume() {
        if (mPlayOnResume) {
            mPlayOnResume = false;
            mPlayer.start();
        }
    }

    /** 进入后台时暂停 */
    public void onStop() {
        if (isPlaying()) {
            mPlayOnResume = true;
            mPlayer.pause();
        }
    }

    public void onDestroy() {
        removeCallbacks(mProgress);
        removeCallbacks(mHideControl);
        mPlayer.stop();
        mPlayer.release();
        mOnPreparedListener = null;
        mOnScreenListener = null;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        // Repeating the current mode returns early; otherwise a second Full call would save
        // MATCH_PARENT as the small height.
        if (mode == mScreenMode) {
            return;
        }
        mScreenMode = mode;
        boolean full = mode == AliyunScreenMode.Full;
        Activity activity = getActivity();
        // The view must already have layout params, that is be added to a parent, before the mode
        // changes.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (full) {
            // For example a 600 px small height is saved here, the view takes its parent's full
            // height, and returning to Small sets 600 px again.
            mSmallHeight = lp.height;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = mSmallHeight;
        }
        setLayoutParams(lp);
        // Without an activity in the context chain only the height, button text and listener
        // change.
        if (activity != null) {
            activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (full) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mControlView.mScreenModeBtn.setText(full ? "退出全屏" : "全屏");
        if (mOnScreenListener != null) {
            mOnScreenListener.onChangeScreenMode(full);
        }
    }

    /**
     * Walks the ContextWrapper chain, since the view may be created with a wrapped context,
     * returning the first Activity found or null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void showControl() {
        mControlView.setVisibility(VISIBLE);
        // Removing before reposting restarts the HIDE_DELAY countdown instead of letting an
        // earlier one hide the bar early.
        removeCallbacks(mHideControl);
        postDelayed(mHideControl, HIDE_DELAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mControlView.getVisibility() == VISIBLE) {
                mControlView.setVisibility(GONE);
            } else {
                showControl();
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what lets this view receive
        // the ACTION_UP that toggles the bar.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mProgress);
        removeCallbacks(mHideControl);
        super.onDetachedFromWindow();
    }

    /**
     * 底部控制栏
     */
    public static class ControlView extends LinearLayout {
        public final TextView mPlayBtn;
        public final SeekBar mSeekBar;
        public final TextView mTimeText;
        public final TextView mMoreBtn;
        public final TextView mScreenModeBtn;

        /**
         * Lays out a horizontal bar of play button, seek bar taking all spare width through weight
         * 1, time text, more and full-screen buttons, on a semi-transparent black background with
         * 8 dp padding.
         */
        public ControlView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0x80000000);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            mPlayBtn = addButton("播放");
            mSeekBar = new SeekBar(context);
            addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTimeText = addButton("00:00/00:00");
            mMoreBtn = addButton("更多");
            mScreenModeBtn = addButton("全屏");
        }

        /**
         * Each TextView is appended in call order, which fixes its place in the row; text size 13
         * is in sp.
         */
        private TextView addButton(String text) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(13);
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
            addView(textView);
            return textView;
        }

        public void hideMoreButton() {
            mMoreBtn.setVisibility(GONE);
        }

        void updateProgress(long position, long duration, boolean playing) {
            mPlayBtn.setText(playing ? "暂停" : "播放");
            // Before a duration is known (zero or less) the seek bar and time text are left as
            // they are; only the play label updates.
            if (duration > 0) {
                // The int casts hold millisecond values up to Integer.MAX_VALUE, about 596 hours.
                mSeekBar.setMax((int) duration);
                mSeekBar.setProgress((int) position);
                mTimeText.setText(format(position) + "/" + format(duration));
            }
        }

        private static String format(long ms) {
            // Minutes are not capped at 60: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
            long seconds = ms / 1000;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
    }
}
