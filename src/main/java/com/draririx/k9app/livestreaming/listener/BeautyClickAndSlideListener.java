/*
 * Callbacks from the beauty panel, each naming the touched control by elementId and childId and,
 * except page switches, customId; BeautyManager offers methods with the same signatures.
 */
package com.draririx.k9app.livestreaming.listener;

/**
 * 美颜面板回调：按钮、滑杆、开关、翻页
 */
public interface BeautyClickAndSlideListener {

    void onButtonClick(String elementId, int childId, String customId, int status);

    void onProgressChanged(String elementId, int childId, String customId, float percent);

    void onSwitchChanged(String elementId, int childId, String customId, boolean isChecked);

    void onPageSwitch(String elementId, int childId, boolean isChecked);
}
