/*
 * A GridView that measures itself tall enough to show every item at once instead of scrolling
 * inside its own bounds, for placing inside another scrolling container. onMeasure keeps the given
 * width but replaces the height limit, so the grid reports its full content height.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 禁止GridView滚动
 *
 * */
public class SelfGridView extends GridView {

	
    public SelfGridView(Context context)
    {
        super(context);
    }
 
    public SelfGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
 
    
    
    private View mHeadView=null;;
    private View mFootView=null;
    private boolean bBlocking=false;
    private int iFlingDownHeight=20;
    private int iFlingUpHeight=200;
    
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size inside the 30 bits MeasureSpec leaves for it. A plain
        // Integer.MAX_VALUE would spill into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST); 
        
        super.onMeasure(widthMeasureSpec, expandSpec);  
	}

}
