/*
 * Shows one parent comment, passed in as the "rowsBean" extra, above a paged list of its replies.
 * The user can like, delete or report a reply, or post a new one. Each action builds a request
 * bean with its own request id and sends it through the VideoPresenter, and the replies come back
 * asynchronously in receiveMsgPresenter, dispatched on that id. The page field, the datas list and
 * the likeRows and deleteRows maps are shared between the senders and the reply handler: page is
 * advanced before a load and rolled back on failure, and each map holds the tapped row until its
 * reply arrives. Row taps reach getData from LiveCommentAdapter4, with a type code that chooses
 * the action.
 */
package com.draririx.k9app.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.VideoBaseActivity;
import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9.k9video.dialog.InputTextMsgDialog;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.utils.RecyclerViewUtil;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.LiveCommentAdapter4;
import com.draririx.k9app.appframe.beans.AddCommentChildBean;
import com.draririx.k9app.appframe.beans.DeleteChildCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.beans.LiveCommentChildBean;
import com.draririx.k9app.appframe.beans.LiveGiveCommentChildBean;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.frame.Route;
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

public class CommentBackActivity2 extends VideoBaseActivity implements IView, LiveCommentAdapter4.MyListener, OnRefreshLoadMoreListener {

    public ArrayList<TopBar> mVideoType = new ArrayList<>();

    private RecyclerView rv_lists;
    private IPresenter mPresenter;
    private RecyclerViewUtil mRecyclerViewUtil;
    private LiveCommentBean.Response.ContentBean.RowsBean rowsBean;
    private RoundedImageView iv_header;
    private TextView tv_conten;
    private TextView tv_time, tv_content, tv_user_name, tv_like_count;
    private ImageView iv_like;
    private String memberName, commid;
    private SmartRefreshLayout refreshLayout;
    private int offsetY;
    private String mVideoId;
    private InputTextMsgDialog inputTextMsgDialog;
    private String roomid;
    private OpenRoomPlaybackeBean.Response.ContentBean.RowsBean liveDate;
    /**
     * Sent as Reqtype in every request; read from the "Reqtype" extra, and 0 when the extra is
     * absent.
     */
    private int reqtype;

    private List<LiveCommentChildBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    /**
     * Rows keyed by comment id, stored when a like or delete is tapped so the reply handler can
     * find the same row even if its position has changed; a second tap on the same id replaces the
     * entry.
     */
    private Map<String, LiveCommentChildBean.Response.ContentBean.RowsBean> likeRows = new HashMap<>();
    private Map<String, LiveCommentChildBean.Response.ContentBean.RowsBean> deleteRows = new HashMap<>();
    private LiveCommentAdapter4 liveCommentAdapter;

