/*
 * Fetches a member record with an empty body and an Authorization header sent on every call. It
 * decodes the reply into Response, whose Content holds account and service fields. isAccessToken
 * reads the parsed code, which is 0 until a reply with a matching tag arrives.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqUserPhoneOk extends OkNetPack {
    /**
     * Non-null from the start, so isAccessToken returns false before any reply. A reply that Gson
     * reads as null would replace it with null.
     */
    public Response response = new Response();
    public String phoneNum = "";
    public static final String REQUESTID = "user_info_phonenum_1000";

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header is built without checking login_status; the value is the cached token type
        // and token joined by one space.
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
            // Only a reply tagged with this instance's requestId is parsed; a parse exception is
            // printed, and the previous response is kept.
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
     * point is a double, so fractional values survive. servStartTime and servEndTime stay strings
     * as sent; no date parsing is done here. Keys missing from the reply leave ints at 0 and
     * strings at null.
     */
    public class Content{
        public int status;
        public double point;
        public int gender;
        public String registerTime;
        public int level;
        public String servEndTime;
        public String servStartTime;
        public int busiFlag;
        public String nickName;
        public String loginName;
        public int id;
        public String memberIcon;
        public int type;
        public String mp;



    }

}
