/*
 * Uploads a new avatar. picStr is sent as the only field of a JSON body, with the cached token as
 * the Authorization header. The reply is parsed into response, and after every parse the URL, the
 * rebuilt request body and the raw reply are written to the debug log.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * 修改用户头像
 */
public class ReqModifyHeadIconOk extends OkNetPack {
    public static final String REQUESTID = "user_modify_userhead_1000";
    /**
     * 请求服务器包内容
     */
    public String picStr;
    public class Response{
        public int code;
        public String message;
        public boolean success;
    }
    public Response response = new Response();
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
    public String getContentType() {
        String contentType = "application/json;charset=UTF-8";
        return contentType;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**请求服务器包内容*/
    public class ParamsIcon
    {
        public String picStr;
    }
    /**
     * 请求网络的包
     * @return
     */
    @Override
    public Object getRequestPack() {
        ArrayMap<String,String> paramsMap = new ArrayMap<>();
        paramsMap.put("picStr", picStr);
        // Only the ParamsIcon object is serialised. picStr "abc" gives {"picStr":"abc"}, and a
        // null picStr is left out by Gson, giving {}.
        ParamsIcon paramsIcon = new ParamsIcon();
        paramsIcon.picStr = picStr;
        Gson gson = new Gson();
        String reason2 = gson.toJson(paramsIcon);
        return reason2;
    }
    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }
    @Override
    public void parseResponseUnpack( String response, String reqType, int userId ) {
        try {
            if (requestId.equals(reqType)) {
                Gson gson = new Gson();
                this.response = gson.fromJson(response,Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try even when reqType does not match, and it calls getRequestPack
        // again to rebuild the body. Here response is the raw string parameter, not the field.
        Log.d("NetWork接口","接口: "+URL+"\n"+"请求参数:"+getRequestPack().toString()+"\n"+"返回参数"+response.toString());
    }
}
