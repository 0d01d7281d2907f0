/*
 * Custom live-room message for the RongCloud IM library, registered under the tag "app:custom".
 * obtain builds one with a text command, and encode serialises it as UTF-8 JSON of the form
 * {"content": ...}.
 */
package com.draririx.k9app.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 直播间自定义指令消息（如主播下播 "999999"）
 */
@MessageTag(value = "app:custom", flag = 0)
public class CustomMessage extends MessageContent {
    /**
     * Carries the command text; the meaning of each value is decided by whoever sends or reads it.
     */
    private String content;

    public static CustomMessage obtain(String content) {
        CustomMessage msg = new CustomMessage();
        msg.content = content;
        return msg;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If content is null, JSONObject.put drops the key, so the payload is then "{}".
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
