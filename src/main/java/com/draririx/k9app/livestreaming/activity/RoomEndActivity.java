/*
 * Shows the end-of-broadcast screen for one streamer. onCreate reads the "upid" intent extra and
 * asks LiveListPresenter for that streamer's details, and receiveMsgPresenter fills in the name,
 * gender icon, avatar and follow button from the reply. Requests and replies are paired by the
 * requestId string set on each bean, which comes back under the "presenter to ui" bundle key.
 * Tapping the follow button while not following sends a follow request for the same upid, and a
 * successful reply switches the button to the followed look.
 */
package com.draririx.k9app.livestreaming.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.LiveUpDetailsBean;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.views.RoundImageView;
import com.draririx.k9community.util.ShowImageUtils;

/**
 * 直播结束
 */
public class RoomEndActivity extends BaseActivity implements View.OnClickListener, IView {

    private TextView user_name;
    private RoundImageView iv_round;
    private TextView tv_live;
    private IPresenter mPresenter;
    /**
     * Kept as a field so a later follow tap targets the same streamer whose details were loaded.
     */
    private String upid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_finish2);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The presenter must exist before requestUpDetails sends through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        // Views must be bound before the request goes out, because the reply handler writes to
        // them.
        initView();
        upid = getIntent().getStringExtra("upid");

        requestUpDetails(upid);
    }

    private void initView() {
        user_name = findViewById(R.id.user_name);
        tv_live = findViewById(R.id.tv_live);
        iv_round = findViewById(R.id.iv_round);
        findViewById(R.id.pull_common_btn_close2).setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Left empty; the close button and the follow button each get their own anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    private void requestUpDetails(String id) {
        DialogUtils.ShowProgressDialog("加载中",this);

        LiveUpDetailsBean live = new LiveUpDetailsBean();
        // This string must equal the matching case label in receiveMsgPresenter, or the reply is
        // never handled.
        live.requestId = "live_up_details";
        live.id = id;
        Message message = getSendMessage(live);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private void requestTaFollow(String followId) {
        DialogUtils.ShowProgressDialog("关注中",this);
        ReqFollowOk reqFollowOk = new ReqFollowOk();
        reqFollowOk.requestId="user_follow_user_1000";
        reqFollowOk.params.followId = followId;
        Message message = getSendMessage(reqFollowOk);
        mPresenter.sendAsyncMsgPresenter(message);
    }



    @Override
    public void receiveMsgPresenter(Message mesg) {
        String requestId = mesg.getData().getString("presenter to ui");
        // Dismissing before the switch hides the progress dialog shown by either request, whatever
        // the reply.
        DialogUtils.DismissProgressDialog(this);
        switch (requestId) {
            case "live_up_details":

                LiveUpDetailsBean bean = (LiveUpDetailsBean) mesg.obj;
                if (200 == bean.response.getCode()) {
                    LiveUpDetailsBean.Response.ContentBean contentBean = bean.response.getContent();
                    user_name.setText(contentBean.getNickName());
                    // Gender "0" picks room_nv and any other value picks room_nan, drawn to the
                    // right of the name.
                    Drawable one = getDrawable(contentBean.getGender().equals("0") ?
                            R.mipmap.room_nv : R.mipmap.room_nan);

                    user_name.setCompoundDrawablesWithIntrinsicBounds(null, null, one, null);

                    // A follow value of 0 means not yet followed: the button gets the label "关注",
                    // colour #FE9E37, background live_room_fins_round and a listener that sends
                    // the follow request. Any other value gives the followed look with a null
                    // listener, so taps do nothing.
                    tv_live.setText(contentBean.getFollow() == 0 ? "关注" : "已关注");
                    tv_live.setTextColor(contentBean.getFollow() == 0 ?
                            Color.parseColor("#FE9E37") : Color.parseColor("#FFFFFF"));

                    tv_live.setBackground(contentBean.getFollow() == 0 ?
                            getDrawable(R.drawable.live_room_fins_round) :
                            getDrawable(R.drawable.live_room_fins_round2));
                    tv_live.setOnClickListener(contentBean.getFollow() == 0 ?
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //关注此人
                                    requestTaFollow(upid);
                                }
                            } : null);

                    ShowImageUtils.getInstance().showImage(this, contentBean.getMemberIcon(), iv_round);


                } else {
                    // On a non-200 code only a toast is shown, and the views keep their layout
                    // defaults.
                    showToast(bean.response.getMessage());
                }
                break;

            case "user_follow_user_1000":
                DialogUtils.DismissProgressDialog(this);
                ReqFollowOk followOk = (ReqFollowOk) mesg.obj;
                if (200 == followOk.response.code) {
                    DialogUtils.DismissProgressDialog(this);
                    // These four steps repeat the followed branch above, so both places must
                    // change together. Clearing the listener stops a second follow request.
                    tv_live.setText("已关注");
                    tv_live.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_live.setBackground(getDrawable(R.drawable.live_room_fins_round2));
                    tv_live.setOnClickListener(null);
                } else {
                    showToast(followOk.response.message);
                }
                break;
        }
    }

    /**
     * Nothing is done with this callback on this screen.
     */
    @Override
    public void receivePresentPro(IPresenter[] iPresenter, XmlNode[] xmlNode) {

    }
}
