/*
 * Sends an authenticated empty-body request whose reply carries a single integer in content, and
 * keeps that reply in response. OkNetPack gets the header from getHttpHeadParams and the body from
 * getRequestPack, then calls parseResponseUnpack. That method decodes with Gson when the request
 * id matches. getContent and isAccessToken read the result of that step.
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
 * @类名:打开直播室(直播火热的获取)
 */

public class LiveRoomHeadBean extends OkNetPack {
    public static final String LIVEROOMHEADREQUESTID = "live_room_head";
    public String id;

    public Response response;

    @Override
    public boolean isAccessToken() {
        // Returns true only for a parsed code of 401; the blank fallback has code 0.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        // Header value is token_type, a space, then access_token, for example "Bearer abc".
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Method code passed to OkNetPack, the same as LiveOpenRoomBean.
        return 2;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for another id does not touch response.
        if (requestId.equals(reqid)) {
            response = new Response();
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            // An empty body yields null here, and the fallback below sets content and code to 0.
            response = gson.fromJson(result, Response.class);
            if (null == response) {
                response = new Response();
            }
        }
        // The raw reply is logged for every call.
        Log.d("NetWork接口", "接口: " + URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + result.toString());
    }

    public class Response {

        /**
         * code : 200
         * content : 0
         * message : string
         * success : true
         */

        private boolean success;
        private int code;
        private String message;
        /**
         * As a primitive int, it stays 0 when the reply omits content, which can't be told apart
         * from a real 0.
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
