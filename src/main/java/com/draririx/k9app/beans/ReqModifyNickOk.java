/*
 * Changes the user's nickname, sending method code 2, an empty body and the cached token as the
 * Authorization header. The reply's code, message and success are parsed into response, and
 * isAccessToken checks that code for 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 更改昵称
 */
public class ReqModifyNickOk extends OkNetPack {
    public static final String REQUESTID = "user_modifynick_1000";
    /**
     * 请求服务器返回值map
     */
    public class Response {
        public int code;
        public String message;
        public boolean success;
    }

    /**
     * Starts as an empty Response, so isAccessToken can read code 0 before any reply is parsed.
     */
    public Response response = new Response();
    /**
     * 请求服务器包内容
     */
    public String nickName;

    @Override
    public int getMethod() {
        return 2;
    }

    /**
     * 请求网络的包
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
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap httpHeadParams = new ArrayMap<String, String>();
        httpHeadParams.put("Authorization", token_type+" "+access_token);
        return httpHeadParams;
    }

    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                // A parse failure is printed and the earlier response kept; an empty body makes
                // fromJson return null.
                this.response = gson.fromJson(response,Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
