/*
 * Turns tagged UI messages into network requests on typed request beans. Each message carries a
 * tag string in its Bundle under "ui to presenter", which picks a case in asyncHandlerUIMsg, and a
 * request bean in Message.obj. The case casts the bean, writes its urlCode, sometimes sets
 * netException, and passes it to the inherited requestNetworkData with an argument string. That
 * argument is a "/id" path piece, a "name=value" query, a "?name=value" string, a bare id or null,
 * depending on the case. Several tags share one urlCode and differ only in where the member id
 * comes from: the cached user_id or the bean.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.LiveGetAuthorityBean;
import com.draririx.k9app.beans.ReqBankListBean;
import com.draririx.k9app.beans.ReqCancelAfterVerificationOk;
import com.draririx.k9app.beans.ReqDogsListOk;
import com.draririx.k9app.beans.ReqDogsNumOk;
import com.draririx.k9app.beans.ReqDogsTransferOk;
import com.draririx.k9app.beans.ReqElecTicketBeanOk;
import com.draririx.k9app.beans.ReqElecTicketDetailsOk;
import com.draririx.k9app.beans.ReqEventDetailsOk;
import com.draririx.k9app.beans.ReqFansFocusOk;
import com.draririx.k9app.beans.ReqFeedBackOk;
import com.draririx.k9app.beans.ReqFollowCancelOk;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.beans.ReqGetNoticeOk;
import com.draririx.k9app.beans.ReqJingPostingOk;
import com.draririx.k9app.beans.ReqK9Ok;
import com.draririx.k9app.beans.ReqLoginOutOk;
import com.draririx.k9app.beans.ReqModifyHeadIconOk;
import com.draririx.k9app.beans.ReqModifyNickOk;
import com.draririx.k9app.beans.ReqModifySigOk;
import com.draririx.k9app.beans.ReqModifyUserOk;
import com.draririx.k9app.beans.ReqNotifySetOk;
import com.draririx.k9app.beans.ReqOrderOk;
import com.draririx.k9app.beans.ReqPraiseOk;
import com.draririx.k9app.beans.ReqSignOk;
import com.draririx.k9app.beans.ReqSignUpDetailsOk;
import com.draririx.k9app.beans.ReqSignUpOk;
import com.draririx.k9app.beans.ReqTrainingEventOk;
import com.draririx.k9app.beans.ReqUpdateNoticeOk;
import com.draririx.k9app.beans.ReqUserAnchorOk;
import com.draririx.k9app.beans.ReqUserCollectOk;
import com.draririx.k9app.beans.ReqUserEarningsBean;
import com.draririx.k9app.beans.ReqUserInfoOk;
import com.draririx.k9app.beans.ReqUserMobileOk;
import com.draririx.k9app.beans.ReqUserPhoneOk;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.beans.ReqUserReplyOk;
import com.draririx.k9app.beans.ReqVistorOk;
import com.draririx.k9app.beans.ReqWithdrawBean;
import com.draririx.netokhttp.IOkNetPack;

/**
 * Keeps no per-request state. Every value sent comes from the incoming bean or from the cached
 * user_id, so messages can arrive in any order.
 */
public class MinePresenter extends OkBasePresenter {
    private Context mContext;

    /**
     * Passes both arguments to OkBasePresenter and also keeps the Context in mContext.
     */
    public MinePresenter(Context context, IView iView) {
        super(context, iView);
        mContext = context;
    }


    /**
     * Reads the tag but does nothing with it and always returns null, so a synchronous message
     * never gets a result from this presenter.
     */
    @Override
    public Object sendSyncMsgPresenter(Message vMessageUI) {
        Bundle msgBundle = vMessageUI.getData();
        msgBundle.getString("ui to presenter");
        return null;
    }

