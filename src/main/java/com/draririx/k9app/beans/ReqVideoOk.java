/*
 * Loads one page of videos for a chosen category, with no auth header. getRequestPack serializes
 * page, pageSize and categoryId into the JSON body. The reply is parsed into a paged Content whose
 * rows list the videos. It is the only request in these files that overrides isCacheNetData.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

/**
 * 点击左侧视频目录 获取视频推荐
 */

public class ReqVideoOk extends OkNetPack {
    public final static String REQUESTID = "video_1000";

    /**
     * Holds the JSON last built by getRequestPack.
     */
    public String pageParam;
    public String categoryId = "";
    /**
     * Read into the body on each getRequestPack call, so set page and categoryId before the
     * request is sent.
     */
    public int page = 1;
    public int pageSize = 10;
    public responseResult response = new responseResult();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public Object getRequestPack() {
        // With page 1, pageSize 10 and categoryId "5" this gives
        // {"page":1,"pageSize":10,"sorts":{},"example":{"categoryId":"5"}}. Unlike the user lists
        // it has no emptySorts key, and an empty categoryId still goes out as "".
        PageParams pp = new PageParams();
        pp.page = this.page;
        pp.pageSize = this.pageSize;
        pp.sorts = new Sorts();
        Example example = new Example();
        example.categoryId = this.categoryId;
        pp.example = example;
        pageParam = new Gson().toJson(pp);
        return pageParam;
    }

    @Override
    public boolean isAccessToken() {
        // True only for a parsed code of 401. The default 0 before any reply gives false.
        if (response.code == 401)
            return true;
        return false;
    }

    /**
     * Answers true to the base class's isCacheNetData query.
     */
    @Override
    public boolean isCacheNetData() {
        return true;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            // Other ids are ignored. Malformed JSON is printed and the previous response kept.
            if (this.requestId.equals(reqId)) {

                Gson gson = new Gson();
                response = gson.fromJson(result, responseResult.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        return null;
    }

    public class PageParams {
        public int page;
        public int pageSize;
        public Sorts sorts;
        public Example example;
    }

    public class Sorts {
    }

    public class Example {
        public String categoryId;
    }

    public class responseResult {
        public int code;
        public String message;
        public Content content;
        public boolean success;
    }

    /**
     * rows holds this page's videos, and total and totalPage come back alongside them.
     */
    public class Content {
        public int contentSize;
        public boolean first;
        public int page;
        public int pageSize;
        public List<Rows> rows;
        public int total;
        public int totalPage;
    }

    public class Rows {
        public int id;
        public String title;
        public String desc;
        public String url;
        public String cover;
        public boolean hasLike;
        public boolean hasBookmark;
        public int likeCount;
        public int views;
        /**
         * 0 when the reply has no videoType key.
         */
        public int videoType = 0;
        public String duration;
        public String dateline;
        public int size;
    }

}
