// Stand-in for the social share SDK's SHARE_MEDIA: the outside platforms a share or sign-in targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
