/*
 * Delivers a message for display: arg1 1 carries update info, 2 a toast text.
 */
package com.draririx.app.updatelib;

import android.os.Message;

public interface IUpdateView {

    void sendMessageUI(Message msg);
}
