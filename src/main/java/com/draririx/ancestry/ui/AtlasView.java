/*
 * A translucent SurfaceView drawn above other views that hosts the pedigree drawing thread.
 * surfaceCreated records the view size, makes an AtlasThread if none exists, passes it any data
 * set earlier and starts it; surfaceDestroyed stops the thread and drops it. setDataSource can be
 * called before or after the surface exists, and both paths give the thread the data and the size.
 */
package com.draririx.ancestry.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AtlasView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Set in surfaceCreated; both stay 0 until the surface exists.
	 */
	public int SCREEN_WIDTH, SCREEN_HEIGHT;
	
	private AtlasThread mAtlasThread = null;
	private AtlasData mAtlasData;
	public AtlasView(Context context, AttributeSet as) {
		super(context, as);
		initOperate();
	}
	
	public AtlasView(Context context)
	{
		super(context);
		initOperate();
	}

	private void initOperate() {
		getHolder().addCallback(this);
		this.setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mAtlasThread != null)
			mAtlasThread.onTouchEvent(event);
		// Returning true consumes every touch, so the rest of a gesture keeps arriving even before
		// a thread exists.
		return true;
	}
	
	public void setDataSource(AtlasData data) {
		mAtlasData = data;
		// Without a thread the data is only kept here; surfaceCreated passes it on later.
		if (mAtlasThread != null) {
			mAtlasThread.setData(mAtlasData);
			mAtlasData.setWH(SCREEN_WIDTH, SCREEN_HEIGHT);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight();
		if(mAtlasThread == null)
			mAtlasThread = new AtlasThread(holder);
		// a recreated surface gets a new thread, which needs the data set earlier
		if (mAtlasData != null) {
			mAtlasThread.setData(mAtlasData);
			mAtlasData.setWH(SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		// A Thread can be started only once, so it is started only when it is not already running.
		if (mAtlasThread != null && !mAtlasThread.isAlive()) {
			mAtlasThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mAtlasThread != null) {
			mAtlasThread.stopThread();
			// Dropping the stopped thread makes the next surfaceCreated build a new one.
			mAtlasThread = null;
		}
	}

}
