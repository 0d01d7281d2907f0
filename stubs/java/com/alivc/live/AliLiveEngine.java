// Stand-in for the AliLive push SDK (a camera and stream pusher that can't be had here): it takes
// the app's calls, keeps the state the app reads back (previewing, publishing, muted, camera,
// zoom) and answers through StatusCallback on the main looper; no picture is taken or sent.
package com.alivc.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AliLiveEngine {

    public static class AliLivePoint {
        public int x;
        public int y;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final AliLiveConfig config;
    private final AliLiveBeautyManager beautyManager = new AliLiveBeautyManager();
    private AliLiveCallback.StatusCallback statusCallback;
    private boolean previewing;
    private boolean publishing;
    private boolean pushPaused;
    private boolean muted;
    private boolean frontCamera = true;
    private float zoom = 1f;
    private String pushUrl;
    private boolean destroyed;

    private AliLiveEngine(Context context, AliLiveConfig config) {
        this.context = context;
        this.config = config;
    }

    public static AliLiveEngine create(Context context, AliLiveConfig config) {
        return new AliLiveEngine(context, config);
    }

    /**
     * Gives fixed text here instead of the SDK's version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public AliLiveBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setStatusCallback(AliLiveCallback.StatusCallback callback) {
        statusCallback = callback;
    }

    /**
     * The stats, RTS, network and pre-process setters drop their callbacks, so none of those
     * interfaces is ever called here, while the SDK reports through them.
     */
    public void setStatsCallback(AliLiveCallback.StatsCallback callback) {
    }

    public void setRtsCallback(AliLiveCallback.RtsCallback callback) {
    }

    public void setNetworkCallback(AliLiveCallback.NetworkCallback callback) {
    }

    public void setVidePreProcessDelegate(AliLiveCallback.AliLiveVideoPreProcessCallback callback) {
    }

    public AliLiveRenderView createRenderView(boolean overlay) {
        return new AliLiveRenderView(context);
    }

    public void setPreviewMode(AliLiveConstants.AliLiveRenderMode mode, AliLiveConstants.AliLiveRenderMirrorMode mirror) {
    }

    /**
     * The view is ignored: no camera is opened and nothing is drawn, unlike the SDK, which renders
     * the camera into it. The two preview callbacks are still posted.
     */
    public void startPreview(AliLiveRenderView view) {
        if (previewing) return;
        previewing = true;
        post(new Runnable() {
            @Override
            public void run() {
                statusCallback.onPreviewStarted(AliLiveEngine.this);
                statusCallback.onFirstVideoFramePreviewed(AliLiveEngine.this);
            }
        });
    }

    public void stopPreview() {
        if (!previewing) return;
        previewing = false;
        post(new Runnable() {
            @Override
            public void run() {
                statusCallback.onPreviewStopped(AliLiveEngine.this);
            }
        });
    }

    /** A push to an empty url fails with AliLiveSdkErrorCodePushError. */
    public void startPush(final String url) {
        if (TextUtils.isEmpty(url)) {
            post(new Runnable() {
                @Override
                public void run() {
                    statusCallback.onLiveSdkError(AliLiveEngine.this,
                            new AliLiveError(AliLiveError.AliLiveSdkErrorCodePushError, "no push url"));
                }
            });
            return;
        }
        pushUrl = url;
        publishing = true;
        pushPaused = false;
        // No connection is made to the url; onLivePushStarted is posted at once, where the SDK
        // reports it only after the stream is accepted.
        post(new Runnable() {
            @Override
            public void run() {
                statusCallback.onLivePushStarted(AliLiveEngine.this);
            }
        });
    }

    public void stopPush() {
        if (!publishing) return;
        publishing = false;
        pushPaused = false;
        post(new Runnable() {
            @Override
            public void run() {
                statusCallback.onLivePushStopped(AliLiveEngine.this);
            }
        });
    }

    /** While paused, viewers would see config.pauseImage. */
    public void pausePush() {
        if (publishing) pushPaused = true;
    }

    public void resumePush() {
        pushPaused = false;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setCameraZoom(float zoom, boolean flash) {
        this.zoom = zoom;
    }

    /**
     * Always false here, so callers skip focus and exposure points; the SDK answers from the
     * camera.
     */
    public boolean isCameraFocusPointSupported() {
        return false;
    }

    public boolean isCameraExposurePointSupported() {
        return false;
    }

    public void setCameraFocusPoint(AliLivePoint point) {
    }

    public void setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode mode) {
    }

    public void enableEarBack(boolean enable) {
    }

    public void setEarBackVolume(int volume) {
    }

    public void setPicthValue(float value) {
    }

    public void setReverbMode(AliLiveConstants.AliLiveReverbMode mode) {
    }

    public void setVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode mode) {
    }

    /** No background music is ever played. */
    public long getBGMCurrentPosition() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
        previewing = false;
        publishing = false;
        beautyManager.destroy();
    }

    private void post(final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && statusCallback != null) callback.run();
            }
        });
    }
}
