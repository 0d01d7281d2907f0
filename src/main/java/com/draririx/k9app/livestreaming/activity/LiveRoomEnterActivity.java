/*
 * Collects a live room's name, price, description, cover image and category from the broadcaster,
 * then runs a chain of asynchronous presenter requests that ends by opening LiveRoomPushActivity.
 * onCreate requests permissions, loads the category list into the grid and sets up the image
 * picker. A picked cover is Base64-encoded and uploaded, and the returned address is kept in
 * roomIcon. Tapping enter validates the fields and sends live_open_broadcast. Each successful
 * reply in receiveMsgPresenter starts the next step: open room, pull URL, chat token, RongIM
 * connect, then the chat room join. The fields roomid, pullurl, name and dest are written along
 * that chain and read when the push screen starts, and a failed step shows the server message and
 * dismisses the progress dialog.
 */
package com.draririx.k9app.livestreaming.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.GridViewAdapter2;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveOpenBroadcastBean;
import com.draririx.k9app.beans.LiveOpenRoomBean;
import com.draririx.k9app.beans.LivePullUrlBean;
import com.draririx.k9app.beans.LiveRongBean;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.ReqRoomSurfaceImaeg;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.loadwebview.BaseWebViewActivity;
import com.draririx.k9app.utils.GlideImageLoader;
import com.draririx.k9app.views.RoundImageView10;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播端开启直播进入直播间
 */

