/*
 * Fetches the list of live categories with an authenticated GET and stores the parsed reply.
 * Unlike the beans whose content is a single object, Response.content here is a JSON array read
 * into a List of ContentBean. parseResponseUnpack accepts only replies carrying this bean's
 * request id and falls back to an empty Response when the reply parses to null. isAccessToken
 * checks the body code for 401.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * @类名:知识付费-直播分类 (6020, GET).
 */
public class OpenRoomTypeBean extends OkNetPack {
    /**
     * An empty Response until a reply is parsed, so getContent returns null before then.
     */
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Method code 0, used by every GET bean here.
        return 0;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Cached token_type and access_token joined by one space form the Authorization value.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // GET carries no body.
        return "";
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply for another request id leaves response unchanged.
        if (requestId.equals(reqid)) {
            // Each reply gets a new Gson with NullStringToEmptyAdapterFactory registered.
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
        // Looks at the code in the parsed body, not the HTTP status argument.
        return response != null && response.getCode() == 401;
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;
        /**
         * Declared as a list, so the content key must be a JSON array for Gson to read it; it is
         * null when the key is missing.
         */
        private List<ContentBean> content;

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

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One category: a numeric id, which reads as 0 when missing, plus a name and an icon
         * string.
         */
        public static class ContentBean {
            private int id;
            private String name;
            private String icon;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
