/*
 * Carries the follow reply. content.mutual is the same int that AttentionAdapter.setMutual stores:
 * 1 shows the mutual label, and any other value shows the plain followed label.
 */
package com.draririx.k9community.respbeans;

/**
 * 关注 (4019 reply): content{mutual} (1 = mutual).
 */
public class RespAddFollowBean {
    private boolean success;
    private int code;
    private String message;
    private Content content;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Null when the reply has no content, so check getContent() before calling getMutual().
     */
    public static class Content {
        private int mutual;

        public int getMutual() {
            return mutual;
        }

        public void setMutual(int mutual) {
            this.mutual = mutual;
        }
    }
}
