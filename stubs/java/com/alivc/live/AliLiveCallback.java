// Stand-in for the AliLive push SDK (a device and service that can't be had here): the engine's
// callbacks. The stand-in engine sends the status ones; it has no frames, stats, peers or network
// of its own to report.
package com.alivc.live;

import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLiveRemoteAudioStats;
import com.alivc.live.bean.AliLiveRemoteVideoStats;
import com.alivc.live.bean.AliLiveResult;
import com.alivc.live.bean.AliLiveStats;

public class AliLiveCallback {

    public interface StatusCallback {
        void onLiveSdkError(AliLiveEngine engine, AliLiveError error);

        void onLiveSdkWarning(AliLiveEngine engine, int warning);

        void onPreviewStarted(AliLiveEngine engine);

        void onPreviewStopped(AliLiveEngine engine);

        void onFirstVideoFramePreviewed(AliLiveEngine engine);

        void onLivePushStarted(AliLiveEngine engine);

        void onLivePushStopped(AliLiveEngine engine);

        void onAudioFocusChanged(int focusChange);

        void onBGMStateChanged(AliLiveEngine engine, AliLiveConstants.AliLiveAudioPlayingStateCode playState,
                               AliLiveConstants.AliLiveAudioPlayingErrorCode errorCode);
    }

    public interface StatsCallback {
        void onLiveTotalStats(AliLiveStats stats);

        void onLiveLocalVideoStats(AliLiveLocalVideoStats stats);

        void onLiveRemoteAudioStats(AliLiveRemoteAudioStats stats);

        void onLiveRemoteVideoStats(AliLiveRemoteVideoStats stats);
    }

    public interface RtsCallback {
        void onSubscribeResult(AliLiveResult result, String userId);

        void onUnSubscribeResult(AliLiveResult result, String userId);

        void onFirstRemoteVideoFrameDrawn(String userId, AliLiveConstants.AliLiveVideoTrack track);

        void onFirstPacketReceivedWithUid(String uid);
    }

    public interface NetworkCallback {
        void onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus status);

        void onNetworkPoor();

        void onConnectRecovery();

        void onReconnectStart();

        void onConnectionLost();

        void onReconnectStatus(boolean success);
    }

    /**
     * No texture or frame data ever reaches this interface here, because the stub engine drops the
     * delegate and has no camera, whereas the SDK hands captured frames to it.
     */
    public interface AliLiveVideoPreProcessCallback {
        int onTexture(int texId, int width, int height, int videoSrc, int rotation);

        void onTextureDestroy();

        void onVideoData(long timeStamp, long ptsTimeStamp, long dataSize, AliLiveConstants.AliLiveImageFormat format,
                         int width, int height, int stride, int rotation, int videoSrc, int scalingMode);
    }
}
