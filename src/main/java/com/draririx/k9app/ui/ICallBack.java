/*
 * Declares a callback that reports a sync result flag plus a string.
 */
package com.draririx.k9app.ui;

public interface ICallBack {
    //直接判断同步是否成功
    void setSyncSuccess(boolean mSyncSuccess, String mCton);
}
