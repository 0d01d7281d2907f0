/*
 * Loads one video's details with no auth header and an empty body. The reply is parsed into a
 * single Content holding the title, URLs, like and bookmark flags and counts. isAccessToken
 * reports a 401 code from that reply.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 视频详情
 */

public class ReqVideoDetailOk extends OkNetPack {
    public final static String REQUESTID = "video_detail_1000";
    public String id;
    public responseResult response = new responseResult();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Check flag turned off, as in the other video requests that send no header.
     */
    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // Even though no Authorization header is sent, a 401 code in the reply still makes this
        // return true.
        if (response.code == 401)
            return true;
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            // Other request ids are ignored. A parse failure is printed and keeps the previous
            // response.
            if (this.requestId.equals(reqId)) {

                Gson gson = new Gson();
                response = gson.fromJson(result, responseResult.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always null, so no Authorization header goes with this request whether or not the user is
     * logged in.
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        return null;
    }

    public class responseResult {
        public int code;
        public String message;
        public Content content;
        public boolean success;
    }

    /**
     * A single video. dateline and duration stay strings exactly as they arrive.
     */
    public class Content {
        public int id;
        public String title;
        public String desc;
        public String url;
        public String cover;
        public boolean hasLike;
        public boolean hasBookmark;
        public int likeCount;
        public int views;
        public String duration;
        public String dateline;
        public int size;
    }

}
