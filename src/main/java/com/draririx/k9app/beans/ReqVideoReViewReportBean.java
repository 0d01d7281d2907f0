/*
 * Builds a report request whose JSON body comes from the public fields: getRequestPack copies five
 * of them into a PageParams object and serializes it with Gson. Headers carry the cached token
 * only while the cached login flag is true. A reply whose id matches requestId is parsed into
 * Response, whose content type has no fields, so only code, message and success are kept.
 * isAccessToken reads response, so that parse must come first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqVideoReViewReportBean extends OkNetPack {
    public static final String REQUESTID = "video_review_report_1000";
    public Response response;

    public String commentId;
    public int videoId;
    public int offenderId;
    public String offenderName;
    public String content;
    public int reportType;

    public SharedCache mCacheHelper = null;
    @Override
    public Object getRequestPack() {
        // Each call builds a fresh JSON string from the current field values, so the fields must
        // be set before the body is requested.
        Gson gson = new Gson();
        PageParams params = new PageParams();
        params.content = content;
        params.offenderId = offenderId;
        params.reportType = reportType;
        params.offenderName = offenderName;
        params.videoId=videoId;
        String json = gson.toJson(params);
        return json;
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String tokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String accessToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> httpHeaderMap = new ArrayMap<>();
            // The header value is token_type, a space, then access_token; without the login flag
            // the method returns null instead of a map.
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
        return 1;
    }
    /**
     * Field names here become the JSON keys of the body, e.g. videoId 12 and reportType 3 produce
     * "videoId":12 and "reportType":3.
     */
    public class PageParams {
        public int videoId;
        public int offenderId;
        public String content;
        public String offenderName;
        public int reportType;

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
         * Empty, so whatever object the reply puts under content is accepted but none of its
         * values are kept.
         */
        public class ContentBean {
        }
    }
}
