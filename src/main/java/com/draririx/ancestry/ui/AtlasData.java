/*
 * Renders a pannable, pinch-zoomable ancestry chart of three or five generations onto a Canvas: a
 * parent icon, connector bitmaps, and a name and certificate line for each node. The owner must
 * call setWH before onDraw, because setWH sets the drawing size, the starting offset for the mode,
 * the zoom bounds and the font sizes, and only then builds the Paints. onTouchEvent turns drags
 * into the offsets mSpeedX and mSpeedY, and pinches into mCurrentScale, mWidth and mHeight. onDraw
 * then places every rectangle and text baseline as fractions of mWidth and mHeight, shifted by
 * those offsets plus mPreSpeedX and mPreSpeedY, and reads node data from the list by a fixed index
 * for each slot.
 */
package com.draririx.ancestry.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.draririx.ancestry.R;
import com.draririx.ancestry.beans.ReqAtlasNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds all chart state and drawing logic. Nothing here invalidates a view, so whoever forwards
 * the touch events must trigger the redraw.
 */
public class AtlasData {
	private Context mContext;
	private int mType; // 星图的代数
	// 各节点数据，下标对应绘制位置
	private ArrayList<ReqAtlasNode.Children> mAllNode;
	/**
	 * mStartX and mStartY are the anchor of the current one-finger drag. mStartDistance is the
	 * last finger spacing, used as the base of the next zoom ratio.
	 */
	private float mStartX, mStartY, mStartDistance;
	/**
	 * mOldSpeedX is the drag offset committed when the previous gesture ended, mSpeedX is the live
	 * offset drawn now, and mPreSpeedX is the fixed starting offset set by the mode's init method.
	 */
	private int mOldSpeedX, mSpeedX, mPreSpeedX; // 移动过的距离 X
	/**
	 * These play the same roles as the X fields, on the vertical axis.
	 */
	private int mOldSpeedY, mSpeedY, mPreSpeedY; // 移动过的距离 Y
	/**
	 * These start at -1 and mean nothing until setWH runs. mWidth and mHeight change with zoom,
	 * while mPreWidth and mPreHeight keep the size passed to setWH.
	 */
	private int mHeight = -1; // 绘制图片的高度
	private int mWidth = -1; // 绘制图片的宽度
	private int mPreHeight = -1; // 保持图片的原始高度
	private int mPreWidth = -1; // 保持图片的原始宽度
	/**
	 * These are the base text sizes. Zoom never sets a paint below them, because zoomAcition takes
	 * the larger of the base and the scaled size.
	 */
	private int mFontSize = 35;
	private int mFontSize2 = 30;
	/**
	 * mPaint draws node 0 in white, mPaint2 draws nodes 1 and 2 in bold, and mPaint3 draws the
	 * smaller text of all later nodes.
	 */
	private Paint mPaint, mPaint2, mPaint3;
	private Bitmap mRectangleOne;
	private Bitmap mRectangleTwo;
	private Bitmap mFather;
	private Bitmap mMother;
	private Bitmap mThreeGen;
	private Bitmap mTwoGen;
	private Bitmap mFiveTwoGen;
	private Bitmap mFiveThreeGen;
	private Bitmap mFiveFourGen;
	private Bitmap mParent;
	/**
	 * The value "1" selects the father icon in initBitmapResource; any other value selects the
	 * mother icon.
	 */
	private String mSex = "1";
	/**
	 * These are fixed sample strings. getFontTextWith measures the longer of the two to size the
	 * horizontal gap before the fourth- and fifth-generation text columns.
	 */
	private String tempNO = "7897978098098098089";
	private String temp = "dgdgrgsdgfdgfgdfgfdgfdgdfgewrgfd";

	/**
	 * Bitmaps are decoded at once, but layout and paints wait for setWH, so calling onDraw before
	 * setWH would find mPaint unset. The node list is kept by reference, not copied.
	 */
	public AtlasData(Context context, int type, ArrayList<ReqAtlasNode.Children> node,
			String sex) {
		mContext = context;
		mAllNode = node;
		mType = type;
		mSex = sex;
		initBitmapResource();
	}

	/**
	 * These defaults are the zoom bounds for the three-generation mode; initFiveData replaces all
	 * three.
	 */
	private float mCurrentScale = 1.0f;
	private float mMaxScale = 2.0F;
	private float mMinScale = 1.0F;

	/**
	 * The size is stored twice so that zoom can always rescale from the original dimensions. A
	 * type other than 3 or 5 gets no mode init but still gets paints.
	 */
	public void setWH(int width, int height) {
		mHeight = height;
		mWidth = width;
		mPreHeight = height;
		mPreWidth = width;

		// The mode init must run before initPaint, because it sets mFontSize and mFontSize2, which
		// the paints read.
		if (mType == 3) {
			initThressData();
		} else if (mType == 5) {
			initFiveData();
		}
		initPaint();
	}

	/**
	 * The three-generation layout starts at full size, shifted down by a sixth of the height; for
	 * a height of 1920 that makes mPreSpeedY 320.
	 */
	private void initThressData() {
		mPreSpeedY = mPreHeight / 6;
		mPreSpeedX = 0;
		mMinScale = 1.0f;
		mSpeedX = 0;
		 mFontSize = 35;
		 mFontSize2 = 30;
	}

	/**
	 * The five-generation layout starts zoomed out to 0.4 so the taller tree fits. For a 1000 by
	 * 2000 view this gives mWidth 400, mHeight 800, mPreSpeedX 125 and mPreSpeedY 500. A max scale
	 * of 1.0 means it can zoom back only up to the original size.
	 */
	private void initFiveData() {
		mHeight = (int) (mPreHeight * 0.4f);
		mWidth = (int) (mPreWidth * 0.4f);
		mPreSpeedY = mPreHeight / 4;
		mPreSpeedX = mPreWidth / 8;
		mMinScale = 0.4f;
		mCurrentScale = 0.4f;
		mMaxScale = 1.0f;
		 mFontSize = 30;
		 mFontSize2 = 25;

	}

