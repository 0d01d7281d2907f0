/*
 * Shows a rich-text editor screen for writing either a comment on a post or a reply to another
 * comment, and sends the text through a presenter. onCreate reads the post and reply ids from the
 * launching Intent, builds the toolbar, editor, colour picker and image picker, and starts a
 * repeating handler task that enables the send button only while the editor HTML is non-empty.
 * Picked images are compressed to Base64 JPEG strings and uploaded, and the returned paths are
 * inserted into the editor as images. Tapping send strips the configured base URL from the HTML
 * and dispatches a comment or reply request; receiveMsgPresenter routes each presenter reply back
 * by its request id and closes the screen on success.
 */
package com.draririx.k9community.ui;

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
import android.view.MotionEvent;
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
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.beans.ReqCommentPostBean;
import com.draririx.k9community.beans.ReqCommentReplyBean;
import com.draririx.k9community.beans.ReqPostUpImageBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.richeditot.view.RichEditor;
import com.draririx.k9community.widget.ColorPickerView;
import com.draririx.k9community.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹出输入框
 */

public class InputReplyActivity extends BaseActivity implements View.OnClickListener, IView {
    private Context mContext;
    /**
     * Made visible whenever the editor is touched; nothing in this class hides it again.
     */
    private View rl_view;
    private ImageView textViewLeft;
    private TextView textViewTitle;
    private TextView textViewLefts;
    /**
     * Send button (view id imgViewRight); its image and enabled state are rewritten every 80 ms by
     * r.
     */
    private ImageView textViewRight;
    private RichEditor mEditor;

    private ImageView mBold;
    /**
     * Unlike the other toolbar items this is a TextView; tapping it requests permissions and opens
     * the image picker.
     */
    private TextView mImage;
    private ImageView mTextColor;
    /**
     * Collapsible panel holding the colour picker; its height is animated between 0 and
     * mFoldedViewMeasureHeight.
     */
    private LinearLayout llColorView;
    private ImageView mLean;
    private ImageView mItalic;
    private ImageView mAlignLeft;
    private ImageView mAlignRight;
    private ImageView mAlignCenter;

    /**
     * "0" means post a comment, "1" means reply; any other value, including null from a missing
     * extra, leaves the default title and makes send do nothing after the empty check.
     */
    private String type = "";
    /**
     * Last image URL built in the upload loop; the local url in onClick shadows this field.
     */
    private String url;
    private IPresenter mPresenter = null;
    /**
     * These id strings are passed to Integer.parseInt when sending, so they must be decimal
     * integers; null or non-numeric text throws NumberFormatException there.
     */
    private String postid = "";
    private String answeredMemberId = "";
    private String answeredCommentId = "";
    private String commentType;

    /**
     * Each flag flips on every tap of its toolbar button and only chooses that button's background
     * colour; the editor's real formatting state is never read back into them.
     */
    boolean isPaintColor = false;
    boolean isClickBold = false;
    /**
     * Set when the colour button starts an animation and cleared in the animation's end listener,
     * so taps during the animation are ignored.
     */
    boolean isAnimating = false;
    boolean isTextLean = false;
    boolean isItalic = false;
    boolean isAlignLeft = false;
    boolean isAlignRight = false;
    boolean isAlignCenter = false;


    private int mFoldedViewMeasureHeight;
    /**
     * Matched in onActivityResult to recognise the image picker's result.
     */
    public static final int REQUEST_CODE_SELECT = 101;
    /**
     * Upper bound on images per pick; applied to the shared ImagePicker both at setup and before
     * each launch.
     */
    private int maxImgCount = 9;
    /**
     * Base64 JPEG strings for the current pick; cleared before each new batch so an upload only
     * carries the latest selection.
     */
    private List<String> mReqpics = new ArrayList<>();

