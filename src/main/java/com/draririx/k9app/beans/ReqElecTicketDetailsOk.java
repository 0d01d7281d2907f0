/*
 * Fetches one electronic ticket's details and parses the reply into Response and ContentBean with
 * Gson. The request body is null, and the Authorization header is added only when the cached login
 * status is true. parseResponseUnpack matches request ids with TextUtils.equals and has no
 * try/catch, so a malformed reply throws to the caller. response stays null until a matching reply
 * is parsed, and isAccessToken reads it.
 */
package com.draririx.k9app.beans;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 请求电子卡券详情
 */

public class ReqElecTicketDetailsOk extends OkNetPack {

    public static final String REQUESTID = "elec_details_1000";
    public Response response;
    public SharedCache mCacheHelper = null;
    public String sn;

    @Override
    public Object getRequestPack() {
        // Returns null, where the other empty-body packs in these files return an empty string.
        return null;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        Boolean aBoolean = mCacheHelper.getCacheBoolean("login_status");
        // When the user is not logged in, the method returns null instead of an empty map.
        if (aBoolean) {
            String type = SharedCache.getInstance(null).getCacheString("token_type");
            String token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
            // The header value is token_type, a space and access_token; for example "Bearer" and
            // "abc" give "Bearer abc".
            mHeadPrams.put("Authorization", type + " " + token);
            return mHeadPrams;
        }
        return null;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // True only for code 401 in the parsed reply; it must run after a reply has been parsed,
        // because response starts as null.
        return response.code == 401;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        // TextUtils.equals treats two nulls as equal and does not throw on null, unlike
        // requestId.equals in the other packs.
        if (TextUtils.equals(requestId, requestID)) {
            Gson gson = new Gson();
            // Gson writes the private fields directly, so it does not call the setters while
            // parsing.
            response = gson.fromJson(data, Response.class);
        }
    }


    public class Response {

        private boolean success;
        private int code;
        private String message;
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
     * The reply's content object; Gson matches each JSON key to the private field with the same
     * name.
     */
    public class ContentBean {

        private String sn;
        private int eticketId;
        private String eticketName;
        private int status;
        private int paymentStatus;
        /**
         * Typed Object, so Gson keeps whatever JSON type arrives: a string stays a String, a
         * number becomes a Double, an object becomes a map and null stays null. Callers must check
         * the type before casting.
         */
        private Object validDate;
        private Object invalidDate;
        private String cover;
        /**
         * A missing key leaves false, the boolean default.
         */
        private boolean used;
        /**
         * The same Object rule as for validDate applies here and to verifyInfo.
         */
        private Object usingDate;
        private String codeStr;
        private Object verifyInfo;
        private String detail;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getEticketId() {
            return eticketId;
        }

        public void setEticketId(int eticketId) {
            this.eticketId = eticketId;
        }

        public String getEticketName() {
            return eticketName;
        }

        public void setEticketName(String eticketName) {
            this.eticketName = eticketName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        /**
         * Returns the raw Gson value, whose runtime type depends on the reply.
         */
        public Object getValidDate() {
            return validDate;
        }

        public void setValidDate(Object validDate) {
            this.validDate = validDate;
        }

        public Object getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(Object invalidDate) {
            this.invalidDate = invalidDate;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        /**
         * Like getValidDate, this returns whatever type Gson produced for the key.
         */
        public Object getUsingDate() {
            return usingDate;
        }

        public void setUsingDate(Object usingDate) {
            this.usingDate = usingDate;
        }

        public String getCodeStr() {
            return codeStr;
        }

        public void setCodeStr(String codeStr) {
            this.codeStr = codeStr;
        }

        public Object getVerifyInfo() {
            return verifyInfo;
        }

        public void setVerifyInfo(Object verifyInfo) {
            this.verifyInfo = verifyInfo;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
