/*
 * Bottom-sheet dialog that collects comment text and up to nine pictures, then sends them through
 * a presenter as a video comment or as a reply. The picture icon toggles a four-column gallery
 * that an ImageDataSource scan fills, and the choices live in the shared ImagePicker. The done
 * button moves those choices into the static path list, which a horizontal strip displays. On
 * submit, each strip picture is decoded, rotated by its EXIF angle, saved to the cache, re-encoded
 * as Base64 and attached to the request chosen by the type given to setBean. The presenter replies
 * through receiveMsgPresenter, which closes the dialog on success.
 */
package com.draririx.k9.k9video.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.VideoBaseActivity;
import com.draririx.k9.k9video.adapter.GetImageRecyclerAdapter;
import com.draririx.k9.k9video.beans.ReqCommentVideoBean;
import com.draririx.k9.k9video.beans.ReqReplytVideoBean;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.k9video.utils.GlideImageLoader;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewActivity;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoCommentDialog extends Dialog implements View.OnClickListener, ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener, IView, ImageRecyclerAdapter.OnImageItemClickListener {
    private EditText mEditText;
    private TextView mBtnCommit;
    private Button mBtnOk;
    private RecyclerView mRecyclerView;
    private ArrayMap<String, ImageFolder> mImageFolders;    //所有的文件夹
    private ArrayList<String> mFolderKey;//文件夹的key
    private TextView tv_ok;
    private ImageView iv_take;
    /**
     * Static handle to the ImagePicker singleton; initView resets it, and showGetPic reads its
     * selection.
     */
    private static ImagePicker imagePicker;
    private ImageRecyclerAdapter mRecyclerAdapter;
    private ImageView imgView;
    /**
     * True while the gallery panel is open; the img_get click toggles the panel on this value, and
     * the text field and done button set it back to false.
     */
    private boolean flag;//相片的布局是否显示
    /**
     * These views and the strip adapter are static so the static showGetPic can reach them; each
     * initView overwrites them, so they belong to whichever dialog instance ran it last.
     */
    private static RecyclerView gridView;
    private static GetImageRecyclerAdapter adapter;
    private static View container;
    private static View footer_bar;
    private static View view;
    private String videoId;
    private String answeredCommentId;
    private String answeredMemberId;
    private String parentId;
    private String type;
    private IPresenter mPresenter = null;
    private static VideoBaseActivity activity;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Static list of picture paths gathered across done taps; showGetPic removes duplicates from
     * it and dismiss empties it.
     */
    private static List<String> path = new ArrayList<>();
    /**
     * Base64 picture strings for the current submit; rebuilt on each comment tap.
     */
    private List<String> mReqpics = new ArrayList<>();
    private String mVideoType = null;

    public VideoCommentDialog(Context context, Activity activity, int themeResId, String videoType) {
        super(context, themeResId);
        mVideoType = videoType;
        // The cast requires the passed activity to be a VideoBaseActivity, or construction throws
        // ClassCastException.
        this.activity = (VideoBaseActivity) activity;

    }

    /**
     * videoId       评论的视频ID
     * type           评论的类型:0-针对视频评论；1-针对评论评论。
     * answeredCommentId  评论的父亲ID
     * answeredMemberId   评论父亲的发表人ID
     */

    public void setBean(String videoId, String type, String answeredCommentId, String answeredMemberId,String parentId) {
        // Only type "0" (comment) and "1" (reply) lead to a request; parentId is compared with
        // answeredCommentId when a reply is built.
        this.videoId = videoId;
        this.type = type;
        this.answeredCommentId = answeredCommentId;
        this.parentId = parentId;
        this.answeredMemberId = answeredMemberId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout_sheetcommentbar);
        // "1" selects VideoShortPresenter; any other value, null included, selects
        // VideoReviewPresenter, whose switch handles the "comments_video_1000" and
        // "reply_video_1000" ids sent below.
        if ("1".equals(mVideoType)) {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        } else {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = this.getWindow();
        // Anchors the window to the bottom edge at full screen width and content height, so the
        // dialog sits above the keyboard area like a sheet.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        imagePicker = ImagePicker.getInstance();
        // ImagePicker is shared through getInstance, so it is reset here. This dialog registers as
        // its selection listener in onStart, so a reset by another dialog does not drop it.
        imagePicker.clear();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Starts the device image scan with this dialog as the listener; the folders arrive later
        // in onImagesLoaded.
        new ImageDataSource(activity, null, this);
        mEditText = findViewById(R.id.et_comment);
        mEditText.setOnClickListener(this);
        mBtnCommit = findViewById(R.id.btn_comment);
        mBtnCommit.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        iv_take = findViewById(R.id.img_take_photo);
        iv_take.setOnClickListener(this);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        imgView = findViewById(R.id.img_get);
        imgView.setOnClickListener(this);
        footer_bar = findViewById(R.id.footer_bar);
        view = findViewById(R.id.view);
        container = findViewById(R.id.container);
        mRecyclerView = findViewById(R.id.recycler);
        // Called with placeholder arguments to show the starting count and set the done button's
        // enabled state; the method ignores its arguments, but it needs tv_ok and mBtnOk looked up
        // first, as they are above.
        onImageSelected(0, null, false);
        gridView = findViewById(R.id.gridview);
        // Adapter for the horizontal strip of confirmed pictures; showGetPic fills it and attaches
        // it to gridView, and the comment tap reads its paths.
        adapter = new GetImageRecyclerAdapter(activity);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here pairs with removal in onStop, so selection callbacks only update this
        // dialog while it is shown.
        imagePicker.addOnImageSelectedListener(this);
    }

    @Override
    protected void onStop() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_comment) {
            // Focusing the text field closes the gallery panel and throws away selections that
            // were not confirmed with the done button; detaching the adapter stops the grid from
            // binding items while hidden.
            container.setVisibility(View.GONE);
            footer_bar.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            imagePicker.clearSelectedImages();
            mRecyclerView.setAdapter(null);
            flag = false;

        } else if (v.getId() == R.id.img_take_photo) {

        } else if (v.getId() == R.id.img_get) {
            if (flag) {
                container.setVisibility(View.GONE);
                footer_bar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                imagePicker.clearSelectedImages();
                flag = false;
            } else {
                container.setVisibility(View.VISIBLE);
                footer_bar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                mRecyclerAdapter = new ImageRecyclerAdapter(activity, imageItems);
                mRecyclerAdapter.setOnImageItemClickListener(this);
                mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                // A new decoration is added only on the first open; adding one on every open would
                // stack the 2dp spacing again each time.
                if (mRecyclerView.getItemDecorationCount() == 0) {
                    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Utils.dp2px(activity, 2), false));
                }
                mRecyclerView.setAdapter(mRecyclerAdapter);
                closeKeyboard(mEditText);
                // Refreshes the "selected/limit" counter when the panel opens, because selections
                // may have changed while it was closed.
                tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
                flag = true;
            }
        } else if (v.getId() == R.id.btn_ok) {
            //点击完成
            showGetPic("");
            flag = false;
        } else if (v.getId() == R.id.btn_comment) {
            //发表评论
            if (TextUtils.isEmpty(mEditText.getText())) {
                Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            closeKeyboard(mEditText);
            // Cleared first so strings from an earlier attempt, such as a failed send, are not
            // sent twice.
            mReqpics.clear();
            if ((adapter.getPath() != null) && (adapter.getPath().size() > 0)) {
                for (int i = 0; i < adapter.getPath().size(); i++) {
                    // Each strip picture is read for its EXIF angle, decoded, rotated upright,
                    // written to the cache as comment_pic_<index>.jpg and then Base64-encoded; a
                    // file that fails to decode is skipped, so fewer pictures than strip entries
                    // can be sent.
                    int degree = readPictureDegree(adapter.getPath().get(i));
                    Bitmap bitmap = returnBitmap(adapter.getPath().get(i));
                    if (bitmap == null) {
                        continue;
                    }
                    bitmap = rotaingImageView(degree, bitmap);//生成的bitmap
                    String resultPath = saveBitmapFile(bitmap, new File(activity.getCacheDir(), "comment_pic_" + i + ".jpg").getPath());
                    mReqpics.add(bitmapTostring(BitmapUtils.getImage(resultPath)));
                }

            }
            // Type "0" sends a comment on the video and "1" sends a reply; any other type sends
            // nothing and shows no progress dialog.
            if ("0".equals(type)) {
                getCommentVideo(mEditText.getText().toString(), mReqpics);
            }
            if ("1".equals(type)) {
                getReplyCommentVideo(mEditText.getText().toString(), mReqpics);
            }

        }
    }


    @Override
    public void dismiss() {
        // Resets panels, strip, selection, text and button label before closing; clearing the
        // static path list keeps the next opening from showing these pictures again.
        container.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        footer_bar.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        imagePicker.clearSelectedImages();
        path.clear();
        mEditText.setText("");
        mBtnOk.setText("完成");
        super.dismiss();
    }

    private void closeKeyboard(EditText mEditText) {
        mEditText.clearFocus();
        // Focus is cleared first, then the keyboard is hidden through the field's window token.
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onImagesLoaded(ArrayMap<String, ImageFolder> mImageFolders, ArrayList<String> mFolderKey) {
        //保存文件夹数据
        this.mImageFolders = mImageFolders;
        this.mFolderKey = mFolderKey;
        //设置数据
        imagePicker.setImageFolders(mImageFolders, mFolderKey);
        // Only the images of the first folder key go into imageItems, the list the gallery adapter
        // is built on; each callback appends to that list.
        if (mImageFolders.size() > 0) {
            List<ImageItem> imageItemList = mImageFolders.get(mFolderKey.get(0)).images;
            imageItems.addAll(imageItemList);
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // Both branches show the same counter text; they differ only in whether the done button
        // can be pressed.
        if (imagePicker.getSelectImageCount() > 0) {
            tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
            mBtnOk.setEnabled(true);
        } else {
            tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
            mBtnOk.setEnabled(false);
        }
    }

    private void getCommentVideo(String videomsg, List<String> picList) {
        // The progress dialog stays up until receiveMsgPresenter dismisses it.
        DialogUtils.ShowProgressDialog("加载中，请稍后……", activity);
        ReqCommentVideoBean reqCommentVideoBean = new ReqCommentVideoBean();
        // Same string as the case labels in VideoReviewPresenter and in receiveMsgPresenter below.
        reqCommentVideoBean.requestId = "comments_video_1000";
        reqCommentVideoBean.videoId = videoId;
        reqCommentVideoBean.picList = picList;
        reqCommentVideoBean.content = videomsg;
        Message message = activity.getSendMessage(reqCommentVideoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    private void getReplyCommentVideo(String videomsg, List<String> picList) {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", activity);
        ReqReplytVideoBean reqReplytVideoBean = new ReqReplytVideoBean();
        reqReplytVideoBean.requestId = "reply_video_1000";
        reqReplytVideoBean.videoId = videoId;
        reqReplytVideoBean.answeredCommentId = answeredCommentId;
        reqReplytVideoBean.answeredMemberId = answeredMemberId;
        reqReplytVideoBean.content = videomsg;
        reqReplytVideoBean.picList = picList;
        reqReplytVideoBean.parentId = parentId;
        // A reply whose answered comment is also the parent gets type "1"; for example
        // answeredCommentId "5" with parentId "5" gives "1", while "8" with parent "5" gives "2".
        if (reqReplytVideoBean.answeredCommentId.equals(reqReplytVideoBean.parentId)) {
            reqReplytVideoBean.type = "1";
        } else {
            reqReplytVideoBean.type = "2";
        }
        Message message = activity.getSendMessage(reqReplytVideoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bd = msg.getData();
        String reqId = bd.getString("presenter to ui");
        // Dismissed before the switch, so every reply, including an unknown id, hides the progress
        // dialog.
        DialogUtils.DismissProgressDialog(activity);
        switch (reqId) {

            case "comments_video_1000":
                ReqCommentVideoBean reqCommentVideoBean = (ReqCommentVideoBean) msg.obj;
                // On failure the server message is shown and the dialog stays open with its text
                // for another try; on success the message is shown and dismiss resets everything.
                if (!reqCommentVideoBean.response.isSuccess()) {
                    Toast.makeText(activity, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case "reply_video_1000":
                ReqReplytVideoBean reqReplytVideoBean = (ReqReplytVideoBean) msg.obj;
                if (!reqReplytVideoBean.response.isSuccess()) {
                    Toast.makeText(activity, reqReplytVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, reqReplytVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        // The preview screen reads the current folder items from DataHolder, so they are stored
        // before launch; its result goes to the activity, not to this dialog.
        DataHolder.getInstance().save(DataHolder.DH_CURRENT_IMAGE_FOLDER_ITEMS, imagePicker.getCurrentImageFolderItems());
        activity.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);  //点击图片进入预览界面
    }


    @Override
    public void receivePresentPro(IPresenter[] currPresenters, XmlNode[] inputParms) {

    }

    //展示View
    public static void showGetPic(String photo) {
        List<String> spath = new ArrayList<>();
        // Hides the gallery panel and shows the confirmed pictures as a horizontal strip.
        container.setVisibility(View.GONE);
        footer_bar.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        RecyclerLayoutManager manager = new RecyclerLayoutManager(activity);
        manager.setOrientation(RecyclerLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(manager);
        gridView.setVisibility(View.VISIBLE);
        // Appends the selected paths to the static list, then clears the selection so the next
        // gallery pass starts from zero.
        if ((imagePicker.getSelectedImages() != null) && (imagePicker.getSelectedImages().size() > 0)) {
            for (int i = 0; i < imagePicker.getSelectedImages().size(); i++) {
                path.add(imagePicker.getSelectedImages().get(i).path);
            }
        }
        if (!"".equals(photo)) {
            path.add(photo);
        }
        imagePicker.clearSelectedImages();
        // Repeated picks of the same file collapse to one entry at its first position.
        path = removeDuplicate(path);
        // Only the newest nine entries are shown; with 11 paths, subList(2, 11) keeps the last
        // nine.
        if (path.size() > 9) {
            Toast.makeText(activity, "最多显示最新9张图片", Toast.LENGTH_SHORT).show();
            spath = path.subList(path.size() - 9, path.size());
            adapter.setImagesPath(spath);
        } else {
            adapter.setImagesPath(path);
        }
        gridView.setAdapter(adapter);

    }

    /**
     * Removes repeats in place, keeping each element's first occurrence in order, and returns the
     * same list object; for example [a, b, a, c] becomes [a, b, c].
     */
    public static List removeDuplicate(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // JPEG at quality 90, encoded with Base64.DEFAULT, whose output contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        byte[] bytes = bStream.toByteArray();
        String string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }


    /**
     * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270; a missing tag, any
     * other orientation (mirrored ones included) and a read IOException all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap returnBitmap(String url) {
        // 根据图片的filepath获取到一个bitmap实例
        Bitmap mroatingBitmap = BitmapFactory.decodeFile(url);
        return mroatingBitmap;
    }


    public static Bitmap rotaingImageView(int angle, Bitmap mroatingBitmap) {
        Matrix matrix = new Matrix();
        // Builds the rotated copy with filtering; at 90 or 270 degrees width and height swap, so a
        // 4000x3000 bitmap becomes 3000x4000.
        matrix.postRotate(angle);
        if (mroatingBitmap != null) {
            mroatingBitmap = Bitmap.createBitmap(mroatingBitmap, 0, 0,
                    mroatingBitmap.getWidth(), mroatingBitmap.getHeight(),
                    matrix, true);
        } else {
            mroatingBitmap = Bitmap.createBitmap(mroatingBitmap, 0, 0, 1, 1,
                    matrix, true);
        }

        return mroatingBitmap;
    }

    /**
     * 保存到指定路径
     */
    public static String saveBitmapFile(Bitmap bitmap, String filepath) {
        // Writes a JPEG at quality 100, replacing any existing file at that path; the path is
        // returned whether or not writing succeeded.
        File file = new File(filepath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return filepath;
    }
}
