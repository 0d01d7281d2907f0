/*
 * Turns asynchronous UI messages about video comments into network requests. asyncHandlerUIMsg
 * picks an action from the string under "ui to presenter" and casts the message obj to that
 * action's bean; each private method sets a fixed urlCode on the bean and builds the query from
 * the bean's id or commentId before calling the inherited requestNetworkData. Every query that
 * carries an id starts with '?'.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqCommentVideoBean;
import com.draririx.k9app.beans.ReqPostUpImageBean;
import com.draririx.k9app.beans.ReqReplytVideoBean;
import com.draririx.k9app.beans.ReqVideoReViewBean;
import com.draririx.k9app.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9app.beans.ReqVideoReViewLikeBean;
import com.draririx.k9app.beans.ReqVideoReViewReportBean;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 视频评论相关请求
 */
public class VideoReviewPresenter extends OkBasePresenter {
    /**
     * No Context field is kept here; the context goes only to the superclass.
     */
    public VideoReviewPresenter(Context context, IView uiView) {
        super(context, uiView);

    }

    @Override
    public Object sendSyncMsgPresenter(Message inMessage) {
        // Reads the action string and discards it, so every synchronous message returns null.
        inMessage.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message inMessage) {
        // A null action string throws NullPointerException at this switch, an unmatched one does
        // nothing, and an obj of the wrong bean type throws ClassCastException.
        switch (inMessage.getData().getString("ui to presenter")) {
            case "video_review_1000":
                // Passes the id as a separate argument, while video_reply_1000 sends the whole
                // bean so that its commentId can be added too.
                reqVideoReViewBean((ReqVideoReViewBean) inMessage.obj, ((ReqVideoReViewBean) inMessage.obj).id);
                break;
            case "video_review_like_1000":
                reqLikeBean((ReqVideoReViewLikeBean) inMessage.obj, ((ReqVideoReViewLikeBean) inMessage.obj).commentId);
                break;
            case "post_upload_1000":
                reqPostUpImageBean((ReqPostUpImageBean) inMessage.obj);
                break;
            case "comments_video_1000":
                reqCommentVideoBean((ReqCommentVideoBean) inMessage.obj);
                break;
            case "video_review_report_1000":
                reportBean((ReqVideoReViewReportBean) inMessage.obj);
                break;
            case "video_review_delete_1000":
                reqDeleteBean((ReqVideoReViewDeleteBean) inMessage.obj);
                break;
            case "reply_video_1000":
                reqReplytVideoBean((ReqReplytVideoBean) inMessage.obj);
                break;
            case "video_reply_1000":
                reqVideoReViewBean1((ReqVideoReViewBean) inMessage.obj);
                break;
            default:
                break;
        }

    }
    /**
     * Shares urlCode 5008 with reqVideoReViewBean but adds commentId: id 7 and commentId 3 give
     * "?id=7&commentId=3".
     */
    private void reqVideoReViewBean1(ReqVideoReViewBean inData) {
        inData.urlCode = "5008";
        requestNetworkData(inData, "?id=" + inData.id +"&commentId="+inData.commentId);
    }
    private void reqVideoReViewBean(ReqVideoReViewBean inData, String comment) {
        inData.urlCode = "5008";
        requestNetworkData(inData, "?id=" + comment);
    }

    private void reqLikeBean(ReqVideoReViewLikeBean inData, String comment) {
        inData.urlCode = "5009";
        // The caller passes the bean's commentId here, so commentId 3 gives "?id=3".
        requestNetworkData(inData, "?id=" + comment);
    }

    private void reqPostUpImageBean(ReqPostUpImageBean inData) {
        inData.urlCode = "4007";
        // Upload and reply requests pass null, while reqCommentVideoBean passes an empty string;
        // requestNetworkData receives each value as is.
        requestNetworkData(inData, null);
    }

    private void reqCommentVideoBean(ReqCommentVideoBean inData) {
        inData.urlCode = "5011";
        requestNetworkData(inData, "");
    }

    private void reportBean(ReqVideoReViewReportBean inData) {
        inData.urlCode = "5010";
        requestNetworkData(inData, "?id=" + inData.commentId);
    }

    private void reqDeleteBean(ReqVideoReViewDeleteBean inData) {
        inData.urlCode = "5012";
        requestNetworkData(inData, "?id=" + inData.commentId);
    }

    private void reqReplytVideoBean(ReqReplytVideoBean inData) {
        inData.urlCode = "5013";
        requestNetworkData(inData, null);
    }

    @Override
    public boolean responseResultUI(IOkNetPack ok, String path) {
        return false;
    }
}
