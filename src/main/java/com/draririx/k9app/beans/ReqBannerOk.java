/*
 * Fetches the first page of carousel images, newest first, and turns each returned row into a
 * PicInfo with an absolute image URL. getRequestPack serializes a fixed paging object with Gson
 * into a JSON string. parseResponseUnpack parses the reply, then walks content.rows in order to
 * build response.picInfos. isCacheNetData returns true, and this is the only pack in these files
 * that overrides it.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqBannerOk extends OkNetPack {

    public static final String REQUESTID = "banner_1012";

    public String reqcode = "1012";
    public String agent = "1";

    public String carousel = "1";


    public String classification = "";

    public String pageParam;//描述取哪一页，每页多少条

    /**
     * Preset to an empty result, so readers see an empty picInfos list before any reply arrives.
     */
    public responseResult response = new responseResult();


    public ReqBannerOk() {

    }


    @Override
    public Object getRequestPack() {
        ArrayMap<String, Object> params = new ArrayMap<>();

        PageParams pageParams = new PageParams();

        // Values are fixed here, so every call builds the same body: page 1, five rows, sorted by
        // createTime descending.
        pageParams.page = 1;
        pageParams.pageSize = 5;
        pageParams.emptySorts = true;

        Sorts sorts = new Sorts();

        sorts.createTime = "desc";
        pageParams.sorts = sorts;

        // An empty Example serializes as {}, so the example key is still present in the body.
        pageParams.example = new Example();
        Gson gson = new Gson();

        // pageParam holds the same JSON string that is returned, and it is overwritten on every
        // call.
        pageParam = gson.toJson(pageParams);


        params.put("pageParam", pageParam);

        return pageParam;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public boolean isCacheNetData() {
        return true;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                response = gson.fromJson(data, responseResult.class);

                // Reset so that the list holds only this reply's rows, in the server's order.
                response.picInfos = new ArrayList<>();

                for (int i = 0; i < response.content.rows.size(); i++) {
                    Rows rows = response.content.rows.get(i);

                    PicInfo pic = new PicInfo();
                    // position is the row's index in the reply, starting at 0.
                    pic.position = i;
                    // A relative cover gets the configured base URL in front: "img/a.png" becomes
                    // the base URL followed by "img/a.png". A cover already starting with http, or
                    // a null one, is copied as is.
                    if (rows.cover != null && !rows.cover.startsWith("http")) {
                        pic.pic = ConfigFile.getInstance().getURL() + rows.cover;
                    } else {
                        pic.pic = rows.cover;
                    }
                    pic.piclink = rows.url;
                    response.picInfos.add(pic);
                }
            }
        } catch (Exception e) {
            // A missing content or rows throws inside the loop and is only printed. picInfos then
            // keeps whatever rows were added before the failure.
            e.printStackTrace();
        }
        // Calls getRequestPack again for the log, which rebuilds and reassigns pageParam.
        Log.d("NetWork接口", "接口: " + URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + data.toString());


    }

    public class responseResult {

        public boolean success;
        public int code;
        public String message;
        public Content content;
        public List<PicInfo> picInfos = new ArrayList<>();

    }


    public class PageParams {
        public int page;
        public int pageSize;
        public boolean emptySorts;
        public Sorts sorts;
        public Example example;

    }

    public class Example {

    }


    public class Sorts {
        public String createTime;
    }


    public class Content {
        public boolean first;
        public int page;
        public int pageSize;
        public int total;
        public int totalPage;
        public int contentSize;
        public List<Rows> rows;
    }

    public class Rows {
        public int carousel;
        public String cover;
        public int sort;
        public String location;
        public int classification;
        public String subject;
        public String url;
    }
}
