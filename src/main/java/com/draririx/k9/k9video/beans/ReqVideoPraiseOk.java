/*
 * Sends a like for a video with an empty body and parses the code, content, message and success
 * fields of the reply. getHttpHeadParams adds an Authorization header only when the shared cache
 * reports a logged-in user. parseResponseUnpack swaps in a new Response when the tag matches, and
 * isAccessToken then reports whether that reply carried code 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqVideoPraiseOk extends OkNetPack {

    public static final String REQUESTID = "video_praise_1000";
    public String id = "";//点赞的视频id

    public ReqVideoPraiseOk.Response response = new ReqVideoPraiseOk.Response();

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header value joins the cached token type and token with one space; for example
        // "Bearer" and "abc" give "Bearer abc". When the user is not logged in, null is returned
        // and no map is built.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mMap = new ArrayMap<>();
            mMap.put("Authorization", token_type + " " + access_token);
            return mMap;
        } else {
            return null;
        }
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
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String unpackData, String tag, int event) {
        try {
            // Parse exceptions are caught and logged, so the previous response is kept. That
            // response starts as an empty instance with code 0, so isAccessToken is false before
            // the first reply.
            if (requestId.equals(tag)) {
                Gson gs = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqVideoPraiseOk.Response>())
                        .create();
                response = gs.fromJson(unpackData, ReqVideoPraiseOk.Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Response{
        public int code;
        public String content;
        public String message;
        public boolean success;
    }
}
