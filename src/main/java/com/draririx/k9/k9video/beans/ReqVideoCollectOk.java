/*
 * Describes the request that collects a video. It uses method code 0 and an empty body, and adds
 * an Authorization header only when the cache marks the user as logged in. A reply whose request
 * id matches this pack's own is parsed with NullStringToEmptyAdapterFactory into response.
 * isAccessToken then reports whether that reply's code is 401. Callers read success, message and
 * code from response after the call.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqVideoCollectOk extends OkNetPack{
    public static final String REQUESTID = "video_collect_1000";
    public String id;
    public Response response = new Response();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // The default Response starts with code 0, so this is false until a reply carrying 401
        // (HTTP Unauthorized) is parsed.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        SharedCache cache = SharedCache.getInstance(null);
        // A null header map is returned when login_status is false, so logged-out requests carry
        // no token.
        if (cache.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            // Type and token are joined with one space, so Bearer and abc give "Bearer abc".
            map.put("Authorization", token_type + " " + access_token);
            return map;
        }else {
            return null;
        }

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
    public void parseResponseUnpack(String body, String requestId, int state) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                        .create();
                // Here the result is assigned directly, so an empty body, for which Gson returns
                // null, replaces response with null. A parse exception is caught and logged, and
                // the old value stays.
                response = gson.fromJson(body, Response.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public class Response{
        public boolean success;
        public String message;
        public int code;
    }
}
