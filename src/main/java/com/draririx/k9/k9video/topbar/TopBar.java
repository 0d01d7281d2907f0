/*
 * Holds the display settings for one top-bar tab: label text, default and selected colour
 * resources, icon and background ids that start at -1, a notification text and a type id.
 */
package com.draririx.k9.k9video.topbar;

import com.draririx.k9.video.R;

public class TopBar {
    public String mText = "";
    public int mDefaultTvColor = R.color.video_color8;
    public int mSelectTvColor = R.color.video_color;
    public int mDefaultIvIcon = -1;
    public int mSelectIvIcon = -1;
    public int mBgDefaultIcon = -1;
    public int mBgSelectIcon = -1;
    public String mNofityNum = null;
    public String mTypeId;
}
