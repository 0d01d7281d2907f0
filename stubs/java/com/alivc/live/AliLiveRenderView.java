// Stand-in for the AliLive push SDK (a device and service that can't be had here): the camera
// preview surface; there is no camera, so it is a plain dark view.
package com.alivc.live;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AliLiveRenderView extends View {

    public AliLiveRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
