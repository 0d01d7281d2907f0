/*
 * A ListView that measures itself tall enough to show every row at once instead of scrolling
 * inside its own bounds, for placing inside another scrolling container. onMeasure keeps the given
 * width but replaces the height limit, so the list reports its full content height.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 禁止ListView滚动
 *
 * */
public class SelfListView extends ListView {

	
    public SelfListView(Context context)
    {
        super(context);
    }
 
    public SelfListView(Context context, AttributeSet attrs)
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
