/*
 * Builds the JSON request for one page of posts sorted by view count, descending, and turns the
 * server's reply rows into PostingStruct items for a list screen. The caller sets pageParams.page
 * and pageSize before the framework asks for the pack. The Authorization header is added only when
 * the cached login status is true. parseResponseUnpack replaces the response field, so
 * isAccessToken always judges the most recently parsed reply.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqHotPostOk extends OkNetPack {
    //请求服务器包内容
    public class PageParams {
        public int page;
        public int pageSize;
        public boolean emptySorts = true;

        public Sorts sorts;
        public Example example;
    }

    public class Sorts {
        public String views;
    }

    public class Example {
        public int period;
    }

    public static final String REQUESTID = "hotpost_1000";

    public ReqHotPostOk() {

    }

    /**
     * 请求网络的包
     *
     * @return
     */
    @Override
    public Object getRequestPack() {
        // Any sorts or example a caller set is overwritten here, so only page, pageSize and
        // emptySorts come from outside. For example, page 2 and pageSize 10 give a body holding
        // page 2, pageSize 10, emptySorts true, sorts.views "desc" and example.period 0.
        pageParams.sorts = new Sorts();
        pageParams.sorts.views = "desc";
        pageParams.example = new Example();
        pageParams.example.period = 0;
        Gson gson = new Gson();
        String jsString = gson.toJson(pageParams);
        return jsString;
    }


    /**
     * 放在头部的参数
     *
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // When the cached "login_status" is false, null is returned and the request goes out
        // without Authorization. Otherwise token_type and access_token are joined with one space,
        // e.g. "Bearer" and "abc" give "Bearer abc".
        boolean status = SharedCache.getInstance(null).getCacheBoolean("login_status");
        if (status) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap httpHeadParams = new ArrayMap<String, String>();
            httpHeadParams.put("Authorization", token_type + " " + access_token);
            return httpHeadParams;
        } else {
            return null;
        }


    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public boolean isAccessToken() {
        // HTTP 401 means the token was rejected. Before any reply is parsed, the initial response
        // has code 0, so this returns false.
        if (response.code == 401) {
            return true;
        }
        return false;
    }

    /**
     * 对服务器返回的数据进行解析
     *
     * @param response
     */
    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            // A reply tagged with a different request id is ignored, and response keeps its
            // earlier value.
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                this.response = gson.fromJson(response, responseResult.class);
                // mDatas is rebuilt for each reply, so the list holds only this page's rows.
                this.response.mDatas = new ArrayList<PostingStruct>();
                // A body without content or rows throws into the catch below; mDatas then keeps
                // only the rows converted before the failure. A row without commentList gets an
                // empty replyList.
                for (Rows rows : this.response.content.rows) {
                    PostingStruct info = new PostingStruct();
                    info.replyList = new ArrayList<>();
                    if (rows.commentList != null)
                    for (CommentList commentList : rows.commentList) {
                        ReplyStruct replyStruct = new ReplyStruct();
                        replyStruct.memberId = String.valueOf(commentList.memberId);
                        replyStruct.replyName = commentList.memberName;
                        replyStruct.replyContent = commentList.comment;
                        info.replyList.add(replyStruct);
                    }
                    info.title = rows.title;
                    info.categoryId = rows.categoryId;
                    info.categoryName = rows.categoryName;
                    info.classification = rows.classification;
                    info.createTime = rows.createTime;
                    info.hasLike = rows.hasLike;
                    info.hasLike = rows.hasLike;
                    info.content = rows.content;
                    info.hits = rows.hits;
                    info.imgList = rows.imgList;
                    info.keyId = rows.keyId;
                    info.likeCount = rows.likeCount;
                    // An icon that is null or already starts with "http" is kept as is. Any other
                    // icon is taken as a relative path and prefixed with the configured base URL,
                    // e.g. "/img/a.png" becomes getURL() + "/img/a.png".
                    if (rows.memberIcon == null || rows.memberIcon.startsWith("http") == true) {
                        info.memberIcon = rows.memberIcon;
                    } else {
                        info.memberIcon = ConfigFile.getInstance().getURL() + rows.memberIcon;

                    }
                    info.memberId = rows.memberId;
                    info.memberName = rows.memberName;
                    // These layout ids are stored on each item, so the list adapter can choose the
                    // post row view and its parent container.
                    info.viewType = R.layout.app_community_item_post;
                    info.parentType = R.layout.rec_item_layout4;
                    this.response.mDatas.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 缓存当前页面数据
     *
     * @return
     */
    @Override
    public boolean isCacheNetData() {
        // Returns true for every page of this request.
        return true;
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    /**
     * Public and kept between calls, so a caller can change page or pageSize for the next request
     * on the same object.
     */
    public PageParams pageParams = new PageParams();


    /**
     * Starts as an empty result so that code can be read before the first reply arrives.
     */
    public responseResult response = new responseResult();

    //返回参数列表
    public class responseResult

    {
        public int code;
        public String message;
        public boolean success;
        public List<PostingStruct> mDatas = new ArrayList<PostingStruct>();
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
        /**
         * Private, but Gson fills it by reflection; only parseResponseUnpack reads it, when it
         * builds each replyList.
         */
        private List<CommentList> commentList;
        public String title;
        public int categoryId;
        public String categoryName;
        public int classification;
        public String createTime;
        public boolean hasLike;
        public int hits;
        public List<String> imgList;
        public int keyId;
        public int likeCount;
        public String memberIcon;
        public long memberId;
        public String memberName;
        public String content;
    }

    public class CommentList {
        public String memberName;
        public int memberId;
        public String comment;

    }
}
