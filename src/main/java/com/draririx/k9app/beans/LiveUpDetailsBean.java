/*
 * Builds one authenticated GET request for a member's details and holds the parsed reply. The
 * OkNetPack overrides supply the JSON content type, method code 0, an Authorization header built
 * from cached token fields and an empty body. parseResponseUnpack takes the raw reply, parses it
 * only when the reply's request id matches this bean's, and replaces response with the result.
 * Because response starts as an empty Response and parsing falls back to one, callers can read it
 * at any point without a null check. isAccessToken then reports whether the parsed body carried
 * code 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @类名:知识付费-主播详情 (6026, GET ?id=<memberId>).
 */
public class LiveUpDetailsBean extends OkNetPack {
    public String id;
    /**
     * Starts as an empty Response (success false, code 0, message and content null), so callers
     * can read it before any reply arrives.
     */
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // 0 is the method code that every GET bean here returns; the paged list beans, which post
        // a JSON body, return 1.
        return 0;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Both parts are read from the shared cache each time headers are built, so a token
        // updated in the cache is used by the next request without rebuilding the bean; token_type
        // T and access_token A give the value "T A".
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // A GET sends no body, so the pack is the empty string.
        return "";
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply tagged with another request id is ignored, and the current response stays as it
        // was.
        if (requestId.equals(reqid)) {
            // A fresh Gson is built for each reply with the project's
            // NullStringToEmptyAdapterFactory registered, so the adapters it supplies take part in
            // reading every field of Response.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            response = gson.fromJson(result, Response.class);
            // Gson gives null for an empty reply.
            if (null == response) {
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // Checks the code field inside the JSON body, not the HTTP statusCode passed to
        // parseResponseUnpack; parsing never leaves response null, so the null guard only matters
        // if response is assigned elsewhere.
        return response != null && response.getCode() == 401;
    }

    /**
     * Gson fills these private fields by name from the reply's success, code, message and content
     * keys; it does not go through the setters.
     */
    public static class Response {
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

        /**
         * Member profile block; follow, isMike and views are ints, so a missing key reads as 0
         * rather than null.
         */
        public static class ContentBean {
            private String nickName;
            private String gender;
            private int follow;
            private String memberIcon;
            private int isMike;
            private int views;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public String getMemberIcon() {
                return memberIcon;
            }

            public void setMemberIcon(String memberIcon) {
                this.memberIcon = memberIcon;
            }

            public int getIsMike() {
                return isMike;
            }

            public void setIsMike(int isMike) {
                this.isMike = isMike;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }
    }
}
