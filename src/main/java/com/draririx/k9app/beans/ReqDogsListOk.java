/*
 * Requests one page of the user's dog records. getRequestPack serializes page and pageSize, with
 * empty sorts and example objects, into JSON. parseResponseUnpack maps the reply onto Response,
 * Content and a list of Rows with Gson, and the Authorization header is rebuilt from SharedCache
 * on each call. response starts as an empty Response, so isAccessToken reads code 0 and returns
 * false before any reply.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqDogsListOk extends OkNetPack {

    public static final String REQUESTID = "user_dogs_list_1000";

    public String memberId = "";
    /**
     * Read each time getRequestPack runs, so changing page or pageSize before a request selects a
     * different page.
     */
    public int page = 1;
    public int pageSize = 10;

    public Response response = new Response();

    public ReqDogsListOk() {

    }


    public class PageParams {
        public int page;
        public int pageSize;
        public Sorts sorts;
        public Example example;
    }

    public class Example {

    }

    public class Sorts {

    }

    /**
     * 请求内容 method:1
     */
    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        PageParams pageParams = new PageParams();
        pageParams.page = page;
        pageParams.pageSize = pageSize;
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        // For example, page 2 and pageSize 10 give
        // {"page":2,"pageSize":10,"sorts":{},"example":{}}; the empty classes still appear as {}.
        return gson.toJson(pageParams);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
        mHeadPrams.put("Authorization", type + " " + token);
        // The header value is token_type, a space, then access_token.
        return mHeadPrams;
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
    public int getMethod() {
        return 1;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                response = gson.fromJson(data, Response.class);
            }
        } catch (Exception e) {
            // A reply that fails to parse keeps the previous response, so isAccessToken then
            // reports the older code.
            e.printStackTrace();
        }
    }


    public class Response {
        public boolean success;
        public int code;
        public String message;
        public Content content;
    }

    public class Content {
        public boolean first;
        public int page;
        public int pageSize;
        public int total;
        public int totalPage;
        public int contentSize;

        /**
         * Gson maps each JSON object in rows onto a Rows by field name.
         */
        public List<Rows> rows;
    }

    /**
     * For int fields such as id or status, a JSON null or a missing key leaves 0, since Gson skips
     * nulls for primitives; missing strings stay null.
     */
    public class Rows {
        public String breeder;
        public String certificate;
        public int breedId;
        public String dogName;
        public String photo;
        public int clubId;
        public int sex;
        public String clubName;
        public int id;
        public String chipNumber;
        public int trainId;
        public String earNumber;
        public String note;
        public String address;
        public String dogOwner;
        public String trainName;
        public int operatorId;
        public String operatorName;
        public String breedName;
        public int dogOwnerId;
        public int status;
        public int motherId;
        public String dna;
        public String oldCertificate;
        public String birthday;
        public int fatherId;
        public int auditStatus;
        public String hair;
        public String foreignCertificate;
        public String identifyName;
        public int identifyId;
        public String createTime;
    }


}
