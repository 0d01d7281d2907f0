/*
 * Fetches a list of entries with no Authorization header and parses the reply into responseResult,
 * whose content holds one Content item per entry with its name, icon, sort value and video count.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqVideoTypeOk extends OkNetPack {
    public static final String REQUESTID = "video_type_1000";

    public class responseResult {
        public boolean success;
        public int code;
        public String message;
        public List<Content> content;
    }

    public class Content {
        public int id;
        public String dateline;
        public String icon;
        public String adminName;
        public int adminId;
        public List<String> subList;
        public int videoCount;
        public String name;
        public int sort;
    }

    /**
     * Starts as an empty result with code 0, so isAccessToken returns false before any reply has
     * been parsed.
     */
    public responseResult response = new responseResult();

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        return null;
    }

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        // A reply that Gson cannot parse is caught and printed, and response keeps its previous
        // value.
        try {
            if (requestId.equals(s1)) {
                    response = new Gson().fromJson(s, responseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
}
