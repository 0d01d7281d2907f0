/*
 * Request pack for a page of short videos. It posts mReqStruct as JSON, adds the Authorization
 * header built from cached tokens, and parses the paged reply into mResStruct. Callers set page,
 * pageSize and the example filter on mReqStruct before sending, because getRequestPack serializes
 * it at that moment. The reply wraps a total and rows, and each row describes one video with its
 * author and like state. Only replies whose requestId matches are parsed, and a failed parse keeps
 * the previous result.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 短视频列表 (5023). POST JSON mReqStruct {page, pageSize, sorts, example{categoryId, sort}}.
 */
public class ReqShortVideoList extends OkBaseNetPack {
    public static final String REQUESTID = "add_shortvideo_list_1000";

    /**
     * Public and mutable: whatever it holds when getRequestPack runs becomes the body, so edits
     * after that reach only later sends.
     */
    public ReqStruct mReqStruct = new ReqStruct();
    /**
     * Non-null before any reply; a matching reply replaces it with a new object.
     */
    public ResStruct mResStruct = new ResStruct();

    @Override
    public boolean getCheck() {
        // Overrides the base getCheck to return false; no other pack in this package overrides it.
        return false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Returns 1, like the search pack, which also sends a JSON body.
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Cached token values are read again on each call.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        // Joined with one space, so Bearer and abc123 give Bearer abc123.
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // Serialized on every call. With defaults the body is
        // {"page":1,"pageSize":10,"sorts":{},"example":{"sort":0}}, because Gson leaves out the
        // null categoryId.
        return new Gson().toJson(mReqStruct);
    }

    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        // The base handling runs before this pack's own parse, with true as its extra argument.
        super.parseResponseUnpack(body, requestId, state, true);
        try {
            // Replies for another requestId leave mResStruct as it was.
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                mResStruct = gson.fromJson(body, ResStruct.class);
                // Gson returns null for an empty body; the fallback keeps mResStruct non-null with
                // success false and content null.
                if (null == mResStruct) {
                    mResStruct = new ResStruct();
                }
            }
        } catch (Exception e) {
            // Malformed JSON is printed and swallowed, so the previous mResStruct stays in place.
            e.printStackTrace();
        }
    }

    public static class ReqStruct {
        /**
         * Starts at page 1 with 10 rows per page; a reported total of 35 therefore spans pages 1
         * to 4.
         */
        public int page = 1;
        public int pageSize = 10;
        /**
         * Built empty, not null, so Gson writes sorts as {} instead of leaving it out.
         */
        public Sorts sorts = new Sorts();
        public Example example = new Example();
    }

    /**
     * Has no fields, so it always serializes as an empty object.
     */
    public static class Sorts {
    }

    public static class Example {
        /**
         * Written only when non-null: categoryId 7 with sort 2 gives
         * "example":{"categoryId":"7","sort":2}, while a null categoryId gives
         * "example":{"sort":2}.
         */
        public String categoryId;
        /**
         * An int, so it defaults to 0 and is always written, even when never set.
         */
        public int sort;
    }

    /**
     * Gson fills these private fields from JSON keys with the same names; missing keys leave
     * success false, code 0 and content null.
     */
    public static class ResStruct {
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
             * Separate from rows, so it can be larger than rows.size() when more pages remain.
             */
            private int total;
            /**
             * Null when the reply has no rows key, so check it before iterating.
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

            public static class RowsBean {
                private int id;
                private String title;
                private String cover;
                private int memberId;
                private String memberName;
                private String memberIcon;
                /**
                 * A missing likeCount reads as 0.
                 */
                private int likeCount;
                /**
                 * Filled from the JSON key hasLike, while the getter is isHasLike; a missing key
                 * reads as false.
                 */
                private boolean hasLike;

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

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getMemberId() {
                    return memberId;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }

                public String getMemberName() {
                    return memberName;
                }

                public void setMemberName(String memberName) {
                    this.memberName = memberName;
                }

                public String getMemberIcon() {
                    return memberIcon;
                }

                public void setMemberIcon(String memberIcon) {
                    this.memberIcon = memberIcon;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public boolean isHasLike() {
                    return hasLike;
                }

                public void setHasLike(boolean hasLike) {
                    this.hasLike = hasLike;
                }
            }
        }
    }
}
