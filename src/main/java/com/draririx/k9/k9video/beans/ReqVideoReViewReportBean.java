/*
 * Reports a comment. The caller fills videoId, offenderId, reportType, offenderName and content,
 * and getRequestPack copies those five into a PageParams and serializes it to JSON. The request
 * carries an Authorization header when the cache shows a logged-in user. The reply is parsed into
 * Response only when the tag matches, after which isAccessToken checks it for code 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 举报评论
 */
public class ReqVideoReViewReportBean extends OkNetPack {
    public static final String REQUESTID = "video_review_report_1000";

    /**
     * Overwritten each time the headers are built.
     */
    public SharedCache mCacheHelper = null;

    /**
     * Null until a reply for this request has been parsed.
     */
    public Response response;//响应参数

    public int videoId;//视频id
    public int offenderId;//创建举报信息回复者id
    public int reportType;//举报类型
    public String offenderName;//创建举报信息回复者昵称
    public String commentId;//评论id
    public String content;//评论内容

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        //如果已登录，加token
        if (mCacheHelper.getCacheBoolean("login_status")) {
            // Token type and token are joined with a single space into the Authorization value.
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mMap = new ArrayMap<>();
            mMap.put("Authorization", token_type + " " + access_token);
            return mMap;
        } else {
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        // Built fresh on each call. Example: videoId 7, offenderId 3, reportType 2, offenderName
        // "n" and content "c" give
        // {"videoId":7,"offenderId":3,"reportType":2,"offenderName":"n","content":"c"}. The
        // default Gson drops any field whose string is null.
        final PageParams pageParam = new PageParams();
        Gson gson = new Gson();
        pageParam.content = this.content;
        pageParam.offenderId = this.offenderId;
        pageParam.reportType = this.reportType;
        pageParam.offenderName = this.offenderName;
        pageParam.videoId = this.videoId;
        return gson.toJson(pageParam);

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
        // Unguarded parse: malformed JSON throws to the caller, and empty input leaves response
        // null.
        if (requestId.equals(tag)) {
            Gson gs = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create();
            response = gs.fromJson(unpackData, Response.class);
        }
    }

    public class Response {

        private int code;
        private ContentBean content;
        private String message;
        private boolean success;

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

        /**
         * Empty type, so any content object in the reply carries no fields here.
         */
        public class ContentBean {
        }
    }

    /**
     * 举报请求参数
     */
    public class PageParams {
        /**
         * Field names in this class become the JSON keys of the request body, so renaming one
         * changes what the server receives.
         */
        public int videoId;//视频id
        public int offenderId;//回复者id
        public int reportType;//举报类型
        public String offenderName;//回复者昵称
        public String content;//举报类容
    }
}
