/*
 * Drives the main screen's home list under Robolectric against a server whose state the test reads
 * back. One test logs in, waits for the home RecyclerView to fill, and scrolls through it
 * collecting every TextView's text to find each module. It then pages the hot posts with a drag on
 * the list's refresh layout and refreshes back to page one. It swaps the video batch and likes the
 * last post, checking the shown count against the server's like records. The other test opens a
 * category tab's article; scrollThrough, texts, pullUp and drag are static so other tests can call
 * them.
 */
package com.draririx.k9app.ui.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import k9server.StandInServer;

/** The home tab: its modules fill from the server, the hot posts page and take likes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set per test; likes() reads this server's posts table and its like:post relation.
     */
    private StandInServer server;

    /**
     * Runs before each test, so each test gets its own server from App.server(), which tearDown
     * passes to App.stop.
     */
    @Before
    public void setUp() throws Exception {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void homeShowsEveryModuleLoadsMoreHotPostsAndTakesLikes() throws Exception {
        // me is the member id that likes() later matches in the server's like records.
        long me = App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        RecyclerView list = main.findViewById(R.id.first_page);
        // Waits up to ten seconds for more than twenty items so the modules that load after the
        // first layout are present; each assertion below prints the whole collected text on
        // failure, showing which module is missing.
        Loopers.pumpUntil(() -> list.getAdapter().getItemCount() > 20, 10000);
        String all = scrollThrough(list);
        assertTrue(all, all.contains("视频中心")); // function grid
        assertTrue(all, all.contains("敏捷赛精彩瞬间")); // video grid 1092
        assertTrue(all, all.contains("夏季防暑要点")); // encyclopedia strip 1050
        assertTrue(all, all.contains("犬业标准化委员会成立")); // latest information 1053
        assertTrue(all, all.contains("我家狗狗学会了坐下")); // hot posts 1051, by views

        // The list's parent is the refresh layout; pullUp drags this same parent.
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent();
        layout.setEnableAutoLoadMore(false); // reading the list through to its end loads no more
        // With auto load off, only this explicit drag can bring the second page, so the next
        // assertion proves the drag itself loaded more.
        pullUp(list); // load more
        assertTrue(scrollThrough(list).contains("狗狗打疫苗的时间表")); // ... on the second page
        layout.autoRefresh();
        // Pumps 2.5 seconds so the refresh answer replaces the list; the second-page post must
        // then be gone.
        Loopers.pumpFor(2500); // pull to refresh: page 1 again
        assertFalse(scrollThrough(list).contains("狗狗打疫苗的时间表"));

        // Scrolling to position 1 and pumping lays out the video grid and author list, so
        // findViewById can reach them.
        list.scrollToPosition(1);
        Loopers.pumpFor(100);
        View videos = main.findViewById(R.id.video_gridview);
        assertEquals(2, ((android.widget.ListView) main.findViewById(R.id.special_listview)).getCount()); // authors 5041
        // Both builders collect the grid's texts, before and after the change click; after must be
        // non-empty and differ, so an empty grid or an unchanged batch fails.
        StringBuilder shown = new StringBuilder(), after = new StringBuilder();
        texts(videos, shown);
        App.click(main.findViewById(R.id.video_change_layout)); // 换一批: the other four videos
        texts(videos, after);
        assertTrue(after.length() > 0 && !after.toString().equals(shown.toString()));

        int last = list.getAdapter().getItemCount() - 1; // a hot post
        list.scrollToPosition(last);
        Loopers.pumpFor(100);
        // findViewByPosition only returns rows that are laid out, which is why the list is
        // scrolled to the last item and pumped first.
        TextView like = list.getLayoutManager().findViewByPosition(last).findViewById(R.id.tv_likeCount);
        String before = like.getText().toString();
        // The like must raise the label by one, e.g. "7" to "8", and the server's count of this
        // member's liked posts by exactly one.
        int liked = likes(me);
        App.click(like); // like 4013
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), like.getText().toString());
        assertEquals(liked + 1, likes(me));
    }

    @Test
    public void aCategoryTabShowsItsArticlesWhichOpenTheirPages() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.waitFor(main, "喂养知识");
        RecyclerView tabs = main.findViewById(R.id.tab_bar_recycler);
        App.click(tabs.getChildAt(2)); // 喂养知识, category 2
        android.widget.ListView rows = null;
        // Category lists are child fragments of the fragment tagged tab_home; the loop keeps the
        // one whose TYPE argument is "2". If none matches, rows stays null and getCount throws.
        androidx.fragment.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_home");
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if ("2".equals(f.getArguments().getString("TYPE"))) { // its FirstSubEncFrag
                rows = f.getView().findViewById(R.id.frag_listview);
            }
        }
        assertEquals(2, rows.getCount()); // 1054 categoryId=2
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        android.app.Activity page = App.follow(main);
        assertEquals("百科详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // The detail's WebView is read through Robolectric's shadow; its last loaded URL must end
        // with the article path.
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wb_news))
                .getLastLoadedUrl().endsWith("/mobile/InfoDetail/18"));
    }

    /**
     * Each post in the posts table adds one when the like:post relation links its id to me, so the
     * result lies between zero and the table size.
     */
    private int likes(long me) {
        int n = 0;
        for (JsonObject p : server.state().table("posts")) {
            n += server.state().has("like:post", p.get("id").getAsLong(), me) ? 1 : 0;
        }
        return n;
    }

    /** Every text the list shows while it is scrolled from top to bottom. */
    public static String scrollThrough(RecyclerView list) throws InterruptedException {
        // The item count is re-read each pass, so rows added while scrolling are visited too; rows
        // on screen for several passes are appended again, which the contains checks tolerate.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Loopers.pumpFor(50);
            texts(list, sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Depth-first: a TextView adds its text and a newline, a ViewGroup recurses into children
        // in order; visibility is not checked, so hidden texts are included.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Scrolls the list to its end and drags it up, as a user asks for more. */
    public static void pullUp(View list) throws InterruptedException {
        // Scrolls to the end with the widget's own means: last adapter position, last ListView
        // row, otherwise a y offset of 1 << 20, i.e. 1,048,576 pixels.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        } else if (list instanceof android.widget.ListView) {
            ((android.widget.ListView) list).setSelection(((android.widget.ListView) list).getCount() - 1);
        } else {
            list.scrollTo(0, 1 << 20);
        }
        Loopers.pumpFor(200);
        View layout = (View) list.getParent();
        // The drag is sent to the parent, not the list, along the centre line from 80% of its
        // height upward by 400 px; for a 1000-px layout, y runs from 800 to 400.
        drag(layout, layout.getWidth() / 2f, layout.getHeight() * 0.8f, layout.getWidth() / 2f, layout.getHeight() * 0.8f - 400);
        // 2.5 seconds lets the load-more request answer and the new rows bind.
        Loopers.pumpFor(2500);
    }

    /** A finger put down at (x0, y0), moved in ten steps to (x1, y1) and lifted. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share downTime t; the moves are stamped t+10 to t+100 and the lift t+120.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits at fraction i/10 of the path; from y 800 to 400, move 3 is at 680 and
            // move 10 lands exactly on (x1, y1).
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
