/*
 * One Robolectric test that measures and lays out a FlowLayout of three 100 px wide children. It
 * checks where the row wraps and the height that results.
 */
package com.draririx.searchview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows that FlowLayout (the search history's TagLayout) makes of its children. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void aWrappedChildStartsTheNextRowAtTheLeftPaddingBelowTheFirstRow() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        // Left padding 10 and right padding 50 of a 300 px width leave 250 px for each row.
        flow.setPadding(10, 0, 50, 0);
        View[] children = new View[3];
        for (int i = 0; i < 3; i++) {
            children[i] = new View(RuntimeEnvironment.getApplication());
            flow.addView(children[i], new ViewGroup.MarginLayoutParams(100, i < 2 ? 20 : 40));
        }
        // 250 px of row: two children fit, the third, taller one wraps
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // The first child takes 10 to 110, so the second starts at 110.
        assertEquals(110, children[1].getLeft());
        assertEquals(10, children[2].getLeft());
        // The third child would need 210 to 310, past the row's end at 260, so it wraps to x 10
        // and starts at y 20, the height of the first row.
        assertEquals(20, children[2].getTop());
        // Total height is 20 for the first row plus 40 for the wrapped, taller child: 60.
        assertEquals(60, flow.getMeasuredHeight());
    }
}
