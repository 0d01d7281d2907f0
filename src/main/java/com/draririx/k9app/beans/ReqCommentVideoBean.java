/*
 * Posts a comment on a video as a JSON body built from videoId, content and picList. An
 * Authorization header is added only while the cached login status is true. parseResponseUnpack
 * turns the reply into Response with Gson and has no try/catch, so a parse error reaches the
 * caller.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

/**
 * 请求评论当前视频
 */

public class ReqCommentVideoBean extends OkNetPack {

    public static final String REQUESTID = "comments_video_1000";
    public String videoId;
    public String content;
    public List<String> picList;
    public Response response;
    public SharedCache mCacheHelper = null;

    public class PageParams {
        private String videoId;
        private String content;
        private List<String> picList;

    }

    /**
     * 请求内容 method:1
     */
    @Override
    public Object getRequestPack() {

        Gson gson = new Gson();
        PageParams pageParams = new PageParams();
        pageParams.content = content;
        pageParams.videoId = videoId;
        // Gson leaves out null fields by default, so an unset picList is omitted from the body
        // rather than sent as null.
        pageParams.picList = picList;

        // For example, videoId "7", content "hi" and no pictures give
        // {"videoId":"7","content":"hi"}.
        return gson.toJson(pageParams);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        Boolean aBoolean = mCacheHelper.getCacheBoolean("login_status");
        // When the user is not logged in, the method returns null instead of an empty map.
        if (aBoolean) {
            String type = SharedCache.getInstance(null).getCacheString("token_type");
            String token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
            // Same header form as the other packs: token_type, a space, then access_token.
            mHeadPrams.put("Authorization", type + " " + token);
            return mHeadPrams;
        }
        return null;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Always false here, whatever code the reply carries.
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        if (requestId.equals(requestID)) {
            Gson gson = new Gson();
            response = gson.fromJson(data, Response.class);
        }

    }

    public class Response {

        private boolean success;
        private int code;
        private String message;
        /**
         * The content type comes from ReqVideoReViewDeleteBean, so the reply's content must match
         * that class's shape.
         */
        private ReqVideoReViewDeleteBean.Response.ContentBean content;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ReqVideoReViewDeleteBean.Response.ContentBean getContent() {
            return content;
        }

        public void setContent(ReqVideoReViewDeleteBean.Response.ContentBean content) {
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

        public class ContentBean {

        }
    }
}
