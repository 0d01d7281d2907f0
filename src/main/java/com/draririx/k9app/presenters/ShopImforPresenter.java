/*
 * Presenter that sends no requests. Every tag reaching asyncHandlerUIMsg hits the empty default
 * case. The sync path returns null and responseResultUI returns false.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 商店中的商品
 */
public class ShopImforPresenter extends OkBasePresenter {
    private Context mContext;

    public ShopImforPresenter(Context context, IView iView) {
        super(context, iView);
        this.mContext = context;
    }

    @Override
    public Object sendSyncMsgPresenter(Message vMessageUI) {
        Bundle msgBundle = vMessageUI.getData();
        msgBundle.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message vMessageUI) {

        Bundle msgBundle = vMessageUI.getData();
        // The tag must still be non-null: switching on a null String throws NullPointerException,
        // even though only a default case exists.
        String uiTag = msgBundle.getString("ui to presenter");

        // 暂无处理的消息
        switch (uiTag) {
            default:
                break;
        }
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean responseResultUI(IOkNetPack vNetPack, String response) {

        return false;
    }


}
