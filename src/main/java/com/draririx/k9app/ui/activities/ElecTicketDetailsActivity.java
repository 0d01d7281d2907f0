/*
 * Shows one electronic ticket, identified by the "sn" intent extra. The "type" extra is the ticket
 * status as a string, and it decides the status label and how the time line is worded. onCreate
 * attaches a MinePresenter, reads the extras and calls initView, which binds the views and sends
 * the "elec_details_1000" request. receiveMsgPresenter fills the name, dates, cover image, QR code
 * and instructions on the UI thread. It also stores eticketId, which the share button appends to
 * its link.
 */
package com.draririx.k9app.ui.activities;

import android.graphics.Bitmap;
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
import com.draririx.k9app.beans.ReqElecTicketDetailsOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.utils.QRCode;
import com.draririx.k9app.utils.UMShare;

/**
 * 电子票详情
 */
public class ElecTicketDetailsActivity extends EspBaseActivity implements View.OnClickListener, IView {

    private View iv_back;
    private View iv_share;
    private ImageView iv_ticket;
    private ImageView iv_code;
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_instructions;

    /**
     * Attached in onCreate; the detail request is sent through it and its reply arrives in
     * receiveMsgPresenter.
     */
    private IPresenter mPresenter = null;
    private UMShare mUMShare = null;
    /**
     * type is the status code passed by the list screen ("2", "3" or "4"); sn is the ticket serial
     * sent in the request.
     */
    private String type, sn;
    /**
     * Set only when a detail response succeeds, so it stays 0 until then.
     */
    private int eticketId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electicket_details);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        type = getIntent().getStringExtra("type");
        sn = getIntent().getStringExtra("sn");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.title_goback);
        iv_share = findViewById(R.id.title_right_iv);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        iv_ticket = findViewById(R.id.iv_ticket);
        iv_code = findViewById(R.id.iv_code);
        tv_status = findViewById(R.id.tv_status);
        tv_instructions = findViewById(R.id.tv_instructions);

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        // "2" hides the status label, "4" shows used and "3" shows expired; any other value,
        // including null, leaves the label as the layout defines it.
        if ("2".equals(type)) {
            tv_status.setVisibility(View.GONE);
        } else if ("4".equals(type)) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("已使用");
        } else if ("3".equals(type)) { // 已过期
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("已过期");
        }
        getElecDetails();
    }

    private void getElecDetails() {
        ReqElecTicketDetailsOk req = new ReqElecTicketDetailsOk();
        // Must match the case label in receiveMsgPresenter, which dispatches on the id returned
        // under "presenter to ui".
        req.requestId = "elec_details_1000";
        req.sn = sn;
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
            case R.id.title_right_iv:
                // Both URL arguments are the same H5 link: the base for "6008" followed by
                // eticketId, e.g. base + "42"; before a successful load it ends in 0.
                mUMShare = new UMShare(this, tv_name.getText().toString(), ConfigFile.getInstance().getH5WebURL("6008") + eticketId,
                        ConfigFile.getInstance().getH5WebURL("6008") + eticketId);
                mUMShare.shareOpen(this);
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String requestId = msg.getData().getString("presenter to ui");
        switch (requestId) {
            case "elec_details_1000":
                final ReqElecTicketDetailsOk bean = (ReqElecTicketDetailsOk) msg.obj;
                // A failed response changes nothing on screen.
                if (bean.response.isSuccess()) {
                    // Wrapped in runOnUiThread so the view updates run on the main thread whatever
                    // thread delivered the message.
                    runOnUiThread(() -> {
                        tv_name.setText(bean.response.getContent().getEticketName());
                        // Types "3" and "2" show the validity range only when both dates are
                        // non-null; "4" shows the usage date; any other type leaves the time text
                        // untouched.
                        if ("3".equals(type) || "2".equals(type)) {
                            if (bean.response.getContent().getValidDate() != null && bean.response.getContent().getInvalidDate() != null)
                                tv_time.setText("有效期：" + bean.response.getContent().getValidDate() + "至" + bean.response.getContent().getInvalidDate());
                        } else if ("4".equals(type)) {
                            tv_time.setText("已于" + bean.response.getContent().getUsingDate() + "使用");
                        }
                        // The same banner image serves as placeholder, as fallback for a null
                        // model and as error image.
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_banner)
                                .fallback(R.mipmap.icon_banner)
                                .error(R.mipmap.icon_banner);
                        // The cover is treated as a path relative to the base URL from ConfigFile.
                        Glide.with(this).load(ConfigFile.getInstance().getURL() + bean.response.getContent().getCover()).apply(options).into(iv_ticket);

                        // getDimension returns pixels as a float; the cast truncates it to an int
                        // side length for the square QR bitmap built from the ticket's code
                        // string.
                        int qr_dimen = (int) getResources().getDimension(R.dimen.ec_px_500);
                        Bitmap bitmap = QRCode.createQRCode(bean.response.getContent().getCodeStr(), qr_dimen);

                        iv_code.setImageBitmap(bitmap);
                        tv_instructions.setText(bean.response.getContent().getDetail());

                        // Stored last, so the share link gets the real id only after a successful
                        // load.
                        eticketId = bean.response.getContent().getEticketId();
                    });
                }
                break;
        }
    }

}
