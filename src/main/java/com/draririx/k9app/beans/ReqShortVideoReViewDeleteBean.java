/*
 * Deletes a short-video comment. The pack sends method code 3 with an empty body, adds the
 * Authorization header only when the cached login_status is true, and parses the reply into
 * response when the reply's id matches. response stays null until that parse runs, so
 * isAccessToken needs a parsed reply first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 功能:删除小视频评论
 */

public class ReqShortVideoReViewDeleteBean extends OkNetPack {
    public static final String REQUESTID = "short_video_review_delete_1000";


    /**
     * Assigned on each getHttpHeadParams call and used there only for the login check.
     */
    public SharedCache mCacheHelper = null;//获取偏好设置中的登录状态
    //小视频评论id
    public String commentId;


    public Response response;



    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
         mCacheHelper = SharedCache.getInstance(null);
         if(mCacheHelper.getCacheBoolean("login_status")) {
             String token_type = SharedCache.getInstance(null).getCacheString("token_type");
             String access_token = SharedCache.getInstance(null).getCacheString("access_token");
             ArrayMap<String, String> params = new ArrayMap<>();
             params.put("Authorization", token_type + " " + access_token);
             return params;
         }else {
             // Logged-out callers get no header map.
             return null;
         }
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public Object getRequestPack() {
        // The body is empty; commentId is not added to it here.
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // Throws NullPointerException if called before a matching reply is parsed, because
        // response starts as null.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {//返回数据解析
        // Gson errors are not caught here, so malformed JSON propagates to the caller.
        if(requestId.equals(s1)) {
            Gson gson = new Gson();
            response = gson.fromJson(s, Response.class);
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public class Response {
        /**
         * code : 200
         * content : {}
         * success : true
         * message : string
         */

        private int code;
        /**
         * The reply's content object {} maps to ContentBean, which has no fields, so whatever it
         * holds is dropped.
         */
        private ContentBean content;
        private boolean success;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public class ContentBean {
        }
    }
}
