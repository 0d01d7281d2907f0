/*
 * Sends like and report requests for posts, comments and replies from tagged UI messages.
 * asyncHandlerUIMsg first maps the tag to an int flag, then the flag picks a private helper. The
 * helper stamps urlCode on the bean and calls requestNetworkData with an id-based argument. The
 * id, memberId and postId fields are overwritten by each message and keep the last request's
 * values, so they are shared between calls.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqLikeCountBean;
import com.draririx.k9app.beans.ReqReportOk;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 帖子点赞
 *
 */
public class PostingPresenter extends OkBasePresenter {

    private String threadId;
    private String id;
    private String memberId;
    private String postId;
    private String keyword;
    private String amount;
    private int type;
    private int followId;

    public PostingPresenter(Context context, IView iView) {
        super(context, iView);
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

    @Override
    public void asyncHandlerUIMsg(Message vMessageUI) {
        Bundle msgBundle = vMessageUI.getData();
        String uiTag = msgBundle.getString("ui to presenter");
        // -1 stands for no matching tag. The second switch has no case for it, so an unknown tag
        // sends nothing. A null tag throws NullPointerException in the first switch.
        int flag = -1;
        switch (uiTag) {
            // 帖子点赞
            case "like_1000":
                flag = 0;
                break;

            // 评论点赞
            case "comment_like_1000":
                flag = 1;
                break;

            case "reply_like_1000":
                flag = 2;
                break;

            // 举报帖子
            case "report_post_1000":
                flag = 3;
                break;

            // 举报评论
            case "report_comment_1000":
                flag = 4;
                break;

        }

        switch (flag) {
            // 点赞
            case 0:
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean) vMessageUI.obj;
                // Copies the bean's ids into the shared fields before the helper call, replacing
                // whatever an earlier message left there.
                id = reqLikeCountBean.id;
                memberId = reqLikeCountBean.memberId;
                reqLikeCountBean(reqLikeCountBean, id, memberId);
                break;

            // 评论点赞
            case 1:
                ReqLikeCountBean reqComLikeCount = (ReqLikeCountBean) vMessageUI.obj;
                postId = reqComLikeCount.postId;
                id = reqComLikeCount.id;
                reqCommentLikeCountBean(reqComLikeCount, postId, id);
                break;

            // Same fields and argument shape as comment likes. Only the helper, and so the
            // urlCode, differs.
            case 2:
                ReqLikeCountBean reqReplyLikeCountBean = (ReqLikeCountBean) vMessageUI.obj;
                postId = reqReplyLikeCountBean.postId;
                id = reqReplyLikeCountBean.id;
                reqReplyLikeCountBean(reqReplyLikeCountBean, postId, id);
                break;

            case 3:
                ReqReportOk reqReportOk = (ReqReportOk) vMessageUI.obj;
                reqReportOk(reqReportOk);
                break;

            case 4:
                ReqReportOk entityReportOk = (ReqReportOk) vMessageUI.obj;
                // Appending "" turns the bean's id into a String, so 7 becomes "7".
                id = entityReportOk.id+"";
                reqReportOk(entityReportOk,id);
                break;
        }
    }

    /**
     * Uses urlCode 4013. The id comes first and memberId as a query, so id "15" with memberId "8"
     * gives "15?memberId=8".
     */
    private void reqLikeCountBean(ReqLikeCountBean reqEntity, String id, String memberId) {
        reqEntity.urlCode = "4013";
        requestNetworkData(reqEntity, id + "?memberId=" + memberId);
    }

    /**
     * Uses urlCode 4017 with the same "id?postId=" argument as the comment-like helper.
     */
    private void reqReplyLikeCountBean(ReqLikeCountBean reqEntity, String postId, String id) {
        reqEntity.urlCode = "4017";
        requestNetworkData(reqEntity, id + "?postId=" + postId);
    }

    private void reqCommentLikeCountBean(ReqLikeCountBean reqEntity, String postId, String id) {
        reqEntity.urlCode = "4016";
        requestNetworkData(reqEntity, id + "?postId=" + postId);
    }

    // 举报
    private void reqReportOk(ReqReportOk reqReportOk) {
        // Post report: urlCode 4022 and no argument string.
        reqReportOk.urlCode = "4022";
        requestNetworkData(reqReportOk, null);
    }

    /**
     * Overload for comment reports: urlCode 4023, with the id string as the whole argument.
     */
    private void reqReportOk(ReqReportOk reqReportOk, String id) {
        reqReportOk.urlCode = "4023";
        requestNetworkData(reqReportOk, id);
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean responseResultUI(IOkNetPack vNetPack, String response) {
        return false;
    }


}
