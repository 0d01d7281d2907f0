/*
 * Robolectric tests for the video centre, entered from the home screen that AdvertActivity leads
 * to. They cover the categories and paged video list, sub-category tabs, collecting and liking a
 * video, search history and author pages. setUp does not log in; tests that need a member call
 * App.login partway through, which is how the collect button's login redirect is reached. Screens
 * are reached with App.tap on a visible text and App.follow for the activity that tap started.
 * Each step therefore waits through App.waitFor for the previous screen's text.
 */
package com.draririx.k9.k9video.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonParser;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.video.R;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.LoginActivity;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.AdvertActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.appframe.cachedata.SharedCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        App.stop(server);
    }

    @Test
    public void centreListsCategoriesAndVideosAndOpensSubCategoryTabs() throws Exception {
        // AdvertActivity moves on to the home screen by itself; follow returns the activity it
        // started.
        Activity main = App.follow(App.open(AdvertActivity.class, null));
        App.waitFor(main, "视频中心");
        App.tap(main, "视频中心");
        Activity centre = App.follow(main);
        String shown = App.waitFor(centre, "训练教学");
        assertTrue(shown, shown.contains("小视频"));
        assertTrue(shown, shown.contains("敏捷赛精彩瞬间"));

        // the list comes in pages of 10: a pull at the end brings the rest
        for (int i = 0; i < 3; i++) {
            // Three extra videos go into the server table after the first page was loaded, so only
            // a further page request can show them.
            server.state().insert("videos", JsonParser.parseString("{\"memberId\":2,\"dateline\":\"2020\"}").getAsJsonObject());
        }
        ListView list = centre.findViewById(R.id.video_center_listview);
        // Subtracting the header views leaves the number of video rows.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list.setSelection(list.getCount() - 1);              // scrolled to the end
        Loopers.pumpFor(300);
        // setSelection alone is followed by an explicit scroll-changed dispatch, made through
        // reflection because the method is not public, so listeners that load the next page on
        // scroll see the end.
        java.lang.reflect.Method scrolled = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(list.getViewTreeObserver());
        // 13 rows is the first page of 10 plus the 3 inserted videos.
        Loopers.pumpUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 13, 8000);
        assertEquals(13, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Returns to the top before tapping the category text.
        list.setSelection(0);
        Loopers.pumpFor(300);

        App.tap(centre, "训练教学");
        Activity tabs = App.follow(centre);
        App.waitFor(tabs, "坐下与等待口令");
        App.tap(tabs, "坐下与等待口令");
        Activity detail = App.follow(tabs);
        shown = App.waitFor(detail, "坐下与等待口令的分步练习。");
        assertTrue(shown, shown.contains("训犬师老王"));
    }

    @Test
    public void detailCollectsUncollectsPraisesAndOpensTheAuthorPage() throws Exception {
        Activity centre = centre();
        App.tap(centre, "敏捷赛精彩瞬间");
        Activity detail = App.follow(centre);
        App.waitFor(detail, "牧羊犬之家");
        // The collect tap opens the login screen instead.
        App.tap(detail, "收藏");                        // not logged in: the login screen instead
        assertTrue(App.follow(detail) instanceof LoginActivity);
        // No collect mark is recorded for video 8.
        assertTrue(server.state().marked("collect:video", 8).isEmpty());

        // login returns the member id that the mark checks below use.
        long me = App.login(server, "k9tester");
        App.tap(detail, "收藏");
        // The button text changes to 已收藏 after a collect and back after the second tap, matching
        // the mark being added and removed.
        App.waitFor(detail, "已收藏");
        assertTrue(server.state().has("collect:video", 8, me));
        App.tap(detail, "已收藏");
        App.waitFor(detail, "收藏");
        assertFalse(server.state().has("collect:video", 8, me));
        App.tap(detail, "点赞");
        // The like count shown becomes 1.
        App.waitFor(detail, "1");
        assertTrue(server.state().has("like:video", 8, me));

        App.tap(detail, "TA的视频 >");
        Activity author = App.follow(detail);
        String shown = App.waitFor(author, "共5个视频");
        assertTrue(shown, shown.contains("作者介绍: 专注边牧与德牧") && shown.contains("敏捷赛精彩瞬间"));
    }

    @Test
    public void searchShowsMatchesAndKeepsTheKeywordInTheHistory() throws Exception {
        Activity centre = centre();
        App.click(centre.findViewById(R.id.title_right_iv));
        Activity search = App.follow(centre);
        Activity result = App.search(search, "第一课");
        String shown = App.waitFor(result, "基础服从训练第一课");
        assertFalse(shown, shown.contains("跨栏入门"));
        App.tap(result, "基础服从训练第一课");
        App.waitFor(App.follow(result), "基础服从训练第一课，详细讲解。");

        search.finish();
        // A fresh search activity still lists the keyword, so the history outlives the activity
        // that recorded it.
        Activity again = App.open(SearchVideoActivity.class, null);
        assertTrue(App.texts(again), App.texts(again).contains("第一课"));
    }

    @Test
    public void authorPagesFromTheHomeAuthorsAndTheMineTab() throws Exception {
        App.login(server, "trainer_wang");
        // a columnist, as the mine tab's member reply caches it
        SharedCache.getInstance(RuntimeEnvironment.getApplication()).cacheString("user_author", "1");
        FunctionActivity main = (FunctionActivity) App.follow(App.open(AdvertActivity.class, null));
        App.waitFor(main, "视频中心");
        // The author block may not be bound until the home list scrolls, so scrollTo searches for
        // it first.
        App.click(scrollTo(main.getWindow().getDecorView(), com.draririx.k9app.R.id.special_author_layout));
        Activity author = App.follow(main);
        String shown = App.waitFor(author, "共5个视频");
        assertTrue(shown, shown.contains("牧羊犬之家"));

        App.click(main.rb_mine);
        App.tap(main, "我的自媒体");
        Activity my = App.follow(main);
        // The self-media page shows trainer_wang's own play total and videos.
        shown = App.waitFor(my, "共1912次播放");
        assertTrue(shown, shown.contains("我的视频") && shown.contains("训犬师老王") && shown.contains("幼犬社会化训练"));
    }

    /** Scrolls the home's lists until a view with the id is bound; that view. */
    private static View scrollTo(View root, int id) throws Exception {
        // Depth-first: a RecyclerView is first scrolled to each position in turn, pumping 300 ms
        // each time, until the id is bound. Then every child is searched recursively. null comes
        // back if the id is never found.
        View found = root.findViewById(id);
        for (int i = 0; found == null && root instanceof RecyclerView && i < ((RecyclerView) root).getAdapter().getItemCount(); i++) {
            ((RecyclerView) root).scrollToPosition(i);
            Loopers.pumpFor(300);
            found = root.findViewById(id);
        }
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = scrollTo(((ViewGroup) root).getChildAt(i), id);
        }
        return found;
    }

    /**
     * The same path the first test takes, ending when a video title has loaded.
     */
    private Activity centre() throws Exception {
        Activity main = App.follow(App.open(AdvertActivity.class, null));
        App.waitFor(main, "视频中心");
        App.tap(main, "视频中心");
        Activity centre = App.follow(main);
        App.waitFor(centre, "敏捷赛精彩瞬间");
        return centre;
    }
}
