/*
 * Describes the request for the first batch of videos. It sends no body, overrides no headers,
 * returns getCheck false and method code 0, and its isAccessToken always returns false. A reply
 * with a matching request id is parsed into responseResult, whose content is a list of Content
 * rows. Each row holds a video's id, title, cover, duration, category, operator and counts.
 */
package com.draririx.k9.k9video.beans;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqVideoFirstOk extends OkNetPack{
    public static final String REQUESTID = "first_video_1000";
    public responseResult response = new responseResult();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // Returns a constant false, so no reply code is ever reported as an expired token for this
        // request.
        return false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }



    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<responseResult>())
                        .create();
                // An exception here is caught and logged, and the previous response is kept; a
                // null result from an empty body is stored as is.
                response = gson.fromJson(body, responseResult.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public class responseResult{
        public int code;
        /**
         * content is a JSON array; each element becomes a Content instance, and an absent array
         * leaves the field null.
         */
        public List<Content> content;
        public String message;
        public boolean success;
    }
    public class Content{
        public int size;
        public int id;
        public String title;
        public String desc;
        public String duration;
        public String dateline;
        public int operatorId;
        public int cateId;
        public String cateName;
        public String cover;
        public boolean hasBookmark;
        public boolean hasLike;
        public int views;
        public String operatorName;
        public int likeCount;
    }
}
