/*
 * Draws its text itself, one character at a time. It wraps at a newline or when less than one
 * full-width character's width is left, and can end the last allowed line with an ellipsis. The
 * constructor reads styled attributes into fields and a Paint. onMeasure fixes the usable width,
 * and onDraw lays out, paints and then sets the view's height once per invalidate. setText and
 * setMarginLeft call invalidate so that the next draw recomputes the height.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.draririx.k9app.R;

public class SelfTextView extends TextView {
	private float textSize;
	/**
	 * 前后缩进长度
	 */
	private float paddingLeft,paddingRight;
    /** textView的宽度 **/
	private float textShowWidth;
	/**
	 * Values of zero or below become Integer.MAX_VALUE, both in the constructor and in
	 * setMaxLines, so maxLines-1 in onDraw never goes negative.
	 */
	private int maxLines=Integer.MAX_VALUE;
    /**开始缩略**/
	private boolean ellipsize=false;
    /**缩略字符的长度**/
	private float ellipsizeLength=0f;
	private String ellipsizeString="...";
	private DisplayMetrics mDm;
	/**是否需要重新计算高度**/
	private boolean needHieght=true;
	private int textColor;
	private String text;
	/**行间距**/
	private float lineSpace;
	private int lineCount=0;


	public SelfTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelfTextView);

		mDm = context.getResources().getDisplayMetrics();
		
		// Attributes are read by index from R.styleable.SelfTextView. A missing text falls back to
		// the empty string so that onDraw can call toCharArray.
		text=a.getString(7);
		if(text==null){
			text="";
		}
		textSize = a.getDimension(6, 10);
		textColor=a.getColor(5, Color.WHITE);
		maxLines=a.getInt(2, Integer.MAX_VALUE);
		ellipsize="3".equals(a.getString(0));
		paddingLeft=a.getDimension(3, dp2px(0));
		paddingRight=a.getDimension(4, dp2px(0));
        lineSpace=a.getDimension(1,dp2px(3));
        if(maxLines<=0){
        	maxLines=Integer.MAX_VALUE;
        }
		paint1.setTextSize(textSize);
		paint1.setColor(textColor);
		paint1.setAntiAlias(true);
		// The ellipsis width is measured here, using the default string and the constructor's text
		// size.
		ellipsizeLength=paint1.measureText(ellipsizeString);
	}

	/**
	 * Although declared after the constructor, this field initializer runs before the constructor
	 * body, so the constructor can already configure paint1.
	 */
	private Paint paint1 = new Paint();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputed on every measure pass; setMarginLeft changes are kept in paddingRight.
		textShowWidth = getMeasuredWidth()-paddingLeft-paddingRight;

	}

	private int dp2px(float dp){
		return (int)(dp*mDm.density+0.5f);
	}
	private float sp2px(float sp){
		return sp*mDm.scaledDensity;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		char[] charT = text.toCharArray(); // 把字符串转化为字符数组
		// Each line's baseline sits at (line+1)*textSize + line*lineSpace. For example, textSize
		// 30 and lineSpace 6 give 30 for the first line and 66 for the second.
		float xS=0; // 每行第一个字的x坐标
		// A line wraps once the remaining width is smaller than this full-width character,
		// whatever the next character's real width is.
		float xLength=paint1.measureText("字");
		int currentLine=0; // 当前是第几行
		// 每次画个文本
		for (int i = 0; i < charT.length; i++) {
			// 测量当前字符宽度
			float currentWidth = paint1.measureText(charT, i, 1);
			
			// 如果文本要开始省略了
			if(ellipsize && currentLine==maxLines-1 && textShowWidth-xS-ellipsizeLength<16){
				// On the last allowed line, the ellipsis replaces the rest of the text once less
				// than 16 px would remain after it. For example, with width 300, ellipsis 20 and
				// xS 270, the test gives 300-270-20 = 10, so "..." is drawn at 270+paddingLeft.
				canvas.drawText(ellipsizeString, 0 + xS + paddingLeft, (currentLine + 1) * textSize + lineSpace * currentLine , paint1);	
				break;
			}
			// 如果要换行（剩余宽度不足一个汉字，或者遇到换行符）
			if (textShowWidth-xS<xLength || charT[i]=='\n') {
				currentLine++;
				xS = 0;
				// 如果换行后超出最大行数，则直接跳出
				if (currentLine>maxLines-1) {
					currentLine--;
					break;
				}
			}
			// 画图
			canvas.drawText(charT, i, 1, 0 + xS + paddingLeft, (currentLine + 1) * (textSize ) + lineSpace
					* currentLine, paint1);
			// 测量下一个文本宽度
			xS += currentWidth;
		}
		// The height is set only on the first draw after invalidate. For example, 3 lines with
		// textSize 30 and lineSpace 6 give 3*36 = 108 px. The flag is cleared after setHeight, so
		// an invalidate raised while setting the height does not leave it set.
		if(needHieght){
			setHeight((currentLine+1)*(int)(textSize+lineSpace));
			needHieght=false;
		}
		// The number of drawn lines.
		lineCount=currentLine+1;
	}

	/**
	 * Every invalidate call marks the height for recomputation in the next onDraw.
	 */
	public void invalidate() {
		needHieght=true;
		super.invalidate();
	};
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// A String copy of the text is kept here; onDraw paints it and getText returns it instead
		// of the TextView's own text.
		this.text=String.valueOf(text);
		invalidate();
	}

	/**
	 * Moves width between the drawable area and paddingRight. isMiner true narrows the text by
	 * width, and false widens it again. onMeasure's recomputation keeps the shifted paddingRight.
	 */
	public void setMarginLeft(int width,boolean isMiner){
		if(isMiner){
			textShowWidth -= width;
			paddingRight += width;
		}else{
			textShowWidth += width;
			paddingRight -= width;
		}
		invalidate();
	}

	public final void setEllipsizeString(String str){
		ellipsizeString=str;
	}

	public final void setEllipsizeEnd(boolean bEllipsize){
		ellipsize=bEllipsize;
	}

	public void setMaxLines(int maxLines){
		this.maxLines=maxLines;
		if(this.maxLines<=0){
			this.maxLines=Integer.MAX_VALUE;
		}
		super.setMaxLines(maxLines);
	}
	
	@Override
	public CharSequence getText() {
		return text;
	}
	
	public void setLineSpacingExtra(float lineSpace){
		this.lineSpace=lineSpace;
	}
	
	@Override
	public int getLineCount(){
		return lineCount;
	}
	
	@Override
	public int getLineHeight(){
		// This matches the per-line step used by onDraw and by the height it sets.
		return (int)(textSize+lineSpace);
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
	
	public void setSingleLine(){
		setSingleLine(true);
	}
	
	public void setSingleLine(boolean singleLine){
		if(singleLine){
			setMaxLines(1);
		}else{
			setMaxLines(Integer.MAX_VALUE);
		}
	}
	
	public void setTextColor(int color){
		this.textColor=color;
		paint1.setColor(textColor);
		super.setTextColor(color);
	}
}
