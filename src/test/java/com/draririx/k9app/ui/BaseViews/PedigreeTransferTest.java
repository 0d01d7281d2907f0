/*
 * Tests moving a dog to another member, logged in as k9tester, who is member 1. Each test opens
 * the dog's detail through PedigreeDetailTest's helpers and picks the owner menu's transfer item.
 * It then types a phone and steps through the transfer screen, checking toasts, dialogs and the
 * server's dogs table. The transfer screen adds its step views to one window and keeps the earlier
 * ones, so shown takes the last shown view with an id.
 */
package com.draririx.k9app.ui.BaseViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draririx.ancestry.ui.AncestryDetailsActivity;
import com.draririx.ancestry.ui.PedigreeDetailTest;
import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.DogsTransferActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import k9server.StandInServer;

/** Transfer of a dog from its detail's owner menu: find the member by phone, confirm. */
@RunWith(RobolectricTestRunner.class)
public class PedigreeTransferTest {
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

    /** The dog's detail, its owner menu, 转移 (route app_007). */
    private static Activity openTransfer(String dogId) throws Exception {
        // tv_3 is the owner menu's transfer item; follow opens the screen it starts.
        AncestryDetailsActivity detail = PedigreeDetailTest.openDetail(dogId);
        App.click(PedigreeDetailTest.menu(detail).findViewById(com.draririx.ancestry.R.id.tv_3));
        return App.follow(detail);
    }

    /** The view with the id in the view UIFrame shows now (earlier views stay in the window, hidden). */
    private static View shown(Activity a, int id) {
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        // Matches are collected in tree order and the last one, the most recently added, is taken;
        // an id with no shown match makes get throw.
        return found.get(found.size() - 1);
    }

    private static void collect(View v, int id, List<View> found) {
        // isShown needs the view and every ancestor to be visible, so the buttons of hidden
        // earlier steps are skipped.
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void ownerTransfersADogToTheMemberWithThePhone() throws Exception {
        Activity transfer = openTransfer("1");
        assertTrue(transfer instanceof DogsTransferActivity);
        ((EditText) transfer.findViewById(R.id.edit_phone)).setText("13800000001");
        App.click(transfer.findViewById(R.id.btn_step));
        String shown = App.waitFor(transfer, "训犬师老王");
        // The confirm step shows the found member's name and phone with the question.
        assertTrue(shown, shown.contains("13800000001") && shown.contains("确认将犬只转移给该用户吗？"));

        App.click(shown(transfer, R.id.btn_step));   // 确认转移
        assertEquals("转移成功", ShadowToast.getTextOfLatestToast());
        // After success the app returns to the main screen, and the server records dog 1 as member
        // 2's.
        assertEquals(FunctionActivity.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.state().find("dogs", 1).get("memberId").getAsInt());
    }

    @Test
    public void unknownPhoneAndSelfAreRefused() throws Exception {
        Activity transfer = openTransfer("21");
        ((EditText) transfer.findViewById(R.id.edit_phone)).setText("13900000000");
        App.click(transfer.findViewById(R.id.btn_step));
        // An unknown phone is answered with a dialog rather than a toast; its message is read from
        // the latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_message);
        assertEquals("用户不存在,请输入正确的手机号", message.getText().toString());

        ((EditText) transfer.findViewById(R.id.edit_phone)).setText("13800000000");   // the owner's own
        App.click(transfer.findViewById(R.id.btn_step));
        App.waitFor(transfer, "测试犬主");
        // The owner's own phone passes the lookup and reaches the confirm step, but confirming is
        // refused and dog 21 stays with member 1.
        App.click(shown(transfer, R.id.btn_step));
        assertEquals("不能转移给自己", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().find("dogs", 21).get("memberId").getAsInt());
    }
}
