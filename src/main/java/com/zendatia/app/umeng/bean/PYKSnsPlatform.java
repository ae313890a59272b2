/*
 * A data holder for one share target, with a Umeng SHARE_MEDIA value, an icon resource id, a
 * keyword, a display name and the content to share. The adapter reads only the display name and
 * icon. The other fields are stored and returned unchanged through the m-prefixed accessors.
 */
package com.zendatia.app.umeng.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 自定义类  用来实例化分享各个平台的资料
 */
public class PYKSnsPlatform {
    // 友盟平台
    private SHARE_MEDIA mPlatform;
    // 图标
    private int mIcon;
    // 关键字
    private String mKeyword;
    // 友盟平台名称
    private String mShowword;
    //分享的内容
    private ShareSnsContent mShareSnsContent;

    public SHARE_MEDIA getmPlatform() {
        return mPlatform;
    }

    public void setmPlatform(SHARE_MEDIA mPlatform) {
        this.mPlatform = mPlatform;
    }

    /**
     * Used by the adapter as a drawable resource id; it is 0 until set.
     */
    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getmKeyword() {
        return mKeyword;
    }

    public void setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public ShareSnsContent getmShareSnsContent() {
        return mShareSnsContent;
    }

    public void setmShareSnsContent(ShareSnsContent mShareSnsContent) {
        this.mShareSnsContent = mShareSnsContent;
    }

    /**
     * This is the text the adapter shows as the row title.
     */
    public String getmShowword() {
        return mShowword;
    }

    public void setmShowword(String mShowword) {
        this.mShowword = mShowword;
    }

    /**
     * Includes the nested content's toString, which prints its whole byte array, so this string
     * grows with the image size.
     */
    @Override
    public String toString() {
        return "PYKSnsPlatform{" +
                "mPlatform=" + mPlatform +
                ", mIcon=" + mIcon +
                ", mKeyword='" + mKeyword + '\'' +
                ", mShowword='" + mShowword + '\'' +
                ", mShareSnsContent=" + mShareSnsContent +
                '}';
    }
}
