/*
 * Runs the broadcaster's side of a live room. It creates an AliLiveEngine, previews the camera
 * into a full-screen container and pushes to the URL passed in the "pullurl" intent extra, while a
 * RongIMClient chat-room connection carries viewer chat, join notices and mic-state messages.
 * onCreate wires the views first, then the message listener, then startPublish, and only then
 * fires the host-detail and income requests; their presenter replies arrive in
 * receiveMsgPresenter, keyed by requestId strings. Ending the broadcast runs sengzdy, then
 * liveOff, then the "live_off_room" reply, which disconnects chat, shows the session-time summary
 * and tears the engine down through destroyEngine.
 */
package com.draririx.k9app.livestreaming.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.live.AliLiveBeautyManager;
import com.alivc.live.AliLiveCallback;
import com.alivc.live.AliLiveConfig;
import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveEngine;
import com.alivc.live.AliLiveError;
import com.alivc.live.AliLiveRTMPConfig;
import com.alivc.live.AliLiveRenderView;
import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLiveRemoteAudioStats;
import com.alivc.live.bean.AliLiveRemoteVideoStats;
import com.alivc.live.bean.AliLiveResult;
import com.alivc.live.bean.AliLiveStats;
import com.aliyun.svideo.recorder.util.OrientationDetector;
import com.aliyun.svideo.recorder.view.focus.FocusView;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.azhon.appupdate.utils.ScreenUtil;
import com.draririx.ancestry.BaseActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.TimeUtils;
import com.draririx.k9app.appframe.utils.UMShare;
import com.draririx.k9app.beans.LiveCloseMicBean;
import com.draririx.k9app.beans.LiveIncomeBean;
import com.draririx.k9app.beans.LiveOffBean;
import com.draririx.k9app.beans.LiveOpenMicBean;
import com.draririx.k9app.beans.LiveUpDetailsBean;
import com.draririx.k9app.livestreaming.listener.AliLiveConfigListener;
import com.draririx.k9app.livestreaming.listener.BeautyClickAndSlideListener;
import com.draririx.k9app.livestreaming.utils.BeautyManager;
import com.draririx.k9app.livestreaming.utils.PhoneStateManger;
import com.draririx.k9app.livestreaming.utils.ThreadUtils;
import com.draririx.k9app.livestreaming.utils.ToastUtils;
import com.draririx.k9app.livestreaming.view.AdvancedSoundEffectView;
import com.draririx.k9app.livestreaming.view.AliLiveConfigView;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.rongyun.MyChatMsg;
import com.draririx.k9app.rongyun.SimpleChatAdapter;
import com.draririx.k9app.utils.CustomMessage;
import com.draririx.k9app.utils.LiveMicMessage;
import com.draririx.k9app.utils.LiveUserJoinMessage;
import com.draririx.k9app.views.RoundImageView;
import com.draririx.k9community.util.ShowImageUtils;
import com.ryan.chatlib.SimpleChatView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主播推流界面
 */
public class LiveRoomPushActivity extends BaseActivity implements BeautyClickAndSlideListener, View.OnClickListener, IView, TextView.OnEditorActionListener {

    /**
     * Parent for the render view and focus view that addSubView inserts. initViews sizes it to the
     * screen minus the status bar, and the live_off_room reply hides it once the summary panel is
     * shown.
     */
    private FrameLayout mContainer;// 摄像组件容器
    private OrientationDetector mOrientationDetector; // 屏幕方向
    /**
     * Set from the "pullurl" extra. startPublish compares a requested URL against it so a push
     * already running to the same address is not restarted.
     */
    private String mCurrentPushUrl; // 推流地址
    /**
     * Created lazily by initLiveSDK on the first startPreview and set back to null by
     * destroyEngine. The lifecycle and audio-focus paths null-check it; the click, config-listener
     * and presenter-reply paths call it directly, so they expect a live push session.
     */
    private AliLiveEngine mAliLiveEngine; // SDK引擎
    /**
     * Created once in startPreview and kept for later previews, so the container never receives a
     * second render view.
     */
    private AliLiveRenderView mAliLiveRenderView; // 流渲染View

    private FocusView mFocusView; // 聚焦view
    private PhoneStateManger mPhoneStateManger; // 电话状态监听器
    private BeautyManager mBeautyManager; // 美颜功能管理类
    private AdvancedSoundEffectView mAdvanceSoundEffectView; // 高级音效
    private AliLiveConfigView mAliLiveConfigView; // 推流配置view

    /**
     * Gates beauty setup in startPreview and all four beauty listener callbacks at the bottom of
     * the class; while false they return without touching BeautyManager.
     */
    private boolean isBeautyOpen = true; // 美颜效果是否开启
    private AliLiveBeautyManager mAliLiveBeautyManager; // 美颜管理
    private AliLiveConfig mAliLiveConfig; // 推流的配置
    /**
     * Last orientation bucket seen by the orientation listener: 90, 270 or 0. A landscape mode is
     * sent to the engine only when the bucket changes, not on every sensor event.
     */
    private int mCUrrentPosition = 0; // 当前 RotationDegrees 增加左右旋转90度
    /**
     * Must be true for the orientation listener to send a landscape mode to the engine; in
     * portrait the bucket is still tracked but nothing is sent.
     */
    private boolean isLandscape = false; // 横竖屏标识
    /**
     * Set by onPreviewStarted and onPreviewStopped in statusCallback, so it turns true only after
     * the engine reports the preview, not when startPreview returns.
     */
    private boolean isPreviewing = false; // 是否正在预览
    /**
     * Written by onBGMStateChanged: true while background music plays, resumes or is about to
     * loop, false while it buffers, pauses or stops.
     */
    private boolean mEnableUpdateBGMCurrentPosition = true; // 是否更新伴音播放进度
    /**
     * Read by onBGMStateChanged so that an Ended state keeps position updates on when looping was
     * requested.
     */
    boolean mIsBGMLoop = false; // 伴音是否循环播放
    /**
     * Checked means the mic is live. Its state drives setMute(!checked) in onClick, on audio-focus
     * gain and on phone idle, and the host-detail reply sets it from the server.
     */
    private CheckBox mic_check;
    /**
     * Built in onCreate from the room name and description; the room_share button opens it.
     */
    private UMShare mUMShare = null;
    /**
     * Chat list fed by the RongIMClient receive listener and by successful sends from seng;
     * assigned in initMessage.
     */
    private SimpleChatView<MyChatMsg, SimpleChatAdapter> mChatView;//文字聊天view


