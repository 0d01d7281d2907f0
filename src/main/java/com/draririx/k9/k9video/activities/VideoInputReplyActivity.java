/*
 * Lets the user write a rich-text comment on a video, or a reply to a comment, and sends it
 * through a presenter. Intent extras set the title, the request kind and the ids, and a repeating
 * handler task turns the send button on or off by whether the editor holds HTML. Toolbar clicks
 * apply formatting to the RichEditor, slide the color panel open or shut, or open a multi-select
 * image picker. Picked images are Base64-encoded and uploaded, the returned paths are inserted
 * into the editor as images, and on send the HTML is posted as a comment or reply.
 * receiveMsgPresenter handles every presenter reply, which is told apart by its request id.
 */
package com.draririx.k9.k9video.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.beans.ReqCommentVideoBean;
import com.draririx.k9.k9video.beans.ReqPostUpImageBean;
import com.draririx.k9.k9video.beans.ReqReplytVideoBean;
import com.draririx.k9.k9video.utils.GlideImageLoader;
import com.draririx.k9.k9video.views.ColorPickerView;
import com.draririx.k9.k9video.views.RichEditor;
import com.draririx.k9.k9video.views.VideoReviewPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论/回复输入页面
 */
public class VideoInputReplyActivity extends VideoBaseActivity implements View.OnClickListener, IView {
    /**
     * Bound to VideoReviewPresenter in onCreate; it sends every request, and its replies come back
     * through receiveMsgPresenter.
     */
    private IPresenter mPresenter = null;
    private Context mContext;

    private ImageView textViewLeft;
    private TextView textViewTitle;
    private TextView textViewLefts;
    private ImageView textViewRight;
    private RichEditor mEditor;
    private ImageView mBold;
    private ImageView mTextColor;
    private TextView mImage;
    private ImageView mLean;
    private ImageView mItalic;
    private ImageView mAlignLeft;
    private ImageView mAlignRight;
    private ImageView mAlignCenter;
    private LinearLayout llColorView;
    private String TYPE; //1 视频视频评论   2视频下评论回复
    /**
     * Each toolbar flag only picks which background color its button gets on the next click; the
     * editor's real formatting state is never read back.
     */
    boolean isPaintColor = false;
    boolean isClickBold = false;
    boolean isAnimating = false;
    boolean isTextLean = false;
    boolean isItalic = false;
    boolean isAlignLeft = false;
    boolean isAlignRight = false;
    boolean isAlignCenter = false;
    private String videoId;
    private String answeredCommentId;
    private String answeredMemberId;
    private String parentId;
    /**
     * Chooses the request on send: "0" posts a video comment and "1" a reply, while TYPE above
     * only sets the title.
     */
    private String type;
    /**
     * Natural height of the color panel, measured once in initMenu and used as the target height
     * when the panel slides open.
     */
    private int mFoldedViewMeasureHeight;
    private int maxImgCount = 9;
    public static final int REQUEST_CODE_SELECT = 101;
    /**
     * Base64 JPEG strings for the current image selection; cleared before each new selection so an
     * upload carries only the latest images.
     */
    private List<String> mReqpics = new ArrayList<>();
    private View rl_view;
    /**
     * Last image URL inserted into the editor; it is overwritten for each returned path.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView sets the title from TYPE, and listeners
        // are attached after it because they need the found views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_comment_dialog_layout);
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        mContext = this;
        TYPE = getIntent().getStringExtra("TYPE");
        type = getIntent().getStringExtra("type");
        videoId = getIntent().getStringExtra("mVideoId");
        answeredCommentId = getIntent().getStringExtra("answeredCommentId");
        answeredMemberId = getIntent().getStringExtra("answeredMemberId");
        parentId = getIntent().getStringExtra("parentId");

        initView();
        initClickListener();
    }

    /**
     * Finds the header views, sets the title, builds the toolbar, editor, color picker and image
     * picker, and starts the send-button polling.
     */
    private void initView() {
        rl_view = (View) findViewById(R.id.rl_view);
        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewLefts = (TextView) findViewById(R.id.textViewLefts);
        // Any TYPE other than "1" or "2" leaves the title text from the layout unchanged.
        if ("1".equals(TYPE)) {
            textViewTitle.setText("评论内容");
        } else if ("2".equals(TYPE)) {
            textViewTitle.setText("回复内容");
        }
        textViewRight = (ImageView) findViewById(R.id.imgViewRight);
        // The send button starts gray; the polling task takes over its image and enabled state.
        textViewRight.setImageResource(R.drawable.video_sendbuttongray);
        textViewRight.setVisibility(View.VISIBLE);
        textViewLefts.setVisibility(View.VISIBLE);
        textViewLeft.setVisibility(View.GONE);
        mEditor = (RichEditor) findViewById(R.id.re_main_editor);
        initMenu();
        initEditor();
        initColorPicker();
        initImagePicker();
        // Starts the polling loop 100 ms after setup; run() then reschedules itself every 80 ms.
        mHandler.postDelayed(r, 100);
    }

