/*
 * Requests one page of info or encyclopedia articles and converts each returned row into an
 * EncyclInfoStruct for a list. getRequestPack serializes the current page and pageSize into a JSON
 * paging object, stores it in pageParam and returns it as the request body. parseResponseUnpack
 * then reads the paged reply into response and builds response.mDatas. Image paths without "http"
 * are prefixed with the configured base URL, and rows fetched under the info request id get the
 * info item and parent layouts.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:百科，资讯
 */
public class ReqEncyclInformOk extends OkNetPack {
    public static final String REQUESTID_INFO = "info_1000";
    public static final String REQUESTID_ENCY = "encycl_1000";
    public static final String REQUESTID_INFO_ENC_TYPE = "info_ency_type_1000";
    public String pageParam;
    /**
     * page and pageSize are copied into the body each time getRequestPack runs, so set them before
     * the request is built; they start at page 1 with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    public String categoryId;
    public String classification;

    public responseResult response = new responseResult();

    public class responseResult {
        public int code;
        public boolean success;
        public String message;
        public Content content;
        public List<EncyclInfoStruct> mDatas = new ArrayList<>();
    }

    public class Content {
        public boolean first;
        public int page;
        public int pageSize;
        public int contentSize;
        public int total;
        public int totalPage;
        public List<Rows> rows;
    }

    public class Rows {
        public String articleSourceUrl;
        public String content;
        public String title;

        public String articleSource;
        public int id;
        public int hits;
        public WikiArticleCategory wikiArticleCategory;
        public List<String> articlePics;

        public String createTimeInfo;
        public String thumbPic;

    }

    public class WikiArticleCategory {
        public int classification;
        public String createTime;
        public String icon;
        public int id;
        public String name;
        public int operatorId;
        public String operatorName;
    }

    @Override
    public boolean isCacheNetData() {
        return true;
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {

        ArrayMap<String, Object> params = new ArrayMap<>();
        PageParams params1 = new PageParams();
        params1.page = page;
        params1.pageSize = pageSize;
        params1.emptySorts = true;
        // Sorts and Example declare no fields, so they serialize as empty objects; page 2 with
        // size 10 gives a body such as
        // {"page":2,"pageSize":10,"emptySorts":true,"sorts":{},"example":{}}.
        params1.sorts = new Sorts();
        params1.example = new Example();
        final Gson gson = new Gson();

        pageParam = gson.toJson(params1);

        params.put("pageParam", pageParam);
        // The body returned is the JSON string itself, the same string kept in pageParam.
        return pageParam;
    }

    public class Sorts {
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


    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(requestJson, responseResult.class);
                response.mDatas = new ArrayList<>();
                // Rows are mapped in server order. A null content or rows list, or a row without a
                // category or body text, throws and stops the mapping at that row through the
                // catch below.
                for (Rows item : response.content.rows) {
                    EncyclInfoStruct struct = new EncyclInfoStruct();
                    struct.typeName = item.wikiArticleCategory.name;
                    struct.ivUrl = item.thumbPic;
                    // A relative thumbnail path gets the base URL prepended, so "/img/a.png"
                    // becomes the base URL followed by "/img/a.png". A null path stays null, and
                    // any path containing "http" is kept as is.
                    if (struct.ivUrl != null && !struct.ivUrl.contains("http")) {
                        struct.ivUrl = ConfigFile.getInstance().getURL() + struct.ivUrl;
                    }
                    // All spaces and newlines are stripped from the body text, so "a b\nc" becomes
                    // "abc".
                    struct.content = item.content.replaceAll(" ", "").replaceAll("\n", "");
                    struct.title = item.title;
                    struct.articlePics = item.articlePics;
                    struct.id = String.valueOf(item.id);
                    struct.browse = String.valueOf(item.hits);
                    struct.memberId = item.id;
                    struct.id = String.valueOf(item.wikiArticleCategory.id);
                    // Only the info request id sets the item and parent layouts; rows from other
                    // ids keep whatever view types EncyclInfoStruct starts with.
                    if (REQUESTID_INFO.equals(requestId)) {
                        struct.viewType = R.layout.item_info_layout;
                        struct.parentType = R.layout.rec_item_layout3;
                    }
                    response.mDatas.add(struct);
                }
            }
        } catch (Exception e) {
            // A failure is only printed; response keeps whatever state it had reached when the
            // exception was thrown.
            e.printStackTrace();
        }
    }
}
