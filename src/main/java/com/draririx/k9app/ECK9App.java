/*
 * Application subclass for process-wide startup that keeps a static handle to itself. Android
 * calls attachBaseContext before onCreate. onCreate then stores the instance and sets up toasts,
 * the status bar height, the Umeng helper and the messaging client, registering three custom
 * message types after that client's init.
 */
package com.draririx.k9app;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.draririx.k9app.appframe.FrameApplication;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.utils.CustomMessage;
import com.draririx.k9app.utils.LiveMicMessage;
import com.draririx.k9app.utils.LiveUserJoinMessage;
import com.draririx.k9app.utils.MyToast;
import com.draririx.k9app.utils.UmengHelper;
import com.ryan.baselib.util.AppUtils;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

public class ECK9App extends FrameApplication {
    /**
     * Set in onCreate, so getApplication returns null if called before the application is created.
     */
    private static ECK9App mApplication;
    public static int mStatusBarHeight;
    public static ECK9App getApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this);
        AppUtils.setBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;

        MyToast.init(mApplication);

        // 获取状态栏高度
        getStateBar();

        //umeng sdk 初始化
        UmengHelper.getInstance().init(ConfigFile.getInstance().getmUmengPush());

        //初始化融云
        RongIMClient.init(this.getApplicationContext(), "YOUR_RONG_APP_KEY");
        // A missing annotation is only printed, and startup continues. Any registrations after the
        // failing one are skipped.
        try {
            RongIMClient.registerMessageType(CustomMessage.class);
            RongIMClient.registerMessageType(LiveMicMessage.class);
            RongIMClient.registerMessageType(LiveUserJoinMessage.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getStateBar(){
        // Static and computed once per process, with 0 meaning not yet set. Example: density 2.75
        // gives ceil(23 × 2.75) = ceil(63.25) = 64 pixels.
        if(mStatusBarHeight == 0){
            float density = this.getResources().getDisplayMetrics().density;
            mStatusBarHeight = (int)Math.ceil(23 *density);
        }
    }
}
