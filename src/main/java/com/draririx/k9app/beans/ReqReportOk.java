/*
 * Builds a report request for a post or a comment. The caller sets the report fields,
 * getRequestPack turns a copy of them into a JSON body, and getHttpHeadParams adds an
 * Authorization header from the cached token. When the reply arrives, parseResponseUnpack fills
 * response. Either request id constant is parsed into the same Response shape, and response starts
 * as an empty Response, so readers see defaults until a reply is parsed.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 举报接口
 */

public class ReqReportOk extends OkNetPack implements Serializable {
    //帖子举报接口
    public static final String REQUESTID_REPOST_POST = "report_post_1000";
    //评论举报接口
    public static final String REQUESTID_REPOST_Comment = "report_comment_1000";


    private int reportType;// 举报类型
    /**
     * Replaced on every reply with a matching id; the null guard in parseResponseUnpack keeps it
     * non-null afterwards.
     */
    public Response response = new Response();
    /** 被举报人ID*/
    private int offenderId;
    /** 举报内容*/
    private String content;
    /** 帖子ID*/
    private int postId;
    /** 是否为子评论 */
    private boolean subComment;
    /**
     * getRequestPack does not copy this value, so the serialized copy carries its default 0
     * instead.
     */
    public int id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOffenderId() {
        return offenderId;
    }

    public void setOffenderId(int offenderId) {
        this.offenderId = offenderId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public boolean isSubComment() {
        return subComment;
    }

    public void setSubComment(boolean subComment) {
        this.subComment = subComment;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header value joins token_type and access_token with one space, e.g. "Bearer" and
        // "abc" give "Bearer abc". A null from the cache would appear as the text null.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Authorization",token_type+" "+access_token);
        return params;
    }

    @Override
    public Object getRequestPack() {
        // Serializes a fresh instance rather than this one, and only the five report fields are
        // carried over. id and response therefore go out at their defaults.
        ReqReportOk reqReportOk=new ReqReportOk();
        reqReportOk.setContent(content);
        reqReportOk.setOffenderId(offenderId);
        reqReportOk.setPostId(postId);
        reqReportOk.setReportType(reportType);
        reqReportOk.setSubComment(subComment);
        Gson gson = new Gson();
        String json = gson.toJson(reqReportOk);
        return json;
    }

    @Override
    public boolean isAccessToken() {
        // Always false, whatever the reply says.
        return false;
    }

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int errorCode) {
        // Both ids are parsed the same way, and an id matching neither leaves response unchanged.
        // Gson returns null for empty input, which the check replaces with an empty Response.
        // Malformed JSON throws out of this method.
        if (REQUESTID_REPOST_POST.equals(requestId)) {
            response = new Response();
            Gson gson = new Gson();
            response = gson.fromJson(jsonString, Response.class);
            if (response == null)
                response = new Response();
        }

        if (REQUESTID_REPOST_Comment.equals(requestId)) {
            response = new Response();
            Gson gson = new Gson();
            response = gson.fromJson(jsonString, Response.class);
            if (response == null)
                response = new Response();
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /**
     * Holds the reply's success, code, message and content, which Gson fills by field name.
     */
    public class Response{
        private boolean success;
        private int code;
        private String message;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
