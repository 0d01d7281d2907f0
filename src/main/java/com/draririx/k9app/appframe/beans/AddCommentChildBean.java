/*
 * Request pack for the OkNetPack frame: it supplies a JSON content type, method 1, headers built
 * from cached tokens and a JSON body, then parses the reply for its own request id into Response.
 * Callers fill mediaId, answeredCommentId, comment and Reqtype before sending; isAccessToken
 * reports a 401 code from the last parsed reply.
 */
package com.draririx.k9app.appframe.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Reply to a comment (6032). POST JSON {mediaId, answeredCommentId, comment}; Reqtype picks the
 * commentType header.
 */
public class AddCommentChildBean extends OkNetPack {
    public static final String LIVEADDCOMMENTCHILDQUESTID = "live_add_comment_Child";

    public String mediaId;
    public String answeredCommentId;
    public String comment;
    public int Reqtype;
    /**
     * Starts non-null so isAccessToken and callers can read it before any reply; code is then 0.
     */
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Both tokens are read from SharedCache on every call, so a refreshed token is used on the
        // next request; for example "Bearer" and "abc" give "Bearer abc".
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", token_type + " " + access_token);
        // Reqtype 0, 1 or 2 names the commented media; any other value sends no commentType.
        if (this.Reqtype == 0) {
            map.put("commentType", "liveVideo");
        } else if (this.Reqtype == 1) {
            map.put("commentType", "article");
        } else if (this.Reqtype == 2) {
            map.put("commentType", "wiki");
        }
        return map;
    }

    @Override
    public Object getRequestPack() {
        // Only these three fields are serialized; Reqtype and response stay out of the body
        // because PageParams lacks them.
        PageParams params = new PageParams();
        params.mediaId = mediaId;
        params.answeredCommentId = answeredCommentId;
        params.comment = comment;
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for a different request id is ignored and the previous response is kept.
        if (requestId.equals(reqid)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = gson.fromJson(result, Response.class);
            // Gson gives null for an empty reply.
            if (null == response) {
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // Only code 401 counts; a reply without a code parses as 0 and reads as false.
        return response != null && response.getCode() == 401;
    }

    public static class PageParams {
        public String mediaId;
        public String answeredCommentId;
        public String comment;
    }

    /**
     * Gson fills these private fields by name from the reply JSON.
     */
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
