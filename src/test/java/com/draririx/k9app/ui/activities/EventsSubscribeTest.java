/*
 * Checks the training-event screens and the booked-live list under Robolectric. Before each test a
 * member is logged in and the mine tab of FunctionActivity is open. The event test walks from the
 * event list to its details and sign-up page, then through the member's own sign-ups, and asserts
 * that each web URL carries the member's token. The live test books two rooms in the server state,
 * checks which rows show, cancels one booking and joins the other. Each test gets its own server,
 * which tearDown stops.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.draririx.k9app.R;
import com.draririx.k9app.livestreaming.LiveRoomTest;
import com.draririx.k9app.livestreaming.activity.PlayerActivity;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** Training events and sign-ups, and the booked lives of the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class EventsSubscribeTest {
    private StandInServer server;
    /**
     * Kept across a test so that mine-tab entries can still be clicked after other screens were
     * started from it.
     */
    private FunctionActivity main;

    @Before
    public void setUp() throws Exception {
        server = App.server();
        App.login(server, "k9tester");
        main = App.open(FunctionActivity.class, null);
        App.click(main.rb_mine);
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void eventOpensItsSignUpPageAndMySignUpsOpenPaymentOrDetails() throws Exception {
        Activity events = App.open(TrainingEventsActivity.class, null);
        App.waitFor(events, "春季犬只服从训练营"); // 6005
        LiveRoomTest.clickText(events, "春季犬只服从训练营");
        Activity details = App.follow(events); // 6006
        assertTrue(App.waitFor(details, "我要报名").contains("北京市朝阳区K9训练基地"));
        App.click(details.findViewById(R.id.tv_sign_up));
        Intent signUp = shadowOf(details).getNextStartedActivity();
        // The sign-up page URL must begin with the server base, the event's path and the access
        // token of member 1.
        assertTrue(signUp.getStringExtra("url"), signUp.getStringExtra("url")
                .startsWith(server.state().base() + "/h5/6010/1?token=" + server.state().accessToken(1)));

        App.click(main.findViewById(R.id.mine__game_layout));
        Activity mine = App.follow(main); // 6007
        App.waitFor(mine, "待支付：比赛");
        LiveRoomTest.clickText(mine, "待支付：比赛");
        // The pending-payment row opens its payment page, whose URL names the sign-up's serial
        // number, id and token.
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("url").contains("/h5/6012?sn=SU202403001&id=1&token="));
        LiveRoomTest.clickText(mine, "上海国际会展中心");
        Activity signed = App.follow(mine); // 6009
        assertTrue(App.waitFor(signed, "上海国际会展中心").contains("2024-03-01"));
        WebView page = signed.findViewById(R.id.webView);
        // The details screen loads the web page for its own serial number, again with the token.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/h5/6011?sn=SU202402002&token="));
    }

    @Test
    public void bookedLivesJoinTheOneOnAirAndCancelTheOther() throws Exception {
        // Marks member 1 as having booked rooms 101 and 104; the list must then show those two
        // rooms and not one that was never booked.
        server.state().marked("book:room", 101).add(1L); // on air
        server.state().marked("book:room", 104).add(1L); // announced
        App.click(main.findViewById(R.id.mine_live_layout));
        Activity booked = App.follow(main); // 6050
        String shown = App.waitFor(booked, "德牧护卫训练预告");
        assertTrue(shown, shown.contains("老王的服从训练课") && !shown.contains("训犬大师课预告"));

        LiveRoomTest.clickText(booked, "预约"); // cancel 6052 on the announced one
        // Cancelling must remove the booking from the server state and the room's row from the
        // list.
        assertFalse(server.state().has("book:room", 104, 1L));
        assertFalse(App.texts(booked).contains("德牧护卫训练预告"));
        LiveRoomTest.clickText(booked, "进入直播"); // 6015, 6019, the chat room
        assertTrue(App.follow(booked) instanceof PlayerActivity);
    }
}
