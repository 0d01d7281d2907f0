/*
 * Sends a withdrawal form as a JSON body: six public string fields are copied into PageParams by
 * getRequestPack and serialized with Gson. The Authorization header is built from the cached token
 * type and access token on every call, with no login check. A reply tagged with the matching
 * requestId is parsed into Response, whose content holds a list of strings. isAccessToken reads
 * response's code, so a matching parse must come first.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqWithdrawBean extends OkNetPack {
    public static final String REQUESTWITHDRAWID = "user_withdraw_bean";

    /**
     * Private fields are still written to JSON because Gson reads fields by reflection, so these
     * six names become the body's keys.
     */
    public class PageParams {

        private String bankCard;
        private String bankName;
        private String branchName;
        private String idCard;
        private String money;
        private String name;

    }
    public class Response {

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

        public class ContentBean {
            private List<String> list;

            public List<String> getList() {
                return list;
            }

            public void setList(List<String> list) {
                this.list = list;
            }
        }
    }

    public Response response;
     public String name ;
     public String bankName;
     public String money;
     public String idCard;
     public String branchName;
     public String bankCard;

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Each field is copied as a string, so money reaches the body exactly as the caller
        // formatted it, e.g. "100.00" stays "100.00".
        PageParams params = new PageParams();
        params.bankCard = bankCard;
        params.bankName = bankName;
        params.branchName = branchName;
        params.idCard = idCard;
        params.money = money ;
        params.name = name;

        String json = gson.toJson(params);
        return json;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // No login_status check here: the header is built from whatever the cache returns for the
        // two keys.
        String tokenType = SharedCache.getInstance(null).getCacheString("token_type");
        String accessToken = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> httpHeaderMap = new ArrayMap<>();
        httpHeaderMap.put("Authorization", tokenType + " " + accessToken);
        return httpHeaderMap;
    }

    @Override
    public boolean isAccessToken() {
        return response.getCode() == 401;
    }

    @Override
    public void parseResponseUnpack(String s, String s1, int i) {
        // The reply text is logged after this block for every call, including replies whose id
        // does not match requestId.
        try {
            if (requestId.equals(s1)) {
                response = new Gson().fromJson(s, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // request parameters carry bank card and ID card numbers, so they are not logged
        Log.d("NetWork接口", "接口: " + URL + "\n返回参数" + s.toString());
    }
    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
