/*
 * Request pack that follows another user, sending params as JSON with method code 1. Authorization
 * is added while the cached login flag is set. A reply whose id matches replaces response, and
 * isAccessToken then reports whether its code is 401. After every parse the URL, the request body
 * and the raw reply are written to the debug log.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqFollowOk extends OkNetPack {
    /**
     * Starts as an empty object, so isAccessToken reads code 0, which gives false, before any
     * reply arrives.
     */
    public Response response = new Response();//返回包内容
    /**
     * Callers set followId and bkName here before sending; getRequestPack serializes this object's
     * fields as the body.
     */
    public ReqParams params = new ReqParams();//请求包内容
    public static final String REQUESTID = "user_follow_user_1000";

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String cache_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mBadHeaders = new ArrayMap<String, String>();
            mBadHeaders.put("Authorization", token_type + " " + cache_token);
            return mBadHeaders;
        }
        return null;
    }

    @Override
    public boolean isAccessToken() {
        return this.response.code == 401 ? true : false;
    }

    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        try {
            // On a parse error the stack trace is printed and the previous response stays; the log
            // line below still runs.
            if (this.requestId.equals(requestId)) {
                response = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()
                        .fromJson(responseResult, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getRequestPack is called again here, so the logged body is a fresh serialization of
        // params as they are at this moment.
        Log.d("NetWork接口", "接口: " + this.URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + responseResult.toString());
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }
    //=======数据类============================================================

    public class ReqParams {
        public String followId;
        public String bkName;
    }


    /**
     * Gson fills these fields by matching the reply's JSON keys, so names must stay as the server
     * sends them.
     */
    public class Response {
        public int code;
        public Content content;
        public String message;
        public boolean success;
    }

    public class Content {
        public String bkName;
        public String dateline;
        public int followId;
        public String followName;
        public int id;
        public int memberId;
        public String memberName;
        public int mutual;
    }
}
