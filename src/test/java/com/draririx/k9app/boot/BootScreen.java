package com.draririx.k9app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.k9app.testing.Loopers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import k9server.StandInServer;

/**
 * "Start" the app with Robolectric as its host: the stand-in server starts on the port the request
 * config names, Robolectric creates the manifest's Application (ECK9App), this starts the
 * MAIN/LAUNCHER activity, pumps the main looper for a few seconds (the splash opens the next
 * screen, which is then shown), prints the visible texts and writes a PNG of the window.
 * Not a regular test: run it with BootMain (mvn -q test-compile exec:exec@start).
 * System properties: k9.boot.seconds (default 3), k9.boot.png (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BootScreen {

    @Test
    public void boot() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName() + " (onCreate done)");

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            String name = launch.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The launcher " + name + " is not in the build yet.");
            }
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

            Loopers.pumpFor(Long.getLong("k9.boot.seconds", 3) * 1000);

            // the screen in front: the splash starts the main screen and finishes
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (activity.isFinishing() && next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                Loopers.pumpFor(Long.getLong("k9.boot.seconds", 3) * 1000);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Activity: " + activity.getClass().getName()
                    + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
            dump(root, "  ");

            File png = new File(System.getProperty("k9.boot.png", "target/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static void dump(View v, String indent) {
        // shown = VISIBLE up to the window; the visible-rect check drops off-screen pages of a ViewPager
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
                System.out.println(indent + v.getClass().getSimpleName() + id + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
