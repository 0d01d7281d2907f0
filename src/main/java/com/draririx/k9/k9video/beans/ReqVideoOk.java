/*
 * Builds the request for one page of videos in a category and parses the server's reply. The
 * caller sets categoryId, page and pageSize. getRequestPack then serializes a PageParams tree to
 * JSON and also stores that string in pageParam. The reply text later reaches parseResponseUnpack,
 * which replaces response only when the tag matches this pack's requestId. isAccessToken reads the
 * code of the most recently parsed response, so it can only report a 401 after a reply has been
 * parsed.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 请求视频列表
 */
public class ReqVideoOk extends OkNetPack {

    public static final String REQUESTID = "video_1000";

    /**
     * Set as a side effect of every getRequestPack call, so it is null until the body has been
     * built at least once.
     */
    public String pageParam;//最近一次生成的请求体
    public String categoryId = "";//视频类别id
    public int page = 1;
    public int pageSize = 10;

    public responseResult response = new responseResult();

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public Object getRequestPack() {
        // Example: page 2, pageSize 10 and categoryId "5" serialize to
        // {"page":2,"pageSize":10,"sorts":{},"example":{"categoryId":"5"}}. The empty Sorts still
        // appears as {}, and the default "" category is sent as "".
        final ReqVideoOk.PageParams params = new ReqVideoOk.PageParams();
        params.page = this.page;
        params.pageSize = this.pageSize;
        params.sorts = new ReqVideoOk.Sorts();
        final ReqVideoOk.Example example= new ReqVideoOk.Example();
        example.categoryId=this.categoryId;
        params.example = example;
        pageParam = new Gson().toJson(params);
        return pageParam;
    }

    @Override
    public boolean isAccessToken() {
        // False before any reply is parsed, because the initial response holds code 0.
        return response.code == 401;
    }

    @Override
    public boolean isCacheNetData() {
        return true;
    }

    @Override
    public void parseResponseUnpack(String unpackData, String tag, int event) {
        try {
            // Replies tagged for other requests are ignored. A parse exception is caught and
            // logged, and the previous response is kept.
            if (requestId.equals(tag)) {
                Gson gs = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                        .create();
                response = gs.fromJson(unpackData, responseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class responseResult {
        public int code;
        public Content content;
        public String message;
        public boolean success;
    }

    /**
     * Paging envelope from the reply; rows holds the VideoModelBean entries for the requested
     * page.
     */
    public class Content {
        public int contentSize;
        public List<VideoModelBean> rows;
        public int page;
        public int pageSize;
        public int total;
        public boolean first;
        public int totalPage;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        return null;
    }

    /**
     * 分页请求参数
     */
    public class PageParams {
        public int page;
        public int pageSize;
        public ReqVideoOk.Sorts sorts;
        public ReqVideoOk.Example example;
    }

    public class Sorts {

    }

    public class Example {
        public String categoryId;
    }

}
