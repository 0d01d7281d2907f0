/*
 * Live-room microphone message for the RongCloud IM library, registered under "app:liveMic".
 * obtain sets the text, setCmd sets the integer command, and encode writes both as UTF-8 JSON such
 * as {"content":"x","cmd":1}.
 */
package com.draririx.k9app.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 直播间开关麦消息：cmd 为主播设置的麦克风状态
 */
@MessageTag(value = "app:liveMic", flag = 0)
public class LiveMicMessage extends MessageContent {
    private String content;
    /**
     * Defaults to 0 until setCmd is called, so a message built only with obtain encodes cmd as 0.
     */
    private int cmd;

    public static LiveMicMessage obtain(String content) {
        LiveMicMessage msg = new LiveMicMessage();
        msg.content = content;
        return msg;
    }

    public String getContent() {
        return content;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            // An int is always accepted by put; a null content only drops the "content" key.
            json.put("cmd", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
