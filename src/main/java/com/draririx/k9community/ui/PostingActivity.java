/*
 * Runs the screen for writing a forum post: a title field capped at 20 characters with a live
 * counter, a rich-text body with formatting toggles and a fold-out color picker, a topic chooser,
 * and image insertion. Picked images are shrunk, JPEG-compressed and base64-encoded, then uploaded
 * in one batch through the presenter, and the returned URLs are inserted into the editor.
 * Submitting checks the title, body and topic, then sends the post through the same presenter.
 * Outgoing requests carry a requestId string, and receiveMsgPresenter switches on that id to route
 * each async reply. The topic name (result), boardId and mReqpics are shared across these steps.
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
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.beans.ReqPostUpImageBean;
import com.draririx.k9community.beans.ReqReleasePostBean;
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
 * <发帖类>
 */
public class PostingActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IView {

    private EditText etNoteContent;// 内容标题ID
    private TextView textViewRight;//发布事件
    private ImageView textViewLeft;// 标题左边回退箭头
    private TextView textViewTitle;// 标题头TextView
    private TextView tvWordNumber;// 文字字数显示
    /**
     * Maximum title length enforced in afterTextChanged; the counter text there writes 20
     * directly, so both must change together.
     */
    private int num = 20;
    private TextView tv_choose_a_topic;
    private IPresenter mPresenter = null;
    /**
     * Per-pick image limit, applied in initImagePicker and again in getPictures because
     * ImagePicker is a shared singleton.
     */
    private int maxImgCount = 9;
    /**
     * Base64 JPEG strings of the most recent pick only; it is cleared before each new batch is
     * encoded, so an upload never resends older images.
     */
    private List<String> mReqpics = new ArrayList<>();
    /**
     * Chosen topic name, from the "title" extra or from the topic screen; null or empty blocks
     * both submit and preview.
     */
    private String result = "";

    private Context mContext;
    /**
     * Set to the most recently created instance in onCreate.
     */
    static PostingActivity instance;
    /**
     * Text last passed to onTextChanged, compared against the limit in afterTextChanged.
     */
    private CharSequence wordNum;
    private int selectionStart;
    private int selectionEnd;
    private RichEditor mEditor;
    private ColorPickerView mColorPickerView;
    private TextView mPreView;
    private ImageView mBold;
    private ImageView mTextColor;
    private TextView mImage;
    /**
     * When the "type" extra is "100", the topic comes from the intent and the topic chooser is
     * disabled.
     */
    private String type;
    /**
     * Board id parsed from the "id" extra or returned by the topic screen; it stays 0 if neither
     * supplies one.
     */
    int boardId;
    private LinearLayout llColorView;
    private ImageView mLean;
    private ImageView mItalic;
    private ImageView mAlignLeft;
    private ImageView mAlignRight;
    private ImageView mAlignCenter;
    /**
     * Natural height of the color panel, measured once in initMenu and used as the end height of
     * the open animation.
     */
    private int mFoldedViewMeasureHeight;

    private View rl_view;

