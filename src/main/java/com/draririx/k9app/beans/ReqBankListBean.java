/*
 * Requests the current user's bank card list with an empty body and a token Authorization header,
 * then parses the JSON reply with Gson into Response. getHttpHeadParams reads token_type and
 * access_token from SharedCache on each call, so it uses whatever token is cached when the request
 * is sent. isAccessToken depends on response having been filled by parseResponseUnpack.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

/**
 * 用户银行卡列表查询
 */

public class ReqBankListBean extends OkNetPack {

    public static final String REQUESTBANKLISTID = "user_bank_list_bean";
    public int page;
    public Response response;


    public class PageParams {
        public int page;
        public String pageSize = "10";

    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String type = SharedCache.getInstance(null).getCacheString("token_type");
        String token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mHeadPrams = new ArrayMap<>();
        // The header value is the type, a space and the token; for example "Bearer" and "abc" give
        // "Bearer abc".
        mHeadPrams.put("Authorization", type + " " + token);
        return mHeadPrams;

    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // True only when the parsed reply carries code 401; it reads response, so it must run
        // after a reply has been parsed.
        return response.getCode() == 401;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {
        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                // Gson fills fields by name and leaves any missing one at its default, so a reply
                // without code gives 0.
                response = gson.fromJson(data, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the id matched or parsing succeeded, and logs the URL, the request
        // body (an empty string here) and the raw reply.
        Log.d("NetWork接口", "接口: " + URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + data.toString());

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

        public class ContentBean {
            /**
             * Each entry of content.list is kept as a plain string, as it appears in the reply.
             */
            private List<String> list;

            public List<String> getList() {
                return list;
            }

            public void setList(List<String> list) {
                this.list = list;
            }
        }
    }
}
