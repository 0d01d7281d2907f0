/*
 * App-wide short toast: init stores the Application once, and showText uses it as the context, so
 * toasts do not hold a reference to an activity.
 */
package com.draririx.k9app.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * 全局 Toast：Application 中 init 后可在任意处 showText
 */
public class MyToast {
    private static Application mApplication;

    public static void init(Application application) {
        mApplication = application;
    }

    public static void showText(String text) {
        // Calls made before init are silently ignored.
        if (mApplication != null) {
            Toast.makeText(mApplication, text, Toast.LENGTH_SHORT).show();
        }
    }
}
