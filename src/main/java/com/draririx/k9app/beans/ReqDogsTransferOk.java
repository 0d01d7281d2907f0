/*
 * Sends a dog transfer request. The caller fills mDogTrancfer, and getRequestPack serializes that
 * object with Gson as the JSON body. parseResponseUnpack reads the reply, whose content is a plain
 * string, into Response.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqDogsTransferOk extends OkNetPack {

    public static final String REQUESTID = "user_dogs_transfer_1000";

    /**
     * Shared by the caller and getRequestPack: the values set here before sending are what the
     * body contains, and Gson leaves out any field still null.
     */
    public dogTransferParam mDogTrancfer=new dogTransferParam();

    public Response response = new Response();

    public ReqDogsTransferOk() {

    }

    /**
     * 请求内容 method:1
     */
    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();

        // For example, dogId "5" and destMemberId "9" with no phone number give
        // {"dogId":"5","destMemberId":"9"}.
        return gson.toJson(mDogTrancfer);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
        mHeadPrams.put("Authorization", type + " " + token);
        return mHeadPrams;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // response starts as an empty Response, so this is false until a reply with code 401 is
        // parsed.
        return response.code == 401;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                response = gson.fromJson(data, Response.class);
            }
        } catch (Exception e) {
            // A failed parse is only printed, and response keeps its previous value.
            e.printStackTrace();
        }
    }


    public class Response {
        public boolean success;
        public int code;
        public String message;
        public String content;
    }

    public class dogTransferParam{
        public String dogId;
        public  String destMemberId;
        public  String destMemberPhoneNum;
    }

}
