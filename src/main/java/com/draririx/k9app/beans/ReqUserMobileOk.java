/*
 * Fetches a member account record with an empty body and an Authorization header built from the
 * cached token type and token on every call. parseResponseUnpack decodes the reply into Response,
 * whose Content holds the account fields. isAccessToken then checks the parsed code.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqUserMobileOk extends OkNetPack {
    /**
     * Non-null from the start, so isAccessToken is false before any reply. If Gson reads a reply
     * as null, that null replaces this object.
     */
    public Response response = new Response();
    public static final String REQUESTID = "user_mobile_num_1000";

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Sent without a login_status check, unlike the sign and collect requests.
        String token_type=SharedCache.getInstance(null).getCacheString("token_type");
        String access_token=SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Authorization", token_type+" "+access_token);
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
        return response.code==401;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId,int type) {
        try {
            // Replies with another tag are ignored; a parse exception is printed, and the earlier
            // response is kept.
            if (super.requestId.equals(requestId)) {
                Gson gson =new Gson();
                response =gson.fromJson(var,Response.class);

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class Response {
        public boolean success;
        public int code;
        public String message;
        public Content content;

    }
    /**
     * Gson sets only the fields whose keys appear in the reply; missing ints stay 0 and missing
     * strings stay null.
     */
    public class Content{

        public int completeFlag;
        public int gender;
        public String loginName;
        public String registerTime;
        public String realName;
        public String nickName;
        public String email;
        public String wechatId;
        public String qq;
        public String idCard;
        public int id;
        public String mp;
        public String columnist;
        public String registerIp;
        public String memberIcon;
    }
}
