// Stand-in for the Rong IM SDK (a service that can't be had here): conversation kinds of the
// in-process chat room.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
