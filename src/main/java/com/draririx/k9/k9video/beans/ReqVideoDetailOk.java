/*
 * Describes the request that fetches one video's details. It uses method code 0, an empty body and
 * getCheck false, and adds an Authorization header only when the user is logged in. A matching
 * reply is parsed into responseResult, whose content is a single VideoModelBean. Callers read
 * response.content after the call, while isAccessToken uses response.code to detect a 401 reply.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqVideoDetailOk extends OkNetPack{
    public static final String REQUESTID = "video_detail_1000";
    public String id;
    public responseResult response = new responseResult();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        // The initial responseResult has code 0, so this stays false until a parsed reply reports
        // 401, the HTTP Unauthorized status.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        SharedCache cache = SharedCache.getInstance(null);
        // Logged-out users get null headers; logged-in users get "type token", for example "Bearer
        // abc".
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
    public boolean getCheck() {
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        try {
            // A reply tagged with another request id is ignored, and response keeps its current
            // value.
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<responseResult>())
                        .create();
                // Gson failures are caught and logged, and the earlier response survives. An empty
                // body makes Gson return null, which is then stored.
                response = gson.fromJson(body, responseResult.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public class responseResult{
        public int code;
        /**
         * content binds to a single VideoModelBean object, unlike the list-shaped content of the
         * first and hot requests.
         */
        public VideoModelBean content;
        public String message;
        public boolean success;
    }
}
