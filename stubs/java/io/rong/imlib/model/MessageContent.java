// Stand-in for the Rong IM SDK (a service that can't be had here): base of every message body
// (TextMessage and the app's own types, which carry a @MessageTag and encode themselves to bytes).
package io.rong.imlib.model;

import java.util.List;

public abstract class MessageContent {

    private UserInfo userInfo;

    public abstract byte[] encode();

    /** The words a chat list shows for this message; null when it has none. */
    public List<String> getSearchableWord() {
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
