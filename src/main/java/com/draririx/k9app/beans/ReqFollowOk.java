/*
 * Sends a follow-user request whose JSON body is built from params (bkName and followId) and reads
 * the resulting follow record back into response.content. An Authorization header is added only
 * when the cache shows a logged-in state. A reply code of 401 makes isAccessToken return true.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * Description:关注用户
 */
public class ReqFollowOk extends OkNetPack {
    public static final String REQUESTID = "user_follow_user_1000";
    public Response response = new Response();
    /**
     * Fill params before the request is built; Gson leaves null fields out of the body by default.
     */
    public ReqParams params = new ReqParams();

    public class Response {
        public int code;
        public String message;
        public boolean success;
        public Content content;

    }

    public class Content {
        public String bkName;
        public String dateline;
        public int followId;
        public String followName;
        public int id;
        public int memberId;
        public String memberName;
        public int mutual;

    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        // Example: bkName null and followId "42" serialize as {"followId":"42"}.
        return new Gson().toJson(params);
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // When the cached login flag is false, no headers are sent.
        boolean mLogin = SharedCache.getInstance(null).getCacheBoolean("login_status");
        if (mLogin) {
            String mTokenType = SharedCache.getInstance(null).getCacheString("token_type");
            String mToken = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> params2 = new ArrayMap<>();
            params2.put("Authorization", mTokenType + " " + mToken);
            return params2;
        } else {
            return null;
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {
        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                // On a JSON error the previous response stays, so content may still hold an
                // earlier follow record or null.
                response = gson.fromJson(requestJson, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * followId is sent as a string here, while the reply's Content carries followId as an int.
     */
    public class ReqParams{
        public String bkName;
        public String followId;
    }
}