    private void initClickListener() {
        textViewLefts.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
        mBold.setOnClickListener(this);
        mTextColor.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mLean.setOnClickListener(this);
        mItalic.setOnClickListener(this);
        mAlignLeft.setOnClickListener(this);
        mAlignRight.setOnClickListener(this);
        mAlignCenter.setOnClickListener(this);
        // Returning false lets the editor still get the touch for focus and cursor placement,
        // while rl_view is shown on each touch.
        mEditor.setOnTouchListener((v, event) -> {
            rl_view.setVisibility(View.VISIBLE);
            return false;
        });
    }

    /**
     * Must run before initClickListener, which attaches listeners to these buttons.
     */
    private void initMenu() {
        mBold = (ImageView) findViewById(R.id.button_bold);
        mTextColor = (ImageView) findViewById(R.id.button_text_color);
        llColorView = (LinearLayout) findViewById(R.id.ll_main_color);
        mImage = (TextView) findViewById(R.id.button_image);
        mLean = (ImageView) findViewById(R.id.button_underline);
        mItalic = (ImageView) findViewById(R.id.button_italic);
        mAlignLeft = (ImageView) findViewById(R.id.button_align_left);
        mAlignRight = (ImageView) findViewById(R.id.button_align_right);
        mAlignCenter = (ImageView) findViewById(R.id.button_align_center);

        // Measured here because llColorView has just been found; animateOpen needs this height
        // later.
        getViewMeasureHeight();
    }

    private void initEditor() {
        mEditor.setEditorFontSize(18);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setEditorBackgroundColor(Color.WHITE);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请输入编辑内容");
        // Logs the editor's HTML on each change; what the send button shows is decided by polling,
        // not by this listener.
        mEditor.setOnTextChangeListener(text -> Log.d("mEditor", "html文本：" + text));
    }

