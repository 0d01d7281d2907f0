package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 举报短视频 (5031). POST JSON {reportType, videoId, offenderId, offenderName, content}.
 */
public class ReqShortVideoReport extends OkNetPack {
    public static final String REQUESTID = "report_short_report_1000";

    public String reportType;
    public String videoId;
    public String offenderId;
    public String offenderName;
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        PageParams params = new PageParams();
        params.reportType = reportType;
        params.videoId = videoId;
        params.offenderId = offenderId;
        params.offenderName = offenderName;
        params.content = content;
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        if (requestId.equals(reqid)) {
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
        return response != null && response.getCode() == 401;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class PageParams {
        public String reportType;
        public String videoId;
        public String offenderId;
        public String offenderName;
        public String content;
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;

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
    }
}
