/*
 * Request bean for putting a post on top or marking it as digest. It sends an empty body with an
 * Authorization header read from the cache and overrides getMethod with the fixed value 2. It
 * parses the reply into response only when the answered id matches its own requestId. The public
 * threadId and type fields are not put into the body that getRequestPack returns.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**坪/置顶
 * @ClassName: ReqStickyAndDigest
 */
public class ReqStickyAndDigest extends OkNetPack {
    public static final String REQUESTID  = "sticky_and_digest_1000"; // 置顶/坪 帖子

    /**
     * Null until a matching parseResponseUnpack sets it, and isAccessToken dereferences it.
     */
    public Response response;
    /**操作原文id*/
    public int threadId;
    /**操作标识*/
    public int type;


    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public boolean isAccessToken() {
        // Returns true only for a parsed code of 401. A blank fallback Response has code 0 and
        // gives false.
        return  response.getCode() == 401 ? true : false;

    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_Token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headParams=new ArrayMap<>();
        headParams.put("Authorization", token_type+" "+access_Token);
        return headParams;
    }

    @Override
    public Object getRequestPack() {
        // The body is an empty string, so nothing from this object's fields is sent in it.
        return "";
    }

    @Override
    public void parseResponseUnpack(String content, String requestId, int okhttpCode) {
        // compares this request's own id with the id of the answered request
        if (this.requestId.equals(requestId)){
            Gson gson=new Gson();
            response=new Response();
            // Gson returns null for empty content. The check below swaps in a blank Response so
            // that response is not null after a matching id.
            response= gson.fromJson(content, Response.class);
            if (null==response){
                response=new Response();
            }

        }
    }



    /**
     * A non-static inner class filled by plain Gson with no adapter factory registered, so JSON
     * nulls in message or content stay null.
     */
    public class Response{
        private boolean success;
        private int code;
        private String message;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
