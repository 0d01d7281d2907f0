/*
 * Callback for a player switching between full-screen and small-screen modes.
 */
package com.draririx.k9.playerres.listener;

/**
 * 播放器切换全屏/小屏
 */
public interface OnChangeScreenListener {
    void onChangeScreenMode(boolean isFullScreen);
}
