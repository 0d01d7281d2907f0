// Stand-in for the Aliyun player SDK (a player that can't be had here): decodes and shows nothing,
// but follows a player's states: prepare() answers onPrepared (or onError for a missing URL) on
// the main looper, start()/pause()/seekTo() move the play position, which runs on the clock while
// started.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private static final int ERROR_NO_SOURCE = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener loadingListener;
    private String url;
    private boolean autoPlay;
    private int state = STATE_IDLE;
    private long position;
    private long startedAt;

    AliPlayer() {
    }

    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        state = STATE_INITIALIZED;
        position = 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingListener = listener;
    }

    /**
     * Ignores the surface, so nothing is decoded or drawn here, unlike the SDK, which renders
     * video onto it.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Prepares on the next main-looper turn without reading the URL, so any non-empty URL
     * succeeds, whereas the SDK loads and probes the source first.
     */
    @Override
    public void prepare() {
        if (TextUtils.isEmpty(url)) {
            state = STATE_ERROR;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) errorListener.onError(new ErrorInfo(ERROR_NO_SOURCE, "no video source"));
                }
            });
            return;
        }
        state = STATE_PREPARING;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) return;
                if (loadingListener != null) loadingListener.onLoadingBegin();
                state = STATE_PREPARED;
                if (preparedListener != null) preparedListener.onPrepared();
                if (loadingListener != null) loadingListener.onLoadingEnd();
                if (autoPlay) start();
            }
        });
    }

    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            state = STATE_STARTED;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
            position = 0;
        }
    }

    @Override
    public void release() {
        main.removeCallbacksAndMessages(null);
        preparedListener = null;
        errorListener = null;
        loadingListener = null;
        url = null;
        state = STATE_IDLE;
        position = 0;
    }

    @Override
    public void seekTo(long position) {
        this.position = Math.max(0, position);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        return state == STATE_STARTED ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    /**
     * Always 0 here, even after prepare, where the SDK reports the source's length in
     * milliseconds.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getState() {
        return state;
    }
}
