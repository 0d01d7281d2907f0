/*
 * Shows one video comment as a bottom sheet: its author, text, images, time and like count at the
 * top, and below it a paged list of replies with load-more. Every server call builds a request
 * bean tagged with a request id, wraps it with getSendMessage and sends it through the presenter.
 * Answers come back to receiveMsgPresenter, which switches on that same id to append replies, show
 * a like result, or reload after a delete. rowsBeans, pageNum and mTotalCount hold the paging
 * state; they are reset to page 1 on resume, after the reply dialog closes and after a delete. The
 * arguments "commentBean" and "VIDEO_TYPE" must be set before the view is created.
 */
package com.draririx.k9.k9video.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9.k9video.activities.VideoScaleImageActivity;
import com.draririx.k9.k9video.adapter.VideoReplyAdapter;
import com.draririx.k9.k9video.beans.ReqVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.k9video.views.MyNineGridLayout;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.k9video.views.RoundImageView;
import com.draririx.k9.k9video.views.VideoCommentDialog;
import com.draririx.k9.k9video.views.VideoReviewPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkNetPack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentReplyFragment extends DialogFragment implements View.OnClickListener, IView {

    /**
     * Root view inflated in onCreateView and handed to initView for the lookups.
     */
    private View frView;
    /**
     * Read for "user_id" to tell own replies and profiles apart, and for "login_status" before
     * every action that needs a login.
     */
    public SharedCache mCacheHelper = null;
    /**
     * Chosen in onCreateView from VIDEO_TYPE; all three request kinds go through it.
     */
    private IPresenter mPresenter = null;
    private RoundImageView comment_item_logo;
    private TextView comment_item_userName;
    private View ll_user_icon;
    private TextView comment_item_content;
    private MyNineGridLayout layout_nine_grid;
    private TextView comment_item_time;
    private TextView tv_reply;
    private TextView tv_like;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_reply;
    /**
     * The parent comment shown in the header, read from the "commentBean" argument; its ids key
     * every reply-page request.
     */
    private RowsBean rowsBean;
    private VideoReplyAdapter adapter;
    private Window window;
    private ImageView imgViewRight;
    /**
     * Which like is pending: "1" for the header comment, "2" for a reply row. It is read when the
     * like response arrives. While it is still null, a successful like response changes nothing on
     * screen.
     */
    private String type;
    /**
     * Adapter position of the reply whose like is pending; only read when type is "2".
     */
    private int pos;
    /**
     * Next page to ask for; advanced only when a response actually carries rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total reply count from the last non-empty page; stays 0 until rows arrive.
     */
    private int mTotalCount;
    /**
     * The same list instance is handed to the adapter, so clearing it and notifying empties the
     * visible list.
     */
    List<RowsBean> rowsBeans = new ArrayList<>();
    private String mVideoType = null;
    /**
     * Input dialog used to write a reply, to the header comment or to a reply row.
     */
    private VideoCommentDialog mVideoCommentDialog;

    public VideoCommentReplyFragment(VideoCommentDialog mVideoCommentDialog) {
        this.mVideoCommentDialog = mVideoCommentDialog;
    }

    public VideoCommentReplyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frView = inflater.inflate(R.layout.video_fragment_video_reply, null);
        rowsBean = (RowsBean) getArguments().getSerializable("commentBean");
        mCacheHelper = SharedCache.getInstance(getActivity().getApplicationContext());
        mVideoType = getArguments().getString("VIDEO_TYPE");
        // Recreated by the system through the no-argument constructor, the fragment builds its own
        // comment dialog; VIDEO_TYPE is the video type the opening screen gave its dialog.
        if (mVideoCommentDialog == null) {
            mVideoCommentDialog = new VideoCommentDialog(getActivity(), getActivity(), R.style.DialogActivity, mVideoType);
        }
        // "1" selects VideoShortPresenter; any other value, null included, selects
        // VideoReviewPresenter.
        if ("1".equals(mVideoType)) {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        } else {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        }
        // initView creates the adapter through initData, and onResume needs the adapter to exist.
        initView(frView);
        return frView;
    }

    private void initView(View frView) {
        imgViewRight = (ImageView) frView.findViewById(R.id.imgViewRight);
        comment_item_logo = (RoundImageView) frView.findViewById(R.id.comment_item_logo);
        comment_item_userName = (TextView) frView.findViewById(R.id.comment_item_userName);
        comment_item_content = (TextView) frView.findViewById(R.id.comment_item_content);
        layout_nine_grid = (MyNineGridLayout) frView.findViewById(R.id.layout_nine_grid);
        comment_item_time = (TextView) frView.findViewById(R.id.comment_item_time);
        tv_reply = (TextView) frView.findViewById(R.id.tv_reply);
        tv_like = (TextView) frView.findViewById(R.id.tv_reply_like);
        refreshLayout = (SmartRefreshLayout) frView.findViewById(R.id.refreshLayout);
        recycler_reply = (RecyclerView) frView.findViewById(R.id.recycler_reply);
        ll_user_icon = frView.findViewById(R.id.ll_user_icon);
        ll_user_icon.setOnClickListener(this);
        imgViewRight.setOnClickListener(this);
        // Gives each reply row full width and wrap-content height by default.
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        recycler_reply.setLayoutManager(recyclerLayoutManager);
        initData();
    }

    /**
     * The first reply page is requested here, not in onCreateView. Clearing first keeps a return
     * to this screen from appending a second copy of the rows already loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        rowsBeans.clear();
        adapter.notifyDataSetChanged();
        getComment();
    }

    /** 获取评论回复的方法 */
    private void getComment() {
        ReqVideoReViewBean bean = new ReqVideoReViewBean();
        // This id also picks the matching branch in receiveMsgPresenter.
        bean.requestId = "video_reply_1000";
        bean.page = pageNum;
        bean.pageSize = pageSize;
        bean.commentId = String.valueOf(rowsBean.getCommentId());
        bean.id = String.valueOf(rowsBean.getVideoId());
        Message mMessage = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    /** 未登陆跳转登录页面的方法 */
    private void jumpLogin() {
        Intent intent = new Intent();
        Route.startActivity(getContext(), intent, "app_001");
    }

    /** 进入页面的时候，评论及相关图片等数据加载进来显示的地方 */
    private void initData() {
        layout_nine_grid.setIsShowAll(false);//当图片超过9张的时候，是否显示全部
        layout_nine_grid.setUrlList(rowsBean.getImageList());
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop();
        // 评论的个人头像
        Glide.with(this).load(ConfigFile.getInstance().getURL() + rowsBean.getMemberIcon()).apply(requestOptions).into(comment_item_logo);
        comment_item_userName.setText(rowsBean.getMemberName());
        comment_item_content.setText(rowsBean.getComment());
        // The filled (orange) icon marks a comment the current user has liked; otherwise the plain
        // icon is used.
        if (rowsBean.isLikeComment()) {
            Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.video_abulousorange);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.video_abulous);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        tv_like.setText("" + rowsBean.getLikeCount());
        tv_like.setOnClickListener(this);
        comment_item_time.setText(rowsBean.getDateline());
        tv_reply.setOnClickListener(this);
        // The cached user id is passed to the adapter along with the shared row list.
        adapter = new VideoReplyAdapter(getActivity(), rowsBeans, mCacheHelper.getCacheString("user_id"));
        recycler_reply.setAdapter(adapter);
        //刷新
        //不启用下拉刷新
        refreshLayout.setEnableRefresh(false);
        //启用加载更多
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);//没有更多数据时底部指示器不跟随内容区域
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Waits 2000 ms before deciding whether to load more or to stop.
            refreshlayout.getLayout().postDelayed(() -> {
                // Stops once the loaded pages, counted at 10 rows per page, hold the whole total.
                // After two pages pageNum is 3, so the threshold is 20: a total of 15 or 20 stops
                // here.
                if (mTotalCount <= (pageNum - 1) * pageSize) {
                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                } else {
                    // The footer is closed right after the request is sent, without waiting for
                    // the answer; the rows are appended later in receiveMsgPresenter.
                    getComment();
                    refreshlayout.finishLoadMore();
                }
            }, 2000);
        });

        // Opens the image viewer at the tapped index with the reply's full URL list; the cast
        // requires that list to be an ArrayList.
        adapter.setListener((position, index, url, urlList, view) -> {
            Intent intent = new Intent(getActivity(), VideoScaleImageActivity.class);
            intent.putExtra("position", index);
            intent.putStringArrayListExtra("image_pic", (ArrayList<String>) urlList);
            startActivity(intent);
        });
        // One handler for all child views of a row, dispatched on the clicked view's id. Each
        // branch reads the row at the given position in rowsBeans.
        adapter.setOnItemClickListener((view, position) -> {
            int id = view.getId();//子控件的点击事件
            if (id == R.id.ll_user_icon) {//点击头像跳转个人主页
                // Compares the reply author's id, as text, with the cached user id. A match opens
                // route "app_008"; any other author opens "app_009" with MEMBERID.
                if (String.valueOf(rowsBeans.get(position).getMemberId()).equals(mCacheHelper.getCacheString("user_id"))){
                    Intent intent=new Intent();
                    Route.startActivity(getContext(),intent,"app_008");
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("MEMBERID", "" + rowsBeans.get(position).getMemberId());
                    Route.startActivity(getContext(),intent,"app_009");
                }
            }
            if (id == R.id.tv_like) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    // pos and type are stored before the request, so that the response handler
                    // knows which row to update.
                    pos = position;
                    type = "2";
                    getLike("" + rowsBeans.get(position).getCommentId());
                } else {
                    jumpLogin();
                }
            }
            if (id == R.id.iv_report) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    // The report names the reply's answered-member id as the offender, along with
                    // the video id, comment id and member name.
                    showBottomDialog("" + rowsBeans.get(position).getAnsweredMemberId(), "" + rowsBeans.get(position).getVideoId(), "" + rowsBeans.get(position).getCommentId(), rowsBeans.get(position).getMemberName());
                } else {
                    jumpLogin();
                }
            }
            if (id == R.id.tv_reply) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    mVideoCommentDialog.setOnKeyListener(keylistener);
                    // For a reply row, the clicked reply's parent id is passed as the last
                    // argument; the header's reply button passes its own comment id there instead.
                    mVideoCommentDialog.setBean("" + rowsBeans.get(position).getVideoId(), "1", "" + rowsBeans.get(position).getCommentId(), "" + rowsBeans.get(position).getMemberId(), "" + rowsBeans.get(position).getParentId());
                    mVideoCommentDialog.show();
                    // Closing the input dialog reloads from page 1, whether or not a reply was
                    // sent. The listener is set again each time the dialog opens.
                    mVideoCommentDialog.setOnDismissListener(dialog -> {
                        pageNum = 1;
                        rowsBeans.clear();
                        adapter.notifyDataSetChanged();
                        getComment();
                    });
                } else {
                    jumpLogin();
                }
            }
            if (id == R.id.tv_delete) {
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    showBottomDialog1("" + rowsBeans.get(position).getCommentId());
                } else {
                    jumpLogin();
                }
            }
        });
    }

    /** 评论点赞的方法 */
    private void getLike(String commentId) {
        ReqVideoReViewLikeBean bean = new ReqVideoReViewLikeBean();
        bean.requestId = "video_review_like_1000";
        bean.commentId = commentId;
        Message mMessage = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    /**
     * Sends a delete for the given comment id; on success the whole reply list is reloaded.
     */
    private void deleteComment(String commentId) {
        ReqVideoReViewDeleteBean bean = new ReqVideoReViewDeleteBean();
        bean.requestId = "video_review_delete_1000";
        bean.commentId = commentId;
        Message mMessage = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    /**
     * The dialog window only exists once the dialog has started, so its size and position are set
     * here rather than in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        //重新设置宽高
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景色
        window.setWindowAnimations(R.style.bottomDialog);//设置dialog进出动画
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Full screen width; the height comes from ScreenAdaptation's vertical scaling of 1150.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ScreenAdaptation.getloacVerticalpx(1150);//设置dialog高度为屏幕的达到要调整的高度
        window.setAttributes(layoutParams);
    }

    /**
     * Set on the reply input dialog. Back dismisses it and returns false. Delete returns false as
     * well. Every other key event is reported as handled, so the dialog does not pass it on. Each
     * key code is logged.
     */
    DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
        Log.i("TAG", "键盘code---" + keyCode);
        //点击返回按钮，关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        } else {
            return true;
        }
    };

    /**
     * Handles the header controls: close, reply to the header comment, like it, and open its
     * author's profile.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgViewRight) {//关闭页面
            dismiss();
        } else if (id == R.id.tv_reply) {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                mVideoCommentDialog.setOnKeyListener(keylistener);
                // For the header comment, its own comment id fills both the comment slot and the
                // parent slot.
                mVideoCommentDialog.setBean("" + rowsBean.getVideoId(), "1", "" + rowsBean.getCommentId(), "" + rowsBean.getMemberId(), "" + rowsBean.getCommentId());
                mVideoCommentDialog.show();
                mVideoCommentDialog.setOnDismissListener(dialog -> {
                    pageNum = 1;
                    rowsBeans.clear();
                    adapter.notifyDataSetChanged();
                    getComment();
                });
            } else {
                jumpLogin();
            }
        } else if (id == R.id.tv_reply_like) {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                // "1" tells the like response to update the header's count and icon instead of a
                // list row.
                type = "1";
                getLike("" + rowsBean.getCommentId());
            } else {
                jumpLogin();
            }
        } else if (id == R.id.ll_user_icon) {//点击头像跳转个人主页
            Intent intent = new Intent();
            if (String.valueOf(rowsBean.getMemberId()).equals(mCacheHelper.getCacheString("user_id"))) {
                Route.startActivity(getContext(), intent, "app_008");
            } else {
                intent.putExtra("MEMBERID", "" + rowsBean.getMemberId());
                Route.startActivity(getContext(), intent, "app_009");
            }
        }
    }

    /**
     * The request id comes back under "presenter to ui", while getSendMessage stores it under "ui
     * to presenter". The progress dialog is dismissed for every response before the switch.
     */
    @Override
    public void receiveMsgPresenter(Message msg) {
        String requestId = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());//取消等待对话框

        switch (requestId) {
            case "video_reply_1000":/**评论回复*/
                ReqVideoReViewBean reviewBean = (ReqVideoReViewBean) (msg.obj);

                if (!reviewBean.response.isSuccess()) {
                    Toast.makeText(getActivity(), reviewBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a non-empty page moves paging on. For example, with a total of 23, pages of
                // 10, 10 and 3 leave pageNum at 4. The load-more threshold is then 30, which is at
                // least 23, so loading stops.
                if (reviewBean.response.getContent().getRows() != null && reviewBean.response.getContent().getRows().size() > 0) {
                    rowsBeans.addAll(reviewBean.response.getContent().getRows());
                    // setList receives the same list instance that was just extended.
                    adapter.setList(rowsBeans);
                    pageNum = pageNum + 1;
                    mTotalCount = reviewBean.response.getContent().getTotal();
                } else {
                    // An empty or missing page only refreshes the list; pageNum and the total stay
                    // as they were.
                    adapter.notifyDataSetChanged();
                }
                break;
            case "video_review_like_1000":/**点赞*/
                ReqVideoReViewLikeBean likeBean = (ReqVideoReViewLikeBean) (msg.obj);
                if (likeBean.response.isSuccess()) {
                    if ("1".equals(type)) {
                        // Shows the returned content as the header's like count and sets the
                        // orange icon.
                        tv_like.setText(String.valueOf(likeBean.response.getContent()));
                        Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.video_abulousorange);
                        tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

                    } else if ("2".equals(type)) {
                        // Updates the row saved in pos with the returned count and shows the
                        // server message.
                        adapter.setLikeCount(pos, likeBean.response.getContent(), true);
                        Toast.makeText(getActivity(), likeBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), likeBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "video_review_delete_1000":/**删除评论*/
                ReqVideoReViewDeleteBean deleteBean = (ReqVideoReViewDeleteBean) (msg.obj);
                if (!deleteBean.response.isSuccess()) {
                    Toast.makeText(getActivity(), deleteBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful delete, the list is rebuilt from page 1, since there is no
                // index here that would allow removing a single row.
                rowsBeans.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                getComment();
                break;
        }
    }

    /**
     * Left empty; this screen uses no other presenter data.
     */
    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] node) {

    }

    /**
     * 举报
     *
     * @param offenderId
     * @param videoId
     * @param id
     * @param offenderName
     */
    private void showBottomDialog(String offenderId, String videoId, String id, String offenderName) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 保证按钮可以水平满屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent(getActivity(), VideoInformerActivity.class);
                intent.putExtra("VIDEO_TYPE", mVideoType);
                intent.putExtra("id", id);
                intent.putExtra("offenderId", offenderId);
                intent.putExtra("videoId", videoId);
                intent.putExtra("offenderName", offenderName);
                getActivity().startActivity(intent);
            } else {
                jumpLogin();
            }
            dialog.dismiss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * 用于发送子线程消息的封装方法
     *
     * @param pi 网络请求包（IOkNetPack对象）
     * @return 子线程消息
     */
    public Message getSendMessage(IOkNetPack pi) {
        Message msg = Message.obtain();
        msg.obj = pi;
        Bundle bl = new Bundle();
        bl.putString("ui to presenter", pi.getRequestId());
        msg.setData(bl);
        return msg;
    }

    /**
     * Reuses the report sheet's layout for a delete confirmation. The first row is relabelled
     * "确认删除" and coloured red; tapping it deletes the given comment id and closes the sheet.
     */
    private void showBottomDialog1(String id) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 保证按钮可以水平满屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_take_photo);
        tvDelete.setText("确认删除");
        tvDelete.setTextColor(Color.parseColor("#FF3D00"));
        tvDelete.setOnClickListener(v -> {
            deleteComment(id);
            dialog.dismiss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
}
