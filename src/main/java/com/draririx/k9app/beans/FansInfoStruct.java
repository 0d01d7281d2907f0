/*
 * Holds one follow or fan entry for display: text, date and avatar on top of the inherited id
 * fields, plus an int position and a plus flag that starts false.
 */
package com.draririx.k9app.beans;

/**
 * 关注粉丝界面数据接收实体类
 */

public class FansInfoStruct extends BaseInfoStruct {
    public String name = "";
    public String content = "";
    public String date = "";
    public String ivUrl = " ";        //默认头像

    public String amount;              //粉丝数及商家信誉度（实际功能中暂时没用到）
    public String fansNum;            //粉丝数及商家信誉度（实际功能中暂时没用到）
    public String focusNum;            //粉丝数及商家信誉度（实际功能中暂时没用到）
    public String source;              //粉丝关注资源（实际功能中暂时没用到）
    public String affinityType;              //粉丝关注资源（实际功能中暂时没用到）

    public int position;
    public boolean plus = false;

}
