/*
 * Holds one list reply as a mutable bean: a success flag, a code and a message at the top, then a
 * Content with a total and a list of Rows. Each Row carries one post's author, text, counters,
 * image addresses and a nested list of CommentList entries. Every field is filled through its
 * setter and read through its getter, with no checks or defaults beyond Java's own. Unset ints
 * read 0, booleans read false, and strings and lists read null.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

/**
 * 帖子列表 (4001 / 4005 / 4020 reply): content{total, rows}.
 */
public class RespPostingModelBean {
    private boolean success;
    private int code;
    private String message;
    /**
     * content stays null until setContent is called, so getContent().getRows() needs a null check
     * first.
     */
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
         * total is a separate count from rows.size(); nothing in this class keeps the two equal.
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
         * keyId and memberId are plain ints, so a value that was never set reads as 0, not as
         * absent.
         */
        private int keyId;
        private int memberId;
        private String memberName;
        private String memberIcon;
        private String title;
        private String content;
        /**
         * createTime is kept as the text that was set; no parsing or time zone is applied here.
         */
        private String createTime;
        private String categoryName;
        private int hits;
        private int likeCount;
        /**
         * hasLike and likeCount are independent fields; setting one does not update the other.
         */
        private boolean hasLike;
        private int classification;
        /**
         * imgList holds image addresses as strings, and it stays null unless set, like
         * commentList.
         */
        private List<String> imgList;
        /**
         * Each CommentList entry carries only a name and a text, with no id, so an entry can't be
         * matched back to a comment record from this bean alone.
         */
        private List<CommentList> commentList;

        public int getKeyId() {
            return keyId;
        }

        public void setKeyId(int keyId) {
            this.keyId = keyId;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean getHasLike() {
            return hasLike;
        }

        public void setHasLike(boolean hasLike) {
            this.hasLike = hasLike;
        }

        public int getClassification() {
            return classification;
        }

        public void setClassification(int classification) {
            this.classification = classification;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<CommentList> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentList> commentList) {
            this.commentList = commentList;
        }
    }

    /**
     * One short comment under a post, made of the author's name and the comment text and nothing
     * else.
     */
    public static class CommentList {
        private String memberName;
        private String comment;

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
