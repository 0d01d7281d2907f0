/*
 * Turns UI messages about following users into network requests. asyncHandlerUIMsg reads a routing
 * key from the message's data bundle, casts msg.obj to the bean that key expects, stamps its
 * urlCode and passes it to the inherited requestNetworkData. responseResultUI and
 * sendSyncMsgPresenter return false and null for every input.
 */
package com.draririx.k9.k9video.presenters;

import android.content.Context;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9.k9video.beans.ReqFollowCancelOk;
import com.draririx.k9.k9video.beans.ReqFollowOk;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class MinePresenter extends OkBasePresenter{
    public MinePresenter(Context context, IView iView) {
        super(context, iView);
        mContext = context;
    }
    private Context mContext;

    @Override
    public boolean responseResultUI(IOkNetPack netPack, String params) {
        return false;
    }

    @Override
    public Object sendSyncMsgPresenter(Message uiMsg) {
        String string = uiMsg.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msgUI) {
        // Bundle.getString gives null when the key is absent, and switching on a null String
        // throws NullPointerException, so every sender must set "ui to presenter"; keys with no
        // case are ignored.
        String key = msgUI.getData().getString("ui to presenter");
        switch (key) {
            case "user_follow_user_1000": {
                //关注别人
                ReqFollowOk reqFollowOk = (ReqFollowOk) msgUI.obj;
                reqFollowOk.urlCode = "1072";
                requestNetworkData(reqFollowOk, null);
            }
            break;
            case "user_follow_cancel_1000": {
                //取消关注
                ReqFollowCancelOk reqFollowCancelOk = (ReqFollowCancelOk) msgUI.obj;
                reqFollowCancelOk.urlCode = "1073";
                // The follow id is appended as-is, so followId 9 gives "followId=9", and a null id
                // gives "followId=null" by string concatenation.
                requestNetworkData(reqFollowCancelOk, "followId=" + reqFollowCancelOk.followId);
            }
            break;
        }

    }
}
