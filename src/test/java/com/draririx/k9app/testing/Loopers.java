/*
 * Runs Robolectric's paused main looper in 20 ms steps of simulated time, sleeping 20 ms of real
 * time after each so background threads can post their results. pumpUntil stops when the condition
 * holds or a real-time deadline passes; pumpFor always runs the full time.
 */
package com.draririx.k9app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Loopers {
    private Loopers() {}

    /** Runs the main looper (PAUSED mode) while background threads work, until done or timeout. */
    public static boolean pumpUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last idle runs the tasks already due before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static void pumpFor(long ms) throws InterruptedException {
        pumpUntil(() -> false, ms);
    }
}
