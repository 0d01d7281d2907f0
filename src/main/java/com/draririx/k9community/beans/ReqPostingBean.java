/*
 * Request bean for fetching pages of posts from several lists (latest, essence, hot, all, search
 * and a plain posting id), all parsed into the same RespPostingModelBean. The caller sets example,
 * sorts, page and pageSize. getRequestPack copies those into a new instance and serializes it to
 * JSON, and getHttpHeadParams adds Authorization only when the cached login flag is set.
 * parseResponseUnpack fills response for any of the six ids it knows. The display fields at the
 * end of the class (name, date, title, urlList, isShowAll, imageId) take no part in these methods,
 * except that the copy's default values for some of them are serialized.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ReqPostingBean
 */
public class ReqPostingBean extends OkNetPack {
    /** 最新*/
    public static final String NEWREQUESTID = "new_posting_1000";
    /** 精华*/
    public static final String ESSENCEREQUESTID = "essence_posting_1000";
    /** 热贴*/
    public static final String HOTREQUESTID = "hot_posting_1000";
    /** 全部*/
    public static final String ALLREQUESTID = "all_posting_1000";

    public static final String REQUESTID = "posting_1000";
    public static final String SEARCHREQUESTID = "search_1000";

    /** 搜索关键字 */
    public String keyword;
    public RespPostingModelBean response;
    /**
     * 请求所需条件
     */
    private Example example;
    private Sorts sorts;
    private int pageSize;
    private int page;
    /**
     * getRequestPack does not copy this flag, so the body always carries the default false.
     */
    private boolean emptySorts;

    /**
     * Assigned again on every getHttpHeadParams call and used only there for the login check.
     */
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
        // Only example, sorts, pageSize and page are copied. Null fields such as response, keyword
        // and title are left out by Gson's defaults. Primitives and the pre-filled urlList are
        // still written, so page 2 with pageSize 20 yields "pageSize":20,"page":2 next to
        // "urlList":[] and "emptySorts":false.
        ReqPostingBean reqPostingBean = new ReqPostingBean();
        reqPostingBean.setExample(example);
        reqPostingBean.setSorts(sorts);
        reqPostingBean.setPageSize(pageSize);
        reqPostingBean.setPage(page);
        Gson gson = new Gson();
        return gson.toJson(reqPostingBean);
    }

    @Override
    public boolean isAccessToken(){
        // Reads response, so it needs an earlier parseResponseUnpack with a known id; before that,
        // response is still null.
        return response.getCode() == 401 ? true : false;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);// token值
        boolean isLogin = mCacheHelper.getCacheBoolean("login_status");// 登录状态
        // Stays null unless the user is logged in, so a logged-out caller gets null back and not
        // an empty map.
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
        // All six ids get the same parse. The constants differ, so at most one block runs for a
        // given id, and an unknown id leaves response as it was.
        if (REQUESTID.equals(requestId)) {
            // This is plain Gson without the NullStringToEmptyAdapterFactory that the other beans
            // register, so JSON nulls are kept as null.
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            // Gson yields null for empty content. A blank bean is put in its place so that a known
            // id never leaves response null.
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (SEARCHREQUESTID.equals(requestId)) {
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (ALLREQUESTID.equals(requestId)) {
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (ESSENCEREQUESTID.equals(requestId)) {
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (HOTREQUESTID.equals(requestId)) {
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }
        if (NEWREQUESTID.equals(requestId)) {
            Gson gson = new Gson();
            response = new RespPostingModelBean();
            response = gson.fromJson(content, RespPostingModelBean.class);
            if (null == response) {
                response = new RespPostingModelBean();
            }
        }

    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /** 文章 model 所需参数 */
    public static class Example {
        private int boardId;
        private int digest;

        public int getBoardId() {
            return boardId;
        }

        public void setBoardId(int boardId) {
            this.boardId = boardId;
        }

        public int getDigest() {
            return digest;
        }

        public void setDigest(int digest) {
            this.digest = digest;
        }

    }

    /** 请求帖子数据排序 */
    public static class Sorts {
        private String views;
        private String dateline;

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

    }


    private String name;
    private String date;
    private String title;
    /**
     * Starts as an empty list, so every serialized request copy contains "urlList":[]. The getter
     * returns this same list instance.
     */
    public List<String> urlList=new ArrayList<>();
    /**
     * A display flag unrelated to the request. It is still serialized on the copy as false.
     */
    private boolean isShowAll=false;
    public List<String> getUrlList() {
        return urlList;
    }
    private int imageId;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
