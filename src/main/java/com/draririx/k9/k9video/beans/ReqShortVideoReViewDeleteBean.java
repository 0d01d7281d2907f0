/*
 * Describes the request that deletes a short-video review, extending OkNetPack directly. It sends
 * an Authorization header only when the cache marks the user as logged in, and null otherwise. It
 * sends an empty body and uses method code 3. parseResponseUnpack builds a Gson instance with
 * NullStringToEmptyAdapterFactory and stores the parsed reply in response. isAccessToken then
 * reads that reply's code, so it must run only after a reply has been parsed.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoReViewDeleteBean extends OkNetPack {
    public static final String REQUESTID = "short_video_review_delete_1000";
    /**
     * Assigned from the shared cache singleton each time getHttpHeadParams runs.
     */
    public SharedCache mCacheHelper = null;
    public String commentId;
    public Response response;

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // Reports true when the reply body's code field is 401, the HTTP Unauthorized status; it
        // reads the most recently parsed response.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        boolean loginstatus = mCacheHelper.getCacheBoolean("login_status");

        // When login_status is false, no header map is returned at all, so the request goes out
        // without credentials.
        if (loginstatus) {
            String grant_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");

            ArrayMap<String, String> map = new ArrayMap<>();
            // The header value joins the cached type and token with one space, for example "Bearer
            // abc".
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
        return 3;
    }


    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        if (this.requestId.equals(this.requestId)) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create();
            // This block has no try/catch, so a Gson parse exception propagates to whoever calls
            // parseResponseUnpack.
            response = gson.fromJson(body, Response.class);
        }
    }

    public class Response {

        private int code;
        /**
         * content maps onto the empty ContentBean, so any fields inside it are dropped. A
         * non-object value there would make Gson throw.
         */
        private ContentBean content;
        private boolean success;
        private String message;
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
        public class ContentBean{

        }
    }
}
