/*
 * Sends a scanned ticket code by GET and holds the verification reply with the ticket details.
 * getHttpHeadParams adds the Authorization header only when the cache marks the user as logged in
 * and returns null otherwise. The reply parses into Response, whose content is the outer-level
 * ContentBean holding the ticket's cover, name, validity strings and a list of verification lines.
 * As in the other request beans, parseResponseUnpack keeps only replies carrying this bean's
 * request id and never leaves response null.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 电子票核销 (6003, GET ?code=<Base64 of the scanned code>). Code 2007: already used.
 */
public class ReqCancelAfterVerificationOk extends OkNetPack {
    /**
     * A fixed id string that other code can use; parseResponseUnpack here compares replies against
     * the inherited requestId field, not against this constant.
     */
    public static final String REQUESTID = "erification_1000";

    public String code;
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // GET, with the code carried outside the body.
        return 0;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Sent only while logged in; a visitor's request goes out without it.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            // Builds the same value as the other beans: token_type, one space, access_token.
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("Authorization", token_type + " " + access_token);
            return map;
        }
        // Logged out, the result is null rather than an empty map.
        return null;
    }

    @Override
    public Object getRequestPack() {
        // No body is sent with the GET.
        return "";
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for another request id leaves response unchanged.
        if (requestId.equals(reqid)) {
            // Each reply is read by a new Gson that has NullStringToEmptyAdapterFactory
            // registered.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = gson.fromJson(result, Response.class);
            // Gson gives null for an empty reply.
            if (null == response) {
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the parsed body's code is 401; other body codes, including 2007, return
        // false.
        return response != null && response.getCode() == 401;
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;
        /**
         * Typed with the outer ContentBean, which is declared beside Response rather than inside
         * it.
         */
        private ContentBean content;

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

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }
    }

    /**
     * Declared directly in the outer class, so callers name it
     * ReqCancelAfterVerificationOk.ContentBean; Gson finds it through the field type.
     */
    public static class ContentBean {
        private String cover;
        private String eticketName;
        /**
         * validDate and invalidDate stay as server strings; nothing here parses or compares them.
         */
        private String validDate;
        private String invalidDate;
        /**
         * One string per entry, and null when the key is absent, so check it before iterating.
         */
        private List<String> verifyInfo;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getEticketName() {
            return eticketName;
        }

        public void setEticketName(String eticketName) {
            this.eticketName = eticketName;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
        }

        public List<String> getVerifyInfo() {
            return verifyInfo;
        }

        public void setVerifyInfo(List<String> verifyInfo) {
            this.verifyInfo = verifyInfo;
        }
    }
}
