/*
 * Exercises the community tab. setUp logs in, opens the main screen, switches to community and
 * keeps the feed fragment's root view for the Screens lookups. One test compares a board's four
 * tabs by the post ids their adapters hold, and one walks groups and boards on the plate screen.
 * The third writes a post: it picks a board through a picker that returns a result, previews the
 * post, publishes it and checks the new post row and the reloaded feed. ids() waits for a tab's
 * RecyclerView to fill and reads each item's key id.
 */
package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.text;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.PostingMainAdapter;
import com.draririx.k9community.ui.fragment.AllPostFragment;
import com.draririx.k9community.ui.fragment.CommunityFragment;
import com.draririx.k9community.ui.fragment.EssenceFragment;
import com.draririx.k9community.ui.fragment.HotFragment;
import com.draririx.k9community.ui.fragment.NewFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k9server.StandInServer;

/** Boards: groups and boards with the banner, a board's new / hot / essence / all tabs, writing a post. */
@RunWith(RobolectricTestRunner.class)
public class CommunityBoardsTest {
    private StandInServer server;
    /**
     * main and feed are set in setUp and shared by each test's first click.
     */
    private FunctionActivity main;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = App.server();
        App.login(server, "k9tester");
        main = App.open(FunctionActivity.class, null);
        App.click(main.rb_community);
        feed = fragment(main, CommunityFragment.class).getView();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void boardTabsListItsPostsNewestHottestAndEssenceOnly() throws Exception {
        // rowOf scrolls any shown list until a row holds the text and returns that row, which is
        // clicked.
        App.click(rowOf(feed, "健康问答"));  // a board of the strip
        TopicMainActivity board = (TopicMainActivity) App.follow(main);
        assertEquals(Arrays.asList(11, 8, 5, 2), ids(board, NewFragment.class));  // newest first
        List<Integer> hot = Arrays.asList(2, 5, 8, 11);  // most viewed first
        // New and hot hold the same four posts in opposite orders, so a tab that ignored its sort
        // fails one of the two checks.
        assertEquals(hot, ids(board, HotFragment.class));
        // The essence and all tabs are reached by clicking their headers; the all tab is expected
        // in hot order.
        App.click(board.findViewById(R.id.ll_essence));
        assertEquals(Arrays.asList(5, 2), ids(board, EssenceFragment.class));
        App.click(board.findViewById(R.id.ll_all));
        assertEquals(hot, ids(board, AllPostFragment.class));
    }

    @Test
    public void groupsScreenShowsTheBannerAndEachGroupsBoards() throws Exception {
        App.click(feed.findViewById(R.id.ll_classify));
        TopicPlateActivity plate = (TopicPlateActivity) App.follow(main);
        View root = plate.getWindow().getDecorView();
        // waitText throws when the text is not shown within ten seconds.
        waitText(root, "新手求助");  // boards of the first group
        waitText(root, "犬粮用品");
        // The banner's first child is taken as its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) plate.findViewById(R.id.bv_advert)).getChildAt(0);
        assertTrue(banner.getAdapter().getCount() > 1);  // the two location-4 banners, not the placeholder

        App.click(rowOf(root, "健康医疗"));
        waitText(root, "宠物医疗");
        // text() skips views that are not VISIBLE, so null here means the first group's boards are
        // no longer shown.
        assertTrue(text(root, "新手求助") == null);

        App.click(rowOf(root, "宠物医疗"));
        TopicMainActivity board = (TopicMainActivity) App.follow(plate);
        assertEquals("宠物医疗", ((TextView) board.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void writeAPostPickItsBoardPreviewAndPublishIt() throws Exception {
        App.click(rowOf(feed, "训犬交流"));
        TopicMainActivity board = (TopicMainActivity) App.follow(main);
        App.click(board.findViewById(R.id.iv_posting));
        PostingActivity posting = (PostingActivity) App.follow(board);

        EditText title = posting.findViewById(R.id.publish_ed_desc);
        // Three characters, under the five the toast asks for, so publishing is refused; the
        // replacement title has eight.
        title.setText("柯基会");
        ((EditText) posting.findViewById(R.id.re_main_editor)).setText("今天教会了握手");
        App.click(posting.findViewById(R.id.textViewRight));
        assertEquals("标题不能小于5个字", ShadowToast.getTextOfLatestToast());
        title.setText("我家柯基会握手了");

        App.click(posting.findViewById(R.id.tv_choose_a_topic));
        // The result request is only peeked; its intent is used later to hand the picker's result
        // back to the posting screen.
        ShadowActivity.IntentForResult pick = shadowOf(posting).peekNextStartedActivityForResult();
        PostTopicPlateActivity picker = (PostTopicPlateActivity) App.follow(posting);  // 4006
        View child = waitText(picker.getWindow().getDecorView(), "新手求助");
        while (!(child.getParent() instanceof AdapterView)) child = (View) child.getParent();
        AdapterView<?> grid = (AdapterView<?>) child.getParent();
        grid.performItemClick(child, grid.getPositionForView(child), 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the posting screen, matched by the
        // request intent peeked earlier.
        shadowOf(posting).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("新手求助", ((TextView) posting.findViewById(R.id.tv_choose_a_topic)).getText().toString());

        App.click(posting.findViewById(R.id.tv_main_preview));
        PreviewActivity preview = (PreviewActivity) App.follow(posting);
        assertEquals("我家柯基会握手了", ((TextView) preview.findViewById(R.id.publish_ed_desc)).getText().toString());
        App.click(preview.findViewById(R.id.textViewRight));  // 4008
        // Publishing from the preview closes both the preview and the posting screen.
        assertTrue(preview.isFinishing() && posting.isFinishing());
        // The new post is read by id 14 from the posts table; its board and content must carry the
        // choice and the editor text.
        JsonObject made = server.state().find("posts", 14);
        assertEquals(6, made.get("boardId").getAsInt());
        assertTrue(made.get("content").getAsString().contains("今天教会了握手"));
        // rowOf fails unless the reloaded feed shows the new title.
        rowOf(feed, "我家柯基会握手了");  // the feed reloads
    }

    /** The posts of a tab of the board, top down. */
    private static List<Integer> ids(TopicMainActivity board, Class<? extends Fragment> tab) throws Exception {
        // Finds the tab's fragment even when nested, waits up to ten seconds for a row, then
        // collects getKeyId for each item in display order.
        RecyclerView list = fragment(board, tab).getView().findViewById(R.id.recycler_community);
        Loopers.pumpUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        PostingMainAdapter rows = (PostingMainAdapter) list.getAdapter();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            out.add(rows.getItem(i).getKeyId());
        }
        return out;
    }
}
