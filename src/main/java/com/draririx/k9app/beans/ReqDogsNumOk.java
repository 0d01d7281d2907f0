/*
 * Asks for the user's dog count with an empty body and a cached Authorization header. It parses
 * the reply into Response, whose content holds myDogTotal and the hasAuditDogInfo flag.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqDogsNumOk extends OkNetPack {

    public static final String REQUESTID = "user_dogs_num_1000";

    public String memberId="";

    /**
     * Preset so that isAccessToken can read code before any reply; it returns false until then
     * because code is 0.
     */
    public Response response=new Response();

    public ReqDogsNumOk() {

    }

    /**
     * 请求内容 method:0
     */
    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
        mHeadPrams.put("Authorization", type + " " + token);
        // The header value is token_type, a space, then access_token.
        return mHeadPrams;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        return response.code==401;
    }

    @Override
    public int getMethod() {
        // Returns 0, the method named in the note on getRequestPack.
        return 0;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                response = gson.fromJson(data, Response.class);
            }
        } catch (Exception e) {
            // On a parse failure, response keeps its previous value.
            e.printStackTrace();
        }
    }


    public class Response{
        public boolean success;
        public int code;
        public String message;
        public Content content;
    }

    public class Content{
        public boolean hasAuditDogInfo;
        public int myDogTotal;
    }

}
