/*
 * Gives OkNetPack subclasses a token-expiry flag that a four-argument parseResponseUnpack sets
 * from the reply's JSON code.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

public abstract class OkBaseNetPack extends OkNetPack {

    /**
     * Starts false and keeps its last value until a later parse with needParse true succeeds.
     */
    private boolean isAccessToken = false;
    @Override
    public boolean isAccessToken() {
        return isAccessToken;
    }

    public void parseResponseUnpack(String result, String reqid, int statusCode, boolean needParse) {
        JSONObjectSub jsonObject;
        try {
            if (result == null){
                return;
            }

            if (needParse) {
                jsonObject = new JSONObjectSub(result);
                // For example, {"code":401} sets the flag true and {"code":200} sets it false. A
                // null result, needParse false or a thrown parse exception leaves it unchanged.
                if (jsonObject.optInt("code") == 401){
                    // token 已过期
                    isAccessToken = true;
                }else {
                    isAccessToken = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
