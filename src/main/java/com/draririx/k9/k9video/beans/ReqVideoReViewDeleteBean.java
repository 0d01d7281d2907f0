/*
 * Issues a comment-deletion request with an empty body and names the comment kind in a commentType
 * header chosen from Reqtype. The header map is built only for a logged-in user, so an anonymous
 * call sends neither Authorization nor commentType. parseResponseUnpack parses the reply into
 * Response when the tag matches, and isAccessToken then checks its code for 401.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 删除评论
 */
public class ReqVideoReViewDeleteBean extends OkNetPack {

    public static final String REQUESTID = "video_review_delete_1000";

    /**
     * Reassigned on every getHttpHeadParams call.
     */
    public SharedCache mCacheHelper = null;

    /**
     * Null until a reply for this request has been parsed.
     */
    public Response response;//响应参数
    public String commentId;//评论id
    public int Reqtype = 0; //0 直播视频 1 文章 2 百科

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        mCacheHelper = SharedCache.getInstance(null);
        //如果已登录，加token
        if (mCacheHelper.getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> mMap = new ArrayMap<>();
            mMap.put("Authorization", token_type + " " + access_token);
            // Mapping: 0 gives liveVideo, 1 gives article and 2 gives wiki. Any other value leaves
            // commentType out while still sending Authorization.
            if (Reqtype == 0) {
                //0 直播视频 1 文章 2 百科
                mMap.put("commentType", "liveVideo");
            } else if (Reqtype == 1) {
                mMap.put("commentType", "article");
            } else if (Reqtype == 2) {
                mMap.put("commentType", "wiki");
            }
            return mMap;
        } else {
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public Object getRequestPack() {
        return "";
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
    public void parseResponseUnpack(String unpackData, String tag, int event) {
        // There is no try/catch here, so malformed JSON throws out of this method, unlike in the
        // list and praise packs. A null parse result, such as from empty input, sets response to
        // null.
        if (requestId.equals(tag)) {
            Gson gs = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create();
            response = gs.fromJson(unpackData, Response.class);
        }
    }

    public class Response {

        private boolean success;
        private int code;
        private String message;
        private ContentBean content;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Empty type, so any content object in the reply carries no fields here.
         */
        public class ContentBean {
        }
    }
}
