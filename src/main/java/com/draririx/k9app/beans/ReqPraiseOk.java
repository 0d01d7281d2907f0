/*
 * Requests one page of praise records, newest first, with the cached token, and parses the reply
 * into Response. getRequestPack builds the paging JSON, parseResponseUnpack maps matching replies
 * onto Response, Content and Rows, and isAccessToken reads the resulting code. Each row nests a
 * Member and a Post record.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqPraiseOk extends OkNetPack {
    public static final String REQUESTID = "praise_detail_1000";
    public int page;
    public int pageSize;
    /**
     * Holds the JSON of the last request built.
     */
    public String pageParam;
    public String reqcode = "1000";

    public Response response = new Response();

    @Override
    public Object getRequestPack() {
        ReqPraiseOk.PageParams pageParams = new ReqPraiseOk.PageParams();
        pageParams.page = page ;
        pageParams.pageSize = pageSize ;
        pageParams.emptySorts = true;
        // Sorts by createTime "desc", so page 2 of size 10 gives
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{"createTime":"desc"},"example":{}}.
        ReqPraiseOk.Sorts sorts = new ReqPraiseOk.Sorts();
        sorts.createTime = "desc";
        pageParams.sorts =sorts;
        pageParams.example = new ReqPraiseOk.Example();
        Gson gson = new Gson();
        pageParam = gson.toJson(pageParams);
        return pageParam;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        SharedCache cacheHelper = SharedCache.getInstance(null);
        String tokenType = cacheHelper.getCacheString("token_type");
        String accessToken = cacheHelper.getCacheString("access_token");
        ArrayMap<String,String> headerList = new ArrayMap<String,String>();
        headerList.put("Authorization",tokenType+" "+  accessToken);
        return headerList;
    }

    @Override
    public boolean isAccessToken() {
        // A reply code of 401 marks a token failure. Because response starts as an empty Response,
        // this check runs before any reply without a null reference.
        return response.code ==401;
    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        try {
            // A reply that parses to null leaves an empty response in place.
            if (requestId.equals(reqid)) {
                Gson gson = new Gson();
                Response parsed = gson.fromJson(unpackStr, ReqPraiseOk.Response.class);
                response = parsed != null ? parsed : new Response();
                // mData is reset to a fresh empty list on every matching reply, so nothing from an
                // earlier reply is carried over.
                response.mData = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public class Response {
        /**
         * The row data stays in content.rows, whose private fields Gson sets through reflection.
         */
        public ArrayList<FansInfoStruct> mData = new ArrayList<>();
        public Content content;
        public int code;
        public String message;
        public boolean success;
    }
    public class Content {
        private List<ReqPraiseOk.Rows> rows;
        private int total;
        private int page;
        private int pageSize;
        private int totalPage;
        private int contentSize;
        private boolean first;
    }
    /**
     * One praise record: type, likeTime, url and commentContent, plus the nested member and post
     * objects.
     */
    public class Rows{
        private int type;
        private String likeTime;
        private String url;
        private String commentContent;
        private ReqPraiseOk.Member member;
        private ReqPraiseOk.Post post;

    }

    /**
     * Nested user record inside each row, filled by Gson from the row's member object.
     */
    public class Member{
        public String nickName;
        public String loginName;
        public int level;
        public String memberIcon;
        public int gender;
        public int busiFlag;
        public String servStartTime;
        public String servEndTime;
        public int type;
        public int status;
        public int id;

        public int point;
    }
    /**
     * Nested post record inside each row, including its subject, content, author fields and like
     * count.
     */
    public class Post{
        public int id;
        public int threadId;
        public int boardId;
        public String subject;
        public int comment;
        public String dateline;
        public int rate;
        public int rateTimes;
        public long memberId;
        public String memberName;
        public int anonymous;
        public String posterIp;
        public int likeCount;
        public String content;
        public int firstPost;
        public int invisible;
    }

    /**
     * Paging body built fresh in getRequestPack; emptySorts is always sent as true.
     */
    public class PageParams{
        public int page;
        public int pageSize;
        public boolean emptySorts;

        public ReqPraiseOk.Sorts sorts;
        public ReqPraiseOk.Example example;
    }
    public class Sorts{
        public String createTime;
    }
    public class Example{

    }

}
