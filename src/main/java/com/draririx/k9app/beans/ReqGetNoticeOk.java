/*
 * Fetches the current member's notification switch settings and exposes them through
 * getter-wrapped Response and ContentBean objects. The request carries an empty body with method
 * code 0 and always sends an Authorization header built from the cached token type and access
 * token. parseResponseUnpack replaces response when the reply's id matches, after which
 * isAccessToken reports whether the parsed code was 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Description:个人---> 设置----->得到通知配置列表的开关状态
 */
public class ReqGetNoticeOk extends OkNetPack {
    public final static String REQUESTID = "get_notice_1000";
    /**
     * Starts as null and is set only by parseResponseUnpack, so isAccessToken and the getters
     * depend on a parse having run first.
     */
    public Response response;

    @Override
    public boolean isAccessToken() {
        // Reads the code through the getter because Response keeps its fields private.
        if (response.getCode() == 401) {
            return true;
        }
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header is built on every call, with no login check first.
        String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String mToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params2 = new ArrayMap<>();
        params2.put("Authorization", mTokenType + " " + mToken);
        return params2;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            if (this.requestId.equals(requestId)) {
                // This fresh Response is replaced by the result of fromJson on success, but it
                // stays in place if fromJson throws.
                response = new Response();
                Gson gson = new Gson();
                response = gson.fromJson(requestJson, Response.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are private with getters and setters; Gson fills them by field name, such as code and
     * content.
     */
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

        /**
         * One int switch per notification kind (like, comment, subscribe and system), each stored
         * exactly as the server sends it alongside the record and member ids.
         */
        public class ContentBean {
            private int id;
            private int memberId;
            private int likeNotificationSwitch;
            private int commentNotificationSwitch;
            private int subscribeNotificationSwitch;
            private int systemNotificationSwitch;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public int getLikeNotificationSwitch() {
                return likeNotificationSwitch;
            }

            public void setLikeNotificationSwitch(int likeNotificationSwitch) {
                this.likeNotificationSwitch = likeNotificationSwitch;
            }

            public int getCommentNotificationSwitch() {
                return commentNotificationSwitch;
            }

            public void setCommentNotificationSwitch(int commentNotificationSwitch) {
                this.commentNotificationSwitch = commentNotificationSwitch;
            }

            public int getSubscribeNotificationSwitch() {
                return subscribeNotificationSwitch;
            }

            public void setSubscribeNotificationSwitch(int subscribeNotificationSwitch) {
                this.subscribeNotificationSwitch = subscribeNotificationSwitch;
            }

            public int getSystemNotificationSwitch() {
                return systemNotificationSwitch;
            }

            public void setSystemNotificationSwitch(int systemNotificationSwitch) {
                this.systemNotificationSwitch = systemNotificationSwitch;
            }
        }
    }
}
