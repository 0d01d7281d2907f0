/*
 * Fetches one training event's details and holds the parsed reply. The body carries no fields. The
 * Authorization header is added only while the login flag in SharedCache is set.
 * parseResponseUnpack replaces response for a matching id, and its content is a single event
 * object rather than a page of rows. isAccessToken reports a 401 code from that reply.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 训练赛详情 (6006, GET, suffix = the bare id). competitionStatus 0 running, 1 open, 2 ended.
 */
public class ReqEventDetailsOk extends OkNetPack {
    /**
     * Key for this request; parseResponseUnpack matches the inherited requestId against the
     * reply's id, not this constant.
     */
    public static final String REQUESTID = "event_details_1000";

    public String id;
    /**
     * Non-null before any reply, so callers can read it early; getContent returns null until a
     * reply is parsed.
     */
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        // Method code 0, where the list requests here return 1 and the booking toggle returns 2.
        return 0;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Sent only while logged in; a visitor's request goes out without it.
        if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
            String token_type = SharedCache.getInstance(null).getCacheString("token_type");
            String access_token = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<>();
            // The value is the token type, a space, then the token, e.g. "Bearer" and "abc" give
            // "Bearer abc".
            map.put("Authorization", token_type + " " + access_token);
            return map;
        }
        return null;
    }

    @Override
    public Object getRequestPack() {
        // No body fields are built for this request.
        return "";
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // A reply tagged with another id leaves the current response as it is.
        if (requestId.equals(reqid)) {
            // The Gson is rebuilt on each parse with the adapter factory registered; malformed
            // JSON throws here before response is reassigned.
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
        // True only when the last parsed reply carried code 401.
        return response != null && response.getCode() == 401;
    }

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
    }

    /**
     * The event itself: id and competitionStatus are ints, and the dates, location, poster and
     * detail are kept as the strings the reply sends.
     */
    public static class ContentBean {
        private int id;
        private String name;
        private String poster;
        private String startDate;
        private String endDate;
        private String location;
        private int competitionStatus;
        private String detail;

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

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getCompetitionStatus() {
            return competitionStatus;
        }

        public void setCompetitionStatus(int competitionStatus) {
            this.competitionStatus = competitionStatus;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
