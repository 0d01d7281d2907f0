/*
 * Sends a report about a post. The whole object is serialised as the JSON body, and the cached
 * token is always sent as the Authorization header. The reply's code, message and success are
 * parsed into response, and isAccessToken checks that code for 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 举报服务器包
 */

public class ReqInformerOk extends OkNetPack {
    public static final String REQUESTID = "informer_posting_1000";
    public int postId;//关于帖子的id
    public String content;
    public Response response = new Response();
    public int reportType;
    public String illegalContent;
    public boolean subComment;//是否回复评论

    /**
     * 放在头部的参数
     *
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap httpHeadParams = new ArrayMap<String, String>();
        httpHeadParams.put("Authorization", token_type + " " + access_token);
        return httpHeadParams;
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        //请求服务器包内容
        Gson gson = new Gson();
        // Serialising this object puts every field Gson includes into the body, such as postId,
        // content, reportType, illegalContent, subComment and the current response. The static
        // REQUESTID is left out, because Gson skips static fields by default.
        String jsString = gson.toJson(this);
        return jsString;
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
                // When parsing fails, the exception is printed and response keeps its earlier
                // value. An empty body makes fromJson return null.
                this.response = gson.fromJson(response, Response.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Response {
        public int code;
        public String message;
        public boolean success;
    }

}
