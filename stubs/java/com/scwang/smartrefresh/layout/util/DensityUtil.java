package com.scwang.smartrefresh.layout.util;

// Stand-in for the SmartRefreshLayout library (not served by any registry): written from this app's calls.

import android.content.res.Resources;

public class DensityUtil {

    /** dp to pixels with the screen density (no Context needed). */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
