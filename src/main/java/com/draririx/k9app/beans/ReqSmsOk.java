/*
 * Describes an unauthenticated request with an empty body. Its public fields hold the code,
 * operation type, mobile number, app id and message type for callers. A reply whose tag matches is
 * parsed by Gson into responseResult.
 */
package com.draririx.k9app.beans;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.io.Serializable;

public class ReqSmsOk extends OkNetPack {
    /**
     * Null until a reply with a matching tag has been parsed.
     */
    public responseResult response;
    public static final String REQUESTID = "sms_1000";

    public String reqcode = "1005";
    public String reqopertype;
    public String reqmobile;
    public String appid;
    public String messageType = "1";


    @Override
    public void parseResponseUnpack(String var, String requestId,int type) {
        try {
            // Replies tagged for other requests are ignored. A parse exception is printed and
            // leaves response as it was before.
            if (super.requestId.equals(requestId)) {
                response = new responseResult();
                Gson gson =new Gson();
                response = gson.fromJson(var,responseResult.class);

            }
        }catch (Exception e) {
            e.printStackTrace();

        }
    }
    public class responseResult implements Serializable {
        public boolean success;
        public int code;
        public String message;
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
        // Always false, so this request never reports an expired token, whatever code the reply
        // holds.
        return false;
    }
}
