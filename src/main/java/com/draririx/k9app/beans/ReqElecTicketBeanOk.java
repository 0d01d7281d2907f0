/*
 * Builds the paged request for the member's electronic tickets and holds the parsed reply. The
 * OkNetPack overrides supply the content type, method code, headers and body. getRequestPack
 * copies page and pageSize into a JSON body on each call. parseResponseUnpack turns the reply text
 * into response, whose content holds a total and a list of ticket rows. The Authorization header
 * is read from SharedCache on every call, so the same instance goes out bare once the login flag
 * is cleared.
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
 * 请求我的电子卡券列表 (6001). POST JSON page.
 */
public class ReqElecTicketBeanOk extends OkNetPack {
    /**
     * Key for this request; parseResponseUnpack compares the inherited requestId field, not this
     * constant, against the reply's id.
     */
    public static final String REQUESTID = "elec_1000";

    /**
     * Read each time getRequestPack runs, so changing page between calls moves through the list;
     * the defaults send page 1 with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Starts non-null so callers can read it before any reply; its content stays null until a
     * parsed reply sets it.
     */
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Sent only while logged in; a visitor's request goes out without it.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            // The value is the token type, one space, then the token: type "Bearer" and token
            // "abc" give "Bearer abc".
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
        // Plain Gson writes the fields in declaration order: page 2 and pageSize 10 give
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}, with the empty Sorts
        // and Example objects still sent as {}.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply tagged with another id is ignored and the previous response stays in place.
        if (requestId.equals(reqid)) {
            // A new Gson with the adapter factory registered is built on every parse; malformed
            // JSON makes fromJson throw, so the method exits before response is replaced.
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
        // True only when the last parsed reply carried code 401; a reply with no code field parses
        // to 0 and gives false.
        return response != null && response.getCode() == 401;
    }

    /**
     * Shape of the request body; only page and pageSize vary, and emptySorts, sorts and example
     * always go out with these fixed values.
     */
    public static class PageParams {
        public int page;
        public int pageSize;
        public boolean emptySorts = true;
        public Sorts sorts = new Sorts();
        public Example example = new Example();
    }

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

    /**
     * One ticket row: status is an int code and both dates stay the strings the reply holds.
     */
    public static class RowsBean {
        private String sn;
        private int eticketId;
        private String eticketName;
        private int status;
        private String validDate;
        private String invalidDate;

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
    }
}
