/*
 * Holds one reply list as a mutable bean: a success flag, a code and a message at the top, then a
 * Content with a total and a list of Rows. Each Row describes one reply with its ids, type,
 * author, the answered member's name, text, time, like state and images. Fields are only stored
 * and returned, so unset ints read 0, booleans read false and references read null.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

/**
 * 评论的回复列表 (4012 reply). type 1 = a reply to the comment itself.
 */
public class RespReplyListBean {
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

    public static class Content {
        /**
         * total is independent of rows.size(); nothing here keeps them in step.
         */
        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }
    }

    public static class Rows {
        /**
         * commentId and parentId are plain ints and read 0 when never set.
         */
        private int commentId;
        private int parentId;
        private int type;
        private int memberId;
        private String memberName;
        private String memberIcon;
        /**
         * answeredMemberName is a separate string from memberName and stays null when not set, so
         * display code has to handle a missing name.
         */
        private String answeredMemberName;
        private String comment;
        /**
         * dateline is kept as the text that was set, with no parsing here.
         */
        private String dateline;
        private int likeCount;
        /**
         * The getter for this flag is isLikeComment, unlike getSuccess above, so code that reads
         * this bean by accessor name must use that form.
         */
        private boolean likeComment;
        /**
         * imageList holds image addresses as strings and is null when none were set.
         */
        private List<String> imageList;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberIcon() {
            return memberIcon;
        }

        public void setMemberIcon(String memberIcon) {
            this.memberIcon = memberIcon;
        }

        public String getAnsweredMemberName() {
            return answeredMemberName;
        }

        public void setAnsweredMemberName(String answeredMemberName) {
            this.answeredMemberName = answeredMemberName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isLikeComment() {
            return likeComment;
        }

        public void setLikeComment(boolean likeComment) {
            this.likeComment = likeComment;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
