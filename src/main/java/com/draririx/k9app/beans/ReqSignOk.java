/*
 * Describes an authenticated request with an empty body. Gson parses its JSON reply into the
 * nested Response, whose content is a single float. The header, content-type, method and body
 * getters supply the request. parseResponseUnpack replaces response, and isAccessToken then reads
 * it.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqSignOk extends OkNetPack {
    /**
     * Starts as an empty Response, so isAccessToken reads code 0 and returns false until a reply
     * has been parsed.
     */
    public Response response = new Response();
    public static final String REQUESTID = "user_sign_1000";

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // 401 is the value HTTP uses for Unauthorized; here it is read from the JSON body's code
        // field, not from the HTTP status.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId,int type) {
        try {
            // Only a reply tagged with this instance's own requestId is parsed; any other tag
            // leaves response as it was. A parse exception is printed, and the previous response
            // is kept.
            if (super.requestId.equals(requestId)) {
                Gson gson =new Gson();
                response = gson.fromJson(var,Response.class);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class Response {
        public boolean success;
        public int code;
        public float content;
        public String message;
    }
    /**
     * 获取http的头部参数
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header is added only while the cached login_status flag is true; when logged out,
        // this returns null rather than an empty map. The value joins token_type and access_token
        // with one space, e.g. "T" and "abc" give "T abc".
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")){
            String token_type=SharedCache.getInstance(null).getCacheString("token_type");
            String access_token=SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> headerParams = new ArrayMap<>();
            headerParams.put("Authorization", token_type+" "+access_token);
            return headerParams;
        }else {
            return null;
        }


    }
}
