/*
 * Lazily created singleton that holds push settings: init stores the configuration string, with
 * null turned into "", and setUserAlias copies the cached "user_id" into mAlias. Both values are
 * kept only in this object.
 */
package com.draririx.k9app.utils;

import com.draririx.k9app.ECK9App;
import com.draririx.k9app.appframe.cachedata.SharedCache;

/**
 * 友盟推送：init 记下推送配置（request_url.umeng_push），登录后 setUserAlias 以当前用户 id 为别名。
 * 推送 SDK 未接入，别名只保存在本地。
 */
public class UmengHelper {
    private static UmengHelper mInstance;
    private String mPushConfig = "";
    private String mAlias = null;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized UmengHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UmengHelper();
        }
        return mInstance;
    }

    private UmengHelper() {
    }

    public void init(String pushConfig) {
        mPushConfig = pushConfig == null ? "" : pushConfig;
    }

    public void setUserAlias() {
        if (ECK9App.getApplication() != null) {
            // Nothing changes when the application object is not yet available; the alias keeps
            // its earlier value, null at first.
            mAlias = SharedCache.getInstance(ECK9App.getApplication()).getCacheString("user_id");
        }
    }

}
