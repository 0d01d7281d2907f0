/*
 * Turns UI messages into network requests for video lists, details, collecting, praise, live
 * playback and comments. asyncHandlerUIMsg reads the key stored under "ui to presenter" in the
 * message's data bundle, casts msg.obj to the bean type that key expects, stamps the bean's
 * urlCode and, in most cases, its netException flag, then hands the bean and an optional parameter
 * string to the inherited requestNetworkData. The sender must put the matching bean in obj, or the
 * cast throws ClassCastException. responseResultUI and sendSyncMsgPresenter belong to the same
 * base-class protocol but return false and null for every input.
 */
package com.draririx.k9.k9video.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9.k9video.beans.ReqFollowOk;
import com.draririx.k9.k9video.beans.ReqLivePlayer;
import com.draririx.k9.k9video.beans.ReqSearchVideoOk;
import com.draririx.k9.k9video.beans.ReqVideoAuthorOk;
import com.draririx.k9.k9video.beans.ReqVideoCancelCollectOk;
import com.draririx.k9.k9video.beans.ReqVideoCollectOk;
import com.draririx.k9.k9video.beans.ReqVideoDetailOk;
import com.draririx.k9.k9video.beans.ReqVideoFirstOk;
import com.draririx.k9.k9video.beans.ReqVideoHotOk;
import com.draririx.k9.k9video.beans.ReqVideoLive;
import com.draririx.k9.k9video.beans.ReqVideoLivePull;
import com.draririx.k9.k9video.beans.ReqVideoOk;
import com.draririx.k9.k9video.beans.ReqVideoPlayer;
import com.draririx.k9.k9video.beans.ReqVideoPraiseOk;
import com.draririx.k9.k9video.beans.ReqVideoTypeOk;
import com.draririx.k9app.appframe.beans.AddCommentBean;
import com.draririx.k9app.appframe.beans.AddCommentChildBean;
import com.draririx.k9app.appframe.beans.DeleteChildCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentChildBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentChildBean;
import com.draririx.k9app.appframe.beans.ReqPlayOk;
import com.draririx.k9app.appframe.beans.VideoGiveCommentBean;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class VideoPresenter extends OkBasePresenter{
    private Context mContext;
    public VideoPresenter(Context context, IView iView) {
        super(context, iView);
        mContext = context;
    }
   public static String KEY;
    @Override
    public boolean responseResultUI(IOkNetPack netPack, String params) {
        return false;
    }
    public Object sendSyncMsgPresenter(Message uiMsg) {
        // Reads the routing key but returns null whatever it holds, so synchronous callers always
        // get null back.
        String string = uiMsg.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msgUI) {
        // A missing key yields null from getString, and a switch on a null String throws
        // NullPointerException, so each sender must set this entry.
        String key = msgUI.getData().getString("ui to presenter");
        // Keys matching no case fall through the switch and nothing is sent.
        switch (key){
            case "video_1000":{//视频列表
                ReqVideoOk reqVideoOk= (ReqVideoOk) msgUI.obj;
                // List request with urlCode 1084 and no parameter string, so nothing from the bean
                // is added to the parameters here.
                reqVideoOk.urlCode = "1084";
                // Set before requestNetworkData so the base class sees it for this request; cases
                // that skip this line leave whatever value the bean already holds.
                reqVideoOk.netException = true;
                requestNetworkData(reqVideoOk,null);
            }
            break;
            case "video_type_1000":{//视频分类
                ReqVideoTypeOk reqVideoTypeOk= (ReqVideoTypeOk) msgUI.obj;
                reqVideoTypeOk.urlCode = "1085";
                reqVideoTypeOk.netException = true;
                requestNetworkData(reqVideoTypeOk,null);
            }
            break;
            case "video_collect_1000":{//视频收藏
                ReqVideoCollectOk reqVideoCollectOk= (ReqVideoCollectOk) msgUI.obj;
                reqVideoCollectOk.urlCode = "1086";
                // The id is concatenated as-is: id 42 gives "id=42", and a null id gives
                // "id=null".
                requestNetworkData(reqVideoCollectOk,"id="+reqVideoCollectOk.id);
            }break;
            case "video_cancel_collect_1000":{//视频取消收藏
                ReqVideoCancelCollectOk reqVideoCancelCollectOk=(ReqVideoCancelCollectOk)msgUI.obj;
                reqVideoCancelCollectOk.urlCode="1087";
                requestNetworkData(reqVideoCancelCollectOk,"id="+reqVideoCancelCollectOk.id);
            }break;
            case "video_praise_1000":{//视频点赞
                ReqVideoPraiseOk reqVideoPraiseOk=(ReqVideoPraiseOk)msgUI.obj;
                reqVideoPraiseOk.urlCode="1088";
                requestNetworkData(reqVideoPraiseOk,"id="+reqVideoPraiseOk.id);
            }break;
            case "video_hot_1000":{//视频热播
                ReqVideoHotOk reqVideoHotOk=(ReqVideoHotOk)msgUI.obj;
                reqVideoHotOk.urlCode="1089";
                reqVideoHotOk.netException = true;
                // Only the title is percent-encoded; size 10 and title "top picks" give
                // "size=10&title=top%20picks", while size is added unencoded.
                requestNetworkData(reqVideoHotOk,"size="+reqVideoHotOk.size+"&title="+Uri.encode(reqVideoHotOk.title));
            }break;
            case "video_detail_1000":{//视频详情
                ReqVideoDetailOk reqVideoDetailOk=(ReqVideoDetailOk)msgUI.obj;
                reqVideoDetailOk.urlCode="1090";

                // Unlike the list requests, detail leaves netException as the bean holds it.
                requestNetworkData(reqVideoDetailOk,"id="+reqVideoDetailOk.id);
            }break;
            case "video_author_1000":{//视频作者
                ReqVideoAuthorOk reqVideoAuthorOk=(ReqVideoAuthorOk)msgUI.obj;
                reqVideoAuthorOk.urlCode="5042";
                // Author lookup uses urlCode 5042 and keys the request by memberId rather than id.
                requestNetworkData(reqVideoAuthorOk,"memberId="+reqVideoAuthorOk.memberId);
            }break;
            case "first_video_1000":{//轮播图接口
                ReqVideoFirstOk reqVideoFirstOk=(ReqVideoFirstOk)msgUI.obj;
                reqVideoFirstOk.urlCode="1092";
                requestNetworkData(reqVideoFirstOk,null);
            }break;
            case "search_video_1000":{
                ReqSearchVideoOk reqSearchVideoOk=(ReqSearchVideoOk)msgUI.obj;
                reqSearchVideoOk.urlCode="1091";
                // This string begins with "?", unlike the bare "id=" strings above; keyword "cat
                // video" becomes "?keyword=cat%20video".
                requestNetworkData(reqSearchVideoOk,"?keyword="+Uri.encode(reqSearchVideoOk.keyword));
            }
            break;
            case "add_video_player_1000": {
                //倍视直播播放地址
                ReqVideoPlayer reqVideoPlayer = (ReqVideoPlayer) msgUI.obj;
                reqVideoPlayer.urlCode = "5014";
                reqVideoPlayer.netException = true;
                // The bean's mId goes out under the name id, for example mId 5 gives "id=5".
                requestNetworkData(reqVideoPlayer, "id=" + reqVideoPlayer.mId);
            }
            break;
            case "add_shortvideo_live_1000": {
                //通过房间号获取直播地址
                ReqVideoLive reqVideoLive = (ReqVideoLive) msgUI.obj;
                reqVideoLive.urlCode = "5032";
                reqVideoLive.netException = true;
                // Only urlCode and netException are set; no parameter string is built from the
                // bean.
                requestNetworkData(reqVideoLive, null);
            }
            break;
            case "add_shortvideo_livepull_1000": {
                //获取直播人气接口
                ReqVideoLivePull reqVideoLivePull = (ReqVideoLivePull) msgUI.obj;
                reqVideoLivePull.urlCode = "5033";
                reqVideoLivePull.netException = true;
                // Same "id=" form as the player case above, with urlCode 5033.
                requestNetworkData(reqVideoLivePull, "id=" + reqVideoLivePull.mId);
            }
            break;
            case "add_live_player_1000": {
                //倍视直播播放地址
                ReqLivePlayer reqLivePlayer = (ReqLivePlayer) msgUI.obj;
                reqLivePlayer.urlCode = "6027";
                reqLivePlayer.netException = true;
                // This player request carries a leading "?", so mId 5 gives "?id=5", unlike the
                // bare form in the add_video_player case.
                requestNetworkData(reqLivePlayer, "?id=" + reqLivePlayer.mId);
            }break;
            case "live_comment_view": {//查看直播间评论
                LiveCommentBean liveCommentbean = (LiveCommentBean) msgUI.obj;
                liveCommentbean.urlCode = "6029";
                liveCommentbean.netException = true;
                // The raw liveVideo_id value is the whole parameter string, with no name or "?"
                // prefix.
                requestNetworkData(liveCommentbean, liveCommentbean.liveVideo_id);
            }
            break;
            case "live_add_comment": {//添加评论
                AddCommentBean addCommentBean = (AddCommentBean) msgUI.obj;
                addCommentBean.urlCode = "6030";
                addCommentBean.netException = true;
                // Posting a comment sends null params, so nothing from the bean is put into the
                // parameter string here.
                requestNetworkData(addCommentBean, null);
            }
            break;
            case "live_comment_child_view": {//查看评论的子内容
                LiveCommentChildBean liveCommentChildBean = (LiveCommentChildBean) msgUI.obj;
                liveCommentChildBean.urlCode = "6031";
                liveCommentChildBean.netException = true;
                // Child comments are fetched by commentId, e.g. commentId 12 gives
                // "?commentId=12".
                requestNetworkData(liveCommentChildBean, "?commentId=" + liveCommentChildBean.commentId);
            }
            break;
            case "live_add_comment_Child": {//回复子内容
                AddCommentChildBean addCommentChildBean = (AddCommentChildBean) msgUI.obj;
                addCommentChildBean.urlCode = "6032";
                addCommentChildBean.netException = true;
                requestNetworkData(addCommentChildBean, null);
            }
            break;
            case "live_give_comment": {//点赞回复
                LiveGiveCommentBean liveGiveCommentBean = (LiveGiveCommentBean) msgUI.obj;
                liveGiveCommentBean.urlCode = "6033";
                liveGiveCommentBean.netException = true;
                // As in the live comment view case, the bare commentId value is the entire
                // parameter string.
                requestNetworkData(liveGiveCommentBean, liveGiveCommentBean.commentId);
            }
            break;
            case "live_give_comment_child": {//点赞子回复
                LiveGiveCommentChildBean liveGiveCommentChildBean = (LiveGiveCommentChildBean) msgUI.obj;
                liveGiveCommentChildBean.urlCode = "6034";
                liveGiveCommentChildBean.netException = true;
                // The child comment's id alone forms the parameter string, with no name prefix.
                requestNetworkData(liveGiveCommentChildBean, liveGiveCommentChildBean.id);
            }
            break;
            case "video_give_comment": {//点赞回复
                VideoGiveCommentBean videoGiveCommentBean= (VideoGiveCommentBean) msgUI.obj;
                videoGiveCommentBean.urlCode = "6035";
                videoGiveCommentBean.netException = true;
                // The comment id goes out under the name id: commentId 4 gives "?id=4".
                requestNetworkData(videoGiveCommentBean, "?id="+videoGiveCommentBean.commentId);
            }
            break;
            case "live_delete_child_comment": {//删除子回复
                DeleteChildCommentBean deleteChildCommentBean = (DeleteChildCommentBean) msgUI.obj;
                deleteChildCommentBean.urlCode = "6037";
                deleteChildCommentBean.netException = true;
                // The bare comments_id value is the whole parameter string.
                requestNetworkData(deleteChildCommentBean, deleteChildCommentBean.comments_id);
            }
            break;
            case "req_play_ok":{//点播视频地址
                ReqPlayOk reqPlayOk = (ReqPlayOk) msgUI.obj;
                reqPlayOk.urlCode = "6041";
                reqPlayOk.netException=true;
                // Path-style parameter: memberId 15 gives "/15" rather than a name=value pair.
                requestNetworkData(reqPlayOk, "/"+reqPlayOk.memberId);
            }
            break;
            case "user_follow_user_1000":{
                //关注别人
                ReqFollowOk reqFollowOk=(ReqFollowOk) msgUI.obj;
                // Same key, urlCode 1072 and null params as the follow case in MinePresenter, so a
                // follow message is handled the same way by either presenter.
                reqFollowOk.urlCode="1072";
                requestNetworkData(reqFollowOk,null);
            }
            break;
        }
    }
}
