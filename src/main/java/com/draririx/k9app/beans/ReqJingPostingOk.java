/*
 * Requests one page of a member's posts, filtered by example.digest = 1 and sorted by dateline
 * descending. Each returned row is mapped to a PostingReplyStruct with absolute image and detail
 * URLs. The caller must set memberId, and may change page and pageSize (defaults 1 and 10), before
 * the pack is built. The Authorization header is added only when the cached login status is true.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqJingPostingOk extends OkNetPack {
    //根据用户id获取用户精华帖
    public Response response = new Response();
    /**
     * Holds the JSON body built by the latest call to getRequestPack.
     */
    public String pageParam;
    /**
     * 请求服务器返回值map
     */
    public class Response {
        public int code;
        public String message;
        public boolean success;
        public ArrayList<PostingReplyStruct> mDatas = new ArrayList<>();
        public Content content;
    }

    public class Content {
        public List<Rows> rows;
        public int total;
        public int pageSize;
        public int page;
        public int contentSize;
        public int totalPage;
        public boolean first;
    }

    public class Rows {
        public int categoryId;
        public String categoryName;
        public String postId;
        public String title;
        public int classification;
        public String content;
        public boolean hasFav;
        public List<String> imgList;
        public boolean hasLike;
        public int likeCount;
        public int memberId;
        public String createTime;
        public String memberIcon;
        public String memberName;
        public int hits;
        public String url;
        public int keyId;
    }

    /**
     * 请求服务器包内容
     */
    public class PageParams {
        public boolean emptySorts;
        public Example example;
        public int page;
        public int pageSize;
        public Sorts sorts;
    }

    public class Sorts {
        public String dateline = "desc";
    }

    public class Example {
        public long memberId;
        public int digest;
    }

    public static final String REQUESTID = "user_jinghua_posting_1000";
    public String memberId;
    public int page = 1;
    public int pageSize = 10;

    public Sorts sorts;
    public Example example;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        // A fresh PageParams is built on every call from page, pageSize and memberId alone.
        PageParams pageParams = new PageParams();
        pageParams.page = page;
        pageParams.pageSize = pageSize;
        pageParams.emptySorts = true;

        Sorts sorts = new Sorts();
        sorts.dateline = "desc";
        pageParams.sorts = sorts;

        Example example = new Example();
        // memberId must be a decimal string: "42" gives 42, while a null or non-numeric value
        // makes Long.valueOf throw NumberFormatException.
        example.memberId = Long.valueOf(memberId);
        example.digest = 1;
        pageParams.example = example;

        Gson gson = new Gson();
        pageParam = gson.toJson(pageParams);
        return pageParam;
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")){
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap httpHeadParams = new ArrayMap<String, String>();
            httpHeadParams.put("Authorization", token_type + " " + access_token);
            return httpHeadParams;
        }else {
            return null;
        }

    }

    @Override
    public boolean isAccessToken() {
        if (response.code == 401) {
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                this.response = gson.fromJson(response, Response.class);
                this.response.mDatas = new ArrayList<PostingReplyStruct>();
                // If content or rows is missing, the loop throws into the catch below, and mDatas
                // keeps only the rows converted before that point.
                for (Rows rows : this.response.content.rows) {
                    PostingReplyStruct info = new PostingReplyStruct();
                    info.title = rows.title;
                    info.content = rows.content;
                    info.postId = rows.postId;
                    info.keyId = rows.keyId;
                    info.date = rows.createTime;
                    // The hit count is stored as text, e.g. 15 becomes "15", and every item gets
                    // type "1".
                    info.browse = String.valueOf(rows.hits);
                    info.type = "1";
                    // Only the first image is used. A URL with no "http" anywhere in it gets the
                    // base URL prepended; a null first entry stays null.
                    if (rows.imgList != null && rows.imgList.size() > 0) {
                        String url = rows.imgList.get(0);
                        if (url != null && url.contains("http") == false) {
                            info.imageList = ConfigFile.getInstance().getURL()  + url;
                        } else {
                            info.imageList = url;
                        }
                    }
                    // detailUrl follows the same rule: a null URL or one containing "http" is
                    // kept, and any other URL is prefixed with the base URL.
                    if (rows.url == null || rows.url.contains("http") == true) {
                        info.detailUrl = rows.url;
                    } else {
                        info.detailUrl = ConfigFile.getInstance().getURL() + rows.url;
                    }
                    this.response.mDatas.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