    /**
     * Session start, first taken from TimeUtils in onCreate and replaced by the server's value in
     * a successful live_off_room reply. The date formatters read it as epoch milliseconds.
     */
    private long startTime;
    private long endTime;

    /**
     * 监听推流结果回调
     */
    private AliLiveCallback.StatusCallback statusCallback = new AliLiveCallback.StatusCallback() {
        // Only push errors reach the user; every other SDK error code is ignored. The toast is
        // posted through ThreadUtils.runOnUiThread because it touches the UI from an engine
        // callback.
        @Override
        public void onLiveSdkError(AliLiveEngine engine, final AliLiveError error) {
            // 推流出错
            if (error.errorCode == AliLiveError.AliLiveSdkErrorCodePushError) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(LiveRoomPushActivity.this, "推流失败：" + error.errorDescription);
                    }
                });
            }
        }

        @Override
        public void onLiveSdkWarning(AliLiveEngine engine, int i) {
        }

        // Marks the preview as running so a later startPreview call returns early instead of
        // starting it twice.
        @Override
        public void onPreviewStarted(AliLiveEngine engine) {
            Log.d("statusCallback====", "onPreviewStarted");
            isPreviewing = true;
        }

        // Clears the preview flag so the next startPreview call starts the preview again.
        @Override
        public void onPreviewStopped(AliLiveEngine engine) {
            Log.d("statusCallback====", "onPreviewStopped");
            isPreviewing = false;
        }

        @Override
        public void onFirstVideoFramePreviewed(AliLiveEngine engine) {
        }

        // Confirms the push to the host with a toast posted on the UI thread.
        @Override
        public void onLivePushStarted(AliLiveEngine engine) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "推流成功");
                }
            });
        }

        @Override
        public void onLivePushStopped(AliLiveEngine engine) {

        }

        // Android reports losses of audio focus as negative values and gains as positive ones. A
        // loss mutes the push; a gain restores whatever the mic checkbox asks for; zero does
        // nothing. Both paths act only while the engine is publishing.
        @Override
        public void onAudioFocusChanged(int focusChange) {
            // 失去音频焦点，关闭声音
            if (focusChange < 0) {
                if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
                    mAliLiveEngine.setMute(true);
                }
            } else if (focusChange > 0) {
                // 恢复声音
                if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
                    mAliLiveEngine.setMute(!mic_check.isChecked());
                }
            }
        }

        // The state-to-flag mapping runs on the UI thread. For example, Paused sets the flag to
        // false and Resumed sets it back to true, while Ended keeps it true only when mIsBGMLoop
        // is set.
        @Override
        public void onBGMStateChanged(AliLiveEngine engine, AliLiveConstants.AliLiveAudioPlayingStateCode playState, AliLiveConstants.AliLiveAudioPlayingErrorCode errorCode) {
            // 伴音状态回调
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAliLiveEngine.getBGMCurrentPosition();
                    if (playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingStarted) {
                        mEnableUpdateBGMCurrentPosition = true;
                    } else if (playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingBuffering || playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingPaused) {
                        mEnableUpdateBGMCurrentPosition = false;
                    } else if (playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingBufferingEnd || playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingResumed) {
                        mEnableUpdateBGMCurrentPosition = true;
                    } else if (playState == AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingEnded && mIsBGMLoop) {
                        mEnableUpdateBGMCurrentPosition = true;
                    } else {
                        mEnableUpdateBGMCurrentPosition = false;
                    }
                    // Any playing error is shown together with the state that produced it,
                    // whichever branch set the flag above.
                    if (errorCode != AliLiveConstants.AliLiveAudioPlayingErrorCode.AliLiveAudioPlayingNoError) {
                        ToastUtils.showToast(LiveRoomPushActivity.this, "onBGMStateChanged:" + String.valueOf(playState) + " errorcode " + String.valueOf(errorCode));

                    }
                }
            });

        }
    };

    /**
     * 监听推流数据回调
     */
    private AliLiveCallback.StatsCallback statsCallback = new AliLiveCallback.StatsCallback() {
        @Override
        public void onLiveTotalStats(AliLiveStats stats) {

        }

        @Override
        public void onLiveLocalVideoStats(AliLiveLocalVideoStats stats) {

        }

        @Override
        public void onLiveRemoteAudioStats(AliLiveRemoteAudioStats stats) {

        }

        @Override
        public void onLiveRemoteVideoStats(AliLiveRemoteVideoStats stats) {

        }
    };

    /**
     * RTS 回调，连麦需要的回调
     */
    private AliLiveCallback.RtsCallback rtsCallback = new AliLiveCallback.RtsCallback() {

        // Each RTS result only toasts the user id through showToast; userId.toString() expects a
        // non-null id from the engine.
        @Override
        public void onSubscribeResult(AliLiveResult res, String userId) {
            // 订阅流结果
            showToast(userId.toString());
        }

        @Override
        public void onUnSubscribeResult(AliLiveResult res, String userId) {
            // 取消订阅流结果
            showToast(userId.toString());
        }


        @Override
        public void onFirstRemoteVideoFrameDrawn(String userId, AliLiveConstants.AliLiveVideoTrack track) {
            // 渲染开始时回调，可以移除占位背景图
        }

        @Override
        public void onFirstPacketReceivedWithUid(String uid) {
            showToast(uid.toString());

        }
    };

    /**
     * 网络状态改变回调
     */
    private AliLiveCallback.NetworkCallback networkCallback = new AliLiveCallback.NetworkCallback() {
        // Each network event in this callback only shows a toast posted to the UI thread. Recovery
        // and reconnection are left to the engine; this class does not restart the push.
        @Override
        public void onNetworkStatusChange(final AliLiveConstants.AliLiveNetworkStatus aliLiveNetworkStatus) {
            // 网络状态改变回调，这里一般可以用于UI上的提示
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "网络状态改变 = " + aliLiveNetworkStatus.name());
                }
            });

        }

        @Override
        public void onNetworkPoor() {
            // 弱网推流回调
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "弱网");
                }
            });

        }

        @Override
        public void onConnectRecovery() {
            // 网络连接断开后恢复
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "网络恢复");
                }
            });
        }

        @Override
        public void onReconnectStart() {
            // 开始重连
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "开始重连");
                }
            });
        }

        @Override
        public void onConnectionLost() {
            // 连接断开
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LiveRoomPushActivity.this, "网络断开");
                }
            });
        }

        // b is the outcome of the engine's reconnect attempt: true shows success, false shows
        // failure.
        @Override
        public void onReconnectStatus(final boolean b) {
            // 尝试重连结果
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (b) {
                        ToastUtils.showToast(LiveRoomPushActivity.this, "重连成功");
                    } else {
                        ToastUtils.showToast(LiveRoomPushActivity.this, "重连失败");
                    }
                }
            });

        }
    };
    /**
     * Obtained in onCreate before any request. Every request* method and liveOff route through it,
     * and replies come back to receiveMsgPresenter.
     */
    private IPresenter mPresenter;
    /**
     * Accumulator for zhuan. Each call appends its day, hour and minute parts to the current value
     * and returns the field.
     */
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below depends on this layout: initViews, initViewLayout and initMessage all
        // look up views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_push);
        // Provisional start time; a successful live_off_room reply overwrites it with the server's
        // start before the duration is computed.
        startTime = TimeUtils.getTimestamp(new Date());

        // The detector is created here but enabled only in startPreview, so orientation events
        // begin with the preview.
        initOrientationDetector();
        mBeautyManager = new BeautyManager();
        // Must run before startPublish, because addSubView needs mContainer and the sound-effect
        // listeners must be attached before the engine is used.
        initViews();

        initViewLayout();

        // The presenter must exist before requestUpDetails and requestLiveIncome run below.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        // The room id becomes the chat-room target for every outgoing message and the id for every
        // server request.
        roomid = getIntent().getStringExtra("roomid");
        roomName = getIntent().getStringExtra("roomName");
        roomDest = getIntent().getStringExtra("roomDest");
        upid = getIntent().getStringExtra("upid");

        // Registers the receive listener and sets mChatView before any message can be shown.
        initMessage();

        //初始化分享
        mUMShare = new UMShare(this, roomName, roomDest, ConfigFile.getInstance().getShareApp());

        // 传递的推流地址
        mCurrentPushUrl = getIntent().getStringExtra("pullurl");
        // Creates the engine on first use through startPreview, so it must come before
        // requestUpDetails, whose reply calls mAliLiveEngine.setMute. An empty URL still starts
        // the preview but no push.
        startPublish(mCurrentPushUrl);

        // Runs after setStatusBarTransparent, so on API 21 and up the translucent-status flag that
        // method cleared is added again.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
        // The detail reply sets the mic checkbox, the popularity text, the avatar and the engine
        // mute state.
        requestUpDetails(upid);
        requestLiveIncome(roomid);

    }

    private RelativeLayout bottomSengLayout;

    private ImageView viewById;
    private RelativeLayout sengLayout;
    private EditText liveText;
    private TextView tv_user_name;
    private RoundImageView up_image;
    private TextView user_moods;
    private ImageView liveFins;
    private String roomName;
    private String roomDest;
    private String roomid;
    private RelativeLayout nofins;
    private TextView room_time;
    private String upid;

    /**
     * Binds the overlay controls and routes their clicks to onClick. Call it after initViews and
     * before initMessage, since later callbacks read mic_check and the text views.
     */
    private void initViewLayout() {
        viewById = findViewById(R.id.live_more);
        liveFins = findViewById(R.id.live_fins);
        liveText = findViewById(R.id.live_text);
        sengLayout = findViewById(R.id.seng_layout);
        mic_check =  findViewById(R.id.mic_check);
        tv_user_name = findViewById(R.id.tv_user_name);
        up_image = findViewById(R.id.up_image);
        user_moods = findViewById(R.id.user_moods);


        // Each lambda forwards to onClick, which dispatches on the view id.
        mic_check.setOnClickListener(v -> onClick(v));
        findViewById(R.id.tv_seng).setOnClickListener(v -> onClick(v));
        viewById.setOnClickListener(v -> onClick(v));
        // The string tag "false" means the more-options panel is collapsed; onClick flips it
        // between "false" and "true".
        viewById.setTag("false");
        liveFins.setOnClickListener(v -> onClick(v));

        liveText.setTag("false");
        liveText.setOnClickListener(v -> onClick(v));
        // IME_ACTION_SEND makes the keyboard action key call onEditorAction, which sends the text,
        // while the field still wraps up to four lines.
        liveText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        liveText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        liveText.setSingleLine(false);
        liveText.setMaxLines(4);
        liveText.setOnEditorActionListener(this);

        nofins = findViewById(R.id.no_fins_layout);
        // The close button lives inside the end-of-broadcast summary panel and finishes the
        // activity.
        nofins.findViewById(R.id.pull_common_btn_close).setOnClickListener(v -> onClick(v));
        room_time = nofins.findViewById(R.id.room_time);
        //设置透明状态栏
        setStatusBarTransparent();
    }



    /**
     * 设置透明状态栏
     */
    protected void setStatusBarTransparent() {
        // Below API 19 the window is left unchanged. From API 21 the app draws the status bar
        // itself with a transparent color and a translucent navigation bar. API 19 and 20 only get
        // the translucent-status flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a branch are ignored.
        int id = v.getId();
        if (id == R.id.live_more) {
            // All three lines read the tag before it changes. With tag "false", the icon becomes
            // live_back, the send panel becomes visible and the tag becomes "true"; the next click
            // reverses each step.
            viewById.setImageResource(viewById.getTag().toString().equals("false") ? R.mipmap.live_back : R.mipmap.live_more);
            sengLayout.setVisibility(viewById.getTag().toString().equals("false") ? View.VISIBLE : View.GONE);
            viewById.setTag(viewById.getTag().toString().equals("false") ? "true" : "false");
        } else if (id == R.id.live_fins) {
            // Starts the end-broadcast sequence: chat notice first, then the live_off_room
            // request.
            sengzdy();
        } else if (id == R.id.pull_common_btn_close) {
            finish();
        } else if (id == R.id.tv_seng) {
            seng(liveText);
        } else if (id == R.id.image_reversal) {
            if (null != mAliLiveEngine) {
                mAliLiveEngine.switchCamera();
            }
        } else if (id == R.id.room_share) {
            mUMShare.shareOpen(this, "033");
        } else if (id == R.id.mic_check) {
            // Order matters: the chat room is told the new state (1 on, 0 off), the engine mute
            // follows the box, then the server is updated. For example, checking the box sends 1,
            // unmutes and calls requestLiveOpenMic.
            sengzdyMic(mic_check.isChecked() ? 1 : 0);
            mAliLiveEngine.setMute(!mic_check.isChecked());
            if (mic_check.isChecked()) {
                requestLiveOpenMic(roomid);
            } else {
                requestLiveCloseMic(roomid);
            }
        }
    }

    /**
     * Sends a CustomMessage to the chat room, then ends the broadcast. This progress dialog stays
     * up until the live_off_room reply dismisses it.
     */
    public void sengzdy() {
        DialogUtils.ShowProgressDialog("加载中...", this);
        CustomMessage msg = CustomMessage.obtain("999999");
        // The sender identity comes from SharedCache: memberId as id, nick_name as name, and the
        // user_icon value carried in the extra field.
        UserInfo curUserInfo = new UserInfo(SharedCache.getInstance(null).getCacheString("memberId"), SharedCache.getInstance(null).getCacheString("nick_name"), null);
        curUserInfo.setExtra(SharedCache.getInstance(null).getCacheString("user_icon"));
        msg.setUserInfo(curUserInfo);
        Message message = Message.obtain(roomid, Conversation.ConversationType.CHATROOM, msg);
        String pushContent = "自定义消息";
        // Both onSuccess and onError call liveOff, so ending the broadcast goes ahead whether or
        // not the chat notice was delivered.
        RongIMClient.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                liveOff(roomid);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                liveOff(roomid);
            }
        });
    }

    /**
     * Tells the chat room the mic state as a LiveMicMessage command (1 on, 0 off). The send
     * callbacks are empty, so the mute change and server request in onClick go ahead regardless of
     * the result.
     */
    public void sengzdyMic(int isMic) {
        LiveMicMessage msg = LiveMicMessage.obtain("999999");
        msg.setCmd(isMic);
        UserInfo curUserInfo = new UserInfo(SharedCache.getInstance(null).getCacheString("memberId"), SharedCache.getInstance(null).getCacheString("nick_name"), null);
        curUserInfo.setExtra(SharedCache.getInstance(null).getCacheString("user_icon"));
        msg.setUserInfo(curUserInfo);
        Message message = Message.obtain(roomid, Conversation.ConversationType.CHATROOM, msg);
        String pushContent = "开关麦";
        RongIMClient.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 融云消息接收
     */

    private void initMessage() {

        // Registers one listener for the whole client, then configures the chat view that the
        // listener writes into.
        RongIMClient.getInstance();
        // The listener is registered on RongIMClient rather than on this activity; onDestroy
        // clears it again.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i, boolean b, boolean b1) {

                // Chat-room join events become a system line. The text is the static
                // LiveUserJoinMessage.content, and the line is posted only when the message has
                // content.
                if (message.getObjectName().equals("RC:Chatroom:Join")) {
                    MyChatMsg myChatMsg = new MyChatMsg();
                    myChatMsg.type = 0;
                    myChatMsg.content = LiveUserJoinMessage.content;
                    if (message.getContent() != null) {
                        myChatMsg.sendUserName = "系统提示";
                        mChatView.sendSingleMsg(myChatMsg);
                    }
                    Log.d("aaaaaa", "onReceived: 我收到一条用户进入直播间消息");

                } else {
                    MyChatMsg myChatMsg = new MyChatMsg();
                    myChatMsg.type = 0;
                    // The first searchable word is used as the chat text; a null list leaves
                    // content unset.
                    if (message.getContent().getSearchableWord() != null) {
                        myChatMsg.content = message.getContent().getSearchableWord().get(0);
                    }
                    // A message is shown only when its sender name is present; messages without
                    // user info are logged but not displayed.
                    if (message.getContent() != null && message.getContent().getUserInfo() != null && message.getContent().getUserInfo().getName() != null) {
                        myChatMsg.sendUserName = message.getContent().getUserInfo().getName();
                        mChatView.sendSingleMsg(myChatMsg);
                    }
                    Log.d("aaaaaa", "onReceived: 我收到一条用户端消息");

                }

                // Returning false reports the message as not consumed by this listener.
                return false;
            }
        });
        // The adapter starts with no data, and messages are pushed one at a time through
        // sendSingleMsg.
        mChatView = findViewById(R.id.chat_view);
        SimpleChatAdapter adapter = new SimpleChatAdapter(null);
        mChatView.setAdapter(adapter)
                .setBufferTime(50)
                .setUp();
    }


    /**
     * 下播
     *
     * @param id 直播间id
     */
    private void liveOff(String id) {
        // Sends the end-of-broadcast request; the reply is handled in receiveMsgPresenter case 0,
        // which also dismisses this dialog.
        DialogUtils.ShowProgressDialog("加载中", this);
        LiveOffBean liveOffBean = new LiveOffBean();
        liveOffBean.requestId = "live_off_room";
        liveOffBean.id = id;
        android.os.Message message = getSendMessage(liveOffBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 主播详情
     */
    private void requestUpDetails(String id) {
        // Fetches the host profile for upid; the reply is handled in receiveMsgPresenter case 1.
        DialogUtils.ShowProgressDialog("加载中", this);
        LiveUpDetailsBean liveUpDetailsBean = new LiveUpDetailsBean();
        liveUpDetailsBean.requestId = "live_up_details";
        liveUpDetailsBean.id = id;
        android.os.Message message = getSendMessage(liveUpDetailsBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 本场收益
     */
    private void requestLiveIncome(String id) {
        // Fetches this room's income; the reply is handled in case 2, which writes it into
        // tv_user_name or toasts the server message.
        DialogUtils.ShowProgressDialog("加载中", this);
        LiveIncomeBean liveIncomeBean = new LiveIncomeBean();
        liveIncomeBean.requestId = "live_income_bean";
        liveIncomeBean.id = id;
        android.os.Message message = getSendMessage(liveIncomeBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 开麦
     */
    private void requestLiveOpenMic(String id) {
        // Reports mic-on to the server; case 4 only dismisses the dialog.
        DialogUtils.ShowProgressDialog("加载中", this);
        LiveOpenMicBean liveOpenMicBean = new LiveOpenMicBean();
        liveOpenMicBean.requestId = "live_open_mic_bean";
        liveOpenMicBean.id = id;
        android.os.Message message = getSendMessage(liveOpenMicBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 关麦
     */
    private void requestLiveCloseMic(String id) {
        // Reports mic-off to the server; case 3 only dismisses the dialog.
        DialogUtils.ShowProgressDialog("加载中", this);
        LiveCloseMicBean liveCloseMicBean = new LiveCloseMicBean();
        liveCloseMicBean.requestId = "live_close_mic_bean";
        liveCloseMicBean.id = id;
        android.os.Message message = getSendMessage(liveCloseMicBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }




    @Override
    public void receiveMsgPresenter(android.os.Message data) {
        // Two steps: the "presenter to ui" string is mapped to a small int, then handled. Any
        // unlisted string leaves i at -1, which falls to default and does nothing.
        int i = -1;
        switch (data.getData().getString("presenter to ui")) {
            case "live_off_room":
                i = 0;
                break;
            case "live_up_details":
                i = 1;
                break;
            case "live_income_bean":
                i = 2;
                break;
            case "live_close_mic_bean":
                i = 3;
                break;
            case "live_open_mic_bean":
                i = 4;
                break;
            // On a network failure the progress dialog is dismissed and nothing else changes, so
            // the screen stays as it was.
            case "request_net_exception"://接口网络异常

                i = 5;
                break;


        }
        switch (i) {
            //下播
            case 0:
                LiveOffBean liveOffBean = (LiveOffBean) data.obj;
                // Only a 200 reply replaces startTime, and its content must parse as a long. Any
                // other code keeps the onCreate timestamp.
                if (200 == liveOffBean.response.getCode()) {
                    startTime = Long.valueOf(liveOffBean.response.getContent());
                }
                //断开融云
                RongIMClient.getInstance().disconnect();
                // Runs after the chat client has been disconnected, so no further room messages
                // reach the listener.
                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                hintKbTwo();
                endTime = TimeUtils.getTimestamp(new Date());
                // The duration text is built before the clock strings because both use startTime
                // and endTime.
                time = zhuan(startTime, endTime);

                // Formats both ends as clock times; a session from 20:00:00 to 21:02:05 gives
                // "20:00:00～21:02:05  共1小时2分".
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String sd = sdf.format(startTime);
                String ed = sdf.format(endTime);
                room_time.setText(sd + "～" + ed + "  共" + time);
                // The summary panel replaces the camera container, and only then is the engine
                // destroyed, so no preview remains behind the panel.
                nofins.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                destroyEngine();
                break;
            //主播详情
            case 1:
                LiveUpDetailsBean liveUpDetailsBean = (LiveUpDetailsBean) data.obj;
                if (200 == liveUpDetailsBean.response.getCode()) {
                    LiveUpDetailsBean.Response.ContentBean contentBean = liveUpDetailsBean.response.getContent();
                    // A server isMike of 1 gives an unchecked box and a muted engine; any other
                    // value gives a checked box and an unmuted engine. This keeps the checkbox and
                    // the mute state in step.
                    mic_check.setChecked(contentBean.getIsMike() != 1);

                    // Views from the reply is shown as the popularity count, and the avatar is
                    // loaded into up_image.
                    user_moods.setText("人气：" + contentBean.getViews());
                    mAliLiveEngine.setMute(contentBean.getIsMike() == 1);
                    ShowImageUtils.getInstance().showImage(LiveRoomPushActivity.this, contentBean.getMemberIcon(), up_image);

                }
                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                break;
                //本场收益
            case 2:
                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                LiveIncomeBean liveIncomeBean = (LiveIncomeBean) data.obj;
                if (200 == liveIncomeBean.response.getCode()) {

                    // On 200 the income text replaces the name field; otherwise the server message
                    // is toasted.
                    tv_user_name.setText("收入："+liveIncomeBean.response.getContent());
                } else {
                    showToast(liveIncomeBean.response.getMessage());
                }
                break;
                //关麦
            case 3:
                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                LiveCloseMicBean liveCloseMicBean = (LiveCloseMicBean) data.obj;
                if (200 == liveCloseMicBean.response.getCode()) {

                }
                break;
                //开麦
            case 4:

                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                LiveOpenMicBean liveOpenMicBeanBean = (LiveOpenMicBean) data.obj;
                if (200 == liveOpenMicBeanBean.response.getCode()) {

                }
                break;
            //接口网络异常
            case 5:
                DialogUtils.DismissProgressDialog(LiveRoomPushActivity.this);
                return;
            default:
                break;

        }
    }

    /**
     * 比较时间差
     *
     * @param timestamp1 开始时间戳
     * @param timestamp2 结束时间戳
     * @return 时间差文字
     */
    //    ----------------------------------------计算时间差------------------------------------------------

    public String zhuan(long timestamp1, long timestamp2) {
        // Formatting to "yyyy-MM-dd HH:mm:ss" and parsing back drops the milliseconds, so the
        // difference is a whole number of seconds. Any parse failure is swallowed, and the field
        // is returned as it stands.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s1 = sdf.format(timestamp2);
        String s2 = sdf.format(timestamp1);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date d1 = df.parse(s1);
            Date d2 = df.parse(s2);
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            // Worked example: diff = 3,725,000 ms gives days = 0, hours = (62 - 0) / 60 = 1 and
            // minutes = (3725 - 0 - 3600) / 60 = 2, so "1小时2分" is appended.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (60 * 1000) - days * 24 * 60) / 60;
            long minutes = ((diff / 1000) - days * 24 * 60 * 60 - hours * 60 * 60) / 60;
            if (days != 0)
                time += days + "天";
            // Higher units force the lower ones: any non-zero days also adds hours and minutes,
            // even when they are 0, e.g. "1天0小时5分".
            if (hours != 0 || days != 0)
                time += hours + "小时";
            if (minutes != 0 || days != 0 || hours != 0) {
                time += minutes + "分";
            }

            // Only when nothing was appended and the field is still empty does the raw second
            // count appear, e.g. diff = 45,000 ms gives "45秒".
            if (TextUtils.isEmpty(time)) {
                time = diff / 1000 + "秒";
            }
            Log.i("viewDataFill", "会员剩余: " + days + "天" + hours + "小时" + minutes + "分");

        } catch (Exception e) {
        }

        return time;

    }


    /**
     * 关闭软键盘
     */
    private void hintKbTwo() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise it does nothing.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled. Returning false leaves the event unconsumed, so default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            seng(v);
        }
        return false;
    }


    public void seng(TextView v) {
        // Whitespace-only input is rejected with a toast; otherwise the untrimmed text is sent.
        if (TextUtils.isEmpty(v.getText().toString().trim())) {
            showToast("请输入内容");
            return;
        }
        TextMessage textMessage = TextMessage.obtain(v.getText().toString());
        // Unlike sengzdy, the sender info here carries no icon extra.
        textMessage.setUserInfo(new UserInfo(SharedCache.getInstance(null).getCacheString("memberId"), SharedCache.getInstance(null).getCacheString("nick_name"), null));
        Message message = Message.obtain(roomid, Conversation.ConversationType.CHATROOM, textMessage);
        // The text is added to the local chat list only from onSuccess, so a failed send shows
        // only the error toast and leaves the input untouched.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                MyChatMsg myChatMsg = new MyChatMsg();
                myChatMsg.type = 0;
                // The shown text is read from the field when the callback fires, and the field is
                // cleared afterwards.
                myChatMsg.content = v.getText().toString();
                myChatMsg.sendUserName = SharedCache.getInstance(null).getCacheString("nick_name");
                mChatView.sendSingleMsg(myChatMsg);
                Log.d("aaaaaaaa", "onSuccess: 主播端发送了一条消息");
                v.setText("");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                showToast("信息发送失败" + errorCode);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change forces the engine back to portrait orientation mode.
        mAliLiveEngine.setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode.AliLiveOrientationModePortrait);
    }

    @Override
    protected void onStop() {
        // Pausing on stop makes the engine use the pauseImage bitmap set in initLiveSDK; onStart
        // resumes the push.
        super.onStop();
        if (mAliLiveEngine != null) {
            mAliLiveEngine.pausePush();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAliLiveEngine != null) {
            mAliLiveEngine.resumePush();
        }
    }

    /**
     * 屏幕方向检测器
     */
    private void initOrientationDetector() {
        // Maps sensor angles into three buckets. For example, 100 gives 90, 250 gives 270, and 20,
        // 150 or 340 give 0, which never changes the engine mode.
        mOrientationDetector = new OrientationDetector(this);
        mOrientationDetector.setOrientationChangedListener(new OrientationDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged() {
                int orientation = mOrientationDetector.getOrientation();
                if (orientation >= 35 && orientation < 135) {
                    // The engine is told only when landscape is on and the bucket actually
                    // changed, so steady readings in the same range send nothing.
                    if (isLandscape && mCUrrentPosition != 90) {
                        if (mAliLiveEngine != null) {
                            mAliLiveEngine.setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode.AliLiveOrientationModeLandscapeRight);
                        }
                    }
                    mCUrrentPosition = 90;
                } else if (orientation >= 200 && orientation < 335) {
                    if (isLandscape && mCUrrentPosition != 270) {
                        if (mAliLiveEngine != null) {
                            mAliLiveEngine.setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode.AliLiveOrientationModeLandscapeLeft);
                        }
                    }
                    mCUrrentPosition = 270;
                } else {
                    mCUrrentPosition = 0;
                }
            }
        });
    }

    /**
     * Builds the push config once, creates the engine, shares its beauty manager with
     * BeautyManager, and attaches all callbacks. Only startPreview calls it, and only while the
     * engine is null.
     */
    private void initLiveSDK() {
        // 推流参数配置
        if (mAliLiveConfig == null) {
            AliLiveRTMPConfig aliLiveRTMPConfig = new AliLiveRTMPConfig();
            // The push starts at 1000 kbps, may rise to 1500 and may drop to 600 on a weak
            // network.
            aliLiveRTMPConfig.videoInitBitrate = 1000;// 期望初始码率(kbps)
            aliLiveRTMPConfig.videoTargetBitrate = 1500;// 期望最高码率(kbps)
            aliLiveRTMPConfig.videoMinBitrate = 600;// 弱网下期望最低码率(kbps)
            mAliLiveConfig = new AliLiveConfig(aliLiveRTMPConfig);
            mAliLiveConfig.videoFPS = 20; // 视频帧率
            mAliLiveConfig.videoPushProfile = AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_540P;
            mAliLiveConfig.enableHighDefPreview = false;
            mAliLiveConfig.autoFocus = true;
            // This later assignment wins, so high-definition preview ends up enabled.
            mAliLiveConfig.enableHighDefPreview = true;
        }
        mAliLiveConfig.accountId = "YOUR_ACCOUNT_ID";
        mAliLiveConfig.extra = "alilivesdk-demo-user-unkonwn";
        // 推流暂停时显示的图片，需要用Bitmap格式
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // inScaled = false decodes the resource at its stored pixel size, without density scaling.
        ops.inScaled = false;// 不进行图片缩放
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_push, ops);// 加载png或jpg图片
        // If decoding fails, the pause image keeps its previous value instead of being cleared.
        if (bitmap != null) {
            mAliLiveConfig.pauseImage = bitmap;
        }
        // 1. 创建 SDK 引擎；
        Log.d("PushActivity", "sdk version " + AliLiveEngine.getSdkVersion());
        mAliLiveEngine = AliLiveEngine.create(this, mAliLiveConfig);
        mAliLiveBeautyManager = mAliLiveEngine.getBeautyManager();
        // BeautyManager gets the engine's manager here, so its resumeParams call in startPreview
        // acts on the current engine.
        mBeautyManager.setmAliLiveBeautyManager(mAliLiveBeautyManager);
        // 2. 设置推流数据回调监听；
        mAliLiveEngine.setStatsCallback(statsCallback);
        // 3. 设置连麦相关回调监听--自定义连麦时使用；
        mAliLiveEngine.setRtsCallback(rtsCallback);
        // 4. 设置推流结果回调监听；
        mAliLiveEngine.setStatusCallback(statusCallback);
        // 5. 设置网络状态改变回调 ---网络状态改变、弱网推流、断开重连结果回调
        mAliLiveEngine.setNetworkCallback(networkCallback);
        // onTexture returns the same texture id, so frames pass through unchanged; these hooks
        // only log each frame.
        mAliLiveEngine.setVidePreProcessDelegate(new AliLiveCallback.AliLiveVideoPreProcessCallback() {
            @Override
            public int onTexture(int texId, int width, int height, int videoSrc, int rotation) {
                Log.e("PushActivity", "onTexture: " + texId + " --- " + width + " --- " + height + " --- " + rotation);
                return texId;
            }

            @Override
            public void onTextureDestroy() {
                Log.e("PushActivity", "onTexture: ");
            }

            @Override
            public void onVideoData(long timeStamp, long ptsTimeStamp, long dataSize, AliLiveConstants.AliLiveImageFormat aliLiveImageFormat, int width, int height, int stride, int rotation, int videoSrc, int scalingMode) {
                Log.e("PushActivity", "onVideoData: " + timeStamp + " --- " + ptsTimeStamp + " --- " + dataSize + " --- " + width + " --- " + height + " --- " + stride +
                        " --- " + rotation + " --- " + videoSrc + " --- " + scalingMode);
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Sizes the camera container and wires the sound-effect panels to the engine.
        mContainer = (FrameLayout) findViewById(R.id.push_container);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        layoutParams.width = ScreenUtil.getWith(this);
        // The container fills the screen below the status bar, e.g. a 2340 px screen with an 80 px
        // bar gives 2260 px.
        layoutParams.height = ScreenUtil.getHeight(this) - ScreenUtil.getStatusBarHeight(this);
        mContainer.setLayoutParams(layoutParams);

        findViewById(R.id.image_reversal).setOnClickListener(this);
        findViewById(R.id.room_share).setOnClickListener(this);
        mAdvanceSoundEffectView = (AdvancedSoundEffectView) findViewById(R.id.live_advance_sound_effect);
        mAliLiveConfigView = mAdvanceSoundEffectView.getLiveConfigView();
        // Both sound panels forward the same five settings to the engine, so either panel changes
        // ear-back, pitch, reverb and voice changer directly.
        mAdvanceSoundEffectView.setAliLiveConfigListener(new AliLiveConfigListener() {
            @Override
            public void onEarbackChanged(boolean isOpen) {
                mAliLiveEngine.enableEarBack(isOpen);
            }

            @Override
            public void onEarbackVolume(int currentProgress) {
                mAliLiveEngine.setEarBackVolume(currentProgress);
            }

            @Override
            public void onPicthValue(float value) {
                mAliLiveEngine.setPicthValue(value);
            }

            @Override
            public void onAliLiveReverbMode(AliLiveConstants.AliLiveReverbMode aliLiveReverbMode) {
                mAliLiveEngine.setReverbMode(aliLiveReverbMode);
            }

            @Override
            public void onAliLiveVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode aliLiveVoiceChangerMode) {
                mAliLiveEngine.setVoiceChangerMode(aliLiveVoiceChangerMode);
            }
        });
        mAliLiveConfigView.setAliLiveConfigListener(new AliLiveConfigListener() {
            @Override
            public void onEarbackChanged(boolean isOpen) {
                mAliLiveEngine.enableEarBack(isOpen);
            }

            @Override
            public void onEarbackVolume(int currentProgress) {
                mAliLiveEngine.setEarBackVolume(currentProgress);
            }

            @Override
            public void onPicthValue(float value) {
                mAliLiveEngine.setPicthValue(value);
            }

            @Override
            public void onAliLiveReverbMode(AliLiveConstants.AliLiveReverbMode aliLiveReverbMode) {
                mAliLiveEngine.setReverbMode(aliLiveReverbMode);
            }

            @Override
            public void onAliLiveVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode aliLiveVoiceChangerMode) {
                mAliLiveEngine.setVoiceChangerMode(aliLiveVoiceChangerMode);
            }
        });
    }

    /**
     * 初始化点击聚焦
     */
    private void initFocus() {
        // Needs the render view, so it returns early until startPreview has created one.
        if (mAliLiveRenderView == null) {
            return;
        }

        // The focus indicator is added only once, on top of the render view in the same container.
        if (mFocusView == null) {
            mFocusView = new FocusView(this);
            mFocusView.setPadding(10, 10, 10, 10);
            addSubView(mFocusView);
        }
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (mAliLiveEngine == null) {
                    return true;
                }
                AliLiveEngine.AliLivePoint aliLivePoint = new AliLiveEngine.AliLivePoint();
                // The focus point uses coordinates inside the render view, while the indicator is
                // placed with raw screen coordinates.
                aliLivePoint.x = (int) event.getX();
                aliLivePoint.y = (int) event.getY();

                Log.d("mAliLiveEngine----", mAliLiveEngine.isCameraFocusPointSupported() + "----" + mAliLiveEngine.isCameraExposurePointSupported());
                Log.d("mAliLiveEngine----", event.getX() + "----" + event.getY());

                mAliLiveEngine.setCameraFocusPoint(aliLivePoint);
                mFocusView.showView();
                mFocusView.setLocation(event.getRawX(), event.getRawY());
                return true;
            }
        });

        mAliLiveRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // One finger goes to the tap detector for focus; two or more fingers drive the
                // pinch zoom below.
                if (1 == motionEvent.getPointerCount()) { // 聚焦
                    gestureDetector.onTouchEvent(motionEvent);
                } else if (motionEvent.getPointerCount() >= 2) { //双指放大缩小
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        // A second finger landing resets the reference distance, so zooming starts
                        // from the current spread.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            oldDist = getFingerSpacing(motionEvent);// 获取相邻两个点的距离
                            break;
                        case MotionEvent.ACTION_MOVE: // 移动事件
                            float newDist = getFingerSpacing(motionEvent);
                            // Each move event changes zoom by a fixed 0.02 in the pinch direction,
                            // whatever the distance moved; going from 1 to 5 takes 200 spreading
                            // events.
                            if (newDist > oldDist) {
                                if (zoom < maxZoom) {
                                    zoom = zoom + 0.02f;
                                    // Rounding to four decimals stops float drift, so the steps
                                    // land exactly on 5.0 and 1.0 and the bounds checks stop
                                    // there.
                                    zoom = Math.round(zoom * 10000) / 10000f;
                                    mAliLiveEngine.setCameraZoom(zoom, false);
                                }
                            } else if (newDist < oldDist) {
                                if (zoom > 1f) {
                                    zoom = zoom - 0.02f;
                                    zoom = Math.round(zoom * 10000) / 10000f;
                                    mAliLiveEngine.setCameraZoom(zoom, false);
                                }
                            }
                            // Comparing against the previous event makes each move step relative,
                            // not against the initial spread.
                            oldDist = newDist;
                            break;
                    }
                }
                // Consuming every touch keeps the render view receiving the whole gesture
                // sequence.
                return true;
            }
        });


    }

    /**
     * Pinch state: oldDist holds the last finger spacing, and zoom runs between 1 and maxZoom in
     * steps of 0.02.
     */
    private float oldDist = 1f;
    private float zoom = 1f;
    private float maxZoom = 5f;

    /**
     * Distance between the first two pointers, e.g. fingers at (0,0) and (3,4) are 5 apart. The
     * event must have at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 向容器中添加子View
     *
     * @param subView 要添加的View
     */
    private void addSubView(View subView) {
        // Every added view fills the container, so the focus view overlays the render view
        // exactly.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(subView, layoutParams);
    }

    /**
     * 初始化电话状态监听器
     */
    private void initPhoneStateManger() {
        // Registers the phone listener once; later calls do nothing while the manager exists.
        if (mPhoneStateManger == null) {
            mPhoneStateManger = new PhoneStateManger(this);
            mPhoneStateManger.registPhoneStateListener();
            mPhoneStateManger.setOnPhoneStateChangeListener(new PhoneStateManger.OnPhoneStateChangeListener() {

                // 空闲状态
                @Override
                public void stateIdel() {
                    // When the phone returns to idle, the mute state follows the mic checkbox
                    // again.
                    if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
                        mAliLiveEngine.setMute(!mic_check.isChecked());
                    }
                }

                // 关闭状态
                @Override
                public void stateOff() {
                    // Off-hook and ringing both mute the push, and only while publishing.
                    if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
                        mAliLiveEngine.setMute(true);
                    }
                }

                // 响铃状态
                @Override
                public void stateRinging() {
                    if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
                        mAliLiveEngine.setMute(true);
                    }
                }
            });
        }
    }

    /**
     * Skips work when the preview is already running, creates the engine and render view on first
     * use, then starts the preview and applies beauty settings.
     */
    private void startPreview() {
        // The flag comes from the engine callback, so a second call made before onPreviewStarted
        // arrives still goes through.
        if (isPreviewing) {
            return;
        }

        if (mAliLiveEngine == null) {
            initLiveSDK();
        }
        // 2、开启屏幕方向检测
        if (mOrientationDetector != null && mOrientationDetector.canDetectOrientation()) {
            mOrientationDetector.enable();
        }
        //AliLiveRenderModeAuto：当预览分辨率和渲染View宽高比一致时，填充满View，否则保持宽高比显示黑边
        //AliLiveRenderModeFill：始终填充满View，保证流满屏，可能拉伸分辨率

        if (mAliLiveRenderView == null) {
            // The render view, focus handling and preview mode are set up only the first time;
            // later previews reuse them. Mirroring applies to the front camera only.
            mAliLiveRenderView = mAliLiveEngine.createRenderView(false);
            addSubView(mAliLiveRenderView);
            initFocus();
            mAliLiveEngine.setPreviewMode(AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeAuto, AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeOnlyFront);
        }
        mAliLiveEngine.startPreview(mAliLiveRenderView);

        //开启美颜
        if (isBeautyOpen) {
            // Basic beauty starts with skin buffing 0.5 and whitening 0.4, then resumeParams
            // reapplies whatever BeautyManager has stored.
            mAliLiveBeautyManager.enable(AliLiveBeautyManager.EnableType.Basic);
            mAliLiveBeautyManager.setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinBuffing_SkinBuffing, 0.5f);
            mAliLiveBeautyManager.setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinWhiting_SkinWhiting, 0.4f);

            if (null != mBeautyManager) {
                mBeautyManager.resumeParams();
            }
        }
    }

    /**
     * Cases: an empty URL leaves only the preview running; the same URL while publishing does
     * nothing; a new URL while publishing stops and restarts the push; otherwise the push simply
     * starts.
     */
    private void startPublish(String url) {
        // 1、开启预览
        startPreview();

        // 2、设置推流地址，开启推流
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // mAliLiveEngine is non-null here because startPreview created it above.
        if (mAliLiveEngine.isPublishing() && url.equals(mCurrentPushUrl)) {
            return;
        }

        mCurrentPushUrl = url;
        if (mAliLiveEngine.isPublishing()) {
            mAliLiveEngine.stopPush();
            mAliLiveEngine.startPush(mCurrentPushUrl);
        } else {
            mAliLiveEngine.startPush(mCurrentPushUrl);

        }
    }

    private void stopPreview() {
        // Even with a null engine, the orientation detector is still disabled.
        if (mAliLiveEngine != null) {
            mAliLiveEngine.stopPreview();
        }
        if (mOrientationDetector != null) {
            mOrientationDetector.disable();
        }
        if (mAliLiveRenderView != null) {
            mAliLiveRenderView.setVisibility(View.GONE);
            mAliLiveRenderView.setVisibility(View.VISIBLE);

        }
    }

    private void stopPublish() {
        if (mAliLiveEngine != null && mAliLiveEngine.isPublishing()) {
            mAliLiveEngine.stopPush();
        }
    }

    /**
     * Stops the preview, then the push, then destroys the engine. Nulling the field makes a second
     * call, e.g. from onDestroy after live_off_room, skip the engine steps.
     */
    private void destroyEngine() {
        stopPreview();
        stopPublish();
        if (mAliLiveEngine != null) {
            mAliLiveEngine.destroy();
            mAliLiveEngine = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: engine, orientation listener, phone listener, chat connection, then the
        // global receive listener. Clearing the listener stops RongIMClient from calling back into
        // this finished activity.
        super.onDestroy();
        // 销毁SDK
        destroyEngine();
        // This is the beauty manager taken from the engine in initLiveSDK; it is destroyed after
        // destroyEngine has run.
        mAliLiveBeautyManager.destroy();
        if (mOrientationDetector != null) {
            mOrientationDetector.setOrientationChangedListener(null);
        }
        if (mPhoneStateManger != null) {
            mPhoneStateManger.setOnPhoneStateChangeListener(null);
            mPhoneStateManger.unRegistPhoneStateListener();
            mPhoneStateManger = null;
        }
        RongIMClient.getInstance().disconnect();
        RongIMClient.setOnReceiveMessageListener((RongIMClient.OnReceiveMessageWrapperListener) null);

    }

    /**
     * The four beauty callbacks forward panel events to BeautyManager only while beauty is
     * enabled.
     */
    @Override
    public void onButtonClick(String elementId, int childId, String customId, int status) {
        if (!isBeautyOpen) {
            return;
        }
        if (null != mBeautyManager) {
            mBeautyManager.onButtonClick(elementId, childId, customId, status);
        }
    }

    @Override
    public void onProgressChanged(String elementId, int childId, String customId, float percent) {
        if (!isBeautyOpen) {
            return;
        }
        if (null != mBeautyManager) {
            mBeautyManager.onProgressChanged(elementId, childId, customId, percent);
        }
    }

    @Override
    public void onSwitchChanged(String elementId, int childId, String customId, boolean isChecked) {
        if (!isBeautyOpen) {
            return;
        }
        if (null != mBeautyManager) {
            mBeautyManager.onSwitchChanged(elementId, childId, customId, isChecked);
        }
    }

    @Override
    public void onPageSwitch(String elementId, int childId, boolean isChecked) {
        if (!isBeautyOpen) {
            return;
        }
        if (null != mBeautyManager) {
            mBeautyManager.onPageSwitch(elementId, childId, isChecked);
        }
    }

    @Override
    public void receivePresentPro(final IPresenter[] iPresenters, XmlNode[] xmlNode) {
    }
}
