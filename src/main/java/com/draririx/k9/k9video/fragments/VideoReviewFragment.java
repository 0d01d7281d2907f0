/*
 * Lists a video's comments page by page and lets the user comment, reply, like, report, delete and
 * attach a photo. Every server call is a request bean wrapped in a Message and sent through the
 * presenter; each reply comes back in receiveMsgPresenter, keyed by the bean's requestId. The
 * fragment shares rowsBeans with the adapter, tracks the next page in page and the server total in
 * mTotalCount. reload() resets all three and fetches page 1; it runs on resume, on
 * pull-to-refresh, on a video switch, when the comment dialog closes and after a successful
 * delete.
 */
package com.draririx.k9.k9video.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9.k9video.activities.VideoScaleImageActivity;
import com.draririx.k9.k9video.adapter.VideoCommentAdapter;
import com.draririx.k9.k9video.beans.ReqVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.k9video.views.VideoCommentDialog;
import com.draririx.k9.k9video.views.VideoReviewPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论列表fragment（点播视频）
 */
public class VideoReviewFragment extends BaseFragment implements View.OnClickListener, IView {
    private IPresenter mPresenter = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView view_nodata;
    private VideoCommentAdapter adapter;
    private String mVideoId;
    /**
     * Number of the next page to ask for; it only grows when a non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The adapter holds this same list, so every clear or add must be followed by a notify call
     * for the screen to match.
     */
    private List<RowsBean> rowsBeans = new ArrayList<>();
    private VideoCommentDialog mVideoCommentDialog;
    /**
     * Total from the last successful page; it is 0 until then, so a load-more pull on an empty
     * list ends at once with "no more data".
     */
    private int mTotalCount;
    /**
     * Set by takePhoto and read back in onActivityResult to find the captured image.
     */
    private File photoFile;

