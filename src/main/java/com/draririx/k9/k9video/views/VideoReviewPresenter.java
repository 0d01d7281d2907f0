/*
 * Presenter that turns request beans sent by views into network calls. asyncHandlerUIMsg reads the
 * request id stored under the "ui to presenter" key, casts msg.obj to the bean type that id
 * implies, and passes it to a private method. That method stamps the bean's urlCode and builds a
 * query string for the inherited requestNetworkData. Unknown ids are ignored, the synchronous path
 * returns null, and responseResultUI returns false.
 */
package com.draririx.k9.k9video.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9.k9video.beans.ReqCommentVideoBean;
import com.draririx.k9.k9video.beans.ReqPostUpImageBean;
import com.draririx.k9.k9video.beans.ReqReplytVideoBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewReportBean;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class VideoReviewPresenter extends OkBasePresenter {

    public VideoReviewPresenter(Context context, IView UI) {
        super(context, UI);
    }

    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        Bundle bd = msg.getData();
        // The value is read but not used; nothing is sent synchronously.
        bd.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bd = msg.getData();
        String uiMsg = bd.getString("ui to presenter");
        // Each case string must equal the requestId the caller set, and msg.obj must be the bean
        // class cast to in that case, or a ClassCastException follows.
        switch (uiMsg) {
            case "video_review_report_1000":
                ReqVideoReViewReportBean reqVideoReViewReportBean = (ReqVideoReViewReportBean) msg.obj;
                reportBean(reqVideoReViewReportBean);
                break;
            case "video_review_delete_1000":
                ReqVideoReViewDeleteBean reqVideoReViewDeleteBean = (ReqVideoReViewDeleteBean) msg.obj;
                reqDeleteBean(reqVideoReViewDeleteBean);
                break;
            case "video_review_like_1000":
                ReqVideoReViewLikeBean reqVideoReViewLikeBean = (ReqVideoReViewLikeBean) msg.obj;
                // The like request passes the bean's commentId as the value for the id parameter.
                reqLikeBean(reqVideoReViewLikeBean, reqVideoReViewLikeBean.commentId);
                break;
            case "video_review_1000":
                ReqVideoReViewBean reqVideoReViewBean = (ReqVideoReViewBean) msg.obj;
                // "video_review_1000" and "video_reply_1000" both use urlCode 5008; the reply
                // variant also adds commentId to the query.
                reqVideoReViewBean(reqVideoReViewBean, reqVideoReViewBean.id);
                break;
            case "video_reply_1000":
                ReqVideoReViewBean reqVideoReViewBean1 = (ReqVideoReViewBean) msg.obj;
                reqVideoReViewBean1(reqVideoReViewBean1);
                break;
            case "post_upload_1000":
                ReqPostUpImageBean reqPostUpImageBean = (ReqPostUpImageBean) msg.obj;
                reqPostUpImageBean(reqPostUpImageBean);
                break;
            case "comments_video_1000":
                ReqCommentVideoBean reqCommentVideoBean = (ReqCommentVideoBean) msg.obj;
                reqCommentVideoBean(reqCommentVideoBean);
                break;
            case "reply_video_1000":
                ReqReplytVideoBean reqReplytVideoBean = (ReqReplytVideoBean) msg.obj;
                reqReplytVideoBean(reqReplytVideoBean);
                break;
            default:
                break;
        }
    }

    /**
     * 获取点评
     *
     * @param requestObject
     */

    private void reqVideoReViewBean1(ReqVideoReViewBean requestObject){
        requestObject.urlCode = "5008";

        // For id "7" and commentId "3" the query is "?id=7&commentId=3".
        String one = "?id=" + requestObject.id +"&commentId=" + requestObject.commentId;
        requestNetworkData(requestObject, one);
    }

    /**
     * 获取点评
     *
     * @param requestObject
     * @param one
     */

    private void reqVideoReViewBean(ReqVideoReViewBean requestObject, String one) {
        requestObject.urlCode = "5008";

        // The caller passes the bean's own id, so id "7" gives "?id=7".
        String url = "?id=" + one;
        requestNetworkData(requestObject, url);
    }

    /**
     * 点评点赞
     *
     * @param requestObject
     * @param one
     */
    private void reqLikeBean(ReqVideoReViewLikeBean requestObject, String one) {
        requestObject.urlCode = "5009";

        String url = "?id=" + one;
        requestNetworkData(requestObject, url);
    }

    /**
     * 图片上传
     *
     * @param requestObject
     */
    private void reqPostUpImageBean(ReqPostUpImageBean requestObject) {
        requestObject.urlCode = "4007";

        // Upload sends a null query string, while the comment request below sends an empty one.
        String url = null;
        requestNetworkData(requestObject, url);
    }
    /**
     * 点评接口
     *
     * @param reqCommentVideoBean
     */
    private void reqCommentVideoBean(ReqCommentVideoBean reqCommentVideoBean) {
        reqCommentVideoBean.urlCode = "5011";

        String url = "";
        requestNetworkData(reqCommentVideoBean, url);

    }
    /**
     * 点评举报
     *
     * @param requestObject
     */
    private void reportBean(ReqVideoReViewReportBean requestObject) {
        requestObject.urlCode = "5010";

        // Report and delete both put the commentId in the id parameter, and differ only in urlCode
        // (5010 and 5012).
        String url = "?id=" + requestObject.commentId;
        requestNetworkData(requestObject, url);
    }


    /**
     * 点评删除
     *
     * @param requestObject
     */
    private void reqDeleteBean(ReqVideoReViewDeleteBean requestObject) {
        requestObject.urlCode = "5012";

        String url = "?id=" + requestObject.commentId;
        requestNetworkData(requestObject, url);
    }
    /**
     * 回复接口
     * @param reqReplytVideoBean
     */
    private void reqReplytVideoBean(ReqReplytVideoBean reqReplytVideoBean){
        // Reply sends a null query string; its fields travel in the bean, as VideoCommentDialog
        // fills them.
        reqReplytVideoBean.urlCode = "5013";

        String url =null;
        requestNetworkData(reqReplytVideoBean, url);

    }
    @Override
    public boolean responseResultUI(IOkNetPack reqBean, String inJson) {
        // Returns false for every response.
        return false;
    }
}
