package com.draririx.netokhttp;

import okhttp3.Dispatcher;

/** The tests' view of the app's one HTTP client (package-private in the app). */
public final class Calls {
    private Calls() {}

    public static Dispatcher dispatcher() {
        return IOkCheckImpl.mOkHttpClient.dispatcher();
    }
}
