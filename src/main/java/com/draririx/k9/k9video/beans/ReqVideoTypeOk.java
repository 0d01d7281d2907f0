/*
 * Fetches the video category tree with an empty body and no extra headers, then parses the reply
 * into a list of VideoTypes. parseResponseUnpack updates response only for a matching tag and a
 * non-null parse result. This class therefore never sets response to null, and isAccessToken can
 * always read its code.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 请求视频返回的分类数据
 */
public class ReqVideoTypeOk extends OkNetPack {

    public static final String REQUESTID = "video_type_1000";

    public responseResult response = new responseResult();

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String unpackData, String tag, int event) {
        try {
            if (requestId.equals(tag)) {
                Gson gs = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                        .create();
                responseResult parsed = gs.fromJson(unpackData, responseResult.class);
                // Gson returns null for empty input, and keeping the old object stops response
                // from becoming null.
                if (parsed != null) {
                    response = parsed;
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and the previous response, initially code 0, stays in
            // place.
            e.printStackTrace();
        }
    }

    public class responseResult {
        public int code;
        public boolean success;
        public List<VideoTypes> content;
        public String message;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Returns null, so no Authorization header is built for this request, even when the user
        // is logged in.
        return null;
    }
}
