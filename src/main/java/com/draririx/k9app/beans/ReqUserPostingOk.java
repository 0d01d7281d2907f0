/*
 * Builds the paged JSON request for a member's post lists and turns the returned page of rows into
 * PostingReplyStruct items for a list screen. One instance serves three request ids.
 * getRequestPack serializes page and pageSize, and getHttpHeadParams supplies the Authorization
 * header. parseResponseUnpack then rebuilds response.mDatas, choosing the key, date and view-count
 * fields by which id the reply carries. isAccessToken reads the code from the parsed reply.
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

/**
 * 用户发贴 请求响应
 */

public class ReqUserPostingOk extends OkNetPack {

    /**
     * Request ids this class accepts. requestId must hold one of them for parseResponseUnpack to
     * act, and only REQUESTID_POSTING takes the post-specific mapping below.
     */
    public final static String REQUESTID_POSTING = "user_posting_1000";
    public final static String REQUESTID_COLLECT = "user_collect_1000";
    public final static String REQUESTID_TA_POSITING = "user_ta_posting_1000";

    public String pageParam;
    public String memberId;
    public String reqcode = "1000";
    /**
     * Copied into the body on each getRequestPack call, so set page before each send to fetch
     * another page.
     */
    public int page = 1;
    public int pageSize = 10;

    /**
     * Starts non-null so isAccessToken can be called before any reply. It is replaced whole by
     * each matching parse.
     */
    public Response response = new Response();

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

        // With page 2 and pageSize 10 this yields
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}, since Gson leaves
        // out the null createTime. The JSON is also kept in pageParam.
        PageParams pp = new PageParams();
        pp.page = this.page;
        pp.pageSize = this.pageSize;
        pp.emptySorts = true;
        pp.sorts = new Sorts();
        pp.example = new Example();

        pageParam = new Gson().toJson(pp);
        return pageParam;
    }


    public boolean isAccessToken() {
        // True only when the last parsed reply carries code 401, the HTTP Unauthorized status. A
        // reply that failed to parse leaves the earlier code in place.
        if (response.code == 401)
            return true;
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            // Replies tagged with any other id are ignored and leave response unchanged.
            if (this.requestId.equals(reqId)) {


                response = new Gson().fromJson(result, Response.class);


                // Replaced rather than appended to, so each parse holds only the current page's
                // rows.
                response.mDatas = new ArrayList<PostingReplyStruct>();


                // A missing content or rows throws inside the try and leaves mDatas empty. A
                // failure partway keeps the rows already added.
                for (Rows msg : response.content.rows) {
                    PostingReplyStruct msgItem = new PostingReplyStruct();
                    msgItem.title = msg.title;
                    msgItem.content = msg.content;
                    // id takes the reply's top-level postId, while postId takes the row's own
                    // value.
                    msgItem.id = response.postId;
                    msgItem.postId = msg.postId;
                    msgItem.memberId = String.valueOf(msg.memberId);
                    // String.valueOf turns a null name into the text "null".
                    msgItem.memberName = String.valueOf(msg.memberName);
                    msgItem.classification = String.valueOf(msg.classification);
                    msgItem.viewType = R.layout.item_mine_layout;
                    msgItem.parentType = R.layout.fragment_mine_moduletwo;
                    // Only posting rows derive keyId by parsing the postId string, so "42" gives
                    // 42. A null or non-numeric postId throws and ends the loop with the rows
                    // added so far. Every other id uses the row's numeric keyId as sent.
                    if (reqId.equals(REQUESTID_POSTING))
                        msgItem.keyId = Integer.valueOf(msg.postId);
                    else
                        msgItem.keyId = msg.keyId;

                    // Posting rows report dateline and views. Every other id reports createTime
                    // and hits.
                    if (reqId.equals(REQUESTID_POSTING)) {
                        msgItem.date = msg.dateline;
                        msgItem.browse = String.valueOf(msg.views);
                    } else {
                        msgItem.date = msg.createTime;
                        msgItem.browse = String.valueOf(msg.hits);
                    }
                    msgItem.type = String.valueOf(msg.digest);
                    // Only the first image is used. A value containing "http" anywhere is kept as
                    // is; otherwise the ConfigFile base URL is prefixed, so "/img/a.jpg" becomes
                    // base + "/img/a.jpg".
                    if (msg.imgList != null && msg.imgList.size() > 0) {
                        String imgurl = msg.imgList.get(0);
                        if (imgurl != null && !imgurl.contains("http")) {
                            msgItem.imageList = ConfigFile.getInstance().getURL() + imgurl;
                        } else {
                            msgItem.imageList = imgurl;
                        }
                    }
                    // Falls back to coverImage when no usable image was found or the chosen one is
                    // shorter than 4 characters. For example, an empty imgList with coverImage
                    // "/c.png" ends as base + "/c.png".
                    if ((msgItem.imageList == null || msgItem.imageList.length() < 4) && msg.coverImage != null) {
                        String imgurl = msg.coverImage;
                        if (imgurl != null && !imgurl.contains("http")) {
                            msgItem.imageList = ConfigFile.getInstance().getURL() + imgurl;
                        } else {
                            msgItem.imageList = imgurl;
                        }
                    }


                    response.mDatas.add(msgItem);
                }

            }
        } catch (Exception e) {
            // Failures are only printed, and callers see whatever response holds at that point.
            e.printStackTrace();
        }

    }

    /**
     * Sends token_type, a space and access_token (for example "Bearer abc") as Authorization, but
     * only while login_status is true. Otherwise it returns null instead of a map.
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
     * Serialized by Gson as the request body, with field names becoming the JSON keys.
     */
    public class PageParams {
        public int page;
        public int pageSize;
        public boolean emptySorts;
        public Sorts sorts;
        public Example example;
    }

    public class Example {
    }

    public class Sorts {
        public String createTime;
    }

    /**
     * The shape Gson fills from the reply. mDatas is rebuilt by parseResponseUnpack after Gson
     * runs.
     */
    public class Response {
        public int code;
        public String message;
        public Content content;
        public boolean success;
        public String postId;
        public ArrayList<PostingReplyStruct> mDatas = new ArrayList<>();
    }

    public class Content {
        public int contentSize;
        public boolean first;
        public int page;
        public int pageSize;
        public List<Rows> rows;
        public int total;
        public int totalPage;
    }

    /**
     * Union of the fields read across the three lists. Fields absent from a given reply keep Java
     * defaults, 0 or null.
     */
    public class Rows {
        public int classification;
        public String content;
        public String dateline;
        public int digest;
        public int hits;
        public String createTime;
        public List<String> imgList;
        public int memberId;
        public String memberName;
        public int replies;
        public int sticky;
        public int views;
        public String postId;
        public String url;
        public String title;
        public String coverImage;
        public int keyId;

    }


}
