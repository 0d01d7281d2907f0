// Stand-in for the Umeng analytics SDK (a service that can't be had here): events are only
// written to the log; nothing is recorded remotely.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
