/*
 * Keeps a static publish-subscribe list pairing each view with a message ID, guarded by one
 * ReentrantLock. Views register per ID and unregister per ID or all at once, and notifyRefresh
 * sends a Message to every view registered under the given ID. The list is created lazily on the
 * first registration, so a notification sent before any registration reaches no one.
 */
package com.draririx.k9app.appframe.frame;

import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RouteNotify {

    private static List<EleMsgStruct> mSubscribeList = null;
    private static ReentrantLock mLock = new ReentrantLock();

    /**
     * One subscription: a view and the message ID it waits for.
     */
    public static class EleMsgStruct {
        public IView iView;
        public String msgId = "";
    }

    public static void registRefresh(IView target,String msgID) {

        try {
            mLock.lockInterruptibly();

            if (mSubscribeList == null) {
                mSubscribeList = new ArrayList<>();
            }

            // Registration is skipped when this view already holds this ID, so repeated calls
            // never cause duplicate deliveries.
            for (EleMsgStruct iterator : mSubscribeList) {
                if (iterator.iView != null && iterator.iView.equals(target) && iterator.msgId.equals(msgID)) {
                    return;
                }
            }

            EleMsgStruct subscribe = new EleMsgStruct();

            subscribe.iView = target;
            subscribe.msgId = msgID;

            mSubscribeList.add(subscribe);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mLock.unlock();
        }
    }

    public static void unRegistRefresh(IView target) {
        try {
            mLock.lockInterruptibly();

            if (mSubscribeList != null) {
                // An explicit Iterator lets remove delete every subscription of the view during
                // the walk without a concurrent-modification error.
                Iterator<EleMsgStruct> iterator = mSubscribeList.iterator();
                while (iterator.hasNext()) {
                    EleMsgStruct subscribe = iterator.next();
                    if (subscribe.iView != null && subscribe.iView.equals(target)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mLock.unlock();
        }
    }

    /**
     * Matches on target and msgID and removes only the first match. Returning right after remove keeps
     * the for-each loop from advancing over the changed list.
     */
    public static void unRegistRefresh(IView target, String msgID) {
        try {
            mLock.lockInterruptibly();

            if (mSubscribeList != null) {
                for (EleMsgStruct iterator : mSubscribeList) {
                    if (iterator.iView != null && iterator.iView.equals(target)
                            && iterator.msgId != null && iterator.msgId.equals(msgID)) {
                        mSubscribeList.remove(iterator);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mLock.unlock();
        }
    }

    public static void notifyRefresh(String msgID) {
        List<EleMsgStruct> snapshot = null;
        mLock.lock();
        try {
            if (mSubscribeList != null) {
                // The list is copied under the lock and delivery happens after releasing it, so a
                // receiver can register or unregister inside its callback without altering the
                // list being walked or blocking other threads.
                snapshot = new ArrayList<>(mSubscribeList);
            }
        } finally {
            mLock.unlock();
        }
        if (snapshot != null) {
            for (EleMsgStruct iterator : snapshot) {
                if (iterator.msgId != null && iterator.msgId.equals(msgID)) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    // A fresh Message is obtained per receiver, and its only payload is the
                    // message ID under the key "presenter to ui".
                    bundle.putString("presenter to ui", iterator.msgId);
                    message.setData(bundle);
                    // Delivery runs synchronously on the thread that called notifyRefresh.
                    iterator.iView.receiveMsgPresenter(message);
                }
            }
        }
    }


}
