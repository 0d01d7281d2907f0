package com.draririx.k9app.boot;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() that runs {@link BootScreen} (the app booted under Robolectric) with JUnitCore, then exits:
 * Robolectric's "SDK 35 Main Thread" and Glide's pools are non-daemon threads that never end.
 *   mvn -q test-compile exec:exec@start [-Dk9.boot.seconds=5] [-Dk9.boot.png=/tmp/x.png]
 */
public final class BootMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(BootScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
