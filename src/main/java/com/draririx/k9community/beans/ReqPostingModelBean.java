/*
 * Request bean for the post-model list and the followed-posts list, both parsed into
 * RespPostingModelBean. getRequestPack serializes a copy holding example, sorts, page and
 * pageSize. getHttpHeadParams sends Authorization only when the cached login flag is true and
 * returns null otherwise. parseResponseUnpack fills response for either of the two ids, and
 * isAccessToken reads response afterwards, so a matching parse has to come first.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @ClassName: 帖子 数据请求 bean
 */
public class ReqPostingModelBean extends OkNetPack {

    public static final String REQUESTID = "posting_model_1000";
    /** 我关注的*/
    public static final String ATTENTION_REQUESTID = "attention_posting_1000";

    public RespPostingModelBean response;
    /**
     * 请求所需条件
     */
    private Example example;
    private Sorts sorts;
    private int pageSize;
    private int page;
    /**
     * getRequestPack never copies this flag, so the body always carries false.
     */
    private boolean emptySorts;

    public SharedCache mCacheHelper = null;

    public boolean isEmptySorts() {
        return emptySorts;
    }

    public void setEmptySorts(boolean emptySorts) {
        this.emptySorts = emptySorts;
    }

    public Example getExample() {
        return example;
    }

    public void setExample(Example example) {
        this.example = example;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Sorts getSorts() {
        return sorts;
    }

    public void setSorts(Sorts sorts) {
        this.sorts = sorts;
    }

    @Override
    public Object getRequestPack() {
        // Copies the four request fields into a fresh instance. Gson then leaves out the null
        // response and mCacheHelper, and an unset example or sorts is left out too.
        ReqPostingModelBean reqPostingBean = new ReqPostingModelBean();
        reqPostingBean.setExample(example);
        reqPostingBean.setSorts(sorts);
        reqPostingBean.setPageSize(pageSize);
        reqPostingBean.setPage(page);
        Gson gson = new Gson();
        return gson.toJson(reqPostingBean);
    }

    @Override
    public boolean isAccessToken(){
        // Returns true only for a parsed code of 401. response is null until one of the two ids
        // has been parsed.
        return response.getCode() == 401 ? true : false;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);// token值
        boolean isLogin = mCacheHelper.getCacheBoolean("login_status");// 登录状态
        // Returned as null when the cached login flag is false, which is the no-header case.
        ArrayMap<String, String> headParams = null;
        // 登录
        if (isLogin) {
            String token_type = SharedCache.getInstance(null).getCacheString(
                    "token_type");
            String access_Token = SharedCache.getInstance(null).getCacheString(
                    "access_token");
            headParams = new ArrayMap<String, String>();
            headParams.put("Authorization", token_type + " " + access_Token);
        }// 未登陆不传头信息
        return headParams;
    }


    @Override
    public void parseResponseUnpack(String content, String requestId,
                                       int okhttpCode) {
        // Both ids are parsed the same way with NullStringToEmptyAdapterFactory registered. Any
        // other id leaves response untouched.
        if (REQUESTID.equals(requestId)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            // Gson returns null for empty content, so a blank bean keeps response non-null after a
            // matching id.
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (ATTENTION_REQUESTID.equals(requestId)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }


    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /** 文章 model 所需参数 */
    public static class Example {

    }

    /** 请求帖子数据排序 */
    public static class Sorts {

        /**
         * The only sort key here, omitted from the body while it is null.
         */
        private String dateline;


        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

    }
}
