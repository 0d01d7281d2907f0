/*
 * Shows the profile-editing screen and uploads a new head icon. On creation it reads the cached
 * nick name and head URL, loads the icon with Glide, wires the row click handlers and configures
 * the shared ImagePicker singleton. A head-row click requests camera and storage permissions and
 * opens the picker. The picked image's result comes back through onActivityResult, where it is
 * encoded to a Base64 PNG and sent through MinePresenter. The presenter's reply arrives in
 * receiveMsgPresenter, which closes the progress dialog, shows the server message and finishes the
 * activity on code 200.
 */
package com.draririx.k9app.ui.BaseViews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.BitmapUtils;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqModifyHeadIconOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.utils.GlideImageLoader;
import com.draririx.k9app.views.RoundImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@ContentViewId(value = R.layout.view_editinfo_layout)
@ParentActivity(value = "com.draririx.k9app.ui.activities.SettingActivity")
public class EditInfoView extends EspBaseView implements IView, View.OnClickListener{
    /**
     * Cache read in onCreate under the "nick_name" and "user_head" keys; it is obtained per
     * activity through SharedCache.getInstance.
     */
    public SharedCache mCacheHelper = null;
    private RoundImageView mHeadIcon = null;
    private IPresenter mPresenter = null;
    /**
     * Passed to startActivityForResult in getPictures and checked again in onActivityResult, so
     * both places must use this same value.
     */
    public static final int REQUEST_CODE_SELECT=101;
    @Override
    public void onCreate(View contentView, Bundle parms) {
        super.onCreate(parms);
        mCacheHelper = SharedCache.getInstance(this.getActivity());
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        setStatusPadding(contentView);
        ((TextView)contentView.findViewById(R.id.title_text)).setText("编辑资料");
        contentView.findViewById(R.id.title_goback).setOnClickListener(this);
        contentView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView)contentView.findViewById(R.id.user_nick)).setText(mCacheHelper.getCacheString("nick_name"));
        mHeadIcon =(RoundImageView)contentView.findViewById(R.id.img_user_icon);
        String url = mCacheHelper.getCacheString("user_head");
        // A cached value without "http" is treated as a server-relative path. For example,
        // "/upload/a.png" becomes the configured base URL followed by "/upload/a.png". A null
        // value is passed through unchanged.
        if(url!=null&&!url.contains("http"))
            url =  ConfigFile.getInstance().getURL()+url;
        RequestOptions requestOptions = new RequestOptions();
        // The placeholder icon is shown until Glide finishes loading the URL.
        Glide.with(this.getActivity()).applyDefaultRequestOptions(requestOptions.placeholder(R.mipmap.icon_user)).
                load(url).into(mHeadIcon);

        contentView.findViewById(R.id.edit_nick_layout).setOnClickListener(this);
       contentView.findViewById(R.id.edit_signature_layout).setOnClickListener(this);
        contentView.findViewById(R.id.edit_head_layout).setOnClickListener(this);
        // The picker is a process-wide singleton, so it is configured here, before any head-row
        // click can open it.
        initImagePicker();
    }

    private void setStatusPadding(View view){
        // Adds top padding equal to the status bar height only when this view's runtime class name
        // differs from SettingActivity.mClassName.
        if(!this.getClass().getName().equals(com.draririx.k9app.ui.activities.SettingActivity .mClassName)){
        int statusHeight=  ECK9App.mStatusBarHeight;
        view.setPadding(0,statusHeight,0,0);
        }
    }

    /**
     * Sets up single-image mode with the camera button and a rectangular crop. The crop frame and
     * the saved output share the same ec_px_400 dimension, so the saved image is square.
     */
    private void  initImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(getResources().getDimensionPixelSize(R.dimen.ec_px_400));   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(getResources().getDimensionPixelSize(R.dimen.ec_px_400));  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(getResources().getDimensionPixelSize(R.dimen.ec_px_400));//保存文件的宽度。单位像素
        imagePicker.setOutPutY(getResources().getDimensionPixelSize(R.dimen.ec_px_400));//保存文件的高度。单位像素
    }

    /**
     * Does nothing when no view in the activity currently holds focus, because there is then no
     * window token to hide the keyboard from.
     */
    public void hideSoftKeyboard(Activity activity){
        View view = activity.getCurrentFocus();
        if(view !=null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开图片选择页-选择图片
     */
    private void getPictures()
    {
        // The limit is set again here because other screens may have changed the shared picker
        // singleton since initImagePicker ran.
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this.getActivity(), ImageGridActivity.class);
        // The activity, not this view, starts the picker, so the result reaches this view's
        // onActivityResult through the hosting activity.
        this.getActivity().startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    /**
     * Shows a blocking progress dialog, then sends the encoded image asynchronously. The dialog is
     * dismissed in receiveMsgPresenter when any reply arrives.
     */
    public void requestUpdateIcon(String headString){

        DialogUtils.ShowProgressDialog("头像更新中",this.getActivity());
        ReqModifyHeadIconOk reqModifyHeadIconOk = new ReqModifyHeadIconOk();
        // This id comes back as the "presenter to ui" value and selects the matching case in
        // receiveMsgPresenter.
        reqModifyHeadIconOk.requestId="user_modify_userhead_1000";
        reqModifyHeadIconOk.picStr=headString;
        Message msg = getSendMessage(reqModifyHeadIconOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The result is handled only when all three conditions hold: the picker's items result
        // code, a non-null intent and this view's request code. Any other result, such as a
        // cancel, is ignored.
        if(resultCode== ImagePicker.RESULT_CODE_ITEMS&&data!=null&&requestCode==REQUEST_CODE_SELECT){
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if(images!=null) {
                // Because the select limit is 1, only the first item is used. Its file path is
                // decoded into a Bitmap by BitmapUtils.
                Bitmap bitmap = BitmapUtils.getImage(images.get(0).path);
                requestUpdateIcon(bitmapTostring(bitmap));
            }
        }
    }


    private String bitmapTostring(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 90 and keeps the full
        // image.
        bitmap.compress(Bitmap.CompressFormat.PNG,90,byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks every 76 characters, and that wrapped text is what
        // the request carries as picStr.
        String pic = Base64.encodeToString(bytes,Base64.DEFAULT);
        return pic;
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The dialog is dismissed before the reply is inspected, so it closes on success and on
        // failure alike.
        DialogUtils.DismissProgressDialog(this.getActivity());
        Bundle bd = msg.getData();
        String value = bd.getString("presenter to ui");
        switch (value) {
            case "user_modify_userhead_1000":{
                ReqModifyHeadIconOk resp =(ReqModifyHeadIconOk)msg.obj;
                // Only code 200 finishes the activity. Any other code just shows the server's
                // message and leaves the screen open.
                if(200==resp.response.code){
                    Toast.makeText(this.getActivity(),resp.response.message,Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else {
                    Toast.makeText(this.getActivity(),resp.response.message,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_goback:{
                finished(EditInfoView.class);
            }
            break;
            case R.id.edit_nick_layout:{
                UIFrame.startBaseView(new UIFrameIntent(EditInfoView.class, ModifyNickView.class));
            }
            break;
            case R.id.edit_signature_layout:{
                UIFrame.startBaseView(new UIFrameIntent(EditInfoView.class, SignatureView.class));
            }
            break;
            case R.id.edit_head_layout:{
                PermissionsFrame.Builder builder = new PermissionsFrame.Builder();
                 // Asks for camera and storage access with PermissionsFrame.NODE_REQUEST_CODE
                 // before the picker is opened on the next line.
                 builder.requestPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                 .requestCodes(PermissionsFrame.NODE_REQUEST_CODE).reqeust(this.getActivity());
                getPictures();
            }
            break;
        }
    }
}
