/*
 * Adds a short video. The caller fills mReqStruct, and getRequestPack sends it as JSON with the
 * cached token in the Authorization header. parseResponseUnpack first hands the reply to
 * OkBaseNetPack's four-argument parse, then fills mResStruct.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.google.gson.Gson;

/**
 * 短视频添加
 */

public class ReqShortVideoAdd extends OkBaseNetPack {
    public static final String REQUESTID = "add_shortvideo_1000";
    public ReqStruct mReqStruct = new ReqStruct();
    public ResStruct mResStruct = new ResStruct();

    @Override
    public Object getRequestPack() {
        // Gson sends every non-null field. The primitives cateId, push and views always go out, as
        // 0 or false if never set.
        return new Gson().toJson(mReqStruct);
    }

    @Override
    public void parseResponseUnpack(String json, String url, int code) {
        // The base class's handling runs before this class's own parse.
        super.parseResponseUnpack(json,url,code,true);
        try{
            // Parse errors are printed and leave mResStruct as it was.
            if(requestId.equals(url)) {
                Gson gson = new Gson();
                mResStruct = gson.fromJson(json, ResStruct.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Authorization",token_type+" "+access_token);
        return params;
    }

    public class ReqStruct{
        public int cateId;
        public boolean push;
        public int views;
        public String tags;
        public String title;
        public String desc;
        public String id;
        public String cover;
    }

    public class ResStruct{
        public boolean success;
        public int code;
        public String message;
    }
}
