// Stand-in for the Alipay SDK (a service that can't be had here): sign-in is never authorised;
// authV2 answers resultStatus "4000" (failed) in the map shape the callers parse.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return failed("Alipay sign-in is not available here");
    }

    static Map<String, String> failed(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