    /**
     * Request code for the image grid; the topic screen is started with 100 instead.
     */
    public static final int REQUEST_CODE_SELECT = 101;
    /**
     * Each of these style flags only tracks whether its toolbar button looks toggled; it flips on
     * every click and is never read back from the editor's actual formatting.
     */
    boolean isPaintColor = false;//取色器
    boolean isClickBold = false;//加粗
    /**
     * Set when a color-panel animation starts and cleared in its end listener, so clicks during an
     * animation are ignored.
     */
    boolean isAnimating = false;//动画
    boolean isTextLean = false;//下划线
    boolean isItalic = false;//斜体
    boolean isAlignLeft = false;//左对齐
    boolean isAlignRight = false;//右对齐
    boolean isAlignCenter = false;//居中


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_posting);
        type = getIntent().getStringExtra("type");
        result = getIntent().getStringExtra("title");
        // The id extra is parsed only when present; a non-numeric value would throw
        // NumberFormatException here.
        if (getIntent().getStringExtra("id") != null) {
            boardId = Integer.parseInt(getIntent().getStringExtra("id"));
        }
        mContext = this;
        instance = this;
        // The presenter must exist before any click can reach getRelease or getImage.
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        initView();
        // Listeners are attached after initView because they use mEditor and the toolbar views
        // that initView finds.
        initClickListener();
    }

    private void initView() {
        etNoteContent = (EditText) findViewById(R.id.publish_ed_desc);
        tvWordNumber = (TextView) findViewById(R.id.publish_text_num);
        tv_choose_a_topic = (TextView) findViewById(R.id.tv_choose_a_topic);
        textViewLeft = findViewById(R.id.textViewLeft);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText("发帖");
        textViewRight = findViewById(R.id.textViewRight);
        textViewRight.setVisibility(View.VISIBLE);
        // This activity is the watcher, so typing in the title drives the counter and the
        // 20-character cap below.
        etNoteContent.addTextChangedListener(this);
        // initMenu reads tv_choose_a_topic, which is looked up just above, and it also measures
        // the color panel before it is ever shown.
        initMenu();
        initEditor();//富文本
        initColorPicker();
        initImagePicker();
    }

    /**
     * 富文本工具栏
     */
    private void initMenu() {
        rl_view = findViewById(R.id.rl_view);
        mBold = (ImageView) findViewById(R.id.button_bold);//加粗
        mTextColor = (ImageView) findViewById(R.id.button_text_color);//颜色
        llColorView = (LinearLayout) findViewById(R.id.ll_main_color);
        mPreView = (TextView) findViewById(R.id.tv_main_preview);//预览
        mImage = (TextView) findViewById(R.id.button_image);//图片
        mLean = (ImageView) findViewById(R.id.button_underline);//下划线
        mItalic = (ImageView) findViewById(R.id.button_italic);//斜体
        mAlignLeft = (ImageView) findViewById(R.id.button_align_left);//左对齐
        mAlignRight = (ImageView) findViewById(R.id.button_align_right);//右对齐
        mAlignCenter = (ImageView) findViewById(R.id.button_align_center);//居中
        // A fixed topic is shown as text; otherwise the chooser stays clickable and result keeps
        // its intent value until a topic is picked.
        if ("100".equals(type)) {
            tv_choose_a_topic.setEnabled(false);
            tv_choose_a_topic.setText(result);
        } else {
            tv_choose_a_topic.setEnabled(true);
        }
        getViewMeasureHeight();
    }

    /**
     * 点击监听
     */
    private void initClickListener() {
        // Touching the body shows the formatting toolbar and touching the title hides it;
        // returning false lets each field still take focus and place the cursor.
        mEditor.setOnTouchListener(new View.OnTouchListener() {//工具栏
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_view.setVisibility(View.VISIBLE);
                return false;
            }
        });
        etNoteContent.setOnTouchListener(new View.OnTouchListener() {//标题－隐藏工具栏
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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

    /**
     * 图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings stay in effect for any later use of the
        // picker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box is scaled from design values 960 by 650 to the screen, while the saved file
        // is a fixed 496 by 322 pixels.
        imagePicker.setFocusWidth(ScreenAdaptation.getloacHorizontalpx(960));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenAdaptation.getloacVerticalpx(650));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(496);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(322);//保存文件的高度。单位像素
    }

    /**
     * 取色器
     */
    private void initColorPicker() {
        mColorPickerView = (ColorPickerView) findViewById(R.id.cpv_main_color);
        // Every color change is applied to the editor at once; the touch start and stop callbacks
        // do nothing.
        mColorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go to PermissionsFrame with a message telling the user that camera
        // and storage access are needed to upload images.
        PermissionsFrame.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                "k9犬网需要获取相机.存储权限,才可以正常发帖上传图片\n请点击设置 - 应用权限 - 打开相应权限");
    }

    /**
     * 富文本相关参数
     */
    private void initEditor() {
        mEditor = (RichEditor) findViewById(R.id.re_main_editor);//编辑框
        // Editor defaults are 16 size, black text and a white background, with the placeholder
        // noting a 5000-character limit.
        mEditor.setEditorFontSize(16);//字体大小
        mEditor.setEditorFontColor(Color.BLACK);//字体颜色
        mEditor.setEditorBackgroundColor(Color.WHITE);//背景颜色
        mEditor.setPadding(10, 10, 10, 10);//内边距
        mEditor.setPlaceholder("请输入(5000字以内)");//提示文本


        // The listener only logs the HTML; the body is read on demand with getHtml when submitting
        // or previewing.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.d("mEditor", "html文本：" + text);
            }
        });
    }

    /**
     * 得到控件的高度
     */
    private void getViewMeasureHeight() {
        // UNSPECIFIED specs let the panel report its natural size whatever its parent allows, and
        // measuring works while it is GONE, which gives the open animation a target height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        llColorView.measure(widthMeasureSpec, heightMeasureSpec);
        mFoldedViewMeasureHeight = llColorView.getMeasuredHeight();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored so afterTextChanged can compare the new length with num.
        wordNum = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int number = s.length();//EditText已输入字数
        // Shows the current length against the cap, for example "7/20".
        tvWordNumber.setText(number + "/" + 20);
        selectionStart = etNoteContent.getSelectionStart();
        selectionEnd = etNoteContent.getSelectionEnd();

        // wordNum was set in onTextChanged just before this call, so it holds the same text as s.
        // With num = 20, typing a 21st character at the end deletes the range 20..21. The setText
        // call below re-enters this watcher, but the length is then 20, so it stops there. All the
        // extra characters go from just before the cursor, or from index 20 when it is too near the start.
        if (wordNum.length() > num) {
            int excess = s.length() - num;
            // When the cursor is mid-text at 10 in a 21-character title, excess is 1, so the
            // character at 9 goes and the cursor lands at 9. When 5 extra characters are pasted
            // and the cursor ends at 3, 3 is less than 5, so the deletion starts at 20 and removes
            // 20 to 25.
            int deleteStart = selectionEnd >= excess ? selectionEnd - excess : num;
            s.delete(deleteStart, deleteStart + excess);
            int tempSelection = deleteStart;
            etNoteContent.setText(s);
            // setText replaces the selection, so the cursor is put back at the point where
            // characters were removed.
            etNoteContent.setSelection(tempSelection);
        }
    }

    @Override
    public void onClick(View v) {
        // All toolbar, header and topic clicks land here and are told apart by view id.
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        } else if (id == R.id.button_bold) {//加粗
            // The new background is chosen from the flag's old value before it flips; setBold then
            // toggles bold in the editor itself.
            if (isClickBold) {
                mBold.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mBold.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isClickBold = !isClickBold;
            mEditor.setBold();
        } else if (id == R.id.button_text_color) {//字体取色
            // Returning early also skips the isPaintColor flip, which keeps the button highlight
            // in step with whether the panel is open.
            if (isAnimating) {
                return;
            }
            isAnimating = true;
            // A GONE panel opens; any other state closes it.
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
        } else if (id == R.id.button_image) {//图片
            // getPictures runs right after the request is issued, not from the permission
            // callback.
            new PermissionsFrame.Builder().requestPermissions(Manifest.permission.CAMERA,    //相机权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,         //读写权限
                    Manifest.permission.READ_EXTERNAL_STORAGE).requestCodes(PermissionsFrame.NODE_REQUEST_CODE).reqeust(this);
            getPictures();
        } else if (id == R.id.button_underline) {//下划线
            if (isTextLean) {
                mLean.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mLean.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isTextLean = !isTextLean;
            mEditor.setUnderline();
        } else if (id == R.id.button_italic) {//斜体
            if (isItalic) {
                mItalic.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mItalic.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isItalic = !isItalic;
            mEditor.setItalic();
        } else if (id == R.id.button_align_left) {//左对齐
            if (isAlignLeft) {
                mAlignLeft.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignLeft.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignLeft = !isAlignLeft;
            mEditor.setAlignLeft();
        } else if (id == R.id.button_align_right) {//右对齐
            if (isAlignRight) {
                mAlignRight.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignRight.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignRight = !isAlignRight;
            mEditor.setAlignRight();
        } else if (id == R.id.button_align_center) {//居中
            if (isAlignCenter) {
                mAlignCenter.setBackgroundColor(Color.parseColor("#f2f1f6"));
            } else {
                mAlignCenter.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            isAlignCenter = !isAlignCenter;
            mEditor.setAlignCenter();
        } else if (id == R.id.tv_choose_a_topic) {//选择话题
            // The reply is recognized in onActivityResult by resultCode 100, not by this request
            // code.
            Intent plate = new Intent(mContext, PostTopicPlateActivity.class);
            startActivityForResult(plate, 100);
        } else if (id == R.id.textViewRight) {//发帖提交
            // Checks run in order: title present, title at least 5 characters, body HTML
            // non-empty, topic chosen; the first failure shows a toast and stops. With the 20 cap,
            // a valid title has 5 to 20 characters.
            if (TextUtils.isEmpty(etNoteContent.getText())) {
                Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
                return;
            }
            if (etNoteContent.length() < 5) {
                Toast.makeText(mContext, "标题不能小于5个字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                return;

            }
            if (result == null || "".equals(result)) {
                Toast.makeText(mContext, "请选择话题分类", Toast.LENGTH_SHORT).show();
                return;
            }
            // An analytics event is logged before the post request is sent.
            MobclickAgent.onEvent(mContext, "026");
            getRelease();
        } else if (id == R.id.tv_main_preview) {  //预览帖子
            if (TextUtils.isEmpty(etNoteContent.getText())) {
                Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
                return;
            }
            if (etNoteContent.length() < 5) {
                Toast.makeText(mContext, "标题不能小于5个字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mEditor.getHtml())) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                return;

            }
            if (result == null || "".equals(result)) {
                Toast.makeText(mContext, "请选择话题分类", Toast.LENGTH_SHORT).show();
                return;
            }
            // The preview gets the body HTML, title, topic and the board id as a string; the same
            // checks as submit must pass first.
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("diarys", mEditor.getHtml());//内容
            intent.putExtra("title", etNoteContent.getText().toString());//标题
            intent.putExtra("topic", result);//主题
            intent.putExtra("id", boardId + "");//板块id
            startActivity(intent);
        }

    }

    /**
     * 打开动画
     *
     * @param view
     */
    private void animateOpen(LinearLayout view) {
        // The panel is made visible first so that its growth from height 0 can be seen.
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

    /**
     * 关闭动画
     *
     * @param view
     */
    private void animateClose(final LinearLayout view) {
        // The panel shrinks from its current on-screen height and is set to GONE only at the end,
        // so the collapse is visible.
        int origHeight = view.getHeight();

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

    /**
     * 动画效果
     *
     * @param view
     * @param start
     * @param end
     * @return
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Each frame writes the animated value into the view's layout height, and setLayoutParams
        // triggers a new layout pass.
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

        // The topic reply is matched on resultCode 100 alone and supplies both the topic name and
        // the board id.
        if (resultCode == 100) {
            result = data.getExtras().getString("result");
            boardId = data.getExtras().getInt("id");
            tv_choose_a_topic.setText(result);
        }
        //添加图片返回
        if (data != null && requestCode == REQUEST_CODE_SELECT && resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            //取图片路径
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
            // Each selected path is loaded through BitmapUtils.getImage and encoded, and then the
            // whole batch goes out in a single upload request.
            if (images != null) {
                mReqpics.clear();
                for (int i = 0; i < images.size(); i++) {
                    mReqpics.add(bitmapTostring(BitmapUtils.getImage(images.get(i).path)));
                }
                getImage(mReqpics);
            }
        }
    }

    /**
     * <富文本 http请求>
     */
    private void getRelease() {
        // The progress dialog is dismissed in receiveMsgPresenter when any reply arrives.
        DialogUtils.ShowProgressDialog("加载中", this);
        ReqReleasePostBean reqModularListBean = new ReqReleasePostBean();
        // This requestId is the key that receiveMsgPresenter switches on to recognize the reply.
        reqModularListBean.requestId = "release_post_1000";
        reqModularListBean.setBoardId(boardId);
        reqModularListBean.setSubject(etNoteContent.getText().toString().trim());
        /*去除内容中网址前半部分*/
        String diarys = mEditor.getHtml().replace(ConfigFile.getInstance().getURL(), "");
        // Every occurrence of the configured base URL is removed from the HTML, so images inserted
        // with absolute URLs are sent as relative paths.
        reqModularListBean.setContent(diarys);
        Message msg = getSendMessage(reqModularListBean);
        // The request is wrapped in a Message and handed to the presenter, which answers
        // asynchronously through receiveMsgPresenter.
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * hideSoftKeyboard 隐藏软件盘
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden only when some view has focus, since the token comes from that
        // view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * <点击发帖图片>
     */
    private void getPictures() {
        hideSoftKeyboard(this);
        // The limit is set again before each launch because the singleton may hold another value.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }
    /**
     * <图片请求>
     * @param reqpics
     */
    private void getImage(List<String> reqpics) {
        // The dialog stays up until the "post_upload_1000" reply is routed back.
        DialogUtils.ShowProgressDialog("正在处理图片……", this);
        ReqPostUpImageBean reqModularListBean = new ReqPostUpImageBean();
        reqModularListBean.requestId = "post_upload_1000";
        reqModularListBean.setPicStr(reqpics);
        Message msg = getSendMessage(reqModularListBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    /**
     * <mvp序列化返回>
     * @param message Message
     */
    @Override
    public void receiveMsgPresenter(Message message) {
        // The presenter puts the originating requestId under this key, and the switch below uses
        // it to pick the reply type.
        String currentIdentity = message.getData().getString("presenter to ui");
        //销毁弹出框
        DialogUtils.DismissProgressDialog(this);
        switch (currentIdentity) {
            case "post_upload_1000"://图片
                ReqPostUpImageBean reqFirstBean = (ReqPostUpImageBean) message.obj;
                if (reqFirstBean.response.isSuccess()) {
                    // Each returned path is inserted in order; a relative one such as
                    // "upload/a.jpg" gets the configured base URL in front, and a path that
                    // already starts with http is used as it is.
                    if (reqFirstBean.response.getContent() != null && reqFirstBean.response.getContent().size() > 0) {
                        for (int i = 0; i < reqFirstBean.response.getContent().size(); i++) {
                            if (!reqFirstBean.response.getContent().get(i).startsWith("http") && !reqFirstBean.response.getContent().get(i).startsWith("https")) {
                                url = ConfigFile.getInstance().getURL() + reqFirstBean.response.getContent().get(i);
                            } else {
                                url = reqFirstBean.response.getContent().get(i);
                            }
                            mEditor.insertImage(url, "dachshund");
                        }
                    }
                } else {
                    // On failure the server's message is shown and nothing is inserted.
                    Toast.makeText(this, reqFirstBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "release_post_1000"://发帖成功
                ReqReleasePostBean reqReleasePostBean = (ReqReleasePostBean) message.obj;
                if (reqReleasePostBean.response.isSuccess()) {
                    // On success the coin toast is shown, listeners registered for
                    // "postion_send_refesh" are told to refresh, and the screen closes.
                    showToast();
                    RouteNotify.notifyRefresh("postion_send_refesh");
                    finish();
                } else {
                    Toast.makeText(mContext, reqReleasePostBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * <发帖成功显示k9币>
     */
    public void showToast() {
        // The layout works only if the default toast view is a LinearLayout whose first child is a
        // TextView; any failure is caught and printed, so the toast is then skipped.
        try {
            //文字颜色
            Toast toast = Toast.makeText(mContext, "+2 " + "k9币", Toast.LENGTH_SHORT);
            ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).setTextColor(Color.parseColor("#ffce30"));
            //加图片
            ImageView image = new ImageView(mContext);
            // The coin image is added at index 0 so that it appears before the text.
            image.setImageResource(R.mipmap.goldcoin);
            ((LinearLayout) toast.getView()).addView(image, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);//toast出来显示的位置 CENTER中间；BOTTOM下面
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <bitmap 转为base64>
     * @param bitmap
     * @return
     */
    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Images are JPEG-compressed at quality 90; Base64.DEFAULT inserts line breaks into the
        // encoded string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * Holds the last image URL built in the upload loop; it is only read inside that loop.
     */
    private String url;

    /**
     * <mvp返回IView>
     */
    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }
}
