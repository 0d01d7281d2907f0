package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.mainactivities.HomeTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import k9server.StandInServer;

/** An article: its H5 page, comments paged, added, liked and deleted, replies, report. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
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
    public void articleShowsItsPageAndCommentsWhichAreAddedLikedRepliedAndDeleted() throws Exception {
        long me = App.login(server, "k9tester");
        for (int i = 0; i < 9; i++) {                                   // 11 comments: two pages
            JsonObject c = new JsonObject();
            c.addProperty("commentType", "article");
            c.addProperty("mediaId", 12);
            c.addProperty("parentId", 0);
            c.addProperty("memberId", 3);
            c.addProperty("comment", "旧评论" + i);
            c.addProperty("dateline", "2024-03-01 0" + i + ":00:00");
            server.state().insert("mediaComments", c);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoEncyclActivity.class);
        open.putExtra("ui_view", InformationView.class.getName());
        InfoEncyclActivity info = App.open(InfoEncyclActivity.class, open);
        App.waitFor(info, "犬业标准化委员会成立");
        ListView hot = info.findViewById(R.id.frag_listview);
        hot.performItemClick(hot.getChildAt(0), 0, 0);                  // the newest article, id 12
        Activity page = App.follow(info);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_news)).getLastLoadedUrl().endsWith("/mobile/InfoDetail/12"));
        App.click(page.findViewById(R.id.title_iamgeview));               // share
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("犬业标准化委员会成立\n"));
        RecyclerView comments = page.findViewById(R.id.dialog_bottomsheet_rv_lists);
        Loopers.pumpUntil(() -> comments.getAdapter().getItemCount() == 10, 10000);
        HomeTest.pullUp((View) comments.getParent().getParent());        // load more 6029
        assertEquals(11, comments.getAdapter().getItemCount());

        App.click(page.findViewById(R.id.rl_comment));                  // add 6030
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("写得真好");
        App.click(input.findViewById(R.id.input_msg_send));
        App.waitFor(page, "写得真好");
        View mine = row(comments, "写得真好");
        App.click(mine.findViewById(R.id.iv_like));                      // like 6033
        assertEquals("1", ((TextView) row(comments, "写得真好").findViewById(R.id.tv_like_count)).getText().toString());
        App.click(row(comments, "写得真好").findViewById(R.id.tv_dete)); // delete 6030
        assertFalse(App.texts(page).contains("写得真好"));
        for (JsonObject c : server.state().table("mediaComments")) assertFalse(c.toString().contains("写得真好"));
        assertEquals(View.GONE, row(comments, "年会办得很成功").findViewById(R.id.tv_dete).getVisibility());

        App.click(row(comments, "年会办得很成功").findViewById(R.id.unfold_layout)); // replies 6031
        Activity replies = App.follow(page);
        assertTrue(App.waitFor(replies, "同感").contains("同感"));
        App.click(replies.findViewById(R.id.rl_comment));                // reply 6032
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("我也去了");
        App.click(input.findViewById(R.id.input_msg_send));
        App.waitFor(replies, "我也去了");
        RecyclerView replyList = replies.findViewById(R.id.rv_lists);
        App.click(row(replyList, "我也去了").findViewById(R.id.iv_like)); // like 6034
        assertEquals("1", ((TextView) row(replyList, "我也去了").findViewById(R.id.tv_like_count)).getText().toString());
        App.click(row(replyList, "我也去了").findViewById(R.id.tv_dete)); // delete 6037
        assertFalse(App.texts(replies).contains("我也去了"));

        row(comments, "年会办得很成功").performLongClick();               // report
        Loopers.pumpFor(300);
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoInformerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("id"));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Loopers.pumpFor(50);
            View v = list.getLayoutManager().findViewByPosition(i);
            if (v != null && ((TextView) v.findViewById(R.id.tv_content)).getText().toString().contains(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }
}
