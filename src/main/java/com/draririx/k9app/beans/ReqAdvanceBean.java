/*
 * Posts a paged JSON query for the list of announced live sessions and keeps the parsed page.
 * Before a request, callers set page and pageSize; getRequestPack copies them into a new
 * PageParams and serializes it with plain Gson. parseResponseUnpack takes only replies with this
 * bean's request id, parses them into Response and never leaves response null. isAccessToken
 * reports a body code of 401. The body and reply shapes match the reservation list bean, except
 * for each row's status field.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * @类名:知识付费-直播预告列表 (6049). POST JSON page.
 */
public class ReqAdvanceBean extends OkNetPack {
    /**
     * Read on every getRequestPack call, so setting it before the next request moves to another
     * page; starts at 1.
     */
    public int page = 1;
    /**
     * Requested row count, 10 by default.
     */
    public int pageSize = 10;
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // 1 marks the JSON-posting beans; the GET beans use 0.
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Header value is the cached token_type, a space, then the cached access_token, read anew
        // for each request.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // A new PageParams per call picks up the current paging fields; with page 2 and the
        // default size the body is
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}.
        PageParams params = new PageParams();
        params.page = page;
        params.pageSize = pageSize;
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for a different request id is dropped, keeping the previous page.
        if (requestId.equals(reqid)) {
            // NullStringToEmptyAdapterFactory is registered only for reading; the request body is
            // written by a plain Gson.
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
        // True only for body code 401; the statusCode argument of parseResponseUnpack is not
        // consulted.
        return response != null && response.getCode() == 401;
    }

    /**
     * Field names here are the JSON keys sent to the server, so renaming one changes the request.
     */
    public static class PageParams {
        public int page;
        public int pageSize;
        /**
         * Always true in the body; no method here changes it.
         */
        public boolean emptySorts = true;
        public Sorts sorts = new Sorts();
        public Example example = new Example();
    }

    /**
     * Sent as {} under sorts; any field added here goes into every request.
     */
    public static class Sorts {
    }

    /**
     * Sent as {} under example.
     */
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

        public static class ContentBean {
            /**
             * Read from the reply unchanged; rows is null when the key is absent.
             */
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

            /**
             * Serializable, so a row can be written out with Java serialization; its fields are
             * Strings and ints only.
             */
            public static class RowsBean implements Serializable {
                private int id;
                private String noticeVideoId;
                private String memberId;
                private String nickName;
                private String memberIcon;
                private String title;
                private String desc;
                private String cover;
                /**
                 * price and startTime are the server's strings; nothing here converts them.
                 */
                private String price;
                private String startTime;
                private int isBuy;
                /**
                 * Unlike the reservation list row, this row carries noticeStatus in place of
                 * notice; as an int, a missing key reads as 0.
                 */
                private int noticeStatus;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getNoticeVideoId() {
                    return noticeVideoId;
                }

                public void setNoticeVideoId(String noticeVideoId) {
                    this.noticeVideoId = noticeVideoId;
                }

                public String getMemberId() {
                    return memberId;
                }

                public void setMemberId(String memberId) {
                    this.memberId = memberId;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getMemberIcon() {
                    return memberIcon;
                }

                public void setMemberIcon(String memberIcon) {
                    this.memberIcon = memberIcon;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public int getIsBuy() {
                    return isBuy;
                }

                public void setIsBuy(int isBuy) {
                    this.isBuy = isBuy;
                }

                public int getNoticeStatus() {
                    return noticeStatus;
                }

                public void setNoticeStatus(int noticeStatus) {
                    this.noticeStatus = noticeStatus;
                }
            }
        }
    }
}
