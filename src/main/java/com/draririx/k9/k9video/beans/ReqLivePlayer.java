/*
 * Request pack for the play addresses of a live replay. It sends an empty body, adds an
 * Authorization header built from two cached token strings, and parses the JSON reply into
 * mResStruct. The overrides describe the call, and parseResponseUnpack takes in its reply.
 * mResStruct is replaced by a new object on every matching reply. The reply wraps success, code
 * and message around content, whose playInfoList holds entries that each carry a playUrl.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 直播回放播放地址 (6027, GET ?id=). The player reads playInfoList[1].
 */
public class ReqLivePlayer extends OkBaseNetPack {
    /**
     * Id string for this request kind; it differs from the id of every other pack in this package.
     */
    public static final String REQUESTID = "add_live_player_1000";

    public String mId;
    /**
     * Starts as an empty ResStruct, so readers get a non-null object before any reply; its content
     * is null until a reply fills it.
     */
    public ResStruct mResStruct = new ResStruct();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Returns 0, as the detail and related-video packs do; the list and search packs, which
        // send a JSON body, return 1.
        return 0;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Both cached strings are read again on each call, so the next request picks up a
        // refreshed token.
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        // The two strings are joined with one space: token_type Bearer and access_token abc123
        // give Bearer abc123.
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // No request body: an empty string is returned, not a JSON object.
        return "";
    }

    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        // The base class handling runs first, with true as its extra argument, before this pack's
        // own parse.
        super.parseResponseUnpack(body, requestId, state, true);
        try {
            // Only a reply whose requestId equals this pack's inherited requestId is parsed; any
            // other reply leaves mResStruct as it was.
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                mResStruct = gson.fromJson(body, ResStruct.class);
                // Gson returns null for an empty body; the fallback keeps mResStruct non-null,
                // with success false, code 0 and content null.
                if (null == mResStruct) {
                    mResStruct = new ResStruct();
                }
            }
        } catch (Exception e) {
            // Any parse exception, such as malformed JSON, is printed and swallowed, so mResStruct
            // keeps the object it held before.
            e.printStackTrace();
        }
    }

    /**
     * Gson fills these private fields by matching JSON keys to field names, so renaming a field
     * stops that key from being read. Absent keys leave booleans false, ints 0 and objects null.
     */
    public static class ResStruct {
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

        public static class ContentBean {
            /**
             * Null when the reply has no playInfoList, so reading index 1 needs a non-null list
             * with at least two entries.
             */
            private List<PlayInfoListBean> playInfoList;

            public List<PlayInfoListBean> getPlayInfoList() {
                return playInfoList;
            }

            public void setPlayInfoList(List<PlayInfoListBean> playInfoList) {
                this.playInfoList = playInfoList;
            }

            public static class PlayInfoListBean {
                private String playUrl;

                public String getPlayUrl() {
                    return playUrl;
                }

                public void setPlayUrl(String playUrl) {
                    this.playUrl = playUrl;
                }
            }
        }
    }
}
