/*
 * Covers the mine tab's orders list, the e-ticket list and details, and checking a ticket in with
 * the QR scanner. Each test opens `FunctionActivity` on the mine tab as a logged-in member. The
 * ticket test reads the QR bitmap from the details screen and builds a camera preview frame from
 * it. It feeds that frame to `CaptureActivity` through a shadow camera, then passes the scanner's
 * result back to the main activity, which opens the check-in page. A second check-in of the same
 * code, and a code with no ticket, are each shown their own result.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.draririx.k9app.R;
import com.draririx.k9app.livestreaming.LiveRoomTest;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import k9server.StandInServer;

/** Mine tab: orders, e-tickets with their QR code, and checking a ticket in with the scanner. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {
    /**
     * Fresh per test; stopped in `tearDown`.
     */
    private StandInServer server;
    /**
     * Left on the mine tab by `setUp`, so tests click its order, ticket and scan entries directly.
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
    public void ordersListTheMembersOwnAndUnpaidFreightOpensItsPage() throws Exception {
        App.click(main.findViewById(R.id.my_order_layout));
        Activity orders = App.follow(main);
        String shown = App.waitFor(orders, "K9定制牵引绳"); // 1096
        assertTrue(shown, shown.contains("K9训练飞盘") && shown.contains("SF1234567890(顺丰)"));
        // An order belonging to another member must not appear in my list.
        assertTrue(shown, !shown.contains("K9狗粮试吃装")); // another member's
        LiveRoomTest.clickText(orders, "K9定制牵引绳"); // freight unpaid
        // The tap on an unpaid-freight order starts a web page carrying the order id and a URL.
        Intent h5 = shadowOf(orders).getNextStartedActivity();
        assertEquals("SO20240301001", h5.getStringExtra("orderId"));
        assertTrue(h5.getStringExtra("url").endsWith("/h5/1097?"));
    }

    @Test
    public void ticketShowsItsQrCodeAndTheScannerChecksItInOnce() throws Exception {
        App.click(main.findViewById(R.id.my_ticket_layout));
        Activity list = App.follow(main);
        App.waitFor(list, "K9训犬大赛门票"); // 6001
        LiveRoomTest.clickText(list, "K9训犬大赛门票");
        Activity details = App.follow(list); // 6002
        assertTrue(App.waitFor(details, "凭二维码入场").contains("2030-04-30"));
        // Takes the bitmap the details screen shows, assuming its drawable is a `BitmapDrawable`.
        Bitmap qr = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.iv_code)).getDrawable()).getBitmap();

        // the mine tab's scan: the camera sees the ticket's QR code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is granted and a back-facing camera 0 is registered, so the
        // scanner has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        App.click(main.findViewById(R.id.mine_scan_layout));
        // This intent is used twice: to open `CaptureActivity` and later to deliver its result
        // back to `main`.
        Intent scan = shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = App.open(CaptureActivity.class, scan);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        // Calls `surfaceCreated` by hand because Robolectric creates no real preview surface; this
        // runs the activity's surface callbacks.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // Reads the private `mCamera` field by reflection to get the camera the activity opened.
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        // The frame is built at the camera's preview size, so its dimensions match what the
        // preview callback reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(qr, size.width, size.height));
        // Waits up to 5000 ms for the scanner to finish after decoding.
        Loopers.pumpUntil(capture::isFinishing, 5000);
        assertEquals("K9TICKET-ET202403001", shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.RESULT_KEY));

        // Delivers the scan result to `main` as its activity result, which makes it start the
        // check-in page.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Activity check = App.follow(main); // 6003
        assertTrue(App.waitFor(check, "核销时间").contains("K9训犬大赛门票"));
        // The ticket row with id 1 now has status 3.
        assertEquals(3, server.state().find("etickets", 1).get("status").getAsInt());

        // Reopening with the same code reports a failure, because the ticket has already been
        // checked in.
        Activity again = App.open(CancelAfterVerificationActivity.class, check.getIntent());
        assertTrue(App.texts(again), App.texts(again).contains("核销失败")); // already used
        Activity none = App.open(CancelAfterVerificationActivity.class,
                new Intent(main, CancelAfterVerificationActivity.class).putExtra("code", "K9TICKET-NOSUCH"));
        assertTrue(App.texts(none), App.texts(none).contains("无结果")); // 2007
    }

    /** A camera preview frame (NV21) showing the picture on white. */
    private static byte[] frame(Bitmap picture, int w, int h) {
        // NV21 holds w·h luma bytes plus w·h/2 chroma bytes. For example, 640×480 gives 307200 +
        // 153600 = 460800. Filling every byte with 255 makes the luma plane white.
        byte[] yuv = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 255);
        // A centred square three quarters of the shorter side. For 640×480 that is a side of 360,
        // placed at x 140 and y 60.
        int side = Math.min(w, h) * 3 / 4;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-pixel sampling stretches the picture to fill the square.
                int p = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                // `p & 0xff` is the pixel's blue channel; below 128 it becomes black, otherwise
                // white. Only the luma plane is written.
                yuv[(y + (h - side) / 2) * w + x + (w - side) / 2] = (byte) ((p & 0xff) < 128 ? 0 : 255);
            }
        }
        return yuv;
    }
}
