/*
 * Shows the launch screen, then moves on to FunctionActivity. onCreate builds the login presenter,
 * posts splashhander to run after 500 ms, and sends a background token refresh when the cache says
 * the user is logged in. That refresh uses the stored refresh token. If the request reports a
 * network exception, the login flag is cleared and the same jump to FunctionActivity happens.
 * Whichever path runs first finishes the activity, and the isFinishing check then makes the other
 * one do nothing.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.appframe.okhttpframe.ReqTokenOk;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.presenters.LoginPresenterOk;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;

/**
 * Desc: 广告页面
 */
@ContentViewId(R.layout.activity_advert)//启动页
@ParentActivity("com.draririx.k9app.ui.activities.AdvertActivity")

public class AdvertView extends EspBaseView implements IView {

    /**
     * Posted from onCreate with a 500 ms delay. Unless this activity is already finishing, autoLogin
     * only opens FunctionActivity and finishes this activity.
     */
    class splashhander implements Runnable {
        @Override
        public void run() {
            autoLogin();
        }
    }

    /**
     * Held as OkBasePresenter because requestNewToken calls requestNetworkData on it; the cast in
     * onCreate relies on the presenter built for LoginPresenterOk being of that type.
     */
    private OkBasePresenter mPresenter = null;
    public SharedCache mCacheHelper = null;
    @Override
    public void onCreate(View rootview, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化SharedPreferences
        mCacheHelper = SharedCache.getInstance(getActivity());
        mPresenter = (OkBasePresenter) PresenterManager.applyProtocolPresenter(this, LoginPresenterOk.class);
        Handler splashHandler = new Handler();
        splashHandler.postDelayed(new splashhander(), 500);//参数1 执行线程 参数2 延时时间
        // Runs only after the presenter and cache are set, since requestNewToken reads both.
        requestNewToken();
    }


    //刷新TOKEN
    public void requestNewToken (){
        //判断 登录状态
        if(mCacheHelper.getCacheBoolean("login_status")){
            // Built only when login_status is true; the refresh_token comes from the same cache,
            // so a logged-out user sends no request at all.
            ReqTokenOk reqBindOk = new ReqTokenOk();
            reqBindOk.requestId = "new_token_1000";//自定义
            reqBindOk.urlCode = "1000";//用于解OKhttp URL缓存
            reqBindOk.isBgLoading=true;//设置为后台刷新
            reqBindOk.refresh_token = mCacheHelper.getCacheString("refresh_token");
            reqBindOk.netException=true;
            mPresenter.requestNetworkData(reqBindOk, null);
    }

    }
    @Override
    public void receiveMsgPresenter(Message msg) {
        String command = msg.getData().getString("presenter to ui");//通过Bundle里面的字符串判断类型
        switch(command){
            case  "request_net_exception": //网络请求异常
                //清除登录标识符
                mCacheHelper.cacheBoolean("login_status", false);
                if (getActivity().isFinishing()) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), FunctionActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
        }
    }


    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] protocols) {

    }
    //跳转主界面
    private void autoLogin(){
        if (getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), FunctionActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
