/*
 * Starts a live broadcast. The caller fills cover, desc, heat, title, categoryId and price;
 * getRequestPack copies them into a PageParams object and serializes it to JSON as the request
 * body. The reply is decoded into response, whose content carries the new roomId. It uses method
 * code 1 and the same cached-token Authorization header as the other live packs. isAccessToken
 * reads response, so it works only after a matching parseResponseUnpack call.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 开播
 */


public class LiveOpenBroadcastBean extends OkNetPack {
    public static final String LIVEOPENREQUESTID = "live_open_broadcast";
    public Response response;
    /**
     * cover : 180 * 180 cover
     * desc :
     * heat : 0
     * categoryId : 1
     * price : 10
     */

    public String cover;
    public String desc;
    public int heat;
    /**
     * The default Gson omits body fields left null; heat and categoryId are ints, so they are
     * always sent, as 0 when unset.
     */
    public String title;
    public int categoryId;
    public String price;




    @Override
    public int getMethod() {
        // Among the live packs here, only this one uses code 1.
        return 1;
    }

    @Override
    public boolean isAccessToken() {
        // Reads the decoded code, so response must be set by a matching reply first.
        return response.getCode() == 401;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> mapParams = new ArrayMap<>();
        // The header value is token_type, one space, then access_token, both read from SharedCache
        // on each call.
        mapParams.put("Authorization", token_type + " " + access_token);
        return mapParams;
    }

    @Override
    public void parseResponseUnpack(String content, String unpackedRequestId, int page) {
        // Replies for other request ids leave response unchanged.
        if (requestId.equals(unpackedRequestId)) {
            response = new Response();
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            response = gson.fromJson(content, Response.class);
            // Keeps response non-null when Gson returns null for empty content.
            if (null == response) {
                response = new Response();
            }
        }
        // Calls getRequestPack again, so the logged body is re-serialized from the field values at
        // reply time.
        Log.d("NetWork接口", "接口: " + URL + "\n" +
                "请求参数:" + getRequestPack().toString() + "\n" +
                "返回参数" + content.toString());
    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public Object getRequestPack() {
        // Example: title Test, heat 0, categoryId 1, price 10 and the other fields null give a
        // JSON object with heat 0, title Test, categoryId 1 and price 10, and with no cover or
        // desc keys.
        PageParams pageParams = new PageParams();
        pageParams.cover = cover;
        pageParams.desc = desc;
        pageParams.heat = heat;
        pageParams.title = title;
        pageParams.categoryId = categoryId;
        pageParams.price = price;
        // This plain Gson has no adapter factory, unlike the one that decodes replies.
        Gson gson = new Gson();
        return gson.toJson(pageParams);
    }


    public class Response {

        /**
         * code : 202
         * message : xxxx
         * content : xxxx
         */

        private int code;
        /**
         * Decoded into ContentBean, so getContent().getRoomId() gives the room id; getContent() is
         * null if the reply has no content object.
         */
        private ContentBean content;
        private String message;
        private boolean success;

        public Response() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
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

        public class ContentBean {
            /**
             * roomId : xxxx
             */

            private String roomId;

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }
        }
    }

    /**
     * Holds only the six body fields, so response and the inherited request state stay out of the
     * serialized body.
     */
    public class  PageParams{
        public String cover;
        public String desc;
        public int heat;
        public String title;
        public int categoryId;
        public String price;
    }


}
