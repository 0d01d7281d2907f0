package com.draririx.k9app.appframe.okhttpframe;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * Token refresh (urlCode 1000, the code of password login too; the form's grant_type tells them
 * apart). The reply is flat: the tokens and user_info at the top level.
 */
public class ReqTokenOk extends OkNetPack {
    public String refresh_token;
    /**
     * A refresh started in the background (splash): a refused refresh then only clears
     * login_status instead of opening the login screen.
     */
    public boolean isBgLoading = false;

    public Response response;

    @Override
    public Object getRequestPack() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refresh_token);
        return params;
    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        try {
            if (requestId.equals(reqid)) {
                response = new Gson().fromJson(unpackStr, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the refresh was refused: no new access token came back.
     */
    @Override
    public boolean isAccessToken() {
        return response == null || response.access_token == null || response.access_token.length() == 0;
    }

    public static class Response {
        public int code;
        public String message;
        public String access_token;
        public String token_type;
        public String refresh_token;
        public UserInfo user_info;
    }

    public static class UserInfo {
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
