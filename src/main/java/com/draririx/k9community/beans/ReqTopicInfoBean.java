/*
 * Requests the topic boards under one category. The type, the parentId and an EntryMap holding
 * posts are copied into TopicParams and serialized as JSON. A reply with this request's ID is
 * parsed into a RespTopicBean, whose code isAccessToken checks against 401.
 */
package com.draririx.k9community.beans;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespTopicBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 分类下的话题板块 (4002, like ReqClassifyInfoBean plus parentId). POST JSON {type, parentId, map{posts}}.
 */
public class ReqTopicInfoBean extends OkNetPack {
    public static final String REQUESTID = "topic_1000";

    private String type;
    private int parentId;
    private EntryMap map;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public EntryMap getMap() {
        return map;
    }

    public void setMap(EntryMap map) {
        this.map = map;
    }

    /**
     * Serialized as a nested object; for example, posts "x" gives "map":{"posts":"x"}.
     */
    public static class EntryMap {
        private String posts;

        public String getPosts() {
            return posts;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }
    }

    @Override
    public Object getRequestPack() {
        TopicParams params = new TopicParams();
        params.type = type;
        params.parentId = parentId;
        // Example: type "a", parentId 3 and map null give {"type":"a","parentId":3}, because Gson
        // omits nulls. parentId is always written, as 0 when unset.
        params.map = map;
        return new Gson().toJson(params);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Depends on response, which starts as a fresh RespTopicBean and is replaced by each
        // matching reply.
        return response.getCode() == 401;
    }

    public RespTopicBean response = new RespTopicBean();

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = mGson.fromJson(jsonString, RespTopicBean.class);
            // Gson yields null on empty input; a new RespTopicBean keeps response non-null.
            if (response == null) {
                response = new RespTopicBean();
            }
        }
    }

    public static class TopicParams {
        public String type;
        public int parentId;
        public EntryMap map;
    }
}
