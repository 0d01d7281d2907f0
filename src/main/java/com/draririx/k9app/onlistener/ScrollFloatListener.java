/*
 * Callback that passes a single boolean, isLayoutFloat, to its implementer.
 */
package com.draririx.k9app.onlistener;

public interface ScrollFloatListener {
    void floatViewLayout(boolean isLayoutFloat);
}
