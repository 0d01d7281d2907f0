package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.text;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k9server.StandInServer;

/** Boards: the groups and boards screen with its banner, and a board's new / hot / essence / all tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityBoardsTest {
    private StandInServer server;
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
        server.stop();
    }

    @Test
    public void boardTabsListItsPostsNewestHottestAndEssenceOnly() throws Exception {
        App.click(rowOf(feed, "健康问答"));                        // a board of the strip
        TopicMainActivity board = (TopicMainActivity) App.follow(main);
        assertEquals(Arrays.asList("老年犬的护理经验", "德牧的护卫训练", "分享训练随行的方法", "第一次带狗狗去游泳"),
                titles(board, NewFragment.class));
        List<String> hot = Arrays.asList("第一次带狗狗去游泳", "分享训练随行的方法", "德牧的护卫训练", "老年犬的护理经验");
        assertEquals(hot, titles(board, HotFragment.class));
        App.click(board.findViewById(R.id.ll_essence));
        assertEquals(Arrays.asList("分享训练随行的方法", "第一次带狗狗去游泳"), titles(board, EssenceFragment.class));
        App.click(board.findViewById(R.id.ll_all));
        assertEquals(hot, titles(board, AllPostFragment.class));
    }

    @Test
    public void groupsScreenShowsTheBannerAndEachGroupsBoards() throws Exception {
        App.click(feed.findViewById(R.id.ll_classify));
        Activity plate = App.follow(main);
        assertTrue(plate instanceof TopicPlateActivity);
        View root = plate.getWindow().getDecorView();
        waitText(root, "新手求助");                                   // boards of the first group
        waitText(root, "犬粮用品");
        ViewPager banner = (ViewPager) ((ViewGroup) plate.findViewById(R.id.bv_advert)).getChildAt(0);
        assertTrue(banner.getAdapter().getCount() > 1);              // the two location-4 banners, not the placeholder

        App.click(rowOf(root, "健康医疗"));
        waitText(root, "宠物医疗");
        assertTrue(text(root, "新手求助") == null);

        App.click(rowOf(root, "宠物医疗"));
        TopicMainActivity board = (TopicMainActivity) App.follow(plate);
        assertEquals("8", board.getIntent().getStringExtra("id"));
        assertEquals("宠物医疗", ((TextView) board.findViewById(R.id.textViewTitle)).getText().toString());
    }

    /** The post titles of a tab of the board, top down. */
    private static List<String> titles(TopicMainActivity board, Class<? extends Fragment> tab) throws Exception {
        Loopers.pumpFor(500);
        RecyclerView list = fragment(board, tab).getView().findViewById(R.id.recycler_community);
        Loopers.pumpUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        PostingMainAdapter rows = (PostingMainAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            out.add(rows.getItem(i).getTitle());
        }
        return out;
    }
}
