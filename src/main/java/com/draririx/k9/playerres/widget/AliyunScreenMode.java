/*
 * Two-value enum naming a small or a full screen display mode.
 */
package com.draririx.k9.playerres.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
