/*
 * Builds the form parameters for a login request and reads the login result out of the server's
 * JSON reply. The caller sets the public fields, then getRequestPack returns a map of ten string
 * pairs. After the reply arrives, parseResponseUnpack fills response, but only when the request
 * ids match.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

public class ReqAuthLoginOk extends OkNetPack {

    public static final String REQUESTID = "auth_1000";

    /**
     * Preset to "1002" and sent as the reqcode parameter; it is a separate value from the static
     * REQUESTID.
     */
    public String reqcode = "1002";
    public String appId;
    public String thirdType;
    public String thirdUserId;
    public String reqversion;
    public String authCode;
    public String avatar;
    public String province;
    public String nickName;
    public String sex;

    public responseResult response;

    @Override
    public Object getRequestPack() {
        // Every field is put even when null, so unset fields are still sent as keys with null
        // values.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("reqcode", reqcode);
        params.put("appId", appId);
        params.put("thirdType", thirdType);
        params.put("thirdUserId", thirdUserId);
        params.put("reqversion", reqversion);
        params.put("authCode", authCode);
        params.put("avatar", avatar);
        params.put("province", province);
        params.put("nickName", nickName);
        params.put("sex", sex);

        return params;

    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            // A reply for any other request id is ignored, and response keeps its previous value.
            if (requestId.equals(requestID)) {
                // response is replaced before the JSON is read, so a reply that fails to parse
                // leaves a new result with every field null rather than the old one.
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub( data);
                response.resCode = json.optString("rescode");
                response.resMsg =json.optString("resmsg");
                response.resStatus = json.optString("resstatus");
                // Reply keys differ from the field names: restoken goes into token and resuserid
                // into userId.
                response.token = json.optString("restoken");
                response.userId = json.optString("resuserid");
                response.userNick = json.optString("usernick");
                response.thirdPartyInfoId = json.optString("thirdPartyInfoId");
                response.resmobile=json.optString("resmobile");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class responseResult {
        public String resCode;
        public String resMsg;
        public String resStatus;
        public String token;
        public String userId;
        public String userNick;
        public String resmobile;
        public String thirdPartyInfoId;//第三方登陆id
    }
}
