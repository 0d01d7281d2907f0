/*
 * Holds one reply entry for display, adding name, text, date, avatar and photo URLs, counts and
 * type labels to the inherited id fields. Every field is public and set directly.
 */
package com.draririx.k9app.beans;

/**
 * 评论（实为：咨询回复）数据接收实体
 */

public class CommentInfoStruct extends BaseInfoStruct {
    public String name = "";
    public String content = "";
    public String date = "";
    /**
     * Defaults to a single space, unlike name, content and date, which start empty.
     */
    public String ivUrl = " ";         //默认头像
    public String imgUrl;              //个人照片（实际功能中省略）
    /**
     * This is a double here, while FansInfoStruct keeps amount as a String.
     */
    public double amount;            //商家信誉度
    public String fansNum;           //粉丝数
    public String focusNum;          //关注数
    public String sourceTitle;     //实际功能中暂时没用到:评论内容、评论资源
    public String affinityType;    //信赖度：发布类别（趴趴圈，即一级级条目） 附近、信誉值
    public String commentText;
    public String commentType; //记录评论的类型 ： 用户发布、商家认证，直接交易，达人认证
}
