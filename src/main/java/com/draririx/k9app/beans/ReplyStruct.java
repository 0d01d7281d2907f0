/*
 * Holds one reply's author name, text and member id.
 */
package com.draririx.k9app.beans;

public class ReplyStruct  {

    /**
     * Every field defaults to an empty string, never null.
     */
    public String replyName = "";
    public String replyContent = "";//亲，你说得很对....
    public String memberId = "";
}
