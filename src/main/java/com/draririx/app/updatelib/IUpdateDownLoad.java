/*
 * Posts messages to a background worker thread, and stops that thread.
 */
package com.draririx.app.updatelib;

import android.os.Message;

public interface IUpdateDownLoad {

    void sendSyncMessage(Message msg);

    void quitSafely();
}
