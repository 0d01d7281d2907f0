/*
 * Shows update results on the main thread and sends the user's choice back to the downloader.
 * Messages posted through sendMessageUI carry arg1 = 2 for a toast, with a String obj, or 1 for
 * the update dialog, with an UpdateInfo obj. The dialog's positive button sends an arg1 = 2
 * download request through UpdateManager.sendUpdateMsg. That request carries URL, NAME, MD5 and a
 * listener that drives a progress dialog. The activity is kept through a SoftReference for
 * dialogs, while toasts, resources and the looper use the application context.
 */
package com.draririx.app.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public class UpdateView implements IUpdateView {
    /**
     * 显示更新对话框
     */
    public static final int DISPLAY_UPDATE_DIALOG = 1;

    /**
     * 显示提示信息
     */
    public static final int DISPLAY_TOAST_VIEW = 2;

    /**
     * A soft reference lets the activity be reclaimed; every use checks get() for null before
     * building views.
     */
    public SoftReference<Context> mActivity;
    private Context mContext;
    private UpdateInfo mUpdateInfo;
    private Handler mHandler = null;
    private DefaultDialogDownloadListener mDownloadListener = null;

    public UpdateView(Context context){
        this.mActivity = new SoftReference<>(context);
        // The application context outlives the activity and is used for toasts, resources and the
        // main looper.
        this.mContext = context.getApplicationContext();
        mainThreadUI();

        // If the activity is already gone, the listener gets null and its onStart shows no dialog.
        mDownloadListener = new DefaultDialogDownloadListener(mActivity.get());
    }

    /**
     * 在主线程开启Handle，异步更新UI
     */
    private void mainThreadUI(){

        // Bound to the main looper, so sendMessageUI can be called from any thread while dialogs
        // and toasts are still built on the UI thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.arg1) {
                    case DISPLAY_TOAST_VIEW:
                        String info = (String) msg.obj;
                        showToast(mContext, info);
                        break;
                    case DISPLAY_UPDATE_DIALOG:
                        // Kept in the field because the click listener reads appPath, appName and
                        // appMD5 later; a newer dialog message overwrites it.
                        mUpdateInfo = (UpdateInfo) msg.obj;

                        String updateContent="";
                        // Adds each entry followed by a newline; an empty list leaves the content
                        // section blank.
                        for (UpdateInfo.UpdateInfoBean updateInfoBean : mUpdateInfo.updateInfo){
                            updateContent += updateInfoBean.updateContent + "\n";
                        }
                        String message = String.format("最新版本：%1$s\n\n更新内容\n%2$s",
                                mUpdateInfo.versionName, updateContent);

                        // When the activity is unavailable no dialog is shown, but mUpdateInfo has
                        // already been stored.
                        if(mActivity != null && mActivity.get() != null) {
                            AlertDialog alert = new AlertDialog.Builder(mActivity.get(), AlertDialog.THEME_HOLO_LIGHT).create();
                            alert.setTitle("应用更新");
                            alert.setCancelable(false);
                            alert.setCanceledOnTouchOutside(false);

                            // Converts dp to pixels. At density 2.0 the 250 dp maximum height
                            // becomes 500 px and the 25 dp side padding becomes 50 px.
                            float density = mContext.getResources().getDisplayMetrics().density;
                            TextView txt = new TextView(mActivity.get());
                            txt.setTextSize(14);
                            txt.setMaxHeight((int) (250 * density));
                            alert.setView(txt, (int) (25 * density), (int) (15 * density),
                                    (int) (25 * density), 0);

                            DefaultPromptClickListener clickListener = new DefaultPromptClickListener(true);
                            // For a forced update, mUpdate makes the negative button exit the
                            // process instead of just dismissing.
                            if(mUpdateInfo.isForce) {
                                clickListener.setmUpdate(true);
                                txt.setText("您需要更新应用才能继续使用\n\n" + message);
                                alert.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", clickListener);
                                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", clickListener);
                            } else {
                                txt.setText(message);
                                alert.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", clickListener);
                                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", clickListener);
                            }

                            alert.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    public void sendMessageUI(Message msg) {
        if(mHandler != null)
            mHandler.sendMessage(msg);
    }

    public void showToast(final Context context, final String text){
        Toast toast=Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * 下载时候dialog处理类
     */
    private static class DefaultDialogDownloadListener implements IDownloadListener {
        /**
         * Set only when onStart finds a live Activity; otherwise onProgress and onFinish do
         * nothing.
         */
        private ProgressDialog mDialog;
        private Context mContext;
        public DefaultDialogDownloadListener(Context context){
            this.mContext = context;
        }

        @Override
        public void onStart() {
            if(mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
                ProgressDialog dialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("下载中...");
                dialog.setIndeterminate(false);
                dialog.show();
                this.mDialog = dialog;
            }
        }

        @Override
        public void onPermission() {
            // Requires mContext to be an Activity, because it is cast without a check.
            new PermissSelfDialog((Activity) mContext,
                    "k9犬网需要获取存储权限,才可以正常升级更新\n请点击设置 - 应用权限 - 打开存储权限").show();
        }

        @Override
        public void onProgress(int progress) {
            if (mDialog != null) {
                // ProgressDialog's default maximum is 100, so progress is read as a percentage.
                mDialog.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (mDialog != null) {
                mDialog.dismiss();
                // Cleared after dismissing so a repeated onFinish is harmless and a later onStart
                // can create a fresh dialog.
                mDialog = null;
            }
        }
    }


    public class DefaultPromptClickListener implements DialogInterface.OnClickListener{

        private boolean mUpdate = false;
        private final boolean mIsAutoDismiss;

        public DefaultPromptClickListener(boolean isAutoDismiss){
            this.mIsAutoDismiss = isAutoDismiss;
        }

        public void setmUpdate(boolean update){
            this.mUpdate = update;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Message msg = Message.obtain();
                    // 2 表示开始下载
                    msg.arg1 = 2;
                    // Passing the listener lets the downloader drive the progress dialog created
                    // here.
                    msg.obj = mDownloadListener;
                    Bundle b=new Bundle();
                    b.putString("URL", mUpdateInfo.appPath);
                    b.putString("NAME", mUpdateInfo.appName);
                    b.putString("MD5", mUpdateInfo.appMD5);
                    msg.setData(b);
                    // Reaches the downloader stored by the last UpdateManager check(); dropped if
                    // none exists.
                    UpdateManager.sendUpdateMsg(msg);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    if(mUpdate){
                        // Ends the process at once, so the dismiss below never runs for a forced
                        // update.
                        System.exit(0);
                    }
                    break;
                default:
                    break;
            }
            // Always true here, so the dialog closes after either button on a non-forced update.
            if (mIsAutoDismiss) {
                dialog.dismiss();
            }
        }
    }
}
