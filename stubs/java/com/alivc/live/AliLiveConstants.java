// Stand-in for the AliLive push SDK (a device and service that can't be had here): the modes and
// states the app passes to and reads from the engine.
package com.alivc.live;

public class AliLiveConstants {

    public enum AliLiveVideoPushProfile {
        AliLiveVideoProfile_540P
    }

    public enum AliLiveRenderMode {
        AliLiveRenderModeAuto
    }

    public enum AliLiveRenderMirrorMode {
        AliLiveRenderMirrorModeOnlyFront
    }

    public enum AliLiveOrientationMode {
        AliLiveOrientationModePortrait,
        AliLiveOrientationModeLandscapeLeft,
        AliLiveOrientationModeLandscapeRight
    }

    public enum AliLiveNetworkStatus {
    }

    public enum AliLiveAudioPlayingStateCode {
        AliLiveAudioPlayingStarted,
        AliLiveAudioPlayingBuffering,
        AliLiveAudioPlayingBufferingEnd,
        AliLiveAudioPlayingPaused,
        AliLiveAudioPlayingResumed,
        AliLiveAudioPlayingEnded
    }

    public enum AliLiveAudioPlayingErrorCode {
        AliLiveAudioPlayingNoError
    }

    public enum AliLiveVideoTrack {
    }

    public enum AliLiveImageFormat {
    }

    public enum AliLiveReverbMode {
        AliLiveReverbModeNone
    }

    public enum AliLiveVoiceChangerMode {
        AliLiveVoiceChangerModeNone
    }
}
