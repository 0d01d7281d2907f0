/*
 * Loads one page of fan or followed-user rows and maps each row into a FansInfoStruct. Four
 * request ids share this class: the user's own fans and follows, and the same two lists for
 * another user. The id that was used decides whether a row's member side or follow side fills the
 * entry's id and name. The body is a JSON paging object built from page and pageSize. When the
 * cached login status is set, an Authorization header is built from the cached token type and
 * access token, and isAccessToken reports a 401 code in the last parsed reply.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqFansFocusOk extends OkNetPack {
    public static final String REQUESTID_USERFANS = "user_userfans_1000";
    public static final String REQUESTID_USERFOCUS = "user_userfocus_1000";
    public static final String REQUESTID_TA_USERFANS = "user_ta_userfans_1000";
    public static final String REQUESTID_TA_USERFOCUS = "user_ta_userfocus_1000";
    public String pageParam;
    /**
     * These values are copied into the body each time getRequestPack runs; they start at page 1
     * with 10 rows.
     */
    public int page = 1;
    public int pageSize = 10;
    public String memberId;
    public String type;
    public String reqcode = "1000";

    public Response response = new Response();

    public class Response {
        public int code;
        public String message;
        public boolean success;
        public Content content;
        public List<FansInfoStruct> mDatas = new ArrayList<>();
    }

    public class Content {
        public int page;
        public int pageSize;
        public boolean first;
        public int contentSize;
        public int total;
        public int totalPage;
        public List<Rows> rows;
    }

    public class Rows {
        public int fansCount;
        public int followCount;
        public String icon;
        public int status;
        public MemberInfo memberInfo;

    }

    public class MemberInfo {
        public String bkName;
        public String dateline;
        public int followId;
        public String followName;
        public int id;
        public long memberId;
        public String memberName;
        public int mutual;
    }

    public class Sorts {
        public String createTime;
    }

    public class PageParams {
        public int page;
        public int pageSize;
        public boolean emptySorts;
        public Sorts sorts;
        public Example example;
    }

    public class Example {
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

        PageParams params1 = new PageParams();
        params1.page = page;
        params1.pageSize = pageSize;
        params1.emptySorts = true;
        // This Sorts declares createTime, but a fresh instance leaves it null, and Gson omits null
        // fields by default, so the body carries "sorts":{}.
        params1.sorts = new Sorts();
        params1.example = new Example();
        final Gson gson = new Gson();

        pageParam = gson.toJson(params1);
        // The serialized JSON is both kept in pageParam and returned as the request body.
        return pageParam;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // Reads the login flag from the shared cache; when it is false, no headers are returned at
        // all.
        boolean mLogin = SharedCache.getInstance(null).getCacheBoolean(
                "login_status");
        if (mLogin) {
            String mTokenType = SharedCache.getInstance(null).getCacheString(
                    "token_type");
            String mToken = SharedCache.getInstance(null).getCacheString(
                    "access_token");
            ArrayMap<String, String> params2 = new ArrayMap<>();
            // The header value is the token type and the token joined by one space, so type
            // "Bearer" and token "abc" give "Bearer abc".
            params2.put("Authorization", mTokenType + " " + mToken);
            return params2;
        } else {
            return null;
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the last parsed reply carried code 401. The initial response has code 0,
        // so this is false before any reply arrives.
        return response.code == 401;
    }

    @Override
    public void parseResponseUnpack(String requestJson, String requestId, int responseTag) {

        try {
            if (this.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(requestJson, Response.class);
                response.mDatas = new ArrayList<>();
                // A null content or rows list, or a row without memberInfo, throws and ends the
                // mapping at that row through the catch below.
                for (Rows item : response.content.rows) {
                    FansInfoStruct struct = new FansInfoStruct();
                    struct.fansNum = String.valueOf(item.fansCount);
                    struct.focusNum = String.valueOf(item.followCount);
                    struct.affinityType = String.valueOf(item.status);
                    // An icon path without "http" gets the base URL prepended; a null icon is
                    // passed through as null.
                    if (item.icon != null && !item.icon.contains("http")) {
                        struct.ivUrl = ConfigFile.getInstance().getURL() + item.icon;
                    } else {
                        struct.ivUrl = item.icon;
                    }
                    // Maps the request id to a number from 0 to 3 for the next switch. An unknown
                    // id leaves -1, and the entry is then added with no member id or name.
                    int cheose = -1;
                    switch (requestId) {
                        case REQUESTID_USERFANS:
                            cheose = 0;
                            break;
                        case REQUESTID_USERFOCUS:
                            cheose = 1;
                            break;
                        case REQUESTID_TA_USERFANS:
                            cheose = 2;
                            break;
                        case REQUESTID_TA_USERFOCUS:
                            cheose = 3;
                            break;
                        default:
                            break;
                    }
                    // Fan lists (0 and 2) take memberId and memberName, and follow lists (1 and 3)
                    // take followId and followName. memberId is a long and followId an int, and
                    // both are turned into strings.
                    switch (cheose) {
                        case 0:
                            struct.memberId = String.valueOf(item.memberInfo.memberId);
                            struct.name = item.memberInfo.memberName;
                            break;
                        case 1:
                            struct.memberId = String.valueOf(item.memberInfo.followId);
                            struct.name = item.memberInfo.followName;
                            break;
                        case 2:
                            struct.memberId = String.valueOf(item.memberInfo.memberId);
                            struct.name = item.memberInfo.memberName;
                            break;
                        case 3:
                            struct.memberId = String.valueOf(item.memberInfo.followId);
                            struct.name = item.memberInfo.followName;
                            break;
                        default:
                            break;
                    }
                    response.mDatas.add(struct);
                }
            }
        } catch (Exception e) {
            // A failure is only printed, so mDatas may hold only the rows mapped before the error.
            e.printStackTrace();
        }
    }
}
