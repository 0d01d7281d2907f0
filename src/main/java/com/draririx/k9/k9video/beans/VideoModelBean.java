/*
 * Plain data holder for one video row in the list reply (ReqVideoOk's Content.rows). Gson fills it
 * by matching field names to JSON keys.
 */
package com.draririx.k9.k9video.beans;

import java.util.List;

/**
 * 视频请求返回的数据bean
 */
public class VideoModelBean {
    public String cover;
    public int views;
    public String coins;
    public int size;
    public List<CateListBean> cateList;
    public String desc;
    public String memberId;


    public String relation;
    public boolean columnist;
    public boolean hasLike;
    public int likeCount;
    public boolean hasBookmark;
    public String intro;
    public String duration;
    public String title;
    public int id;
    public String memberName;
    public String dateline;
    public String memberIcon;

    /**
     * One category entry attached to the video through cateList.
     */
    public class CateListBean {
        public int id;
        public String name;
        public int sort;
        public String icon;
    }
}
