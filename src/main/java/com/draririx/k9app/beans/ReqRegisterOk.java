/*
 * Registers an account: getRequestPack copies mp, shortMessageCode, password, confirmPassword and
 * inviteCode into ReqParams and sends them as a JSON body. parseResponseUnpack reads the code,
 * message and success flag of a matching reply. No token header is added and isAccessToken is
 * always false, so replies never go through the token check.
 */
package com.draririx.k9app.beans;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.io.Serializable;

public class ReqRegisterOk extends OkNetPack implements Serializable {
    public String mp;
    public String shortMessageCode;
    public String password;
    public String confirmPassword;
    public String inviteCode;
    public responseResult response;

    public static final String REQUESTID = "register_1000";

    @Override
    public Object getRequestPack() {
        // Only these five fields reach the body. Gson omits any field left null, so an unset
        // inviteCode drops out of the JSON.
        ReqParams params = new ReqParams();
        params.mp = mp;
        params.confirmPassword = confirmPassword;
        params.shortMessageCode = shortMessageCode;
        params.password = password;
        params.inviteCode = inviteCode;
        return new Gson().toJson(params);
    }


    class ReqParams{
        public String mp;
        public String shortMessageCode;
        public String password;
        public String confirmPassword;
        public String inviteCode;

    }
    public class responseResult{
        public int code;
        public String message;
        public boolean success;
        public void setCode(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
        public String getMessage() {
            return message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
        public boolean getSuccess() {
            return success;
        }

    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        try {
            // Replies for another request id are skipped. If Gson throws, the exception is printed
            // and response keeps the empty result created on the next line.
            if (requestId.equals(reqid)) {
                response = new responseResult();
                Gson gson = new Gson();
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

    @Override
    public boolean isAccessToken() {
        return false;
    }
}
