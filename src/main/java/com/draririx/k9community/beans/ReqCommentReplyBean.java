/*
 * Sends a reply to a comment on a post and parses the result into the nested Response. The caller
 * sets postId, content, commentType and the ids of the comment and member being answered.
 * getRequestPack copies all five into a fresh instance and serializes it. getHttpHeadParams always
 * attaches Authorization from the cached token values, and isAccessToken checks the parsed code
 * for 401.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 回复评论
 */

public class ReqCommentReplyBean extends OkNetPack {
    public static final String REQUESTID = "comment_reply_1000";

    private int answeredCommentId;

    public int getAnsweredCommentId() {
        return answeredCommentId;
    }

    public void setAnsweredCommentId(int answeredCommentId) {
        this.answeredCommentId = answeredCommentId;
    }

    private int answeredMemberId;

    public int getAnsweredMemberId() {
        return answeredMemberId;
    }

    public void setAnsweredMemberId(int answeredMemberId) {
        this.answeredMemberId = answeredMemberId;
    }

    /**
     * Sent as a plain number with no check here, so 0 goes out when it is never set.
     */
    private int commentType;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int postId;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }


    @Override
    public Object getRequestPack() {
        Gson mGson = new Gson();
        // Gson writes fields in declaration order, so the body reads answeredCommentId,
        // answeredMemberId, commentType, content, postId, whatever the order of these setters. For
        // example:
        // "answeredCommentId":5,"answeredMemberId":9,"commentType":1,"content":"ok","postId":3.
        ReqCommentReplyBean mBean = new ReqCommentReplyBean();
        mBean.setPostId(postId);
        // A null content is left out of the JSON, while the int fields always appear, as 0 when
        // unset.
        mBean.setContent(content);
        mBean.setCommentType(commentType);
        mBean.setAnsweredMemberId(answeredMemberId);
        mBean.setAnsweredCommentId(answeredCommentId);
        return mGson.toJson(mBean);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Reads code straight from the inner class. The result is false for any code but 401,
        // including the 0 left when the reply has no code.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Authorization", mTokenType + " " + mAccessToken);
        return head;
    }

    public Response response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            response = new Response();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Empty input gives null from Gson, and the check below replaces it so response stays
            // non-null after a matching reply.
            response = mGson.fromJson(jsonString, Response.class);
            if (response == null) {
                response = new Response();
            }
        }
    }


    public class Response {

        private boolean success;
        private int code;
        private String message;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
