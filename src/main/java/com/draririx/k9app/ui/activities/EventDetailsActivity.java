/*
 * Shows one event, identified by the "id" intent extra. initView binds the views and sends the
 * "event_details_1000" request through a MinePresenter. receiveMsgPresenter then fills the name,
 * dates, poster, location and description on the UI thread, and sets the sign-up button from the
 * event status. The sign-up and share actions build their H5 URLs from the intent's id, not from
 * the response, so they work before the details load.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqEventDetailsOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.utils.UMShare;

/**
 * 活动详情
 */
public class EventDetailsActivity extends EspBaseActivity implements View.OnClickListener, IView {

    private View iv_back;
    private ImageView iv_event;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_addr;
    private TextView tv_introduction;
    private TextView tv_sign_up;

    private IPresenter mPresenter = null;
    /**
     * Read once in onCreate and reused for the request and for the sign-up and share URLs; null if
     * the extra is absent.
     */
    private String id;
    private UMShare mUMShare = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.title_goback);
        iv_event = findViewById(R.id.iv_event);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_addr = findViewById(R.id.tv_addr);
        tv_introduction = findViewById(R.id.tv_introduction);
        tv_sign_up = findViewById(R.id.tv_sign_up);

        iv_back.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);

        // The title-bar right icon acts as the share button and is handled in the same onClick.
        findViewById(R.id.title_right_iv).setOnClickListener(this);

        getEventDetails();
    }

    private void getEventDetails() {
        ReqEventDetailsOk req = new ReqEventDetailsOk();
        req.requestId = "event_details_1000";
        req.id = id;
        Message msg = this.getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
            case R.id.tv_sign_up:
                Intent hintent = new Intent(this, LoadH5WebviewActivity.class);
                hintent.putExtra("type", "04");
                // URL is the base for "6010" + id + "?token=" + the cached access token, e.g. id 7
                // gives base + "7?token=…".
                hintent.putExtra("url", ConfigFile.getInstance().getH5WebURL("6010") + id + "?token=" + mCacheHelper.getCacheString("access_token"));
                startActivity(hintent);
                break;
            case R.id.title_right_iv:
                // The title is whatever tv_name shows at tap time, which before the reply is the
                // layout's text.
                mUMShare = new UMShare(this, tv_name.getText().toString(), ConfigFile.getInstance().getH5WebURL("6013") + id,
                        ConfigFile.getInstance().getH5WebURL("6013") + id);
                mUMShare.shareOpen(this);
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String requestId = msg.getData().getString("presenter to ui");
        switch (requestId) {
            case "event_details_1000":
                final ReqEventDetailsOk bean = (ReqEventDetailsOk) msg.obj;
                // A failed response leaves the screen as laid out.
                if (bean.response.isSuccess()) {
                    runOnUiThread(() -> {
                        tv_name.setText(bean.response.getContent().getName());
                        // The period line is set only when both dates are non-null, joined with
                        // "至".
                        if (bean.response.getContent().getStartDate() != null && bean.response.getContent().getEndDate() != null)
                            tv_time.setText(bean.response.getContent().getStartDate() + "至" + bean.response.getContent().getEndDate());

                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_banner)
                                .fallback(R.mipmap.icon_banner)
                                .error(R.mipmap.icon_banner);

                        String url = bean.response.getContent().getPoster();
                        // Posters can be absolute or relative: only a non-null value not starting
                        // with "http" gets the base URL prefixed. A null value reaches Glide,
                        // which shows the fallback image.
                        if (null != url && !url.startsWith("http")) {
                            url = ConfigFile.getInstance().getURL() + url;
                        }
                        Glide.with(this).load(url).apply(options).into(iv_event);

                        tv_addr.setText(bean.response.getContent().getLocation());

                        int status = bean.response.getContent().getCompetitionStatus();
                        // Status 0 and 2 give a grey, disabled button, so only status 1 (orange,
                        // enabled) lets a tap reach the sign-up branch of onClick. Any other value
                        // leaves the button as laid out.
                        if (status == 0) {
                            tv_sign_up.setVisibility(View.VISIBLE);
                            tv_sign_up.setText("活动进行中");
                            tv_sign_up.setBackgroundColor(Color.parseColor("#C0C0C0"));
                            tv_sign_up.setEnabled(false);
                        } else if (status == 1) {

                            tv_sign_up.setVisibility(View.VISIBLE);
                            tv_sign_up.setText("我要报名");
                            tv_sign_up.setBackgroundColor(Color.parseColor("#FE9E37"));
                            tv_sign_up.setEnabled(true);
                        } else if (status == 2) {
                            tv_sign_up.setText("活动已结束");
                            tv_sign_up.setVisibility(View.VISIBLE);
                            tv_sign_up.setBackgroundColor(Color.parseColor("#C0C0C0"));
                            tv_sign_up.setEnabled(false);
                        }

                        tv_introduction.setText(bean.response.getContent().getDetail());
                    });
                }
                break;
        }
    }

}
