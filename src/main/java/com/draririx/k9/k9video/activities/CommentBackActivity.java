/*
 * Shows one comment passed in through the intent as a fixed header, with a paged, refreshable list
 * of its child replies underneath, and lets the user post a reply and like or unlike a reply. Each
 * action builds a request bean, wraps it in a Message and hands it to the presenter
 * asynchronously. Results come back through receiveMsgPresenter, which uses the request id to
 * choose how to update the list. The page counter, the reply list and the map of rows awaiting a
 * like result are shared by the request methods, the refresh callbacks and the response handler.
 * The page is advanced before a load and stepped back when that load fails.
 */
package com.draririx.k9.k9video.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.dialog.InputTextMsgDialog;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.single.LiveCommentAdapter2;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.utils.RecyclerViewUtil;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.beans.AddCommentChildBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentChildBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentChildBean;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.appframe.utils.TimeUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the reply adapter's click listener and as the refresh layout's
 * pull-to-refresh and load-more listener.
 */
public class CommentBackActivity extends VideoBaseActivity implements IView, LiveCommentAdapter2.MyListener, OnRefreshLoadMoreListener {
    private IPresenter mPresenter;
    public ArrayList<TopBar> mVideoType = new ArrayList<>();
    private String mVideoId;
    private RecyclerViewUtil mRecyclerViewUtil;
    private OpenRoomPlaybackeBean.Response.ContentBean.RowsBean liveDate;

