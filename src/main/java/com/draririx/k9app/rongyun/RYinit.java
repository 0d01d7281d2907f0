/*
 * Runs one chat-room round trip on the RongCloud IM client. It registers a receive listener and
 * connects with a token. The connect success callback then joins a chat room and sends one text
 * message. Control moves only through callbacks: a successful connect leads to joinAndSend, and
 * either send result leads to disconnectAndLogout. The class keeps no fields, so all session state
 * lives in the client singleton.
 */
package com.draririx.k9app.rongyun;

import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RYinit {
    
        public void init() {
            RongIMClient.getInstance();
            //消息接收监听
            RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
                @Override
                public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                    // Incoming messages are not processed here; the listener only returns false.
                    return false;
                }
            });
            //1、与融云服务器建立连接
            RongIMClient.connect("用户Token", new RongIMClient.ConnectCallback() {
                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // Only a successful connect moves on. onError and onDatabaseOpened are empty,
                    // so a failed connect ends the flow with no retry and no log.
                    joinAndSend();
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {

                }
                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }

            });

        }

        /**
         * Issues the join request and then the send in the same call. The send is not started from
         * the join's onSuccess.
         */
        private void joinAndSend() {
            //2、加入聊天室
            RongIMClient.getInstance().joinChatRoom("聊天室id", -1, new RongIMClient.OperationCallback() {//-1 表示不获取历史记录消息
                @Override
                public void onSuccess() {
                    Log.d("aaaaaa", "onSuccess: ===>创建聊天室成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("aaaaaa", "onError: ===>创建聊天室失败");
                }
            });

            //三、发送消息
            //1、构造一条消息体。
            TextMessage content = TextMessage.obtain("消息内容");
            // Sender info travels inside the message content, with a null portrait URI.
            content.setUserInfo(new io.rong.imlib.model.UserInfo("id", "超级奥特曼", null));
            // Targets a chat-room conversation; the first argument is the target id.
            Message message = Message.obtain("会话的id", Conversation.ConversationType.CHATROOM, content);

            //2、使用 sendMessage 方法发送消息。
            RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    // Success and error both end the session after this single send.
                    disconnectAndLogout();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    disconnectAndLogout();
                }
            });
        }

        /**
         * Drops the connection first and then logs the client out.
         */
        private void disconnectAndLogout() {
            //四、断开连接
            //五、注销
            RongIMClient.getInstance().disconnect();
            // This runs from the send callback, so disconnect and logout are issued only after
            // the send has finished.
            RongIMClient.getInstance().logout();

        }

}
