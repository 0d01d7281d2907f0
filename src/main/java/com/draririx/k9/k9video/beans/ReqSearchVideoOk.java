/*
 * Request pack for a paged video search, sent with method code 1. getRequestPack wraps page and
 * pageSize with empty Sorts and Example objects into PageParams, serializes it, keeps the JSON in
 * pageParam and returns it. The reply is parsed into response, which holds paging data and a list
 * of Rows. getCheck and isAccessToken both return false, and the Authorization value comes from
 * the cache with no login check.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqSearchVideoOk extends OkNetPack {
    /**
     * Defaults are page 1 and 10 rows; both are copied into the body each time getRequestPack
     * runs.
     */
    public int page = 1;
    public int pageSize = 10;
    public String keyword;//搜索关键词
    public String pageParam;
    public responseResult response = new responseResult();

    public static final String REQUESTID = "search_video_1000";

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String cache_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mBadHeaders = new ArrayMap<String, String>();
        mBadHeaders.put("Authorization", token_type + " " + cache_token);
        return mBadHeaders;
    }

    @Override
    public Object getRequestPack() {
        // The local variable shadows the page field, so this.page is needed for the number. With
        // the defaults the body is {"page":1,"pageSize":10,"example":{},"sorts":{}}, because
        // Example's null categoryId is omitted.
        PageParams page = new PageParams();
        page.page = this.page;
        page.pageSize = this.pageSize;
        page.sorts = new Sorts();
        page.example = new Example();

        Gson mGson = new Gson();
        // Overwritten on every call, so pageParam always holds the last body built.
        pageParam = mGson.toJson(page);

        return pageParam;
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        try {
            // A matching reply replaces response. On a parse error the trace is printed and the
            // previous response stays, which is an empty object at first.
            if (this.requestId.equals(requestId)) {
                Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                responseResult responseAll = mGson.fromJson(responseResult, responseResult.class);
                response = responseAll;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据类
     */
    public class Sorts {

    }

    /**
     * 数据类
     */
    public class Example {
        public String categoryId;
    }

    /**
     * 数据类
     */
    public class PageParams {
        public int page;
        public int pageSize;

        public Example example;//分页参数
        public Sorts sorts;//分页参数
    }


    /**
     * 搜索接口返回参数
     */
    public class responseResult {
        public int code;
        public String message;
        public boolean success;
        public Content content;//响应数据
    }

    /**
     * Gson fills these paging fields and rows from the reply's content object by key name.
     */
    public class Content {
        public int contentSize;
        public int page;
        public int pageSize;
        public int total;
        public int totalPage;
        public boolean first;

        public List<Rows> rows;//响应数据
    }

    /**
     * Each row holds one video's fields as received; cover and url are not resolved against any
     * base URL here.
     */
    public class Rows {
        public String cover;
        public String dateline;
        public String desc;
        public String duration;
        public boolean hasBookmark;
        public boolean hasLike;
        public int id;
        public int likeCount;
        public int size;
        public String title;
        public String url;
        public int views;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
