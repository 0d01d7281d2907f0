/*
 * Sends a like for a comment with an empty body. When the cache says the user is logged in, it
 * adds an Authorization header built from the cached token type and token. parseResponseUnpack
 * parses the reply into Response when the tag matches; that Response holds content as an integer.
 * isAccessToken then checks the parsed code for 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 点赞评论
 */
public class ReqVideoReViewLikeBean extends OkNetPack {

    public static final String REQUESTID = "video_review_like_1000";

    public SharedCache mCacheHelper = null;

    /**
     * Stays null until a reply for this request has been parsed.
     */
    public Response response;//响应参数
    public String commentId;//评论id

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Fetched again on each call. When the user is logged out, the method returns null instead
        // of a header map.
        mCacheHelper = SharedCache.getInstance(null);
        //如果已登录，加token
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mMap = new ArrayMap<>();
            // For example, type "Bearer" and token "abc" yield "Bearer abc".
            mMap.put("Authorization", token_type + " " + access_token);
            return mMap;
        } else {
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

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
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String unpackData, String tag, int event) {
        // Exceptions from malformed JSON are not caught here and reach the caller. A null parse
        // result, from empty input, sets response to null.
        if (requestId.equals(tag)) {
            Gson gs = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create();
            response = gs.fromJson(unpackData, Response.class);
        }
    }

    public class Response {

        private boolean success;
        private int code;
        private String message;
        /**
         * Numeric content: Gson fills it from a JSON number, and it stays 0 when the key is
         * absent.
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
