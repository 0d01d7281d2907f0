/*
 * Sends a password reset: getRequestPack puts mp, phoneCode, password and nickName into a map that
 * is sent as a JSON body. parseResponseUnpack reads the code, message and success flag of a
 * matching reply. No Authorization header is added here, and isAccessToken is always false, so a
 * 401 reply is not routed through the token check.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqOldResetPwdOk extends OkNetPack{
    public String mp;

    public String phoneCode;
    public String password;
    public String nickName;

    public String appid;

    public static final String REQUESTID = "old_resetpwd_1000";

    public String reqcode = "10061";

    public responseResult response;

    @Override
    public Object getRequestPack() {
        // appid and reqcode are not put into the body.
        ArrayMap<String, String> headerList = new ArrayMap<String,String>();
        headerList.put("mp", mp);
        headerList.put("phoneCode", phoneCode);
        headerList.put("password",password);
        headerList.put("nickName",nickName);
        return headerList;
    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        try {
            if (requestId.equals(reqid)) {
                response = new responseResult();
                Gson gson = new Gson();
                // The object created just above is always replaced by Gson's result.
                response = gson.fromJson(unpackStr, responseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public class responseResult{
        public int code;
        public String message;
        public boolean success;
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }
}
