/*
 * Turns UI messages into network requests. asyncHandlerUIMsg reads a string key from the message's
 * data bundle, casts msg.obj to the request bean that key expects, and calls one private helper.
 * Each helper stamps a fixed urlCode on the bean and hands it to the inherited requestNetworkData,
 * together with either null or a URL suffix built from ids or query values. Several keys share one
 * helper and code, so different screens can reach the same request. Identifiers read from a bean
 * are first stored in instance fields and then passed straight on as arguments.
 */
package com.draririx.k9community.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9community.beans.ReqAdBanner;
import com.draririx.k9community.beans.ReqAddFollowBean;
import com.draririx.k9community.beans.ReqAttentionBean;
import com.draririx.k9community.beans.ReqAttentionCountBean;
import com.draririx.k9community.beans.ReqClassifyInfoBean;
import com.draririx.k9community.beans.ReqCoins;
import com.draririx.k9community.beans.ReqCommentListBean;
import com.draririx.k9community.beans.ReqCommentPostBean;
import com.draririx.k9community.beans.ReqCommentReplyBean;
import com.draririx.k9community.beans.ReqCommentReplyListBean;
import com.draririx.k9community.beans.ReqConllectionBean;
import com.draririx.k9community.beans.ReqDeleteComment;
import com.draririx.k9community.beans.ReqDeleteConllectionBean;
import com.draririx.k9community.beans.ReqDeleteFollowBean;
import com.draririx.k9community.beans.ReqDeletePost;
import com.draririx.k9community.beans.ReqDeleteReply;
import com.draririx.k9community.beans.ReqEditPostBean;
import com.draririx.k9community.beans.ReqExceptional;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostContent;
import com.draririx.k9community.beans.ReqPostDetailsBean;
import com.draririx.k9community.beans.ReqPostPreviewNumOk;
import com.draririx.k9community.beans.ReqPostUpImageBean;
import com.draririx.k9community.beans.ReqPostingBean;
import com.draririx.k9community.beans.ReqPostingModelBean;
import com.draririx.k9community.beans.ReqReleasePostBean;
import com.draririx.k9community.beans.ReqReportOk;
import com.draririx.k9community.beans.ReqStickyAndDigest;
import com.draririx.k9community.beans.ReqTopicInfoBean;
import com.draririx.netokhttp.IOkNetPack;

public class PostingPresenter extends OkBasePresenter {

    /**
     * Passes the context and the view straight to the base presenter and does no other setup.
     */
    public PostingPresenter(Context context,IView iView) {
        super(context,iView);
    }

    /**
     * Always returns false, without looking at the pack or the result text.
     */
    @Override
    public boolean responseResultUI(IOkNetPack iPack, String result) {
        return false;
    }