    /**
     * Measures with UNSPECIFIED specs so the panel reports its full content height even while it
     * is hidden.
     */
    private void getViewMeasureHeight() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llColorView.measure(widthMeasureSpec, heightMeasureSpec);
        mFoldedViewMeasureHeight = llColorView.getMeasuredHeight();
    }

    private void initColorPicker() {
        ColorPickerView colorPickerView = findViewById(R.id.cpv_main_color);
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Each color change while dragging is applied at once to the editor's text color;
                // the touch start and stop callbacks do nothing.
                mEditor.setTextColor(color);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }
        });
    }

    Handler mHandler = new Handler();
    /**
     * Polls the editor: non-empty HTML shows the active send image and enables the button, empty
     * HTML greys it out and disables it.
     */
    Runnable r = new Runnable() {
        public void run() {
            if (!TextUtils.isEmpty(mEditor.getHtml())) {
                textViewRight.setImageResource(R.drawable.video_sendbutton);
                textViewRight.setEnabled(true);
            } else {
                textViewRight.setImageResource(R.drawable.video_sendbuttongray);
                textViewRight.setEnabled(false);
            }
            // Reschedules itself, so the loop runs until onDestroy removes all of mHandler's
            // callbacks.
            mHandler.postDelayed(this, 80);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop; without this the runnable would keep posting itself after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission result to PermissionsFrame along with the text shown to the user
        // about camera and storage access.
        PermissionsFrame.onRequestPermissionsResult(this, requestCode, permissions, grantResults, "k9犬网需要获取相机.存储权限,才可以正常发帖上传图片\n请点击设置 - 应用权限 - 打开相应权限");
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] nodes) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLefts) {
            finish();
        } else if (id == R.id.button_bold) {
            // The background flips between the two colors on each click, starting from white,
            // since isClickBold starts false.
            if (isClickBold) {
                mBold.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mBold.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isClickBold = !isClickBold;
            mEditor.setBold();
        } else if (id == R.id.button_text_color) {
            // Ignores clicks while the panel animates; the flag is cleared in each animator's
            // onAnimationEnd, so open and close can't overlap.
            if (isAnimating) return;
            isAnimating = true;

            // A GONE panel slides open; otherwise it slides shut from its current height.
            if (llColorView.getVisibility() == View.GONE) {
                animateOpen(llColorView);
            } else {

                animateClose(llColorView);
            }
            if (isPaintColor) {
                mTextColor.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mTextColor.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isPaintColor = !isPaintColor;
        } else if (id == R.id.button_image) {
            //动态获取校验权限
            new PermissionsFrame.Builder()
                    .requestPermissions(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .requestCodes(PermissionsFrame.NODE_REQUEST_CODE)
                    .reqeust(this);
            // The picker is opened right after the permission request is issued, without waiting
            // for onRequestPermissionsResult.
            getPictures();
        } else if (id == R.id.button_underline) {
            if (isTextLean) {
                mLean.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mLean.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isTextLean = !isTextLean;
            mEditor.setUnderline();
        } else if (id == R.id.button_italic) {
            if (isItalic) {
                mItalic.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mItalic.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isItalic = !isItalic;

            mEditor.setItalic();
        } else if (id == R.id.button_align_left) {
            if (isAlignLeft) {
                mAlignLeft.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignLeft.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignLeft = !isAlignLeft;
            mEditor.setAlignLeft();
        } else if (id == R.id.button_align_right) {
            if (isAlignRight) {
                mAlignRight.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignRight.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignRight = !isAlignRight;
            mEditor.setAlignRight();
        } else if (id == R.id.button_align_center) {
            if (isAlignCenter) {
                mAlignCenter.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignCenter.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignCenter = !isAlignCenter;
            mEditor.setAlignCenter();
        } else if (id == R.id.imgViewRight) {
            // Hides the keyboard before the empty check, so it closes even when sending is
            // refused.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(textViewRight.getWindowToken(), 0);
            if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Strips the server base URL that receiveMsgPresenter added to uploaded images, so the
            // posted HTML holds relative paths; with base B, a returned "img/a.jpg" is shown as B
            // + "img/a.jpg" and sent back as "img/a.jpg".
            String content = mEditor.getHtml().replace(ConfigFile.getInstance().getURL(), "");
            // Any type value other than "0" or "1" sends nothing and leaves the page open.
            if ("0".equals(type)) {
                getCommentVideo(content);
            } else if ("1".equals(type)) {
                getReplyCommentVideo(content);
            }
        }
    }

    /**
     * Shows a progress dialog that receiveMsgPresenter dismisses when any presenter reply arrives.
     */
    private void getCommentVideo(String commentContent) {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", this);
        ReqCommentVideoBean reqCommentVideoBean = new ReqCommentVideoBean();
        reqCommentVideoBean.requestId = "comments_video_1000";
        reqCommentVideoBean.videoId = videoId;
        reqCommentVideoBean.content = commentContent;
        // getSendMessage comes from the base activity and wraps the bean for the presenter; the
        // request id ties the reply to its case in receiveMsgPresenter.
        Message msg = getSendMessage(reqCommentVideoBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Builds a reply request from the ids passed in the intent and sends it asynchronously.
     */
    private void getReplyCommentVideo(String commentContent) {
        DialogUtils.ShowProgressDialog("加载中，请稍后……", this);
        ReqReplytVideoBean reqReplytVideoBean = new ReqReplytVideoBean();
        reqReplytVideoBean.requestId = "reply_video_1000";
        reqReplytVideoBean.videoId = videoId;//视频主键Id
        reqReplytVideoBean.answeredCommentId = answeredCommentId;//被回复的评论Id
        reqReplytVideoBean.answeredMemberId = answeredMemberId;//被回复的评论作者的memberId
        reqReplytVideoBean.content = commentContent;
        reqReplytVideoBean.parentId = parentId;
        // When the answered comment is the parent itself, for example both ids equal to the same
        // top-level comment, type becomes "1"; a reply to a reply inside that thread gets "2".
        if (answeredCommentId.equals(parentId)) {
            reqReplytVideoBean.type = "1";  //评论回复
        } else {
            reqReplytVideoBean.type = "2";   //回复回复
        }
        Message msg = getSendMessage(reqReplytVideoBean);
        mPresenter.sendAsyncMsgPresenter(msg);

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view in the activity has focus.
        View view = activity.getCurrentFocus();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the keyboard, then launches the picker grid; its result comes back to
     * onActivityResult with REQUEST_CODE_SELECT.
     */
    private void getPictures() {
        hideSoftKeyboard(this);
        // Sets the limit again on the shared ImagePicker instance before launch, since other
        // screens may have changed it.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Configures the app-wide ImagePicker: multi-select up to maxImgCount, camera button,
     * rectangular crop.
     */
    private void initImagePicker() {

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);                //显示拍照按钮
        imagePicker.setCrop(true);//允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);        //选中数量限制
        imagePicker.setMultiMode(true);                //多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is sized from 960 by 650 layout values scaled to the screen by
        // ScreenAdaptation, while saved crops are a fixed 496 by 322 pixels.
        imagePicker.setFocusWidth(ScreenAdaptation.getloacHorizontalpx(960));     //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenAdaptation.getloacVerticalpx(650)); //y裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(496);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(322);//保存文件的高度。单位像素
    }

    /**
     * Shows the panel, then grows its height from 0 up to the measured height.
     */
    private void animateOpen(final LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, mFoldedViewMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    private void animateClose(final LinearLayout view) {
        // Starts from the current drawn height, so closing works whatever height the panel has
        // reached.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only when the animation ends, so the panel stays visible while it
                // shrinks; the next click opens it again.
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Returns an unstarted animator that writes each animated int into the view's layout height,
     * which makes the view re-layout on every frame.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(arg0 -> {
            int value = (int) arg0.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = value;
            v.setLayoutParams(layoutParams);
        });
        return animator;
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The request id under this key picks the case; the switch needs a non-null key.
        String key = message.getData().getString("presenter to ui");
        // Every reply closes the progress dialog first, whatever request it answers.
        DialogUtils.DismissProgressDialog(this);
        switch (key) {
            case "post_upload_1000":
                ReqPostUpImageBean reqPostUpImageBean = (ReqPostUpImageBean) message.obj;
                if (!reqPostUpImageBean.response.isSuccess()) {
                    Toast.makeText(this, reqPostUpImageBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // Inserts one image per returned path, in server order; a null or empty list
                    // inserts nothing.
                    if (reqPostUpImageBean.response.getContent() != null && reqPostUpImageBean.response.getContent().size() > 0) {
                        for (int i = 0; i < reqPostUpImageBean.response.getContent().size(); i++) {
                            // Paths starting with "http" are used as given; others get the
                            // configured base URL prepended, which the send handler strips off
                            // again.
                            if (reqPostUpImageBean.response.getContent().get(i).startsWith("http") || reqPostUpImageBean.response.getContent().get(i).startsWith("https")) {
                                url = reqPostUpImageBean.response.getContent().get(i);
                            } else {
                                url = ConfigFile.getInstance().getURL() + reqPostUpImageBean.response.getContent().get(i);
                            }
                            // Each image is inserted at the editor's cursor with fixed alt text.
                            mEditor.insertImage(url, "dachshund");
                        }
                    }
                }
                break;
            case "comments_video_1000":
                // Comment and reply replies are handled alike: the server message is shown as a
                // toast, and on success the page closes.
                ReqCommentVideoBean reqCommentVideoBean = (ReqCommentVideoBean) message.obj;
                if (!reqCommentVideoBean.response.isSuccess()) {
                    Toast.makeText(this, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, reqCommentVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case "reply_video_1000":
                ReqReplytVideoBean reqReplytVideoBean = (ReqReplytVideoBean) message.obj;
                if (!reqReplytVideoBean.response.isSuccess()) {
                    Toast.makeText(this, reqReplytVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, reqReplytVideoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1004 with this request code and non-null data is handled; other
        // results are ignored.
        if (resultCode == 1004) {  //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Clearing first makes the upload contain only this selection, not earlier
                    // ones.
                    mReqpics.clear();
                    for (int i = 0; i < images.size(); i++) {
                        // Each picked file is loaded through BitmapUtils.getImage and turned into
                        // a Base64 JPEG string.
                        mReqpics.add(bitmapTostring(BitmapUtils.getImage(images.get(i).path)));
                    }
                    // All images go up in one request; the inserted paths arrive later in the
                    // post_upload_1000 case.
                    getImage(mReqpics);
                }
            }
        }
    }

    /**
     * Shows a centered toast with yellow text and a coin image placed before the message.
     */
    public void showToast() {
        try {
            Toast toast = Toast.makeText(mContext, "+0.5 k9币", Toast.LENGTH_SHORT);
            // Assumes the default toast view is a LinearLayout whose first child is the message
            // TextView; any exception in this is caught and printed, so no toast shows.
            LinearLayout toastView = (LinearLayout) toast.getView();
            TextView message = (TextView) toastView.getChildAt(0);
            message.setTextColor(Color.parseColor("#ffce30"));
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.video_goldcoin);
            toastView.addView(imageView, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            //显示
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    private void getImage(List<String> base64) {
        // The dialog opened here is closed in receiveMsgPresenter when the upload reply arrives.
        DialogUtils.ShowProgressDialog("正在处理图片……", this);
        ReqPostUpImageBean reqPostUpImageBean = new ReqPostUpImageBean();
        reqPostUpImageBean.requestId = "post_upload_1000";
        // The list of Base64 strings is the upload body; its order matches the picker's selection
        // order.
        reqPostUpImageBean.setPicStr(base64);
        Message msg = getSendMessage(reqPostUpImageBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory and returns its Base64 text.
     */
    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        //   压缩      压缩格式        压缩比    输出到的流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        // Base64.DEFAULT adds line breaks to the output, so the uploaded strings contain newlines.
        return android.util.Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }

}
