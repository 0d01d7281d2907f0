/*
 * Uploads picStr as a JSON body with an Authorization header built from the cached token. It then
 * parses the reply into Response and logs the URL, the request body and the reply. isAccessToken
 * reads the code of the last parsed reply, so a 401 is seen only after parseResponseUnpack has
 * run.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqRoomSurfaceImaeg extends OkNetPack {

    public static final String REQUESTROOMSURFACEIMAGEID = "room_surface_image";
    public String picStr;
    public Response response = new Response();
    @Override
    public int getMethod() {
        // Method code 1, handed to OkNetPack; this class does not interpret it.
        return 1;
    }

    @Override
    public Object getRequestPack() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("picStr",picStr);
        Gson gson = new Gson();
        // The returned body is {"picStr":...} built from ParamsIcon; the ArrayMap above is not
        // part of the return value.
        ParamsIcon paramsIcon=new ParamsIcon();
        paramsIcon.picStr=picStr;
        String json = gson.toJson(paramsIcon);
        return json;
    }

    @Override
    public boolean isAccessToken() {
        // Before any reply, response is the initial empty one with code 0, so this is false.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        try{
            // Only a matching request id replaces response; parse errors are printed and leave the
            // previous response.
            if(requestId.equals(s1)) {
                Gson gson = new Gson();
                response = gson.fromJson(s, Response.class);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs for every reply, matching or not, and calls getRequestPack again to re-serialize
        // picStr for the log line.
        Log.d("NetWork接口","接口: "+ URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + s.toString());


    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Authorization",token_type+" "+access_token);
        return params;
    }
    public class Response{

        /**
         * success : true
         * code : 200
         * message : string
         * content :
         */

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
    /**
     * Wrapper whose only field gives the body its single picStr key.
     */
    public class ParamsIcon{
        public String picStr;
    }
}
