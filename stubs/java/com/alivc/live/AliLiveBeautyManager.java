// Stand-in for the AliLive push SDK (a device and service that can't be had here): beauty filter
// settings, kept but applied to no picture.
package com.alivc.live;

import java.util.EnumMap;
import java.util.Map;

public class AliLiveBeautyManager {

    public enum EnableType {
        Basic
    }

    public enum BeautyParam {
        SkinBuffing_SkinBuffing,
        SkinWhiting_SkinWhiting
    }

    private final Map<BeautyParam, Float> params = new EnumMap<>(BeautyParam.class);
    private EnableType enabled;

    public void enable(EnableType type) {
        enabled = type;
    }

    public void disable(EnableType type) {
        if (enabled == type) {
            enabled = null;
        }
    }

    public void setBeautyParam(BeautyParam param, float value) {
        params.put(param, value);
    }

    public void destroy() {
        enabled = null;
        params.clear();
    }
}
