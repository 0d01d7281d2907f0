/*
 * Asks for a follow count and reads the reply into the nested Response, whose int content holds
 * the number. The request carries no body and always sends an Authorization header made from the
 * cached token_type and access_token. parseResponseUnpack fills response for a matching request
 * id. After that, isAccessToken can check the reply for a 401 code.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 获取关注数量
 */

public class ReqAttentionCountBean extends OkNetPack {
    public static final String REQUESTID = "attention_count_1000";

    public String id;

    @Override
    public Object getRequestPack() {

        return "";
    }

    @Override
    public String getContentType() {

        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Returns false when the reply had no code, because Gson leaves the int at 0.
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
            // Gson returns null on an empty body, and that null is replaced just below with a
            // Response whose fields are all defaults.
            response = mGson.fromJson(jsonString, Response.class);
            if (response == null) {
                response = new Response();
            }
        }
    }

    /**
     * Shape of the reply: a success flag, a numeric code, a message and the count in content. Gson
     * fills these by field name, and any field the JSON lacks stays at false, 0 or null.
     */
    public class Response {

        private boolean success;
        private int code;
        private String message;
        /**
         * Read as an int, so a fractional JSON number here makes fromJson throw instead of
         * rounding. ReqCoins uses a double for its content.
         */
        private int content;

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

        public int getContent() {
            return content;
        }

        public void setContent(int content) {
            this.content = content;
        }


    }
}
