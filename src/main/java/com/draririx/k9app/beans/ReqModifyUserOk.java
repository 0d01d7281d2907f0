package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * Changes the user's login details with method code 2, an empty body and the cached token as the
 * Authorization header. The reply's code, message and success go into response. response is null
 * until the first parse, so isAccessToken must be called only after parseResponseUnpack.
 */
public class ReqModifyUserOk extends OkNetPack {
    public static final String REQUESTID = "modify_user_login_1000";
    /**
     * 请求服务器返回值map
     */
    public class responseResult
    {
        public int code;
        public String message;
        public boolean success;
    }

    /**
     * 请求服务器包内容
     */
    public String loginName;
    public String mp;

    /**
     * Stays null until a reply with the matching request id is parsed.
     */
    public responseResult response;
    public String phoneCode;

    @Override
    public int getMethod() {
        return 2;
    }

    /**
     * 请求网络的包
     * @return
     */
    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    /**
     * 放在头部的参数
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap httpHeadParams = new ArrayMap<String, String>();
        httpHeadParams.put("Authorization", token_type+" "+access_token);
        return httpHeadParams;
    }

    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }

    @Override
    public void parseResponseUnpack(String response, String reqType, int userId) {
        try {
            if (requestId.equals(reqType)) {
                // A fresh result is stored before parsing. If fromJson then throws, response holds
                // this empty object with code 0, not a value from an earlier reply. An empty body
                // replaces it with null.
                this.response = new responseResult();
                Gson gson = new Gson();
                this.response = gson.fromJson(response, responseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
