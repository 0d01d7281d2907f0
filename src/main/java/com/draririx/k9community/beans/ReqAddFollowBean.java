/*
 * Sends a follow request for one followId as JSON and keeps the parsed RespAddFollowBean in
 * response. getRequestPack serializes a copy that holds only followId. getHttpHeadParams adds an
 * Authorization header built from the cached token values without checking login state.
 * parseResponseUnpack fills response only when the reply's id matches this request.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespAddFollowBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 添加关注（点击关注）
 */

public class ReqAddFollowBean extends OkNetPack {
    public static final String REQUESTID = "follow_1000";

    private int followId;

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Only followId is copied into the body, for example "followId":42. An unset id is sent as
        // 0.
        ReqAddFollowBean mReqAddFollowBean = new ReqAddFollowBean();
        mReqAddFollowBean.setFollowId(followId);
        return gson.toJson(mReqAddFollowBean);
    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> head = new ArrayMap<>();
        // With token_type "Bearer" and access_token "abc", the header value is "Bearer abc".
        head.put("Authorization", mTokenType + " " + mAccessToken);
        return head;
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    public RespAddFollowBean response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            response = new RespAddFollowBean();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Gson yields null for an empty body, and the check below replaces it, so response is
            // not null after a matching reply.
            response = mGson.fromJson(jsonString, RespAddFollowBean.class);
            if (response == null) {
                response = new RespAddFollowBean();
            }
        }


    }
}
