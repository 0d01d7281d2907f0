package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.HomeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import k9server.StandInServer;

/** Search: posts and articles from home (1074), info articles from the info screen (1075), paged, kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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
    public void homeSearchFindsPostsAndArticlesPagedAndKeepsTheWordInTheHistory() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.search_edit));
        Activity search = App.follow(main);
        type(search, "犬");
        Activity result = App.follow(search);
        RecyclerView list = result.findViewById(R.id.recycler_community);
        Loopers.pumpUntil(() -> list.getAdapter() != null, 10000);
        assertEquals(10, list.getAdapter().getItemCount());
        HomeTest.pullUp(list);
        assertEquals(16, list.getAdapter().getItemCount());            // 14 articles and 2 posts
        String shown = HomeTest.scrollThrough(list);
        assertTrue(shown, shown.contains("老年犬的护理经验") && shown.contains("犬瘟热的早期症状"));

        result.finish();
        search = App.open(SearchTypeActivity.class, search.getIntent());
        App.click(((ViewGroup) search.findViewById(R.id.tag_layout)).getChildAt(0));
        assertEquals("犬", App.follow(search).getIntent().getStringExtra("keyword")); // history
    }

    @Test
    public void infoSearchFindsOnlyInformationAlsoWhenSearchedAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoEncyclActivity.class);
        open.putExtra("ui_view", InformationView.class.getName());
        InfoEncyclActivity info = App.open(InfoEncyclActivity.class, open);
        App.click(info.findViewById(R.id.title_right_iv));
        Activity search = App.follow(info);
        type(search, "犬");
        Activity result = App.follow(search);
        assertTrue(App.waitFor(result, "导盲犬公益项目启动").contains("导盲犬公益项目启动"));
        type(result, "幼犬");                  // searched again there: no information, the post and
        RecyclerView list = result.findViewById(R.id.recycler_community);  // the wiki article left out
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static void type(Activity a, String word) throws InterruptedException {
        EditText box = a.findViewById(R.id.et_search);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Loopers.pumpFor(1500);
    }
}
