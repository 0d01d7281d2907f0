/*
 * Request for the list of a dog's descendants. It sends an authorised request with an empty body.
 * When the reply carries its own requestId, Gson maps the whole body onto responseResult, whose
 * content list holds ProgenyDogsInfoListBean entries. isAccessToken reads response.code, so it is
 * meaningful only after parseResponseUnpack has run. Replies for another requestId leave the
 * previous response untouched.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.ancestry.bean.ProgenyDogsInfoListBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 后代犬信息请求
 */
public class ProgenyDogsInfoBeans extends OkNetPack {


    /**
     * Request tag for this class, named differently from the REQUESTID constants of the other
     * request classes.
     */
    public static final String HDQREQUESTID = "hdq_1000";
    public responseResult response;// 响应数据
    public String id;

    @Override
    public boolean isAccessToken() {
        return response.code == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Authorization is built as token type, a space, then access token, both read from
        // SharedCache on every call.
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
        if (this.requestId.equals(requestId)) {
            response = new responseResult();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // The whole body is mapped onto responseResult, so the JSON keys code, message,
            // success and content must match its field names. An empty body falls back to an
            // empty responseResult.
            response = gson.fromJson(resultReadLine, responseResult.class);
            if (response == null) {
                response = new responseResult();
            }
        }

    }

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
        // Same method code and content type as AncestryDetailsBean.
        return 0;
    }

    /**
     * 解包结果类
     */
    public class responseResult implements Serializable {
        /**
         * This code is the value isAccessToken compares with 401.
         */
        private int code;
        private String message;
        private boolean success;

        /**
         * Starts as an empty list, so the empty-body fallback in parseResponseUnpack yields no
         * entries rather than null.
         */
        private List<ProgenyDogsInfoListBean> content = new ArrayList<>();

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

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Returns the stored list itself, so changes made by one caller are seen by every later
         * reader of response.
         */
        public List<ProgenyDogsInfoListBean> getContent() {
            return content;
        }

        public void setContent(List<ProgenyDogsInfoListBean> content) {
            this.content = content;
        }

    }

}
