/*
 * Runs a paged search and turns the result rows into list items. getRequestPack serializes
 * pageParams. parseResponseUnpack maps each returned row into an EncyclInfoStruct in
 * response.mDatas, tagged with the item_info_layout view type and, depending on classification, a
 * type title. The Authorization header is sent only while the cached login_status is true.
 * classification must be set before the reply is parsed, because it is read during the row
 * mapping.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class ReqSearchOk extends OkNetPack {
    public static final String REQUESTID = "first_info_enc_1000";
    public PageParams pageParams = new PageParams();
    public String keyword;
    public String classification;
    public responseResult response = new responseResult();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        // sorts and example are replaced with empty objects on each call. With page 1 and pageSize
        // 10 the body is {"page":1,"pageSize":10,"sorts":{},"example":{}}. keyword and
        // classification do not go into it.
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        Gson gson = new Gson();
        String json = gson.toJson(pageParams);
        return json;
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply had code 401.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        try{
            if(requestId.equals(s1)) {
                Gson gson = new Gson();
                response = gson.fromJson(s, responseResult.class);

                // A new list is made per reply, so items from an earlier parse are not kept.
                response.mDatas = new ArrayList<RecycleBaseStruct>();
                for(Rows rows:response.content.rows){
                    EncyclInfoStruct encyclInfoStruct = new EncyclInfoStruct();
                    encyclInfoStruct.typeName = rows.wikiArticleCategory.name;
                    encyclInfoStruct.ivUrl = rows.thumbPic;
                    // Relative paths get the configured base URL prepended, e.g. "/a.jpg" becomes
                    // that URL followed by "/a.jpg". Any value containing "http" is kept as is.
                    if(encyclInfoStruct.ivUrl!=null&&!encyclInfoStruct.ivUrl.contains("http"))
                        encyclInfoStruct.ivUrl = ConfigFile.getInstance().getURL() + encyclInfoStruct.ivUrl;
                    // Strips every space and newline, so "a b\nc" becomes "abc".
                    encyclInfoStruct.content = rows.content.replaceAll(" ","").replaceAll("\n","");
                    encyclInfoStruct.title = rows.title;
                    encyclInfoStruct.browse = String.valueOf(rows.hits);
                    encyclInfoStruct.memberId = rows.id;
                    encyclInfoStruct.id =String.valueOf(rows.id);
                    // "0" sets the type title "3" and "1" sets "4"; any other value leaves
                    // mTypeTitle untouched.
                    if("0".equals(classification)){
                        encyclInfoStruct.mTypeTitle = String.valueOf(3);
                    }else if("1".equals(classification)){
                        encyclInfoStruct.mTypeTitle = String.valueOf(4);
                    }
                    encyclInfoStruct.viewType = R.layout.item_info_layout;
                    response.mDatas.add(encyclInfoStruct);
                }
            }

        }catch (Exception e){
            // A null rows list, category or content throws inside the loop. The exception is
            // printed here, and rows converted before it stay in mDatas.
            e.printStackTrace();
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        if(SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("Authorization", token_type + " " + access_token);
            return params;
        }else{
            // When the user is not logged in, no header map is supplied.
            return null;
        }

    }

    public class PageParams{
        public int page;
        public int pageSize;
        public Sorts sorts;
        public Example example;
    }

    public class Sorts{

    }

    public class Example{

    }

    public class responseResult{
        public boolean success;
        public int code;
        public String message;
        public Content content;
        /**
         * parseResponseUnpack replaces this list after parsing, so it does not rely on this
         * initializer.
         */
        public ArrayList<RecycleBaseStruct> mDatas = new ArrayList<>();
    }

    public class Content{
        public int total;
        public boolean first;
        public List<Rows> rows;
        public int totalPage;
        public int pageSize;
        public int contentSize;
        public int page;
    }

    public class Rows{
        public String articleSource;
        public String articleSourceUrl;
        public int hits;
        public int operatorId;
        public String content;
        public int visible;
        public String operatorName;
        public String createTime;
        public WikiArticleCategory wikiArticleCategory;
        public int id;
        public String title;
        public String intro;
        public String thumbPic;
    }

    /**
     * The fields are private, yet parseResponseUnpack reads name directly, because private members
     * of a nested class are visible within the enclosing class.
     */
    public class WikiArticleCategory{
        private int operatorId;
        private String icon;
        private String operatorName;
        private String name;
        private String createTime;
        private int id;
        private int classification;

    }
}
