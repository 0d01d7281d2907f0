package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.HomeTest;
import com.study.library.widget.TabMoveLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** Information and encyclopedia: category tabs, the text banner, paged lists, tabs reordered and kept. */
@RunWith(RobolectricTestRunner.class)
public class InfoEncyclTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void informationShowsTabsBannerAndPagedListsAndKeepsTheTabOrder() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        GridView grid = main.findViewById(R.id.function_gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);              // 宠业资讯
        Loopers.pumpFor(500);
        InfoEncyclActivity info = (InfoEncyclActivity) App.follow(main);
        String shown = App.waitFor(info, "养犬政策");                  // info categories 1052
        assertTrue(shown, shown.contains("犬业标准化委员会成立"));       // banner and hot list 1050/1053
        ListView hot = list(info, "00");
        assertEquals(10, hot.getCount());
        HomeTest.pullUp(hot);                                          // load more
        assertEquals(12, hot.getCount());

        App.click(info.findViewById(R.id.info_addtype_layout));       // "+": all tabs
        TabMoveLayout tags = info.findViewById(R.id.tab_move_layout);
        View last = tags.getChildAt(2), first = tags.getChildAt(0);   // 养犬政策 before 行业新闻
        HomeTest.drag(tags, last.getLeft() + 5, last.getTop() + 5, first.getLeft() + 5, first.getTop() + 5);
        App.click(info.findViewById(R.id.title_text_right));          // 完成
        assertEquals("养犬政策", info.mInfoTab.get(1).mText);

        Activity again = App.open(InfoEncyclActivity.class, info.getIntent());
        String tabs = App.waitFor(again, "养犬政策");
        assertTrue(tabs, tabs.indexOf("养犬政策") < tabs.indexOf("行业新闻"));
        assertEquals(4, list(again, "7").getCount());                   // its page: category 7 by 1054
        assertTrue(((InfoEncyclActivity) again).mEncTab.size() == 1);  // the encyclopedia tabs untouched
    }

    /** The list of the page of category type. */
    private static ListView list(Activity a, String type) {
        for (androidx.fragment.app.Fragment f : ((InfoEncyclActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("TYPE"))) return f.getView().findViewById(R.id.frag_listview);
        }
        throw new AssertionError("no page " + type);
    }
}