	/**
	 * Runs on every setWH call, so the paints are rebuilt at the base font sizes and any text size
	 * set by zoom is dropped.
	 */
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setTextSize(mFontSize);
		mPaint.setColor(mContext.getResources().getColor(R.color.colorWhite));
		mPaint2 = new Paint();
		mPaint2.setTextSize(mFontSize);
		mPaint2.setFakeBoldText(true);
		mPaint2.setColor(mContext.getResources()
				.getColor(R.color.color_text));
		mPaint3 = new Paint();
		mPaint3.setTextSize(mFontSize2);
		mPaint3.setColor(mContext.getResources()
				.getColor(R.color.color_text));
	}

	/**
	 * The parent icon follows mSex, which is read here. This works only because the constructor
	 * assigns mSex before calling this method.
	 */
	private void initBitmapResource() {
		mFather = BitmapFactory.decodeResource(mContext.getResources(),
				R.mipmap.father);
		mMother = BitmapFactory.decodeResource(mContext.getResources(),
				R.mipmap.ancestry_mother);
		mRectangleOne = decodeRaw(R.raw.onerectangle);
		mRectangleTwo = decodeRaw(R.raw.tworectangle);
		mTwoGen = decodeRaw(R.raw.thetwogeneration);
		mThreeGen = decodeRaw(R.raw.thethreegeneration);
		mFiveTwoGen = decodeRaw(R.raw.twogeneration);
		mFiveThreeGen = decodeRaw(R.raw.threegeneration);
		mFiveFourGen = decodeRaw(R.raw.fourgeneration);
		if (mSex.equals("1")) {
			mParent = mFather;
		} else {
			mParent = mMother;
		}
	}

	/**
	 * Decodes a raw resource stream into a Bitmap and closes the stream in finally, whether
	 * decoding returns or throws; a failure to close is ignored.
	 */
	private Bitmap decodeRaw(int id) {
		InputStream is = mContext.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Updates pan and zoom state from one touch event and draws nothing.
	 */
	public void onTouchEvent(MotionEvent event) {
		// A full release commits the live offset as the base for the next drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mOldSpeedX = mSpeedX;
			mOldSpeedY = mSpeedY;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartX = event.getX();
			mStartY = event.getY();
			break;

		// A second finger sets the baseline spacing for zoomAcition. A spacing of 10px or less is
		// ignored, which leaves the previous baseline in place.
		case MotionEvent.ACTION_POINTER_DOWN:
			float distance = spacing(event);
			if (distance > 10f) {
				mStartDistance = distance;
			}
			break;

		// When one of two fingers lifts, the drag anchor moves to the finger that stays (index 1
		// if index 0 left, otherwise 0) and the offset is committed. The next one-finger move
		// therefore continues from where the pan stopped, without a jump.
		case MotionEvent.ACTION_POINTER_UP:
			int upIndex = event.getActionIndex();
			mStartX = event.getX(upIndex == 0 ? 1 : 0);
			mStartY = event.getY(upIndex == 0 ? 1 : 0);
			mOldSpeedX = mSpeedX;
			mOldSpeedY = mSpeedY;
			break;

		case MotionEvent.ACTION_MOVE:
			// A move with more than one finger only zooms; panning happens only with a single
			// finger.
			if (event.getPointerCount() != 1) {
				zoomAcition(event);
			} else {
				// Panning starts only when the finger is more than 10px from the anchor on both
				// axes at once. Otherwise mSpeedX and mSpeedY keep their value, so a drag along
				// just one axis does nothing until it also drifts on the other.
				if (Math.abs(event.getY() - mStartY) > 10
						&& Math.abs(event.getX() - mStartX) > 10) {
					// The new offset is the anchor delta plus the committed offset, clamped on Y.
					// When enlarged, the limit mPreHeight + (mHeight - mPreHeight) equals mHeight;
					// for example, 1920 zoomed to 2880 allows ±2880.
					if (mHeight > mPreHeight) {
						int tempHeight = mHeight - mPreHeight;
						if (event.getY() - mStartY + mOldSpeedY >= mPreHeight
								+ tempHeight) {
							mSpeedY = mPreHeight + tempHeight;
						} else if (event.getY() - mStartY + mOldSpeedY <= -(mPreHeight + tempHeight)) {
							mSpeedY = -(mPreHeight + tempHeight);
						} else {
							mSpeedY = (int) (event.getY() - mStartY + mOldSpeedY);
						}
					} else {
						// When not enlarged, mHeight + (mPreHeight - mHeight) equals mPreHeight,
						// so the limit is the original height. In five-generation mode at 0.4 with
						// mPreHeight 2000, the range is ±2000.
						int tempHeight = Math.abs(mHeight - mPreHeight);
						if (event.getY() - mStartY + mOldSpeedY >= mHeight
								+ tempHeight) {
							mSpeedY = mHeight + tempHeight;
						} else if (event.getY() - mStartY + mOldSpeedY <= -(mHeight + tempHeight)) {
							mSpeedY = -(mHeight + tempHeight);
						} else {
							mSpeedY = (int) (event.getY() - mStartY + mOldSpeedY);
						}
					}
					// When enlarged, the X limit is mPreWidth/2 + (mWidth - mPreWidth), which is
					// mWidth - mPreWidth/2; a width of 1080 zoomed to 1620 gives ±1080.
					if (mWidth > mPreWidth) {
						int tempWidth = mWidth - mPreWidth;
						if (event.getX() - mStartX + mOldSpeedX >= mPreWidth / 2
								+ tempWidth) {
							mSpeedX = mPreWidth / 2 + tempWidth;
						} else if (event.getX() - mStartX + mOldSpeedX <= -(mPreWidth / 2 + tempWidth)) {
							mSpeedX = -(mPreWidth / 2 + tempWidth);
						} else {
							mSpeedX = (int) (event.getX() - mStartX + mOldSpeedX);
						}
					} else {
						// When not enlarged, the X limit is mWidth/2 + (mPreWidth - mWidth), which
						// is mPreWidth - mWidth/2. At scale 1 with width 1080 that is ±540; a
						// 1000-wide view at width 400 gives ±800.
						int tempWidth = Math.abs(mWidth - mPreWidth);
						if (event.getX() - mStartX + mOldSpeedX >= mWidth / 2
								+ tempWidth) {
							mSpeedX = mWidth / 2 + tempWidth;
						} else if ((event.getX() - mStartX + mOldSpeedX) <= -(mWidth / 2 + tempWidth)) {
							mSpeedX = -(mWidth / 2 + tempWidth);
						} else {
							mSpeedX = (int) (event.getX() - mStartX + mOldSpeedX);
						}
					}

				}
			}
			break;
		}
	}
	/**
	 * Returns the straight-line distance between pointers 0 and 1; callers use it only while at
	 * least two pointers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Width and height are recomputed from the original size times the clamped scale, so rounding
	 * from earlier steps does not build up.
	 */
	private void zoomAcition(MotionEvent event) {
		mWidth=mPreWidth;
		mHeight=mPreHeight;
		float newDistance = spacing(event);
		// This is the ratio of the new spacing to the previous one. Because mStartDistance is then
		// replaced, each move applies only the change since the last move. For example, spacing
		// going from 200 to 300 gives 1.5, so scale 1.0 becomes 1.5 and width 1080 becomes 1620.
		float maxScale = newDistance / mStartDistance;
		mStartDistance = newDistance;
		mCurrentScale *= maxScale;
		// Clamps the scale to [mMinScale, mMaxScale], which is [1.0, 2.0] in three-generation mode
		// and [0.4, 1.0] in five-generation mode.
		mCurrentScale = Math.max(mMinScale, Math.min(mCurrentScale, mMaxScale));
		mWidth=(int) (mWidth * mCurrentScale);
		mHeight=(int) (mHeight * mCurrentScale);
		// Text grows with zoom but never shrinks below its base size. At scale 1.5 a base of 35
		// becomes 52 after truncation, while at 0.4 a base of 30 stays 30.
		mPaint.setTextSize((int)Math.max(mFontSize, mFontSize*mCurrentScale));
		
		mPaint2.setTextSize((int)Math.max(mFontSize, mFontSize*mCurrentScale));
		mPaint3.setTextSize((int)Math.max(mFontSize2, mFontSize2*mCurrentScale));
		
	}
	/**
	 * Dispatches on the generation count; any other type draws nothing.
	 */
	public void onDraw(Canvas canvas) {
		if (mType == 3) {
			onDrawThreeGenFrame(canvas);
		} else if (mType == 5) {
			onDrawFiveGenFrame(canvas);
		}

	}

	/**
	 * Draws the node's name at the given baseline and its certificate one fifteenth of mHeight
	 * below it. Each string is cut to the number of characters getFontTextCount allows for
	 * textWidth, and a null node draws nothing.
	 */
	private void onDrawText(Canvas canvas, int startX, int startY,
			int textWidth, Paint paint, ReqAtlasNode.Children node) {
		if (node != null) {
			// A null name or certificate is replaced by placeholder text, so the count and draw
			// calls always receive a string.
			String name = node.name == null ? "无数据" : node.name;
			String certificate = node.certificate == null ? "无数据" : node.certificate;
			int textCount = getFontTextCount(name, textWidth, paint);
			canvas.drawText(name, 0, textCount, startX, startY, paint);
			canvas.drawText(certificate, 0,
					getFontTextCount(certificate, textWidth, paint),
					startX, startY + mHeight / 15, paint);
		}
	}

	/**
	 * Returns how many leading characters to draw. It measures prefixes of growing length and
	 * stops at the first one wider than width minus 3% of mWidth, returning that prefix's length.
	 * If no prefix is too wide it returns the full length, and an empty string yields 0.
	 */
	private int getFontTextCount(String data, int width, Paint paint) {
		if (data == null)
			data = "无数据";
		int count = 0;
		for (int i = 0; i < data.length(); i++) {
			float widthlenth = paint.measureText(data.substring(0, i));
			// For example, width 270 with mWidth 1080 gives a limit of 270 - 32 = 238px.
			if (widthlenth > (width - mWidth * 3 / 100)) {
				return i;
			}
			count = i;
		}
		return Math.min(count + 1, data.length());
	}

	/**
	 * Returns a width in pixels rather than a character count. It keeps the longer of the two
	 * strings by character count (data1 on a tie), then measures growing prefixes until one
	 * exceeds width minus 3% of mWidth, and returns that prefix's width.
	 */
	private int getFontTextWith(String data1, String data2, int width,
			Paint paint) {
		if (data1 == null) {
			data1 = "无数据";
		}
		if (data2 == null) {
			data2 = "无数据";
		}
		if (data1.length() < data2.length()) {
			data1 = data2;
		}
		float widthLenth = 1;
		// If no prefix exceeds the limit, the last width measured is of the string without its
		// final character; an empty string leaves the initial value of 1.
		for (int i = 0; i < data1.length(); i++) {
			 widthLenth = paint.measureText(data1.substring(0, i));
			if (widthLenth > (width - mWidth * 3 / 100)) {
				break;
			}
		}
		// The width is truncated to int so it can be added directly into integer Rect coordinates.
		return (int) (widthLenth);
	}

	/**
	 * Lays out seven nodes: node 0 beside the parent icon, nodes 1 and 2 in a second column, and
	 * nodes 3 to 6 in a third column, so mAllNode must hold at least seven entries. Every Rect
	 * uses the whole bitmap as its source and scales it into a destination sized by fractions of
	 * mWidth and mHeight.
	 */
	private void onDrawThreeGenFrame(Canvas canvas) {
		// 父/母图标
		Rect fatherSrc = new Rect(0, 0, mParent.getWidth(), // 裁剪原图从0，0到
															// bitmap.getWdith()，bitmap.getHeight()
				mParent.getHeight());
		// With mWidth 1080, mHeight 1920, mPreSpeedY 320 and no drag, this gives left 21, top 320
		// + 960 - 213 = 1067, right 32 + 21 = 53 and bottom 1067 + 134 = 1201.
		Rect fatherDest = new Rect(
				fatherSrc.left + mSpeedX + mPreSpeedX + mWidth / 50,
				fatherSrc.top + mSpeedY + mPreSpeedY + mHeight / 2 - mHeight
						/ 9, mWidth * 3 / 100 + mPreSpeedX
						+ mSpeedX + mWidth / 50, mSpeedY + mPreSpeedY
						+ mHeight / 2 - mHeight / 9 + mHeight * 7 / 100);
		canvas.drawBitmap(mParent, fatherSrc, fatherDest, null);
		// 第二代连线
		Rect ancerstyRectTwoSrc = new Rect(0, 0, mTwoGen.getWidth(),
				mTwoGen.getHeight());
		// This is the connector from node 0 to nodes 1 and 2: it starts at 13% of the width, is
		// 21% of the width wide and half the height tall.
		Rect ancerstyRectTwoDest = new Rect(
				ancerstyRectTwoSrc.left + mPreSpeedX + mSpeedX + mWidth * 13
						/ 100, ancerstyRectTwoSrc.top + mPreSpeedY + mSpeedY
						+ mHeight * 9 / 50, mPreSpeedX + mSpeedX + mWidth * 13
						/ 100 + mWidth * 21 / 100, mPreSpeedY + mSpeedY
						+ mHeight * 9 / 50 + mHeight / 2);
		canvas.drawBitmap(mTwoGen, ancerstyRectTwoSrc, ancerstyRectTwoDest, null);
		Rect ancerstyRectOneSrc = new Rect(0, 0, mRectangleOne.getWidth(),
				mRectangleOne.getHeight());
		Rect ancerstyRectOneDest = new Rect(
				ancerstyRectOneSrc.left + mPreSpeedX + mSpeedX + mWidth / 20,
				ancerstyRectOneSrc.top + mPreSpeedY + mSpeedY + mHeight / 2
						- mHeight / 6, mPreSpeedX + mSpeedX + mWidth / 20
						+ mWidth / 4, mPreSpeedY + mSpeedY + mHeight / 2
						- mHeight / 6 + mHeight * 17 / 100);
		canvas.drawBitmap(mRectangleOne, ancerstyRectOneSrc,
				ancerstyRectOneDest, null);
		// 节点0的文字
		onDrawText(canvas, mSpeedX + mPreSpeedX + mWidth * 3 / 50, mPreSpeedY
				+ mSpeedY + mHeight * 2 / 5, mWidth / 4, mPaint,
				mAllNode.get(0));

		// 节点1的框与文字
		ancerstyRectOneSrc = new Rect(0, 0, mRectangleTwo.getWidth(),
				mRectangleTwo.getHeight());
		// Node 1's box runs from mHeight/9 down by 17% of mHeight, and its text baseline at 17% of
		// mHeight falls inside that box.
		ancerstyRectOneDest = new Rect(
				ancerstyRectOneSrc.left + mPreSpeedX + mSpeedX + mWidth * 7
						/ 20, ancerstyRectOneSrc.top + mPreSpeedY + mSpeedY
						+ mHeight / 9, mWidth * 7 / 20 + mPreSpeedX + mSpeedX
						+ mWidth / 4, mHeight / 9
						+ mHeight * 17 / 100 + mPreSpeedY + mSpeedY);
		canvas.drawBitmap(mRectangleTwo, ancerstyRectOneSrc, ancerstyRectOneDest, null);

		onDrawText(canvas, mWidth * 9 / 25 + mPreSpeedX + mSpeedX, mHeight
				* 17 / 100 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint2,
				mAllNode.get(1));

		// 节点2的框与文字
		ancerstyRectOneSrc = new Rect(0, 0, mRectangleTwo.getWidth(),
				mRectangleTwo.getHeight());
		// Node 2 uses the same box shape shifted down to 5/9 of the height, mirroring node 1.
		ancerstyRectOneDest = new Rect(
				ancerstyRectOneSrc.left + mPreSpeedX + mSpeedX + mWidth * 7
						/ 20, ancerstyRectOneSrc.top + mPreSpeedY + mSpeedY
						+ mHeight * 5 / 9, mWidth * 7 / 20 + mPreSpeedX
						+ mSpeedX + mWidth / 4, mHeight * 5 / 9
						+ mHeight * 17 / 100 + mPreSpeedY + mSpeedY);
		canvas.drawBitmap(mRectangleTwo, ancerstyRectOneSrc, ancerstyRectOneDest, null);

		onDrawText(canvas, mWidth * 9 / 25 + mPreSpeedX + mSpeedX, mHeight
				* 62 / 100 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint2,
				mAllNode.get(2));

		// 第三代连线（上）
		Rect ancerstyRectThreeSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The upper connector at 60% of the width joins node 1 to nodes 3 and 4, whose text starts
		// at 65% of the width.
		Rect ancerstyRectThreeDest = new Rect(
				ancerstyRectThreeSrc.left + mPreSpeedX + mSpeedX + mWidth * 3
						/ 5, ancerstyRectThreeSrc.top + mPreSpeedY + mSpeedY
						+ mHeight / 9, mPreSpeedX + mSpeedX + mWidth * 3 / 5
						+ mWidth / 20, mHeight / 9 + mHeight / 5 + mPreSpeedY
						+ mSpeedY);
		canvas.drawBitmap(mThreeGen, ancerstyRectThreeSrc, ancerstyRectThreeDest,
				null);
		// 节点3、4的文字
		onDrawText(canvas, mWidth * 65 / 100 + mPreSpeedX + mSpeedX, mHeight
				/ 9 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(3));
		// Node 3 at 1/9 and node 4 at 27% of the height sit near the two ends of the upper
		// connector, which spans 1/9 to about 31% of the height.
		onDrawText(canvas, mWidth * 65 / 100 + mPreSpeedX + mSpeedX, mHeight
				* 27 / 100 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(4));

		// 第三代连线（下）
		ancerstyRectThreeSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The lower connector repeats the upper one, shifted to start at 5/9 of the height, and
		// serves nodes 5 and 6.
		ancerstyRectThreeDest = new Rect(
				ancerstyRectThreeSrc.left + mPreSpeedX + mSpeedX + mWidth * 3
						/ 5, ancerstyRectThreeSrc.top + mPreSpeedY + mSpeedY
						+ mHeight * 5 / 9, mPreSpeedX + mSpeedX + mWidth * 3 / 5
						+ mWidth / 20,
				mHeight * 5 / 9 + mHeight * 1 / 5
						+ mPreSpeedY + mSpeedY);
		canvas.drawBitmap(mThreeGen, ancerstyRectThreeSrc, ancerstyRectThreeDest,
				null);
		// 节点5、6的文字
		onDrawText(canvas, mWidth * 65 / 100 + mPreSpeedX + mSpeedX, mHeight
				* 5 / 9 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(5));
		// Index 6 is the highest one read in this mode, so a list of exactly seven entries is
		// enough.
		onDrawText(canvas, mWidth * 65 / 100 + mPreSpeedX + mSpeedX, mHeight
				* 71 / 100 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(6));

	}

	/**
	 * Lays out 31 nodes over five columns: node 0, nodes 1–2, nodes 3–6, nodes 7–14 and nodes
	 * 15–30, so mAllNode must hold at least 31 entries. Several offsets are negative or above 100%
	 * of mHeight, because in this mode mHeight starts at 40% of the view and mPreSpeedY shifts
	 * everything down by a quarter of the view.
	 */
	private void onDrawFiveGenFrame(Canvas canvas) {
		// 父/母图标
		Rect fatherSrc = new Rect(0, 0, mParent.getWidth(), // 裁剪原图从0，0到
															// bitmap.getWdith()，bitmap.getHeight()
				mParent.getHeight());
		// Unlike the three-generation frame, the icon has no left margin, and its top sits at half
		// of mHeight.
		Rect fatherDest = new Rect(fatherSrc.left + mSpeedX + mPreSpeedX,
				fatherSrc.top + mHeight / 2 + mSpeedY + mPreSpeedY,
				mWidth * 3 / 100 + mPreSpeedX + mSpeedX,
				mPreSpeedY + mSpeedY + mHeight / 2 + mHeight
						* 7 / 100);
		canvas.drawBitmap(mParent, fatherSrc, fatherDest, null);

		// 第二代连线
		Rect ancerstyRectTwoSrc = new Rect(0, 0, mFiveTwoGen.getWidth(),
				mFiveTwoGen.getHeight());
		// This connector spans from 1% to 116% of mHeight (12/25 + 68/100), reaching both node 1
		// above and node 2 below.
		Rect ancerstyRectTwoDest = new Rect(
				ancerstyRectTwoSrc.left + mPreSpeedX + mSpeedX + mWidth * 11
						/ 100, ancerstyRectTwoSrc.top + mSpeedY + mPreSpeedY
						+ mHeight * 1 / 100,
				mPreSpeedX + mSpeedX + mWidth * 9 / 100
						+ mWidth * 20 / 100,
				mPreSpeedY + mSpeedY + mHeight * 12 / 25 + mHeight * 68 / 100);
		canvas.drawBitmap(mFiveTwoGen, ancerstyRectTwoSrc, ancerstyRectTwoDest,
				null);
		// 节点0的框
		Rect ancerstyRectOneSrc = new Rect(0, 0, mRectangleOne.getWidth(),
				mRectangleOne.getHeight());
		// Node 0's box starts mHeight/18 above the middle of mHeight.
		Rect ancerstyRectOneDest = new Rect(
				ancerstyRectOneSrc.left + mPreSpeedX + mSpeedX + mWidth * 2
						/ 50, ancerstyRectOneSrc.top + mPreSpeedY + mSpeedY
						+ mHeight / 2 - mHeight / 18, mPreSpeedX + mSpeedX
						+ mWidth * 2 / 50 + mWidth / 4, mPreSpeedY + mSpeedY
						+ mHeight / 2 - mHeight / 18 + mHeight * 17 / 100);
		canvas.drawBitmap(mRectangleOne, ancerstyRectOneSrc,
				ancerstyRectOneDest, null);
		// 节点0的文字
		onDrawText(canvas, mWidth * 4 / 100 + mPreSpeedX + mSpeedX, mHeight
				* 52 / 100 + mPreSpeedY + mSpeedY, mWidth / 4, mPaint,
				mAllNode.get(0));

		// 节点1的框
		Rect ancerstyRectThreeSrc = new Rect(0, 0, mRectangleTwo.getWidth(),
				mRectangleTwo.getHeight());
		// Node 1's box starts 6% of mHeight above the offset origin, which puts it above the top
		// end of the second-generation connector.
		Rect ancerstyRectThreeDest = new Rect(
				ancerstyRectThreeSrc.left + mPreSpeedX + mSpeedX + mWidth * 6
						/ 20, ancerstyRectThreeSrc.top + mPreSpeedY + mSpeedY
						- mHeight * 6 / 100, mPreSpeedX + mSpeedX + mWidth * 6
						/ 20 + mWidth / 4, mPreSpeedY + mSpeedY
						- mHeight * 6 / 100 + mHeight * 17 / 100);
		canvas.drawBitmap(mRectangleTwo, ancerstyRectThreeSrc,
				ancerstyRectThreeDest, null);
		// 节点1的文字
		onDrawText(canvas,
				mPreSpeedX + mSpeedX + mWidth * 30 / 100,
				mPreSpeedY + mSpeedY + mHeight / 60, mWidth / 4, mPaint2,
				mAllNode.get(1));

		// 节点2的框
		ancerstyRectThreeSrc = new Rect(0, 0, mRectangleTwo.getWidth(),
				mRectangleTwo.getHeight());
		// Node 2's box starts at 108% of mHeight, beneath the connector's lower end.
		ancerstyRectThreeDest = new Rect(
				ancerstyRectThreeSrc.left + mPreSpeedX + mSpeedX + mWidth * 6
						/ 20, ancerstyRectThreeSrc.top + mPreSpeedY + mSpeedY
						+ mHeight * 108 / 100, mPreSpeedX + mSpeedX + mWidth
						* 6 / 20 + mWidth / 4, mSpeedY + mPreSpeedY
						+ mHeight * 108 / 100 + mHeight * 17 / 100);
		canvas.drawBitmap(mRectangleTwo, ancerstyRectThreeSrc,
				ancerstyRectThreeDest, null);
		// 节点2的文字
		onDrawText(canvas,
				mWidth * 30 / 100 + mSpeedX + mPreSpeedX,
				mHeight * 115 / 100 + mSpeedY + mPreSpeedY, mWidth / 4,
				mPaint2, mAllNode.get(2));

		// 第三代连线（上）
		Rect ancerstyRectFiveSrc = new Rect(0, 0, mFiveThreeGen.getWidth(),
				mFiveThreeGen.getHeight());
		// The upper third-generation connector starts 25/90 of mHeight above the origin and is 57%
		// of mHeight tall; it feeds nodes 3 and 4.
		Rect ancerstyRectFiveDest = new Rect(
				ancerstyRectFiveSrc.left + mSpeedX + mPreSpeedX + mWidth * 55
						/ 100, ancerstyRectFiveSrc.top + mSpeedY + mPreSpeedY
						- mHeight * 25 / 90, mPreSpeedX + mSpeedX + mWidth
						* 55 / 100 + mWidth / 20, mPreSpeedY + mSpeedY
						- mHeight * 25 / 90 + mHeight * 57 / 100);
		canvas.drawBitmap(mFiveThreeGen, ancerstyRectFiveSrc,
				ancerstyRectFiveDest, null);
		// 节点3、4的文字
		onDrawText(canvas, mWidth * 60 / 100 + mSpeedX + mPreSpeedX, -mHeight
				* 25 / 90 + mSpeedY + mPreSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(3));
		// Node 4's baseline at 28% is close to where the upper connector ends, at about 29% (57% -
		// 28%).
		onDrawText(canvas, mWidth * 60 / 100 + mSpeedX + mPreSpeedX, mHeight
				* 28 / 100 + mSpeedY + mPreSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(4));

		// 第三代连线（下）
		ancerstyRectFiveSrc = new Rect(0, 0, mFiveThreeGen.getWidth(),
				mFiveThreeGen.getHeight());
		// The lower third-generation connector has the same size and starts at 89% of mHeight; it
		// serves nodes 5 and 6.
		ancerstyRectFiveDest = new Rect(
				ancerstyRectFiveSrc.left + mSpeedX + mPreSpeedX + mWidth * 55
						/ 100, ancerstyRectFiveSrc.top + mSpeedY + mPreSpeedY
						+ mHeight * 89 / 100, mPreSpeedX + mSpeedX + mWidth
						* 55 / 100 + mWidth / 20, mPreSpeedY + mSpeedY
						+ mHeight * 89 / 100 + mHeight * 57 / 100);
		canvas.drawBitmap(mFiveThreeGen, ancerstyRectFiveSrc,
				ancerstyRectFiveDest, null);
		// 节点5、6的文字
		onDrawText(canvas, mWidth * 60 / 100 + mSpeedX + mPreSpeedX, mHeight
				* 90 / 100 + mSpeedY + mPreSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(5));
		// Node 6's baseline at 142% is near the lower connector's end, at 89% + 57% = 146%.
		onDrawText(canvas, mWidth * 60 / 100 + mSpeedX + mPreSpeedX, mHeight
				* 142 / 100 + mSpeedY + mPreSpeedY, mWidth / 4, mPaint3,
				mAllNode.get(6));

		// 第四代连线一
		Rect ancerstyRectSixSrc = new Rect(0, 0, mFiveFourGen.getWidth(),
				mFiveFourGen.getHeight());
		// Every fourth-generation connector shares one x: 55% + 5% of mWidth plus the measured
		// sample width, which places it right of the third-generation text. Each one is 5% of
		// mWidth wide and 6/15 of mHeight tall.
		Rect ancerstyRectSixDest = new Rect(ancerstyRectSixSrc.left + mSpeedX
				+ mPreSpeedX + mWidth * 55 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSixSrc.top + mSpeedY + mPreSpeedY - mHeight * 45
						/ 90, mPreSpeedX + mSpeedX + mWidth * 55 / 100 + mWidth
						/ 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth / 20, mPreSpeedY
						+ mSpeedY - mHeight * 45 / 90 + mHeight * 6 / 15);
		canvas.drawBitmap(mFiveFourGen, ancerstyRectSixSrc, ancerstyRectSixDest,
				null);
		// 节点7、8的文字
		int dddd = mWidth * 55 / 100 + mWidth / 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3);
		// Node 7 sits at the top of the first fourth-generation connector, half of mHeight above
		// the origin. Node 8 sits at 15% above the origin, near its lower end at -10%.
		onDrawText(canvas, mWidth * 6 / 100 + dddd + mSpeedX + mPreSpeedX,
				mSpeedY + mPreSpeedY - mHeight * 45 / 90, mWidth / 4, mPaint3,
				mAllNode.get(7));
		onDrawText(canvas, mWidth * 6 / 100 + dddd + mSpeedX + mPreSpeedX,
				mSpeedY + mPreSpeedY - mHeight * 15 / 100, mWidth / 4, mPaint3,
				mAllNode.get(8));

		// 第四代连线二
		ancerstyRectSixSrc = new Rect(0, 0, mFiveFourGen.getWidth(),
				mFiveFourGen.getHeight());
		// The second connector starts 10% of mHeight below the origin and spans to 50%; its nodes
		// 9 and 10 draw at 15% and 47%.
		ancerstyRectSixDest = new Rect(ancerstyRectSixSrc.left + mSpeedX
				+ mPreSpeedX + mWidth * 55 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSixSrc.top + mPreSpeedY + mSpeedY + mHeight
						* 10 / 100, mPreSpeedX + mSpeedX + mWidth * 55 / 100
						+ mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth / 20, mPreSpeedY
						+ mSpeedY + mHeight * 10 / 100 + mHeight * 6 / 15);
		canvas.drawBitmap(mFiveFourGen, ancerstyRectSixSrc, ancerstyRectSixDest,
				null);
		// 节点9、10的文字
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX, mSpeedY + mPreSpeedY + mHeight * 15
						/ 100, mWidth / 4, mPaint3, mAllNode.get(9));
		// This recomputes dddd inline. The result is the same, because getFontTextWith gets
		// identical arguments within one frame, which keeps the text aligned with the connectors.
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX, mSpeedY + mPreSpeedY + mHeight * 47
						/ 100, mWidth / 4, mPaint3, mAllNode.get(10));

		// 第四代连线三
		ancerstyRectSixSrc = new Rect(0, 0, mFiveFourGen.getWidth(),
				mFiveFourGen.getHeight());
		// The third connector spans 68% to 108% of mHeight and serves nodes 11 and 12.
		ancerstyRectSixDest = new Rect(ancerstyRectSixSrc.left + mSpeedX
				+ mPreSpeedX + mWidth * 55 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSixSrc.top + mSpeedY + mPreSpeedY + mHeight
						* 68 / 100, mPreSpeedX + mSpeedX + mWidth * 55 / 100
						+ mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth / 20, mPreSpeedY
						+ mSpeedY + mHeight * 68 / 100 + mHeight * 6 / 15);
		canvas.drawBitmap(mFiveFourGen, ancerstyRectSixSrc, ancerstyRectSixDest,
				null);
		// 节点11、12的文字
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX,
				mSpeedY + mPreSpeedY + mHeight * 72 / 100, mWidth / 4, mPaint3,
				mAllNode.get(11));
		// Node 12 at 105% of mHeight sits near the third connector's lower end.
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX,
				mSpeedY + mPreSpeedY + mHeight * 105 / 100, mWidth / 4, mPaint3,
				mAllNode.get(12));

		// 第四代连线四
		ancerstyRectSixSrc = new Rect(0, 0, mFiveFourGen.getWidth(),
				mFiveFourGen.getHeight());
		// The fourth connector spans 125% to 165% and serves nodes 13 and 14, drawn at 130% and
		// 160%.
		ancerstyRectSixDest = new Rect(ancerstyRectSixSrc.left + mSpeedX
				+ mPreSpeedX + mWidth * 55 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSixSrc.top + mSpeedY + mPreSpeedY + mHeight
						* 125 / 100, mPreSpeedX + mSpeedX + mWidth * 55 / 100
						+ mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth / 20, mPreSpeedY
						+ mSpeedY + mHeight * 125 / 100 + mHeight * 6 / 15);
		canvas.drawBitmap(mFiveFourGen, ancerstyRectSixSrc, ancerstyRectSixDest,
				null);
		// 节点13、14的文字
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX,
				mSpeedY + mPreSpeedY + mHeight * 130 / 100, mWidth / 4, mPaint3,
				mAllNode.get(13));
		// Node 14 is the last fourth-generation node.
		onDrawText(canvas,
				mWidth * 6 / 100
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3)
						+ mWidth * 55 / 100 + mWidth / 20 + mSpeedX
						+ mPreSpeedX,
				mSpeedY + mPreSpeedY + mHeight * 160 / 100, mWidth / 4, mPaint3,
				mAllNode.get(14));

		// 第五代连线一
		Rect ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The fifth-generation connectors reuse the three-generation connector bitmap. They sit at
		// 84% + 5% of mWidth plus the measured sample width, and each is 5% of mWidth wide and 18%
		// of mHeight tall.
		Rect ancerstyRectSevenDest = new Rect(ancerstyRectSevenSrc.left + mSpeedX + mPreSpeedX + mWidth * 84 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mSpeedY + mPreSpeedY - mHeight * 52 / 90,
				mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3) + mWidth / 20,
				mPreSpeedY + mSpeedY - mHeight * 52 / 90	+ mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc, ancerstyRectSevenDest, null);

		// 节点15、16的文字
		int sevenGenX = mWidth * 84 / 100 + mWidth / 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3);
		// Nodes 15 and 16 sit at the ends of the first fifth-generation connector, which spans
		// about -58% to -40% of mHeight.
		onDrawText(canvas, mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX,
				mSpeedY + mPreSpeedY - mHeight * 52 / 90, mWidth / 4, mPaint3,
				mAllNode.get(15));
		onDrawText(canvas, mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX,
				mSpeedY + mPreSpeedY - mHeight * 42 / 100, mWidth / 4, mPaint3,
				mAllNode.get(16));

		// 第五代连线二
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The second connector spans -23% to -5% of mHeight and serves nodes 17 and 18.
		ancerstyRectSevenDest = new Rect(ancerstyRectSevenSrc.left + mSpeedX + mPreSpeedX + mWidth * 84 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mSpeedY + mPreSpeedY - mHeight * 23 / 100,
				mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3) + mWidth / 20,
				mPreSpeedY + mSpeedY - mHeight * 23 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc, ancerstyRectSevenDest,null);

		// 节点17、18的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						- mHeight * 22 / 100, mWidth / 4, mPaint3, mAllNode.get(17));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						- mHeight * 8 / 100, mWidth / 4, mPaint3, mAllNode.get(18));

		// 第五代连线三
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The third connector spans 7% to 25% of mHeight, with nodes 19 and 20 at 7% and 21%. Its
		// right edge is the same sum as the others, written in a different order.
		ancerstyRectSevenDest = new Rect(
		ancerstyRectSevenSrc.left + mSpeedX + mPreSpeedX + mWidth * 84 / 100 + mWidth / 20
				+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
		ancerstyRectSevenSrc.top + mSpeedY + mPreSpeedY + mHeight * 7 / 100,
		mSpeedX +  mWidth / 20 + mPreSpeedX + mWidth * 84 / 100 + mWidth / 20 + getFontTextWith(temp, tempNO, mWidth / 4, mPaint3), mPreSpeedY + mSpeedY + mHeight * 7 / 100	+ mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点19、20的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 7 / 100, mWidth / 4, mPaint3, mAllNode.get(19));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 21 / 100, mWidth / 4, mPaint3, mAllNode.get(20));

		// 第五代连线四
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The fourth connector spans 37% to 55% and serves nodes 21 and 22.
		ancerstyRectSevenDest = new Rect(
				ancerstyRectSevenSrc.left + mSpeedX + mPreSpeedX + mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mSpeedY + mPreSpeedY + mHeight * 37 / 100,
				mSpeedX +  mPreSpeedX + mWidth / 20
						+ mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				mPreSpeedY + mSpeedY + mHeight
						* 37 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点21、22的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 37 / 100, mWidth / 4, mPaint3, mAllNode.get(21));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 51 / 100, mWidth / 4, mPaint3, mAllNode.get(22));

		// 第五代连线五
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The fifth connector spans 65% to 83% for nodes 23 and 24. From the third connector on,
		// the second baseline of each pair sits 14% of mHeight below the first.
		ancerstyRectSevenDest = new Rect(
				ancerstyRectSevenSrc.left + mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mPreSpeedY + mSpeedY + mHeight * 65 / 100,
				mWidth / 20 + mSpeedX + mPreSpeedX
						+ mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				mPreSpeedY + mSpeedY + mHeight
						* 65 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点23、24的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 65 / 100, mWidth / 4, mPaint3, mAllNode.get(23));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 79 / 100, mWidth / 4, mPaint3, mAllNode.get(24));

		// 第五代连线六
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The sixth connector spans 94% to 112% and serves nodes 25 and 26.
		ancerstyRectSevenDest = new Rect(
				ancerstyRectSevenSrc.left + mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mPreSpeedY + mSpeedY + mHeight * 94 / 100,
				mWidth / 20 + mSpeedX + mPreSpeedX
						+ mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				mPreSpeedY + mSpeedY + mHeight
						* 94 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点25、26的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 94 / 100, mWidth / 4, mPaint3, mAllNode.get(25));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 108 / 100, mWidth / 4, mPaint3, mAllNode.get(26));

		// 第五代连线七
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The seventh connector spans 122% to 140% and serves nodes 27 and 28.
		ancerstyRectSevenDest = new Rect(
				ancerstyRectSevenSrc.left + mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mPreSpeedY + mSpeedY + mHeight * 122 / 100,
				mWidth / 20 + mSpeedX + mPreSpeedX
						+ mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				mPreSpeedY + mSpeedY + mHeight
						* 122 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点27、28的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 122 / 100, mWidth / 4, mPaint3, mAllNode.get(27));
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 136 / 100, mWidth / 4, mPaint3, mAllNode.get(28));

		// 第五代连线八
		ancerstyRectSevenSrc = new Rect(0, 0, mThreeGen.getWidth(),
				mThreeGen.getHeight());
		// The eighth connector spans 155% to 173% and serves nodes 29 and 30.
		ancerstyRectSevenDest = new Rect(
				ancerstyRectSevenSrc.left + mPreSpeedX + mSpeedX + mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				ancerstyRectSevenSrc.top + mPreSpeedY + mSpeedY + mHeight * 155 / 100,
				mWidth / 20 + mPreSpeedX + mSpeedX
						+ mWidth * 84 / 100 + mWidth / 20
						+ getFontTextWith(temp, tempNO, mWidth / 4, mPaint3),
				mPreSpeedY + mSpeedY + mHeight
						* 155 / 100 + mHeight * 18 / 100);
		canvas.drawBitmap(mThreeGen, ancerstyRectSevenSrc,
				ancerstyRectSevenDest, null);
		// 节点29、30的文字
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 155 / 100, mWidth / 4, mPaint3, mAllNode.get(29));
		// Index 30 is the highest one read, which is why this mode needs 31 entries.
		onDrawText(canvas,
				mWidth * 6 / 100 + sevenGenX + mSpeedX + mPreSpeedX, mSpeedY + mPreSpeedY
						+ mHeight * 169 / 100, mWidth / 4, mPaint3, mAllNode.get(30));

	}
}
