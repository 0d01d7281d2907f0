/*
 * Describes the request that cancels a video collect. It uses method code 3 and an empty body, and
 * attaches an Authorization header only when login_status is true. parseResponseUnpack accepts
 * only replies with this pack's request id and parses them with NullStringToEmptyAdapterFactory.
 * It keeps the pre-built Response whenever Gson yields nothing. Because response is never null,
 * isAccessToken can read its code before or after a reply.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqVideoCancelCollectOk extends OkNetPack{
    public static final String REQUESTID = "video_cancel_collect_1000";
    public String id = "";
    public Response response = new Response();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // Before any reply the default Response has code 0, so this returns false. It becomes true
        // once a reply with code 401 (HTTP Unauthorized) is stored.
        return response.code == 401;
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        SharedCache cache = SharedCache.getInstance(null);
        // Without a logged-in flag the method returns null, and the request carries no
        // credentials.
        if (cache.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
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
        return 3;
    }


    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                        .create();
                Response parsed = gson.fromJson(body, Response.class);
                // Gson returns null for an empty body. Skipping the assignment in that case keeps
                // the existing Response, so the code check in isAccessToken still has an object to
                // read.
                if (parsed != null) {
                    response = parsed;
                }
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
