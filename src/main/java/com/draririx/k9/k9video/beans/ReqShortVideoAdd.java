/*
 * Request pack that submits a short video described by mReqStruct and reads the reply into
 * mResStruct. Because it extends OkBaseNetPack, parseResponseUnpack first lets the base class set
 * the 401 flag from the reply's code, then parses the same text into ResStruct when the request id
 * matches. The Authorization value always comes from the cache, with no login check.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoAdd extends OkBaseNetPack {
    /**
     * Callers fill this before sending; getRequestPack serializes its public fields as the body.
     */
    public ReqStruct mReqStruct = new ReqStruct();
    public ResStruct mResStruct = new ResStruct();

    public static final String REQUESTID = "add_shortvideo_1000";

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String cache_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mBadHeaders = new ArrayMap<String, String>();
        mBadHeaders.put("Authorization", token_type + " " + cache_token);
        return mBadHeaders;
    }

    @Override
    public Object getRequestPack() {
        Gson mGson = new Gson();
        return mGson.toJson(mReqStruct);
    }


    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        // Passing true for isCheck refreshes the access flag on every reply, even one whose
        // request id does not match below.
        super.parseResponseUnpack(responseResult, requestId, httpCode, true);

        try {
            // On a parse error the trace is printed and mResStruct keeps its previous value, which
            // is an empty object at first.
            if (this.requestId.equals(requestId)) {
                Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                ResStruct responseAll = mGson.fromJson(responseResult, ResStruct.class);
                mResStruct = responseAll;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    //========数据类===========
    public class ReqStruct {
        public int cateId;
        public String cover;
        public String desc;
        public String id;
        public boolean push;
        public String tags;
        public String title;
        public int views;
    }

    public class ResStruct {
        public int code;
        public String message;
        public boolean success;

    }

}
