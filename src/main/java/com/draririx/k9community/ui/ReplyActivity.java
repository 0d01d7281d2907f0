/*
 * Shows one comment of a post as a header and pages through the replies to it, letting the user
 * like, answer, report or delete them. onCreate reads the comment bean and post id from the
 * launching intent and fills the header, onResume clears the list and requests page 1, and each
 * load-more asks for the next page. Every request goes to the presenter as a message tagged with a
 * request id, and receiveMsgPresenter maps that id back to the matching handler. ReplyBeans is
 * only ever cleared together with a reset of pageNum to 1, and only ever appended together with an
 * advance of pageNum.
 */
package com.draririx.k9community.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.ReplyAdapter;
import com.draririx.k9community.beans.ReqCommentReplyListBean;
import com.draririx.k9community.beans.ReqDeleteReply;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.respbeans.RespCommentListBean;
import com.draririx.k9community.respbeans.RespReplyListBean;
import com.draririx.k9community.widget.MyNineGridLayout;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.draririx.k9community.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 评论回复
 */
public class ReplyActivity extends BaseActivity implements View.OnClickListener, IView {

    /**
     * Read for "login_status" before each action that needs a signed-in user, and for "user_id" to
     * tell whether the viewer wrote the header comment.
     */
    public SharedCache mCacheHelper = null;
    /**
     * Applied in onCreate; all four request kinds are sent through it and their results arrive in
     * receiveMsgPresenter.
     */
    private IPresenter mPresenter = null;
    private RoundImageView comment_item_logo;
    private TextView textViewTitle, comment_item_userName, comment_item_time, comment_item_content, tv_reply, tv_like;
    private TextView tv_floor;
    private ImageView textViewLeft;
    private MyNineGridLayout layout_nine_grid;
    /**
     * Total reply count from the last non-empty list response. It stays 0 until then, so an early
     * load-more finds 0 <= 0 and stops with no more data.
     */
    private int mTotalCount;
    private Context mContext;

    private View ll_user_icon;
    /**
     * receiveMsgPresenter matches the "presenter to ui" string against these ids, so each value
     * must stay distinct.
     */
    private static final String ACTION_COMMENT_REPLY_LIST = "comment_reply_list_1000";
    private static final String ACTION_LIKE_COUNT = "comment_like_1000";
    private static final String ACTION_LIKE_COUNT2 = "reply_like_1000";
    private static final String ACTION_REPLY_DELETE = "delete_reply_1000";

