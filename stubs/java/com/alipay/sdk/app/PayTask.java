// Stand-in for the Alipay SDK (a service that can't be had here): nothing is ever paid; payV2
// answers resultStatus "4000" (failed) in the map shape the callers parse.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return AuthTask.failed("Alipay payment is not available here");
    }
}