    private TextView tv_conten;
    private RoundedImageView iv_header;
    private TextView tv_user_name;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_like_count;
    private ImageView iv_like;
    private RecyclerView rv_lists;
    private LiveCommentAdapter2 liveCommentAdapter;
    private List<LiveCommentChildBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    /**
     * Maps a reply's comment id to the row tapped for a like, so the response, which carries only
     * the id, can find the row to update.
     */
    private Map<String, LiveCommentChildBean.Response.ContentBean.RowsBean> likeRows = new HashMap<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * page is 1-based and always names the page most recently requested; pageSize is fixed at 10
     * rows per request.
     */
    private int position,page = 1, pageSize = 10;
    private int type;
    private String commid,roomid,memberName;
    private LiveCommentBean.Response.ContentBean.RowsBean rowsBean;
    /**
     * Replaced by the server total on each successful first-page load.
     */
    private long totalCount = 30;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.activity_comment_back);
        // 申请本页面的逻辑控制器
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        // The header comment must be present in the intent, because initView reads it without a
        // null check.
        rowsBean = (LiveCommentBean.Response.ContentBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        initView();
        commentLivePage();
    }

    private void initView() {
        //返回键
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_conten = findViewById(R.id.tv_conten);
        iv_like = findViewById(R.id.iv_like);
        tv_like_count = findViewById(R.id.tv_like_count);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        tv_user_name = findViewById(R.id.tv_user_name);
        iv_header = findViewById(R.id.iv_header);

        // The blue icon marks a comment the user already likes, and a zero or negative count hides
        // the number entirely.
        iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        tv_like_count.setText(rowsBean.getLikeCount() + "");
        tv_like_count.setVisibility(rowsBean.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        tv_time.setText(TimeUtils.getDateToString(rowsBean.getDateline(), "MM-dd"));
        tv_content.setText(rowsBean.getComment());
        tv_user_name.setText(rowsBean.getMemberName());
        tv_conten.setText(rowsBean.getSubCount() + "条回复");
        ShowImageUtils.getInstance().showImage(this, rowsBean.getMemberIcon(), iv_header);

        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening with no view and no member name skips the scroll step and shows the
                // default prompt.
                initInputTextMsgDialog(null, false, null, -1, null);
            }
        });
        //底部
        rv_lists = findViewById(R.id.rv_lists);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Adapter callbacks are routed to getData, which tells a like tap apart from other actions
        // by its type value.
        liveCommentAdapter = new LiveCommentAdapter2(this, this::getData);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        //优化recyclerView
        rv_lists.setHasFixedSize(true);
        rv_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_lists.setItemAnimator(new DefaultItemAnimator());
        rv_lists.setAdapter(liveCommentAdapter);
        // Resets to the first page so that the response replaces the list instead of appending to
        // it.
        page = 1;
        commentLivePage();
    }

    /**
     * The anchor row's top edge, saved so the dialog's dismiss callback can scroll back by the
     * same distance.
     */
    private int offsetY;
    private float slideOffset = 0f;


    public void scrollLocation(int offsetY){

    };


    /**
     * 请求 评价列表
     */
    private void commentLivePage() {
        LiveCommentChildBean liveCommentBean = new LiveCommentChildBean();
        liveCommentBean.requestId = "live_comment_child_view";
        liveCommentBean.page = page;
        liveCommentBean.pageSize = pageSize;
        // Child replies are fetched by the parent comment's id, so every page belongs to the
        // header comment.
        liveCommentBean.commentId = rowsBean.getCommentId() + "";
        Message message = getSendMessage(liveCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 请求 点赞
     */
    private void commentLiveComment(String id) {
        LiveGiveCommentChildBean mLiveGiveCommentBean = new LiveGiveCommentChildBean();
        mLiveGiveCommentBean.requestId = "live_give_comment_child";
        mLiveGiveCommentBean.id = id;
        Message message = getSendMessage(mLiveGiveCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 请求 提交评论
     */
    private void addComment(String content) {
        AddCommentChildBean addCommentBean = new AddCommentChildBean();
        addCommentBean.requestId = "live_add_comment_Child";
        // A reply is always attached to the header comment, even when the dialog hint names
        // another member.
        addCommentBean.answeredCommentId = rowsBean.getCommentId() + "";
        addCommentBean.comment = content;
        addCommentBean.mediaId = rowsBean.getMemberId();
        Message message = getSendMessage(addCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    @Override
    public Message getSendMessage(IOkNetPack pack) {
        // Message.obtain reuses a pooled Message. The request id goes into the bundle under the
        // key the presenter reads, and the presenter answers under "presenter to ui".
        Message message = Message.obtain();
        message.obj = pack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", pack.getRequestId());
        message.setData(bundle);
        return message;
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // If the key is missing, switching on a null String throws, and the catch below absorbs
        // it.
        String keyString = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try {
            switch (keyString) {
                case "live_comment_child_view"://评论列表
                    LiveCommentChildBean mLiveCommentBean = (LiveCommentChildBean) message.obj;
                    if (200 == mLiveCommentBean.response.getCode()) {
                        // A first-page result replaces the list and the total, while any later
                        // page is appended in arrival order.
                        if (page == 1) {
                            datas = mLiveCommentBean.response.getContent().getRows();
                            totalCount = mLiveCommentBean.response.getContent().getTotal();
                            liveCommentAdapter.setDatas(datas);
                        } else {
                            datas.addAll(mLiveCommentBean.response.getContent().getRows());
                            liveCommentAdapter.addDatas();
                        }
                    } else {
                        // Rolls back a failed load-more so the next attempt asks for the same page
                        // again. For example, if page 3 fails while page is 3, page drops to 2,
                        // and the next scroll requests 3 again. A failure for an older page leaves
                        // the counter unchanged.
                        if (mLiveCommentBean.page > 1 && mLiveCommentBean.page == page) page--;
                        showToast(mLiveCommentBean.response.getMessage());
                    }
                    break;
                case "live_add_comment_Child"://添加评论
                    AddCommentChildBean addCommentBean = (AddCommentChildBean) message.obj;
                    if (200 == addCommentBean.response.getCode()) {
                        page = 1;
                        // After a successful post the list reloads from page 1 so that the new
                        // reply appears.
                        commentLivePage();
                    } else {
                        showToast(addCommentBean.response.getMessage());
                    }
                    break;
                case "live_give_comment_child"://点赞/取消点赞
                    LiveGiveCommentChildBean mLiveGiveCommentBean = (LiveGiveCommentChildBean) message.obj;
                    if (200 == mLiveGiveCommentBean.response.getCode()) {
                        // The like response carries no row, so the row to update is the one
                        // getData stored for this comment id.
                        LiveCommentChildBean.Response.ContentBean.RowsBean rowsBean = likeRows.get(mLiveGiveCommentBean.id);
                        // If the stored row is no longer in the current list, for example after a
                        // refresh replaced it, indexOf returns -1 and the like is not shown.
                        int likeIndex = datas.indexOf(rowsBean);
                        if (likeIndex >= 0) {
                            // The count is adjusted from the state before the toggle, so the two
                            // lines must stay in this order. A liked row with 5 likes becomes 4
                            // and unliked; an unliked row with 5 becomes 6 and liked.
                            rowsBean.setLikeCount(rowsBean.isLikeComment() ? rowsBean.getLikeCount() - 1 : rowsBean.getLikeCount() + 1);
                            rowsBean.setLikeComment(rowsBean.isLikeComment() ? false : true);
                            datas.set(likeIndex, rowsBean);
                            liveCommentAdapter.notifyItemChanged(likeIndex);
                        }
                    } else {
                        showToast(mLiveGiveCommentBean.response.getMessage());
                    }
                    break;
                case "request_net_exception":
                    // A network failure of a list load also undoes the page increment, but only
                    // beyond page 1, so the counter never drops below 1.
                    if ("live_comment_child_view".equals(message.getData().getString("requestid")) && page > 1) page--;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏弹框
     */
    private void dismissInputDialog() {
        // Dismisses the dialog if it is visible, then cancels it and drops the reference, so the
        // next open builds a new dialog.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 显示弹框
     */
    private void showInputTextMsgDialog() {
        // Requires inputTextMsgDialog to be non-null; the only caller creates it first.
        inputTextMsgDialog.show();
    }

    private InputTextMsgDialog inputTextMsgDialog;

    private void initInputTextMsgDialog(View view, boolean isReply, String Comment, int position, String memberName) {
        // Because the old dialog is discarded first, the null check below always passes and a new
        // dialog with a new listener is created.
        dismissInputDialog();
        if (null != view) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (null == inputTextMsgDialog) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        // An empty or null member name gives the generic prompt; otherwise the hint reads as a
        // reply addressed to that member.
        inputTextMsgDialog.setHint(TextUtils.isEmpty(memberName) ? "留下你的精彩评论吧" : "回复@" + memberName + "：");
        showInputTextMsgDialog();
    }

    @Override
    public void receivePresentPro(final IPresenter[] pModels, final XmlNode[] pNodes) {

    }

    @Override
    public void getData(String commid, int position, int type) {
        this.position = position;
        this.type = type;
        this.commid = commid;
        // Only type 1, a like tap, sends a request. The row is recorded first, and position must
        // be a valid index in datas or get throws.
        if (type == 1) {//点赞
            likeRows.put(commid, datas.get(position));
            commentLiveComment(commid);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request and the footer is closed right away, without
        // waiting for the response; a failed load lowers page again in receiveMsgPresenter.
        page++;
        commentLivePage();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, so the response replaces the list rather than
        // extending it.
        page = 1;
        commentLivePage();
        refreshLayout.finishRefresh();
    }
}