    private RecyclerView recycler_reply;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. It advances only after a page arrives with rows, and
     * resets to 1 whenever ReplyBeans is cleared.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Replies loaded so far, in page order, handed to the adapter in initView; row positions from
     * the adapter index into this list.
     */
    private List<RespReplyListBean.Rows> ReplyBeans = new ArrayList<>();
    /**
     * Comment whose replies are shown, from the "commentBean" extra. initView, initData and every
     * request read it, so the extra must be present.
     */
    private RespCommentListBean.Rows mCommentBean;
    private ReplyAdapter adapter;
    /**
     * This is the row index of the reply whose like was last tapped. The "reply_like_1000"
     * response finds its row again by the reply's comment id.
     */
    private int pos;
    /**
     * Post id from the "id" extra, sent with likes and passed on to the reply and report screens.
     */
    private String postid="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_reply);
        mContext = this;
        mCacheHelper = SharedCache.getInstance(this);
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        mCommentBean = (RespCommentListBean.Rows) getIntent().getSerializableExtra("commentBean");
        postid = getIntent().getStringExtra("id");
        initView();
    }


    /**
     * Binds the header views, wires the reply list with per-row click handling, sets up load-more
     * paging and then fills the header through initData. It sends no request itself; the first
     * page comes from onResume.
     */
    private void initView() {
        textViewLeft = findViewById(R.id.textViewLeft);
        textViewLeft.setOnClickListener(this);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(mCommentBean.getFloor() + "楼的回复");
        comment_item_logo = findViewById(R.id.comment_item_logo);
        comment_item_userName = findViewById(R.id.comment_item_userName);
        tv_floor = findViewById(R.id.tv_floor);
        comment_item_content = findViewById(R.id.comment_item_content);
        layout_nine_grid = findViewById(R.id.layout_nine_grid);
        comment_item_time = findViewById(R.id.comment_item_time);
        tv_reply = findViewById(R.id.tv_reply);
        tv_like = findViewById(R.id.tv_reply_like);
        refreshLayout = findViewById(R.id.refreshLayout);
        recycler_reply = findViewById(R.id.recycler_reply);
        ll_user_icon = findViewById(R.id.ll_user_icon);
        ll_user_icon.setOnClickListener(this);

        RecyclerLayoutManager linearLayoutManager = new RecyclerLayoutManager(mContext);
        recycler_reply.setLayoutManager(linearLayoutManager);

        // A tapped picture opens the preview at that index over the row's image list; the cast
        // works only if the adapter passes an ArrayList.
        adapter = new ReplyAdapter(mContext, new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int mCurrentGroup, int position, String MsgAction, List<String> imageViews, ImageView imageView) {
                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("image_pic", (ArrayList<String>) imageViews);
                startActivity(intent);
            }
        },mCacheHelper.getCacheString("user_id"));
        adapter.setList(ReplyBeans);
        recycler_reply.setAdapter(adapter);
        // Row clicks are told apart by the clicked view's id, and position indexes ReplyBeans.
        adapter.setOnItemClickListener((v, position) -> {
            int i = v.getId();
            if (i == R.id.ll_user_icon) {
                Intent intent2 = new Intent();
                intent2.putExtra("MEMBERID", ReplyBeans.get(position).getMemberId() + "");
                Route.startActivity(ReplyActivity.this, intent2, "app_003");
            }


            if (i == R.id.tv_reply) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    String answeredCommentId = "";
                    // A type-1 reply is answered under its own comment id; any other type is
                    // answered under its parent id. commentType is "2" here and "1" in onClick for
                    // the header comment.
                    if (ReplyBeans.get(position).getType() == 1){
                        answeredCommentId = ReplyBeans.get(position).getCommentId() + "";
                    }else {
                        answeredCommentId = ReplyBeans.get(position).getParentId() + "";
                    }

                    Intent intent = new Intent(mContext, InputReplyActivity.class);
                    intent.putExtra("answeredMemberId", ReplyBeans.get(position).getMemberId() + "");
                    intent.putExtra("answeredCommentId", answeredCommentId);
                    intent.putExtra("commentType", "2");
                    intent.putExtra("id", postid );
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent();
                    Route.startActivity(mContext, intent2, "app_001");
                }
            }
            if (i == R.id.tv_like) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    //拿到数据Index
                    pos = position;
                    // This likes a single reply; the result updates that reply's row, not the header.
                    getLikeCount(postid + "", ReplyBeans.get(position).getCommentId() + "");
                } else {
                    Intent intent2 = new Intent();
                    Route.startActivity(mContext, intent2, "app_001");
                }
            }
            if (i == R.id.iv_report) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    // Opens the report sheet with the reply's author, the post and the reply's
                    // comment id.
                    showBottomDialog(ReplyBeans.get(position).getMemberId() + "",postid + "",ReplyBeans.get(position).getCommentId() + "");

                } else {
                    Intent intent2 = new Intent();
                    Route.startActivity(mContext, intent2, "app_001");
                }
            }

            if (i == R.id.tv_delete) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    // Opens the delete confirmation with the reply's comment id.
                    showBottomDialog(ReplyBeans.get(position).getCommentId() + "");

                } else {
                    Intent intent2 = new Intent();
                    Route.startActivity(mContext, intent2, "app_001");
                }
            }




        });

        // Pull-to-refresh is off; reloading happens in onResume and after a delete. Load-more
        // fires automatically near the end of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The decision waits 2 seconds, and finishLoadMore is called right after the
                // request is sent, before the page arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // (pageNum - 1) pages of 10 have been loaded.
                        // With 23 replies and three pages loaded, pageNum is 4 and 23 <
                        // 30, so loading stops. With two pages loaded, 23 < 20 is false and page 3
                        // is requested.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            sendCommentReply();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);

            }
        });
        initData();
    }

    /**
     * Fills the header from mCommentBean and attaches the header's reply and like clicks. The
     * avatar URL is the configured server base followed by the icon path, with a fallback image on
     * error.
     */
    private void initData() {
        layout_nine_grid.setIsShowAll(false);
        layout_nine_grid.setUrlList(mCommentBean.getImageList());
        // DATA keeps the original downloaded bytes on disk, and centerCrop fills the round avatar
        // view.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.community_classification2).centerCrop();
        Glide.with(mContext).load(ConfigFile.getInstance().getURL() + mCommentBean.getMemberIcon()).apply(options).into(comment_item_logo);
        comment_item_userName.setText(mCommentBean.getMemberName());
        comment_item_content.setText(mCommentBean.getComment());
        //点赞
        if (mCommentBean.getLikeComment()) {
            Drawable drawable;
            drawable = mContext.getResources().getDrawable(R.mipmap.community_abulousorange);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable;
            drawable = mContext.getResources().getDrawable(R.mipmap.community_abulous);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tv_like.setText(mCommentBean.getLikeCount() + "");
        tv_like.setOnClickListener(this);
        comment_item_time.setText(mCommentBean.getDateline());
        tv_floor.setText(mCommentBean.getFloor() + "楼");
        tv_reply.setOnClickListener(this);

    }


    /**
     * 点赞接口
     */
    private void getLikeCount() {
        // Likes the header comment; its result comes back as "comment_like_1000" and updates
        // tv_like, not any row.
        ReqLikeCountBean reqLikeCountBean = new ReqLikeCountBean();
        reqLikeCountBean.requestId = ACTION_LIKE_COUNT;
        reqLikeCountBean.postId = postid;
        reqLikeCountBean.id = mCommentBean.getCommentId() + "";
        Message message = getSendMessage(reqLikeCountBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }
    /**
     * 点赞接口
     */
    private void getLikeCount(String postId,String commentId) {
        // Likes one reply. The same request bean is read back as message.obj, and its id is used
        // to find the row.
        ReqLikeCountBean reqLikeCountBean = new ReqLikeCountBean();
        reqLikeCountBean.requestId = ACTION_LIKE_COUNT2;
        reqLikeCountBean.postId = postId;
        reqLikeCountBean.id = commentId;
        Message message = getSendMessage(reqLikeCountBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    /**
     * 评论回复接口
     */
    private void sendCommentReply() {
        // Requests page pageNum with the current page size. Only the response handler advances
        // pageNum, so two sends before a response ask for the same page.
        ReqCommentReplyListBean reqCommentReplyListBean = new ReqCommentReplyListBean();
        reqCommentReplyListBean.requestId = ACTION_COMMENT_REPLY_LIST;
        // An empty Example is set; the reply list is chosen by the header comment's id alone.
        reqCommentReplyListBean.setExample(new ReqCommentReplyListBean.Example());
        reqCommentReplyListBean.setPage(pageNum);
        reqCommentReplyListBean.setPageSize(pageSize);
        reqCommentReplyListBean.id = mCommentBean.getCommentId() + "";
        Message message = getSendMessage(reqCommentReplyListBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 回复删除
     * @param replyId
     */
    private void deleteComment(String replyId) {
        // Asks to delete the reply with this comment id; on success the whole list reloads from
        // page 1.
        ReqDeleteReply reqDeleteCommentBean = new ReqDeleteReply();
        reqDeleteCommentBean.requestId = ACTION_REPLY_DELETE;
        reqDeleteCommentBean.id = replyId;
        Message message = getSendMessage(reqDeleteCommentBean);
        mPresenter.sendAsyncMsgPresenter(message);

    }



    /**
     * Runs on first show and on every return, for example from the reply input screen, so new
     * replies appear. Clearing first keeps pages already shown from being appended again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReplyBeans.clear();
        pageNum = 1;
        sendCommentReply();
    }

    /**
     * Handles clicks on the header and title bar, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_reply) {
            Intent intent = new Intent(mContext, InputReplyActivity.class);
            intent.putExtra("answeredMemberId", mCommentBean.getMemberId() + "");
            // Answers the header comment itself, so its own member and comment ids are sent.
            intent.putExtra("answeredCommentId", mCommentBean.getCommentId() + "");
            intent.putExtra("id", postid);
            intent.putExtra("commentType", "1");
            intent.putExtra("type", "1");
            startActivity(intent);

        }
        if (i == R.id.textViewLeft) {
            finish();
        }
        // The header like needs no login check here, unlike the row like.
        if (i == R.id.tv_reply_like) {
            getLikeCount();
        }

        if (i == R.id.ll_user_icon) {
            Intent intent = new Intent();
            intent.putExtra("MEMBERID", "" + mCommentBean.getMemberId());
            Route.startActivity(this, intent, "app_003");

        }
    }

    /**
     * Linear search comparing comment ids as strings. It returns the first match, or -1 when the
     * reply is not loaded, for example after a delete has cleared the list.
     */
    private int findReplyPosition(String commentId) {
        for (int k = 0; k < ReplyBeans.size(); k++) {
            if ((ReplyBeans.get(k).getCommentId() + "").equals(commentId)) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    /**
     * Maps the action string to a case number; an action matching no request id leaves -1, and
     * nothing is handled.
     */
    @Override
    public void receiveMsgPresenter(Message message) {

        int messageId = -1;
        String action = message.getData().getString("presenter to ui");
        switch (action) {
            case ACTION_COMMENT_REPLY_LIST:
                messageId = 0;
                break;
            case ACTION_LIKE_COUNT:
                messageId = 1;
                break;
            case ACTION_LIKE_COUNT2:
                messageId = 2;
                break;
            case ACTION_REPLY_DELETE:
                messageId = 3;
                break;
            default:
                break;
        }
        switch (messageId) {
            case 0: {
                ReqCommentReplyListBean reqCommentReplyListBean = (ReqCommentReplyListBean) message.obj;
                // Rows are appended and pageNum advanced only for a non-empty page. An empty page
                // changes neither, so the next load-more repeats the same page number.
                if (reqCommentReplyListBean.response.getSuccess()) {
                    if (reqCommentReplyListBean.response.getContent().getRows() != null && reqCommentReplyListBean.response.getContent().getRows().size() > 0) {
                        ReplyBeans.addAll(reqCommentReplyListBean.response.getContent().getRows());
                        adapter.notifyDataSetChanged();
                        pageNum = pageNum + 1;
                        // The total is refreshed with each page. The owner check then compares the
                        // header comment's member id with the cached user id as strings and tells
                        // the adapter the result.
                        mTotalCount = reqCommentReplyListBean.response.getContent().getTotal();
                        //判断是不是我的帖子
                        if ((mCommentBean.getMemberId() + "").equals(mCacheHelper.getCacheString("user_id"))) {
                            //如果是我的帖子
                            adapter.isMyPost(true);
                        } else {
                            adapter.isMyPost(false);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, reqCommentReplyListBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 1:
                // The header count is set to the returned content text, and on success the icon
                // turns liked whatever it showed before.
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean) message.obj;
                if (reqLikeCountBean.response.isSuccess()) {
                    tv_like.setText(reqLikeCountBean.response.getContent());
                    Drawable drawable;
                    drawable = mContext.getResources().getDrawable(R.mipmap.community_abulousorange);
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Toast.makeText(this, reqLikeCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                ReqLikeCountBean reqLikeCountBean2 = (ReqLikeCountBean) message.obj;
                if (reqLikeCountBean2.response.isSuccess()) {
                    // The row is found by comment id, not by pos, so a reply that moved after a
                    // reload still gets its count; -1 skips the update.
                    int likedPos = findReplyPosition(reqLikeCountBean2.id);
                    if (likedPos >= 0) {
                        // The returned content is parsed as an integer count for that row.
                        adapter.setLikeCount(likedPos,Integer.parseInt(reqLikeCountBean2.response.getContent()),true);
                    }

                } else {
                    Toast.makeText(this, reqLikeCountBean2.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                ReqDeleteReply reqDeleteCommentBean = (ReqDeleteReply) message.obj;
                if (reqDeleteCommentBean.response.isSuccess()) {
                    // A successful delete reloads from page 1, so the rows and the total are
                    // fetched again.
                    ReplyBeans.clear();
                    pageNum = 1;
                    sendCommentReply();
                } else {
                    Toast.makeText(this, reqDeleteCommentBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }


    }
    /**
     * Bottom sheet used for reporting a reply. Its first button opens the report screen with type
     * "2" and the three ids; login is checked again at tap time, and the sheet closes either way.
     */
    private void showBottomDialog(String offenderId,String postId, String answeredCommentId) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.community_dialog_custom_layout, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置对话框大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCacheHelper.getCacheBoolean("login_status")){
                    Intent intent = new Intent();
                    //区分事件
                    intent.putExtra("type", "2");
                    intent.putExtra("answeredCommentId",answeredCommentId);
                    intent.putExtra("offenderId",offenderId);
                    intent.putExtra("postId",postId);
                    Route.startActivity(ReplyActivity.this, intent, "app_002");
                }else{
                    Intent intent2 = new Intent();
                    Route.startActivity(mContext, intent2, "app_001");
                }


                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
    /**
     * Reuses the same sheet as a delete confirmation. The first button is relabelled and turned
     * red, and tapping it deletes the id given, which callers pass as the reply's comment id.
     */
    private void showBottomDialog(String memberId) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.community_dialog_custom_layout, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置对话框大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView comment_delete = dialog.findViewById(R.id.tv_take_photo);
        comment_delete.setText("确认删除");
        comment_delete.setTextColor(Color.parseColor("#FF3D00"));

        comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(memberId);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

}
