/*
 * Plain holder for one tab's label, type id, and colour and background resource ids. TopBarAdapter
 * skips any colour or background set to -1.
 */
package com.draririx.k9app.scrolltopbar;

import com.draririx.k9app.R;

public class TopBar {
    public String mText = "";
    public String mNofityNum = null;
    public String mTypeId;
    public int mDefaultTvColor = R.color.bg_grapcolor_video;
    public int mSelectTvColor = R.color.white;
    public int mDefaultIvIcon = -1;
    public int mSelectIvIcon = -1;
    public int mBgDefaultIcon = R.mipmap.selectionbiggray;
    public int mBgSelectIcon = R.mipmap.selectionbig;
}
