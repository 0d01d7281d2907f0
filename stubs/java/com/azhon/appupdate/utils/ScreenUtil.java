package com.azhon.appupdate.utils;

// Stand-in for the appupdate library (not served by any registry): written from this app's calls.

import android.content.Context;

/** Screen sizes in pixels. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
