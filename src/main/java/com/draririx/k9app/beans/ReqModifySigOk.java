/*
 * Changes the user's signature with method code 1, an empty body and the cached token as the
 * Authorization header. The reply is parsed into response, whose code isAccessToken checks against
 * 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 更改个性签名
 */
public class ReqModifySigOk extends OkNetPack {
    public static final String REQUESTID = "user_modify_signature_1000";
    /**
     * 请求服务器包内容
     */
    public String signature;
    public class Response{
        public int code;
        public String message;
        public boolean success;
    }

    /**
     * Starts as an empty Response, so code reads 0 until a reply is parsed.
     */
    public Response response = new Response();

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
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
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
    public int getMethod() {
        return 1;
    }
    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack( String response, String reqType, int userId ) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                // Replies with another request id are ignored. A parse failure is printed and the
                // earlier response kept.
                this.response = gson.fromJson(response,Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
