/*
 * Uploads a list of pictures as a JSON body with the cached token and reads back a Response whose
 * content is a list of strings. getRequestPack serializes a fresh instance holding only picList,
 * and parseResponseUnpack fills response for matching replies. isAccessToken reads response.code,
 * so it relies on parsing having run first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqPostUpImageBean extends OkNetPack {
    public static final String REQUESTID = "post_upload_1000";
    /**
     * Set through setPicStr before the request is built; it is the only state copied into the
     * body.
     */
    private List<String> picList;
    public Response response;


    public List<String> getPicStr() {
        return picList;
    }

    public void setPicStr(List<String> picStr) {
        this.picList = picStr;
    }

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // A new instance is serialized instead of this one, so this pack's response is kept out of
        // the body.
        ReqPostUpImageBean reqPostAddOk = new ReqPostUpImageBean();
        reqPostAddOk.setPicStr(this.picList);
        return gson.toJson(reqPostAddOk);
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
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        // There is no try here, so malformed JSON throws to the caller instead of being printed.
        if (requestId.equals(reqid)) {
            Gson gson = new Gson();
            response = new Response();
            response = gson.fromJson(unpackStr, Response.class);
            // A null parse result becomes an empty Response with code 0, so isAccessToken then
            // reports false.
            if(response == null){
                response = new Response();
            }
        }
    }

    public class Response {
        private int code;
        private String message;
        private boolean success;
        /**
         * Filled from the reply's content array of strings.
         */
        private List<String> content;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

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

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }

    @Override
    public boolean isAccessToken() {
        return response.code ==401;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
}
