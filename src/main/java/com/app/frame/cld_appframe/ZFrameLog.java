/*
 * Static debug and error logging to Android Log under one fixed tag; a null message is logged as
 * the text null.
 */
package com.app.frame.cld_appframe;

import android.util.Log;

/**
 * Log output of the presenter frame.
 */
public class ZFrameLog {
    private static final String TAG = "appframe : ";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
