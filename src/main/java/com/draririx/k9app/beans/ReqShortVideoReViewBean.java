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
 * 短视频评论列表 (5034, suffix ?id=<videoId>). POST JSON page.
 */
public class ReqShortVideoReViewBean extends OkNetPack {
    public static final String REQUESTID = "short_video_review_1000";

    public int page = 1;
    public int pageSize = 10;
    public String id;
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
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        if (requestId.equals(reqid)) {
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

            public static class RowsBean implements Serializable {
                private int commentId;
                private int videoId;
                private int memberId;
                private String memberName;
                private String memberIcon;
                private String comment;
                private List<String> imageList;
                private String dateline;
                private int likeCount;
                private boolean likeComment;
                private boolean hasLike;
                private int subCount;
                private int type;
                private int parentId;
                private int answeredMemberId;
                private String answeredMemberName;

                public int getCommentId() {
                    return commentId;
                }

                public void setCommentId(int commentId) {
                    this.commentId = commentId;
                }

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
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

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public List<String> getImageList() {
                    return imageList;
                }

                public void setImageList(List<String> imageList) {
                    this.imageList = imageList;
                }

                public String getDateline() {
                    return dateline;
                }

                public void setDateline(String dateline) {
                    this.dateline = dateline;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public boolean isLikeComment() {
                    return likeComment;
                }

                public void setLikeComment(boolean likeComment) {
                    this.likeComment = likeComment;
                }

                public boolean isHasLike() {
                    return hasLike;
                }

                public void setHasLike(boolean hasLike) {
                    this.hasLike = hasLike;
                }

                public int getSubCount() {
                    return subCount;
                }

                public void setSubCount(int subCount) {
                    this.subCount = subCount;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getParentId() {
                    return parentId;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public int getAnsweredMemberId() {
                    return answeredMemberId;
                }

                public void setAnsweredMemberId(int answeredMemberId) {
                    this.answeredMemberId = answeredMemberId;
                }

                public String getAnsweredMemberName() {
                    return answeredMemberName;
                }

                public void setAnsweredMemberName(String answeredMemberName) {
                    this.answeredMemberName = answeredMemberName;
                }
            }
        }
    }
}
