/*
 * Shows a full-width bottom dialog for posting a comment or reply on a video, with optional
 * attached images. Tapping the picture icon opens a grid of device images loaded through
 * ImageDataSource. Confirming moves the picker's selection into a horizontal strip backed by the
 * static path list and adapter. On submit, each strip image is rotated by its EXIF angle,
 * re-encoded and sent as Base64 through a presenter chosen by mVideoType. receiveMsgPresenter
 * dismisses the dialog on success, and dismiss resets the views, selection, path list and text.
 */
package com.draririx.k9app.views;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.GetImageRecyclerAdapter;
import com.draririx.k9app.adapter.ImageRecyclerAdapter;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqCommentVideoBean;
import com.draririx.k9app.beans.ReqReplytVideoBean;
import com.draririx.k9app.presenters.VideoReviewPresenter;
import com.draririx.k9app.presenters.VideoShortPresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.activities.ImagePreviewActivity;
import com.draririx.k9app.utils.GlideImageLoader;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The dialog acts as its own click handler, image-load callback, picker selection listener,
 * presenter view and grid item click handler.
 */
public class VideoCommentDialog extends Dialog implements View.OnClickListener, ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener, IView, ImageRecyclerAdapter.OnImageItemClickListener {
    private EditText mEditText;
    private TextView mBtnCommit;
    private Button mBtnOk;
    private RecyclerView mRecyclerView;
    private ImageRecyclerAdapter mRecyclerAdapter;
    /**
     * These static fields are shared by every instance and overwritten by each initView, so the
     * static showGetPic always works on the views of the most recently created dialog.
     */
    private static ImagePicker imagePicker;
    private static View view;
    private static View footer_bar;
    private static View container;
    private TextView tv_ok;
    private static EspBaseActivity activity;
    private ArrayMap<String, ImageFolder> mImageFolders;
    private ArrayList<String> mFolderKey;
    private String videoId, type, answeredCommentId, answeredMemberId, parentId;
    private IPresenter mPresenter = null;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private ImageView iv_take, imgView;
    /**
     * True while the picker grid is open; img_get toggles it, and the text box and OK button reset
     * it.
     */
    private boolean flag;
    private static RecyclerView gridView;
    private static GetImageRecyclerAdapter adapter;
    /**
     * Image paths collected for the strip, kept across showGetPic calls until dismiss clears them.
     */
    private static List<String> path = new ArrayList<>();
    /**
     * The Base64 JPEG strings sent with a request, rebuilt on each submit.
     */
    private List<String> mReqpics = new ArrayList<>();
    private String mVideoType = null;//"1"为短视频

    /**
     * The activity must be an EspBaseActivity or the cast throws ClassCastException; it is stored
     * in a static field for showGetPic.
     */
    public VideoCommentDialog(Context context, Activity activity1, int themeResId, String mVideoType) {
        super(context, themeResId);
        this.mVideoType = mVideoType;
        activity = (EspBaseActivity) activity1;
    }

