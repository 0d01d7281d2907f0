/*
 * Gathers the string key names under which cached values are saved: user identity and permissions,
 * login credentials and tokens, city data, community flags, nickname and content-type numbers.
 * Each constant only names a key, and the stored value's type is set by whatever code writes it.
 */
package com.draririx.k9app.appframe.cachedata;

public class CacheKey {

    // 用户ID
    public static final String USER_ID = "user_id";

    public static final String USER_PERMISSION = "user_permission";
    // 登录账号
    public static final String LOGIN_USER = "usernamekey";
    // 用户类型
    public static final String USER_TYPE = "user_type";
    public static final String AUTHOR_PERMISS = "user_author";
    public static final String USER_HEAD = "user_head";
    public static final String USER_ICON = "user_icon";
    public static final String MEMBER_ID = "memberId";

    // 用户所在的城市信息
    public static final String USER_CITY = "city";

    // 用户当前登录状态
    public static final String LOGIN_STATUS = "login_status";
    /**
     * Several key strings differ from their constant names (mResp_Token, usernamekey,
     * user_author); saved data is found only by the string, so changing one loses values already
     * stored under it.
     */
    public static final String LOGINRESP_TOKENKEY = "mResp_Token";
    // 数据库当前版本
    public static final String VERSION_NAME = "version_name";

    //用户手机
    public static final String LOGIN_MOBILE = "user_mobile";
    //用户登录密码
    public static final String LOGIN_PWD = "login_pwd";

    //  用户填写的登录账号，登录失败后可以重复使用
    public static final String LOGIN_INPUT_USER = "user_input_login";
    public static final String INSTITUTION = "institution";
    public static final String INSTISTATE = "instistate";
    public static final String USER_WIFI = "user_wifi";

    /**
     * Access token, refresh token and token type sit under separate keys, so each must be written
     * and cleared on its own.
     */
    public static final String LOGIN_ACCESS_TOKEN = "access_token";
    public static final String LOGIN_REFRESH_TOKEN = "refresh_token";
    public static final String LOGIN_TOKEN_TYPE = "token_type";

    public static final String CITY_CODE = "citycode";
    public static final String CITY_NAME = "cityName";
    public static final String CITY_FLAG = "cityflag";
    public static final String CITY_VERSION = "cityversion";
    public static final String DATA_FLAG = "dataflag";

    /**
     * The key text is community_refesh, so readers should use this constant rather than retyping
     * the string.
     */
    public static final String  COMMUNITY_REFRESH="community_refesh";
    public static final String  COMMUNITY_MESSAGE="community_message";

    public static final String NICK_NAME = "nick_name";
    // 百科功能类型的编号（ 百科 | 资讯 ）
    public static final String ENCYCLE_TYPE = "encycl_type";
    // 资讯功能类型的编号（ 资讯 | 政策）
    public static final String INFOR_TYPE = "infor_type";
}
