/*
 * Delete request for a certificate record. It sends an authorised request with an empty body and
 * maps the whole reply straight onto the Response class, which keeps only code, message and
 * success. Unlike the detail and progeny requests, it does not override the content type.
 * isAccessToken reads response, so it needs parseResponseUnpack to have run first.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DeleteAncestryDetails extends OkNetPack {


    public static final String REQUESTID = "ancestry_delete_1000";
    public Response response;// 响应数据
    public String id;

    @Override
    public boolean isAccessToken() {
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = (String) SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = (String) SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    /**
     * 解包返回报文处理
     *
     * @param resultReadLine 需要解包的报文
     * @param requestId      请求标识
     * @param connentState   连接状态
     */
    @Override
    public void parseResponseUnpack(String resultReadLine, String requestId, int connentState) {
        if (this.requestId.equals(requestId)) {
            response = new Response();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // An empty body makes Gson return null. The fallback below keeps response non-null for
            // isAccessToken and for callers.
            response = gson.fromJson(resultReadLine,Response.class);
            if (response == null) {
                response = new Response();
            }

        }

    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public int getMethod() {
        // Uses a different method code from the lookup requests, which return 0. OkNetPack decides
        // what the number means.
        return 3;
    }

    /**
     * 解包结果类
     */
    public class Response {

        /**
         * Field names must match the JSON keys code, message and success. Any other key in the
         * reply, such as content, is dropped.
         */
        private int code;
        private String message;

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

    }

}
