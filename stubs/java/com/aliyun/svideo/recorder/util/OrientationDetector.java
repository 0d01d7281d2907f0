// Stand-in for the Aliyun short-video SDK's helpers (a library that can't be had here): follows the
// device angle (0-359 degrees) through the platform's orientation sensor listener.
package com.aliyun.svideo.recorder.util;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector {

    public interface OrientationChangedListener {
        void onOrientationChanged();
    }

    private final OrientationEventListener sensor;
    private OrientationChangedListener listener;
    private int orientation;

    public OrientationDetector(Context context) {
        sensor = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int angle) {
                if (angle == ORIENTATION_UNKNOWN) return;
                orientation = angle;
                if (listener != null) listener.onOrientationChanged();
            }
        };
    }

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean canDetectOrientation() {
        return sensor.canDetectOrientation();
    }

    public void enable() {
        sensor.enable();
    }

    public void disable() {
        sensor.disable();
    }
}
