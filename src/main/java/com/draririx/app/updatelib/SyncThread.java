/*
 * Keeps one named background HandlerThread for downloads, and builds a new one when the old one
 * has finished.
 */
package com.draririx.app.updatelib;

import android.os.HandlerThread;

/**
 * 下载用的后台线程（单例）；退出后再次 getInstance 得到新线程
 */
public class SyncThread extends HandlerThread {
    private static SyncThread mInstance;

    private SyncThread() {
        super("update_sync_thread");
    }

    public static synchronized SyncThread getInstance() {
        // Java cannot start a terminated Thread again, so a finished thread is replaced rather
        // than returned.
        if (mInstance == null || mInstance.getState() == State.TERMINATED) {
            mInstance = new SyncThread();
        }
        return mInstance;
    }
}
