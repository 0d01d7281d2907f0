package com.draririx.k9.k9video.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.AdvertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** The video centre from the home grid: categories, the paged list, sub-category tabs, search. */
@RunWith(RobolectricTestRunner.class)
public class VideoCentreTest {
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
    public void centreListsCategoriesAndVideosAndOpensSubCategoryTabs() throws Exception {
        Activity main = App.follow(App.open(AdvertActivity.class, null));
        App.waitFor(main, "视频中心");
        App.tap(main, "视频中心");
        Activity centre = App.follow(main);
        String shown = App.waitFor(centre, "训练教学");
        assertTrue(shown, shown.contains("小视频"));
        assertTrue(shown, shown.contains("敏捷赛精彩瞬间"));

        App.tap(centre, "训练教学");
        Activity tabs = App.follow(centre);
        shown = App.waitFor(tabs, "坐下与等待口令");
        System.out.println("TABS\n" + shown);
        App.tap(tabs, "坐下与等待口令");
        Activity detail = App.follow(tabs);
        shown = App.waitFor(detail, "坐下与等待口令的分步练习。");
        System.out.println("DETAIL\n" + shown);
    }
}
