/*
 * Chat-room join notice for the RongCloud IM library, registered under "RC:Chatroom:Join".
 */
package com.draririx.k9app.utils;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 用户进入直播间的通知，聊天区以"系统提示"显示 content
 */
@MessageTag(value = "RC:Chatroom:Join", flag = 0)
public class LiveUserJoinMessage extends MessageContent {
    public static String content = "有新朋友进入了直播间";

    @Override
    public byte[] encode() {
        // Sends the static text as raw UTF-8 bytes rather than JSON; changing the static field
        // changes what every instance encodes.
        return content.getBytes(Charset.forName("UTF-8"));
    }
}
