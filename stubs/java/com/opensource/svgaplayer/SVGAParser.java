// Stand-in for the SVGA animation player (a renderer that can't be had here): "parsing" an asset
// only checks that it can be opened, then answers on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        boolean found;
        try {
            InputStream in = context.getAssets().open(name);
            in.close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean ok = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onComplete(new SVGAVideoEntity(name));
                else callback.onError();
            }
        });
    }
}
