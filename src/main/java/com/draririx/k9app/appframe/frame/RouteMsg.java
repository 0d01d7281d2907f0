/*
 * Message ID strings naming login-refresh, sign success and post-sent refresh notifications.
 */
package com.draririx.k9app.appframe.frame;

public class RouteMsg {
    public static final String LOGIN_REFESH = "login_refresh";//刷新登录数据
    public static final String SIGN_SUCESS = "sign_sucess";
    public static final String POSTING_SEND_REFESH = "postion_send_refesh";
}
