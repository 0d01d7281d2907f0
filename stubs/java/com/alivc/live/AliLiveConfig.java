// Stand-in for the AliLive push SDK (a device and service that can't be had here): the settings an
// engine is created with.
package com.alivc.live;

import android.graphics.Bitmap;

public class AliLiveConfig {

    public final AliLiveRTMPConfig rtmpConfig;
    public int videoFPS;
    public AliLiveConstants.AliLiveVideoPushProfile videoPushProfile;
    public boolean enableHighDefPreview;
    public boolean autoFocus;
    public String accountId;
    public String extra;
    /** Shown to viewers while the push is paused. */
    public Bitmap pauseImage;

    public AliLiveConfig(AliLiveRTMPConfig rtmpConfig) {
        this.rtmpConfig = rtmpConfig;
    }
}
