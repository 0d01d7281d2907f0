/*
 * Requests one page of replies and parses the result into a RespReplyListBean. The body carries
 * example, page and pageSize from a fresh copy, and there is no sort option. The Authorization
 * header is attached only when the cached login_status flag is true. parseResponseUnpack fills
 * response only for a matching request id, and isAccessToken then relies on that response.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespReplyListBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 回帖列表
 */

public class ReqCommentReplyListBean extends OkNetPack {
    public static final String REQUESTID = "comment_reply_list_1000";

    public ReqCommentReplyListBean() {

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

    /**
     * Has no fields, so a set Example serializes as {}, and a null one drops the key.
     */
    public static class Example {


    }

    @Override
    public Object getRequestPack() {
        Gson mGson = new Gson();
        // emptySorts and id are not copied, so the body always has "emptySorts":false and no id,
        // whatever this instance holds. For example, page 2 and pageSize 10 give
        // "emptySorts":false,"page":2,"pageSize":10.
        ReqCommentReplyListBean mBean = new ReqCommentReplyListBean();
        mBean.setExample(example);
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
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        // The method returns null headers when login_status is false, so the cached token values
        // are read only when the flag is true.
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

    public RespReplyListBean response;

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        if (this.requestId.equals(requestId)) {
            response = new RespReplyListBean();
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Parsed with NullStringToEmptyAdapterFactory registered. An empty body gives null,
            // which is swapped below for an empty RespReplyListBean.
            response = mGson.fromJson(jsonString, RespReplyListBean.class);
            if (response == null) {
                response = new RespReplyListBean();
            }
        }
    }
}
