/*
 * Builds a paged POST for the user's sign-up list and unpacks the JSON reply. The caller sets page
 * and pageSize, which default to 1 and 10. getRequestPack wraps them with fixed sort and filter
 * parts into a JSON string, and getHttpHeadParams adds an Authorization header only while the
 * cached login flag is set. When the reply id matches requestId, parseResponseUnpack replaces
 * response with the parsed envelope, whose content holds a total and one page of rows.
 * isAccessToken reports a 401 code.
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
 * 请求我的报名列表 (6007). POST JSON page. type 0 match / 1 training; paymentStatus 0 unpaid,
 * 1 paid, 2 cancelled.
 */
public class ReqSignUpOk extends OkNetPack {
    public static final String REQUESTID = "sign_up_1000";

    /**
     * Starts at 1. The value is sent unchecked, so 0 or a negative number reaches the server as
     * given.
     */
    public int page = 1;
    public int pageSize = 10;
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Method code 1, paired with the JSON body from getRequestPack.
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Sent only while logged in; a visitor's request goes out without it.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            // The value is token_type and access_token joined by a single space.
            map.put("Authorization", token_type + " " + access_token);
            return map;
        }
        return null;
    }

    @Override
    public Object getRequestPack() {
        PageParams params = new PageParams();
        params.page = page;
        params.pageSize = pageSize;
        // With the defaults this yields
        // {"page":1,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}. The two nested
        // objects have no fields, so Gson writes each as {}.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply with a different id is ignored, leaving the previous response in place.
        if (requestId.equals(reqid)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            // The reply is read with the builder that registers NullStringToEmptyAdapterFactory,
            // while the body above is written with a plain Gson. Malformed JSON throws from
            // fromJson.
            response = gson.fromJson(result, Response.class);
            // Gson gives null for an empty reply.
            if (null == response) {
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // False until a parsed reply carries code 401, because the starting Response has code 0.
        return response != null && response.getCode() == 401;
    }

    /**
     * Request body shape. Gson uses the public field names as JSON keys, so renaming a field
     * changes the key the server receives.
     */
    public static class PageParams {
        public int page;
        public int pageSize;
        /**
         * Always true, since nothing in this class changes it.
         */
        public boolean emptySorts = true;
        public Sorts sorts = new Sorts();
        public Example example = new Example();
    }

    /**
     * Sorts and Example both have no fields, so each is sent as {}. Adding a field to either adds
     * a key to every page request.
     */
    public static class Sorts {
    }

    public static class Example {
    }

    public static class Response {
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

    public static class ContentBean {
        private int total;
        /**
         * Gson leaves rows null, not an empty list, when the reply has no rows key, so check it
         * before iterating.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }
    }

    public static class RowsBean {
        private int id;
        private String sn;
        private int type;
        private int paymentStatus;
        private int status;
        private String startDate;
        private String endDate;
        private String location;
        /**
         * Price arrives and stays as a string, so no number parsing or rounding happens here.
         */
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
