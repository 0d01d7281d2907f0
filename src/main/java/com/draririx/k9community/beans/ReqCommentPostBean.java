/*
 * Posts a comment on a post. The body carries comment and postId, the header always carries
 * Authorization from the cached token values, and the reply is parsed into the nested Response.
 * isAccessToken then reports whether that reply's code was 401.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 发表评论
 */

public class ReqCommentPostBean extends OkNetPack {
    public static final String REQUESTID = "comment_post_1000";

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
        // The copy keeps response out of the body, because its response is null and Gson omits
        // nulls. For example, comment "hi" and postId 7 give "comment":"hi","postId":7.
        ReqCommentPostBean mBean = new ReqCommentPostBean();
        mBean.setComment(comment);
        mBean.setPostId(postId);
        return mGson.toJson(mBean);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Reads the private code field of the inner class directly, which is allowed because
        // Response is nested in this class.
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
            // Gson returns null for an empty body, and the check below keeps response non-null
            // after a matching id.
            response = mGson.fromJson(jsonString, Response.class);
            if (response == null) {
                response = new Response();
            }
        }
    }


    /**
     * The reply holds only success, code and message. Gson ignores any other JSON fields, such as
     * content.
     */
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
