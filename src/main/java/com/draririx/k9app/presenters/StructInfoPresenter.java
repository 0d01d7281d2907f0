/*
 * Receives UI messages through the OkBasePresenter callbacks and, for asynchronous ones, picks a
 * private handler by the string stored under the "ui to presenter" key, casting the message obj to
 * that action's request bean.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqAdminOk;
import com.draririx.k9app.beans.ReqBannerOk;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 组织结构相关逻辑和数据
 */
public class StructInfoPresenter extends OkBasePresenter {
    private Context mContext;

    public StructInfoPresenter(Context context, IView uiView) {
        super(context, uiView);
        mContext = context;
    }

    @Override
    public Object sendSyncMsgPresenter(Message inMessage) {
        // Reads the action string and discards it, so every synchronous message returns null.
        inMessage.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message inMessage) {
        // A missing key makes getString return null, and switching on a null String throws
        // NullPointerException; an unknown key falls to default and does nothing.
        switch (inMessage.getData().getString("ui to presenter")) {
            case "struct_1000":
                reqAdminStruct((ReqAdminOk) inMessage.obj);
                break;
            case "banner_1012":
                getBanner((ReqBannerOk) inMessage.obj);
                break;
            default:
                break;
        }
    }

    private void getBanner(ReqBannerOk inData) {
    }

    private void reqAdminStruct(ReqAdminOk inData) {
    }

    @Override
    public boolean responseResultUI(IOkNetPack ok, String path) {
        return false;
    }
}
