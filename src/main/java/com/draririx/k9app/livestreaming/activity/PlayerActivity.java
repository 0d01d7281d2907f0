/*
 * Runs the viewer side of a live room. It plays the stream URL through the Aliyun player wrapper
 * and shows chat-room traffic from the RongCloud client. It also sends the viewer's own text and
 * loads the host's profile, popularity and follow state. onCreate reads ids from the intent, sets
 * up the player and chat listener, then sends the host-details and room-head requests through the
 * presenter. Replies come back to receiveMsgPresenter, keyed by the requestId each request set. A
 * host-ended message opens RoomEndActivity once.
 */
package com.draririx.k9app.livestreaming.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.k9.k9video.activities.VideoPlayerConfig;
import com.draririx.k9.playerres.widget.AliyunVodPlayerView;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveRoomHeadBean;
import com.draririx.k9app.beans.LiveUpDetailsBean;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.rongyun.MyChatMsg;
import com.draririx.k9app.rongyun.SimpleChatAdapter;
import com.draririx.k9app.utils.CustomMessage;
import com.draririx.k9app.utils.LiveMicMessage;
import com.draririx.k9app.utils.LiveUserJoinMessage;
import com.draririx.k9app.views.RoundImageView;
import com.ryan.chatlib.SimpleChatView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 观众端直播播放界面：拉流播放，聊天室消息，主播信息与关注
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener, IView, TextView.OnEditorActionListener {

    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Owns player setup and lifecycle. onResume, onPause, onStop and onConfigurationChanged all
     * forward to it, so onCreate must create it before the first resume.
     */
    private VideoPlayerConfig mVideoConfig;
    private LinearLayout mLoadingLayout;
    private SimpleChatView<MyChatMsg, SimpleChatAdapter> mChatView;
    private EditText liveText;
    private TextView tv_user_name, user_moods, tv_follow;
    private RoundImageView up_image;
    private IPresenter mPresenter;

    /**
     * Chat room id: incoming messages are filtered by it and outgoing ones are sent to it. It
     * comes from the "roomid" extra, which is separate from the "roomId" extra given to the
     * room-head request.
     */
    private String roomid;
    /**
     * Host id, used for the details request, the follow request and the end page.
     */
    private String upid;
    private String userId;
    private String userName;
    /**
     * Set by liveEnded so that repeated end messages open RoomEndActivity only once.
     */
    private boolean mEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_player);
        // The presenter must exist before the two requests at the end of onCreate are sent.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        roomid = getIntent().getStringExtra("roomid");
        upid = getIntent().getStringExtra("upid");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");

        ((TextView) findViewById(R.id.room_name)).setText(getIntent().getStringExtra("roomName"));
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        user_moods = (TextView) findViewById(R.id.user_moods);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        up_image = (RoundImageView) findViewById(R.id.up_image);
        liveText = (EditText) findViewById(R.id.live_text);
        // Makes the keyboard action key a send key, which onEditorAction handles.
        liveText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        liveText.setOnEditorActionListener(this);
        findViewById(R.id.tv_seng).setOnClickListener(this);
        // tv_follow gets no listener here. setFollowed attaches one only after the details reply
        // shows the host is not followed, so taps before that reply do nothing.
        findViewById(R.id.live_close).setOnClickListener(this);

        initPlayer(getIntent().getStringExtra("roomIp"));
        initMessage();
        requestUpDetails();
        requestRoomHead(getIntent().getStringExtra("roomId"));
    }

    private void initPlayer(String url) {
        mLoadingLayout = (LinearLayout) findViewById(R.id.video_loading_layout);
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_play_view);
        mVideoConfig = new VideoPlayerConfig(this, mAliyunVodPlayerView);
        mVideoConfig.initAliyunPlayerView();
        // Hides the loading layout once the stream is prepared. The same layout is also handed to
        // the config just below.
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
        mVideoConfig.setContinuePlayLoading(mLoadingLayout);
        // With an empty or missing "roomIp" extra, the player is set up but given no source.
        if (!TextUtils.isEmpty(url)) {
            mVideoConfig.setVideoSourceUrl(url);
        }
    }

    /**
     * 融云聊天室消息接收
     */
    private void initMessage() {
        mChatView = findViewById(R.id.chat_view);
        mChatView.setAdapter(new SimpleChatAdapter(null))
                .setBufferTime(50)
                .setUp();
        // The Rong listener is set globally, so it replaces any earlier one, and onDestroy clears
        // it. Each message is moved to the UI thread before it touches any views.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(final Message message, int left, boolean hasPackage, boolean offline) {
                runOnUiThread(() -> showReceived(message));
                return false;
            }
        });
    }

    private void showReceived(Message message) {
        // Drops messages with no content and, when roomid is set, those for other targets. With a
        // null roomid every message passes this filter.
        if (message.getContent() == null || (roomid != null && !roomid.equals(message.getTargetId()))) {
            return;
        }
        if (message.getContent() instanceof CustomMessage) {
            // 主播下播
            liveEnded();
        } else if (message.getContent() instanceof LiveMicMessage) {
            // Checks run in order, so a custom end message is handled before any text. A mic
            // message reads as opened for cmd 1 and closed for any other value.
            addChat("系统提示", ((LiveMicMessage) message.getContent()).getCmd() == 1 ? "主播已开麦" : "主播已关麦");
        } else if ("RC:Chatroom:Join".equals(message.getObjectName())) {
            // Join events are matched by object name and shown with the static text held in
            // LiveUserJoinMessage.
            addChat("系统提示", LiveUserJoinMessage.content);
        } else if (message.getContent().getUserInfo() != null && message.getContent().getSearchableWord() != null
                && !message.getContent().getSearchableWord().isEmpty()) {
            // Other messages appear only if they carry sender info and at least one searchable
            // word, and the first word becomes the line's text. Anything else is skipped without
            // notice.
            addChat(message.getContent().getUserInfo().getName(), message.getContent().getSearchableWord().get(0));
        }
    }

    private void addChat(String name, String content) {
        MyChatMsg myChatMsg = new MyChatMsg();
        // Every line is added as type 0, including system notices and the viewer's own messages.
        myChatMsg.type = 0;
        myChatMsg.sendUserName = name;
        myChatMsg.content = content;
        mChatView.sendSingleMsg(myChatMsg);
    }

    private void liveEnded() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        // Passes upid on. Because this page then finishes, Back from the end page does not return
        // to the player.
        Intent intent = new Intent(this, RoomEndActivity.class);
        intent.putExtra("upid", upid);
        startActivity(intent);
        finish();
    }

    private void send(TextView v) {
        final String text = v.getText().toString();
        // Whitespace-only input is refused, but the text sent is the untrimmed original, so "  hi
        // " goes out with its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            showToast("请输入内容");
            return;
        }
        TextMessage textMessage = TextMessage.obtain(text);
        UserInfo userInfo = new UserInfo(userId, userName, null);
        // The viewer's cached icon URL goes in the user info extra, and the portrait argument
        // stays null.
        userInfo.setExtra(SharedCache.getInstance(null).getCacheString("user_icon"));
        textMessage.setUserInfo(userInfo);
        Message message = Message.obtain(roomid, Conversation.ConversationType.CHATROOM, textMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // The viewer's own line is added to the list, and the box cleared, only after the
                // send succeeds. On error the text stays in the box.
                runOnUiThread(() -> {
                    addChat(userName, text);
                    v.setText("");
                });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                runOnUiThread(() -> showToast("信息发送失败"));
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the send action; other action ids are left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            send(v);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_seng) {
            send(liveText);
        } else if (id == R.id.live_close) {
            finish();
        } else if (id == R.id.tv_follow) {
            requestFollow();
        }
    }

    /**
     * 主播详情 6026
     */
    private void requestUpDetails() {
        LiveUpDetailsBean bean = new LiveUpDetailsBean();
        // This id must match a case in receiveMsgPresenter, or the reply is ignored there.
        bean.requestId = "live_up_details";
        bean.id = upid;
        mPresenter.sendAsyncMsgPresenter(getSendMessage(bean));
    }

    /**
     * 进入直播间，取人气 6028
     */
    private void requestRoomHead(String id) {
        LiveRoomHeadBean bean = new LiveRoomHeadBean();
        bean.requestId = "live_room_head";
        // Uses the "roomId" extra passed in by onCreate, not the chat room id held in roomid.
        bean.id = id;
        mPresenter.sendAsyncMsgPresenter(getSendMessage(bean));
    }

    /**
     * 关注主播 1072
     */
    private void requestFollow() {
        ReqFollowOk bean = new ReqFollowOk();
        bean.requestId = "user_follow_user_1000";
        // Follows the host given by upid; the request id below matches its switch case.
        bean.params.followId = upid;
        mPresenter.sendAsyncMsgPresenter(getSendMessage(bean));
    }

    private void setFollowed(boolean followed) {
        tv_follow.setText(followed ? "已关注" : "关注");
        // Removing the listener once the host is followed stops the button from sending further
        // follow requests.
        tv_follow.setOnClickListener(followed ? null : this);
    }

    @Override
    public void receiveMsgPresenter(android.os.Message data) {
        // The presenter puts the request id under the "presenter to ui" key. If that id is
        // missing, nothing is handled.
        String requestId = data.getData().getString("presenter to ui");
        if (requestId == null) {
            return;
        }
        switch (requestId) {
            case "live_up_details":
                LiveUpDetailsBean details = (LiveUpDetailsBean) data.obj;
                // A reply with any other code leaves the host views as they were laid out.
                if (200 == details.response.getCode()) {
                    LiveUpDetailsBean.Response.ContentBean content = details.response.getContent();
                    tv_user_name.setText(content.getNickName());
                    // This reply and the room-head reply both write user_moods, so whichever
                    // arrives last decides the popularity shown.
                    user_moods.setText("人气：" + content.getViews());
                    // Any non-zero follow value counts as followed.
                    setFollowed(content.getFollow() != 0);
                    ShowImageUtils.getInstance().showImage(this, content.getMemberIcon(), up_image);
                }
                break;
            case "live_room_head":
                LiveRoomHeadBean head = (LiveRoomHeadBean) data.obj;
                if (200 == head.response.getCode()) {
                    user_moods.setText("人气：" + head.response.getContent());
                }
                break;
            case "user_follow_user_1000":
                ReqFollowOk followOk = (ReqFollowOk) data.obj;
                // On 200 the button switches to followed and loses its listener; otherwise the
                // server's message is shown as a toast.
                if (200 == followOk.response.code) {
                    setFollowed(true);
                } else {
                    showToast(followOk.response.message);
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state follows the screen through the config object that initPlayer created.
        mVideoConfig.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoConfig.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoConfig.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVideoConfig.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroying the view drops the reference to the released player.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        // 离开直播间断开融云，下次进入重新连接
        RongIMClient.setOnReceiveMessageListener((RongIMClient.OnReceiveMessageWrapperListener) null);
        // The global listener was cleared just above, so late messages no longer reach this
        // finished activity's views before disconnect runs.
        RongIMClient.getInstance().disconnect();
        // super.onDestroy runs last, after the player and chat are released.
        super.onDestroy();
    }
}
