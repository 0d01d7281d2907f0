/*
 * Builds the paged request for a short video's comment list and holds the parsed reply. The
 * Authorization header is added only while the login flag in SharedCache is set. getRequestPack
 * turns page and pageSize into a JSON body. parseResponseUnpack replaces response with the parsed
 * page for a matching id. The rows use the RowsBean type imported from the k9video beans package,
 * so this list shares that row shape.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 短视频评论列表 (5034, suffix ?id=<videoId>). POST JSON page.
 */
public class ReqShortVideoReViewBean extends OkNetPack {
    /**
     * Key for this request; the id check in parseResponseUnpack uses the inherited requestId, not
     * this constant.
     */
    public static final String REQUESTID = "short_video_review_1000";

    /**
     * Copied into the body on each getRequestPack call; the defaults send page 1 with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    public String id;
    /**
     * Non-null from the start; its content stays null until a reply is parsed.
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
            // The value is the token type, a space, then the token: "Bearer" and "abc" give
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
        // Only the paging fields and the fixed extras go into the body, e.g.
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}} for page 2.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for another request id leaves the current response in place.
        if (requestId.equals(reqid)) {
            // The Gson is built anew with the adapter factory on each parse; malformed JSON throws
            // before response is replaced.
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
        // True only when the last parsed reply carried code 401.
        return response != null && response.getCode() == 401;
    }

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

        /**
         * Nested inside Response, so callers write Response.ContentBean; total and rows are copied
         * from the reply's content object.
         */
        public static class ContentBean {
            private int total;
            /**
             * RowsBean here is the imported k9video class rather than a nested type, so any change
             * to its fields changes how these rows parse.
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
    }
}
