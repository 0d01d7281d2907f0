/*
 * Robolectric tests that drive the dog detail screen against the server from App.server(), logged
 * in as k9tester: the relatives tabs, the owner's delete menu and the three- and five-generation
 * pedigree charts. openDetail and menu are static so the my-dogs tests can reuse them. list and
 * tab read rows through the pager adapter's fragments. chart reaches into AtlasView by reflection
 * and draws its data onto TextCanvas, which records where each string lands. Every helper talks to
 * the server, so setUp has to run first and tearDown stops it afterwards.
 */
package com.draririx.ancestry.ui;

import static com.draririx.ancestry.ui.PedigreeRegistryTest.openRegistry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draririx.ancestry.R;
import com.draririx.ancestry.bean.ProgenyDogsInfoListBean;
import com.draririx.ancestry.widget.MyFragmentPagerAdapter;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k9server.StandInServer;

/** A dog's detail with its relatives' tabs, the owner's menu (delete) and the pedigree chart. */
@RunWith(RobolectricTestRunner.class)
public class PedigreeDetailTest {
    /**
     * The server the screens talk to; tests also read and edit its state directly, to check what a
     * screen sent or to change what the next screen loads.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
        // The login decides ownership: the detail shows the more button only for this member's
        // dogs, which ownerDeletesADogOthersGetNoMenu checks with dogs 2 and 21.
        App.login(server, "k9tester");
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /**
     * The sex extra is always "1". Waiting for the text "CKU-" means the certificate number has
     * arrived, so callers read a loaded screen rather than an empty layout.
     */
    public static AncestryDetailsActivity openDetail(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AncestryDetailsActivity.class).putExtra("id", id).putExtra("sex", "1");
        AncestryDetailsActivity detail = App.open(AncestryDetailsActivity.class, i);
        App.waitFor(detail, "CKU-");
        return detail;
    }

    private static ListView list(AncestryDetailsActivity detail, int tab) {
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The tab index is the pager adapter's position: 0 same father, 1 same mother, 2 and 3 the
        // next two headers, 4 descendants. The fragment's view must already exist, which is why
        // the test clicks each header before reading tabs 1 to 4.
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /** The dog names of tab i of the detail's pager. */
    private static List<String> tab(AncestryDetailsActivity detail, int i) throws InterruptedException {
        ListView list = list(detail, i);
        // Waits up to 5000 ms until the adapter has at least one row, so the loop below copies
        // loaded data instead of returning an empty list.
        Loopers.pumpUntil(() -> list.getAdapter().getCount() > 0, 5000);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            Object row = list.getAdapter().getItem(k);
            // Rows come in two bean types depending on the tab: ProgenyDogsInfoListBean wraps the
            // dog in getDogInfo(), and everything else is cast to AncestryListBean.Rows.
            out.add(row instanceof ProgenyDogsInfoListBean ? ((ProgenyDogsInfoListBean) row).getDogInfo().getDogName()
                    : ((com.draririx.ancestry.bean.AncestryListBean.Rows) row).getDogName());
        }
        return out;
    }

    @Test
    public void registryRowOpensTheDetailWithItsRelativesTabs() throws Exception {
        AncestryInformActivity registry = openRegistry();
        App.waitFor(registry, "阳光");
        ListView list = registry.findViewById(R.id.listView);
        // Position 0 is the registry's first row, the dog with the most hits (阳光, as the registry
        // test shows).
        list.performItemClick(list.getChildAt(0), 0, 0);
        AncestryDetailsActivity detail = (AncestryDetailsActivity) App.follow(registry);
        String shown = App.waitFor(detail, "CKU-G-0001");
        // Each field only has to appear somewhere in the detail's collected text, so layout and
        // order are not tested.
        for (String field : new String[] {"阳光", "公", "测试犬主 >", "2021-05-01", "金色犬舍", "K9-0001", "DNA00001", "已鉴定"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgViewRight).getVisibility());   // own dog: menu

        assertEquals(List.of("闪电"), tab(detail, 0));                 // same father
        App.click(detail.findViewById(R.id.ll_tmyf));
        assertEquals(List.of("琥珀"), tab(detail, 1));                 // same mother
        App.click(detail.findViewById(R.id.ll_tftm));
        // Only the count is checked for this tab; the comment names the two dogs expected.
        assertEquals(2, tab(detail, 2).size());                        // 月光, 星辰
        App.click(detail.findViewById(R.id.ll_ttq));
        assertEquals(List.of("月光"), tab(detail, 3));                 // same litter
        App.click(detail.findViewById(R.id.ll_hdq));
        List<String> descendants = tab(detail, 4);
        // subList(2, 3) is the third row: the two children come first, so the grandchild sits at
        // index 2.
        assertEquals(List.of("豆豆"), descendants.subList(2, 3));      // children first, then the grandchild
        ListView hdq = list(detail, 4);
        // getView renders the row for 小虎 on demand with no convertView, so its sex column can be
        // read without a layout pass.
        View row = hdq.getAdapter().getView(descendants.indexOf("小虎"), null, hdq);
        assertEquals("公", ((TextView) row.findViewById(R.id.tv_dog_sex)).getText().toString());
    }

    /** The owner's menu the more button shows (edit, delete, transfer). */
    public static View menu(AncestryDetailsActivity detail) throws Exception {
        App.click(detail.findViewById(R.id.imgViewRight));
        // The click above creates the popup; its content view holds tv_1 (edit, used by the
        // my-dogs tests) and tv_2 (delete).
        Field f = AncestryDetailsActivity.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        return ((android.widget.PopupWindow) f.get(detail)).getContentView();
    }

    @Test
    public void ownerDeletesADogOthersGetNoMenu() throws Exception {
        // Dog 2 is not k9tester's, so the more button is hidden before anything is clicked.
        assertEquals(View.GONE, openDetail("2").findViewById(R.id.imgViewRight).getVisibility());

        AncestryDetailsActivity detail = openDetail("21");
        View menu = menu(detail);
        App.click(menu.findViewById(R.id.tv_2));
        // The confirmation dialog's confirm button carries the id tv_take_photo.
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));   // 确认删除
        // The activity finishing is the sign that the delete request succeeded, and the server's
        // dogs table must then lack id 21.
        Loopers.pumpUntil(detail::isFinishing, 5000);
        assertTrue(detail.isFinishing());
        assertNull(server.state().find("dogs", 21));

        detail = openDetail("1");
        // The login changes after the detail has opened, so the menu still shows; the server
        // refuses the delete with a toast, and dog 1 stays.
        App.login(server, "trainer_wang");                       // not the owner: the server refuses
        View menu2 = menu(detail);
        App.click(menu2.findViewById(R.id.tv_2));
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        assertEquals("只能操作自己的犬只", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.state().find("dogs", 1));
    }

    /** Records the texts a chart draws, by their x position. */
    static final class TextCanvas extends Canvas {
        /**
         * Keyed by the drawn text: a string drawn twice keeps only its last x.
         */
        final Map<String, Float> x = new HashMap<>();

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // Only this drawText overload is overridden, so only texts the chart draws through it
            // are recorded.
            this.x.put(text.substring(start, end), x);
        }
    }

    /** Opens a chart from the detail; the data its view was given, laid out on a 1080x1920 surface. */
    private static AtlasData chart(AncestryDetailsActivity detail, int viewId) throws Exception {
        App.click(detail.findViewById(viewId));
        AtlasActivity atlas = (AtlasActivity) App.follow(detail);
        // mAtlasData is private, so it is read by reflection from the view the chart activity
        // shows.
        Field f = AtlasView.class.getDeclaredField("mAtlasData");
        f.setAccessible(true);
        AtlasData data = (AtlasData) f.get(atlas.findViewById(R.id.atlasview));
        // Sets the size the data lays itself out in; the x positions the assertions compare depend
        // on it.
        data.setWH(1080, 1920);
        return data;
    }

    @Test
    public void pedigreeChartsDrawThreeAndFiveGenerationsAndPan() throws Exception {
        AncestryDetailsActivity detail = openDetail("1");
        AtlasData three = chart(detail, R.id.ll_progeny3);
        TextCanvas canvas = new TextCanvas();
        three.onDraw(canvas);
        for (String name : new String[] {"阳光", "雷霆", "蜜糖", "金刚", "花花", "大熊", "贝贝", "CKU-G-0007"}) {
            assertTrue(name + " in " + canvas.x.keySet(), canvas.x.containsKey(name));
        }
        // A fourth-generation ancestor, so it must be missing from the three-generation chart.
        assertFalse(canvas.x.containsKey("祖犬老虎"));   // 4th generation: only in the 5-generation chart

        float before = canvas.x.get("阳光");
        // The drag goes from (100, 100) to (250, 300), a 150 px move in x and 200 px in y.
        three.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        three.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        three.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, 300, 0));
        canvas = new TextCanvas();
        three.onDraw(canvas);
        // The chart pans by the drag distance: 阳光's x moves by exactly the 150 px of horizontal
        // drag, within 0.5.
        assertEquals(before + 150, canvas.x.get("阳光"), 0.5);

        // Editing the server state only takes effect after the detail is reopened and refetches
        // the dog.
        server.state().find("dogs", 3).remove("fatherId");   // 蜜糖's sire unknown: her dam 贝贝 is listed first
        detail = openDetail("1");
        AtlasData five = chart(detail, R.id.ll_progeny5);
        canvas = new TextCanvas();
        five.onDraw(canvas);
        for (String name : new String[] {"阳光", "祖犬老虎", "始祖1", "始祖4", "贝贝"}) {
            assertTrue(name + " in " + canvas.x.keySet(), canvas.x.containsKey(name));
        }
        // With dog 3's sire removed, this dog is no longer in the five-generation chart.
        assertFalse(canvas.x.containsKey("大熊"));
    }
}
