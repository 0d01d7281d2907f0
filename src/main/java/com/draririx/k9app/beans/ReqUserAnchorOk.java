/*
 * Fetches a money amount with an empty body and an Authorization header that is sent on every
 * call. It parses the reply into Response, with a nested ContentBean. Every call to
 * parseResponseUnpack logs the URL, the request body and the raw reply. isAccessToken reads
 * response.code, so it relies on a reply having been parsed first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqUserAnchorOk extends OkNetPack{
    /**
     * Null until a reply with a matching tag is parsed; a parse exception leaves it unchanged.
     */
    public Response response;
    public static final String REQUESTUSERANCHORID = "user_anchor_bean";
    public String memberId = "";


    /**
     * 获取http的头部参数
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // No login_status check is made here; the token type and token are read from the cache and
        // joined with a space on each call.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Authorization", token_type + " " + access_token);
        return headerParams;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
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
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId, int type) {
        try {
            // Only a reply tagged with this instance's requestId is decoded. Other tags skip
            // straight to the log line below.
            if (super.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(var, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the tag matched or parsing failed, so each reply is logged. The
        // request-body part is always the empty string that getRequestPack returns.
        Log.d("NetWork接口", "接口: " + super.URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + var.toString());
    }


    /**
     * Gson sets these private fields by reflection, so the reply keys must match success, code,
     * message and content, with a money number inside content.
     */
    public class Response{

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

        public class ContentBean {

            /**
             * Read as a double, so a JSON number such as 12.5 keeps its fraction.
             */
            private double money;

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }
        }
    }

}
