/*
 * Fetches a post's stored HTML for the editor. No body is sent, and the request carries the cached
 * token header. parseResponseUnpack maps the reply into Response, whose content object holds the
 * HTML string. isAccessToken reports whether the last parsed reply's code was 401.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * 帖子原文 (4029, GET ?id=<postId>): content{content: the post's HTML}, for the editor.
 */
public class ReqPostContent extends OkNetPack {
    public static final String REQUESTID = "post_content_1000";

    public String id;

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Checks the last parsed reply; this is false until one arrives, because the default code
        // is 0.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Builds the same header as the post beans: token_type, one space, then access_token, read
        // from SharedCache on every call.
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Authorization", mTokenType + " " + mAccessToken);
        return head;
    }

    /**
     * Non-null from construction, so isAccessToken can run before any reply.
     */
    public Response response = new Response();

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        // Only a reply tagged with this request's ID replaces response.
        if (this.requestId.equals(requestId)) {
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = mGson.fromJson(jsonString, Response.class);
            // Empty input makes Gson return null; the fresh Response keeps callers away from null.
            if (response == null) {
                response = new Response();
            }
        }
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;
        /**
         * The JSON key content maps to contentX at both levels, so the HTML is read with
         * getContentX().getContentX(). The outer call returns null when the reply has no content
         * object.
         */
        @SerializedName("content")
        private ContentBean contentX;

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

        public ContentBean getContentX() {
            return contentX;
        }

        public void setContentX(ContentBean contentX) {
            this.contentX = contentX;
        }

        public static class ContentBean {
            @SerializedName("content")
            private String contentX;

            public String getContentX() {
                return contentX;
            }

            public void setContentX(String contentX) {
                this.contentX = contentX;
            }
        }
    }
}
