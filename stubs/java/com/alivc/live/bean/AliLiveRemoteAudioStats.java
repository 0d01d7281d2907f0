// Stand-in for the AliLive push SDK (a device and service that can't be had here): a report the
// stand-in engine never sends (it pushes no frames).
package com.alivc.live.bean;

public class AliLiveRemoteAudioStats {
}
