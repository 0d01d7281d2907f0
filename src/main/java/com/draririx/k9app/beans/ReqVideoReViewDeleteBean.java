/*
 * Deletes a video comment with an empty body. getHttpHeadParams adds the Authorization header when
 * logged in and keeps the SharedCache instance in mCacheHelper. parseResponseUnpack decodes the
 * reply through a Gson registered with NullStringToEmptyAdapterFactory, then logs the URL, body
 * and reply. Unlike the other requests here, parse errors are not caught.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 删除服务
 */

public class ReqVideoReViewDeleteBean extends OkNetPack {
    public final static String REQUESTID = "video_review_delete_1000";

    /**
     * Null until a reply with a matching id is parsed. From then on parseResponseUnpack never
     * leaves it null.
     */
    public Response response;
    public SharedCache mCacheHelper = null;

    public String commentId;


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Same method code as ReqVideoCancelCollectOk.
        return 3;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    /**
     * Reads response.code, so it needs a parsed reply first. A code of 401 gives true.
     */
    public boolean isAccessToken() {
        if (response.code == 401)
            return true;
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {


        if (this.requestId.equals(reqId)) {

            // 首先创建对象，清除了上一条信息

            response = new Response();
            // Registers NullStringToEmptyAdapterFactory so its type adapters take part in
            // decoding. Malformed JSON throws out of this method, since there is no try here.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            response = gson.fromJson(result, Response.class);

            // Gson returns null for an empty reply body, so a blank Response replaces it, with
            // code 0 and success false.
            if (response == null) {
                response = new Response();
            }

        }
        // Logged for every reply, including ones for other request ids. getRequestPack always
        // gives the empty string here.
        Log.d("NetWork接口", "接口: " + URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + result.toString());

    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Kept in the field while building headers, though the token strings are still read
        // through SharedCache.getInstance directly.
        mCacheHelper = SharedCache.getInstance(null);
        // 如果用户没有登录返回为null
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String type = SharedCache.getInstance(null).getCacheString("token_type");
            String token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mapHead = new ArrayMap<>();
            mapHead.put("Authorization", type + " " + token);

            return mapHead;
        }
        return null;
    }

    /**
     * Fields are private. Gson writes them by reflection, and callers read them through the
     * getters.
     */
    public class Response {

        private int code;
        private boolean success;
        private String message;
        private ContentBean content;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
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

        /**
         * Has no fields, so any content object in the reply parses into an empty instance and its
         * values are dropped.
         */
        public class ContentBean {

        }
    }
}
