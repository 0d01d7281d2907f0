/*
 * Category node from the category reply, holding its own fields plus a list of child subType
 * entries.
 */
package com.draririx.k9.k9video.beans;

import java.util.List;

public class VideoTypes {

    public String dateline;
    public int videoCount;
    public List<subType> subList;
    public String icon;
    public int adminId;
    public int sort;
    public int id;
    public String name;
    public String adminName;

    public class subType {
        public String dateline;
        public int videoCount;
        /**
         * Declared as Object, so Gson fills it with generic maps or lists rather than typed
         * children.
         */
        public Object subList;
        public String icon;
        public int adminId;
        public int sort;
        public int id;
        public String name;
        public String adminName;
    }
}
