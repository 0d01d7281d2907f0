/*
 * One request bean serves three classification queries, told apart by the request ids
 * classify_1000, post_classify_1000 and attention_classify_1000. The body is built from type and
 * map.posts. parseResponseUnpack checks the incoming id against these constants rather than
 * against the instance's own id. The plain and attention queries both land in response as a
 * RespClassifyInfoBean, while the post-topic query lands in response1 as a
 * RespPostTopicClassifyBean.
 */
package com.draririx.k9community.beans;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespClassifyInfoBean;
import com.draririx.k9community.respbeans.RespPostTopicClassifyBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 分类信息和话题分类信息、我的关注的分类信息
 */

public class ReqClassifyInfoBean extends OkNetPack {
    public static final String REQUESTID = "classify_1000";
    public static final String POSTREQUESTID = "post_classify_1000";
    public static final String ATTENTIONREQUESTID = "attention_classify_1000";
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private EntryMap map;

    public EntryMap getMap() {
        return map;
    }

    public void setMap(EntryMap map) {
        this.map = map;
    }

    /**
     * Nested object sent under "map". With posts set to "x" it serializes as {"posts":"x"}, and a
     * null posts gives {}.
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
        Gson mGson = new Gson();
        ReqClassifyInfoBean mBean = new ReqClassifyInfoBean();
        // map must be set before this method is called, because a null map throws
        // NullPointerException here.
        map.setPosts(map.getPosts());
        mBean.setMap(map);
        mBean.setType(type);

        // Gson writes fields in declaration order, so type comes before map, for example
        // "type":"a","map":{"posts":"b"}. A null type is left out.
        return mGson.toJson(mBean);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    public RespClassifyInfoBean response;
    public RespPostTopicClassifyBean response1;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        // Each branch writes only its own field. After a classify_1000 reply, response1 keeps its
        // earlier value. An id that matches none of the three constants leaves both fields
        // unchanged.
        if (REQUESTID.equals(requestId)) {
            response = new RespClassifyInfoBean();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = mGson.fromJson(jsonString, RespClassifyInfoBean.class);
            if (response == null) {
                response = new RespClassifyInfoBean();
            }
        }

        if (POSTREQUESTID.equals(requestId)) {
            response1 = new RespPostTopicClassifyBean();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response1 = mGson.fromJson(jsonString, RespPostTopicClassifyBean.class);
            if (response1 == null) {
                response1 = new RespPostTopicClassifyBean();
            }
        }

        if (ATTENTIONREQUESTID.equals(requestId)) {
            response = new RespClassifyInfoBean();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            response = mGson.fromJson(jsonString, RespClassifyInfoBean.class);
            if (response == null) {
                response = new RespClassifyInfoBean();
            }
        }
    }
}
