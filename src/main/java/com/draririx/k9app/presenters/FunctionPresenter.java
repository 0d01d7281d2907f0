/*
 * Turns UI request messages into network calls. asyncHandlerUIMsg reads a string code stored under
 * the Bundle key "ui to presenter" and casts msg.obj to the bean type that code expects. It then
 * fills in urlCode and, in most cases, netException, and hands the bean to the inherited
 * requestNetworkData with either a "name=value" query suffix or null. sendSyncMsgPresenter and
 * responseResultUI do no work here, so this class sends nothing back to the UI.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqBannerOk;
import com.draririx.k9app.beans.ReqBannerOk2;
import com.draririx.k9app.beans.ReqEncInfoTypeOk;
import com.draririx.k9app.beans.ReqEncyclInformOk;
import com.draririx.k9app.beans.ReqEncyclInformOk2;
import com.draririx.k9app.beans.ReqFirstSearchOk;
import com.draririx.k9app.beans.ReqHotPostOk;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.beans.ReqNotifySetOk;
import com.draririx.k9app.beans.ReqSearchOk;
import com.draririx.k9app.beans.ReqVideoFirstOk;
import com.draririx.k9app.beans.ReqWeiXinPayBean;
import com.draririx.netokhttp.IOkNetPack;

public class FunctionPresenter extends OkBasePresenter {

    private Context mContext;

    public FunctionPresenter(Context context, IView view) {
        super(context, view);
        this.mContext = context;
    }

    /**
     * Reads the UI code but returns null for every message, so synchronous callers get no result.
     */
    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String mUICodeID = bundle.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bundle = msg.getData();
        String mUICodeID = bundle.getString("ui to presenter");

        // A switch on a String throws NullPointerException when the Bundle lacks the key, and a
        // code that matches no case is dropped without a request. Each case also assumes msg.obj
        // is the bean it casts to; any other type throws ClassCastException.
        switch (mUICodeID) {
            case "banner_1012":
                ReqBannerOk req1012 = (ReqBannerOk) msg.obj;
                req1012.urlCode = "1012";
                req1012.netException = true;
                // This query is a fixed constant; no bean field is read into it.
                requestNetworkData(req1012, "agent=1&carousel=1&location=0");
                break;
            case "banner1012_2":
                ReqBannerOk2 req1012_2 = (ReqBannerOk2) msg.obj;
                req1012_2.urlCode = "1012_2";
                req1012_2.netException = true;
                requestNetworkData(req1012_2, null);
                break;
            // encycl_1000 and info_1000 run identical code and never set urlCode, so the bean
            // keeps whatever urlCode the caller gave it. Classification 3, for example, yields
            // "classification=3".
            case "encycl_1000":
                ReqEncyclInformOk req1000 = (ReqEncyclInformOk) msg.obj;
                req1000.netException = true;
                requestNetworkData(req1000, "classification=" + req1000.classification);
                break;
            case "info_1000":
                ReqEncyclInformOk req1000_2 = (ReqEncyclInformOk) msg.obj;
                req1000_2.netException = true;
                requestNetworkData(req1000_2, "classification=" + req1000_2.classification);
                break;

            // Same pattern with the ReqEncyclInformOk2 bean type, again leaving urlCode as the
            // caller set it.
            case "new_info_1000":
                ReqEncyclInformOk2 req1000_3 = (ReqEncyclInformOk2) msg.obj;
                req1000_3.netException = true;
                requestNetworkData(req1000_3, "classification=" + req1000_3.classification);
                break;
            // encycl_type_1000 and info_type_1000 both set urlCode "1052"; they differ only in the
            // classification the caller put in the bean.
            case "encycl_type_1000":
                ReqEncInfoTypeOk req1052 = (ReqEncInfoTypeOk) msg.obj;
                req1052.urlCode = "1052";
                req1052.netException = true;
                requestNetworkData(req1052, "classification=" + req1052.classification);
                break;
            case "info_type_1000":
                ReqEncInfoTypeOk req1053 = (ReqEncInfoTypeOk) msg.obj;
                req1053.urlCode = "1052";
                req1053.netException = true;
                requestNetworkData(req1053, "classification=" + req1053.classification);
                break;
            // Queries by categoryId rather than classification and, unlike the cases above, leaves
            // netException untouched.
            case "info_ency_type_1000":
                ReqEncyclInformOk req1054 = (ReqEncyclInformOk) msg.obj;
                req1054.urlCode = "1054";
                requestNetworkData(req1054, "categoryId=" + req1054.categoryId);
                break;
            // Also leaves netException untouched and passes no query suffix.
            case "hotpost_1000":
                ReqHotPostOk req1051 = (ReqHotPostOk) msg.obj;
                req1051.urlCode = "1051";
                requestNetworkData(req1051, null);
                break;
            case "notify_num_1000":
                ReqNotifyOk req1055 = (ReqNotifyOk) msg.obj;
                req1055.urlCode = "1055";
                req1055.netException = true;
                requestNetworkData(req1055, null);
                break;
            // The four notify_set codes share urlCode "1056" and the ReqNotifySetOk type. Only
            // messageType separates them; messageType 2, for example, yields "messageType=2".
            case "notify_setpraise_1000":
                ReqNotifySetOk req1056 = (ReqNotifySetOk) msg.obj;
                req1056.urlCode = "1056";
                req1056.netException = true;
                requestNetworkData(req1056, "messageType=" + req1056.messageType);
                break;
            case "notify_setcomment_1000":
                ReqNotifySetOk req1058 = (ReqNotifySetOk) msg.obj;
                req1058.urlCode = "1056";
                req1058.netException = true;
                requestNetworkData(req1058, "messageType=" + req1058.messageType);
                break;
            case "notify_setfans_1000":
                ReqNotifySetOk req1057 = (ReqNotifySetOk) msg.obj;
                req1057.urlCode = "1056";
                req1057.netException = true;
                requestNetworkData(req1057, "messageType=" + req1057.messageType);
                break;
            case "notify_setsys_1000":
                ReqNotifySetOk req1059 = (ReqNotifySetOk) msg.obj;
                req1059.urlCode = "1056";
                req1059.netException = true;
                requestNetworkData(req1059, "messageType=" + req1059.messageType);
                break;
            // Both search cases leave netException as the bean already holds it.
            case "first_search_1000":
                ReqFirstSearchOk req1074 = (ReqFirstSearchOk) msg.obj;
                req1074.urlCode = "1074";
                // Uri.encode percent-escapes the keyword so that spaces or '&' in typed text stay
                // inside one parameter; "a b&c", for example, becomes "a%20b%26c".
                requestNetworkData(req1074, "keyword=" + Uri.encode(req1074.keyword));
                break;
            case "first_info_enc_1000":
                ReqSearchOk req1075 = (ReqSearchOk) msg.obj;
                req1075.urlCode = "1075";
                // Only the keyword is encoded; classification is appended as is.
                requestNetworkData(req1075, "classification=" + req1075.classification + "&keyword=" + Uri.encode(req1075.keyword));
                break;
            case "weixin_pay_1000":
                ReqWeiXinPayBean req1095 = (ReqWeiXinPayBean) msg.obj;
                req1095.urlCode = "1095";
                requestNetworkData(req1095, null);
                break;
            case "first_video_1000":
                ReqVideoFirstOk req1092 = (ReqVideoFirstOk) msg.obj;
                req1092.urlCode = "1092";
                requestNetworkData(req1092, null);
                break;
        }
    }

    @Override
    public boolean responseResultUI(IOkNetPack netPack, String mUICodeID) {
        return false;
    }

    /**
     * Public, static and never assigned in this class, so it stays null until other code sets it.
     */
    public static String KEY;

}
