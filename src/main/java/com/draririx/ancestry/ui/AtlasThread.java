/*
 * Runs the drawing loop for a SurfaceView on its own thread. About every 80 ms it locks the
 * canvas, clears it to transparent, lets the current AtlasData draw, and posts the frame. Touch
 * events are passed to the same AtlasData, and stopThread ends the loop and waits for the thread
 * to finish.
 */
package com.draririx.ancestry.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

public class AtlasThread extends Thread  
{
	/**
	 * volatile, so the loop sees the change made by stopThread on another thread.
	 */
	private volatile boolean mIsRunning = true;
	private SurfaceHolder mHolder = null;
	private AtlasData mAtlasData = null;
	
	public AtlasThread(SurfaceHolder holder) {
		mHolder = holder;
	}
	
	public void setData(AtlasData data) {
		mAtlasData = data;	
	}
	
	public void stopThread() {
		mIsRunning = false;
		// The loop body runs once; if join is interrupted, the error is printed and the wait is
		// not retried.
		boolean isRun = true;
		while (isRun)
		{
			try
			{
				this.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			isRun = false;
		}
	}
	
	public void onTouchEvent(MotionEvent event) {
		if(mAtlasData != null)
			mAtlasData.onTouchEvent(event);
	}

	@Override
	public void run() {
		while (mIsRunning) {
			// The holder lock is held through the sleep as well as the drawing.
			synchronized(mHolder) {
				Canvas _Canvas = null;
				try {
					_Canvas = mHolder.lockCanvas();
					_Canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if(mAtlasData != null) {
						mAtlasData.onDraw(_Canvas);
					}
				} catch (Exception e) { 
					e.printStackTrace();
				} finally {
					try {
						// The frame is posted only while the surface is still valid, for example
						// not after it has been destroyed.
						final Surface _Surface = mHolder.getSurface();
						if(mHolder != null && _Surface != null && _Surface.isValid())
							mHolder.unlockCanvasAndPost(_Canvas);
					} catch (Exception e) {
						e.printStackTrace(); 
					} 
				}
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
