/*
 * Fetches a member profile, tagged by one of two request ids, and sends the Authorization header
 * only while login_status is true. getRequestPack builds the same paging body as the collect
 * request and keeps it in pageParam. parseResponseUnpack decodes the reply into Response and turns
 * a relative memberIcon into an absolute one using the configured base URL.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqUserInfoOk extends OkNetPack {
    /**
     * Non-null from the start, so isAccessToken gives false (code 0) before any reply has been
     * parsed.
     */
    public Response response = new Response();

    public String pageParam;
    public int page = 1;
    public int pageSize = 10;
    public String memberId;
    public static final String REQUESTID = "userinfo_self_1000";
    public static final String REQUESTID_TA = "userinfo_ta_1000";

    public String reqcode = "1000";

    /**
     * 获取http的头部参数
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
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
        return 0;
    }

    @Override
    public Object getRequestPack() {
        ReqUserInfoOk.PageParams bean = new ReqUserInfoOk.PageParams();
        bean.page = page;
        bean.pageSize = pageSize;
        bean.emptySorts = true;
        bean.sorts = new ReqUserInfoOk.Sorts();
        bean.example = new ReqUserInfoOk.Example();
        // With the defaults, the body is
        // {"example":{},"page":1,"pageSize":10,"sorts":{},"emptySorts":true}, and it is stored in
        // pageParam as well.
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
            // Only the tag held in super.requestId is accepted, so whichever of the two ids this
            // request was given is the one parsed.
            if (super.requestId.equals(requestId)) {
                response = new Gson().fromJson(var, Response.class);
                // An icon path without "http" gets the base URL in front, e.g. base "B" and
                // "/u/1.png" give "B/u/1.png". If the reply has no content, this check throws
                // after response is already set, and the catch keeps that response.
                if (response.content.memberIcon != null && !response.content.memberIcon.contains("http")) {
                    response.content.memberIcon = ConfigFile.getInstance().getURL() + response.content.memberIcon;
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
        public ReqUserInfoOk.Sorts sorts;
        public boolean emptySorts;
    }

    public class Sorts {
        public String createTime;
    }

    public class Response {
        public boolean success;
        public int code;
        public String message;
        public ReqUserInfoOk.Content content;
    }

    /**
     * Profile values as the server sends them. balance is a float, and memberId is a long, so ids
     * beyond the int range still fit.
     */
    public class Content {
        public float balance;
        public String memberIcon;
        public int level;
        public int order;
        public int follow;
        public String nickName;
        public long memberId;
        public String levelName;
        public int postRewardUnread;
        public int fan;
        public int visitor;
        public int digest;
        public int relation;
        public String signature;
        public boolean checked;

    }


}
