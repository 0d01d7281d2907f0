/*
 * Shows one short video's comments as a paged list and handles posting, replying, liking,
 * reporting and deleting them. Each server call builds a request bean tagged with a requestId and
 * sends it through the presenter asynchronously. The reply comes back to receiveMsgPresenter,
 * which switches on that same id. All paths share page, the next page to fetch, and rowsBeans, the
 * list given to the adapter; every full reload sets page to 1 and clears the list before fetching.
 * Actions that need an account check the cached login_status and otherwise open route app_001.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.draririx.k9.k9video.adapter.ShortVideoCommentAdapter;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.k9video.views.VideoCommentDialog;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频评论列表fragment
 */


public class TopShortCommentFragment extends BaseFragment implements View.OnClickListener, IView {
    private TextView bt_comment;
    private IPresenter mPresenter = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView view_nodata;
    private ShortVideoCommentAdapter adapter;
    private String mVideoId;
    /**
     * Next page number to request. It starts at 1 and is advanced in receiveMsgPresenter only when
     * a page returns rows, so an empty or failed page is asked for again on the next load.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * List passed to the adapter when it is built; each change here is made in place and followed
     * by notifyDataSetChanged.
     */
    List<RowsBean> rowsBeans = new ArrayList<>();
    public VideoCommentDialog mVideoCommentDialog;
    /**
     * Total comment count from the latest page that returned rows, compared by the load-more
     * listener with the rows fetched so far.
     */
    private int mTotalCount;


    private String mTempPhotoPath;
    private Uri imageUri;
    /**
     * Target file of the current camera capture. onSaveInstanceState saves it and onCreateView
     * restores it, so onActivityResult can still read it if the fragment was recreated while the
     * camera was open.
     */
    File fileDir, photoFile;

