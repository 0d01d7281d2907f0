/*
 * Describes the request for hot videos. It uses method code 0 and an empty body, and attaches an
 * Authorization header only when login_status is true. A reply with this pack's request id is
 * parsed into Response, whose content is a list of Content rows. Each row carries id, title,
 * cover, url, duration, views, likes and bookmark flags. isAccessToken reports whether the parsed
 * reply's code is 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqVideoHotOk extends OkNetPack{
    public static final String REQUESTID = "video_hot_1000";
    public String size = "10";
    public String title = "";
    public Response response = new Response();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // The default Response has code 0, so this is false until a reply with code 401 (HTTP
        // Unauthorized) is parsed.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        SharedCache cache = SharedCache.getInstance(null);
        // A logged-out state yields null headers; otherwise the cached pair is joined, for example
        // "Bearer abc".
        if (cache.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("Authorization", token_type + " " + access_token);
            return map;
        }else {
            return null;
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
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
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                        .create();
                // A parse exception is caught and logged, leaving the previous response. An empty
                // body makes Gson return null, which replaces it.
                response = gson.fromJson(body, Response.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public class Response{
        public int code;
        /**
         * content must be a JSON array, and each element becomes one Content; a missing array
         * leaves the field null.
         */
        public List<Content> content;
        public String message;
        public boolean success;
    }
    /**
     * Unlike the Content rows of ReqVideoFirstOk, these rows include a url field and have no
     * category or operator fields.
     */
    public class Content{
        public int views;
        public String dateline;
        public String cover;
        public String duration;
        public String desc;
        public String url;
        public int id;
        public String title;
        public boolean hasLike;
        public int likeCount;
        public int size;
        public boolean hasBookmark;

    }
}
