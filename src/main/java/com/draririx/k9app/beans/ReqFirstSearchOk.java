/*
 * Runs a search and turns the mixed result rows into list items of two kinds. The paging body
 * comes from pageParams, which callers fill before the request is built; getRequestPack only
 * attaches empty sorts and example objects. parseResponseUnpack maps rows with classification 0, 1
 * or 2 to EncyclInfoStruct entries and rows with classification 10 to PostingStruct entries. Both
 * kinds are collected in response.mDatas in server order, and rows with any other classification
 * are dropped. The Authorization header and the 401 check follow the same pattern as the fan and
 * follow requests.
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
 * Description:搜索
 */
public class ReqFirstSearchOk extends OkNetPack {
    public static final String REQUESTID = "first_search_1000";
    /**
     * Callers set page and pageSize here; both start at 0 because PageParams has no initial
     * values.
     */
    public PageParams pageParams = new PageParams();
    public String keyword;
    public responseResult response = new responseResult();

    public class PageParams {
        public int page;
        public int pageSize;
        public Sorts sorts;
        public Example example;
    }

    public class Sorts {
    }

    public class Example {
    }

    public class responseResult {
        public int code;
        public boolean success;
        public String message;

        public Content content;
        public ArrayList<RecycleBaseStruct> mDatas = new ArrayList<>();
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
        public int categoryId;
        public String categoryName;
        public String content;
        public String createTime;
        public int hits;
        public int likeCount;
        public String memberIcon;
        public int classification;
        public int memberId;
        public int keyId;
        public String title;
        public String url;
        public String memberName;

        public boolean hasFav;
        public boolean hasLike;
        public List<String> imgList;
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
        // Sorts and Example are replaced on every build, so the body always carries empty objects,
        // for example {"page":1,"pageSize":10,"sorts":{},"example":{}}.
        pageParams.sorts = new Sorts();
        pageParams.example = new Example();
        final Gson gson = new Gson();
        return gson.toJson(pageParams);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Without a cached login flag the search is sent with no headers.
        boolean mLogin = SharedCache.getInstance(null).getCacheBoolean("login_status");
        if (mLogin) {
            String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String mToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> params2 = new ArrayMap<>();
            params2.put("Authorization", mTokenType + " " + mToken);
            return params2;
        } else {
            return null;
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(requestJson, responseResult.class);
                response.mDatas = new ArrayList<>();
                // A null content or rows list throws here and leaves mDatas empty.
                for (Rows item : response.content.rows) {
                    // 0, 1, 2: encyclopedia / info entries; 10: community post; others are skipped
                    switch (item.classification) {
                        case 0:
                        case 1:
                        case 2: {
                            EncyclInfoStruct struct = new EncyclInfoStruct();
                            struct.typeName = item.categoryName;
                            // Only the first image is used as the thumbnail. A null or empty list
                            // leaves ivUrl unset, and a relative path gets the base URL prepended.
                            if (item.imgList != null && item.imgList.size() > 0) {
                                struct.ivUrl = item.imgList.get(0);
                                if (struct.ivUrl != null && !struct.ivUrl.contains("http")) {
                                    struct.ivUrl = ConfigFile.getInstance().getURL() + struct.ivUrl;
                                }
                            }
                            // Classifications 0 and 2 get title type "3" and classification 1 gets
                            // "4".
                            if (item.classification == 0 || item.classification == 2) {
                                struct.mTypeTitle = "3";
                            } else {
                                struct.mTypeTitle = "4";
                            }

                            struct.title = item.title;
                            struct.content = item.content;
                            struct.browse = String.valueOf(item.hits);
                            struct.keyId = item.keyId;
                            struct.memberId = item.memberId;
                            // All three article classifications use the same info item layout.
                            struct.viewType = R.layout.item_info_layout;
                            response.mDatas.add(struct);
                            break;
                        }
                        case 10: {
                            PostingStruct struct = new PostingStruct();
                            struct.title = item.title;
                            struct.content = item.content;
                            struct.categoryId = item.categoryId;
                            struct.categoryName = item.categoryName;
                            struct.classification = item.classification;
                            struct.createTime = item.createTime;
                            struct.hasLike = item.hasLike;
                            struct.hasLike = item.hasLike;
                            struct.hits = item.hits;
                            struct.imgList = item.imgList;
                            struct.keyId = item.keyId;
                            struct.likeCount = item.likeCount;
                            // The avatar check uses startsWith rather than contains. A relative
                            // path gets the base URL prepended, while null or an "http"-prefixed
                            // path is kept as is.
                            if (item.memberIcon != null && !item.memberIcon.startsWith("http")) {
                                struct.memberIcon = ConfigFile.getInstance().getURL() + item.memberIcon;
                            } else {
                                struct.memberIcon = item.memberIcon;
                            }
                            struct.memberId = item.memberId;
                            struct.memberName = item.memberName;
                            // Post rows use the community post layout, so mDatas mixes two view
                            // types.
                            struct.viewType = R.layout.app_community_item_post;
                            response.mDatas.add(struct);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only printed; mDatas keeps the entries mapped before the failing row.
            e.printStackTrace();
        }
    }
}
