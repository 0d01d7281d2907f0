package com.draririx.k9app.rongyun;

/**
 * 直播间聊天区的一条消息；type 决定行样式（见 SimpleChatAdapter）
 */
public class MyChatMsg {
    /** 0 普通聊天，1 礼物，2 系统消息，3 活动消息，4 头部提示 */
    public int type;
    public String content;
    public String sendUserName;
    public String atUserName;
    /** 头衔：0 无，1 VIP，2 钻石 */
    public int headLight;
    public String giftName;
    public String giftNum;
    public int giftRes;
    public String activityNews;
    public String systemNews;
}
