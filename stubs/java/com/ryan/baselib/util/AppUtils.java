package com.ryan.baselib.util;

// Stand-in for the ryan baselib library (not served by any registry): written from this app's calls.

import android.content.Context;

/** Keeps the application's context for code that has none at hand. */
public final class AppUtils {

    private static Context sContext;

    private AppUtils() {
    }

    public static void setBaseContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
