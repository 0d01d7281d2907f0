// Stand-in for the Aliyun player SDK (a player that can't be had here): what a player takes and
// answers. AliPlayer is the one implementation.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARING = 2;
    int STATE_PREPARED = 3;
    int STATE_STARTED = 4;
    int STATE_PAUSED = 5;
    int STATE_STOPPED = 6;
    int STATE_ERROR = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingEnd();
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setDisplay(SurfaceHolder holder);

    /** Start playing as soon as prepared. */
    void setAutoPlay(boolean autoPlay);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    /** Milliseconds. */
    void seekTo(long position);

    /** Milliseconds played, counted while started. */
    long getCurrentPosition();

    /** Milliseconds; 0 while unknown (a live stream, or a source the player could not probe). */
    long getDuration();

    int getState();
}
