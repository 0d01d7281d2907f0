package com.ryan.baselib.util;

// Stand-in for the ryan baselib library (not served by any registry): written from this app's calls.

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
