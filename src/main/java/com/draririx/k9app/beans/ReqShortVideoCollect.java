/*
 * Sends a short-video collect request with method code 0, an empty body and the cached token as
 * authorization. The reply is parsed into mResStruct after OkBaseNetPack's own parse of it.
 * getCheck returns true for this pack.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.google.gson.Gson;

/**
 * 添加短视屏收藏
 */

public class ReqShortVideoCollect extends OkBaseNetPack {
    public static final String REQUESTID = "add_shortvideo_listcollect_1000";
    public ReqStruct mReqStruct = new ReqStruct();
    public ResStruct mResStruct = new ResStruct();
    public String mId;
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object getRequestPack() {
        // The body is an empty string, so ReqStruct is never serialized.
        return "";
    }

    @Override
    public void parseResponseUnpack(String json, String url, int code) {
        // The base parse, called with the flag true, runs before this class's own parse.
        super.parseResponseUnpack(json,url,code,true);
        try{
            // Only a matching request id replaces mResStruct. A Gson exception is printed and the
            // earlier value, initially an empty ResStruct, stays.
            if(requestId.equals(url)) {
                Gson gson = new Gson();
                mResStruct = gson.fromJson(json, ResStruct.class);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean getCheck() {
        return true;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header is token_type, a space and access_token, sent whether or not login_status is
        // set.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Authorization",token_type+" "+access_token);

        return params;
    }

    public class ReqStruct{

    }

    /**
     * Gson fills these private fields directly by name; the setters are not needed for parsing.
     */
    public class ResStruct{

        private boolean success;

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }
}
