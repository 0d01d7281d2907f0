/*
 * Describes a bodyless request for the OkNetPack network layer with method code 3. Headers carry
 * the cached token and a commentType from Reqtype, and the reply's content is read as an int.
 * parseResponseUnpack stores a Response only when the reply's id matches this bean's requestId.
 * isAccessToken then reads that stored response, so it must not run before such a parse.
 */
package com.draririx.k9app.appframe.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class VideoGiveCommentBean extends OkNetPack {

    public static final String VIDEOGIVECOMMENTQUESTID = "video_give_comment";

    public String commentId;
    /**
     * Picks the commentType header: 0 liveVideo, 1 article, 2 wiki, and any other value sends
     * none.
     */
    public int Reqtype;

    public VideoGiveCommentBean.Response response;

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public boolean isAccessToken() {
        return response.getCode() == 401;
    }

    @Override
    public void parseResponseUnpack(String result, String requestId, int resultcode) {
        // A mismatched request id leaves response unchanged.
        if (this.requestId.equals(requestId)) {
            response = new VideoGiveCommentBean.Response();
            Gson gson = new GsonBuilder().
                    registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<VideoGiveCommentBean.Response>()).
                    create();
            // Integer content means a reply like {"content":3} reads 3; a non-numeric content
            // makes Gson throw instead.
            response = gson.fromJson(result, Response.class);
            // A blank reply parses to null, so a default Response with content 0 replaces it.
            if (null == response) {
                response = new VideoGiveCommentBean.Response();
            }
        }
        // Logged whether or not the id matched.
        Log.d("NetWork接口", "接口: " + this.URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + result.toString());
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // For example, token type "T" and token "x" give the Authorization value "T x".
        String toke_type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        String strtoke = toke_type + " " + token;

        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("Authorization", strtoke);

        if(this.Reqtype == 0){
            map.put("commentType", "liveVideo");
        }else if(this.Reqtype == 1){
            map.put("commentType", "article");
        }else if (this.Reqtype == 2){
            map.put("commentType", "wiki");
        }

        return map;
    }

    /**
     * Reply envelope whose content is an int, 0 when the key is absent.
     */
    public class Response {
        private boolean success;
        private int code;
        private String message;
        private int content;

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

        public int getContent() {
            return content;
        }

        public void setContent(int content) {
            this.content = content;
        }
    }
}
