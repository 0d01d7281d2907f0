/*
 * Request pack that posts a comment, with an optional picture list, on a video. Callers fill
 * content, picList and videoId. getRequestPack copies them into PageParams and serializes that to
 * JSON, while getHttpHeadParams adds an Authorization value only while the cached login flag is
 * set. A reply whose request id matches is parsed into response, and isAccessToken is fixed to
 * false.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqCommentVideoBean extends OkNetPack {
    public ReqCommentVideoBean.Response response;//返回视频评论参数
    public SharedCache mCacheHelper = null;
    public String content;//评论内容
    public List<String> picList;//评论所带图片
    public String videoId;//当前视频ID

    public static final String REQUESTID = "comments_video_1000";

    @Override
    public Object getRequestPack() {
        // Only the three copied fields reach the body, and Gson omits nulls by default. For
        // example, content "nice", videoId "12" and a null picList give
        // {"content":"nice","videoId":"12"}.
        Gson gson = new Gson();
        ReqCommentVideoBean.PageParams pageParams = new ReqCommentVideoBean.PageParams();
        pageParams.content = content;
        pageParams.videoId = videoId;
        pageParams.picList = picList;
        return gson.toJson(pageParams);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The value is token_type, one space, then access_token, e.g. "Bearer abc". When the login
        // flag is false the method returns null and builds no map.
        mCacheHelper = SharedCache.getInstance(null);
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String cache_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mBadHeaders = new ArrayMap<String, String>();
            mBadHeaders.put("Authorization", token_type + " " + cache_token);
            return mBadHeaders;
        }
        return null;
    }

    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        // A reply for another id leaves response untouched, so it stays null until the first
        // matching reply.
        if (this.requestId.equals(requestId)) {
            response = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()
                    .fromJson(responseResult, ReqCommentVideoBean.Response.class);
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    /**
     * These field names become the JSON keys of the request body, so renaming them changes what is
     * sent.
     */
    public class PageParams {
        private String content;
        private String videoId;
        private List<String> picList;
    }


    /**
     * Reply shape: code, message and success, plus content typed by
     * ReqVideoReViewDeleteBean.Response.ContentBean, whose fields are declared in that class.
     */
    public class Response {
        private int code;
        private ReqVideoReViewDeleteBean.Response.ContentBean content;
        private String message;
        private boolean success;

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
