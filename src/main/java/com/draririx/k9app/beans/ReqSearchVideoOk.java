/*
 * Requests one page of video search results. getRequestPack builds a fresh PageParams from page
 * and pageSize, returns its JSON and also stores it in pageParam. parseResponseUnpack replaces
 * response with the parsed reply when the request id matches. The Authorization header is added
 * whether or not the user is logged in.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqSearchVideoOk extends OkNetPack {
    public static final String REQUESTID = "search_video_1000";
    public String keyword;
    public int page = 1;
    public int pageSize = 10;
    public responseResult response = new responseResult();
    public String pageParam;
    @Override
    public int getMethod() {
        // Method code 1, handed to OkNetPack.
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Authorization",token_type+" "+access_token);
        return params;
    }

    @Override
    public Object getRequestPack() {
        // With the defaults page 1 and pageSize 10 the body is
        // {"page":1,"pageSize":10,"sorts":{},"example":{}}. Gson omits the null categoryId, and
        // keyword is not part of the body.
        PageParams pageParams = new PageParams();
        pageParams.page = page;
        pageParams.pageSize = pageSize;
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        Gson gson = new Gson();
        // pageParam keeps the last body built and is overwritten on each call.
        pageParam = gson.toJson(pageParams);
        return pageParam;
    }

    @Override
    public boolean isAccessToken() {
        // Always false.
        return false;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        try{
            // Parse errors are printed and leave the previous response; empty input makes Gson
            // return null.
            if(requestId.equals(s1)) {
                Gson gson = new Gson();
                response = gson.fromJson(s, responseResult.class);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean getCheck() {
        // Returns false, whereas the short-video collect and praise packs return true.
        return false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public class PageParams{
        public int page;
        public int pageSize;
        public Sorts sorts;
        public Example example;
    }

    public class Sorts{

    }

    public class Example{
        public String categoryId;
    }

    public class responseResult{
        public boolean success;
        public int code;
        public String message;
        public Content content;
    }

    public class Content{
        public int total;
        public boolean first;
        public List<Rows> rows;
        public int totalPage;
        public int pageSize;
        public int contentSize;
        public int page;
    }

    public class Rows{
        public int views;
        public String desc;

        public String cover;
        public int likeCount;
        public boolean hasLike;
        public String url;
        public int id;
        public String title;
        public String duration;
        public boolean hasBookmark;
        public int size;
        public String dateline;
    }
}
