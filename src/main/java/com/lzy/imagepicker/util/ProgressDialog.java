/*
 * Dialog using the cld_custom_progress theme that shows a message and an icon spinning with a
 * rotation animation. The message is fixed in the constructor and bound when the dialog first
 * builds its content.
 */
package com.lzy.imagepicker.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;

public class ProgressDialog extends Dialog {
	private String mData = "";
	private Context mContext = null;

	public ProgressDialog(Context context,String data) {
		super(context, R.style.cld_custom_progress);
		mContext = context;
		// Only stored here; onCreate, which runs on the first show, puts it on screen.
		mData = data;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.picture_dailog_progress);

		ImageView progressIcon = (ImageView) findViewById(R.id.progress_iv);

		TextView textView=(TextView) findViewById(R.id.progress_tv);

		textView.setText(mData);
		// The animation is loaded through the constructor's context and started once, so the icon
		// spins from the first show.
		Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.cld_loading_rotating);
		progressIcon.startAnimation(operatingAnim);

	}

}