    /**
     * Created while the Activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    Handler mHandler=new Handler();
    /**
     * Polls the editor rather than listening for changes: non-empty HTML gives the coloured,
     * enabled send button, empty HTML the grey, disabled one.
     */
    Runnable r= new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mEditor.getHtml())){
                textViewRight.setImageResource(R.mipmap.sendbutton);
                textViewRight.setEnabled(true);
            }else {
                textViewRight.setImageResource(R.mipmap.sendbuttongray);
                textViewRight.setEnabled(false);
            }
            // Re-posts itself, so the check repeats every 80 ms until onDestroy removes it.
            mHandler.postDelayed(this,80);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_comment_dialog_layout);
        // The presenter must exist before any request is sent; its replies arrive later through
        // receiveMsgPresenter.
        mPresenter =
                PresenterManager.applyProtocolPresenter(InputReplyActivity.this, PostingPresenter.class);
        mContext = this;
        // All five extras may be null if the caller omits them; type and the ids are only used by
        // the send path.
        type = getIntent().getStringExtra("type");
        postid = getIntent().getStringExtra("id");
        answeredMemberId = getIntent().getStringExtra("answeredMemberId");
        answeredCommentId = getIntent().getStringExtra("answeredCommentId");
        commentType = getIntent().getStringExtra("commentType");
        // initView must run before initClickListener, because the listeners are attached to fields
        // that initView and initMenu fill; reversing the order would hit null fields.
        initView();
        initClickListener();
    }

    private void initView() {
        rl_view = findViewById(R.id.rl_view);
        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewLefts = (TextView) findViewById(R.id.textViewLefts);
        if ("0".equals(type)){
            textViewTitle.setText("发评论");
        }else if ("1".equals(type)){
            textViewTitle.setText("发回复");
        }
        textViewRight = (ImageView) findViewById(R.id.imgViewRight);
        // Starts grey and stays so until the first poll of r decides otherwise.
        textViewRight.setImageResource(R.mipmap.sendbuttongray);
        textViewRight.setVisibility(View.VISIBLE);
        textViewLefts.setVisibility(View.VISIBLE);
        textViewLeft.setVisibility(View.GONE);
        mEditor = (RichEditor) findViewById(R.id.re_main_editor);
        // initMenu finds llColorView and measures it, which must happen before the colour button
        // can animate the panel open.
        initMenu();
        initEditor();
        initColorPicker();
        initImagePicker();
        // First poll fires 100 ms after setup, then r keeps itself going.
        mHandler.postDelayed(r,100);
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
        mEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the editor still gets focus and
                // cursor placement.
                rl_view.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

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


        // Measured here, right after llColorView is found, so the open animation has a target
        // height before the first tap.
        getViewMeasureHeight();
    }

    private void initEditor() {

        mEditor.setEditorFontSize(18);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setEditorBackgroundColor(Color.WHITE);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请输入编辑内容");
        // The listener only logs the HTML; enabling the send button is done by the polling
        // runnable instead.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.d("mEditor", "html文本：" + text);
            }
        });
    }

    //测量折叠布局的高度
    private void getViewMeasureHeight() {
        // UNSPECIFIED specs let the panel report its natural size without parent limits, which
        // works even while it is GONE.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llColorView.measure(widthMeasureSpec, heightMeasureSpec);
        // Target height for animateOpen, already in pixels as measured.
        mFoldedViewMeasureHeight = llColorView.getMeasuredHeight();
    }

    private void initColorPicker() {
        ColorPickerView cpvMain = (ColorPickerView) findViewById(R.id.cpv_main_color);
        // Each colour change is applied straight to the editor's current selection; start and stop
        // of tracking are ignored.
        cpvMain.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to PermissionsFrame together with a fixed message string it
        // can show to the user.
        PermissionsFrame.onRequestPermissionsResult(this, requestCode, permissions,grantResults,
                "k9\u72ac\u7f51\u9700\u8981\u83b7\u53d6\u76f8\u673a.\u5b58\u50a8\u6743\u9650,\u624d\u53ef\u4ee5\u6b63\u5e38\u53d1\u5e16\u4e0a\u4f20\u56fe\u7247\n\u8bf7\u70b9\u51fb\u8bbe\u7f6e - \u5e94\u7528\u6743\u9650 - \u6253\u5f00\u76f8\u5e94\u6743\u9650");
    }

    @Override
    public void onClick(View view) {
        // One listener serves all toolbar buttons, the back text and the send button, dispatching
        // by view id.
        int id = view.getId();
        if (id == R.id.textViewLefts) {
            finish();
        } else if (id == R.id.button_bold) {
            // Background follows the flag before it flips: first tap, flag false, sets white and
            // flag becomes true; second tap sets #f2f1f6 and flag becomes false. The same pattern
            // repeats for each formatting button below.
            if (isClickBold) {
                mBold.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mBold.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isClickBold = !isClickBold;
            mEditor.setBold();
        } else if (id == R.id.button_text_color) {
            // Without this guard a second tap mid-animation would start a competing animator on
            // the same layout params.
            if (isAnimating)  //如果当前动画正在执行
                return;     //则直接返回, 终止函数的执行

            isAnimating = true; //将标志位设置为true
            // Visibility decides direction: GONE opens; anything else closes, and animateClose
            // sets GONE at its end so the next tap opens again.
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
            // The permission request and the picker launch happen in the same tap; the picker is
            // opened without waiting for the permission result.
            new PermissionsFrame.Builder().
                    requestPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    .requestCodes(PermissionsFrame.NODE_REQUEST_CODE)
                    .reqeust(this);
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
            // Hides the keyboard first so the toast or the closing screen isn't covered by it.
            InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textViewRight.getWindowToken(),0);
            // Still checked here even though r disables the button for empty HTML, since up to 80
            // ms may pass between polls.
            if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            final String conent;
            String url = mEditor.getHtml();
            // Removes every occurrence of the configured base URL, so image paths the upload
            // handler made absolute are sent back relative; e.g. with base B, src B + "up/a.jpg"
            // becomes "up/a.jpg".
            conent = url.replace(ConfigFile.getInstance().getURL(), "");
            // Each branch logs an analytics event code before sending; the codes differ between
            // comment and reply.
            if ("0".equals(type)){
                MobclickAgent.onEvent(mContext, "025");
                sendComment(conent);
            }else  if ("1".equals(type)){
                MobclickAgent.onEvent(mContext, "027");
                sendCommentReply(answeredMemberId, answeredCommentId, conent, commentType);
            }
        }
    }

    /**
     * 隐藏键盘
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity){
        //得到当前Activity的焦点View
        View view=activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is done.
        if (view!=null){
            //得到InputMethodManager的实例
            InputMethodManager imm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getPictures() {
        // Closes the keyboard so it doesn't remain over the picker screen.
        hideSoftKeyboard(this);
        // Re-applies the limit on the shared ImagePicker singleton right before each launch.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private void initImagePicker() {

        // ImagePicker is a process-wide singleton, so these settings persist for any later user of
        // it.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);      //显示拍照按钮
        imagePicker.setCrop(true);     //是否剪切
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);       //选中数量限制
        imagePicker.setMultiMode(true);      //是否多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crop frame size is converted from 960 by 650 design units to device pixels through
        // ScreenAdaptation.
        imagePicker.setFocusWidth(ScreenAdaptation.getloacHorizontalpx(960));//裁剪框的宽度
        imagePicker.setFocusHeight(ScreenAdaptation.getloacVerticalpx(650));//裁剪框的高度
        // Saved crops are 496 by 322 pixels regardless of the crop frame's on-screen size.
        imagePicker.setOutPutX(496);   //保存文件的宽度。单位像素
        imagePicker.setOutPutY(322);   //保存文件的高度。单位像素
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback on mHandler, including r, so polling stops and no longer
        // touches this Activity's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void animateOpen(LinearLayout view) {
        // Made visible before animating; the animator then sets the height from 0 on its first
        // frame, growing the panel from closed.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view,
                0, mFoldedViewMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only when the animation finishes, which re-enables the colour button.
                isAnimating = false;

            }
        });
        animator.start();
    }

    //这段代码就是如何去实现关闭动画
    private void animateClose(final LinearLayout view) {
        // Starts from the current real height, so closing shrinks from whatever size the panel has
        // now.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the height reaches 0, which is what makes the next colour
                // tap choose animateOpen.
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Uses the default ValueAnimator duration, since none is set; the same helper drives both
        // opening and closing.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Writing the height and calling setLayoutParams each frame is what triggers
                // relayout; changing the params object alone would not redraw.
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void sendComment(String conent) {
        // The progress dialog is dismissed in receiveMsgPresenter when any presenter reply
        // arrives.
        DialogUtils.ShowProgressDialog("加载中", this);
        ReqCommentPostBean mReqCommentPostBean = new ReqCommentPostBean();
        // This id is echoed back as the "presenter to ui" key and picks the case in
        // receiveMsgPresenter.
        mReqCommentPostBean.requestId = "comment_post_1000";
        mReqCommentPostBean.setPostId(Integer.parseInt(postid));
        mReqCommentPostBean.setComment(conent);
        Message msg = getSendMessage(mReqCommentPostBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void sendCommentReply(String answeredMemberId, String answeredCommentId, String comment, String commentType) {
        DialogUtils.ShowProgressDialog("加载中", this);
        ReqCommentReplyBean mReqCommentReplyBean = new ReqCommentReplyBean();
        mReqCommentReplyBean.requestId = "comment_reply_1000";
        // Every id, including commentType, goes through Integer.parseInt, so each extra must hold
        // a decimal integer string.
        mReqCommentReplyBean.setAnsweredCommentId(Integer.parseInt(answeredCommentId));
        mReqCommentReplyBean.setAnsweredMemberId(Integer.parseInt(answeredMemberId));
        mReqCommentReplyBean.setCommentType(Integer.parseInt(commentType));
        mReqCommentReplyBean.setContent(comment);
        mReqCommentReplyBean.setPostId(Integer.parseInt(postid));
        Message msg = getSendMessage(mReqCommentReplyBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    @Override
    public void receivePresentPro(IPresenter[] presenterAry, XmlNode[] nodeAry) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // Dispatch key set by the presenter from the request bean's requestId.
        String itemCmd = msg.getData().getString("presenter to ui");
        // Dismissed before the switch so that success and failure both close the dialog.
        DialogUtils.DismissProgressDialog(this);
        switch (itemCmd) {
            case "post_upload_1000":
                ReqPostUpImageBean mReqPostUpImageBean = (ReqPostUpImageBean) msg.obj;
                // On failure the server message is shown and nothing is inserted.
                if (!mReqPostUpImageBean.response.isSuccess()) {
                    Toast.makeText(this, mReqPostUpImageBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each returned path is inserted in order as its own image; an empty or null list
                // inserts nothing.
                if (mReqPostUpImageBean.response.getContent() != null && mReqPostUpImageBean.response.getContent().size() > 0) {
                    for (int j = 0; j < mReqPostUpImageBean.response.getContent().size(); j++) {
                        // Paths not starting with "http" get the configured base URL prepended,
                        // e.g. "up/a.jpg" becomes getURL() + "up/a.jpg"; send later strips that
                        // base again.
                        if (!((String) mReqPostUpImageBean.response.getContent().get(j)).startsWith("http") && !((String) mReqPostUpImageBean.response.getContent().get(j)).startsWith
                                ("https")) {
                            url = ConfigFile.getInstance().getURL() +
                                    (String) mReqPostUpImageBean.response.getContent().get
                                            (j);
                        } else {
                            url = (String) mReqPostUpImageBean.response.getContent
                                    ().get(j);//有些地址不用拼接
                        }
                        // Inserted at the editor's cursor with a fixed alt text.
                        mEditor.insertImage(url,
                                "dachshund");
                    }

                }
                break;
            case "comment_post_1000":
                ReqCommentPostBean mReqCommentPostBean = (ReqCommentPostBean) msg.obj;
                // On failure the server message is shown and the screen stays open, so the text is
                // kept for another attempt.
                if (!mReqCommentPostBean.response.getSuccess()) {
                    Toast.makeText(this, mReqCommentPostBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success shows the coin toast, then closes this screen.
                showToast();
                finish();
                break;
            case "comment_reply_1000":
                ReqCommentReplyBean mReqCommentReplyBean = (ReqCommentReplyBean) msg.obj;
                if (!mReqCommentReplyBean.response.getSuccess()) {
                    Toast.makeText(this, mReqCommentReplyBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showToast();
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's result code with this class's request code is handled; other
        // results are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {     //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Clears the previous batch so an earlier pick isn't uploaded twice.
                    mReqpics.clear();
                    for (int i = 0; i < images.size(); i++) {
                        // Each picked file is loaded through BitmapUtils and turned into a Base64
                        // JPEG before anything is sent.
                        Bitmap bitmap = BitmapUtils.getImage(images.get(i).path);
                        String bitstr = bitmapTostring(bitmap);
                        mReqpics.add(bitstr);
                    }
                    // All images of one pick go up in a single request; their paths come back
                    // under "post_upload_1000".
                    getImage(mReqpics);
                }
            }
        }
    }

    public void showToast() {
        try {
            Toast toast = Toast.makeText(mContext, "+0.5 k9币", Toast.LENGTH_SHORT);
            // Assumes the default toast view is a LinearLayout whose first child is the message
            // TextView; if anything here throws, the exception is printed and no toast is shown.
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) linearLayout.getChildAt(0);
            int color = Color.parseColor("#ffce30");
            messageTextView.setTextColor(color);
            ImageView imageCodeProject = new ImageView(mContext);
            imageCodeProject.setImageResource(R.mipmap.goldcoin);
            // 将ImageView添加到ToastView中
             linearLayout.addView(imageCodeProject, 0);
            // Centres the toast on screen with no offset.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0,
                    0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getImage(List<String> reqpics) {
        // Separate progress dialog for uploading; dismissed when the "post_upload_1000" reply
        // arrives.
        DialogUtils.ShowProgressDialog("正在处理图片……", this);
        ReqPostUpImageBean mReqPostUpImageBean = new ReqPostUpImageBean();
        mReqPostUpImageBean.requestId = "post_upload_1000";
        mReqPostUpImageBean.setPicStr(reqpics);
        Message msg = getSendMessage(mReqPostUpImageBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 90, then Base64 with DEFAULT flags, which wraps lines every 76
        // characters and ends with a newline.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);// 把位图压缩到字节流中
        String string = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        return string;
    }
}
