/*
 * Defines three-digit string codes that identify user actions to be counted as custom statistics
 * events: logins by channel, registration, profile and merchant edits, business categories, cart
 * actions, community actions, sharing and video playback. Each constant is only an identifier, and
 * the trailing comment on its line names the behaviour it counts.
 */
package com.draririx.k9app.appframe.cachedata;

//自定义事件
public class CustomEvent {
    /**
     * Login variants take codes 001 to 006, one per sign-in channel, so counts can be split by
     * method.
     */
    public static final String LOGIN = "001";   //统计用户登录行为
    public static final String WECHATLOGIN = "002";   //统计微信授权登录行为
    public static final String QQLOGIN = "003";   //统计QQ授权登录行为
    public static final String ALILOGIN = "004";   //统计支付宝授权登录行为
    public static final String SINLALOGIN = "005";   //统计新浪授权登录行为
    public static final String SMSLOGIN = "006";   //统计短信验证登录行为
    public static final String REGISTER = "007";   //统计注册行为
    public static final String PERSONMES = "008";   //统计个人信息维护行为
    public static final String MERMES = "009";   //统计商户信息维护行为
    public static final String DOGHOUSE = "010";   //统计狗窝行为
    public static final String CLUB = "011";   //统计俱乐部行为
    public static final String HOSPITAL = "012";   //统计宠物美容医院行为
    public static final String PETPETSHOP = "013";   //统计宠物商店和宠物酒店行为
    public static final String MACHINERY = "014";   //统计宠物机构行为
    public static final String FACTORY = "015";   //统计宠物维护行为
    public static final String VIDEO = "016";   //统计视频维护行为
    public static final String CYCLOPEDIA = "017";   //统计百科维护行为
    public static final String ADDSHOPPING = "018";   //统计添加购物车行为
    public static final String SHOPPINGBUY = "019";   //统计购物车购买行为
    public static final String SHOPPINGCLOSE = "020";   //统计关闭购物车行为
    public static final String SHARE = "021";         //统计分享app行为
    public static final String INFORMATION = "022";  //统计资讯查看
    public static final String MORE = "022";  //统计更多列表查看
    public static final String ANCESTRY = "023";  //统计谱系查看
    public static final String COMMUNITY = "024";  //统计社区访问
    public static final String COMMUNITY_SEND = "025";  //社区发帖
    public static final String COMMUNITY_COMMENT = "026";  //社区评论
    public static final String COMMUNITY_REPLY = "027";  //社区回复
    public static final String COMMUNITY_PRAISE = "028";  //社区点赞
    public static final String COMMUNITY_COLLECT = "029";  //社区收藏
    public static final String COMMUNITY_SIGN = "030";  //社区签到
    public static final String SHARE_INFO = "031";  //分享资讯文章
    public static final String SHARE_ENC = "032";  //分享百科文章
    public static final String SHARE_POSTIING = "033";  //分享帖子（视频、动态、文章）
    public static final String SHARE_VIDEO = "034";  //分享小视频
    /**
     * Video codes mark playback milestones: 035 on play, 037 at 20% and 036 at 90%, so a higher
     * code does not mean a later stage.
     */
    public static final String DETAIL_VIDEO_PLAY = "035";  //小视频播放
    public static final String DETAIL_VIDEO = "036";  //小视频播放90%
    public static final String DETAIL_VIDEO_FIRST = "037";  //小视频播放20%
    public static final String REGISTER_INVITECODE = "038";  //统计注册时录入邀请码
    public static final String SHARE_MY_INVIECODE = "039";  //分享我的邀请码
    /**
     * The values are strings, so leading zeros are significant: "042" and the number 42 are
     * different values.
     */
    public static final String SHORT_VIDEO_LIST = "042";  //短视频发现
    public static final String SHORT_DETAIL_VIDEO = "041";  //短视频播放


}
