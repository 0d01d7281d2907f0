/*
 * Packages a request for the OkNetPack base class with an empty body and, when the cached login
 * flag is set, an Authorization header built from the cached token pair. Reply JSON is turned into
 * the inner Response only when the id passed back matches this request's requestId. The response
 * field stays null until then, so isAccessToken needs a matching parseResponseUnpack call to have
 * run first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqVideoReViewLikeBean extends OkNetPack {
    public static final String REQUESTID = "video_review_like_1000";
    public Response response;

    public String commentId;

    public SharedCache mCacheHelper = null;
    @Override
    public Object getRequestPack() {
        return "";
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Reads login_status from the shared cache; when it is false the method returns null and
        // no Authorization header is sent.
        mCacheHelper = SharedCache.getInstance(null);
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String tokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String accessToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> httpHeaderMap = new ArrayMap<>();
            // Joins type and token with one space, e.g. token_type Bearer and access_token abc123
            // give the value Bearer abc123.
            httpHeaderMap.put("Authorization", tokenType + " " + accessToken);
            return httpHeaderMap;
        }else {
            return null;
        }
    }
    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }
    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        // Replies tagged with another id are ignored, leaving any earlier response in place.
        if (requestId.equals(s1)) {
            response = new Gson().fromJson(s, Response.class);
        }
    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public class Response {

        private boolean success;
        private int code;
        private String message;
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
