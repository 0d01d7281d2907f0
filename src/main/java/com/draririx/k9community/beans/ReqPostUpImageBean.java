/*
 * Builds the request that uploads pictures for a new post. getRequestPack turns the picture list
 * into a JSON body, and getHttpHeadParams adds an Authorization header from the cached token.
 * parseResponseUnpack fills response only when the answered id matches this object's own
 * requestId. isAccessToken reads that parsed response, so a matching parse has to run first,
 * because response starts out null.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**上传图片发帖
 * @ClassName: ReqPostUpImageBean
 */
public class ReqPostUpImageBean extends OkNetPack {


    public static final String REQUESTID = "post_upload_1000";
    public Response response;
    /**
     * Gson names JSON keys after fields, not accessors, so this list is sent under the key picList
     * even though its accessors are getPicStr and setPicStr.
     */
    private List<String> picList;

    public List<String> getPicStr() {
        return picList;
    }

    public void setPicStr(List<String> picStr) {
        this.picList = picStr;
    }

    @Override
    public Object getRequestPack() {
        // The fresh copy carries only picList, and Gson by default drops fields left null such as
        // response, so a list of a.jpg and b.jpg is written as "picList":["a.jpg","b.jpg"].
        ReqPostUpImageBean reqPostUpImageBean = new ReqPostUpImageBean();
        reqPostUpImageBean.setPicStr(picList);
        Gson gson = new Gson();
        return gson.toJson(reqPostUpImageBean);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_Token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headParams=new ArrayMap<>();
        // Type and token are joined by one space, so cached values Bearer and abc give the header
        // value Bearer abc.
        headParams.put("Authorization", token_type+" "+access_Token);
        return headParams;
    }

    @Override
    public void parseResponseUnpack(String content, String requestId, int okhttpCode) {
        // compares this request's own id with the id of the answered request
        if (this.requestId.equals(requestId)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = new Response();
            // Gson returns null for empty content, and the check below then puts a blank Response
            // in its place. That blank Response has code 0.
            response = gson.fromJson(content, Response.class);
            if (null == response) {
                response = new Response();
            }

        }
    }

    @Override
    public boolean isAccessToken() {
        // Returns true only when the parsed body has code 401. A blank fallback Response has code
        // 0 and so gives false.
        return response.code == 401 ? true : false;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /**
     * A non-static inner class that Gson fills from the reply. Here content is a list of strings
     * rather than a single string.
     */
    public class Response {

        private boolean success;
        private int code;
        private String message;
        private List<String> content;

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

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
