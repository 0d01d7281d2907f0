/*
 * Turns tagged UI messages for a notification count, notification settings and notification tabs
 * into network requests. asyncHandlerUIMsg reads the tag under "ui to presenter", casts
 * Message.obj to the matching bean, sets urlCode and netException, and calls the inherited
 * requestNetworkData. All five setting tags use urlCode 1056 and all four tab tags use 1065. Each
 * of these sends "messageType=" plus the bean's messageType, so within a group the tag only
 * selects the bean class. The other two overrides do no work.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.beans.ReqNotifySetOk;
import com.draririx.k9app.beans.ReqNotifyTabOk;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 消息模块
 *
 */

public class NotifyPresenter extends OkBasePresenter {

    private Context mContext;
    public static String KEY;

    /**
     * Passes both arguments to OkBasePresenter and also keeps the Context in mContext.
     */
    public NotifyPresenter(Context context, IView iView) {
        super(context, iView);
        mContext = context;
    }

    /**
     * Reads the tag but ignores it and always returns null.
     */
    @Override
    public Object sendSyncMsgPresenter(Message vMessageUI) {
        Bundle msgBundle = vMessageUI.getData();
        msgBundle.getString("ui to presenter");
        return null;
    }

    /**
     * A null tag throws NullPointerException at the String switch, and an unknown tag sends
     * nothing. Every case here sets netException to true, and Message.obj must be the bean class
     * the case casts to.
     */
    @Override
    public void asyncHandlerUIMsg(Message vMessageUI) {
        Bundle msgBundle = vMessageUI.getData();
        String uiTag = msgBundle.getString("ui to presenter");

        switch (uiTag) {
            // 消息
            case "notify_num_1000":
                ReqNotifyOk reqNotifyOk = (ReqNotifyOk) vMessageUI.obj;
                reqNotifyOk.urlCode = "1055";
                reqNotifyOk.netException = true;
                // The count request carries no argument string, under its own urlCode 1055.
                requestNetworkData(reqNotifyOk, null);
                break;

            case "notify_setpraise_1000":
                ReqNotifySetOk reqNotifySetOk = (ReqNotifySetOk) vMessageUI.obj;
                reqNotifySetOk.urlCode = "1056";
                reqNotifySetOk.netException = true;
                // Identical to MinePresenter's notify_setpraise_1000 case. With a messageType of 2
                // the argument is "messageType=2".
                requestNetworkData(reqNotifySetOk, "messageType=" + reqNotifySetOk.messageType);
                break;

            case "notify_setcomment_1000":
                ReqNotifySetOk reqSetComment = (ReqNotifySetOk) vMessageUI.obj;
                reqSetComment.urlCode = "1056";
                reqSetComment.netException = true;
                // Each setting case differs from the others only in its tag. The message type that
                // tells them apart comes from the bean.
                requestNetworkData(reqSetComment, "messageType=" + reqSetComment.messageType);
                break;

            case "notify_setfans_1000":
                ReqNotifySetOk reqSetFans = (ReqNotifySetOk) vMessageUI.obj;
                reqSetFans.urlCode = "1056";
                reqSetFans.netException = true;
                requestNetworkData(reqSetFans, "messageType=" + reqSetFans.messageType);
                break;

            case "notify_setsys_1000":
                ReqNotifySetOk reqSetSys = (ReqNotifySetOk) vMessageUI.obj;
                reqSetSys.urlCode = "1056";
                reqSetSys.netException = true;
                requestNetworkData(reqSetSys, "messageType=" + reqSetSys.messageType);
                break;

            case "notify_setsys_parise_1000":
                ReqNotifySetOk reqSetParise = (ReqNotifySetOk) vMessageUI.obj;
                reqSetParise.urlCode = "1056";
                reqSetParise.netException = true;
                requestNetworkData(reqSetParise, "messageType=" + reqSetParise.messageType);
                break;

            case "notify_tabpraise_1000":
                ReqNotifyTabOk reqNotifyTabPraise = (ReqNotifyTabOk) vMessageUI.obj;
                reqNotifyTabPraise.urlCode = "1065";
                reqNotifyTabPraise.netException = true;
                // The tab cases mirror the setting cases but use urlCode 1065 and ReqNotifyTabOk
                // beans.
                requestNetworkData(reqNotifyTabPraise, "messageType=" + reqNotifyTabPraise.messageType);
                break;

            case "notify_tabnewfans_1000":
                ReqNotifyTabOk reqNotifyTabNewfans = (ReqNotifyTabOk) vMessageUI.obj;
                reqNotifyTabNewfans.urlCode = "1065";
                reqNotifyTabNewfans.netException = true;
                requestNetworkData(reqNotifyTabNewfans, "messageType=" + reqNotifyTabNewfans.messageType);
                break;

            case "notify_tabcomment_1000":
                ReqNotifyTabOk reqNotifyTabComment = (ReqNotifyTabOk) vMessageUI.obj;
                reqNotifyTabComment.urlCode = "1065";
                reqNotifyTabComment.netException = true;
                requestNetworkData(reqNotifyTabComment, "messageType=" + reqNotifyTabComment.messageType);
                break;

            case "notify_tabsystem_1000":
                ReqNotifyTabOk reqNotifyTabSys = (ReqNotifyTabOk) vMessageUI.obj;
                reqNotifyTabSys.urlCode = "1065";
                reqNotifyTabSys.netException = true;
                requestNetworkData(reqNotifyTabSys, "messageType=" + reqNotifyTabSys.messageType);
                break;
        }
    }

    /**
     * Always returns false; responses are not handled here.
     */
    @Override
    public boolean responseResultUI(IOkNetPack vNetPack, String response) {
        return false;
    }


}
