/*
 * Robolectric tests for the my-dogs list and for the add and edit pages that the app loads into
 * its web view. The list is opened through route ancestry_002 with TITLE and MEMBERID extras, and
 * names reads its rows. For the web pages, pageUrl takes the URL last loaded into wb_news, and
 * http replays the GET and form POSTs over HttpURLConnection, following meta refresh redirects.
 * That lets the server's form checks and the stored dog be asserted without rendering the page.
 * setUp logs in as k9tester before each test.
 */
package com.draririx.ancestry.ui;

import static com.draririx.ancestry.ui.PedigreeDetailTest.menu;
import static com.draririx.ancestry.ui.PedigreeDetailTest.openDetail;
import static com.draririx.ancestry.ui.PedigreeRegistryTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.draririx.ancestry.R;
import com.draririx.ancestry.beans.ReqDogsListOk;
import com.draririx.k9app.testing.App;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k9server.StandInServer;

/** My dogs (route ancestry_002) and the add / edit dog pages the web screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PedigreeMyDogsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
        App.login(server, "k9tester");
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    private static List<String> names(Activity a) {
        ListView list = a.findViewById(R.id.dog_listview);
        List<String> out = new ArrayList<>();
        // The adapter is checked on every step, so a list with no adapter set gives an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ReqDogsListOk.Rows) list.getAdapter().getItem(i)).dogName);
        }
        return out;
    }

    /** GET (body null) or POST a form, as the web view would; follows the page's meta refresh. */
    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A null body means GET; setDoOutput turns the request into a POST of the urlencoded form.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // HttpURLConnection throws here for an error status, so an error page fails the test
        // instead of being returned.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        String page = b.toString(StandardCharsets.UTF_8);
        // Only a zero-delay meta refresh matches. For content="0;url=/x?a=1&amp;b=2" the target
        // resolves against the current URL to /x?a=1&b=2 and is fetched by GET.
        Matcher refresh = Pattern.compile("http-equiv=\"refresh\" content=\"0;url=([^\"]+)\"").matcher(page);
        // The call recurses, so a chain of refresh pages is followed until a page without one
        // comes back.
        return refresh.find() ? http(new URL(new URL(url), refresh.group(1).replace("&amp;", "&")).toString(), null) : page;
    }

    private static String pageUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.wb_news)).getLastLoadedUrl();
    }

    @Test
    public void myDogsListsOwnDogsAndTheAddPageAddsOne() throws Exception {
        Intent intent = new Intent().putExtra("TITLE", "我的爱犬").putExtra("MEMBERID", "1");
        MyDogsActivity mine = (MyDogsActivity) route("ancestry_002", intent);
        App.waitFor(mine, "阳光");
        // The first two texts on screen are the title passed in TITLE and the add button.
        assertEquals(List.of("我的爱犬", "添加"), List.of(App.texts(mine).split("\n")).subList(0, 2));
        assertTrue(names(mine).containsAll(List.of("阳光", "星辰", "小虎", "奶油")));
        assertEquals(4, names(mine).size());

        ListView list = mine.findViewById(R.id.dog_listview);
        // The row view is passed as null; only the position matters to the click handler.
        list.performItemClick(null, names(mine).indexOf("奶油"), 0);   // waiting for audit: no detail
        assertNull(shadowOf(mine).getNextStartedActivity());
        list.performItemClick(null, names(mine).indexOf("星辰"), 0);
        // The started detail receives the dog's id as a string extra, which for 星辰 is "21".
        assertEquals("21", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));

        App.click(mine.findViewById(R.id.title_text_right));
        Activity web = App.follow(mine);
        String url = pageUrl(web);
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/h5/2000?token="));
        String form = http(url, null);
        assertTrue(form, form.contains("name=dogName") && form.contains("name=fatherCertificate"));
        // Takes everything after "token=", which works because the token is the URL's last
        // parameter.
        String token = url.substring(url.indexOf("token=") + 6);
        // Keeps the scheme, host and port, and swaps the page path and its query for the form's
        // post target.
        String add = url.replaceFirst("/h5/2000\\?.*", "/mobile/AddDog");

        // The form is rejected with an error message when sex is missing.
        assertTrue(http(add, "token=" + token + "&dogName=%E6%97%BA%E8%B4%A2").contains("请选择性别"));
        // The sire lookup needs a male dog with that certificate, and CKU-G-0003 is female, so the
        // form is refused.
        assertTrue(http(add, "token=" + token + "&dogName=%E6%97%BA%E8%B4%A2&sex=1&fatherCertificate=CKU-G-0003")
                .contains("未找到证书号为 CKU-G-0003 的父犬"));   // 0003 is a bitch
        String done = http(add, "token=" + token + "&dogName=%E6%97%BA%E8%B4%A2&sex=1&birthday=2025-10-01"
                + "&fatherCertificate=CKU-G-0001&motherCertificate=CKU-G-0022");
        // A successful post answers with a page that calls android.goBack instead of showing the
        // form again.
        assertTrue(done, done.contains("android.goBack"));
        // The new dog's id is 35.
        JsonObject dog = server.state().find("dogs", 35);
        assertEquals("旺财", dog.get("dogName").getAsString());
        assertEquals(1, dog.get("memberId").getAsInt());
        assertEquals(1, dog.get("fatherId").getAsInt());
        assertEquals(22, dog.get("motherId").getAsInt());
        // auditStatus 0 is the same state as 奶油's, which the list shows but cannot open.
        assertEquals(0, dog.get("auditStatus").getAsInt());

        web.finish();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) mine.findViewById(R.id.refreshLayout)).autoRefresh();
        App.waitFor(mine, "旺财");
        assertEquals(5, names(mine).size());

        MyDogsActivity theirs = (MyDogsActivity) route("ancestry_002", new Intent().putExtra("TITLE", "Ta的爱犬").putExtra("MEMBERID", "3"));
        App.waitFor(theirs, "雷霆");
        // Another member's list has no add button.
        assertEquals(View.GONE, theirs.findViewById(R.id.title_text_right).getVisibility());
        assertEquals(6, names(theirs).size());
    }

    @Test
    public void ownerEditsADogOnTheEditPage() throws Exception {
        AncestryDetailsActivity detail = openDetail("1");
        App.click(menu(detail).findViewById(R.id.tv_1));
        Activity web = App.follow(detail);
        String url = pageUrl(web);
        // The edit page URL carries the dog id ahead of the token, so the token is again the last
        // parameter.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8089/h5/2002\\?id=1&token=\\w+"));
        String form = http(url, null);
        assertTrue(form, form.contains("value=\"阳光\"") && form.contains("value=\"CKU-G-0002\""));

        String edit = url.replaceFirst("/h5/2002\\?.*", "/mobile/EditDog");
        String token = url.substring(url.indexOf("token=") + 6);
        // A token for member 2, whose edit of dog 1 the server refuses because dog 1 is not
        // theirs.
        String wang = server.state().issueToken(2).access;
        assertTrue(http(edit, "id=1&token=" + wang + "&dogName=x&sex=1").contains("不是你的犬只"));
        assertTrue(http(edit, "id=1&token=" + token + "&dogName=&sex=1").contains("请填写犬名"));
        // The edit posts every field again; motherCertificate CKU-G-0003 becomes motherId 3, and
        // the owner stays member 1.
        http(edit, "id=1&token=" + token + "&dogName=%E9%98%B3%E5%85%89%E4%BA%8C%E4%B8%96&sex=1&birthday=2021-05-01"
                + "&certificate=CKU-G-0001&fatherCertificate=CKU-G-0002&motherCertificate=CKU-G-0003");
        JsonObject dog = server.state().find("dogs", 1);
        assertEquals("阳光二世", dog.get("dogName").getAsString());
        assertEquals(3, dog.get("motherId").getAsInt());
        assertEquals(1, dog.get("memberId").getAsInt());
    }
}
