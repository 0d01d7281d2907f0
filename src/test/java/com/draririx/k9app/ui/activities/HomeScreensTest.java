/*
 * Exercises the home-area screens under Robolectric, against a server started new for each test.
 * Tests drive the real views, list views and recycler views, then check both what is shown and
 * what the server state holds afterwards. Tests log in only when a screen needs a member, and me
 * keeps that member's id for the helper that inserts notices. The private helpers find a
 * fragment's list by its TYPE argument, find a recycler row by its text, read the tab badges,
 * submit a search word, call JS bridge methods by reflection and fetch a page over HTTP. Several
 * counts rely on pages of 10 rows in the seeded server data.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.BaseViews.LoadWeb2View;
import com.draririx.k9app.ui.loadwebview.BaseWebViewActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.HomeTest;
import com.draririx.k9app.views.banner.BannerView;
import com.google.gson.JsonObject;
import com.study.library.widget.TabMoveLayout;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import k9server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens of the home area: information and encyclopedia (tabs, text banner, paged lists, tab
 * order), search, an article with its comments, the messages, and the web pages (sign-in with the
 * JS bridge, banner pages, a payment link handed on, agreements).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private StandInServer server;
    /**
     * Set only by tests that log in; notice() reads it, so it must be set before any notice is
     * inserted.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void informationShowsTabsBannerAndPagedListsAndKeepsTheTabOrder() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        GridView grid = main.findViewById(R.id.function_gridview);
        // The third grid cell opens the information screen, and the short pump lets that start go
        // through.
        grid.performItemClick(grid.getChildAt(2), 2, 2); // 宠业资讯
        Loopers.pumpFor(500);
        InfoEncyclActivity info = (InfoEncyclActivity) App.follow(main);
        String shown = App.waitFor(info, "养犬政策"); // info categories 1052
        assertTrue(shown, shown.contains("犬业标准化委员会成立")); // banner and hot list 1050/1053
        // The hot list is the fragment page whose TYPE argument is "00". It shows a first page of
        // 10 rows, and pulling up adds the remaining 2 for 12.
        ListView hot = list(info, "00");
        assertEquals(10, hot.getCount());
        HomeTest.pullUp(hot); // load more
        assertEquals(12, hot.getCount());

        App.click(info.findViewById(R.id.info_addtype_layout)); // "+": all tabs
        TabMoveLayout tags = info.findViewById(R.id.tab_move_layout);
        View last = tags.getChildAt(2), first = tags.getChildAt(0); // 养犬政策 before 行业新闻
        // The drag starts and ends 5 pixels inside each tab, so both ends land on the tab views
        // and not on their edges.
        HomeTest.drag(tags, last.getLeft() + 5, last.getTop() + 5, first.getLeft() + 5, first.getTop() + 5);
        App.click(info.findViewById(R.id.title_text_right)); // 完成
        assertEquals("养犬政策", info.mInfoTab.get(1).mText);
        assertFalse(info.isFinishing()); // back on the information view, whose back arrow closes the screen
        App.click(info.findViewById(R.id.title_goback));
        assertTrue(info.isFinishing());

        // Reopening with the same intent must show the saved order, so the order has to outlive
        // the finished activity.
        Activity again = App.open(InfoEncyclActivity.class, info.getIntent());
        String tabs = App.waitFor(again, "养犬政策");
        assertTrue(tabs, tabs.indexOf("养犬政策") < tabs.indexOf("行业新闻"));
        assertEquals(4, list(again, "7").getCount()); // its page: category 7 by 1054
        assertTrue(((InfoEncyclActivity) again).mEncTab.size() == 1); // the encyclopedia tabs untouched
    }


    @Test
    public void homeSearchFindsPostsAndArticlesPagedAndKeepsTheWordInTheHistory() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.search_edit));
        Activity search = App.follow(main);
        // Submitting the word starts the result screen, which follow then returns.
        type(search, "犬");
        Activity result = App.follow(search);
        RecyclerView list = result.findViewById(R.id.recycler_community);
        Loopers.pumpUntil(() -> list.getAdapter() != null, 10000);
        assertEquals(10, list.getAdapter().getItemCount());
        HomeTest.pullUp(list);
        assertEquals(17, list.getAdapter().getItemCount()); // 14 articles and 3 posts
        String shown = HomeTest.scrollThrough(list);
        assertTrue(shown, shown.contains("老年犬的护理经验") && shown.contains("犬瘟热的早期症状"));

        // After the result screen closes, the reopened search screen shows the word as a history
        // tag. Clicking the first tag searches that word again.
        result.finish();
        search = App.open(SearchTypeActivity.class, search.getIntent());
        assertTrue(search.findViewById(R.id.tag_layout).getHeight() > 0); // shown inside the ScrollView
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
        type(result, "幼犬"); // searched again there: no information, the post and
        RecyclerView list = result.findViewById(R.id.recycler_community); // the wiki article left out
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyWordsAndAGuestsCommentAreRefused() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchTypeActivity.class).putExtra("TYPE", "2");
        SearchTypeActivity search = App.open(SearchTypeActivity.class, open);
        // An empty word is refused with a toast before any screen starts, so no activity is
        // started.
        type(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        open = new Intent(RuntimeEnvironment.getApplication(), AdminStructAcivity.class)
                .putExtra("ui_view", LoadWeb2View.class.getName()).putExtra("TITLE", "资讯详情").putExtra("essay_id", 12L)
                .putExtra("url", server.state().base() + "/mobile/InfoDetail/12");
        Activity page = App.open(AdminStructAcivity.class, open);
        // The comment count is taken first, so an unchanged count afterwards shows the guest's
        // comment was not stored.
        int stored = server.state().table("mediaComments").size();
        App.click(page.findViewById(R.id.rl_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        App.click(input.findViewById(R.id.input_msg_send)); // nothing typed
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("游客评论");
        App.click(input.findViewById(R.id.input_msg_send)); // a guest: 401
        assertEquals(stored, server.state().table("mediaComments").size());
        assertFalse(App.texts(page).contains("游客评论"));
    }

    /**
     * Puts the word in et_search and sends an Enter key-down, which the search screens take as
     * submit. The 1.5 s pump lets the request and any started activity finish.
     */
    private static void type(Activity a, String word) throws InterruptedException {
        EditText box = a.findViewById(R.id.et_search);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Loopers.pumpFor(1500);
    }

    @Test
    public void articleShowsItsPageAndCommentsWhichAreAddedLikedRepliedAndDeleted() throws Exception {
        me = App.login(server, "k9tester");
        // Each extra comment gets a different hour in its dateline, so the nine rows keep distinct
        // times.
        for (int i = 0; i < 9; i++) { // 11 comments: two pages
            server.state().insert("mediaComments", json("{commentType:article,mediaId:12,parentId:0,memberId:3,comment:旧评论" + i
                    + ",dateline:'2024-03-01 0" + i + ":00:00'}"));
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoEncyclActivity.class);
        open.putExtra("ui_view", InformationView.class.getName());
        InfoEncyclActivity info = App.open(InfoEncyclActivity.class, open);
        App.waitFor(info, "犬业标准化委员会成立");
        ListView hot = info.findViewById(R.id.frag_listview);
        hot.performItemClick(hot.getChildAt(0), 0, 0); // the newest article, id 12
        Activity page = App.follow(info);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_news)).getLastLoadedUrl().endsWith("/mobile/InfoDetail/12"));
        App.click(page.findViewById(R.id.title_iamgeview)); // share
        // The share button starts a chooser. The real share intent is its EXTRA_INTENT, whose text
        // begins with the article title and a newline.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("犬业标准化委员会成立\n"));
        RecyclerView comments = page.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // Waits until the first page of 10 comments is bound; the pull-up then loads the eleventh.
        Loopers.pumpUntil(() -> comments.getAdapter().getItemCount() == 10, 10000);
        HomeTest.pullUp((View) comments.getParent().getParent()); // load more 6029
        assertEquals(11, comments.getAdapter().getItemCount());

        App.click(page.findViewById(R.id.rl_comment)); // add 6030
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("写得真好");
        App.click(input.findViewById(R.id.input_msg_send));
        App.waitFor(page, "写得真好");
        // The row is looked up again before each step, because a click can rebind or remove the
        // list's views.
        App.click(row(comments, "写得真好").findViewById(R.id.iv_like)); // like 6033
        assertEquals("1", ((TextView) row(comments, "写得真好").findViewById(R.id.tv_like_count)).getText().toString());
        App.click(row(comments, "写得真好").findViewById(R.id.tv_dete)); // delete 6030
        assertFalse(App.texts(page).contains("写得真好"));
        for (JsonObject c : server.state().table("mediaComments")) assertFalse(c.toString().contains("写得真好"));
        // A comment from the seeded data keeps its delete button gone in the signed-in member's
        // view.
        assertEquals(View.GONE, row(comments, "年会办得很成功").findViewById(R.id.tv_dete).getVisibility());

        App.click(row(comments, "年会办得很成功").findViewById(R.id.unfold_layout)); // replies 6031
        Activity replies = App.follow(page);
        assertTrue(App.waitFor(replies, "同感").contains("同感"));
        App.click(replies.findViewById(R.id.rl_comment)); // reply 6032
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("我也去了");
        App.click(input.findViewById(R.id.input_msg_send));
        App.waitFor(replies, "我也去了");
        RecyclerView replyList = replies.findViewById(R.id.rv_lists);
        App.click(row(replyList, "我也去了").findViewById(R.id.iv_like)); // like 6034
        assertEquals("1", ((TextView) row(replyList, "我也去了").findViewById(R.id.tv_like_count)).getText().toString());
        App.click(row(replyList, "我也去了").findViewById(R.id.tv_dete)); // delete 6037
        assertFalse(App.texts(replies).contains("我也去了"));

        // A long press opens a menu whose tv_take_photo entry starts the report screen, with the
        // comment's id "1" as an extra.
        row(comments, "年会办得很成功").performLongClick(); // report
        Loopers.pumpFor(300);
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoInformerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("id"));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // Scrolls each position into view and pumps briefly so the layout manager binds it, since
        // a row off screen has no view. Returns the first row whose tv_content contains the text,
        // and fails the test if none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Loopers.pumpFor(50);
            View v = list.getLayoutManager().findViewByPosition(i);
            if (v != null && ((TextView) v.findViewById(R.id.tv_content)).getText().toString().contains(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void messagesCountPageMarkReadAndOpenWhatTheRowsName() throws Exception {
        me = App.login(server, "k9tester");
        // Ten comment notices of type 1 for the member; with the seeded data the comment badge
        // reads 11 and the list needs a second page.
        for (int i = 0; i < 10; i++) notice(1, "回复" + i, null, "2024-02-0" + i + " 10:00:00"); // 11 comments
        notice(4, "打赏了你的帖子", null, "2024-03-21 10:00:00"); // a reward
        notice(2, "赞了你的视频", "/ForumSystem/VideoPlayer/3", "2024-03-22 10:00:00");
        for (JsonObject n : server.state().table("notices")) {
            if (n.get("messageType").getAsInt() == 2) n.addProperty("readStatus", 1); // no unread likes
        }
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_news));
        NotifyInfoActivity notify = (NotifyInfoActivity) App.follow(main);

        // badges lists the tab counts from left to right, and the first tab shows no count.
        assertEquals("[, 11, 1, 2]", badges(notify)); // 1055: the reward goes with the system tab

        ListView praise = list(notify, "1");
        // The first likes row opens the video whose id 3 ends its detail URL; the second row opens
        // post 1 from its postId.
        praise.performItemClick(praise.getChildAt(0), 0, 0); // the liked video
        assertEquals("3", shadowOf(notify).getNextStartedActivity().getStringExtra("VIDEO_ID"));
        praise.performItemClick(praise.getChildAt(1), 1, 1); // the liked post
        assertEquals(1, shadowOf(notify).getNextStartedActivity().getIntExtra("postId", 0));

        RecyclerView tabs = notify.findViewById(R.id.tab_bar_recycler);
        App.click(tabs.getChildAt(1)); // 评论
        // The comments page is the fragment with TYPE "2". It first shows 10 rows, and pulling up
        // loads the eleventh.
        ListView comments = list(notify, "2");
        assertEquals(10, comments.getCount());
        HomeTest.pullUp(comments);
        assertEquals(11, comments.getCount());
        for (JsonObject n : server.state().table("notices")) { // the tab shown is read (1056)
            if (n.get("memberId").getAsLong() == me && n.get("messageType").getAsInt() == 1) {
                assertEquals(1, n.get("readStatus").getAsInt());
            }
        }
    }

    /**
     * Inserts an unread notice for member me with the given type, a title that also serves as
     * content, and a time. detailUrl is added only when url is not null. Values are spliced in
     * unquoted, so a title must hold no comma, colon or brace.
     */
    private void notice(int type, String title, String url, String time) {
        server.state().insert("notices", json("{memberId:" + me + ",messageType:" + type + ",readStatus:0,sourceId:2,postId:1,title:"
                + title + ",content:" + title + ",createTime:'" + time + "'" + (url == null ? "" : ",detailUrl:'" + url + "'") + "}"));
    }

    /**
     * JsonParser.parseString reads leniently, so unquoted keys and values such as comment:旧评论0 are
     * accepted; getAsJsonObject throws if the text is not an object.
     */
    private static JsonObject json(String lenient) {
        return com.google.gson.JsonParser.parseString(lenient).getAsJsonObject();
    }

    /** The count shown on each tab, "" where none is. */
    private static String badges(NotifyInfoActivity notify) {
        RecyclerView tabs = notify.findViewById(R.id.tab_bar_recycler);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView num = tabs.getChildAt(i).findViewById(R.id.top_bar_notify);
            sb.append(i == 0 ? "" : ", ").append(num.getVisibility() == View.VISIBLE ? num.getText() : "");
        }
        return "[" + sb + "]";
    }

    /** The list of the page of the type (a category, a message tab). */
    private static ListView list(Activity a, String type) throws InterruptedException {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("TYPE"))) {
                ListView l = f.getView().findViewById(R.id.frag_listview);
                Loopers.pumpUntil(() -> l.getCount() > 0, 5000);
                return l;
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void signInPageIsOpenedWithTheTokenAndItsScriptsToastAndGoBack() throws Exception {
        me = App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_sing));
        Activity page = App.follow(main);
        // The sign-in page URL must carry the member's access token; fetching that URL returns a
        // page with the member's nickname.
        String url = shadowOf((WebView) page.findViewById(R.id.wb_news)).getLastLoadedUrl();
        assertEquals(server.state().base() + "/h5/2003?token=" + server.state().accessToken(me), url);
        assertTrue(get(url).contains("测试犬主")); // the page knows the member

        // The bridge object registered under the name android, which page scripts reach as
        // android.showJsToast and android.goBack.
        Object js = shadowOf((WebView) page.findViewById(R.id.wb_news)).getJavascriptInterface("android");
        call(js, "showJsToast", "签到成功");
        Loopers.pumpFor(300);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        call(js, "goBack", "");
        Loopers.pumpFor(300);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannersOpenTheirPagesAndAPaymentLinkGoesToThePaymentApp() throws Exception {
        App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(page((BannerView<?>) main.findViewById(R.id.bv_home)));
        Activity h5 = App.follow(main);
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.wb_news)).getLastLoadedUrl().contains("/mobile/InfoDetail/"));

        App.click(page((BannerView<?>) main.findViewById(R.id.bv_banner))); // a ticket
        Activity ticket = App.follow(main);
        assertTrue(ticket instanceof LoadH5WebviewActivity);
        WebView web = ticket.findViewById(R.id.wb_news);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/mobile/Ticket/1?token="));
        // A payment-app scheme URL offered to the page's WebViewClient must be handed to another
        // app as an ACTION_VIEW intent carrying the same data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
        Intent pay = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", pay.getDataString());
    }

    @Test
    public void agreeingToTheAgreementTicksTheBox() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_news)); // a guest: the login screen
        Activity login = App.follow(main);
        // tv_norm2 asks for the agreement page with a result. The test opens that page itself with
        // the captured intent, then returns its result code to the login screen.
        App.click(login.findViewById(R.id.tv_norm2));
        Intent asked = shadowOf(login).getNextStartedActivity();
        BaseWebViewActivity web = App.open(BaseWebViewActivity.class, asked);
        String url = shadowOf((WebView) web.findViewById(R.id.wb_news)).getLastLoadedUrl();
        assertTrue(get(url).contains("隐私政策"));
        App.click(web.findViewById(R.id.agreement_agree));
        assertTrue(web.isFinishing());
        shadowOf(login).receiveResult(asked, shadowOf(web).getResultCode(), null);
        Loopers.pumpFor(300);
        assertTrue(((CheckBox) login.findViewById(R.id.check_norm)).isChecked());
    }

    /** What a script of the page does: android.name(arg). */
    private static void call(Object js, String name, String arg) throws Exception {
        // Finds the public method that takes one String by name on the bridge object's class and
        // invokes it, as a page script would. setAccessible lets the call through even when the
        // class itself is not public.
        java.lang.reflect.Method m = js.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(js, arg);
    }

    /**
     * Returns the first child of the banner's ViewPager, the first page laid out; clicking it
     * opens that banner's link.
     */
    private static android.view.View page(BannerView<?> banner) {
        return ((ViewGroup) banner.getViewPager()).getChildAt(0);
    }

    /**
     * Reads the whole response body as UTF-8 through a plain URL stream; an HTTP error status
     * makes openStream throw.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
