/*
 * Request pack for cancelling a follow, sent with method code 3 and an empty body. Authorization
 * is added only while the cached login flag is set. A matching reply replaces response, and
 * isAccessToken reports true when that reply's code is 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

public class ReqFollowCancelOk extends OkNetPack {
    public String followId;
    /**
     * Starts as an empty object, so isAccessToken can read code before any reply arrives.
     */
    public Response response = new Response();

    public static final String REQUESTID = "user_follow_cancel_1000";

    @Override
    public Object getRequestPack() {
        return "";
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
        // The initial Response has code 0, so this is false until a reply with code 401 has been
        // parsed.
        return this.response.code == 401 ? true : false;
    }

    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        try {
            // A reply for another id is ignored. On a parse error the trace is printed and the
            // previous response is kept.
            if (this.requestId.equals(requestId)) {
                response = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()
                        .fromJson(responseResult, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 3;
    }

    //=======数据类============================================================
    public class Response {
        public int code;
        public String message;
        public boolean success;

    }
}
