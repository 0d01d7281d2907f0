/*
 * Requests one page of the current user's records with an empty filter and maps each row in
 * content.recordList to a FansInfoStruct. Each item gets the row's source, date, amount and plus
 * flag. The balance stays in response.content. The cached token is always sent as the
 * Authorization header, and the built body is also kept in pageParam.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqK9Ok extends OkNetPack {
      /**请求服务器包内容*/
     public class PageParams
     {
         public Sorts sorts;
         public Example example;
         public int page;
         public int pageSize;
         public boolean emptySorts;
     }
    public class Sorts {
        public String createTime;
    }

    /**
     * Has no fields, so it serialises to an empty JSON object.
     */
    public class Example{

    }

    public class Response
    {
        public int code;
        public String message;
        public boolean success;
        public Content content;
        public List<FansInfoStruct> mDatas = new ArrayList<FansInfoStruct>();
    }

    public class Content {
        public RecordList recordList;
        public double balance;
    }
    public class RecordList {
        public List<Rows> rows;
        public int page;
        public int pageSize;
        public int total;
        public int totalPage;
        public boolean first;
        public int contentSize;
    }
    public class Rows {
        public String source;
        public long memberId;
        public int id;
        public String recordTime;
        public String amount;
        public boolean plus;
    }
    public static final String REQUESTID = "user_k9_1000";
    public String reqcode = "1000";
    public int page = 1;
    public int pageSize = 10;
    public String memberId ;
    public String type;
    /**
     * Holds the JSON body from the latest call to getRequestPack.
     */
    public String pageParam;

    public Response response = new Response();
    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * 请求网络的包
     * @return
     */
    @Override
    public Object getRequestPack() {
        PageParams pageParams =new PageParams();
        pageParams.page=page;
        pageParams.pageSize=pageSize;
        pageParams.emptySorts=true;
        // createTime is left null. Gson omits null fields by default, so with the default page and
        // pageSize the body holds page 1, pageSize 10, emptySorts true and two empty objects.
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        Gson gson = new Gson();
        pageParam = gson.toJson(pageParams);
        return pageParam;
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    /**
     * 放在头部的参数
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap httpHeadParams = new ArrayMap<String, String>();
        httpHeadParams.put("Authorization", token_type+" "+access_token);
        return httpHeadParams;
    }

    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                this.response = gson.fromJson(response, Response.class);
                // An empty body makes fromJson return null, and this fallback replaces it. The
                // fresh Response has no content, so the loop below throws into the catch, and
                // mDatas is left as an empty list.
                if (this.response == null) {
                    this.response = new Response();
                }
                this.response.mDatas = new ArrayList<>();
                // The rows sit two levels down, under content and then recordList. A missing level
                // ends the loop in the catch.
                for (Rows rows:this.response.content.recordList.rows) {
                    FansInfoStruct info = new FansInfoStruct();
                    info.source=rows.source;
                    info.date = rows.recordTime;
                    // amount is copied as the server's string. plus is copied beside it and not
                    // applied to the amount.
                    info.amount = rows.amount;
                    info.plus = rows.plus;
                    this.response.mDatas.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
