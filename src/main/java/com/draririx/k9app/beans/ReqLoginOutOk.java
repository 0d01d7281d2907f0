/*
 * Logs the user out with method code 3 and an empty body. The Authorization header comes from
 * basicAuth over two client credential strings, not from the user's cached token. A reply is
 * stored only when it parses to a non-null object, so response is never null here.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 退出登录
 */
public class ReqLoginOutOk extends OkNetPack {
    public static final String REQUESTID = "userinfo_loginout_1000";
    /**
     * 请求服务器返回值map
     */
    public class Response {
        public int code;
        public String message;
        public boolean success;
    }

    /**
     * 请求服务器包内容
     */
    public String access_token;

    public Response response = new Response();

    @Override
    public int getMethod() {
        return 3;
    }

    /**
     * 请求网络的包
     *
     * @return
     */
    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    /**
     * 放在头部的参数
     *
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // basicAuth gets null as its first argument and the two client strings as the other two.
        headers.put("Authorization", basicAuth(null, "CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER"));
        return headers;
    }

    @Override
    public boolean isAccessToken() {
        if (response.code == 401) {
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                Response parsed = gson.fromJson(response, Response.class);
                // An empty body parses to null. The earlier response is then kept, and at the
                // start that is an empty one with code 0.
                if (parsed != null) {
                    this.response = parsed;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
