/*
 * Sends a user feedback request with an Authorization header and reads back only the code, message
 * and success flag. Unlike most of the request classes here, it does not check the cached login
 * status before building the header. The header is built from whatever token type and access token
 * the cache returns.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqFeedBackOk extends OkNetPack {
    public static final String REQUESTID = "user_feedback_1000";
    public String feedback;

    public Response response = new Response();

    public class Response {
        public  int code;
        public String message;
        public boolean success;
    }
    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Builds the header on every call, with no login check first.
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params2 = new ArrayMap<>();
        params2.put("Authorization", mTokenType + " " + mToken);
        return params2;
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401; the default response has code 0.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                // A JSON error is only printed and leaves the previous response in place.
                response = gson.fromJson(requestJson, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
