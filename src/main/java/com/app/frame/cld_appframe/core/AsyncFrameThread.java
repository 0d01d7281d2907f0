package com.app.frame.cld_appframe.core;

import android.os.HandlerThread;

/**
 * The one background thread on which every presenter handles the messages its views send.
 */
public class AsyncFrameThread extends HandlerThread {
    private static AsyncFrameThread mInstance;

    private AsyncFrameThread() {
        super("AsyncFrameThread");
    }

    public static synchronized AsyncFrameThread getInstance() {
        if (mInstance == null) {
            mInstance = new AsyncFrameThread();
        }
        return mInstance;
    }
}
