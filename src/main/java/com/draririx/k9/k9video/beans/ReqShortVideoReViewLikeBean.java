/*
 * Describes the request that likes a short-video review, extending OkNetPack directly. It uses
 * method code 0 and an empty body. It adds an Authorization header from the cached token type and
 * access token only when login_status is true, and otherwise returns null headers. The reply is
 * parsed with a Gson instance carrying NullStringToEmptyAdapterFactory into response.
 * isAccessToken later checks that object's code, so it depends on a reply having been parsed
 * first.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoReViewLikeBean extends OkNetPack {
    public static final String REQUESTID = "short_video_review_like_1000";

    public String commentId;
    public Response response;
    /**
     * Refreshed from the shared cache singleton on each header build.
     */
    public SharedCache mCacheHelper = null;

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // True only when the parsed reply's code equals 401, the HTTP Unauthorized status.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        boolean loginstatus = mCacheHelper.getCacheBoolean("login_status");

        // Logged-out users get a null header map, and no Authorization value is sent.
        if (loginstatus) {
            String grant_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");

            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("Authorization", grant_type + " " + access_token);
            return map;
        }
        return null;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        if (this.requestId.equals(this.requestId)) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create();
            // Parsing has no try/catch here, so malformed JSON raises an exception to the caller
            // instead of being logged.
            response = gson.fromJson(body, Response.class);
        }
    }

    public class Response {
        private boolean success;
        private String message;
        private int code;
        /**
         * content is read as an int, so a numeric reply value such as 12 is stored directly, while
         * a non-numeric one makes Gson throw.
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
