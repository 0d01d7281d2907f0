/*
 * Gives a microphone in a live room through one authorized OkNetPack request: method code 2, a
 * JSON content type, cached-token headers and an empty body. Replies are decoded into response
 * only when their request id matches this pack's requestId. isAccessToken and the getters on
 * response depend on that parse having run first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 开麦   主动给麦
 */


public class LiveOpenMicBean extends OkNetPack {
    public static final String LIVEOPENMICQUESTID = "live_open_mic_bean";
    public String id;
    public Response response;


    public LiveOpenMicBean() {
    }

    @Override
    public int getMethod() {
        // Shares code 2 with the close mic and end broadcast packs.
        return 2;
    }

    @Override
    public boolean isAccessToken() {
        // Throws NullPointerException if no matching reply has been parsed yet; otherwise it is
        // true only for code 401.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        // A fresh map with one Authorization entry is built on each call, from cached token_type
        // and access_token joined by a space.
        ArrayMap<String, String> mapParams = new ArrayMap<>();
        mapParams.put("Authorization", token_type + " " + access_token);
        return mapParams;
    }

    @Override
    public void parseResponseUnpack(String content, String unpackedRequestId, int page) {
        // Unmatched request ids skip decoding but still reach the log below.
        if (requestId.equals(unpackedRequestId)) {
            response = new Response();
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            response = gson.fromJson(content, Response.class);
            // Replaces a null result from Gson, such as for empty content, with a blank Response.
            if (null == response) {
                response = new Response();
            }
        }
        // content must be non-null here, because toString is called on it for every reply.
        Log.d("NetWork接口", "接口: " + URL + "\n" +
                "请求参数:" + getRequestPack().toString() + "\n" +
                "返回参数" + content.toString());
    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    /**
     * Decoded reply with success, code, message and String content; Gson matches the private
     * fields by name.
     */
    public class Response {

        /**
         * code : 202
         * message : xxxx
         * content : xxxx
         */

        private boolean success;
        private int code;
        private String message;
        private String content;

        public Response() {
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
