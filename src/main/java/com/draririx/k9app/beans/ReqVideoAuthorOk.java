/*
 * Fetches the video author list with an empty body. The reply is parsed straight into a list of
 * VideoBean in response.content, and isAccessToken never reports a 401.
 */
package com.draririx.k9app.beans;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

/**
 * 视频作者列表
 */

public class ReqVideoAuthorOk extends OkNetPack {
    public final static String REQUESTID = "first_videoauthor_1000";

    public responseResult response = new responseResult();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Turns the base class's check flag off, as ReqVideoFirstOk, ReqVideoDetailOk and ReqVideoOk
     * also do.
     */
    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    /**
     * Always false, whatever code the reply carries.
     */
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String result, String reqId, int urlId) {
        try {
            // Replies for other request ids leave response as it was. Malformed JSON is printed
            // and also leaves it unchanged.
            if (this.requestId.equals(reqId)) {

                Gson gson = new Gson();
                response = gson.fromJson(result, responseResult.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class responseResult {
        public int code;
        public String message;
        public List<VideoBean> content;
        public boolean success;
    }

}
