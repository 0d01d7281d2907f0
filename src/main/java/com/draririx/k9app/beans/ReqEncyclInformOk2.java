/*
 * Builds the paged request for the latest information articles and holds the parsed reply. It
 * never attaches an Authorization header, whatever the login state. getRequestPack turns page and
 * pageSize into a JSON body. parseResponseUnpack replaces response with the parsed reply for a
 * matching id. The row types are nested one level deeper than in the sibling list requests, so
 * callers name them through Response.ContentBean. isAccessToken checks the last parsed code for
 * 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 最新资讯 (1053, suffix classification=). POST JSON page, rows read through getters.
 */
public class ReqEncyclInformOk2 extends OkNetPack {
    /**
     * Key for this request; the id check in parseResponseUnpack uses the inherited requestId, not
     * this constant.
     */
    public static final String REQUESTID = "new_info_1000";

    /**
     * Copied into the body on each getRequestPack call; the defaults send page 1 with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    public String classification;
    /**
     * Non-null from the start, so callers can read it before a reply; content stays null until one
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
        // Returns null in every case, so no token is sent even when the user is logged in, unlike
        // the sibling requests that add one while the login flag is set.
        return null;
    }

    @Override
    public Object getRequestPack() {
        PageParams params = new PageParams();
        params.page = page;
        params.pageSize = pageSize;
        // Plain Gson serializes in field order, e.g.
        // {"page":1,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}} for the defaults.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for another request id is skipped and leaves the current response untouched.
        if (requestId.equals(reqid)) {
            // The Gson is rebuilt on every parse with the adapter factory registered; malformed
            // JSON throws out of fromJson before response is reassigned.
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
        // Reports true only for a parsed reply whose code is 401; a missing code reads as 0.
        return response != null && response.getCode() == 401;
    }

    /**
     * Body shape for the list; only page and pageSize change, the rest is sent as fixed values.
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

        /**
         * Nested inside Response here, so callers write Response.ContentBean and
         * Response.ContentBean.RowsBean; total and rows are copied from the reply's content
         * object.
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

            public static class RowsBean {
                private int id;
                private String title;
                private String content;
                /**
                 * hits arrives as a string, so any count shown or compared must be parsed from it.
                 */
                private String hits;
                /**
                 * Picture strings for the article; Gson leaves this null when the reply has no
                 * such key, so callers check before iterating.
                 */
                private List<String> articlePics;
                private WikiArticleCategoryBean wikiArticleCategory;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getHits() {
                    return hits;
                }

                public void setHits(String hits) {
                    this.hits = hits;
                }

                public List<String> getArticlePics() {
                    return articlePics;
                }

                public void setArticlePics(List<String> articlePics) {
                    this.articlePics = articlePics;
                }

                public WikiArticleCategoryBean getWikiArticleCategory() {
                    return wikiArticleCategory;
                }

                public void setWikiArticleCategory(WikiArticleCategoryBean wikiArticleCategory) {
                    this.wikiArticleCategory = wikiArticleCategory;
                }

                /**
                 * Category read from the nested wikiArticleCategory object; the whole bean is null
                 * when the reply omits that object.
                 */
                public static class WikiArticleCategoryBean {
                    private int id;
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
