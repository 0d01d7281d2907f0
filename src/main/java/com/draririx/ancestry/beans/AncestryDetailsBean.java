/*
 * Network request for one dog's certificate details. It sends an authorised request with an empty
 * body. When the reply matches its requestId, it unpacks the JSON envelope into response and
 * parses the content text into an AncestryDetails. getHttpHeadParams reads the token pair from
 * SharedCache on each call. isAccessToken inspects response, so it is meaningful only after
 * parseResponseUnpack has run.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.ancestry.bean.AncestryDetails;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class AncestryDetailsBean extends OkNetPack {


    public static final String REQUESTID = "ancestry_details_1000";
    public responseResult response;// 响应数据
    public String id;

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // The header value joins token type and access token with one space; for example, "Bearer"
        // and "abc" give "Bearer abc".
        String token_type = (String) SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = (String) SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    /**
     * 解包返回报文处理
     *
     * @param resultReadLine 需要解包的报文
     * @param requestId      请求标识
     * @param connentState   连接状态
     */
    @Override
    public void parseResponseUnpack(String resultReadLine, String requestId, int connentState) {
        try {
            // Replies tagged with another requestId are ignored and leave the previous response in
            // place.
            if (this.requestId.equals(requestId)) {
                response = new responseResult();
                JSONObjectSub jsons = new JSONObjectSub(resultReadLine);
                response.code = jsons.optInt("code");
                response.message = jsons.optString("message");
                response.success = jsons.optBoolean("success");
                response.content = jsons.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                        .create();
                // content is kept as raw text in response.content and then parsed again by Gson.
                // The result replaces the default AncestryDetails created with responseResult.
                response.ancestryDetails = gson.fromJson(response.content, AncestryDetails.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }


    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    /**
     * 解包结果类
     */
    public class responseResult {
        public int code;
        public String message;
        public boolean success;
        public String content;
        /**
         * Starts as an empty AncestryDetails, so reads made before any parse see default field
         * values rather than null.
         */
        public AncestryDetails ancestryDetails = new AncestryDetails();

    }

}
