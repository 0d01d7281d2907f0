/*
 * Builds a paged JSON request for a list of dogs, adds an Authorization header read from
 * SharedCache, and parses the reply into the nested Response, Content and Rows objects.
 * getRequestPack copies page and pageSize into a PageParams with empty sorts and example objects
 * and serializes it with Gson. parseResponseUnpack replaces response only when the reply is tagged
 * with this pack's own requestId, and isAccessToken then reads the parsed code.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 宠犬家谱列表beans
 */
public class ReqDogsListOk extends OkNetPack {

    public static final String REQUESTID = "user_dogs_list_1000";
    /**
     * Starts as an empty Response whose code is 0, so isAccessToken returns false until a reply
     * has been parsed.
     */
    public Response response = new Response();
    public String memberId = "";

    public int page = 1;
    public int pageSize = 10;


    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401; a failed parse keeps the previous
        // response and its code.
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Both parts are re-read from the cache on every call; if either is null, string
        // concatenation writes the word null into the header value.
        String token_type = (String) SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = (String) SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap headers = new ArrayMap<>();
        headers.put("Authorization", token_type + " " + access_token);
        return headers;
    }

    @Override
    public Object getRequestPack() {
        PageParams pageParams = new PageParams();
        pageParams.page = page;
        pageParams.pageSize = pageSize;
        // Sorts and Example declare no fields, so each is serialized as an empty JSON object.
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        Gson gson = new Gson();
        return gson.toJson(pageParams);
    }

    @Override
    public void parseResponseUnpack(String jsonObject, String mRequestId, int resultCode) {
        try {
            // Compares against the inherited requestId of this pack rather than REQUESTID, so a
            // reply tagged for another request leaves response unchanged.
            if (requestId.equals(mRequestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                // Gson maps JSON keys onto the public fields by name; keys missing from the reply
                // leave int fields at 0 and booleans false.
                response = gson.fromJson(jsonObject, Response.class);
            }
        } catch (Exception e) {
            // Any exception, malformed JSON included, is only logged, and response keeps its
            // earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    //内部类，包含请求分页的参数和排序参数和搜索的关键字所有信息
    public class PageParams {
        public Sorts sorts;
        public Example example;
        public int page;
        public int pageSize;
    }

    public class Sorts {

    }

    public class Example {

    }

    public class Response {
        public int code;
        public String message;
        public boolean success;
        public Content content;
    }

    /**
     * Paging figures for the reply plus this page's rows; rows stays null when the reply has no
     * rows key.
     */
    public class Content {
        public int contentSize;
        public int page;
        public int pageSize;
        public int total;
        public int totalPage;
        public boolean first;
        public List<Rows> rows;
    }

    public class Rows {
        public String address;
        public int auditStatus;
        public String birthday;
        public int breedId;
        public String breedName;
        public String breeder;
        public String certificate;
        public String chipNumber;
        public int clubId;
        public String clubName;
        public String createTime;
        public String dna;
        public String dogName;
        public String dogOwner;
        public int dogOwnerId;
        public String earNumber;
        public int fatherId;
        public String foreignCertificate;
        public String hair;
        public int id;
        public int identifyId;
        public String identifyName;
        public int motherId;
        public String note;
        public String oldCertificate;
        public int operatorId;
        public String operatorName;
        public String photo;
        public int sex;
        public int status;
        public int trainId;
        public String trainName;
    }
}