    /**
     * Returns null for every message, whatever the message contains.
     */
    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        msg.getData().getString("ui to presenter");
        return null;
    }

    /**
     * Dispatches on the string stored under the key "ui to presenter". The message must carry that
     * key, because switching on a null String throws NullPointerException. msg.obj must be the
     * bean type that the matching case casts to, or a ClassCastException is thrown. A key that
     * matches no case does nothing, since there is no default branch.
     */
    @Override
    public void asyncHandlerUIMsg(Message msg) {
        String value = msg.getData().getString("ui to presenter");
        switch (value) {
            case ("posting_model_1000"):
                // Bean fields other than urlCode are left as the sender filled them; only the
                // helper changes the bean.
                ReqPostingModelBean reqPostingModelBean = (ReqPostingModelBean) msg.obj;
                reqPosting(reqPostingModelBean);
                break;
            // This key and the attention_classify key both go through reqClassifyInfo, so they
            // produce identical requests.
            case ("classify_1000"):
                reqClassifyInfo((ReqClassifyInfoBean) msg.obj);
                break;
            case ("attention_classify_1000"):
                reqClassifyInfo((ReqClassifyInfoBean) msg.obj);
                break;
            case ("topic_1000"):
                reqTopicInfoBean((ReqTopicInfoBean) msg.obj);
                break;
            case ("advert_1000"):
                reqAdBanner((ReqAdBanner) msg.obj);
                break;
            case ("attention_1000"):
                reqAttentionBean((ReqAttentionBean) msg.obj);
                break;
            // The five posting-list keys here all reach reqPostingBean with code 4001, so any
            // difference between them must come from the bean's own fields.
            case ("posting_1000"):
                reqPostingBean((ReqPostingBean) msg.obj);
                break;
            case ("all_posting_1000"):
                reqPostingBean((ReqPostingBean) msg.obj);
                break;
            case ("essence_posting_1000"):
                reqPostingBean((ReqPostingBean) msg.obj);
                break;
            case ("hot_posting_1000"):
                reqPostingBean((ReqPostingBean) msg.obj);
                break;
            case ("new_posting_1000"):
                reqPostingBean((ReqPostingBean) msg.obj);
                break;
            // Unlike the plain list keys, search copies the bean's keyword into a field and sends
            // it URL-encoded under a different code.
            case ("search_1000"):
                ReqPostingBean reqPostingBean = (ReqPostingBean) msg.obj;
                keyword = reqPostingBean.keyword;
                reqSearchPostingBean(reqPostingBean, keyword);
                break;
            case ("post_classify_1000"):
                reqPostClassifyInfo((ReqClassifyInfoBean) msg.obj);
                break;
            case ("post_upload_1000"):
                reqPostUpImageBean((ReqPostUpImageBean) msg.obj);
                break;
            case ("release_post_1000"):
                reqReleasePostBean((ReqReleasePostBean) msg.obj);
                break;
            // The comment id is passed bare as the whole suffix, with no query name, whereas the
            // reply list wraps its id as ?commentId=.
            case ("comment_list_1000"):
                ReqCommentListBean reqCommentListBean = (ReqCommentListBean) msg.obj;
                id = reqCommentListBean.id;
                reqCommentBean(reqCommentListBean, id);
                break;
            case ("comment_post_1000"):
                reqCommentPostBean((ReqCommentPostBean) msg.obj);
                break;
            case ("comment_reply_1000"):
                reqCommentReplyBean((ReqCommentReplyBean) msg.obj);
                break;
            case ("comment_reply_list_1000"):
                ReqCommentReplyListBean reqCommentReplyListBean = (ReqCommentReplyListBean) msg.obj;
                id = reqCommentReplyListBean.id;
                reqCommentReplyListBean(reqCommentReplyListBean, id);
                break;
            // A post like needs both the target id and the member id: id "12" with memberId "7"
            // gives the suffix "12?memberId=7".
            case ("like_1000"):
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean) msg.obj;
                id = reqLikeCountBean.id;
                memberId = reqLikeCountBean.memberId;
                reqLikeCountBean(reqLikeCountBean, id, memberId);
                break;
            case ("conllection_1000"):
                ReqConllectionBean reqConllectionBean = (ReqConllectionBean) msg.obj;
                id = reqConllectionBean.id;
                reqConllectionBean(reqConllectionBean, id);
                break;
            case (" delete_conllection_1000"):
                ReqDeleteConllectionBean reqDeleteConllectionBean = (ReqDeleteConllectionBean) msg.obj;
                id = reqDeleteConllectionBean.id;
                reqDeleteConllectionBean(reqDeleteConllectionBean, id);
                break;
            // Comment and reply likes reuse ReqLikeCountBean but read postId as well as id, and
            // they use codes 4016 and 4017 instead of 4013.
            case ("comment_like_1000"):
                ReqLikeCountBean commentLikeBean = (ReqLikeCountBean) msg.obj;
                postId = commentLikeBean.postId;
                id = commentLikeBean.id;
                reqCommentLikeCountBean(commentLikeBean, postId, id);
                break;
            case ("reply_like_1000"):
                ReqLikeCountBean replyLikeBean = (ReqLikeCountBean) msg.obj;
                postId = replyLikeBean.postId;
                id = replyLikeBean.id;
                reqReplyLikeCountBean(replyLikeBean, postId, id);
                break;
            case ("attention_count_1000"):
                reqAttentionCountBean((ReqAttentionCountBean) msg.obj);
                break;
            case ("follow_1000"):
                reqAddFollowBean((ReqAddFollowBean) msg.obj);
                break;
            case ("attention_posting_1000"):
                reqAttentionPosting((ReqPostingModelBean) msg.obj);
                break;
            // followId is an int here, unlike the String identifiers used by the other cases.
            case ("delete_follow_1000"):
                ReqDeleteFollowBean reqDeleteFollowBean = (ReqDeleteFollowBean) msg.obj;
                followId = reqDeleteFollowBean.followId;
                reqDeleteFollowBean(reqDeleteFollowBean, followId);
                break;
            case ("report_post_1000"):
                reqReportOk((ReqReportOk) msg.obj);
                break;
            // Concatenating with an empty string turns the id into text whatever its declared
            // type, so it fits the String field. This two-argument overload uses code 4023 instead
            // of the 4022 used for report_post.
            case ("report_comment_1000"):
                ReqReportOk reqReportOk = (ReqReportOk) msg.obj;
                id = reqReportOk.id + "";
                reqReportOk(reqReportOk, id);
                break;
            // The post id comes from the bean's postId field but is stored in the shared id field
            // before being passed on.
            case ("posting_status_1000"):
                ReqPostDetailsBean reqPostDetailsBean= (ReqPostDetailsBean) msg.obj;
                id = reqPostDetailsBean.postId;
                reqPostStatusBean(reqPostDetailsBean,id);
                break;
            case ("coins_1000"):
                reqCoins((ReqCoins) msg.obj);
                break;
            // Both the post id and the amount are copied from the bean, and both become query
            // values.
            case ("exceptional_1000"):
                ReqExceptional reqExceptional = (ReqExceptional) msg.obj;
                postId = reqExceptional.postId;
                amount = reqExceptional.amount;
                reqException(reqExceptional, postId, amount);
                break;
            // The bean's threadId is converted to text and stored in postId, then sent under the
            // threadId name: threadId 88 gives "?threadId=88".
            case ("delete_post_1000"):
                ReqDeletePost deletePostBean = (ReqDeletePost) msg.obj;
                postId = deletePostBean.threadId + "";
                reqDeletePost(deletePostBean, postId);
                break;
            // Carries both a type and a thread id: threadId 5 with type 1 gives
            // "?threadId=5&type=1".
            case ("sticky_and_digest_1000"):
                ReqStickyAndDigest stickyAndDigestBean = (ReqStickyAndDigest) msg.obj;
                type = stickyAndDigestBean.type;
                postId = stickyAndDigestBean.threadId + "";
                reqStickyAndDigest(stickyAndDigestBean, type, postId);
                break;
            // The bean's id is stored in postId and sent as "?id=".
            case ("post_content_1000"):
                ReqPostContent reqPostContent = (ReqPostContent) msg.obj;
                postId = reqPostContent.id;
                reqPostContent(reqPostContent, postId);
                break;
            // threadId goes into its own field and is sent as "?threadId=".
            case ("post_edit_1000"):
                ReqEditPostBean editPostBean = (ReqEditPostBean) msg.obj;
                threadId = editPostBean.threadId;
                reqEditPostBean(editPostBean, threadId);
                break;
            case ("delete_comment_1000"):
                ReqDeleteComment deleteComment = (ReqDeleteComment) msg.obj;
                id = deleteComment.id;
                reqDeleteComment(deleteComment, id);
                break;
            case ("delete_reply_1000"):
                ReqDeleteReply deleteReply = (ReqDeleteReply) msg.obj;
                id = deleteReply.id;
                reqDeleteReply(deleteReply, id);
                break;
            // The only case that builds its request inline rather than through a helper. It sets
            // code 4033, turns on netException, and sends "id=" followed by the bean's Id, so an
            // Id of 3 gives the suffix "id=3".
            case ("postiong_num_1000"):
                ReqPostPreviewNumOk reqPostPreviewNumOk = (ReqPostPreviewNumOk) msg.obj;
                reqPostPreviewNumOk.urlCode = "4033";
                reqPostPreviewNumOk.netException = true;
                requestNetworkData(reqPostPreviewNumOk, "id=" + reqPostPreviewNumOk.Id);
                break;
        }
    }

    /**
     * Scratch fields written by asyncHandlerUIMsg just before each helper call. They keep the
     * value from the latest message that set them, and the helpers read only their parameters,
     * never these fields.
     */
    private int followId;
    private int type;
    private String keyword;
    private String id;
    private String postId;
    private String threadId;
    private String amount;
    private String memberId;

    /**
     * Shares code 4001 with reqPostingBean and passes null where other helpers pass a suffix.
     */
    private void reqPosting(ReqPostingModelBean reqPostingModelBean) {
        reqPostingModelBean.urlCode = "4001";
        requestNetworkData(reqPostingModelBean, null);
    }

    private void reqPostingBean(ReqPostingBean reqPostingModelBean) {
        reqPostingModelBean.urlCode = "4001";
        requestNetworkData(reqPostingModelBean, null);
    }

    /**
     * reqTopicInfoBean below uses the same code 4002 with a different bean type.
     */
    private void reqClassifyInfo(ReqClassifyInfoBean reqClassifyInfoBeanList) {
        reqClassifyInfoBeanList.urlCode = "4002";
        requestNetworkData(reqClassifyInfoBeanList, null);
    }

    private void reqTopicInfoBean(ReqTopicInfoBean reqClassifyInfoBeanList) {
        reqClassifyInfoBeanList.urlCode = "4002";
        requestNetworkData(reqClassifyInfoBeanList, null);
    }

    /**
     * The only helper whose suffix is a fixed query string instead of one built from request
     * values.
     */
    private void reqAdBanner(ReqAdBanner reqAdBanner) {
        reqAdBanner.urlCode = "4003";
        requestNetworkData(reqAdBanner, "?agent=1&carousel=1&location=4");
    }

    private void reqAttentionBean(ReqAttentionBean reqAttentionBean) {
        reqAttentionBean.urlCode = "4004";
        requestNetworkData(reqAttentionBean, null);
    }

    /**
     * Uri.encode escapes the keyword so that spaces or symbols stay inside the query value: "a b"
     * becomes "?keyword=a%20b".
     */
    private void reqSearchPostingBean(ReqPostingBean reqPostingBean, String keyword) {
        reqPostingBean.urlCode = "4005";
        requestNetworkData(reqPostingBean, "?keyword=" + Uri.encode(keyword));
    }

    private void reqPostClassifyInfo(ReqClassifyInfoBean reqClassifyInfoBeanList) {
        reqClassifyInfoBeanList.urlCode = "4006";
        requestNetworkData(reqClassifyInfoBeanList, null);
    }

    private void reqPostUpImageBean(ReqPostUpImageBean reqPostUpImageBean) {
        reqPostUpImageBean.urlCode = "4007";
        requestNetworkData(reqPostUpImageBean, null);
    }

    private void reqReleasePostBean(ReqReleasePostBean reqReleasePostBeanList) {
        reqReleasePostBeanList.urlCode = "4008";
        requestNetworkData(reqReleasePostBeanList, null);
    }

    /**
     * Sends the id itself as the whole suffix, with nothing added before or after it.
     */
    private void reqCommentBean(ReqCommentListBean reqCommentListBean, String id) {
        reqCommentListBean.urlCode = "4009";
        requestNetworkData(reqCommentListBean, id);
    }

    private void reqCommentPostBean(ReqCommentPostBean reqCommentPostBean) {
        reqCommentPostBean.urlCode = "4010";
        requestNetworkData(reqCommentPostBean, null);
    }

    private void reqCommentReplyBean(ReqCommentReplyBean reqCommentReplyBean) {
        reqCommentReplyBean.urlCode = "4011";
        requestNetworkData(reqCommentReplyBean, null);
    }

    /**
     * Wraps the id as a query parameter: id "40" gives "?commentId=40".
     */
    private void reqCommentReplyListBean(ReqCommentReplyListBean reqCommentReplyListBean, String id) {
        reqCommentReplyListBean.urlCode = "4012";
        requestNetworkData(reqCommentReplyListBean, "?commentId=" + id);
    }

    private void reqLikeCountBean(ReqLikeCountBean reqLikeCountBean, String id, String memberId) {
        reqLikeCountBean.urlCode = "4013";
        requestNetworkData(reqLikeCountBean, id + "?memberId=" + memberId);
    }

    /**
     * The parameter named postId receives the caller's id field, and it is sent as "?postId="
     * followed by that value.
     */
    private void reqConllectionBean(ReqConllectionBean reqConllectionBean, String postId) {
        reqConllectionBean.urlCode = "4014";
        requestNetworkData(reqConllectionBean, "?postId=" + postId);
    }

    /**
     * Builds the same suffix shape as reqConllectionBean, but with code 4015.
     */
    private void reqDeleteConllectionBean(ReqDeleteConllectionBean reqDeleteConllectionBean, String postId) {
        reqDeleteConllectionBean.urlCode = "4015";
        requestNetworkData(reqDeleteConllectionBean, "?postId=" + postId);
    }

    /**
     * The id leads the suffix and postId follows as a query: id "9" with postId "3" gives
     * "9?postId=3". reqReplyLikeCountBean builds the same shape under code 4017.
     */
    private void reqCommentLikeCountBean(ReqLikeCountBean commentLikeBean, String postId, String id) {
        commentLikeBean.urlCode = "4016";
        requestNetworkData(commentLikeBean, id + "?postId=" + postId);
    }

    private void reqReplyLikeCountBean(ReqLikeCountBean replyLikeCountBean, String postId, String id) {
        replyLikeCountBean.urlCode = "4017";
        requestNetworkData(replyLikeCountBean, id + "?postId=" + postId);
    }

    private void reqAttentionCountBean(ReqAttentionCountBean replyLikeCountBean) {
        replyLikeCountBean.urlCode = "4018";
        requestNetworkData(replyLikeCountBean, null);
    }

    private void reqAddFollowBean(ReqAddFollowBean reqAddFollowBean) {
        reqAddFollowBean.urlCode = "4019";
        requestNetworkData(reqAddFollowBean, null);
    }

    /**
     * Takes the same bean type as reqPosting but uses code 4020.
     */
    private void reqAttentionPosting(ReqPostingModelBean reqPostingModelBean) {
        reqPostingModelBean.urlCode = "4020";
        requestNetworkData(reqPostingModelBean, null);
    }

    /**
     * followId is an int, so concatenation writes it in decimal: 21 gives "?followId=21".
     */
    private void reqDeleteFollowBean(ReqDeleteFollowBean reqDeleteFollowBean, int followId) {
        reqDeleteFollowBean.urlCode = "4021";
        requestNetworkData(reqDeleteFollowBean, "?followId=" + followId);
    }

    private void reqReportOk(ReqReportOk reqReportOk) {
        reqReportOk.urlCode = "4022";
        requestNetworkData(reqReportOk, null);
    }

    /**
     * Overload for reports that carry an id: the id is the whole suffix and the code is 4023.
     */
    private void reqReportOk(ReqReportOk reqReportOk, String id) {
        reqReportOk.urlCode = "4023";
        requestNetworkData(reqReportOk, id);
    }

    /**
     * Sends the post id received from the posting_status case as "?postId=".
     */
    private void reqPostStatusBean(ReqPostDetailsBean reqPostDetailsBean, String postId) {
        reqPostDetailsBean.urlCode = "4024";
        requestNetworkData(reqPostDetailsBean, "?postId=" + postId);
    }

    private void reqCoins(ReqCoins reqCoins) {
        reqCoins.urlCode = "4025";
        requestNetworkData(reqCoins, null);
    }

    /**
     * Amount comes first in the query: amount "10" with postId "3" gives "?amount=10&postId=3".
     * Both values are appended unencoded, unlike the search keyword.
     */
    private void reqException(ReqExceptional reqExceptional, String postId, String amount) {
        reqExceptional.urlCode = "4026";
        requestNetworkData(reqExceptional, "?amount=" + amount + "&postId=" + postId);
    }

    /**
     * Although the parameter is named postId, its value is sent under the threadId name.
     */
    private void reqDeletePost(ReqDeletePost deletePost, String postId) {
        deletePost.urlCode = "4027";
        requestNetworkData(deletePost, "?threadId=" + postId);
    }

    /**
     * The thread id comes before the int type in the query string.
     */
    private void reqStickyAndDigest(ReqStickyAndDigest stickyAndDigest, int type, String postId) {
        stickyAndDigest.urlCode = "4028";
        requestNetworkData(stickyAndDigest, "?threadId=" + postId + "&type=" + type);
    }

    private void reqPostContent(ReqPostContent reqPostContent, String id) {
        reqPostContent.urlCode = "4029";
        requestNetworkData(reqPostContent, "?id=" + id);
    }

    /**
     * Sends the thread id as "?threadId=" under code 4030.
     */
    private void reqEditPostBean(ReqEditPostBean editPostBean, String threadId) {
        editPostBean.urlCode = "4030";
        requestNetworkData(editPostBean, "?threadId=" + threadId);
    }

    /**
     * Like reqDeleteReply below, sends the raw id as the whole suffix.
     */
    private void reqDeleteComment(ReqDeleteComment deleteComment, String id) {
        deleteComment.urlCode = "4031";
        requestNetworkData(deleteComment, id);
    }

    private void reqDeleteReply(ReqDeleteReply deleteReply, String id) {
        deleteReply.urlCode = "4032";
        requestNetworkData(deleteReply, id);
    }
}
