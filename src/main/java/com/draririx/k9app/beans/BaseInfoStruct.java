package com.draririx.k9app.beans;

public class BaseInfoStruct {
    public String id;
    /**
     * postId defaults to "0" rather than null, unlike every other field here.
     */
    public String postId = "0";
    public String memberId;        //粉丝关注用户ID  每条评论用户ID
    public String postTitle;       //认证包含字段：认证信息  咨询回复包含字段： 咨询类型
    public String postContent;     //认证包含字段： 认证状态
    public String memberName;     //认证包含字段： 经营范围， 评论者用户名
    public String detailUrl;       //详情URL
}
