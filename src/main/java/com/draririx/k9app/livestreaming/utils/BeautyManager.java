/*
 * Relays beauty-panel events to an AliLiveBeautyManager and remembers every slider value it has
 * seen, so the values can be replayed after basic beauty is switched back on. Slider changes are
 * stored even before an engine manager is set, and resumeParams pushes them once one is. Only
 * slider and switch events act; button and page events are ignored.
 */
package com.draririx.k9app.livestreaming.utils;

import com.alivc.live.AliLiveBeautyManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 美颜面板与 AliLiveBeautyManager 之间的转接：滑杆的 customId 为 BeautyParam 名称，
 * 调整过的参数在重新开启美颜时由 resumeParams 恢复。
 */
public class BeautyManager {
    private AliLiveBeautyManager mAliLiveBeautyManager;
    /**
     * Last value per parameter; the linked map replays parameters in the order each was first
     * adjusted, and a repeated parameter keeps its slot but takes the newer value.
     */
    private final Map<AliLiveBeautyManager.BeautyParam, Float> mParams = new LinkedHashMap<>();

    public void setmAliLiveBeautyManager(AliLiveBeautyManager aliLiveBeautyManager) {
        this.mAliLiveBeautyManager = aliLiveBeautyManager;
    }

    public void resumeParams() {
        // Without a manager nothing is sent, and the stored values stay for a later call.
        if (mAliLiveBeautyManager == null) {
            return;
        }
        for (Map.Entry<AliLiveBeautyManager.BeautyParam, Float> entry : mParams.entrySet()) {
            mAliLiveBeautyManager.setBeautyParam(entry.getKey(), entry.getValue());
        }
    }

    public void onButtonClick(String elementId, int childId, String customId, int status) {
    }

    public void onProgressChanged(String elementId, int childId, String customId, float percent) {
        AliLiveBeautyManager.BeautyParam param = toParam(customId);
        if (param == null) {
            return;
        }
        // Stored before the null check so a value set while no manager is attached is still
        // applied by resumeParams.
        mParams.put(param, percent);
        if (mAliLiveBeautyManager != null) {
            mAliLiveBeautyManager.setBeautyParam(param, percent);
        }
    }

    public void onSwitchChanged(String elementId, int childId, String customId, boolean isChecked) {
        // Any switch, whatever its ids, toggles basic beauty; enabling happens first and the saved
        // values are replayed after it.
        if (isChecked && mAliLiveBeautyManager != null) {
            mAliLiveBeautyManager.enable(AliLiveBeautyManager.EnableType.Basic);
            resumeParams();
        } else if (mAliLiveBeautyManager != null) {
            mAliLiveBeautyManager.disable(AliLiveBeautyManager.EnableType.Basic);
        }
    }

    public void onPageSwitch(String elementId, int childId, boolean isChecked) {
    }

    private static AliLiveBeautyManager.BeautyParam toParam(String customId) {
        // Checked here because Enum.valueOf throws NullPointerException for null, which the catch
        // below does not handle.
        if (customId == null) {
            return null;
        }
        try {
            return AliLiveBeautyManager.BeautyParam.valueOf(customId);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
