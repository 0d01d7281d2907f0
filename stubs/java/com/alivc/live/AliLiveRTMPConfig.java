// Stand-in for the AliLive push SDK (a device and service that can't be had here): bitrates (kbps)
// of an RTMP push.
package com.alivc.live;

public class AliLiveRTMPConfig {

    public int videoInitBitrate;
    public int videoTargetBitrate;
    public int videoMinBitrate;
}