    /**
     * Must be called before submitting. type "0" sends a comment and "1" sends a reply; with any
     * other value the submit handler prepares the images but sends nothing.
     */
    public void setBean(String videoId, String type, String answeredCommentId, String answeredMemberId, String parentId) {
        this.videoId = videoId;
        this.type = type;
        this.answeredCommentId = answeredCommentId;
        this.parentId = parentId;
        this.answeredMemberId = answeredMemberId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_sheet_comment_bar);
        // "1" selects the short-video presenter; null or any other value selects the review
        // presenter.
        if ("1".equals(mVideoType)) {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        } else {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Bottom gravity plus match-parent width and wrap-content height pins the dialog to the
        // screen's bottom edge at full width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
        // ImagePicker is a shared singleton, so clear() resets earlier use before this dialog
        // installs its Glide loader.
        imagePicker = ImagePicker.getInstance();
        imagePicker.clear();
        imagePicker.setImageLoader(new GlideImageLoader());

        // The object is kept only for its side effect: it loads device images and later calls
        // onImagesLoaded, which fills imageItems.
        new ImageDataSource(activity, null, this);

        mEditText = findViewById(R.id.et_comment);
        mEditText.setOnClickListener(this);
        mBtnCommit = findViewById(R.id.btn_comment);
        mBtnCommit.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        iv_take = (ImageView) findViewById(R.id.img_take_photo);
        iv_take.setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        imgView = findViewById(R.id.img_get);
        imgView.setOnClickListener(this);
        footer_bar = findViewById(R.id.footer_bar);
        view = findViewById(R.id.view);
        container = findViewById(R.id.container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Sets the counter text and the OK button's enabled state before any selection event
        // arrives; it must run after tv_ok and mBtnOk are found.
        onImageSelected(0, null, false);
        gridView = (RecyclerView) findViewById(R.id.gridview);
        // The adapter is only attached to gridView later, in showGetPic.
        adapter = new GetImageRecyclerAdapter(activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so selection changes update the counter only
        // while the dialog is started.
        imagePicker.addOnImageSelectedListener(this);
    }

    @Override
    protected void onStop() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                // Empty text blocks submission even when images are attached.
                if (TextUtils.isEmpty(mEditText.getText())) {
                    Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                closeKeyboard(mEditText);
                // Cleared so that a second submit does not append the previous images again.
                mReqpics.clear();
                // adapter.getPath() holds the images shown in the strip, which can be only the
                // last nine entries of path.
                if (adapter.getPath() != null && adapter.getPath().size() > 0) {
                    for (int i = 0; i < adapter.getPath().size(); i++) {
                        // Each image is rotated by its EXIF angle, written to a cache file as JPEG
                        // quality 100, reloaded through BitmapUtils.getImage, then sent as
                        // Base64 JPEG.
                        String tmpPath = new File(activity.getCacheDir(), "comment_img_" + i + ".jpg").getPath();
                        // The calls run innermost first: decode the file, read its EXIF angle,
                        // rotate, save, reload, then encode.
                        mReqpics.add(bitmapTostring(BitmapUtils.getImage(saveBitmapFile(rotaingImageView(readPictureDegree(adapter.getPath().get(i)), returnBitmap(adapter.getPath().get(i))), tmpPath))));
                    }
                }


                // Each check is separate; only one can match, and the reply is routed by the
                // requestId each request sets.
                if ("0".equals(type)) {
                    getCommentVideo(mEditText.getText().toString(), mReqpics);
                }
                if ("1".equals(type)) {
                    getReplyCommentVideo(mEditText.getText().toString(), mReqpics);
                }

                break;
            case R.id.img_get:
                // Closing the grid discards the picker's current selection but leaves the strip
                // and path untouched.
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
                    // A new adapter is built over imageItems each time; if onImagesLoaded has not
                    // run yet, the grid is empty.
                    mRecyclerAdapter = new ImageRecyclerAdapter(activity, imageItems);
                    mRecyclerAdapter.setOnImageItemClickListener(this);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                    // The guard stops repeated openings from stacking another spacing decoration
                    // each time.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Utils.dp2px(activity, 2), false));
                    }
                    mRecyclerView.setAdapter(mRecyclerAdapter);
                    closeKeyboard(mEditText);
                    // For example, 2 selected with a limit of 9 shows "2/9".
                    tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
                    flag = true;
                }
                break;
            case R.id.et_comment:
                // Tapping the text box closes the grid, drops the picker selection and detaches
                // the adapter.
                container.setVisibility(View.GONE);
                footer_bar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                imagePicker.clearSelectedImages();
                mRecyclerView.setAdapter(null);
                flag = false;
                break;
            case R.id.btn_ok:
                // An empty argument means only the picker selection is added. The flag is reset
                // because showGetPic hides the grid.
                showGetPic("");
                flag = false;
                break;
        }
    }

    @Override
    public void dismiss() {
        // Everything is reset before super.dismiss(), so the next showing starts with no images,
        // no strip and empty text.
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


    /**
     * 关闭键盘事件
     */
    private void closeKeyboard(EditText mEditText) {
        mEditText.clearFocus();
        // The keyboard is hidden through the EditText's own window token.
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] listResult) {
    }

    @Override
    public void onImagesLoaded(ArrayMap<String, ImageFolder> imageFolders, ArrayList<String> folderKey) {
        // Only the first folder's images, under folderKey.get(0), fill the grid list, and addAll
        // appends to whatever imageItems already holds.
        this.mImageFolders = imageFolders;
        this.mFolderKey = folderKey;
        imagePicker.setImageFolders(imageFolders, folderKey);
        if (imageFolders.size() > 0) {
            imageItems.addAll(imageFolders.get(folderKey.get(0)).images);
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // Both branches set the same counter text; they differ only in that OK is enabled only
        // while at least one image is selected.
        if (imagePicker.getSelectImageCount() > 0) {
            tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
            mBtnOk.setEnabled(true);
        } else {
            tv_ok.setText(imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit());
            mBtnOk.setEnabled(false);
        }
    }

    /**
     * The progress dialog opened here is closed in receiveMsgPresenter. requestId is echoed back
     * to route the result.
     */
    private void getCommentVideo(String comment, List<String> mReqpics) {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", activity);
        ReqCommentVideoBean reqCommentVideoBean = new ReqCommentVideoBean();
        reqCommentVideoBean.requestId = "comments_video_1000";
        reqCommentVideoBean.videoId = videoId;
        reqCommentVideoBean.picList = mReqpics;
        reqCommentVideoBean.content = comment;
        Message message = activity.getSendMessage(reqCommentVideoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private void getReplyCommentVideo(String comment, List<String> mReqpics) {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", activity);
        ReqReplytVideoBean reqReplytVideoBean = new ReqReplytVideoBean();
        reqReplytVideoBean.requestId = "reply_video_1000";
        reqReplytVideoBean.videoId = videoId;
        reqReplytVideoBean.answeredCommentId = answeredCommentId;
        reqReplytVideoBean.answeredMemberId = answeredMemberId;
        reqReplytVideoBean.content = comment;
        reqReplytVideoBean.picList = mReqpics;
        // type is "1" when answeredCommentId equals parentId and "2" otherwise, and parentId is
        // sent in both cases. answeredCommentId must not be null.
        if (answeredCommentId.equals(parentId)) {
            reqReplytVideoBean.parentId = parentId;
            reqReplytVideoBean.type = "1";
        } else {
            reqReplytVideoBean.parentId = parentId;
            reqReplytVideoBean.type = "2";
        }
        Message message = activity.getSendMessage(reqReplytVideoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The key "presenter to ui" carries the echoed requestId. The progress dialog is closed
        // before the switch, so it closes for every reply.
        String msgStr = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(activity);
        switch (msgStr) {

            case "comments_video_1000"://评论

                ReqCommentVideoBean reqCommentVideoBean = (ReqCommentVideoBean) msg.obj;
                // On failure, the server message is shown and the dialog stays open with its text
                // and images. On success, the message is shown and the dialog is dismissed.
                if (!reqCommentVideoBean.response.isSuccess()) {
                    Toast.makeText(activity, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case "reply_video_1000"://回复
                ReqReplytVideoBean reqReplyVideoBean = (ReqReplytVideoBean) msg.obj;
                if (!reqReplyVideoBean.response.isSuccess()) {
                    Toast.makeText(activity, reqReplyVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, reqReplyVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();

                break;
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //点击ImageItem图片
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // The position indexes the picker's current folder items, which are handed over through
        // DataHolder rather than the intent. Request code 1003 is handled by the activity's result
        // callback.
        intent.putExtra("selected_image_position", position);
        DataHolder.getInstance().save("dh_current_image_folder_items", imagePicker.getCurrentImageFolderItems());
        activity.startActivityForResult(intent, 1003);

    }

    /**
     * Static, so it is usable without a dialog reference. It appends the picker selection and,
     * when non-empty, path1 to path, then shows the strip.
     */
    public static void showGetPic(String path1) {
        ArrayList<ImageItem> images = new ArrayList<>();
        container.setVisibility(View.GONE);
        footer_bar.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(activity);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(recyclerLayoutManager);
        gridView.setVisibility(View.VISIBLE);
        if (imagePicker.getSelectedImages() != null && imagePicker.getSelectedImages().size() > 0) {
            for (int i = 0; i < imagePicker.getSelectedImages().size(); i++) {
                path.add(imagePicker.getSelectedImages().get(i).path);
            }
        }
        if (!"".equals(path1)) {
            path.add(path1);
        }
        // The selection is cleared after copying, so the next grid opening starts empty while path
        // keeps the chosen images.
        imagePicker.clearSelectedImages();
        // removeDuplicate edits the list in place and returns the same list.
        path = removeDuplicate(path);
        // Example: 12 paths give subList(3, 12), so the strip shows the last nine added while path
        // still holds all 12. The sublist is a view backed by path.
        if (path.size() > 9) {
            Toast.makeText(activity, "最多显示最新9张图片", Toast.LENGTH_SHORT).show();
            List<String> subList = path.subList(path.size() - 9, path.size());
            adapter.setImagesPath(subList);
        } else {
            adapter.setImagesPath(path);
        }

        gridView.setAdapter(adapter);
    }

    public static List removeDuplicate(List list) {
        // HashSet.add returns false for a repeat, so the first occurrence is kept in order, e.g.
        // [a, b, a, c] becomes [a, b, c].
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            //判断如果集合添加成功，则返回true 如果返回false则过滤掉了重复的字符串
            if (set.add(element)) {
                newList.add(element);
            }
        }
        // The result is written back into the same list so that callers holding it see the change.
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * 旋转图片，使图片保持正确的方向。
     *
     * @param degree 原图片的角度
     * @param bitmap 原始图片的Bitmap
     * @return Bitmap 旋转方向后的Bitmap
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // A 90 or 270 degree rotation swaps the sides, e.g. 4000x3000 becomes 3000x4000. The last
        // argument of createBitmap turns on filtering.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 读取图片文件EXIF信息中的旋转角度
     *
     * @param imgPath 图片的绝对路径
     * @return 图片的旋转角度
     */
    public static int readPictureDegree(String imgPath) {
        // Stays 0 when the tag is missing, the file cannot be read, or the orientation is a flip
        // or another value not matched below.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap returnBitmap(String url) {
        // decodeFile returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        return bitmap;
    }

    private String bitmapTostring(Bitmap bitmap) {
        //将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 90. Base64.DEFAULT inserts line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    //把bitmap保存到指定路径
    public static String saveBitmapFile(Bitmap bitmap, String imgpath) {
        // Overwrites the file at imgpath. The path is returned even when writing fails, so the caller
        // reads whatever is on disk.
        File file = new File(imgpath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgpath;
    }
}
