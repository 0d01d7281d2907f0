/*
 * Requests one page of the user's collected posts. Each returned row becomes a PostingReplyStruct
 * that a list layout can show. getRequestPack builds a paging body from page and pageSize.
 * parseResponseUnpack decodes the reply and fills response.mDatas. The Authorization header is
 * sent only while login_status is true. A caller changes page before sending again to get a
 * different page.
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

public class ReqUserCollectOk extends OkNetPack {
    /**
     * Non-null from the start, so isAccessToken returns false (code 0) before any reply has
     * arrived.
     */
    public Response response = new Response();

    public String pageParam;
    public int page = 1;
    public int pageSize = 10;
    public String memberId;
    public static final String REQUESTID_COLLECT = "user_collect_1000";

    public String reqcode = "1000";

    /**
     * 获取http的头部参数
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Returns null when logged out, so no Authorization header is built for the request.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> headerParams = new ArrayMap<>();
            headerParams.put("Authorization", token_type + " " + access_token);
            return headerParams;
        } else {
            return null;
        }


    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        ReqUserCollectOk.PageParams bean = new ReqUserCollectOk.PageParams();
        bean.page = page;
        bean.pageSize = pageSize;
        bean.emptySorts = true;
        bean.sorts = new ReqUserCollectOk.Sorts();
        bean.example = new ReqUserCollectOk.Example();
        // The body is also kept in pageParam, so the last one built can be read back. With the
        // defaults it is {"example":{},"page":1,"pageSize":10,"sorts":{},"emptySorts":true};
        // sorts.createTime is null, so Gson leaves it out.
        pageParam = new Gson().toJson(bean);
        return pageParam;
    }

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId, int type) {
        try {
            if (super.requestId.equals(requestId)) {
                response = new Gson().fromJson(var, Response.class);
                // A null parse result, which Gson gives for empty input, is swapped for an empty
                // Response. That object's content is null, so the row loop below ends in the
                // catch, and mDatas stays empty.
                if (response == null) {
                    response = new Response();
                }
                PostingReplyStruct mData;
                // Rebuilt for each matching reply, so mDatas holds only the page just received,
                // not the pages before it.
                response.mDatas = new ArrayList<PostingReplyStruct>();

                for (ReqUserCollectOk.Rows bean : response.content.rows) {
                    mData = new PostingReplyStruct();

                    mData.title = bean.title;
                    mData.content = bean.content;
                    // keyId feeds three fields, e.g. keyId 42 gives id "42", postId "42" and keyId
                    // 42.
                    mData.id = String.valueOf(bean.keyId);
                    mData.postId = String.valueOf(bean.keyId);
                    mData.keyId = bean.keyId;
                    mData.classification = String.valueOf(bean.classification);
                    // Every item carries the same row layout id and parent layout id.
                    mData.viewType = R.layout.item_mine_layout;
                    mData.parentType = R.layout.fragment_mine_moduletwo ;
                    mData.date = bean.createTime;
                    mData.browse = String.valueOf(bean.hits);
                    mData.type = String.valueOf(bean.digest);
                    // Only the first image is used. A path without "http" gets the configured base
                    // URL in front, e.g. base "B" and "/img/a.jpg" give "B/img/a.jpg". A null
                    // entry, or one containing "http" anywhere, is stored as it is. With no
                    // images, imageList is left unset.
                    if (bean.imgList != null && bean.imgList.size() > 0) {
                        String imgList = bean.imgList.get(0);
                        if (imgList != null && !imgList.contains("http")) {
                            mData.imageList = ConfigFile.getInstance().getURL() + imgList;

                        } else {
                            mData.imageList = imgList;
                        }
                    }
                    // This replaces the digest value set above, so type ends up equal to
                    // classification, e.g. classification 3 gives type "3".
                    mData.type = String.valueOf(bean.classification);
                    response.mDatas.add(mData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Example {
    }

    public class PageParams {
        public Example example;
        public int page;
        public int pageSize;
        public ReqUserCollectOk.Sorts sorts;
        public boolean emptySorts;
    }

    public class Sorts {
        public String createTime;
    }

    public class Response {
        public boolean success;
        public int code;
        public String message;
        public ReqUserCollectOk.Content content;
        /**
         * Filled from content.rows after parsing, as the converted rows used for display.
         */
        public ArrayList<PostingReplyStruct> mDatas = new ArrayList<PostingReplyStruct>();
    }

    public class Content {
        public int total;
        public List<ReqUserCollectOk.Rows> rows;
        public int page;
        public int pageSize;
        public int totalPage;
        public int contentSize;
        public boolean first;
    }

    public class Rows {
        public int keyId;
        public int classification;
        public String url;
        public String title;
        public String content;
        public String memberIcon;
        public List<String> imgList;
        public String createTime;
        public int hits;
        public int likeCount;
        public List<ReqUserCollectOk.CommentList> commentList;
        public boolean hasLike;
        public boolean hasFav;
        public boolean hasEdit;

        public int digest;
        public int sticky;
        public int memberId;
        public String memberName;
        public int categoryId;
        public String categoryName;
        public int status;
        public boolean moderator;
        public int threadId;
    }

    public class CommentList {
        public int memberId;
        public String memberName;
        public String comment;
    }

}
