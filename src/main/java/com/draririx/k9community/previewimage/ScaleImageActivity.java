/*
 * Shows the image list passed in the launching Intent as a swipeable pager, with a row of dots
 * marking the current page and a back button that closes the screen. When the Intent also carries
 * a nonzero post id, it sends one asynchronous request through a PostingPresenter to count the
 * preview. The presenter is created before that request is built, because PostiongPreviewNum sends
 * through mPresenter. Both presenter callbacks are empty, so nothing is done with any reply.
 */
package com.draririx.k9community.previewimage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.beans.ReqPostPreviewNumOk;
import com.draririx.k9community.presenters.PostingPresenter;

import java.util.ArrayList;

public class ScaleImageActivity extends BaseActivity implements IView {

	/**
	 * Intent extra key for the list of image paths or URLs to show.
	 */
	public static String IMAG_PICS = "image_pic";
	/**
	 * Intent extra key for the index of the page to open first.
	 */
	public static String POSITION = "position";
	private ImageView textViewLeft;
	private TextView textViewTitle;
	private IPresenter mPresenter=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_scale_activity_image);
		// Must be assigned before PostiongPreviewNum runs below, which sends through it.
		mPresenter = PresenterManager.applyProtocolPresenter(this,
				PostingPresenter.class);
		ScaleViewPager scaleViewPager = (ScaleViewPager) findViewById(R.id.scale_viewpage);
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.scale_ll_1);
		textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("图片预览");
		textViewLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ScaleImageActivity.this.finish();
			}
		});
		Intent intent = getIntent();
		// The caller must supply this list, because the adapter iterates it to build pages and
		// dots.
		ArrayList<String> imageView = intent
				.getStringArrayListExtra(IMAG_PICS);
		// Defaults to 0, the first page.
		int pos = intent.getIntExtra(POSITION, 0);
		// Defaults to 0 when absent, which makes PostiongPreviewNum skip the request.
		int postId = intent.getIntExtra("postId", 0);

		//帖子预览数量加1
		PostiongPreviewNum(postId);
		ScaleImageAdapter pagerAdapter = new ScaleImageAdapter(this, imageView, mLinearLayout);
		scaleViewPager.setAdapter(pagerAdapter);
		scaleViewPager.setCurrentItem(pos);
		// The dots are set by hand here because the change listener is attached only afterwards
		// and would not see this initial selection.
		pagerAdapter.setCurrentPosition(pos);
		scaleViewPager
				.addOnPageChangeListener(pagerAdapter.mChangeListener);
	}
	//帖子预览数量加1
	private void PostiongPreviewNum(int postId) {
		// A post id of 0 means none was given, so no request is sent.
		if(postId!=0) {
			ReqPostPreviewNumOk reqPostPreviewNumOk=new ReqPostPreviewNumOk();
			// The concatenation always yields the same id, "postiong_num_1000".
			reqPostPreviewNumOk.requestId="postiong_num_"+1000;
			reqPostPreviewNumOk.Id=String.valueOf(postId);
			Message msg1 = getSendMessage(reqPostPreviewNumOk);
			mPresenter.sendAsyncMsgPresenter(msg1);
		}
	}

	@Override
	public void receiveMsgPresenter(Message msg) {
	}

	@Override
	public void receivePresentPro(IPresenter[] responsePresenters,
								  XmlNode[] xmlNodes) {

	}

}
