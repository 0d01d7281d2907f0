// Stand-in for the SVGA animation player (a renderer that can't be had here): keeps the animation
// and whether it plays, and draws nothing of it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /** Moves to the frame; andPlay starts the animation from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null) return;
        animating = andPlay;
    }

    public boolean isAnimating() {
        return animating;
    }
}
