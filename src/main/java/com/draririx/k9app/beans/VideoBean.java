/*
 * Plain data holder for one video item with public fields and a list of CateListBean entries, each
 * an id, name, icon and sort value.
 */
package com.draririx.k9app.beans;

import java.util.List;

public class VideoBean {

    public int id;
    public String cover;
    public String title;
    public String intro;
    public String dateline;
    public String relation;
    public String duration;
    public int size;
    public String coins;
    public String memberId;
    public String desc;
    public int views;
    public String memberIcon;
    public String memberName;
    public int likeCount;
    public boolean hasLike;
    public boolean hasBookmark;
    /**
     * Null until assigned; nothing here creates the list.
     */
    public List<CateListBean> cateList;

    public class CateListBean {
        public int id;
        public String name;
        public String icon;
        public int sort;
    }

}
