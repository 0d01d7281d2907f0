/*
 * Lets the user edit an existing forum post: a title field capped at 20 characters, a rich HTML
 * body editor with a formatting toolbar, a colour palette that slides open, an image picker, and a
 * topic chooser. At creation it reads the post's ids and title from the launching Intent and asks
 * PostingPresenter for the post body. The body, image uploads and the final save all go out as
 * async messages tagged with a requestId, and each reply comes back through receiveMsgPresenter
 * keyed by that same string. Image links are made absolute with the configured base URL for
 * display, and the prefix is stripped again before saving, so the two steps must stay paired.
 */
package com.draririx.k9community.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.beans.ReqEditPostBean;
import com.draririx.k9community.beans.ReqPostContent;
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

/*
* 编辑图文
*/
public class EditPostingActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IView {

    private ImageView textViewLeft;
    private TextView textViewRight;
    private TextView textViewTitle;
    private LinearLayout llColorView;
    private TextView tv_choose_a_topic;
    private View rl_view;
    private EditText etNoteContent;
    private TextView tvWordNumber;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only if it still
     * points at this instance.
     */
    static EditPostingActivity instance;
    private RichEditor mEditor;
    private ImageView mTextColor;
    private ImageView mBold;
    private ImageView mLean;
    private ImageView mItalic;
    private ImageView mAlignLeft;
    private ImageView mAlignRight;
    private ImageView mAlignCenter;
    private TextView mPreView;
    private TextView mImage;
    /**
     * Request code for the image picker; onActivityResult accepts picked images only when both
     * this code and ImagePicker.RESULT_CODE_ITEMS match.
     */
    public static final int REQUEST_CODE_SELECT = 101;//从相册选取照片
    private Context mContext;
    private IPresenter mPresenter = null;
    /**
     * Passed to the shared ImagePicker both at setup and again before each pick.
     */
    private int maxImgCount = 9;               //允许选择图片最大数
    /**
     * Base64 JPEG strings from the most recent pick; cleared before each batch so only that batch
     * is uploaded.
     */
    private List<String> mReqpics = new ArrayList<String>();
    private int selectionStart, selectionEnd;
    /**
     * Latest title text, captured in onTextChanged and read by afterTextChanged to decide whether
     * trimming is needed.
     */
    private CharSequence wordNum;
    /**
     * Title length limit, kept equal to the "/20" shown in the counter.
     */
    private int num = 20;
    /**
     * Board of the post; stays 0 if neither the "id" extra nor a topic result has set it.
     */
    int boardId;
    /**
     * When type is "100" the topic chooser is disabled and shows the category name. result must be
     * non-empty before saving or previewing, and it is replaced when a topic is picked.
     */
    private String type, title, result = "", postId, threadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_posting);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        result = getIntent().getStringExtra("categoryName");
        postId = getIntent().getStringExtra("postId");
        threadId = getIntent().getStringExtra("threadId");
        if (getIntent().getStringExtra("id") != null) {
            boardId = Integer.parseInt(getIntent().getStringExtra("id"));
        }
        mContext = this;
        instance = this;
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        initView();
        initClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying an older instance must not clear a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        etNoteContent = (EditText) findViewById(R.id.publish_ed_desc);
        tvWordNumber = (TextView) findViewById(R.id.publish_text_num);
        tv_choose_a_topic = (TextView) findViewById(R.id.tv_choose_a_topic);
        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText("编辑");
        textViewRight = (TextView) findViewById(R.id.textViewRight);
        textViewRight.setVisibility(View.VISIBLE);
        // The watcher is attached before initMenu sets the title, so the loaded title updates the
        // counter and is trimmed to 20 characters if longer.
        etNoteContent.addTextChangedListener(this);
        // initMenu sends the content request before initEditor assigns mEditor; the reply arrives
        // asynchronously, after onCreate has finished and mEditor exists.
        initMenu();
        initEditor();
        initColorPicker();
        initImagePicker();
    }

    private void initMenu() {
        rl_view = findViewById(R.id.rl_view);
        mBold = (ImageView) findViewById(R.id.button_bold);
        mTextColor = (ImageView) findViewById(R.id.button_text_color);
        llColorView = (LinearLayout) findViewById(R.id.ll_main_color);
        mPreView = (TextView) findViewById(R.id.tv_main_preview);
        mImage = (TextView) findViewById(R.id.button_image);
        mLean = (ImageView) findViewById(R.id.button_underline);
        mItalic = (ImageView) findViewById(R.id.button_italic);
        mAlignLeft = (ImageView) findViewById(R.id.button_align_left);
        mAlignRight = (ImageView) findViewById(R.id.button_align_right);
        mAlignCenter = (ImageView) findViewById(R.id.button_align_center);
        // A type of "100" locks the topic to the category passed in; any other type lets the user
        // pick one.
        if ("100".equals(type)) {
            tv_choose_a_topic.setEnabled(false);
            tv_choose_a_topic.setText(result);
        } else {
            tv_choose_a_topic.setEnabled(true);
        }
        mPreView.setVisibility(View.GONE);
        etNoteContent.setText(title);
        // Asks for the post body; the reply in receiveMsgPresenter fills the editor.
        getPostContent();
        // Measures the hidden palette once, so later animations know how tall to open it.
        getViewMeasureHeight();
    }

    private void initClickListener() {

        // Both touch listeners return false, so the views still handle the touch. Touching the
        // body shows the formatting toolbar; touching the title hides it.
        mEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_view.setVisibility(View.VISIBLE);
                return false;
            }
        });
        etNoteContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_view.setVisibility(View.GONE);
                return false;
            }
        });

        textViewLeft.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
        tv_choose_a_topic.setOnClickListener(this);
        mBold.setOnClickListener(this);
        mTextColor.setOnClickListener(this);
        mPreView.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mLean.setOnClickListener(this);
        mItalic.setOnClickListener(this);
        mAlignLeft.setOnClickListener(this);
        mAlignRight.setOnClickListener(this);
        mAlignCenter.setOnClickListener(this);
    }
    //调用图片选择器

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to any screen that uses it
        // afterward.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crop frame size goes through ScreenAdaptation, so it scales with the screen; the saved
        // output size is a fixed 496 by 322 pixels.
        imagePicker.setFocusWidth(ScreenAdaptation.getloacHorizontalpx(960));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenAdaptation.getloacVerticalpx(650));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(496);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(322);
    }

    /**
     * 调色板选择字体颜色
     */

    private void initColorPicker() {
        ColorPickerView colorPicker = (ColorPickerView) findViewById(R.id.cpv_main_color);
        // Each colour change is applied to the editor's current text colour at once; the touch
        // start and stop callbacks do nothing.
        colorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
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

    private void initEditor() {
        mEditor = (RichEditor) findViewById(R.id.re_main_editor);
        // Font size, colours, padding and placeholder are editor defaults applied before the post
        // body is loaded.
        mEditor.setEditorFontSize(16);
        mEditor.setEditorFontColor(0xff000000);
        mEditor.setEditorBackgroundColor(0xffffffff);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请输入(5000字以内)");
        // The text listener only logs the current HTML; the body is read with getHtml when saving
        // or previewing.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.d("mEditor", "html文本：" + text);
            }
        });
    }

    //调色板弹出

    private void getViewMeasureHeight() {
        // UNSPECIFIED lets the palette report its natural size even while it is GONE or has zero
        // height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llColorView.measure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is already in pixels, so a measured height of 120 is stored as 120.
        // This is the final height of the palette's open animation.
        mFoldedViewMeasureHeight = llColorView.getMeasuredHeight();
    }

    /**
     * Open height of the palette, filled during onCreate before any click can animate it.
     */
    private int mFoldedViewMeasureHeight;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the whole current text, not a count; afterTextChanged compares its length with
        // num.
        wordNum = s;//实时记录输入的字数
    }

    /**
     * Keeps the title at no more than num (20) characters, matching the "/20" counter. wordNum is
     * set in onTextChanged, which runs before this. When the text is over the limit, it removes
     * the extra characters just before the selection end (or from the end of the text when the
     * cursor is too near the start) and resets the field. The reset
     * calls this watcher again, and at 20 characters that second pass only updates the counter.
     * Example: typing a 21st character with the cursor at 21 deletes range 20..21.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int number = s.length();
        tvWordNumber.setText(number + "/20");
        selectionStart = etNoteContent.getSelectionStart();
        selectionEnd = etNoteContent.getSelectionEnd();
        // Example: pasting so the text reaches 25 characters with the cursor at 3 gives excess 5;
        // since 3 < 5, deleteStart falls back to 20 and the last five characters are cut.
        if (wordNum.length() > num) {
            int excess = s.length() - num;
            int deleteStart = selectionEnd >= excess ? selectionEnd - excess : num;
            s.delete(deleteStart, deleteStart + excess);
            int tempSelection = deleteStart;
            etNoteContent.setText(s);
            etNoteContent.setSelection(tempSelection);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        } else if (id == R.id.button_bold) {
            if (isClickBold) {
                mBold.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mBold.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isClickBold = !isClickBold;
            mEditor.setBold();
        } else if (id == R.id.button_text_color) {
            // Ignores taps while the palette is animating; the flag is cleared in each animation's
            // end listener, so open and close never overlap.
            if (isAnimating) {
                return;
            }
            isAnimating = true;
            // Visibility decides the direction: GONE opens the palette, anything else closes it.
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
        } else if (id == R.id.tv_choose_a_topic) {
            //选择话题
            Intent intent = new Intent(mContext, PostTopicPlateActivity.class);
            // The topic screen's reply is recognised by resultCode 100 in onActivityResult, not by
            // this request code.
            startActivityForResult(intent, 100);
        } else if (id == R.id.textViewRight) {
            // Checks run in order and stop at the first failure: non-empty title, title of at
            // least 5 characters, non-empty HTML body, then a chosen topic; only then is the edit
            // sent.
            if (TextUtils.isEmpty(etNoteContent.getText())) {
                Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
            } else if (etNoteContent.length() < 5) {
                Toast.makeText(mContext, "标题不能小于5个字", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            } else if ("".equals(result) || result == null) {
                Toast.makeText(mContext, "请选择话题分类", Toast.LENGTH_SHORT).show();
            } else {
                // Records an analytics event before sending the edit.
                MobclickAgent.onEvent(mContext, "026");
                getEditPost();
            }
        } else if (id == R.id.tv_main_preview) {
            // Preview uses the same checks as saving, then passes the raw HTML, title, topic and
            // board id (as a string) to PreviewActivity without contacting the server.
            if (TextUtils.isEmpty(etNoteContent.getText())) {
                Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
            } else if (etNoteContent.length() < 5) {
                Toast.makeText(mContext, "标题不能小于5个字", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            } else if ("".equals(result) || result == null) {
                Toast.makeText(mContext, "请选择话题分类", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent4 = new Intent(mContext, PreviewActivity.class);
                intent4.putExtra("diarys", mEditor.getHtml());
                intent4.putExtra("title", etNoteContent.getText().toString());//get标题
                intent4.putExtra("topic", result);
                intent4.putExtra("id", "" + boardId);
                startActivity(intent4);
            }
        }
    }

    //调色板
    boolean isPaintColor = false;//颜色按钮点击事件
    boolean isClickBold = false;
    boolean isAnimating = false;
    boolean isTextLean = false;
    boolean isItalic = false;
    boolean isAlignLeft = false;
    boolean isAlignRight = false;
    boolean isAlignCenter = false;

    private void animateOpen(final LinearLayout view) {
        // The view must be visible before its height grows from 0, or the animation would not be
        // seen.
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
        int origHeight = view.getHeight();
        // Shrinks from the current on-screen height to 0 and sets GONE only when finished, so the
        // palette stays visible while it collapses.
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Each frame writes the animated value into the view's layout height; calling
        // setLayoutParams triggers a new layout. For example, opening to 120 steps the height from
        // 0 up to 120.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The topic screen answers with resultCode 100 and extras "result" (name) and "id"
        // (board); the chosen name replaces the label and becomes the required topic.
        if (resultCode == 100) {
            result = data.getExtras().getString("result");//得到新Activity 关闭后返回的数据
            boardId = data.getExtras().getInt("id");
            tv_choose_a_topic.setText(result);
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Each picked file is loaded through BitmapUtils, compressed to JPEG and
            // Base64-encoded, and the whole batch is sent as one upload request.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    mReqpics.clear();
                    for (int i = 0; i < images.size(); i++) {
                        mReqpics.add(bitmapTostring(BitmapUtils.getImage(images.get(i).path)));
                    }
                    //上传多张图片
                    getImage(mReqpics);
                }
            }
        }
    }

    //获取帖子详情

    private void getPostContent() {
        ReqPostContent reqPostContent = new ReqPostContent();
        // The same string is the case that handles this reply in receiveMsgPresenter; changing one
        // without the other leaves the reply unhandled.
        reqPostContent.requestId = "post_content_1000";
        reqPostContent.id = postId;
        Message pPostContent = getSendMessage(reqPostContent);
        mPresenter.sendAsyncMsgPresenter(pPostContent);
    }

    private void getEditPost() {
        // The progress dialog is dismissed in receiveMsgPresenter, which dismisses on every reply,
        // whatever its type.
        DialogUtils.ShowProgressDialog("加载中", this);
        ReqEditPostBean reqEditPostBean = new ReqEditPostBean();
        // Handled by the "post_edit_1000" case of receiveMsgPresenter.
        reqEditPostBean.requestId = "post_edit_1000";
        reqEditPostBean.threadId = threadId;
        // Sends the board chosen at creation or from the topic screen, and the trimmed title.
        reqEditPostBean.setBoardId(boardId);
        reqEditPostBean.setSubject(etNoteContent.getText().toString().trim());
        // Removes every occurrence of the base URL so image links are sent relative. This reverses
        // the prefixing done when the post and uploaded images are loaded.
        reqEditPostBean.setContent(mEditor.getHtml().replace(ConfigFile.getInstance().getURL(), ""));
        Message pPressPie = getSendMessage(reqEditPostBean);
        mPresenter.sendAsyncMsgPresenter(pPressPie);
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftKeyboard(Activity acitivty) {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = acitivty.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) acitivty.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //图片选择
    private void getPictures() {
        hideSoftKeyboard(this);
        // Reset here because the picker is a shared singleton whose limit another screen may have
        // changed.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);//设置图片张数
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_SELECT.
        startActivityForResult(intent, REQUEST_CODE_SELECT);//打开相册
    }


    private void getImage(List<String> pic) {
        // The dialog stays up until the upload reply arrives in receiveMsgPresenter.
        DialogUtils.ShowProgressDialog("正在处理图片……", this);
        ReqPostUpImageBean reqPostUpImgBean = new ReqPostUpImageBean();
        reqPostUpImgBean.requestId = "post_upload_1000";
        // The list is passed as is, so one request carries every image from the pick.
        reqPostUpImgBean.setPicStr(pic);
        Message pPostContent = getSendMessage(reqPostUpImgBean);
        mPresenter.sendAsyncMsgPresenter(pPostContent);
    }

    /**
     * Scratch holder for the image link being inserted; it keeps only the last one.
     */
    private String url;

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

    @Override
    public void receiveMsgPresenter(Message arg0) {
        // The reply's tag is read from the "presenter to ui" key and matched against the
        // requestIds set by the send methods.
        String type = arg0.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        switch (type) {
            case "post_upload_1000":
                ReqPostUpImageBean reqPostUpImageBean = (ReqPostUpImageBean) arg0.obj;
                if (!reqPostUpImageBean.response.isSuccess()) {
                    Toast.makeText(this, reqPostUpImageBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    if (reqPostUpImageBean.response.getContent() != null && reqPostUpImageBean.response.getContent().size() > 0) {
                        for (int i = 0; i < reqPostUpImageBean.response.getContent().size(); i++) {
                            // A path that does not already start with "http" gets the base URL
                            // prepended. For example, a reply "img/a.jpg" becomes the base URL
                            // followed by "img/a.jpg"; a full link is inserted unchanged.
                            if (!reqPostUpImageBean.response.getContent().get(i).startsWith("http") && !reqPostUpImageBean.response.getContent().get(i).startsWith("https")) {
                                url = ConfigFile.getInstance().getURL() + reqPostUpImageBean.response.getContent().get(i);
                            } else {
                                url = reqPostUpImageBean.response.getContent().get(i);
                            }
                            // Images are inserted one per returned entry, in reply order, each
                            // with the same alt text.
                            mEditor.insertImage(url, "dachshund");
                        }
                    }
                }
                break;
            case "post_edit_1000":
                ReqEditPostBean reqEditPostBean = (ReqEditPostBean) arg0.obj;
                if (!reqEditPostBean.response.isSuccess()) {
                    Toast.makeText(mContext, reqEditPostBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // On success it shows the reward toast, sends a refresh notice, closes the
                    // post-details screen and clears its static handle, then closes this screen.
                    showToast();
                    RouteNotify.notifyRefresh("postion_send_refesh");
                    PostdetailsActivity.instance.finish();
                    PostdetailsActivity.instance = null;
                    finish();
                }
                break;
            case "post_content_1000":
                ReqPostContent reqPostContent = (ReqPostContent) arg0.obj;
                if (!reqPostContent.response.isSuccess()) {
                    Toast.makeText(mContext, reqPostContent.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Prefixes the base URL to every img src so the editor can load relative
                    // images; getEditPost strips the same prefix before saving.
                    String con = reqPostContent.response.getContentX().getContentX().replaceAll("<img src=\"", "<img src=\"" + ConfigFile.getInstance().getURL());
                    mEditor.setHtml(con);
                }
                break;
        }
    }

    /**
     * 发帖显示k9+2的location
     */
    public void showToast() {
        // Restyles the default toast view, assuming it is a LinearLayout whose first child is the
        // TextView. If the view is missing or laid out differently, the cast or lookup throws, the
        // catch prints the trace, and no toast is shown.
        try {
            Toast toast = Toast.makeText(mContext, "+2 k9币", Toast.LENGTH_SHORT);
            LinearLayout toastView = (LinearLayout) toast.getView();
            TextView tx = (TextView) toastView.getChildAt(0);
            tx.setTextColor(Color.parseColor("#ffce30"));
            ImageView cainView = new ImageView(mContext);
            cainView.setImageResource(R.mipmap.goldcoin);
            // Adding at index 0 puts the coin icon before the text.
            toastView.addView(cainView, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 90; with Base64.DEFAULT the encoded string contains line breaks, and it
        // is stored as is in mReqpics.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String imageBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return imageBase64;
    }

}
