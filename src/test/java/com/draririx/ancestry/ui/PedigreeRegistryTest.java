/*
 * Robolectric tests for the dog registry list and its search, reached the way the home grid
 * reaches them. route hands a code to Route.startActivity, picks up the intent that was started
 * and opens that activity through App.open. names reads the list's rows, and scrollToEnd plays a
 * pull-up gesture on the refresh layout, so paging is tested through touch input. route and
 * openRegistry are also used by the detail and my-dogs tests.
 */
package com.draririx.ancestry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draririx.ancestry.R;
import com.draririx.ancestry.bean.AncestryListBean;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import k9server.StandInServer;

/** The dog registry from the home screen's function grid: tabs, paging, search and its result tabs. */
@RunWith(RobolectricTestRunner.class)
public class PedigreeRegistryTest {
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

    /** Opens a screen by route, as the home grid (犬只信息 → ancestry_001) and the mine tab do. */
    static Activity route(String code, Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        Route.startActivity(app, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), code);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started intent names the target class, so the same helper opens whatever screen the
        // route code maps to.
        return App.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static AncestryInformActivity openRegistry() throws Exception {
        return (AncestryInformActivity) route("ancestry_001", new Intent());
    }

    /** The dog names of the list's rows, in order. */
    static List<String> names(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((AncestryListBean.Rows) list.getAdapter().getItem(i)).getDogName());
        }
        return out;
    }

    /** Scrolls the list to its end and pulls up, which makes the refresh layout load the next page. */
    static void scrollToEnd(Activity a) throws InterruptedException {
        ListView list = a.findViewById(R.id.listView);
        // Puts the last row in view before the gesture.
        list.setSelection(list.getAdapter().getCount() - 1);
        Loopers.pumpFor(100);
        View layout = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the layout's horizontal centre, 80% of the way down.
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each carry the finger 400 px up over 100 ms. On a layout 1000 px high
        // that is from y 800 to y 400.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Gives the page request up to 4000 ms of looper time to load and append.
        Loopers.pumpFor(4000);
    }

    @Test
    public void registryListsDogsByHitsWithSexTabsAndPages() throws Exception {
        AncestryInformActivity registry = openRegistry();
        App.waitFor(registry, "阳光");
        // Pages hold 10 rows, ordered by hits.
        assertEquals(10, names(registry).size());
        assertEquals(Arrays.asList("阳光", "闪闪"), names(registry).subList(0, 2));   // hits 120, 90

        scrollToEnd(registry);
        assertEquals(20, names(registry).size());
        scrollToEnd(registry);
        scrollToEnd(registry);
        // Two more pulls after 20 rows reach 33, the whole list.
        assertEquals(33, names(registry).size());
        assertFalse(names(registry).contains("奶油"));   // waiting for audit
        // A further pull with nothing left to load; nothing is asserted after it.
        scrollToEnd(registry);   // all loaded

        App.click(registry.findViewById(R.id.tv_female));
        App.waitFor(registry, "蜜糖");
        assertTrue(names(registry).contains("蜜糖"));
        assertFalse(names(registry).contains("阳光"));
        scrollToEnd(registry);   // this tab loads on past its first page
        // The female tab loads its own pages: its first page plus the one pull give 15 dogs.
        assertEquals(15, names(registry).size());
        App.click(registry.findViewById(R.id.tv_male));
        App.waitFor(registry, "阳光");
        assertFalse(names(registry).contains("蜜糖"));
    }

    @Test
    public void searchNeedsOneFieldAndItsResultsSortByAgeAndSex() throws Exception {
        AncestryInformActivity registry = openRegistry();
        App.click(registry.findViewById(R.id.ll_search));
        Activity search = App.follow(registry);
        App.click(search.findViewById(R.id.btn_search));
        // Searching with every field empty only shows this toast and opens no results screen.
        assertEquals("请输入任一条件查询", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edt_certificate)).setText("CKU-G-002");
        App.click(search.findViewById(R.id.btn_search));
        Activity result = App.follow(search);
        App.waitFor(result, "月光");
        assertEquals(9, names(result).size());   // CKU-G-0020 ... 0028

        App.click(result.findViewById(R.id.tv_age1));   // youngest first
        App.waitFor(result, "豆豆");
        assertEquals("豆豆", names(result).get(0));
        // Index 8 is the last of the 9 results.
        assertEquals("将军", names(result).get(8));
        App.click(result.findViewById(R.id.tv_age2));   // oldest first
        App.waitFor(result, "将军");
        assertEquals("将军", names(result).get(0));
        App.click(result.findViewById(R.id.tv_female));
        App.waitFor(result, "月光");
        assertEquals(new HashSet<>(Arrays.asList("月光", "可可", "琥珀", "小米")), new HashSet<>(names(result)));
    }
}
