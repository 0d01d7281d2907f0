package com.draririx.k9app.beans;

import com.draririx.k9app.adapter.RecycleBaseStruct;

import java.util.List;

/**
 * 详细说明：对应接口：点击viewpage的广告项地址
 **/


public class EncyclInfoStruct extends RecycleBaseStruct {
    public String id;
    /**
     * memberId is a long here, while BaseInfoStruct holds it as a String; this class does not
     * extend BaseInfoStruct.
     */
    public long memberId;//部门id
    public String title = "";//标题
    public String content = "";//描述 备用
    public String typeName = "";//类型名称 热犬，显示项
    public String browse = "";//浏览数量
    public String detailUrl = "";//详情界面地址
    /**
     * Defaults to a single space, not an empty string.
     */
    public String ivUrl = " ";//文章内容中图片处理钱，无视
    public List<String> imgList;//文章内容中图片处理钱，无视
    public List<String> articlePics;//文章内容中包含的多图，显示项
}
