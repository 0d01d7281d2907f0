// Stand-in for the Umeng share SDK (a service that can't be had here): the platforms the app asks for.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