public class LiveRoomEnterActivity extends BaseActivity implements View.OnClickListener, IView {
    /**
     * Checked and requested in onCreate under PERMISSION_REQUEST_CODE; onRequestPermissionsResult
     * shows the settings dialog if any of these is denied.
     */
    String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private Button btn_enter_room;
    private ImageView liveroom_iv_back;
    private IPresenter mPresenter;
    private GridView mGridView;
    private GridViewAdapter2 mAdapter;
    private EditText ed_room_name;
    private EditText live_price;
    private EditText ed_room_dest;
    private CheckBox check_norm;
    //选择图片Activity的Code
    public static final int REQUEST_CODE_SELECT = 101;
    //权限请求码
    public static final int PERMISSION_REQUEST_CODE = 1000;
    private RoundImageView10 round_image;
    /**
     * Bound to the same view id as round_image, so both fields refer to one view: this one
     * receives the click listener, and round_image receives the uploaded cover.
     */
    private RoundImageView10 roundImageView10;
    /**
     * price, name and dest are filled only when the enter button passes validation; request()
     * reads price from here rather than from a parameter, and jojn passes name and dest on to the
     * push screen.
     */
    String price;
    String name;
    String dest;
    /**
     * Server address of the uploaded cover, set by the room_surface_image reply; while it is empty
     * the enter button refuses to continue.
     */
    private String roomIcon;
    /**
     * Room id from the live_open_broadcast reply, reused by openRoom and as the chat room id in
     * jojn.
     */
    private String roomid;
    /**
     * Stream address from the live_pull_url reply, passed to LiveRoomPushActivity as the "pullurl"
     * extra.
     */
    private String pullurl;
    /**
     * Request code for the rules web page; onActivityResult ticks check_norm when that page
     * returns BaseWebViewActivity.live_norm.
     */
    public int startCode = 1111;
    private int selectorPosition = 0;
    /**
     * Starts empty and is replaced by the server's category list, so the enter button rejects any
     * tap made before that list has loaded.
     */
    private List<OpenRoomTypeBean.Response.ContentBean> content = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_enter_activity2);
        // The permission request does not block; setup continues at once, and a denial is only
        // handled later in onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }
        // The presenter must exist before requestRoomType sends through it, and setGridView must
        // create mAdapter before the category reply calls mAdapter.setdata.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        initView();
        setGridView();
        requestRoomType();
        initImagePicker();
    }

    private void initView() {
        check_norm = findViewById(R.id.check_norm);
        live_price = findViewById(R.id.live_price);
        btn_enter_room = findViewById(R.id.btn_enter_room);
        btn_enter_room.setOnClickListener(this);
        findViewById(R.id.tv_norm).setOnClickListener(this);
        round_image = findViewById(R.id.round_image);
        liveroom_iv_back = findViewById(R.id.liveroom_iv_back);
        roundImageView10 = findViewById(R.id.round_image);
        roundImageView10.setOnClickListener(this);
        liveroom_iv_back.setOnClickListener(this);
        ed_room_name = findViewById(R.id.ed_room_name);
        ed_room_dest = findViewById(R.id.ed_room_dest);
        TextView ed_text = findViewById(R.id.ed_text);
        // Local that shadows the field but finds the same view id, so the watcher and the field
        // act on one EditText.
        EditText ed_room_dest = findViewById(R.id.ed_room_dest);
        ed_room_dest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length as a counter, for example 12 characters gives
                // "字数：12/300"; the 300 is only displayed and is not enforced here.
                int length = s.length();
                ed_text.setText("字数：" + length + "/" + "300");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveroom_iv_back:
                finish();
                break;
            case R.id.tv_norm:
                Intent intent = new Intent(LiveRoomEnterActivity.this, BaseWebViewActivity.class);
                intent.putExtra("TITLE", "K9犬网直播规范");
                // Started for a result so that returning from the rules page can tick the
                // checkbox.
                startActivityForResult(intent, startCode);
                break;

            case R.id.round_image:
                // Permissions are requested and the picker is opened right away without waiting
                // for the grant result.
                new PermissionsFrame.Builder().requestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                        .requestCodes(PermissionsFrame.NODE_REQUEST_CODE)
                        .reqeust(this);
                getPictures();
                break;
            case R.id.btn_enter_room:
                // Checks run in a fixed order (name, price, description, cover, rules checkbox,
                // category), and the first one that fails shows its toast and stops; price is only
                // checked for being non-empty and is sent as text.
                name = ed_room_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入直播间名称");
                    return;
                }
                price = live_price.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入直播间价格");
                    return;
                }
                dest = ed_room_dest.getText().toString().trim();
                if (TextUtils.isEmpty(dest)) {
                    showToast("请输入直播间描述");
                    return;
                }
                if (TextUtils.isEmpty(roomIcon)) {
                    showToast("请选择直播间封面");
                    return;
                }
                if (!check_norm.isChecked()) {
                    showToast("请勾选直播规范");
                    return;
                }
                // selectorPosition indexes the type list from live_open_room_type. It starts at 0,
                // so the first type is sent unless another grid cell was tapped. Nothing is sent
                // until that list has loaded.
                if (selectorPosition >= content.size()) {
                    showToast("请选择直播类型");
                    return;
                }
                // This dialog stays up through the whole request chain and is dismissed only when
                // jojn succeeds or some step fails.
                DialogUtils.ShowProgressDialog("加载中...", this);
                request(content.get(selectorPosition).getId(), name, dest, roomIcon);

                break;
            default:
                break;
        }
    }

    public void setGridView() {
        mGridView = findViewById(R.id.gridView);
        mAdapter = new GridViewAdapter2(this);
        mGridView.setAdapter(mAdapter);
        // Tapping a cell makes the adapter mark that position and records it, and the enter button
        // sends the category id at that index.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mAdapter.changeState(position);
                selectorPosition = position;
            }
        });
    }

    /**
     * Builds the live_open_broadcast request; heat is always 100, and price comes from the field
     * set by the enter button.
     */
    private void request(int id, String title, String desc, String cover) {
        LiveOpenBroadcastBean liveOpenBroadcastBean = new LiveOpenBroadcastBean();
        liveOpenBroadcastBean.requestId = "live_open_broadcast";
        liveOpenBroadcastBean.cover = cover;
        liveOpenBroadcastBean.heat = 100;
        liveOpenBroadcastBean.categoryId = id;
        liveOpenBroadcastBean.desc = desc;
        liveOpenBroadcastBean.title = title;
        liveOpenBroadcastBean.price = price;
        // The reply comes back through receiveMsgPresenter, whose switch matches the same string
        // set in requestId.
        Message msg = getSendMessage(liveOpenBroadcastBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Third step of the chain, sent once live_open_room succeeds; its reply supplies pullurl.
     */
    private void requestPullUrl() {
        LivePullUrlBean livePullUrlBean = new LivePullUrlBean();
        livePullUrlBean.requestId = "live_pull_url";
        Message msg = getSendMessage(livePullUrlBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Second step, sent with the room id from the broadcast reply.
     */
    private void openRoom(String id) {
        //开播
        LiveOpenRoomBean liveOpenRoomBean = new LiveOpenRoomBean();
        liveOpenRoomBean.requestId = "live_open_room";
        liveOpenRoomBean.id = id;
        Message msg = getSendMessage(liveOpenRoomBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestRoomType() {
        //获取直播类型
        OpenRoomTypeBean openRoomTypeBean = new OpenRoomTypeBean();
        openRoomTypeBean.requestId = "live_open_room_type";
        Message msg = getSendMessage(openRoomTypeBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Uploads the cover as a Base64 PNG string from bitmapTostring; the dialog opened here is
     * dismissed in the room_surface_image branch whether or not the upload succeeds.
     */
    public void requestUpdateIcon(String picStr) {
        //房间封面上传
        DialogUtils.ShowProgressDialog("封面图上传中", this);
        ReqRoomSurfaceImaeg reqRoomSurfaceImaeg = new ReqRoomSurfaceImaeg();
        reqRoomSurfaceImaeg.requestId = "room_surface_image";
        reqRoomSurfaceImaeg.picStr = picStr;
        Message msg = getSendMessage(reqRoomSurfaceImaeg);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Fourth step; the token in its reply is used to connect RongIMClient.
     */
    private void requestToken() {
        //获取融云token
        LiveRongBean liveRongBean = new LiveRongBean();
        liveRongBean.requestId = "live_rong_token";
        Message msg = getSendMessage(liveRongBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] data) {

    }

    @Override
    public void receiveMsgPresenter(Message data) {
        // The presenter sends back the request's id under this key, and the branch chosen by that
        // id handles the reply object in data.obj; an id that no case matches is ignored.
        String info = data.getData().getString("presenter to ui");
        switch (info) {

            case "live_open_broadcast":
                //开播
                LiveOpenBroadcastBean liveOpenBroadcastBean = (LiveOpenBroadcastBean) data.obj;
                // A code of 200 is treated as success, here and in every other branch; any other
                // code shows the server message and ends the chain.
                if (200 == liveOpenBroadcastBean.response.getCode()) {
                    roomid = liveOpenBroadcastBean.response.getContent().getRoomId();
                    openRoom(roomid);
                } else {
                    showToast(liveOpenBroadcastBean.response.getMessage());
                    DialogUtils.DismissProgressDialog(this);
                }
                break;
            case "live_open_room":
                //开播
                LiveOpenRoomBean liveOpenRoomBean = (LiveOpenRoomBean) data.obj;
                if (200 == liveOpenRoomBean.response.getCode()) {
                    requestPullUrl();
                } else {
                    showToast(liveOpenRoomBean.response.getMessage());
                    DialogUtils.DismissProgressDialog(this);
                }
                break;
            case "live_pull_url":
                LivePullUrlBean livePullUrlBean = (LivePullUrlBean) data.obj;
                if (200 == livePullUrlBean.response.getCode()) {
                    // The reply content is turned into a string with toString and stored as the
                    // stream address.
                    pullurl = livePullUrlBean.response.getContent().toString();
                    requestToken();
                } else {
                    showToast(livePullUrlBean.response.getMessage());
                    DialogUtils.DismissProgressDialog(this);
                }
                break;
            case "live_open_room_type":
                OpenRoomTypeBean openRoomTypeBean = (OpenRoomTypeBean) data.obj;
                if (200 == openRoomTypeBean.response.getCode()) {
                    // The list is replaced, but selectorPosition is not reset, so it still points
                    // at index 0 unless a cell was tapped.
                    content = openRoomTypeBean.response.getContent();
                    mAdapter.setdata(content);
                } else {
                    showToast(openRoomTypeBean.response.getMessage());
                    DialogUtils.DismissProgressDialog(this);
                }
                break;
            case "live_rong_token":
                LiveRongBean liveRongBean = (LiveRongBean) data.obj;
                if (200 == liveRongBean.response.getCode()) {
                    String rongToken = liveRongBean.response.getContent().getToken();
                    //融云建立连接
                    Log.d("aaaaaaaa", "onSuccess: 用户端Token" + rongToken);
                    // On a successful connection the chain continues by joining the chat room
                    // named by roomid; on error the dialog is dismissed and the flow stops.
                    RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String s) {
                            jojn(roomid);
                        }

                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode e) {
                            Log.d("aaaaaaaa", "数据库链接失败" + e.toString());
                            Toast.makeText(getApplicationContext(), "数据库连接失败" + e, Toast.LENGTH_SHORT).show();
                            e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                            DialogUtils.DismissProgressDialog(LiveRoomEnterActivity.this);
                        }

                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                            //消息数据库打开
                            Log.d("aaaaaaaa", "数据库链接成功: ");
                        }
                    });
                } else {
                    showToast(liveRongBean.response.getMessage());
                    DialogUtils.DismissProgressDialog(this);
                }
                break;
            case "room_surface_image":
                ReqRoomSurfaceImaeg reqRoomSurfaceImaeg = (ReqRoomSurfaceImaeg) data.obj;
                if (200 == reqRoomSurfaceImaeg.response.getCode()) {
                    // The returned address is kept for the broadcast request and loaded into the
                    // cover view.
                    roomIcon = reqRoomSurfaceImaeg.response.getContent();
                    ShowImageUtils.getInstance().showImage(this, roomIcon, round_image);
                } else {
                    Toast.makeText(this, reqRoomSurfaceImaeg.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                DialogUtils.DismissProgressDialog(this);
                break;
        }
    }

    /**
     * Last step: joins the chat room whose id is the room id, then hands the collected values to
     * LiveRoomPushActivity and closes this screen.
     */
    public void jojn(String mTargetId) {
        //加入服务器间聊天室
        RongIMClient.getInstance().joinChatRoom(mTargetId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The broadcaster's member id is read from SharedCache and sent as the "upid"
                // extra.
                Log.d("aaaaaaaa", "onSuccess: 主播端加入聊天室成功房间id" + mTargetId + "主播用户id" + SharedCache.getInstance(null).getCacheString("memberId"));
                Intent intent = new Intent(LiveRoomEnterActivity.this, LiveRoomPushActivity.class);
                intent.putExtra("pullurl", pullurl);
                intent.putExtra("roomid", mTargetId);
                intent.putExtra("roomName", name);
                intent.putExtra("roomDest", dest);
                intent.putExtra("upid", SharedCache.getInstance(null).getCacheString("memberId"));
                startActivity(intent);
                // This screen is finished after the push activity starts, so going back from the
                // push screen does not return here.
                finish();
                DialogUtils.DismissProgressDialog(LiveRoomEnterActivity.this);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only these two codes get a toast; any other error just dismisses the dialog
                // without a message.
                if (errorCode.getValue() == 23410) {
                    showToast("聊天室不存");
                } else if (errorCode.getValue() == 23411) {
                    showToast("人数超限");
                }
                DialogUtils.DismissProgressDialog(LiveRoomEnterActivity.this);

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry is enough to show the settings dialog; an empty grantResults array
        // leaves the flag true, so no dialog is shown.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean permissionGranted = true;
            for (int result : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != result) {
                    permissionGranted = false;
                    break;
                }
            }
            if (!permissionGranted) {
                showPermissionDialog();
            }
        }
    }

    /**
     * Created once and reused; the isShowing check keeps repeated denials from opening a second
     * copy.
     */
    AlertDialog openAppDetDialog = null;

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the system app-details page for this package, where the user can grant the
                // permissions by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }

    }

    /**
     * The limit is set to 1 again before every launch because ImagePicker is a shared singleton.
     */
    private void getPictures() {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, REQUEST_CODE_SELECT);
    }

    /**
     * Configures the shared picker for single-image mode with a camera option and a rectangular
     * crop; the crop frame and the saved image both use the ec_px_400 dimension, so the result is
     * square.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(getResources().getDimensionPixelSize(R.dimen.ec_px_400));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(getResources().getDimensionPixelSize(R.dimen.ec_px_400));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(getResources().getDimensionPixelSize(R.dimen.ec_px_400));//保存文件的宽度。单位像素
        imagePicker.setOutPutY(getResources().getDimensionPixelSize(R.dimen.ec_px_400));//保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is matched by result code 1004, and only the first selected image is
        // uploaded.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    requestUpdateIcon(bitmapTostring(BitmapUtils.getImage(images.get(0).path)));
                }
            }
        } else if (requestCode == startCode) {
            if (resultCode == BaseWebViewActivity.live_norm) {
                check_norm.setChecked(true);
            }
        }


    }

    /**
     * Encodes the bitmap as PNG and then Base64 for the upload; PNG is lossless, so the quality
     * value 90 has no effect, and flag 0 is Base64.DEFAULT, which breaks the output into lines.
     */
    private String bitmapTostring(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] bytes = bos.toByteArray();
        String bitmapString = Base64.encodeToString(bytes, 0);
        return bitmapString;
    }
}
