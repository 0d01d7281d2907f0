// Stand-in for the Rong IM SDK (a service that can't be had here): an in-process chat room written
// from this app's calls. connect() takes any non-empty token, joined rooms are kept in memory, and a
// message sent to a joined room reaches the receive listener of this process unless the listener
// belongs to its sender (the user connected when the listener was set); every callback is
// delivered on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(-1),
        NOT_IN_CHATROOM(-2),
        CHATROOM_NOT_EXIST(23410);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ConnectionErrorCode errorCode);

        void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageWrapperListener {
        /** left: messages still queued; hasPackage / offline: whether it came from an offline batch. */
        boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageWrapperListener receiveListener;
    private static String receiveUserId;

    private final Set<String> rooms = new HashSet<>();
    private String userId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        // Nothing to set up: the chat room lives in this process.
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
        receiveUserId = INSTANCE.userId;
    }

    /** A token "<userId>:<rest>" connects as userId; a token without ':' is its own user id. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        main(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    return;
                }
                int colon = token.indexOf(':');
                INSTANCE.userId = colon > 0 ? token.substring(0, colon) : token;
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(INSTANCE.userId);
                }
            }
        });
        return INSTANCE;
    }

    /** messageCount: how many earlier messages to fetch (-1 none); there is no history here. */
    public void joinChatRoom(final String roomId, int messageCount, final OperationCallback callback) {
        main(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = userId == null ? ErrorCode.NOT_CONNECTED
                        : TextUtils.isEmpty(roomId) ? ErrorCode.CHATROOM_NOT_EXIST : null;
                if (error == null) rooms.add(roomId);
                if (callback == null) return;
                if (error == null) callback.onSuccess();
                else callback.onError(error);
            }
        });
    }

    public void quitChatRoom(final String roomId, final OperationCallback callback) {
        main(new Runnable() {
            @Override
            public void run() {
                rooms.remove(roomId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        main(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAttached(message);
                ErrorCode error = userId == null ? ErrorCode.NOT_CONNECTED
                        : !rooms.contains(message.getTargetId()) ? ErrorCode.NOT_IN_CHATROOM : null;
                if (error != null) {
                    if (callback != null) callback.onError(message, error);
                    return;
                }
                message.setSenderUserId(userId);
                if (callback != null) callback.onSuccess(message);
                if (receiveListener != null && !userId.equals(receiveUserId)) {
                    receiveListener.onReceived(message, 0, false, false);
                }
            }
        });
    }

    /** Closes the connection (after the calls made before it); the rooms joined on it are left. */
    public void disconnect() {
        main(new Runnable() {
            @Override
            public void run() {
                userId = null;
                rooms.clear();
            }
        });
    }

    public void logout() {
        disconnect();
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
