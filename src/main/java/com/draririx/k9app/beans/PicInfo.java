package com.draririx.k9app.beans;

import android.graphics.Bitmap;

/**
 * One banner page: picture URL, link and, for carousel 2, the ticket type, title and id.
 */
public class PicInfo {
    public int position;
    /**
     * Full picture URL (relative covers get the base URL in the banner beans).
     */
    public String pic;
    public String piclink;
    /**
     * "0" opens the ticket purchase page (carousel 2).
     */
    public String type;
    public String title;
    public int id;
    /**
     * Gradient behind the banner, made from the picture's palette once it has loaded.
     */
    public transient Bitmap bitmap;

    public String getPic() {
        return pic;
    }
}
