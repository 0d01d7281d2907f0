/*
 * Fetches the follow list (我的关注) and parses it as a RespAttentionBean. It sends no body. It adds
 * an Authorization header only when the cached login_status flag is true, and it reports a 401
 * reply code through isAccessToken.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespAttentionBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 我的关注
 */

public class ReqAttentionBean extends OkNetPack {
    public static final String REQUESTID = "attention_1000";

    public ReqAttentionBean() {

    }

    @Override
    public Object getRequestPack() {

        // The pack is an empty string, so no field of this object is serialized.
        return "";
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public SharedCache mCacheHelper = null;

    @Override
    public boolean isAccessToken() {
        // Reads the code from the last parsed reply, so the result only means something after
        // parseResponseUnpack has run for this request id.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        // When login_status is false, the method returns null instead of a header map and never
        // reads the token values.
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> head = new ArrayMap<>();
            head.put("Authorization", mTokenType + " " + mAccessToken);
            return head;
        } else {
            return null;
        }
    }

    public RespAttentionBean response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = new RespAttentionBean();
            // An empty reply makes Gson return null, and the following check swaps in an empty
            // RespAttentionBean.
            response = mGson.fromJson(jsonString, RespAttentionBean.class);
            if (response == null) {
                response = new RespAttentionBean();
            }

        }
    }
}
