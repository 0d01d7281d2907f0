/*
 * Checks an anchor's earnings screen and the withdrawal form against a server seeded for member 1.
 * The seed is an anchor row with a balance of 128.5 and three earnings: an income 3 days old, a
 * withdrawal 2 days old and an income 400 days old. One test checks the default range, the expense
 * tab and a custom date range returned from `SelectTimeActivity`. The other fills the withdrawal
 * form one field at a time, checking each toast. Its last step has the server check the withdrawal
 * against the anchor row's balance and deduct 100.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draririx.k9app.R;
import com.draririx.k9app.livestreaming.LiveRoomTest;
import com.draririx.k9app.testing.App;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import k9server.StandInServer;

/** An anchor's earnings (tabs, date range) and a withdrawal with its field rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;
    /**
     * The same object the anchors table holds: the test edits it to change the balance the server
     * checks, and reads it back after the withdrawal.
     */
    private JsonObject anchor;

    @Before
    public void setUp() {
        server = App.server();
        App.login(server, "k9tester");
        anchor = anchor(server, 1);
        anchor.addProperty("money", 128.5);
        // Status 0 seeds an income and status 1 an expense; the 400-day-old income falls outside
        // the default range.
        earning("本月直播收入", "66.00", 0, 3);
        earning("本月提现", "100.00", 1, 2);
        earning("去年直播收入", "9.00", 0, 400);
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /**
     * Every earning belongs to member 1. `createTime` is local time, `daysAgo` days back. The long
     * literal matters: 400 × 86400000 = 34,560,000,000, which would overflow an int.
     */
    private void earning(String title, String money, int status, int daysAgo) {
        JsonObject e = new JsonObject();
        e.addProperty("memberId", 1);
        e.addProperty("titleStr", title);
        e.addProperty("descStr", title);
        e.addProperty("money", money);
        e.addProperty("profitStatus", status);
        e.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        server.state().insert("earnings", e);
    }

    @Test
    public void earningsFollowTheTabsAndTheDateRange() throws Exception {
        Activity income = App.open(IncomePayActivity.class, null);
        String all = App.waitFor(income, "本月直播收入"); // 6048, last six months
        // The withdrawal appears in the all tab as -100.00.
        assertTrue(all, all.contains("-100.00") && !all.contains("去年直播收入"));
        LiveRoomTest.clickText(income, "支出");
        App.waitFor(income, "本月提现");
        assertFalse(App.texts(income).contains("本月直播收入"));

        App.click(income.findViewById(R.id.tv_calendar));
        Intent pick = shadowOf(income).getNextStartedActivity();
        assertEquals(SelectTimeActivity.class.getName(), pick.getComponent().getClassName());
        // A range from 500 to 300 days back contains only the 400-day-old income.
        String from = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 500 * 86400000L));
        String to = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 300 * 86400000L));
        // Returns to the all tab before the range arrives.
        LiveRoomTest.clickText(income, "全部");
        // The result comes back with request code `incomeReCode`; the range is carried twice, once
        // with slashes and once with dashes.
        shadowOf(income).receiveResult(pick, IncomePayActivity.incomeReCode, new Intent()
                .putExtra("agoDate", from.replace('-', '/')).putExtra("newsDate", to.replace('-', '/'))
                .putExtra("agoReDate", from).putExtra("newsReDate", to));
        String old = App.waitFor(income, "去年直播收入");
        assertFalse(old, old.contains("本月直播收入"));
    }

    @Test
    public void withdrawalChecksItsFieldsAndTheServerKeepsTheBalance() throws Exception {
        // The `money` extra is passed as a double.
        Activity w = App.open(WithdrawBindingActivity.class, new Intent().setClassName("com.draririx.k9app",
                WithdrawBindingActivity.class.getName()).putExtra("money", 128.5));
        App.click(w.findViewById(R.id.bottom_tv));
        // With every field empty, the first complaint is about the payee name.
        assertEquals("请输入请输入正确的收款人姓名", ShadowToast.getTextOfLatestToast());
        set(w, R.id.tv_name, "张三");
        set(w, R.id.ed_card, "11010119900101123");
        App.click(w.findViewById(R.id.bottom_tv));
        assertEquals("请输入请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        set(w, R.id.ed_card, "110101199001011234");
        set(w, R.id.ed_number, "99");
        App.click(w.findViewById(R.id.bottom_tv));
        assertEquals("请选择收款银行", ShadowToast.getTextOfLatestToast());

        App.click(w.findViewById(R.id.tv_bank)); // 6046 in the bottom dialog
        // Picks the bank from the shown bottom-sheet dialog that holds the list; other dialogs are
        // skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_bottomsheet_rv_lists) != null) {
                LiveRoomTest.clickText(d.getWindow().getDecorView(), "中国工商银行");
            }
        }
        set(w, R.id.ed_affiliation, "北京朝阳支行");
        set(w, R.id.ed_bank, "6222020200001234");
        App.click(w.findViewById(R.id.bottom_tv));
        // 99 is below the minimum of 100.
        assertEquals("提现金额不能少于100", ShadowToast.getTextOfLatestToast());

        set(w, R.id.ed_number, "100");
        anchor.addProperty("money", 60); // the client's balance is stale
        App.click(w.findViewById(R.id.bottom_tv)); // 6045
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        anchor.addProperty("money", 128.5);
        App.click(w.findViewById(R.id.bottom_tv));
        // With the balance restored, the same request succeeds.
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());
        // The server deducted the amount from its own row: 128.5 − 100 = 28.5.
        assertEquals(28.5, anchor.get("money").getAsDouble(), 0.001);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** MineApi's anchor row of the member, made when the seed has none. */
    public static JsonObject anchor(StandInServer server, long memberId) {
        // Returns the member's first anchors row if there is one; otherwise it inserts a row
        // holding only `memberId` and returns that.
        for (JsonObject a : server.state().table("anchors")) if (a.get("memberId").getAsLong() == memberId) return a;
        JsonObject a = new JsonObject();
        a.addProperty("memberId", memberId);
        return server.state().insert("anchors", a);
    }
}