    public static final int RC_TAKE_PHOTO = 0x01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_video_review, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        // The fragment must be created with arguments, or getArguments() is null here.
        mVideoId = getArguments().getString("VIDEO_ID");
        view.findViewById(R.id.detail_page_do_comment).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.detail_page_lv_comment);
        view_nodata = (TextView) view.findViewById(R.id.view_nodata);
        // Each row gets full width and its own height unless it asks otherwise.
        recyclerView.setLayoutManager(new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // Built once and reused for every comment and reply, so its listeners and target are reset
        // on each show.
        mVideoCommentDialog = new VideoCommentDialog(getActivity(), getActivity(), R.style.DialogActivity, "0");
        // Called after the views are found, because it wires the adapter and the refresh layout.
        initData();
        return view;
    }

    /**
     * 切换视频后重新加载评论
     */
    public void updateVideoComment(String vId) {
        mVideoId = vId;
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also makes the first fetch, since onCreateView only wires the views.
        reload();
    }

    private void reload() {
        // Back to page 1 with an empty list; notifying first clears stale rows from the screen
        // before the new reply arrives.
        page = 1;
        rowsBeans.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getComment();
    }

    private void getComment() {
        ReqVideoReViewBean bean = new ReqVideoReViewBean();
        // Must match the case label in receiveMsgPresenter; the page and id set here come back on
        // the reply bean and are checked against the current state there.
        bean.requestId = "video_review_1000";
        bean.page = page;
        bean.pageSize = pageSize;
        bean.id = mVideoId;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void getLike(String commentId) {
        ReqVideoReViewLikeBean bean = new ReqVideoReViewLikeBean();
        bean.requestId = "video_review_like_1000";
        bean.commentId = commentId;
        mPresenter.sendAsyncMsgPresenter(getSendMessage(bean));
    }

    private void deleteComment(String commentId) {
        ReqVideoReViewDeleteBean bean = new ReqVideoReViewDeleteBean();
        bean.requestId = "video_review_delete_1000";
        bean.commentId = commentId;
        mPresenter.sendAsyncMsgPresenter(getSendMessage(bean));
    }

    private boolean checkLogin() {
        if (mCacheHelper.getCacheBoolean("login_status")) {
            return true;
        }
        // When logged out, opens the login route and returns false so the caller does nothing
        // else.
        Route.startActivity(getContext(), new Intent(), "app_001");
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_page_do_comment && checkLogin()) {
            // A top-level comment carries no answered comment, member or parent, so those go as
            // empty strings.
            showCommentDialog(mVideoId, "0", "", "", "");
        }
    }

    /**
     * type "0" 评论视频，"1" 回复评论
     */
    private void showCommentDialog(String videoId, String type, String answeredCommentId, String answeredMemberId, String parentId) {
        mVideoCommentDialog.setOnKeyListener(keylistener);
        // Reply targets are replaced on every show, so one dialog serves both comments and
        // replies.
        mVideoCommentDialog.setBean(videoId, type, answeredCommentId, answeredMemberId, parentId);
        mVideoCommentDialog.show();
        // Closing the dialog reloads the list so a newly posted comment shows up.
        mVideoCommentDialog.setOnDismissListener(dialog -> reload());
        // Looked up after show(), since the dialog's views exist only once it has been shown.
        mVideoCommentDialog.getWindow().findViewById(R.id.img_take_photo).setOnClickListener(v -> takePhoto());
    }

    private void initData() {
        // The cached user id lets the adapter tell the viewer's own rows from other people's.
        adapter = new VideoCommentAdapter(getActivity(), rowsBeans, mCacheHelper.getCacheString("user_id"));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The refresh ends at once instead of waiting for the reply; resetNoMoreData re-enables
        // load-more after an earlier end of list.
        refreshLayout.setOnRefreshListener(layout -> {
            reload();
            layout.finishRefresh();
            layout.resetNoMoreData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // With total 23 and 20 rows loaded, page 3 is fetched; once all 23 are in, the next
            // pull reports no more data.
            if (rowsBeans.size() >= mTotalCount) {
                layout.finishLoadMoreWithNoMoreData();
            } else {
                getComment();
                layout.finishLoadMore();
            }
        });
        adapter.setListener((picIndex, deleteState, url, urls, iv) -> {
            Intent intent = new Intent(getActivity(), VideoScaleImageActivity.class);
            intent.putExtra("position", picIndex);
            // Passes a copy of the row's image list plus the tapped index to the image viewer.
            intent.putStringArrayListExtra("image_pic", new ArrayList<>(urls));
            startActivity(intent);
        });
        adapter.setOnItemClickListener((view, p) -> {
            // p is the adapter position, which indexes the same rowsBeans list the adapter shows.
            RowsBean row = rowsBeans.get(p);
            int id = view.getId();
            if (id == R.id.ll_user_icon) {
                Intent intent = new Intent();
                // The viewer's own avatar opens one route; anyone else's opens another with that
                // member's id.
                if (String.valueOf(row.getMemberId()).equals(mCacheHelper.getCacheString("user_id"))) {
                    Route.startActivity(getActivity(), intent, "app_008");
                } else {
                    intent.putExtra("MEMBERID", "" + row.getMemberId());
                    Route.startActivity(getActivity(), intent, "app_009");
                }
            } else if (id == R.id.check_reply) {
                // The reply view gets the row itself and shares this fragment's comment dialog.
                VideoCommentReplyFragment replyFragment = new VideoCommentReplyFragment(mVideoCommentDialog);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commentBean", row);
                bundle.putString("VIDEO_TYPE", "0");
                replyFragment.setArguments(bundle);
                replyFragment.show(getChildFragmentManager(), "VideoReply");
            } else if (id == R.id.tv_reply) {
                if (checkLogin()) {
                    // The row's comment id serves as both the answered comment and the parent of
                    // the new reply.
                    showCommentDialog(mVideoId, "1", "" + row.getCommentId(), "" + row.getMemberId(), "" + row.getCommentId());
                }
            } else if (id == R.id.tv_like) {
                if (checkLogin()) {
                    getLike("" + row.getCommentId());
                }
            } else if (id == R.id.iv_report) {
                if (checkLogin()) {
                    showReportDialog("" + row.getMemberId(), "" + row.getCommentId(), row.getMemberName());
                }
            } else if (id == R.id.tv_delete) {
                if (checkLogin()) {
                    showDeleteDialog("" + row.getCommentId());
                }
            }
        });
    }

    /**
     * Shows the shared bottom sheet; its cancel item closes it, and callers rewire the other item
     * for report or delete.
     */
    private Dialog showBottomDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    private void showReportDialog(String offenderId, String commentId, String offenderName) {
        Dialog dialog = showBottomDialog();
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoInformerActivity.class);
            intent.putExtra("VIDEO_TYPE", "0");
            intent.putExtra("id", commentId);
            intent.putExtra("offenderId", offenderId);
            intent.putExtra("videoId", mVideoId);
            intent.putExtra("offenderName", offenderName);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    private void showDeleteDialog(String commentId) {
        Dialog dialog = showBottomDialog();
        // Reuses the sheet's action item, relabelled in red to confirm the delete.
        TextView textView = (TextView) dialog.findViewById(R.id.tv_take_photo);
        textView.setText("确认删除");
        textView.setTextColor(Color.parseColor("#FF3D00"));
        textView.setOnClickListener(v -> {
            deleteComment(commentId);
            dialog.dismiss();
        });
    }

    private void takePhoto() {
        // The folder name includes the current time, so each call writes into a new folder.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + System.currentTimeMillis() + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoFile = new File(dir, "photo.jpeg");
        // The authority is the package name plus ".fileprovider"; a FileProvider with that
        // authority must be declared for this call to succeed.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RC_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this fragment's photo request, a successful result and a file that was
        // actually set.
        if (requestCode == RC_TAKE_PHOTO && resultCode == Activity.RESULT_OK && photoFile != null) {
            VideoCommentDialog.showGetPic(photoFile.getAbsolutePath());
        }
    }

    private DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
        // Key code 4 closes the dialog but is not consumed; every other key except 67 is consumed
        // and never reaches the dialog.
        if (keyCode == 4) {
            dialog.dismiss();
            return false;
        }
        return keyCode != 67;
    };

    @Override
    public void receiveMsgPresenter(Message msg) {
        String requestKey = msg.getData().getString("presenter to ui");
        // The progress dialog is closed for every reply, before the key is checked.
        DialogUtils.DismissProgressDialog(getActivity());
        if (requestKey == null) {
            return;
        }
        switch (requestKey) {
            case "video_review_1000":
                ReqVideoReViewBean bean = (ReqVideoReViewBean) msg.obj;
                // A reply to a request sent before a reload or a video change: the newer request
                // was dropped as a duplicate while this one was in flight, so ask for it now.
                if (bean.page != page || !String.valueOf(mVideoId).equals(String.valueOf(bean.id))) {
                    getComment();
                    break;
                }
                // An empty or failed page leaves page and mTotalCount unchanged; page 1 with 10
                // rows and total 23 leaves 10 rows, page 2 and total 23.
                if (bean.response.isSuccess() && bean.response.getContent().getRows() != null
                        && bean.response.getContent().getRows().size() > 0) {
                    rowsBeans.addAll(bean.response.getContent().getRows());
                    adapter.notifyDataSetChanged();
                    page++;
                    mTotalCount = bean.response.getContent().getTotal();
                }
                // The no-data text replaces the list whenever nothing has been loaded.
                boolean empty = rowsBeans.isEmpty();
                view_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                break;
            case "video_review_like_1000":
                ReqVideoReViewLikeBean likeBean = (ReqVideoReViewLikeBean) msg.obj;
                if (likeBean.response.isSuccess()) {
                    for (int i = 0; i < rowsBeans.size(); i++) {
                        // Ids are compared as text because the like bean carries commentId as a
                        // string.
                        if (("" + rowsBeans.get(i).getCommentId()).equals(likeBean.commentId)) {
                            adapter.setLikeCount(i, likeBean.response.getContent(), true);
                            break;
                        }
                    }
                }
                // The server's message is shown whether or not the like succeeded.
                Toast.makeText(getActivity(), likeBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case "video_review_delete_1000":
                ReqVideoReViewDeleteBean deleteBean = (ReqVideoReViewDeleteBean) msg.obj;
                if (deleteBean.response.isSuccess()) {
                    // After a delete the whole list is refetched from page 1 rather than the row
                    // being removed locally.
                    reload();
                } else {
                    Toast.makeText(getActivity(), deleteBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
