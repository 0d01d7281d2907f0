/*
 * Handles account requests. asyncHandlerUIMsg dispatches the login, alipay, auth, SMS,
 * registration and password codes to private req* helpers, which fill urlCode and derived fields
 * (MD5 password digests, app id, app version) before calling requestNetworkData. It handles the
 * comment codes inline. responseResultUI processes only the login reply: it caches the returned
 * tokens and user fields through mCacheHelper and forwards the bean to the UI.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.appframe.beans.AddCommentBean;
import com.draririx.k9app.appframe.beans.DeleteCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentBean;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.appframe.utils.RequestUtils;
import com.draririx.k9app.beans.ReqAliPayOk;
import com.draririx.k9app.beans.ReqAuthLoginOk;
import com.draririx.k9app.beans.ReqLoginOk;
import com.draririx.k9app.beans.ReqOldResetPwdOk;
import com.draririx.k9app.beans.ReqRegisterOk;
import com.draririx.k9app.beans.ReqResetPwdOk;
import com.draririx.k9app.beans.ReqSmsOk;
import com.draririx.netokhttp.IOkNetPack;

public class LoginPresenterOk extends OkBasePresenter {

    /**
     * This private field hides the inherited mContext that LiveListPresenter's constructor
     * assigns. reqLogin and reqAuthLogin read this copy to get the version name.
     */
    private Context mContext;

    public LoginPresenterOk(Context context, IView view) {
        super(context, view);
        this.mContext = context;
    }

    /**
     * Returns null for every message.
     */
    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String mUICodeID = bundle.getString("ui to presenter");
        return null;
    }

    @Override
    public boolean responseResultUI(IOkNetPack netPack, String mUICodeID) {

        // Only loginok_1000 is handled; it returns true after forwarding, and every other code
        // returns false.
        switch (mUICodeID) {
            case "loginok_1000":
                ReqLoginOk loginOk = (ReqLoginOk) netPack;
                String ssotoken = loginOk.response.getAccess_token();

                // 登录成功后缓存用户信息和令牌
                if (null != ssotoken && ssotoken.length() > 1) {
                    mCacheHelper.cacheString("user_mobile", loginOk.reqmobile);
                    mCacheHelper.cacheString("usernamekey", loginOk.response.getUser_info().getUsername());
                    mCacheHelper.cacheString("access_token", ssotoken);
                    mCacheHelper.cacheString("token_type", loginOk.response.getToken_type());
                    mCacheHelper.cacheString("refresh_token", loginOk.response.getRefresh_token());
                    // Appending "" turns the member id into text, so 1024, for example, becomes
                    // "1024".
                    mCacheHelper.cacheString("user_id", loginOk.response.getUser_info().getMemberId()+ "");
                    mCacheHelper.cacheString("nick_name", loginOk.response.getUser_info().getNickName());
                }
                // Runs whether or not the token passed the check, so the UI also receives replies
                // without a usable token and must inspect the bean itself.
                Message message1 = getSendMessage(mUICodeID);
                message1.obj = loginOk;
                sendMessageToUI(message1);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bundle = msg.getData();
        String mUICodeID = bundle.getString("ui to presenter");
        // A null code from a missing Bundle key throws NullPointerException, unknown codes do
        // nothing, and each cast assumes msg.obj matches the code.
        switch (mUICodeID) {
            case "loginok_1000":
                reqLogin((ReqLoginOk) msg.obj);
                break;
            case "alipay_1000":
                reqAliPay((ReqAliPayOk) msg.obj);
                break;
            case "auth_1000":
                reqAuthLogin((ReqAuthLoginOk) msg.obj);
                break;
            case "sms_1000":
                reqSms((ReqSmsOk) msg.obj);
                break;
            case "register_1000":
                reqRegister((ReqRegisterOk) msg.obj);
                break;
            case "resetpwd_1000":
                reqResetPwd((ReqResetPwdOk) msg.obj);
                break;
            case "old_resetpwd_1000":
                reqOldResetPwd((ReqOldResetPwdOk) msg.obj);
                break;
            case "live_give_comment":
                //点击评论
                LiveGiveCommentBean giveCommentBean = (LiveGiveCommentBean) msg.obj;
                giveCommentBean.urlCode = "6033";
                giveCommentBean.netException = true;
                // commentId is passed as the whole suffix, with no "?" or "/" prefix.
                requestNetworkData(giveCommentBean, giveCommentBean.commentId);
                break;
            case "live_comment_view":
                //直播评论展示接口
                LiveCommentBean liveCommentBean = (LiveCommentBean) msg.obj;
                liveCommentBean.urlCode = "6029";
                liveCommentBean.netException = true;
                // Likewise, the video id alone forms the suffix.
                requestNetworkData(liveCommentBean, liveCommentBean.liveVideo_id);
                break;

            case "live_delete_comment":
                //删除评论
                DeleteCommentBean deleteCommentBean = (DeleteCommentBean) msg.obj;
                deleteCommentBean.urlCode = "6030";
                deleteCommentBean.netException = true;
                // Add and delete share urlCode 6030. Delete appends "/" plus the comment id, so id
                // 9 gives "/9", while add passes no suffix.
                requestNetworkData(deleteCommentBean, "/" + deleteCommentBean.comments_id);
                break;
            case "live_add_comment":
                //添加评论
                AddCommentBean addCommentBean = (AddCommentBean) msg.obj;
                addCommentBean.urlCode = "6030";
                addCommentBean.netException = true;
                requestNetworkData(addCommentBean, null);
                break;
        }
    }

    private void reqLogin(ReqLoginOk ok) {
        ok.urlCode = "1000";
        // The version name comes from this class's own mContext.
        ok.reqversion = ECK9App.getVersionName(mContext);
        // Hashes the password in place before sending, so the bean must arrive holding plain text;
        // sending the same bean again would hash the digest.
        ok.reqpwd= RequestUtils.md5Digest(ok.reqpwd);
        requestNetworkData(ok, null);
    }

    private void reqAliPay(ReqAliPayOk ok) {
        ok.urlCode = "1001";
        // The app id is read from the ConfigFile singleton at request time and overwrites any
        // value the caller set.
        ok.appid = ConfigFile.getInstance().getAPPID();

        requestNetworkData(ok, null);
    }

    /**
     * 请求网络的参数url
     */
    private void reqAuthLogin(ReqAuthLoginOk ok) {
        ok.urlCode = "1002";
        ok.appId = ConfigFile.getInstance().getAPPID();
        ok.reqversion = ECK9App.getVersionName(mContext);

        requestNetworkData(ok, null);
    }

    /**
     * 请求网络的参数url
     */
    private void reqSms(ReqSmsOk ok) {
        ok.urlCode = "1005";
        // Mobile and messageType are concatenated without encoding; reqmobile "123" with
        // messageType 1, for example, gives "?mp=123&messageType=1".
        requestNetworkData(ok, "?mp=" + ok.reqmobile+"&messageType="+ok.messageType);
    }

    /**
     * 请求网络的参数url
     */
    private void reqRegister(ReqRegisterOk ok) {
        ok.urlCode = "1004";
        // Both fields are hashed, so equal plain passwords still give equal digests.
        ok.password = RequestUtils.md5Digest(ok.password);
        ok.confirmPassword = RequestUtils.md5Digest(ok.confirmPassword);
        requestNetworkData(ok, null);
    }


    /**
     * 请求网络的参数url
     */
    private void reqResetPwd(ReqResetPwdOk ok) {
        ok.urlCode = "1006";
        ok.password = RequestUtils.md5Digest(ok.password);
        requestNetworkData(ok, null);
    }

    /**
     * 请求网络的参数url
     */
    private void reqOldResetPwd(ReqOldResetPwdOk ok) {
        // Uses urlCode "10061", while reqResetPwd uses "1006"; both hash only the password field.
        ok.urlCode = "10061";
        ok.password = RequestUtils.md5Digest(ok.password);
        requestNetworkData(ok, null);
    }

}
