// Stand-in for the SVGA animation player (a renderer that can't be had here): a parsed animation,
// known only by the asset it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
