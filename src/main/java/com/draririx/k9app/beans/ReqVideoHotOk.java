/*
 * Fetches the hot video list. It sends an empty body, with the Authorization header when
 * login_status is true. The reply is parsed into a flat list of Content items, and isAccessToken
 * checks the parsed code for 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我的热门视频列表
 */

public class ReqVideoHotOk extends OkNetPack {
    public final static String REQUESTID = "video_hot_1000";

    public String size = "10";
    public String title = "";
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // A parsed code of 401 gives true. The default 0 before any reply gives false.
        if (response.code == 401)
            return true;
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            // Only the matching id is parsed. Malformed JSON is printed and the prior response
            // kept.
            if (this.requestId.equals(reqId)) {

                Gson gson = new Gson();
                response = gson.fromJson(result, Response.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Authorization header from the cached token_type and access_token while
     * login_status is true; returns null when logged out.
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // 如果用户没有登录返回为null
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String type = SharedCache.getInstance(null).getCacheString("token_type");
            String token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mapHead = new ArrayMap<>();
            mapHead.put("Authorization", type + " " + token);
            return mapHead;
        }
        return null;
    }

    /**
     * content is a flat list rather than a paged wrapper.
     */
    public class Response {
        public int code;
        public String message;
        public List<Content> content;
        public boolean success;
    }


    /**
     * Same fields as the Content in ReqVideoDetailOk, one entry per video.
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
