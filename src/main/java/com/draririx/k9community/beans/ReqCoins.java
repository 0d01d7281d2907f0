/*
 * Fetches a points balance and reads it into the nested Response, where content is a double. There
 * is no body. getMethod returns 0 in place of the inherited value. The Authorization header is
 * built from the cached token values on every call, and parseResponseUnpack stores the parsed
 * reply in response when the ids match.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 获取积分数量
 */

public class ReqCoins extends OkNetPack {
    public static final String REQUESTID = "coins_1000";

    @Override
    public Object getRequestPack() {

        return "";
    }

    @Override
    public int getMethod() {
        // Among these beans, only this one overrides getMethod.
        return 0;
    }

    @Override
    public boolean isAccessToken() {
        // True only when the parsed reply's code is 401. A reply without a code leaves it at 0, so
        // the result is false.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Authorization", mTokenType + " " + mAccessToken);
        return head;
    }

    public Response response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {

        if (this.requestId.equals(requestId)) {
            response = new Response();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Empty input gives null from Gson, and the check just below replaces it with a
            // Response whose fields are false, 0, null and 0.0.
            response = mGson.fromJson(jsonString, Response.class);
            if (response == null) {
                response = new Response();
            }
        }

    }

    public class Response {

        private boolean success;
        private int code;
        private String message;
        /**
         * A double, so both whole and fractional balances parse; for example, 12 reads as 12.0.
         */
        private double content;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public double getContent() {
            return content;
        }

        public void setContent(double content) {
            this.content = content;
        }


    }
}
