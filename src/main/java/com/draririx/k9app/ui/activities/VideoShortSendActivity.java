/*
 * Lets the user publish a short video: it previews the local video, collects a title, description
 * and category, uploads the video plus a cover frame through the VOD upload SDK using temporary
 * STS credentials, then registers the uploaded video with the app server. Every server request
 * goes out as a Message through the presenter, and each reply comes back to receiveMsgPresenter
 * under its request id. onCreate asks for the category list. The send button asks for credentials,
 * and the credential reply builds the session and starts the upload. A successful upload sends the
 * add request, and its reply closes the screen. mStsRefreshing, shared by the token-expiry
 * callback and the credential reply, decides whether a reply refreshes the running upload or
 * starts a new one.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.VideoShortTypeAdapter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.k9app.beans.ReqShortVideoAdd;
import com.draririx.k9app.beans.ReqShortVideoType;
import com.draririx.k9app.beans.ReqShortVideoUpAuth;
import com.draririx.k9app.presenters.VideoShortPresenter;
import com.draririx.k9app.ui.EspBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 短视频发布界面
 */
public class VideoShortSendActivity extends EspBaseActivity implements View.OnClickListener
, IView
{
    /**
     * Send button; it is clickable only while the title has at least one character, as textWatcher
     * decides.
     */
    private TextView mSendTv = null;
    private EditText mTitleEt = null;
    /**
     * Shows the current title length against 30, rewritten by textWatcher after every edit.
     */
    private TextView mFontChange = null;
    private EditText mContentEt = null;
    private ImageView mVideoImage = null;
    private GridView mGridType = null;
    private VideoShortTypeAdapter mTypeAdapter = null;

    /**
     * Local video path taken from the launching intent; it is used for the preview, the cover
     * frame, the upload and external playback.
     */
    private String  mVideoPath = null;
    /**
     * Category id of the last tapped grid item; it stays -1 until a tap and is sent as cateId by
     * AddShortVideo.
     */
    private int     mVideoType = -1;

    private static final String TAG = "sync-network UpVideo";

    /**
     * Created and initialised by initUpVideo during onCreate, and released in onDestroy.
     */
    private VODSVideoUploadClient   mVodsVideoUploadClient = null;
    /**
     * Built by upVideoConfig and read by upVideoListener, so it must be set before the upload
     * starts.
     */
    private VodSessionCreateInfo    mVodSessionCreateInfo = null;

    private IPresenter mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter must exist before any request is sent, including the category request at
        // the end of onCreate.
        mPresenter = PresenterManager.applyProtocolPresenter(VideoShortSendActivity.this, VideoShortPresenter.class);

        setContentView(R.layout.activity_videoshort_send_layout);
        // 沉浸式状态栏字体调黑
        StatusBarUtil.setRootViewFitsSystemWindows(VideoShortSendActivity.this,true);
        StatusBarUtil.setTranslucentStatus(VideoShortSendActivity.this);
        // If dark status bar text cannot be applied, the bar gets a semi-transparent black colour
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(VideoShortSendActivity.this, true))
        {
            StatusBarUtil.setStatusBarColor(VideoShortSendActivity.this,0x55000000);
        }
        findViewById(R.id.title_goback).setOnClickListener(this);

        mVideoImage = (ImageView) findViewById(R.id.video_image);
        mVideoImage.setOnClickListener(this);

        mSendTv = (TextView) findViewById(R.id.send_bt);
        mSendTv.setOnClickListener(this);
        // The button starts disabled because the title is empty until the user types.
        mSendTv.setClickable(false);

        mTitleEt = (EditText) findViewById(R.id.title_edit);
        mFontChange = (TextView) findViewById(R.id.title_font_size);
        mContentEt = (EditText) findViewById(R.id.video_content_edit);

        mGridType = (GridView) findViewById(R.id.shortvideo_type);

        mVideoImage = (ImageView) findViewById(R.id.video_image);

        mTitleEt.addTextChangedListener(textWatcher);

        mGridType.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // mTypeAdapter exists only once the category reply has filled the grid, so taps
                // can only happen after that; the tapped item is highlighted and its id kept.
                mTypeAdapter.setSelectIndex(position);
                ReqShortVideoType.ResStruct.ContentBean bean =(ReqShortVideoType.ResStruct.ContentBean) mTypeAdapter.getItem(position);
                if(bean != null)
                {
                    mVideoType = bean.getId();
                }

            }
        });

        Intent videoIntent = getIntent();
        mVideoPath = videoIntent.getStringExtra("VIDEO_URL");

        // Glide renders a frame of the local video file as the preview image.
        Glide.with(VideoShortSendActivity.this).load(mVideoPath).into(mVideoImage);

        // The upload client must exist before any credential reply can start an upload.
        initUpVideo();

        // The reply under "add_shortvideo_type_1000" fills the category grid.
        ShortVideoType();
    }

    /**
     * True while a credential request triggered by token expiry is pending; every credential
     * reply, failed or not, and any network exception clears it.
     */
    private boolean mStsRefreshing = false;

    @Override
    public void onDestroy()
    {
        mVodsVideoUploadClient.release();
        super.onDestroy();
    }

    /**
     * Runs on the UI thread after a successful upload, with the VOD video id and the uploaded
     * cover URL, and opens a new progress dialog that the add reply closes.
     */
    private void AddShortVideo(String videoId, String imagePath)
    {
        DialogUtils.ShowProgressDialog("\u4e0a\u4f20\u4e2d...",VideoShortSendActivity.this);
        ReqShortVideoAdd req = new ReqShortVideoAdd();
        // The request id comes back as the key that selects the matching case in
        // receiveMsgPresenter.
        req.requestId = "add_shortvideo_1000";
        req.mReqStruct.cateId = mVideoType;
        req.mReqStruct.cover = imagePath;
        req.mReqStruct.desc = mContentEt.getText().toString();
        req.mReqStruct.id = videoId;
        req.mReqStruct.push = false;
        req.mReqStruct.title = mTitleEt.getText().toString();
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Requests the category list without a progress dialog; a failed reply leaves the grid empty.
     */
    private void ShortVideoType()
    {
        ReqShortVideoType req = new ReqShortVideoType();
        req.requestId = "add_shortvideo_type_1000";
        Message msgreg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msgreg);
    }

    /**
     * Opens the progress dialog that stays up through the whole upload; the upload callbacks or a
     * failed or network-error reply close it.
     */
    private void ShortVideoUpSTS()
    {
        DialogUtils.ShowProgressDialog("\u5904\u7406\u4e2d...",VideoShortSendActivity.this);
        ReqShortVideoUpAuth req = new ReqShortVideoUpAuth();
        req.requestId = "add_shortvideo_STS_1000";
        Message msgreg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msgreg);
    }

    /**
     * Keeps the send button state and the length counter in step with the title.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Example: typing "Hi" gives length 2, so the button gets the bt06 background, becomes
            // clickable and the counter reads "2/30"; clearing it gives bt07, not clickable and
            // "0/30".
            if(mTitleEt.getText().toString().length() > 0)
            {
                mSendTv.setBackgroundResource(R.drawable.shape_frame_bt06);
                mSendTv.setClickable(true);
            }
            else
            {
                mSendTv.setBackgroundResource(R.drawable.shape_frame_bt07);
                mSendTv.setClickable(false);
            }
            mFontChange.setText(mTitleEt.getText().toString().length()+"/30");
        }
    };

    private void initUpVideo(){
        //创建上传实例
        mVodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        //初始化上传实例
        mVodsVideoUploadClient.init();
    }

    /**
     * Picks a cover frame from the video, writes it as a JPEG at the external storage root and
     * returns the saved file's path.
     */
    private String getBitmapsFromVideo(String filePath) {
        // 获得MediaMetadataRetriever对象
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // 根据文件地址设置数据源
        retriever.setDataSource(filePath);
        // 获取视频时长
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration is in milliseconds and integer division truncates: 12,345 ms gives 12 s and
        // 4,999 ms gives 4 s.
        int seconds = Integer.valueOf(time) / 1000;
        // 取第5秒的帧，视频不超过5秒时取第2秒（单位为微秒）
        int frameTime = 5;
        // Example: a 12 s video uses the frame at 5 s, while a video of 5 s or less uses 2 s.
        if (seconds <= 5) {
            frameTime = 2;
        }
        // The time is in microseconds (5 s becomes 5,000,000), and OPTION_CLOSEST_SYNC returns the
        // nearest sync frame, which may not be exactly at that time.
        Bitmap bitmap = retriever.getFrameAtTime(frameTime * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 保存到指定地址
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis()+ "edio_capture.jpg";
        return saveBitmap(bitmap, dirPath);
    }

    /**
     * 保存bitmap图片到本地指定路径
     *
     * @param bitmap 要保存的bitmap
     * @param path   图片本地路径文件名:
     * @return 图片全路径
     */
    private String saveBitmap(Bitmap bitmap, String path) {
        // The directory part is everything before the last '/', and it is created if missing.
        String dirPath = path.substring(0, path.lastIndexOf("/"));
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(path);
        // Any existing file at the path is deleted first, so the JPEG replaces it.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Writes JPEG at quality 90; the stream is flushed and closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The absolute path is returned even when the stream could not be opened.
        return f.getAbsolutePath();
    }

    /**
     * Builds the upload session from the credential reply: 2 retries, 15 s connection and socket
     * timeouts, and the cover frame is extracted and saved while the session is built, before the
     * upload begins.
     */
    private  void upVideoConfig(final ReqShortVideoUpAuth.ResStruct mResStruct){
        //设置http参数
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                // 设置最大重试次数
                .setMaxRetryCount(2)
                // 设置连接超时时间
                .setConnectionTimeout(15 * 1000)
                // 设置socket超时时间
                .setSocketTimeout(15 * 1000)
                .build();

        SvideoInfo svideoInfo = new SvideoInfo();
        svideoInfo.setTitle(mTitleEt.getText().toString());
        svideoInfo.setDesc("");
        // These SDK-side metadata values are fixed here; the server-side description and category
        // are sent separately by AddShortVideo.
        svideoInfo.setCateId(1);

        //上传鉴权创建
        mVodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(getBitmapsFromVideo(mVideoPath))
                .setVideoPath(mVideoPath)
                .setAccessKeyId(mResStruct.getContent().getCredentials().getAccessKeyId())
                .setAccessKeySecret(mResStruct.getContent().getCredentials().getAccessKeySecret())
                .setSecurityToken(mResStruct.getContent().getCredentials().getSecurityToken())
                .setExpriedTime(mResStruct.getContent().getCredentials().getExpiration())
                .setRequestID(mResStruct.getContent().getRequestId())
                .setIsTranscode(false) //设置是否转码
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();

    }

    /**
     * Starts uploading the video and cover with the session built by upVideoConfig; the SDK
     * callbacks post UI work through runOnUiThread.
     */
    private void upVideoListener(final ReqShortVideoUpAuth.ResStruct mResStruct){
        //开始上传
        mVodsVideoUploadClient.uploadWithVideoAndImg(mVodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(final String videoId, final String imageUrl) {
                //上传成功的回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);
                        AddShortVideo(videoId,imageUrl);
                    }
                });

                Log.d(TAG, "onUploadSucceedvideoId:"+videoId+"imageUrl"+imageUrl);

            }

            @Override
            public void onUploadFailed(String code, String message) {
                //上传失败的回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);

                    }
                });

                // The dialog is also dismissed directly from the callback thread, after the
                // UI-thread dismissal is posted.
                DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);

                Log.d(TAG, "onUploadFailedcode"+code+"message"+message);
            }

            @Override
            public void onUploadProgress(final long uploadedSize, final long totalSize) {
                //上传进度变化的回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                // Logs progress as a whole percentage: 3,000,000 of 12,000,000 bytes logs 25.
                Log.d(TAG, "onUploadProgress"+ (uploadedSize * 100 / totalSize));
            }

            @Override
            public void onSTSTokenExpried() {
                //上传Token过期的回调，需要重新刷新token
                Log.d(TAG, "onSTSTokenExpried");
                // New credentials are requested; the STS reply then refreshes the upload token.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the request goes out, so the reply calls
                        // refreshSTSToken instead of starting a second upload.
                        mStsRefreshing = true;
                        ReqShortVideoUpAuth req = new ReqShortVideoUpAuth();
                        req.requestId = "add_shortvideo_STS_1000";
                        mPresenter.sendAsyncMsgPresenter(getSendMessage(req));
                    }
                });
            }

            @Override
            public void onUploadRetry(String code, String message) {
                //上传出现网络问题等，进行重试的回调
                Log.d(TAG, "onUploadRetrycode"+code+"message"+message);
            }

            @Override
            public void onUploadRetryResume() {
                //重试后恢复，继续上传文件，上传回调
                Log.d(TAG, "onUploadRetryResume");
            }
        });
    }



    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.title_goback:
            {
                this.finish();
            }
            break;
            case R.id.send_bt:
            {
                // The keyboard is hidden first; the upload itself starts only when the credential
                // reply arrives.
                hideSoftInput();
                // 获取上传凭证
                ShortVideoUpSTS();
            }
            break;
            case R.id.video_image:
            {
                // Tapping the preview opens the video in an external player.
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File file = new File(mVideoPath);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    //provider authorities
                    Uri videoUri = FileProvider.getUriForFile(VideoShortSendActivity.this, getApplicationContext().getPackageName()+".fileprovider", file);
                    //Granting Temporary Permissions to a URI
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(videoUri, "video/*");
                }else{
                    // Older releases accept a plain file URI.
                    Uri videoUri = Uri.fromFile(file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(videoUri, "video/*");
                }
                startActivity(intent);
            }
            default:
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes)
    {

    }

    @Override
    public void receiveMsgPresenter(Message msg)
    {
        // The key is the requestId of the request being answered and selects the handler below.
        String presentKey = msg.getData().getString("presenter to ui");
        switch (presentKey)
        {
            case "add_shortvideo_STS_1000":
                {
                    ReqShortVideoUpAuth res = (ReqShortVideoUpAuth) msg.obj;
                    // On any other code nothing is uploaded and the progress dialog from
                    // ShortVideoUpSTS is closed.
                    if (200 == res.mResStruct.getCode())
                    {
                        // Distinguishes a refresh for a running upload from the first credential
                        // reply after the send button.
                        if (mStsRefreshing)
                        {
                            mStsRefreshing = false;
                            // The new credentials are given to the upload already in progress.
                            mVodsVideoUploadClient.refreshSTSToken(res.mResStruct.getContent().getCredentials().getAccessKeyId(),
                                    res.mResStruct.getContent().getCredentials().getAccessKeySecret(),
                                    res.mResStruct.getContent().getCredentials().getSecurityToken(),
                                    res.mResStruct.getContent().getCredentials().getExpiration());
                        }
                        else
                        {
                            // Order matters: upVideoConfig must build mVodSessionCreateInfo before
                            // upVideoListener passes it to the upload.
                            upVideoConfig(res.mResStruct);
                            upVideoListener(res.mResStruct);
                        }
                    }
                    else
                    {
                        mStsRefreshing = false;
                        DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);
                    }
                }
                break;

            case "add_shortvideo_1000":
                {
                    // Closes the dialog opened by AddShortVideo; the server's message is shown
                    // whether or not the code is 200, and only 200 closes the screen.
                    DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);
                    ReqShortVideoAdd res = (ReqShortVideoAdd) msg.obj;
                    if (200 == res.mResStruct.code)
                    {
                        VideoShortSendActivity.this.showToast(res.mResStruct.message);
                        VideoShortSendActivity.this.finish();
                    }
                    else
                    {
                        VideoShortSendActivity.this.showToast(res.mResStruct.message);
                    }
                }
                break;
            case "add_shortvideo_type_1000":
            {
                ReqShortVideoType res = (ReqShortVideoType) msg.obj;
                // Only a 200 reply creates the adapter, so the grid stays empty and category taps
                // cannot happen otherwise.
                if (200 == res.mResStruct.getCode())
                {
                    mTypeAdapter = new VideoShortTypeAdapter(VideoShortSendActivity.this, res.mResStruct.getContent());
                    mGridType.setAdapter(mTypeAdapter);
                }
            }
            break;

            case "request_net_exception":
                {
                    // A network failure clears the refresh flag so a later credential reply starts
                    // a fresh upload, and it closes any open progress dialog.
                    mStsRefreshing = false;
                    DialogUtils.DismissProgressDialog(VideoShortSendActivity.this);
                }
                break;

            default:
                break;
        }
    }
}
