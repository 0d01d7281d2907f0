/*
 * Builds the paged request for the member's orders and holds the parsed reply. page and pageSize
 * go into a JSON body built fresh on every getRequestPack call. The Authorization header is added
 * only while the login flag in SharedCache is set. parseResponseUnpack replaces response with the
 * parsed list for a matching id. Every row value, prices and status codes included, is kept as a
 * string, so callers compare against text such as "0" and parse numbers themselves.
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
 * 请求我的订单列表 (1096). POST JSON page. Status fields are strings ("0", "1", ...).
 */
public class ReqOrderOk extends OkNetPack {
    /**
     * Key for this request; parseResponseUnpack compares the inherited requestId, not this
     * constant, with the reply's id.
     */
    public static final String REQUESTID = "order_1000";

    /**
     * Read on each getRequestPack call, so raising page between calls fetches the next rows; the
     * defaults send page 1 with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Non-null before any reply, so callers can read it early; its content is null until a reply
     * is parsed.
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
            // The value is the token type, a space, then the token, e.g. "Bearer" and "abc" give
            // "Bearer abc".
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
        // Plain Gson writes the fields in order: page 3 with pageSize 10 gives
        // {"page":3,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply tagged with another id is ignored and the earlier response stays.
        if (requestId.equals(reqid)) {
            // The Gson is rebuilt on every parse with the adapter factory registered; malformed
            // JSON throws before response is reassigned.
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
        // True only when the last parsed reply carried code 401; an absent code reads as 0.
        return response != null && response.getCode() == 401;
    }

    /**
     * Body shape for the list; emptySorts, sorts and example always go out with the same fixed
     * values.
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

    /**
     * total and rows come straight from the reply's content object; rows is null when that key is
     * absent.
     */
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
     * One order row, every field a string; a numeric status in the reply would still be read into
     * this field only if Gson can convert it to a string.
     */
    public static class RowsBean {
        private String sn;
        private String status;
        private String k9CoinGoodsName;
        private String previewPic;
        /**
         * Price fields are strings, so sums or comparisons need an explicit parse first.
         */
        private String k9CoinPrice;
        private String freightPrice;
        /**
         * Freight payment status and type are strings too, compared as text rather than as
         * numbers.
         */
        private String freightPaymentStatus;
        private String freightPaymentType;
        private String freightSn;
        private String freightCompany;
        /**
         * Payment time is kept as the string the reply sends, with no date parsing here.
         */
        private String payTime;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getK9CoinGoodsName() {
            return k9CoinGoodsName;
        }

        public void setK9CoinGoodsName(String k9CoinGoodsName) {
            this.k9CoinGoodsName = k9CoinGoodsName;
        }

        public String getPreviewPic() {
            return previewPic;
        }

        public void setPreviewPic(String previewPic) {
            this.previewPic = previewPic;
        }

        public String getK9CoinPrice() {
            return k9CoinPrice;
        }

        public void setK9CoinPrice(String k9CoinPrice) {
            this.k9CoinPrice = k9CoinPrice;
        }

        public String getFreightPrice() {
            return freightPrice;
        }

        public void setFreightPrice(String freightPrice) {
            this.freightPrice = freightPrice;
        }

        public String getFreightPaymentStatus() {
            return freightPaymentStatus;
        }

        public void setFreightPaymentStatus(String freightPaymentStatus) {
            this.freightPaymentStatus = freightPaymentStatus;
        }

        public String getFreightPaymentType() {
            return freightPaymentType;
        }

        public void setFreightPaymentType(String freightPaymentType) {
            this.freightPaymentType = freightPaymentType;
        }

        public String getFreightSn() {
            return freightSn;
        }

        public void setFreightSn(String freightSn) {
            this.freightSn = freightSn;
        }

        public String getFreightCompany() {
            return freightCompany;
        }

        public void setFreightCompany(String freightCompany) {
            this.freightCompany = freightCompany;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }
}