    /**
     * The Bundle must hold a non-null tag, because a switch on a null String throws
     * NullPointerException. A tag with no case falls through and sends nothing. Message.obj must
     * be the bean class the matching case casts to, or the cast throws ClassCastException.
     */
    @Override
    public void asyncHandlerUIMsg(Message vMessageUI) {

        Bundle msgBundle = vMessageUI.getData();
        String uiTag = msgBundle.getString("ui to presenter");

        switch (uiTag) {
            case "userinfo_self_1000":
                // Own profile: the id is read from the cached user_id, not from the bean. With a
                // cached user_id of "42" the argument becomes "/42".
                ReqUserInfoOk selfUser = (ReqUserInfoOk) vMessageUI.obj;
                selfUser.urlCode = "1058";
                selfUser.netException = true;
                requestNetworkData(selfUser, "/" + (String) mCacheHelper.getCacheString("user_id"));
                break;

            // 他人主页
            case "userinfo_ta_1000":
                // Same urlCode 1058 as the own-profile case. Only the id source differs: here it
                // is the bean's memberId.
                ReqUserInfoOk taUser = (ReqUserInfoOk) vMessageUI.obj;
                taUser.urlCode = "1058";
                taUser.netException = true;
                requestNetworkData(taUser, "/" + taUser.memberId);
                break;

            // 消息通知,设置
            case "notify_setpraise_1000":
                ReqNotifySetOk reqNotifySetOk = (ReqNotifySetOk) vMessageUI.obj;
                reqNotifySetOk.urlCode = "1056";
                reqNotifySetOk.netException = true;
                // Uses the same urlCode 1056 and "messageType=" argument as the notify_set cases
                // in NotifyPresenter.
                requestNetworkData(reqNotifySetOk, "messageType=" + reqNotifySetOk.messageType);
                break;

            // 个人中心,点赞
            case "praise_detail_1000":
                ReqPraiseOk reqPraiseOk = (ReqPraiseOk) vMessageUI.obj;
                reqPraiseOk.urlCode = "1057";
                reqPraiseOk.netException = true;
                // Sends no argument string, unlike the member-based cases around it.
                requestNetworkData(reqPraiseOk, null);
                break;

            // 个人中心，精华
            case "user_jinghua_posting_1000":
                ReqJingPostingOk reqJingPostingOk = (ReqJingPostingOk) vMessageUI.obj;
                reqJingPostingOk.urlCode = "1066";
                reqJingPostingOk.netException = true;
                // The member id comes from the bean, not from the cache, so any member's entries
                // can be asked for.
                requestNetworkData(reqJingPostingOk, "memberId=" + reqJingPostingOk.memberId);
                break;

            // 个人帖子
            case "user_posting_1000":
                ReqUserPostingOk postingOk = (ReqUserPostingOk) vMessageUI.obj;
                postingOk.urlCode = "1059";
                postingOk.netException = true;
                // Own posts use the cached user_id. user_ta_posting_1000 below sends the same
                // urlCode 1059 with the bean's memberId instead.
                requestNetworkData(postingOk, "memberId=" + (String) mCacheHelper.getCacheString("user_id"));
                break;

            // 他人主页帖子
            case "user_ta_posting_1000":
                ReqUserPostingOk taPosting = (ReqUserPostingOk) vMessageUI.obj;
                taPosting.urlCode = "1059";
                taPosting.netException = true;
                requestNetworkData(taPosting, "memberId=" + taPosting.memberId);
                break;

            // 收藏帖子
            case "user_collect_1000":
                ReqUserCollectOk collectOk = (ReqUserCollectOk) vMessageUI.obj;
                collectOk.urlCode = "1060";
                collectOk.netException = true;
                requestNetworkData(collectOk, "memberId=" + (String) mCacheHelper.getCacheString("user_id"));
                break;

            // 评论
            case "user_reply_1000":
                ReqUserReplyOk replyOk = (ReqUserReplyOk) vMessageUI.obj;
                replyOk.urlCode = "1061";
                replyOk.netException = true;
                requestNetworkData(replyOk, "memberId=" + (String) mCacheHelper.getCacheString("user_id"));
                break;

            // 粉丝
            case "user_userfans_1000":
                // Fans and focus share urlCode 1062 and the same argument shape; only the bean's
                // type tells them apart. With a cached user_id of "42" and type 1, the argument is
                // "memberId=42&type=1".
                ReqFansFocusOk fans = (ReqFansFocusOk) vMessageUI.obj;
                fans.urlCode = "1062";
                fans.netException = true;
                requestNetworkData(fans, "memberId=" + (String) mCacheHelper.getCacheString("user_id") + "&type=" + fans.type);
                break;

            // 关注
            case "user_userfocus_1000":
                ReqFansFocusOk focus = (ReqFansFocusOk) vMessageUI.obj;
                focus.urlCode = "1062";
                focus.netException = true;
                requestNetworkData(focus, "memberId=" + (String) mCacheHelper.getCacheString("user_id") + "&type=" + focus.type);
                break;
            // 访客
            case "user_vistor_1000":
                ReqVistorOk vistorOk = (ReqVistorOk) vMessageUI.obj;
                vistorOk.urlCode = "1063";
                vistorOk.netException = true;
                requestNetworkData(vistorOk, null);
                break;
            //狗狗状态
            case "user_k9_1000":
                // netException is left as the bean already had it. From here on, only the two
                // other-user list cases and live_get_author set it.
                ReqK9Ok k9Ok = (ReqK9Ok) vMessageUI.obj;
                k9Ok.urlCode = "1064";
                requestNetworkData(k9Ok, null);
                break;
            // 他人主页粉丝
            case "user_ta_userfans_1000":
                ReqFansFocusOk taFans = (ReqFansFocusOk) vMessageUI.obj;
                taFans.urlCode = "1062";
                taFans.netException = true;
                // The other-user variants of 1062 take memberId from the bean. Otherwise they
                // match the own-profile fans and focus cases.
                requestNetworkData(taFans, "memberId=" + taFans.memberId + "&type=" + taFans.type);
                break;
            // 他人主页关注
            case "user_ta_userfocus_1000":
                ReqFansFocusOk taFoucs = (ReqFansFocusOk) vMessageUI.obj;
                taFoucs.urlCode = "1062";
                taFoucs.netException = true;
                requestNetworkData(taFoucs, "memberId=" + taFoucs.memberId + "&type=" + taFoucs.type);
                break;
            // 退出登录
            case "userinfo_loginout_1000":
                ReqLoginOutOk reqLoginOutOk = (ReqLoginOutOk) vMessageUI.obj;
                reqLoginOutOk.urlCode = "1111";
                // The token is concatenated as-is, without Uri.encode.
                requestNetworkData(reqLoginOutOk, "access_token=" + reqLoginOutOk.access_token);
                break;

            // 修改昵称
            case "user_modifynick_1000":
                ReqModifyNickOk reqModifyNickOk = (ReqModifyNickOk) vMessageUI.obj;
                reqModifyNickOk.urlCode = "1067";
                // Uri.encode percent-encodes the free text, so a nickname of "dog lover" is sent
                // as "nickname=dog%20lover". Unencoded, a space, & or = in the text would split or
                // corrupt the query.
                requestNetworkData(reqModifyNickOk, "nickname=" + Uri.encode(reqModifyNickOk.nickName));
                break;

            // 意见反馈
            case "user_feedback_1000":
                ReqFeedBackOk reqFeedBackOk = (ReqFeedBackOk) vMessageUI.obj;
                reqFeedBackOk.urlCode = "1068";
                requestNetworkData(reqFeedBackOk, "feedback=" + Uri.encode(reqFeedBackOk.feedback));
                break;

            // 修改密码找回密码
            case "modify_user_login_1000":
                ReqModifyUserOk modifyUserOk = (ReqModifyUserOk) vMessageUI.obj;
                modifyUserOk.urlCode = "1069";
                // loginName and mp are encoded, but phoneCode is appended raw. For example, a
                // loginName of "a&b" becomes "a%26b", so it cannot start a new parameter.
                requestNetworkData(modifyUserOk, "loginName=" + Uri.encode(modifyUserOk.loginName) +
                        "&mp=" + Uri.encode(modifyUserOk.mp) + "&phoneCode=" + modifyUserOk.phoneCode);
                break;

            // 修改个人签名
            case "user_modify_signature_1000":
                ReqModifySigOk modifySigOk = (ReqModifySigOk) vMessageUI.obj;
                modifySigOk.urlCode = "1070";
                // Encoded for the same reason as the nickname: the signature is free text placed
                // inside a query string.
                requestNetworkData(modifySigOk, "signature=" + Uri.encode(modifySigOk.signature));
                break;
            // 修改头像
            case "user_modify_userhead_1000":
                ReqModifyHeadIconOk modifyHead = (ReqModifyHeadIconOk) vMessageUI.obj;
                modifyHead.urlCode = "1071";
                requestNetworkData(modifyHead, null);
                break;
            // 关注用户
            case "user_follow_user_1000":
                ReqFollowOk followOk = (ReqFollowOk) vMessageUI.obj;
                followOk.urlCode = "1072";
                requestNetworkData(followOk, null);
                break;
            //取消关注
            case "user_follow_cancel_1000":
                ReqFollowCancelOk followCancelOk = (ReqFollowCancelOk) vMessageUI.obj;
                followCancelOk.urlCode = "1073";
                // followId is appended without encoding.
                requestNetworkData(followCancelOk, "followId=" + followCancelOk.followId);
                break;
            // 签到
            case "user_sign_1000":
                ReqSignOk reqSignOk = (ReqSignOk) vMessageUI.obj;
                reqSignOk.urlCode = "1076";
                requestNetworkData(reqSignOk, null);
                break;
            // 狗狗数量
            case "user_dogs_num_1000":
                ReqDogsNumOk reqDogsNumOk = (ReqDogsNumOk) vMessageUI.obj;
                reqDogsNumOk.urlCode = "1077";
                // Both dog cases take memberId from the bean. They differ only in urlCode: 1077
                // here, 1078 for the list.
                requestNetworkData(reqDogsNumOk, "memberId=" + reqDogsNumOk.memberId);
                break;
            case "user_dogs_list_1000":
                ReqDogsListOk dogsListOk = (ReqDogsListOk) vMessageUI.obj;
                dogsListOk.urlCode = "1078";
                requestNetworkData(dogsListOk, "memberId=" + dogsListOk.memberId);
                break;
            // 用户基本信息
            case "user_info_phonenum_1000":
                ReqUserPhoneOk phone = (ReqUserPhoneOk) vMessageUI.obj;
                phone.urlCode = "1079";
                // phoneNum goes into the query without encoding.
                requestNetworkData(phone, "phoneNum=" + phone.phoneNum);
                break;
            case "user_dogs_transfer_1000":
                ReqDogsTransferOk dogsTransferOk = (ReqDogsTransferOk) vMessageUI.obj;
                dogsTransferOk.urlCode = "1080";
                requestNetworkData(dogsTransferOk, null);
                break;
            // 获取手机验证码
            case "user_mobile_num_1000":
                ReqUserMobileOk mobileOk = (ReqUserMobileOk) vMessageUI.obj;
                mobileOk.urlCode = "1081";
                requestNetworkData(mobileOk, null);
                break;
            //获取消息
            case "get_notice_1000":
                ReqGetNoticeOk noticeOk = (ReqGetNoticeOk) vMessageUI.obj;
                noticeOk.urlCode = "1082";
                requestNetworkData(noticeOk, null);
                break;
            // 更新消息
            case "update_comment_1000":
                // The four update tags share urlCode 1083 and a null argument. Whatever differs
                // between them must travel on the bean.
                ReqUpdateNoticeOk updateComment = (ReqUpdateNoticeOk) vMessageUI.obj;
                updateComment.urlCode = "1083";
                requestNetworkData(updateComment, null);
                break;
            // 更新点赞消息
            case "update_like_1000":
                ReqUpdateNoticeOk updateLike = (ReqUpdateNoticeOk) vMessageUI.obj;
                updateLike.urlCode = "1083";
                requestNetworkData(updateLike, null);
                break;
            // 更新订阅
            case "update_subscribe_1000":
                ReqUpdateNoticeOk updateSubscribe = (ReqUpdateNoticeOk) vMessageUI.obj;
                updateSubscribe.urlCode = "1083";
                requestNetworkData(updateSubscribe, null);
                break;
            // 更新系统通知
            case "update_system_1000":
                ReqUpdateNoticeOk updateSystem = (ReqUpdateNoticeOk) vMessageUI.obj;
                updateSystem.urlCode = "1083";
                requestNetworkData(updateSystem, null);
                break;
            //获取我的订单
            case "order_1000":
                ReqOrderOk orderOk = (ReqOrderOk) vMessageUI.obj;
                orderOk.urlCode = "1096";
                requestNetworkData(orderOk, null);
                break;
            //获取我的电子票
            case "elec_1000":
                ReqElecTicketBeanOk elecTicketBeanOk = (ReqElecTicketBeanOk) vMessageUI.obj;
                elecTicketBeanOk.urlCode = "6001";
                requestNetworkData(elecTicketBeanOk, null);
                break;
            //获取我的电子票详情
            case "elec_details_1000":
                ReqElecTicketDetailsOk elecTicketDetailsOk = (ReqElecTicketDetailsOk) vMessageUI.obj;
                elecTicketDetailsOk.urlCode = "6002";
                // This argument starts with its own "?", unlike the "memberId=" cases. With an sn
                // of "A1" it is "?sn=A1".
                requestNetworkData(elecTicketDetailsOk, "?sn=" + elecTicketDetailsOk.sn);
                break;
            //验证之后取消
            case "erification_1000":
                ReqCancelAfterVerificationOk cancelAfterVerificationOk = (ReqCancelAfterVerificationOk) vMessageUI.obj;
                cancelAfterVerificationOk.urlCode = "6003";
                // Built the same way as the ticket-details argument: a leading "?" and the raw
                // code value.
                requestNetworkData(cancelAfterVerificationOk, "?code=" + cancelAfterVerificationOk.code);
                break;
            //获取我的训练赛
            case "event_1000":
                ReqTrainingEventOk trainingEventOk = (ReqTrainingEventOk) vMessageUI.obj;
                trainingEventOk.urlCode = "6005";
                requestNetworkData(trainingEventOk, null);
                break;
            //获取训练赛详情
            case "event_details_1000":
                ReqEventDetailsOk reqEventDetailsOk = (ReqEventDetailsOk) vMessageUI.obj;
                reqEventDetailsOk.urlCode = "6006";
                // The bean's id is passed alone as the argument, with no "name=" prefix.
                requestNetworkData(reqEventDetailsOk, reqEventDetailsOk.id);
                break;
            //我的报名
            case "sign_up_1000":
                ReqSignUpOk reqSignUpOk = (ReqSignUpOk) vMessageUI.obj;
                reqSignUpOk.urlCode = "6007";
                requestNetworkData(reqSignUpOk, null);
                break;
            //报名详情
            case "sign_up_details_1000":
                ReqSignUpDetailsOk reqSignUpDetailsOk = (ReqSignUpDetailsOk) vMessageUI.obj;
                reqSignUpDetailsOk.urlCode = "6009";
                // Same "?sn=" shape as the ticket details, sent under urlCode 6009.
                requestNetworkData(reqSignUpDetailsOk, "?sn=" + reqSignUpDetailsOk.sn);
                break;
            //我的收益
            case "user_earnings_bean":
                // These tags do not follow the "_1000" pattern, so senders must use exactly these
                // strings.
                ReqUserEarningsBean userEarningsBean = (ReqUserEarningsBean) vMessageUI.obj;
                userEarningsBean.urlCode = "6048";
                requestNetworkData(userEarningsBean, null);
                break;
            //银行卡数据
            case "user_bank_list_bean":
                ReqBankListBean bankListBean = (ReqBankListBean) vMessageUI.obj;
                bankListBean.urlCode = "6046";
                requestNetworkData(bankListBean, null);
                break;
            //提现接口
            case "user_withdraw_bean":
                ReqWithdrawBean withdrawBean = (ReqWithdrawBean) vMessageUI.obj;
                withdrawBean.urlCode = "6045";
                requestNetworkData(withdrawBean, null);
                break;
            //查看签约主播接口
            case "user_anchor_bean":
                ReqUserAnchorOk reqUserAnchorOk = (ReqUserAnchorOk) vMessageUI.obj;
                reqUserAnchorOk.urlCode = "6047";
                requestNetworkData(reqUserAnchorOk, null);
                break;
            case "live_get_author":
                LiveGetAuthorityBean liveGetAuthorityBean = (LiveGetAuthorityBean) vMessageUI.obj;
                liveGetAuthorityBean.urlCode = "6025";
                // Sets netException, like the profile and list cases near the top.
                liveGetAuthorityBean.netException = true;
                requestNetworkData(liveGetAuthorityBean, null);
                break;
        }
    }

    /**
     * Always returns false; no response handling happens here.
     */
    @Override
    public boolean responseResultUI(IOkNetPack vNetPack, String response) {
        return false;
    }


}
