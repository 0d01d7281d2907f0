/*
 * Posts a reply to a video as a JSON body: text, the answered comment and member ids, a parent id,
 * a type and a picture list. getHttpHeadParams adds the cached token only while the cache's
 * login_status flag is true, and parseResponseUnpack reads a matching reply into Response.
 * isAccessToken is always false, so a 401 reply is not routed through the token check.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqReplytVideoBean extends OkNetPack {
    public static final String REQUESTID = "reply_video_1000";

    public Response response;

    public String content;
    public String videoId;

    public String answeredCommentId;
    public String answeredMemberId;
    public String parentId;
    public String type;
    public List<String> picList;
    /**
     * Reassigned from SharedCache on every header build.
     */
    public SharedCache mCacheHelper = null;

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Fields are copied into PageParams so only the reply data goes into the JSON. Gson writes
        // its private fields and omits null ones, so an unset parentId drops out.
        PageParams pageParams = new PageParams();
        pageParams.content = content;
        pageParams.videoId = videoId;
        pageParams.answeredCommentId = answeredCommentId;
        pageParams.answeredMemberId = answeredMemberId;
        pageParams.parentId = parentId;
        pageParams.type = type;
        pageParams.picList = picList;
        return gson.toJson(pageParams);
    }

    @Override
    public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
        // There is no try here, so malformed JSON throws to the caller instead of being printed.
        if (requestId.equals(reqid)) {
            Gson gson = new Gson();
            response = gson.fromJson(unpackStr,Response.class);
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        // When login_status is false, null is returned in place of a header map, so this pack
        // supplies no Authorization header.
        if(mCacheHelper.getCacheBoolean("login_status")){
            SharedCache cacheHelper = SharedCache.getInstance(null);
            String tokenType = cacheHelper.getCacheString("token_type");
            String accessToken = cacheHelper.getCacheString("access_token");
            ArrayMap<String,String> headerList = new ArrayMap<String,String>();
            headerList.put("Authorization",tokenType+" "+  accessToken);
            return headerList;
        }else{
            return null;
        }
    }

    public class PageParams
    {
        private String content;
        private String videoId;

        private String answeredCommentId;
        private String answeredMemberId;
        private String parentId;
        private String type;
        private List<String> picList;
    }
    public class Response {
        private int code;
        /**
         * The reply's content is read into ReqVideoReViewDeleteBean's ContentBean type, not the
         * ContentBean nested in this class.
         */
        private ReqVideoReViewDeleteBean.Response.ContentBean content;
        private String message;
        private boolean success;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ReqVideoReViewDeleteBean.Response.ContentBean getContent() {
            return content;
        }

        public void setContent(ReqVideoReViewDeleteBean.Response.ContentBean content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }


        public class ContentBean {
        }
    }
    @Override
    public boolean isAccessToken() {
        return false;
    }

}
