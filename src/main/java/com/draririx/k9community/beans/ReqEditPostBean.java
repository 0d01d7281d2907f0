/*
 * Sends an edited post. The board, title and HTML body come in through setters and are serialized
 * in getRequestPack with the same PostParams shape that a new post uses. The cached token goes out
 * in an Authorization header. parseResponseUnpack fills response when a reply carries this
 * request's ID, and isAccessToken then reports whether that reply's code was 401.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 编辑帖子 (4030, suffix ?threadId=). PUT JSON {boardId, subject, content}, the same body as a new post.
 */
public class ReqEditPostBean extends OkNetPack {
    /**
     * Fixed ID that parseResponseUnpack compares with the incoming requestId.
     */
    public static final String REQUESTID = "post_edit_1000";

    public String threadId;

    private int boardId;
    private String subject;
    private String content;

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object getRequestPack() {
        ReqReleasePostBean.PostParams params = new ReqReleasePostBean.PostParams();
        params.boardId = boardId;
        params.subject = subject;
        params.content = content;
        return new Gson().toJson(params);
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Reads the last parsed reply; before any reply the code is 0, so this returns false.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Both values are read on every call, so a refreshed token is picked up. Example:
        // token_type "Bearer" and access_token "abc" give the header value "Bearer abc".
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Authorization", mTokenType + " " + mAccessToken);
        return head;
    }

    /**
     * Created along with the object, so isAccessToken never sees null before a reply arrives.
     */
    public Response response = new Response();

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        // Replies tagged for other requests are skipped and leave response unchanged.
        if (this.requestId.equals(requestId)) {
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = mGson.fromJson(jsonString, Response.class);
            // Gson returns null for empty input, and the fresh Response keeps the field non-null.
            // Malformed JSON makes fromJson throw instead.
            if (response == null) {
                response = new Response();
            }
        }
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;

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
    }
}