    private float slideOffset = 0;
    /**
     * Current page, starting at 1; the reply handler treats page 1 as a full reload and any higher
     * page as an append.
     */
    private int page = 1;
    private int pageSize = 10;
    private long totalCount = 30;
    private int position;

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_comment_back);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
        // The parent comment is required, because initView reads it at once and every request uses
        // its comment id.
        rowsBean = (LiveCommentBean.Response.ContentBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        reqtype = getIntent().getIntExtra("Reqtype", 0);
        // initView must run first because it creates the adapter that the reply handler fills.
        initView();
        commentLivePage();
    }

    private void initView() {
        //返回按钮
        View mCompressBtn = this.findViewById(R.id.back_icon);
        //设置监听
        mCompressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentBackActivity2.this.finish();
            }
        });

        tv_conten = (TextView) findViewById(R.id.tv_conten);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        tv_like_count = (TextView) findViewById(R.id.tv_like_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_header = (RoundedImageView) findViewById(R.id.iv_header);

        // The header shows the parent comment, and its like count is hidden when it is zero.
        iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        tv_like_count.setText("" + rowsBean.getLikeCount());
        tv_like_count.setVisibility(rowsBean.getLikeCount() > 0 ? View.VISIBLE : View.GONE);
        // The dateline is shown as month and day only.
        tv_time.setText(TimeUtils.getDateToString(rowsBean.getDateline(), "MM-dd"));
        tv_content.setText(rowsBean.getComment());
        tv_user_name.setText(rowsBean.getMemberName());
        tv_conten.setText(rowsBean.getSubCount() + "条评论");

        ShowImageUtils.getInstance().showImage(this, rowsBean.getMemberIcon(), iv_header);

        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No anchor view, no position and a null name, so the dialog opens with the
                // generic hint and records no scroll offset.
                initInputTextMsgDialog(null, false, null, -1, null);
            }
        });

        rv_lists = (RecyclerView) findViewById(R.id.rv_lists);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The adapter reports row taps back through getData.
        liveCommentAdapter = new LiveCommentAdapter4(this, this::getData);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        rv_lists.setHasFixedSize(true);
        rv_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_lists.setItemAnimator(new DefaultItemAnimator());
        rv_lists.setAdapter(liveCommentAdapter);
        // Loading restarts from the first page, so the reply replaces the whole list.
        page = 1;
        commentLivePage();
    }


    //评论分页加载
    private void commentLivePage() {
        // Requests one page of replies to the parent comment; page and pageSize are copied into
        // the bean, so the reply handler can compare the bean's page with the current page.
        LiveCommentChildBean liveCommentChildBean = new LiveCommentChildBean();
        liveCommentChildBean.requestId = "live_comment_child_view";
        liveCommentChildBean.page = page;
        liveCommentChildBean.pageSize = pageSize;
        liveCommentChildBean.Reqtype = reqtype;
        liveCommentChildBean.commentId = String.valueOf(rowsBean.getCommentId());
        Message msg = getSendMessage(liveCommentChildBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //评论赞
    private void commentLiveComment(String id) {
        // Sends a like toggle for one reply; the local like state changes only after the reply
        // carries code 200.
        LiveGiveCommentChildBean giveCommentChildBean = new LiveGiveCommentChildBean();
        giveCommentChildBean.requestId = "live_give_comment_child";
        giveCommentChildBean.id = id;
        giveCommentChildBean.Reqtype = reqtype;
        Message msg = getSendMessage(giveCommentChildBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //评论发表
    private void addComment(String comment) {
        AddCommentChildBean addCommentBean = new AddCommentChildBean();
        addCommentBean.requestId = "live_add_comment_Child";
        // The new reply is attached to the parent comment, and mediaId carries the parent author's
        // member id.
        addCommentBean.answeredCommentId = String.valueOf(rowsBean.getCommentId());
        addCommentBean.comment = comment;
        addCommentBean.Reqtype = reqtype;
        addCommentBean.mediaId = rowsBean.getMemberId();
        Message msg = getSendMessage(addCommentBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    //评论删除
    private void deleteComment(String comments_id) {
        DeleteChildCommentBean deleteChildCommentBean = new DeleteChildCommentBean();
        deleteChildCommentBean.requestId = "live_delete_child_comment";
        // The id sent here comes back in the reply and is the key used to find the row in
        // deleteRows.
        deleteChildCommentBean.comments_id = comments_id;
        deleteChildCommentBean.Reqtype = reqtype;
        Message msg = getSendMessage(deleteChildCommentBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public Message getSendMessage(IOkNetPack xmlPack) {
        // Wraps a request bean for the presenter, with the bean in obj and its request id under
        // "ui to presenter"; replies are read back under "presenter to ui".
        Message msg = Message.obtain();
        msg.obj = xmlPack;
        Bundle b = new Bundle();
        b.putString("ui to presenter", xmlPack.getRequestId());
        msg.setData(b);
        return msg;
    }

    @Override
    public void receiveMsgPresenter(Message msg) {

        String strPreToUi = msg.getData().getString("presenter to ui");

        // Every reply closes the progress dialog, whatever its request id.
        DialogUtils.DismissProgressDialog(this);

        // Exceptions while handling a reply, such as a missing response, are printed and the reply
        // is dropped.
        try {
            switch (strPreToUi) {
                case "live_comment_child_view":
                    LiveCommentChildBean commentPageBean = (LiveCommentChildBean) msg.obj;
                    if (commentPageBean.response != null && 200 == commentPageBean.response.getCode()) {
                        // Page 1 replaces datas with the server's list and records the total;
                        // later pages append to the same datas list and only notify the adapter.
                        if (page == 1) {
                            datas = commentPageBean.response.getContent().getRows();
                            totalCount = commentPageBean.response.getContent().getTotal();
                            liveCommentAdapter.setDatas(datas);
                        } else {
                            datas.addAll(commentPageBean.response.getContent().getRows());
                            liveCommentAdapter.addDatas();
                        }
                    } else {
                        // Rolls back only when the failed reply is for the current page. For
                        // example, if loading page 3 fails while page is 3, page returns to 2; a
                        // late failure for page 2 that arrives while page is 3 leaves it alone.
                        if (commentPageBean.page > 1 && commentPageBean.page == page) page--;
                        showToast(commentPageBean.response.getMessage());
                    }
                    break;
                case "live_give_comment_child":
                    LiveGiveCommentChildBean giveCommentChildBean = (LiveGiveCommentChildBean) msg.obj;
                    if (200 == giveCommentChildBean.response.getCode()) {
                        // The row is the one tapped for this comment id. For example, an unliked
                        // row with 3 likes becomes liked with 4.
                        LiveCommentChildBean.Response.ContentBean.RowsBean rowsBean = likeRows.get(giveCommentChildBean.id);
                        // When the row is no longer found in datas, the like reply changes nothing
                        // on screen.
                        int likeIndex = datas.indexOf(rowsBean);
                        if (likeIndex >= 0) {
                            rowsBean.setLikeCount(rowsBean.isLikeComment() ? rowsBean.getLikeCount() - 1 : rowsBean.getLikeCount() + 1);
                            rowsBean.setLikeComment(rowsBean.isLikeComment() ? false : true);
                            datas.set(likeIndex, rowsBean);
                            // Only the changed row is redrawn.
                            liveCommentAdapter.notifyItemChanged(likeIndex);
                        }
                    } else {
                        showToast(giveCommentChildBean.response.getMessage());
                    }
                    break;
                case "live_add_comment_Child":
                    AddCommentChildBean addCommentBean = (AddCommentChildBean) msg.obj;
                    if (200 == addCommentBean.response.getCode()) {
                        // A successful post reloads from page 1 so that the new reply appears.
                        page = 1;
                        commentLivePage();
                    } else {
                        showToast(addCommentBean.response.getMessage());
                    }
                    break;
                case "live_delete_child_comment":
                    DeleteChildCommentBean commentBean = (DeleteChildCommentBean) msg.obj;
                    if (commentBean.response.isSuccess()) {
                        // Removes the row tapped for this comment id. The "N条评论" header text is
                        // left as it was.
                        if (datas.remove(deleteRows.remove(commentBean.comments_id))) {
                            liveCommentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(commentBean.response.getMessage());
                    }
                    break;
                case "request_net_exception":
                    // A network failure rolls page back only for the reply-list request, and only
                    // when page is beyond 1.
                    if ("live_comment_child_view".equals(msg.getData().getString("requestid")) && page > 1) page--;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and drops any existing dialog, so the next open builds a new one.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing())
                inputTextMsgDialog.dismiss();
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * 弹出评论对话框
     */
    private void initInputTextMsgDialog(final View v, boolean isSen, final String code, final int pos, final String name) {
        // dismissInputDialog clears the field, so the null check below builds a fresh dialog with
        // a fresh listener on every call.
        dismissInputDialog();
        if (v != null) {
            // The anchor's top is stored so that the dialog's dismiss callback can pass its
            // negative.
            offsetY = v.getTop();//最新位置
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //提交评论
                    addComment(msg);
                }

                @Override
                public void dismiss() {
                    //每次关闭键盘后恢复位置
                    scrollLocation(-offsetY);
                }
            });
        }
        // A null or empty name gives the generic hint; otherwise the hint is "回复@" followed by the
        // name.
        inputTextMsgDialog.setHint(TextUtils.isEmpty(name) ? "留下你的精彩评论吧" : "回复@" + name + "：");
        showInputTextMsgDialog();
    }

    public void scrollLocation(int s) {
    }


    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }


    @Override
    public void getData(String code, int position, int type) {
        // The tap is recorded in fields. Type 1 likes, type 4 deletes and type 5 opens the report
        // sheet, and any other type is only recorded. position must be a valid index into datas.
        this.position = position;
        this.type = type;
        this.commid = code;
        if (type == 1) {
            // The row is stored before the request is sent so that the reply can find it by id.
            likeRows.put(code, datas.get(position));
            commentLiveComment(code);
        } else if (type == 4) {
            deleteRows.put(code, datas.get(position));
            deleteComment(code);
        } else if (type == 5) {
            // The reply's member id is passed as both the offender id and the id, and the tapped
            // comment id is passed as the video id.
            showBottomDialog("" + datas.get(position).getMemberId(), code, "" + datas.get(position).getMemberId(), datas.get(position).getMemberName());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request and is rolled back if the reply fails. The
        // loading indicator is closed at once rather than when the reply arrives.
        page++;
        commentLivePage();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and closes the refresh indicator at once; the reply then replaces the
        // list.
        page = 1;
        commentLivePage();
        refreshLayout.finishRefresh();
    }

    private void showBottomDialog(String offenderId, String videoId, String id, String offenderName) {
        // Bottom sheet with a report option and a cancel option, laid out full width at the bottom
        // of the window.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.video_dialog_custom_layout, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        inflate.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            // Reporting needs a logged-in user, judged by the cached "login_status"; otherwise the
            // "app_001" route is started instead.
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent(this, VideoInformerActivity.class);
                intent.putExtra("VIDEO_TYPE", "1");
                intent.putExtra("id", id);
                intent.putExtra("offenderId", offenderId);
                intent.putExtra("videoId", videoId);
                intent.putExtra("offenderName", offenderName);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                Route.startActivity(this, intent, "app_001");
            }
            // The sheet closes after either branch.
            dialog.dismiss();
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

}
