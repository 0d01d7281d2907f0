/*
 * Base for request packs that record whether the last checked reply carried code 401, exposed
 * through isAccessToken. Subclasses call parseResponseUnpack with isCheck true before their own
 * parsing. A null body or isCheck false leaves the flag unchanged, and a parse failure prints its
 * trace and also keeps the old flag.
 */
package com.draririx.k9.k9video.beans;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

public abstract class OkBaseNetPack extends OkNetPack {
    private boolean isAccessToken = false;

    @Override
    public boolean isAccessToken() {
        return isAccessToken;
    }

    public void parseResponseUnpack(String strRes, String requestId, int HttpCode, boolean isCheck) {
        if (strRes == null || !isCheck) return;

        try {
            JSONObjectSub mJsonObjectSub = new JSONObjectSub(strRes);
            int errCode = mJsonObjectSub.optInt("code");
            if (errCode == 401) {
                isAccessToken = true;
            } else {
                isAccessToken = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
