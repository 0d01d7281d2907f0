/*
 * Report request for a post or a comment. The setters fill in the report details, getRequestPack
 * serializes a copy of them as JSON, and getHttpHeadParams always adds the cached Authorization
 * header. parseResponseUnpack fills response for either of the two report ids. response starts as
 * a blank Response, so reading it before any reply gives default values rather than null, and
 * isAccessToken is fixed at false.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**举报
 * @ClassName: ReqReportOk
 */
public class ReqReportOk extends OkNetPack implements Serializable {
    public static final String REQUESTID_REPOST_POST = "report_post_1000";
    public static final String REQUESTID_REPOST_Comment = "report_comment_1000";
    /**
     * Not one of the fields getRequestPack copies. The copy's own id stays 0 and is written as 0.
     */
    public int id;
    /**
     * Created eagerly, unlike the response fields in the other beans, so getters on it are usable
     * before any parse.
     */
    public Response response=new Response();

    private String content;
    private int offenderId;
    private int postId;
    private int reportType;
    private boolean subComment;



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
        //获取Token
        String token_type = SharedCache.getInstance(null).getCacheString(
                "token_type");
        String access_Token = SharedCache.getInstance(null).getCacheString(
                "access_token");
        ArrayMap<String, String> headParams = new ArrayMap<String, String>();
        // Always set, whatever the login state, e.g. type Bearer and token abc give Bearer abc.
        headParams.put("Authorization", token_type + " " + access_Token);
        return headParams;
    }

    @Override
    public Object getRequestPack() {
        // Copies the five report fields into a fresh instance. That instance also has its own
        // blank response, which Gson writes as a nested object with success false and code 0;
        // message and content are null and are left out.
        ReqReportOk reportpostOk = new ReqReportOk();
        reportpostOk.setContent(content);
        reportpostOk.setOffenderId(offenderId);
        reportpostOk.setPostId(postId);
        reportpostOk.setReportType(reportType);
        reportpostOk.setSubComment(subComment);
        Gson gson = new Gson();
        return gson.toJson(reportpostOk);
    }

    @Override
    public void parseResponseUnpack(String content, String requestId,
                                       int okhttpCode) {
        // The parameter content shadows the field content, so the reply text is parsed here, not
        // the report text.
        if (REQUESTID_REPOST_POST.equals(requestId)) {
            response=new Response();
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = gson.fromJson(content,Response.class);
            // Gson returns null for empty content, and a blank Response replaces it so the field
            // is never left null.
            if (null==response){
                response=new Response();
            }
        }
        // The comment report reply is parsed exactly like the post report reply.
        if (REQUESTID_REPOST_Comment.equals(requestId)) {
            response=new Response();
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = gson.fromJson(content,Response.class);
            if (null==response){
                response=new Response();
            }
        }

    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Always false, whatever code the reply carries.
        return false;
    }


    /**
     * Reply shape for both report ids. Here content is a single string.
     */
    public class Response
    {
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
