/*
 * Sends four notification switch values as a JSON body with an Authorization header and parses the
 * reply into Response. One class serves four request tags, one per switch. All four switch values
 * go into every body, whichever tag the caller uses. isAccessToken reads the parsed code, so a
 * reply must have been parsed before it is called.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ReqUpdateNoticeOk extends OkNetPack{
    /**
     * The switch values are ints copied as they are into the body; the shown code puts no limit on
     * their range.
     */
    public int commentNotificationSwitch;
    public int likeNotificationSwitch;
    public Response response;
    public int subscribeNotificationSwitch;
    public int systemNotificationSwitch;
    public static final String COMMENT_REQUESTID = "update_comment_1000";
    public static final String LIKE_REQUESTID = "update_like_1000";
    public static final String SUBSCRIBE_REQUESTID = "update_subscribe_1000";
    public static final String SYSTEM_REQUESTID = "update_system_1000";

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public Object getRequestPack() {
        // The four switches are copied into a new instance, which Gson then serializes. The body
        // holds those fields in declaration order, e.g.
        // {"commentNotificationSwitch":1,"likeNotificationSwitch":0,"subscribeNotificationSwitch":1,"systemNotificationSwitch":0}.
        // Static tags are skipped, and the copy's null response is left out by Gson's default.
        Gson gson =new Gson();
        ReqUpdateNoticeOk updateNoticeOk = new ReqUpdateNoticeOk();
        updateNoticeOk.commentNotificationSwitch = commentNotificationSwitch;
        updateNoticeOk.likeNotificationSwitch = likeNotificationSwitch;
        updateNoticeOk.subscribeNotificationSwitch = subscribeNotificationSwitch;
        updateNoticeOk.systemNotificationSwitch = systemNotificationSwitch;
        return gson.toJson(updateNoticeOk);
    }

    @Override
    public boolean isAccessToken() {
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Unlike the login-gated requests, this one builds the header on every call without
        // checking login_status; the value is the token type and token joined by one space.
        String token_type=SharedCache.getInstance(null).getCacheString("token_type");
        String access_token=SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Authorization", token_type+" "+access_token);
        return headerParams;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId,int type) {
        try {
            // The four branches are identical. Any of the four tags parses the reply the same way,
            // and an unknown tag leaves response unchanged. Only JsonSyntaxException is caught, so
            // other runtime exceptions pass to the caller.
            if (COMMENT_REQUESTID.equals(requestId)) {
                response = new ReqUpdateNoticeOk.Response();
                Gson gson =new Gson();
                response = gson.fromJson(var,ReqUpdateNoticeOk.Response.class);
            }
            if (LIKE_REQUESTID.equals(requestId)) {
                response = new ReqUpdateNoticeOk.Response();
                Gson gson =new Gson();
                response = gson.fromJson(var,ReqUpdateNoticeOk.Response.class);
            }
            if (SUBSCRIBE_REQUESTID.equals(requestId)) {
                response = new ReqUpdateNoticeOk.Response();
                Gson gson =new Gson();
                response = gson.fromJson(var,ReqUpdateNoticeOk.Response.class);
            }
            if (SYSTEM_REQUESTID.equals(requestId)) {
                response = new ReqUpdateNoticeOk.Response();
                Gson gson =new Gson();
                response = gson.fromJson(var,ReqUpdateNoticeOk.Response.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * The reply envelope. Gson fills its private fields by name, so the JSON keys must be success,
     * code, message and content. content is a plain Object, so Gson stores whatever JSON value
     * arrives, such as a map for a JSON object or a Double for a number.
     */
    public class Response{

        private boolean success;
        private int code;
        private String message;
        private Object content;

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

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }
    }
}
