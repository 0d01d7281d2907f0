/*
 * Request pack that posts a reply to a video comment. Callers fill the public fields, and
 * getRequestPack copies seven of them into PageParams and serializes that as JSON, sent with
 * method code 1. Authorization is attached only while the cached login flag is set. A reply with a
 * matching request id is parsed into response, and isAccessToken is fixed at false. The reply
 * shape matches the comment request's, with content typed by ReqVideoReViewDeleteBean.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqReplytVideoBean extends OkNetPack {
    public ReqReplytVideoBean.Response response;//返回视频评论参数
    /**
     * Reassigned from SharedCache on every getHttpHeadParams call.
     */
    public SharedCache mCacheHelper = null;
    /**
     * These values are passed into the body unchanged. Nothing is checked or defaulted here, and
     * null ones are left out by Gson.
     */
    public String answeredCommentId;
    public String answeredMemberId;
    public String parentId;
    public String type;
    public String content;//评论内容
    public String videoId;//当前视频ID
    public List<String> picList;//回复评论附带图片

    public static final String REQUESTID = "reply_video_1000";

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Gson drops null fields, so with parentId null the body simply has no parentId key.
        PageParams pageParams = new PageParams();
        pageParams.content = content;
        pageParams.videoId = videoId;
        pageParams.answeredCommentId = answeredCommentId;
        pageParams.answeredMemberId = answeredMemberId;
        pageParams.parentId = parentId;
        pageParams.type = type;
        pageParams.picList = picList;
        return gson.toJson(pageParams);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The value is token_type, one space, then access_token. When the login flag is false the
        // method returns null instead of a map.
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
        // response stays null until a reply with this instance's requestId arrives; replies for
        // other ids are ignored.
        if (this.requestId.equals(requestId)) {
            response = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()
                    .fromJson(responseResult, ReqReplytVideoBean.Response.class);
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
     * These field names are the JSON keys of the body sent to the server.
     */
    public class PageParams {
        private String content;
        private String videoId;
        private String answeredCommentId;
        private String answeredMemberId;
        private String parentId;
        private String type;
        private List<String> picList;
    }


    /**
     * Same layout as the comment reply: code, message, success and a content object typed by
     * ReqVideoReViewDeleteBean.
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
