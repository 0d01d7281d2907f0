// Stand-in for the Rong IM SDK (a service that can't be had here): the send callback of the
// in-process chat room in RongIMClient.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {

        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
