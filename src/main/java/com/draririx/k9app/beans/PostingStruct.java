/*
 * Holds one post for a RecycleBaseStruct list, including its author, hit count, image URLs and
 * nested ReplyStruct replies.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.adapter.RecycleBaseStruct;

import java.util.List;

public class PostingStruct   extends RecycleBaseStruct  {

     public  String categoryName;
     public  int categoryId;
     public  int classification;
     public  String title; //标题
     public  String content;//贴子内容
     public long memberId;
     public String memberName;
     public int hits;
     public String memberIcon;//头像
     public String createTime;//结帖日期
     /**
      * Both lists stay null until assigned; nothing here creates them.
      */
     public List<String> imgList; //回复的图片列表
     public List<ReplyStruct> replyList;//回复列表

}
