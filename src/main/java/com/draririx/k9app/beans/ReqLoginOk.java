/*
 * Builds the password login request and parses its flat reply into tokens and user info.
 * getRequestPack packs the three credential fields with a fixed grant_type into an ArrayMap.
 * parseResponseUnpack fills response only for a matching request id. response starts null and
 * stays so if no matching reply comes or the reply fails to parse.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * Password login (urlCode 1000, the code of the token refresh too; grant_type tells them apart).
 * The fields are sent as form parameters; the reply is flat: code, the tokens and user_info.
 */
public class ReqLoginOk extends OkNetPack {

    public static final String REQUESTID = "loginok_1000";

    /**
     * Sent as username, password and version; set all three before the body is built, since each
     * is put into the map as it stands, null included.
     */
    public String reqmobile;
    public String reqpwd;
    public String reqversion;

    public responseResult response;

    @Override
    public Object getRequestPack() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("grant_type", "password");
        params.put("username", reqmobile);
        params.put("password", reqpwd);
        params.put("version", reqversion);
        return params;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public boolean isAccessToken() {
        // Always false, so a login reply is never reported as an expired token, whatever its code.
        return false;
    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        // Any parse failure is caught and printed, so a bad reply leaves response as it was
        // instead of throwing to the caller.
        try {
            if (requestId.equals(reqid)) {
                response = new Gson().fromJson(unpackStr, responseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is flat: code and message are public fields, while the tokens and user_info are
     * private and read through getters; Gson fills them by field name, so the snake_case names
     * must match the reply keys.
     */
    public class responseResult {
        public int code;
        public String message;
        private String access_token;
        private String token_type;
        private String refresh_token;
        private UserInfo user_info;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public UserInfo getUser_info() {
            return user_info;
        }
    }

    public class UserInfo {
        private String username;
        private long memberId;
        private String nickName;
        private String icon;

        public String getUsername() {
            return username;
        }

        public long getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }
    }
}
