/*
 * Pairs a name with an int icon value, both set by the constructor.
 */
package com.draririx.k9app.beans;

public class HeaderViewBean {

    public String name;
    public int iconRes;

    public HeaderViewBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
