/*
 * Sends a cancel-follow request with an empty body and method code 3, adding an Authorization
 * header only when the cached login status is true. The reply's code, message and success flag are
 * parsed into response, and a code of 401 is reported through isAccessToken.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqFollowCancelOk extends OkNetPack {
    public static final String REQUESTID = "user_follow_cancel_1000";
    public String followId;
    public Response response = new Response();

    public class Response {
        public int code;
        public String message;
        public boolean success;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // When the cached login flag is false, the request carries no headers.
        boolean mLogin = SharedCache.getInstance(null).getCacheBoolean("login_status");
        if (mLogin) {
            String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String mToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> params2 = new ArrayMap<>();
            params2.put("Authorization", mTokenType + " " + mToken);
            return params2;
        } else {
            return null;
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401; before any reply, code is 0.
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
