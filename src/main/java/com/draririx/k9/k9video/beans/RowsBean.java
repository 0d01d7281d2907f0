/*
 * Holds one comment row as Gson fills it from the rows array of a list reply, with a plain getter
 * and setter for each field. Being Serializable lets the comment list hand a row to the reply view
 * inside a Bundle. Ids are ints here but are turned into strings wherever the fragment compares
 * them or puts them into requests.
 */
package com.draririx.k9.k9video.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One comment or reply of a video (5008 / 5034 rows). type 1 = a direct reply, 2 = a reply to a reply.
 */
public class RowsBean implements Serializable {
    /**
     * The fragment compares "" + commentId with the like reply's string id, and passes it as both
     * the answered comment and the parent id when replying.
     */
    private int commentId;
    private int videoId;
    /**
     * Compared as text with the cached user id to tell the viewer's own comments from other
     * people's.
     */
    private int memberId;
    private String memberName;
    private String memberIcon;
    private String comment;
    /**
     * Gson leaves this null when the reply has no imageList key, so readers must check for null.
     */
    private List<String> imageList;
    /**
     * Kept as the server's text; no date parsing happens in this class.
     */
    private String dateline;
    private int likeCount;
    private boolean likeComment;
    private boolean hasLike;
    private int subCount;
    private int type;
    private int parentId;
    private int answeredMemberId;
    private String answeredMemberName;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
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

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getAnsweredMemberId() {
        return answeredMemberId;
    }

    public void setAnsweredMemberId(int answeredMemberId) {
        this.answeredMemberId = answeredMemberId;
    }

    public String getAnsweredMemberName() {
        return answeredMemberName;
    }

    public void setAnsweredMemberName(String answeredMemberName) {
        this.answeredMemberName = answeredMemberName;
    }
}
