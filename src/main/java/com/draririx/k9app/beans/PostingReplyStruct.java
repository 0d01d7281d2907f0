/*
 * Holds the display and data fields of one reply entry shown in a RecycleBaseStruct list.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.adapter.RecycleBaseStruct;

public class PostingReplyStruct extends RecycleBaseStruct{

    /**
     * The first five fields start as empty strings and ivUrl starts null, so screens can read
     * those text fields without null checks.
     */
    public String title = "";
    public String content = "";
    public String type = "";
    public String browse = "";//浏览 1.1万
    public String detailUrl = "";
    public String ivUrl = null;//图片地址

    /**
     * These fields have no initializer and stay null until the code that fills the entry sets
     * them.
     */
    public String memberName;
    public String memberId;
    public String id;
    public String postTitle;//帖子标题
    public String postContent;//帖子内容
    public String classification;
    public String date;//日期
    public String postId;//帖子id
    public String imageList;//图片列表，用 | 分割开

}
