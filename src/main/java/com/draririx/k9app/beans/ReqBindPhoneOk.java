/*
 * Posts a mobile number, an SMS code, a model value and a third-party id as name/value pairs, then
 * reads six string fields from the JSON reply. parseResponseUnpack copies these into response only
 * when the request ids match.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ReqBindPhoneOk extends OkNetPack {

    public static final String REQUESTID = "phone_1000";

    /**
     * Sent as the reqcode pair; it is a separate value from the static REQUESTID.
     */
    public String reqcode="1003";

    public String appId;
    public String resmobile;
    public String reqmodel;
    public String thirdPartyInfoId;
    public String vertifyCode;//短信验证码

    public responseResult response;

    @Override
    public Object getRequestPack() {

        // A list keeps the pairs in insertion order and accepts null values, so unset fields are
        // still sent.
        ArrayList<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("reqcode", reqcode));

        params.add(new BasicNameValuePair("appId", appId));

        params.add(new BasicNameValuePair("resmobile", resmobile));

        params.add(new BasicNameValuePair("reqmodel", reqmodel));

        params.add(new BasicNameValuePair("thirdPartyInfoId", thirdPartyInfoId));

        params.add(new BasicNameValuePair("vertifyCode", vertifyCode));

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
            if (requestId.equals(requestID)) {
                // Created before parsing, so a reply that fails to parse leaves a new result with
                // null fields.
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub( data);

                response.rescode=json.optString("rescode");
                // The key is spelled resresultt, the same as the field; if one changes, the other
                // must change with it.
                response.resresultt=json.optString("resresultt");
                response.resmsg=json.optString("resmsg");
                response.restoken=json.optString("restoken");
                response.resmobile=json.optString("resmobile");
                response.usernick=json.optString("usernick");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class responseResult {
        public String rescode;
        public String resresultt;
        public String resmsg;
        public String restoken;
        public String resmobile;
        public String usernick;

    }
}
