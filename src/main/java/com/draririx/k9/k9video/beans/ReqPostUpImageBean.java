/*
 * Request pack that uploads a list of picture strings and reads back a list of strings in content.
 * getRequestPack builds a second instance holding only the picture list and serializes it. An
 * Authorization value from the cache is always attached, whatever the login state.
 * parseResponseUnpack replaces response on a matching id and puts an empty Response in its place
 * when Gson yields null, as it does for an empty reply.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqPostUpImageBean extends OkNetPack {
    public ReqPostUpImageBean.Response response;
    /**
     * Read and written through getPicStr and setPicStr; its field name is also the JSON key in the
     * body.
     */
    private List<String> picList;

    public static final String REQUESTID = "post_upload_1000";

    public List<String> getPicStr() {
        return picList;
    }

    public void setPicStr(List<String> picStr) {
        this.picList = picStr;
    }

    @Override
    public boolean isAccessToken() {
        return this.response.code == 401 ? true : false;
    }

    @Override
    public Object getRequestPack() {
        Gson mGson = new Gson();
        // A fresh instance has a null response, so Gson leaves it out of the body. The body
        // carries picList, e.g. {"picList":["a.jpg"]}, plus any non-null fields the new instance
        // inherits.
        ReqPostUpImageBean mBead = new ReqPostUpImageBean();
        mBead.setPicStr(picList);
        return mGson.toJson(mBead);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // There is no login check here, so the header is built from whatever the cache returns,
        // joined by one space.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String cache_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mBadHeaders = new ArrayMap<String, String>();
        mBadHeaders.put("Authorization", token_type + " " + cache_token);
        return mBadHeaders;
    }


    @Override
    public void parseResponseUnpack(String responseResult, String requestId, int httpCode) {
        if (this.requestId.equals(requestId)) {
            Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();

            // This first object is overwritten by fromJson at once; the null check that follows is
            // what keeps response non-null after a matching reply.
            response = new Response();
            response = mGson.fromJson(responseResult, Response.class);
            if (response == null) {
                response = new Response();
            }
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /**
     * Gson writes the private fields directly, and the getters and setters are how callers read
     * the result.
     */
    public class Response {
        private int code;
        private String message;
        private List<String> content;
        private boolean success;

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
}
