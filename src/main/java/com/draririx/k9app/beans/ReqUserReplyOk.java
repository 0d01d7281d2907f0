/*
 * Builds the paged JSON request for a member's replies and maps each returned row into a
 * PostingReplyStruct. Each item carries the reply and the title and content of the post it
 * answers. getRequestPack serializes the page settings, and getHttpHeadParams always supplies the
 * Authorization header. parseResponseUnpack rebuilds response.mDatas from the rows, whose parsed
 * code isAccessToken checks.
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
 * 用户回复 请求响应
 */

public class ReqUserReplyOk extends OkNetPack {
    /**
     * parseResponseUnpack acts only when the base class's requestId equals this id.
     */
    public final static String REQUESTID = "user_reply_1000";

    public String pageParam;
    public String memberId;
    public String reqcode = "1000";
    public int page = 1;
    public int pageSize = 10;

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
        // Same body shape as the posting list. Page 1 with pageSize 10 serializes to
        // {"page":1,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}, and the JSON is also
        // kept in pageParam.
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
        // True only for a parsed code of 401, the HTTP Unauthorized status. Before any reply the
        // default 0 gives false.
        if (response.code == 401)
            return true;
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            if (this.requestId.equals(reqId)) {


                response = new Gson().fromJson(result, Response.class);


                // Cleared on each parse so the list holds only this page. A missing content or
                // rows throws into the catch and leaves it empty.
                response.mDatas = new ArrayList<>();


                for (Rows msg : response.content.rows) {
                    PostingReplyStruct msgItem = new PostingReplyStruct();
                    msgItem.content = msg.content;
                    msgItem.date = msg.dateline;
                    msgItem.postId = response.postId;
                    msgItem.id = response.postId;
                    msgItem.postId = msg.postId;
                    // postTitle and postContent describe the post the reply belongs to, kept
                    // beside the reply's own content.
                    msgItem.postTitle = msg.postTitle;
                    msgItem.postContent = msg.postContent;
                    // Layout resource ids stored on the item. Reply rows use a different item
                    // layout from posting rows but the same parent layout.
                    msgItem.viewType = R.layout.item_minereply_layout;
                    msgItem.parentType = R.layout.fragment_mine_moduletwo;
                    if (msg.imgList != null && msg.imgList.size() > 0) {
                        String imgurl = msg.imgList.get(0);

                        if (imgurl != null && !imgurl.contains("http")) {
                            msgItem.imageList = ConfigFile.getInstance().getURL() + imgurl;
                        } else {
                            msgItem.imageList = imgurl;
                        }
                    }
                    // keyId is parsed from postId only when postId is present, so a null or empty
                    // one leaves keyId at its default. A non-numeric one throws and stops the loop
                    // with the rows added so far.
                    if (msg.postId != null && msg.postId.length() > 0) {
                        msgItem.keyId = Integer.valueOf(msg.postId);
                    }
                    response.mDatas.add(msgItem);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most requests in these files, this one builds the Authorization header from
     * token_type and access_token without checking login_status.
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mapHead = new ArrayMap<>();
        mapHead.put("Authorization", type + " " + token);
        return mapHead;

    }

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
     * Holds only the row fields this class maps. Gson ignores other keys in the reply.
     */
    public class Rows {
        public String content;
        public String dateline;
        public List<String> imgList;
        public String postId;
        public String postTitle;
        public String postContent;
        public int keyId;
        public String url;
    }

}
