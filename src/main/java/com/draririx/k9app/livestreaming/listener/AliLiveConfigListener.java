/*
 * Callback contract through which the audio settings views report user changes: earback on or off,
 * earback volume (0–100 from its slider), pitch (0.5–2.0), and the chosen reverb or voice-changer
 * mode.
 */
package com.draririx.k9app.livestreaming.listener;

import com.alivc.live.AliLiveConstants;

/**
 * 音效设置回调：耳返、耳返音量、变调、混响、变声
 */
public interface AliLiveConfigListener {

    void onEarbackChanged(boolean isOpen);

    void onEarbackVolume(int currentProgress);

    void onPicthValue(float value);

    void onAliLiveReverbMode(AliLiveConstants.AliLiveReverbMode aliLiveReverbMode);

    void onAliLiveVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode aliLiveVoiceChangerMode);
}
