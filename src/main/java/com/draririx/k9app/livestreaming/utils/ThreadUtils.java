/*
 * Runs a task on the Android main thread, right away when already there, otherwise by posting it
 * to a shared main-looper Handler.
 */
package com.draririx.k9app.livestreaming.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // The inline path finishes before returning; the posted path returns at once and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
