/*
 * Requests one page of comments, sorted by dateline, and parses the reply into a
 * RespCommentListBean. The body copies the paging, sort and example settings into a fresh
 * instance. The headers carry Authorization only when login_status is true. Unlike most beans
 * here, the reply is parsed with a plain Gson, without NullStringToEmptyAdapterFactory.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9community.respbeans.RespCommentListBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 评论列表
 */

public class ReqCommentListBean extends OkNetPack {
    public static final String REQUESTID = "comment_list_1000";

    public ReqCommentListBean() {

    }

    public String id;

    private boolean emptySorts;

    public boolean isEmptySorts() {
        return emptySorts;
    }

    public void setEmptySorts(boolean emptySorts) {
        this.emptySorts = emptySorts;
    }

    private Example example;

    public Example getExample() {
        return example;
    }

    public void setExample(Example example) {
        this.example = example;
    }

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private Sorts sorts;

    public Sorts getSorts() {
        return sorts;
    }

    public void setSorts(Sorts sorts) {
        this.sorts = sorts;
    }

    /**
     * Sort spec sent under "sorts". A set dateline serializes as {"dateline":"..."}, and a null
     * one as {}.
     */
    public static class Sorts {

        private String dateline;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }

    public static class Example {


    }

    @Override
    public Object getRequestPack() {
        Gson mGson = new Gson();
        // id is not copied, so the body carries no
        // id, e.g. {"emptySorts":false,"page":1,"pageSize":20}.
        ReqCommentListBean mBean = new ReqCommentListBean();
        mBean.setEmptySorts(emptySorts);
        mBean.setExample(example);
        // Field order in the JSON follows declaration order (emptySorts, example, page, pageSize,
        // sorts), not the order of these setter calls.
        mBean.setSorts(sorts);
        mBean.setPageSize(pageSize);
        mBean.setPage(page);
        return mGson.toJson(mBean);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public SharedCache mCacheHelper = null;

    @Override
    public boolean isAccessToken() {
        // False for any parsed code other than 401, including a missing code, which Gson leaves at
        // 0.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        // With login_status false, the method returns null and never reads the cached token
        // values.
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String mAccessToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> head = new ArrayMap<>();
            head.put("Authorization", mTokenType + " " + mAccessToken);
            return head;
        } else {
            return null;
        }
    }

    public RespCommentListBean response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            // No adapter factory is registered on this Gson, unlike the other list beans.
            Gson gson = new Gson();
            response = new RespCommentListBean();
            // An empty reply yields null, which the check replaces with an empty
            // RespCommentListBean.
            response = gson.fromJson(jsonString, RespCommentListBean.class);
            if (response == null) {
                response = new RespCommentListBean();
            }
        }
    }
}
