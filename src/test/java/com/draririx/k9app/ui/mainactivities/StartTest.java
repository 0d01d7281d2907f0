/*
 * Opens the splash activity, checks it is already finishing, and follows the activity it started
 * to the main screen. It then waits for the home categories and clicks each bottom tab in turn.
 * After each click, visible() asserts that exactly one fragment of the activity's own manager is
 * visible, and the test checks its class.
 */
package com.draririx.k9app.ui.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.AdvertActivity;
import com.draririx.k9app.ui.mainactivities.fragment.CommunityMainFragment;
import com.draririx.k9app.ui.mainactivities.fragment.FirstPageFragment;
import com.draririx.k9app.ui.mainactivities.fragment.LiveRoomFragment2;
import com.draririx.k9app.ui.mainactivities.fragment.MineCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** The start: the splash opens the main screen, whose home tab fills from the server; each tab opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void splashOpensTheMainScreenWithTheHomeTabFilledAndEachTabOpens() throws Exception {
        Activity splash = App.open(AdvertActivity.class, null);
        // The splash must be finishing right after it is created; App.follow returns the activity
        // it started, cast to the main screen.
        assertTrue(splash.isFinishing());
        FunctionActivity main = (FunctionActivity) App.follow(splash);

        // waitFor returns the shown text once the category name appears, so the checks below run
        // on loaded content.
        String home = App.waitFor(main, "犬种大全");
        assertTrue(home, home.contains("犬种大全"));        // categories 1052
        assertTrue(home, home.contains("视频中心"));        // the function grid
        assertTrue(visible(main) instanceof FirstPageFragment);

        // The tab buttons are fields of the main activity and are clicked directly.
        App.click(main.rb_live);
        assertTrue(visible(main) instanceof LiveRoomFragment2);
        App.click(main.rb_community);
        assertTrue(visible(main) instanceof CommunityMainFragment);
        App.click(main.rb_mine);
        assertTrue(visible(main) instanceof MineCenterFragment);
        App.click(main.rb_home);
        assertTrue(visible(main) instanceof FirstPageFragment);
    }

    private static Fragment visible(FunctionActivity main) {
        Fragment shown = null;
        int count = 0;
        // Only top-level fragments are scanned, not child fragments; the count fails the test when
        // two tabs are visible at once or none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
                count++;
            }
        }
        assertEquals(1, count);
        return shown;
    }
}