    public static final int RC_TAKE_PHOTO = 0x01;


    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_video_review, container, false);
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        // The presenter must exist before any request is sent; the first request comes from
        // onResume.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        initView(view);
        return view;
    }



    private void initView(View view) {
        // Requires an arguments bundle carrying VIDEO_ID; without a bundle, getArguments() returns
        // null and this line throws.
        mVideoId = getArguments().getString("VIDEO_ID");
        bt_comment = (TextView) view.findViewById(R.id.detail_page_do_comment);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.detail_page_lv_comment);
        view_nodata = (TextView) view.findViewById(R.id.view_nodata);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        // One comment dialog is built here and reused for both new comments and replies; each use
        // calls setBean to retarget it.
        mVideoCommentDialog = new VideoCommentDialog(getActivity(), getActivity(),R.style.DialogActivity,"1");
        recyclerView.setLayoutManager(layoutManager);
        bt_comment.setOnClickListener(this);
        // initData builds the adapter but sends no request; the first page is fetched in onResume,
        // which runs after the view is created.
        initData();

    }
    private void jumpLogin(){
        Intent intent=new Intent();
        Route.startActivity(getContext(), intent, "app_001");
    }
    /**
     * Switches the list to another video; the next fetch starts at page 1 with the old rows
     * cleared.
     */
    public void updateVideoComment(String vId) {
        mVideoId = vId;
        page = 1;
        rowsBeans.clear();
        getComment();
    }
    @Override
    public void onResume() {
        // Reloads from page 1 on every resume, including the first one, which is where the initial
        // load happens.
        super.onResume();
        page = 1;
        rowsBeans.clear();
        adapter.notifyDataSetChanged();
        getComment();

    }
    /**
     * Asks for page number page, with pageSize rows, for mVideoId. The result arrives later in
     * receiveMsgPresenter under the same requestId, so page is not changed here.
     */
    final void getComment() {
        ReqShortVideoReViewBean bean = new ReqShortVideoReViewBean();
        bean.requestId = "short_video_review_1000";
        bean.page = page;
        bean.pageSize = pageSize;
        bean.id =  mVideoId;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    private void getLike(String commentId){
        ReqShortVideoReViewLikeBean bean = new ReqShortVideoReViewLikeBean();
        bean.requestId = "short_video_review_like_1000";
        bean.commentId= commentId;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    /**
     * On success, receiveMsgPresenter reloads the whole list rather than removing a single row.
     */
    private void deleteComment(String commentId){
        ReqShortVideoReViewDeleteBean bean = new ReqShortVideoReViewDeleteBean();
        bean.requestId = "short_video_review_delete_1000";
        bean.commentId= commentId;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_page_do_comment) {
            showCommentDialog();
        }
    }


    @Override
    public void receiveMsgPresenter(Message msg) {
        // Each reply carries, under the key "presenter to ui", the requestId of the bean that
        // produced it; the cases below must use the same strings the senders set.
        String requestKey = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());
        switch (requestKey) {
            case "short_video_review_1000":
                ReqShortVideoReViewBean bean = (ReqShortVideoReViewBean) msg.obj;
                if (bean.response.isSuccess()) {
                    // Rows are appended, so the list grows page by page. For example, once pages 1
                    // and 2 have both returned rows, page is 3.
                    if (bean.response.getContent().getRows() != null&& bean.response.getContent().getRows().size()>0) {//判断是否获取到数据
                        rowsBeans.addAll(bean.response.getContent().getRows());
                        adapter.notifyDataSetChanged();
                        page++;
                        mTotalCount = bean.response.getContent().getTotal();
                        recyclerView.setVisibility(View.VISIBLE);
                        view_nodata.setVisibility(View.GONE);
                    }

                }
                // Runs on success and failure alike: only when no rows have been collected at all
                // does the empty view replace the list; a later empty page leaves the rows already
                // shown in place.
                if (rowsBeans == null || rowsBeans.size() < 1) {//判断是否有数据
                    view_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case "short_video_review_like_1000":
                ReqShortVideoReViewLikeBean bean1 = (ReqShortVideoReViewLikeBean) msg.obj;
                if (bean1.response.isSuccess()) {//判断是请求否成功

                    // Each row's id is turned into a string with "" + so it can be compared with
                    // the bean's string commentId; the loop stops at the first matching row.
                    for (int i = 0; i < rowsBeans.size(); i++) {
                        if (("" + rowsBeans.get(i).getCommentId()).equals(bean1.commentId)) {
                            adapter.setLikeCount(i, bean1.response.getContent(),true);
                            break;
                        }
                    }
                    // The server message is shown only for a successful like; a failed like shows
                    // nothing.
                    Toast.makeText(getActivity(), bean1.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "short_video_review_delete_1000":
                ReqShortVideoReViewDeleteBean bean2 = (ReqShortVideoReViewDeleteBean) msg.obj;
                if (bean2.response.isSuccess()) {//判断是请求否成功
                    // After a successful delete the list is rebuilt from page 1, so row positions
                    // and mTotalCount come fresh from the server.
                    rowsBeans.clear();
                    adapter.notifyDataSetChanged();
                   page=1;
                    getComment();
                }else {
                    Toast.makeText(getActivity(), bean2.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initData() {
        adapter = new ShortVideoCommentAdapter(getActivity(), rowsBeans,mCacheHelper.getCacheString("user_id"));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        // Refresh waits 2000 ms and then reloads from page 1. finishRefresh and resetNoMoreData
        // run as soon as the request is sent, before its reply arrives; resetNoMoreData lets
        // load-more work again after an earlier no-more-data state.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;
                rowsBeans.clear();
                adapter.notifyDataSetChanged();
                getComment();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        }, 2000));
        // Also delayed 2000 ms, and finishLoadMore runs before the rows arrive. Example: with a
        // total of 12 and one page loaded, page is 2 and 12 > 10, so page 2 is fetched; after it
        // returns rows page is 3, and 12 <= 20 stops further loads.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            // (page - 1) * 10 is how many rows full pages have brought so far.
            // With page 4 that is 30: totals of 25 or 30 stop here.
            if (mTotalCount<=(page-1)*pageSize){
                Toast.makeText(getActivity(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                getComment();
                refreshLayout.finishLoadMore();
            }

        }, 2000));

        // Opens the image viewer with the tapped index and the image list; the cast requires the
        // adapter to supply an ArrayList.
        adapter.setListener((int position, int deleteState, String title, List<String> datas, ImageView item) -> {
            Intent intent = new Intent(getActivity(), VideoScaleImageActivity.class);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("image_pic", (ArrayList<String>) datas);
            startActivity(intent);
        });
        // One listener serves several child views of a row: the view id picks the action, and pos1
        // indexes rowsBeans.
        adapter.setOnItemClickListener((view, pos1) -> {
            int id = view.getId();
            if (id == R.id.ll_user_icon) {
                // The cached user_id is compared with the row's member id as a string. The user's
                // own comment opens route app_008; any other author opens app_009 with MEMBERID.
                if (String.valueOf(rowsBeans.get(pos1).getMemberId()).equals(mCacheHelper.getCacheString("user_id"))) {
                    Intent intent=new Intent();
                    Route.startActivity(getActivity(), intent, "app_008");
                } else {
                    Intent intent=new Intent();
                    intent.putExtra("MEMBERID",""+rowsBeans.get(pos1).getMemberId());
                    Route.startActivity(getActivity(), intent, "app_009");
                }
            }
            if (id == R.id.check_reply) {
                // The reply sheet shares mVideoCommentDialog and receives the whole row as
                // commentBean, with VIDEO_TYPE "1".
                VideoCommentReplyFragment videoCommentReplyFragment = new VideoCommentReplyFragment(mVideoCommentDialog);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commentBean", rowsBeans.get(pos1));
                bundle.putString("VIDEO_TYPE", "1");
                videoCommentReplyFragment.setArguments(bundle);

                videoCommentReplyFragment.show(getChildFragmentManager(), "ShortVideo");
            }
            if (id == R.id.tv_reply) { //回复
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    mVideoCommentDialog.setOnKeyListener(keylistener);
                     // A reply passes type "1" with the row's comment id, member id and comment id
                     // again; a new top-level comment passes "0" and empty strings.
                     mVideoCommentDialog.setBean(mVideoId,"1",""+ rowsBeans.get(pos1).getCommentId(),
                                "" + rowsBeans.get(pos1).getMemberId(), "" + rowsBeans.get(pos1).getCommentId());
                    mVideoCommentDialog.show();


                    // Dismissing the dialog, whether or not anything was sent, reloads the list
                    // from page 1.
                    mVideoCommentDialog.setOnDismissListener(dialog -> {
                        page=1;
                        rowsBeans.clear();
                        adapter.notifyDataSetChanged();
                        getComment();
                    });
                } else {
                    jumpLogin();
                }

            }
            if (id == R.id.tv_like) { //点击点赞
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    getLike(""+rowsBeans.get(pos1).getCommentId());
                } else {
                    jumpLogin();
                }

            }
            if (id == R.id.iv_report) { //点击举报
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    // Arguments are passed in the order member id, video id, comment id, member
                    // name; showBottomDialog maps them to offenderId, videoId, id and
                    // offenderName.
                    showBottomDialog(""+rowsBeans.get(pos1).getMemberId(),mVideoId,""+rowsBeans.get(pos1).getCommentId(),rowsBeans.get(pos1).getMemberName());
                } else {
                   jumpLogin();
                }

            }
            if (id == R.id.tv_delete) { //点击删除
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    showBottomDialog1(""+rowsBeans.get(pos1).getCommentId());
                } else {
                    jumpLogin();
                }
            }


        });
    }
    /**
     * Bottom sheet built from video_dialog_custom_layout. Its tv_take_photo button opens the
     * report screen here, and login is checked again at tap time.
     */
    private void showBottomDialog(String s, String s1, String s2, String s3) {   //点击举报

        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View v = View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  // 添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(v1 -> {
            if (mCacheHelper.getCacheBoolean("login_status")) {
                Intent intent = new Intent(getActivity(), VideoInformerActivity.class);
                intent.putExtra("VIDEO_TYPE", "1");
                intent.putExtra("id", s2);
                intent.putExtra("offenderId", s);
                intent.putExtra("videoId", s1);
                intent.putExtra("offenderName", s3);
                getActivity().startActivity(intent);
            } else {
                jumpLogin();
            }


            // The sheet closes whether the report screen or the login route was opened.
            dialog.dismiss();

        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
    }
    /**
     * Reuses the report sheet layout and relabels tv_take_photo as a red delete confirmation. The
     * delete request is sent only on that tap; tv_cancel just closes the sheet.
     */
    private void showBottomDialog1(String s) {     //点击删除

        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View v = View.inflate(getActivity(), R.layout.video_dialog_custom_layout, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  // 添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.tv_take_photo);
        textView.setText("确认删除");
        textView.setTextColor(Color.parseColor("#FF3D00"));
        textView.setOnClickListener(v1 -> {

            deleteComment(s);

            dialog.dismiss();

        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
    }

    /**
     * Opens the shared dialog for a new top-level comment. The dialog's photo button is looked up
     * on its window after show() and wired to takePhoto.
     */
    private void showCommentDialog() {

        if (mCacheHelper.getCacheBoolean("login_status")) {
            mVideoCommentDialog.setOnKeyListener(keylistener);
            mVideoCommentDialog.setBean(mVideoId,"0","","","");
             mVideoCommentDialog.show();
            mVideoCommentDialog.setOnDismissListener(dialog -> {
                page=1;
                rowsBeans.clear();
                adapter.notifyDataSetChanged();
                getComment();
            });
            mVideoCommentDialog.getWindow().findViewById(R.id.img_take_photo).setOnClickListener(v -> {
                takePhoto();
            });
        } else {

            jumpLogin();
        }

    }


    /**
     * Each call creates a directory under external storage named with the current time in
     * milliseconds, so separate captures do not overwrite each other. The camera writes photo.jpeg
     * there through a FileProvider uri.
     */
    private void takePhoto() {
        Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + System.currentTimeMillis() + File.separator);
        if (!fileDir.exists()) {
            fileDir.mkdirs();// 创建照片的存储目录
        }
        photoFile = new File(fileDir, "photo.jpeg");
        // The authority must equal the provider declared as package name + ".fileprovider", or this
        // throws.
        imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
        takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置图片的保存路径
        // The result comes back to this fragment's onActivityResult tagged with RC_TAKE_PHOTO.
        startActivityForResult(takephoto, RC_TAKE_PHOTO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // photoFile is set by takePhoto and restored from saved state after recreation.
                mTempPhotoPath = photoFile.getAbsolutePath();
                // The path is handed over through a static method of VideoCommentDialog, not
                // through mVideoCommentDialog.
                VideoCommentDialog.showGetPic(mTempPhotoPath);
            }
        }
    }
    /**
     * KeyEvent.KEYCODE_BACK (4) dismisses the dialog and returns false. KEYCODE_DEL (67) returns
     * false, so the event is not consumed. Every other key returns true and is consumed here.
     */
    DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
        Log.i("TAG", "键盘code---" + keyCode);
        if (keyCode == 4) {
            dialog.dismiss();
            return false;
        }

        if (keyCode==67){
            return false;
        }
        return true;
    };

}
