/*
 * Shows a dialog with a caller-supplied message and two buttons. The set button opens the system
 * application-details settings screen for the activity's own package, so the user can grant
 * permissions there. The close button only dismisses the dialog.
 */
package com.draririx.app.updatelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class PermissSelfDialog extends Dialog {
    private Activity mActivity = null;
    private String mMsg = "";

    public PermissSelfDialog(Activity activity, String msg) {
        // Uses the library's update_custom_progress theme instead of the default dialog style.
        super(activity, R.style.update_custom_progress);
        this.mActivity = activity;
        this.mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_set_dailog_permission);
        TextView tv = (TextView) this.findViewById(R.id.progress_tv);
        tv.setText(mMsg);
        findViewById(R.id.bt_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The data URI below has the form package:<name>, so this screen opens on this
                // app's entry rather than on a list of all apps.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Log.d("PermissDialog", "getPackageName(): " + mActivity.getPackageName());
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                mActivity.startActivity(intent);
                // The dialog is dismissed once the settings screen is launched, so returning from
                // it shows the app without the dialog.
                dismiss();
            }
        });

        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Drops the activity reference. A later tap on the set button would then have no
                // activity to start from.
                mActivity = null;
            }
        });
    }

}
