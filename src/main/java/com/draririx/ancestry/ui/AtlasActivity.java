/*
 * Opens a dog's pedigree chart using the ID, SEX and GEN_ID from the starting intent. It asks the
 * presenter for the family tree, and the reply's nodes go through getAllChildrenNode(mGenId) into
 * an AtlasData, which is handed to the AtlasView for drawing. Any touch on the quit view closes
 * the screen.
 */
package com.draririx.ancestry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.beans.ReqAtlasNode;
import com.draririx.ancestry.presenters.AncestryPresenter;
import com.draririx.k9app.appframe.utils.DialogUtils;

import java.util.ArrayList;

public class AtlasActivity extends BaseActivity implements IView
{
	private AtlasView mAtlasView;
	private AncestryPresenter mPresenter; 
	private String mId;
	private int mGenId;
	private String mSex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ancestry_atlas_layout);	
		mAtlasView = (AtlasView)findViewById(R.id.atlasview);
		
		mPresenter = (AncestryPresenter)PresenterManager.applyProtocolPresenter(this, AncestryPresenter.class);

		Intent it = this.getIntent();
		mSex = it.getStringExtra("SEX");
		// GEN_ID defaults to 3; the request asks for one generation fewer, so 3 sends "2".
		mGenId = it.getIntExtra("GEN_ID", 3);
		mId = it.getStringExtra("ID");
		
		// With a missing or empty ID no request is made and the view never gets data.
		if(mId!=null && mId.length()>0){
			getAtlasInfo(mId, String.valueOf(mGenId-1));
		}
		
		findViewById(R.id.atlas_quit).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

	}
	
	/**
	 * 获取族谱
	 * @param id
	 * @param generations
	 */
	private void getAtlasInfo(String id, String generations) {
		ReqAtlasNode req = new ReqAtlasNode();
		req.requestId = "Atlas_001";
		req.generations = generations;
		req.id = id;
		Message msg = this.getSendMessage(req);
		mPresenter.sendAsyncMsgPresenter(msg);
		// The progress dialog is closed right after sending, and closed again when a reply
		// arrives.
		DialogUtils.DismissProgressDialog(this);
	}
	
	@Override
	public void receivePresentPro(IPresenter[] Ps, XmlNode[] Ns) {
		
	}
	
	@Override
	public void receiveMsgPresenter(Message msg) {
		String RequestId = msg.getData().getString("presenter to ui");
		DialogUtils.DismissProgressDialog(this);
		switch (RequestId) {
		case "Atlas_001":
			ReqAtlasNode atlasNode = (ReqAtlasNode)msg.obj;
			// The node list is built for mGenId generations, and AtlasData gets the same count, so
			// the two agree on depth.
			ArrayList childrenNodes = atlasNode.getAllChildrenNode(mGenId);
			AtlasData data = new AtlasData(this, mGenId, childrenNodes, mSex);
			mAtlasView.setDataSource(data);
			ZFrameLog.d("ReqAtlasNode.Children size = " + childrenNodes.size());
			break;
		default:
			break;
		}
	}
	
}
