/*
 * Fetches the category types for the info and encyclopedia sections and turns each returned
 * category into a TopBar tab entry. The request sends an empty body. parseResponseUnpack fills
 * response from the JSON, then builds response.mDatas by pairing each category's name with its id
 * written as a string.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 获取资讯和百科类型
 */
public class ReqEncInfoTypeOk extends OkNetPack {
    public static final String REQUESTID_INFO = "info_type_1000";
    public static final String REQUESTID_ENCY = "encycl_type_1000";
    public String classification;
    /**
     * Holds the last parsed reply. Each matching parse replaces the whole object, so a reference
     * kept from before a parse points at the old data.
     */
    public responseResult response = new responseResult();

    public class Content {
        public int classification;
        public String createTime;
        public String icon;
        public int id;
        public String name;
        public int operatorId;
        public String operatorName;
    }


    public class responseResult {
        public int code;
        public boolean success;
        public String message;
        public List<Content> content;
        public ArrayList<TopBar> mDatas = new ArrayList<>();
    }

    @Override
    public boolean isCacheNetData() {
        return true;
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
    public Object getRequestPack() {
        return "";
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            // Only a reply tagged with this object's own requestId is parsed; a reply with any
            // other id leaves response untouched.
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(requestJson, responseResult.class);
                // Reset to a fresh list so mDatas is non-null and holds only the tabs built from
                // this reply.
                response.mDatas = new ArrayList<>();
                for (Content item : response.content) {
                    TopBar struct = new TopBar();
                    struct.mText = item.name;
                    // Example: a category with id 7 and name "News" becomes a tab with text "News"
                    // and type id "7".
                    struct.mTypeId = String.valueOf(item.id);
                    response.mDatas.add(struct);
                }
            }
        } catch (Exception e) {
            // Failures are only printed. If fromJson fails, response keeps its previous object; if
            // mapping fails, response holds the new object with mDatas filled only up to the
            // failing row.
            e.printStackTrace();
        }
    }
}
