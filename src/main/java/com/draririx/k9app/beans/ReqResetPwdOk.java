/*
 * Sends a password reset as a map of mp, phoneCode and password. parseResponseUnpack parses the
 * reply into responseResult only when the reply's id equals this pack's requestId.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 重置密码
 */

public class ReqResetPwdOk extends OkNetPack {
    public static final String REQUESTID = "resetpwd_1000";
    public String appid;
    public String reqcode = "1006";
    public String mp;
    public String phoneCode;
    public String password;
    public responseResult response;


    @Override
    public Object getRequestPack() {
        // Only these three fields go into the body; appid and reqcode are not added.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mp", mp);
        params.put("phoneCode", phoneCode);
        params.put("password", password);
        return params;
    }

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int errorCode) {
        try{

            // response is reset to an empty responseResult before parsing. If Gson throws, the
            // exception is printed and that empty object remains; empty input leaves response
            // null.
            if(this.requestId.equals(requestId)){
                response = new responseResult();
                Gson gson = new Gson();
                response = gson.fromJson(jsonString, responseResult.class);
            }
        }catch(Exception  e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public String getContentType() {
        return null;
    }


    public class responseResult {
        public boolean success;
        public int code;
        public String message;
    }
}
