/*
 * Carries the payload of one share: a title, a Umeng image, a target URL, body text, raw image
 * bytes, a download type, a video path, a thumbnail bitmap and a comics link. Every field starts
 * as null or 0 and is filled independently through setters. No field requires another, so a caller
 * can fill only the ones a platform uses. toString dumps every field, including each image byte,
 * which makes it costly for large payloads.
 */
package com.zendatia.app.umeng.bean;

import android.graphics.Bitmap;

import com.umeng.socialize.media.UMImage;

import java.util.Arrays;

/**
 *  分享内容实体类
 */
public class ShareSnsContent {
    //分享标题
    private String title;
    //分享图片
    private UMImage urlImage;
    //分享网络跳转地址
    private String targetUrl;
    //分享内容
    private String content;
    //分享图片的byte数组
    private byte[] bytes;
    //下载类型
    private int downloadType;
    //视频路径
    private String videoPath;
    //缩略图
    private Bitmap scaledBitmap;
    //漫画链接
    private String comicsUrl;

    public String getComicsUrl() {
        return comicsUrl;
    }

    public void setComicsUrl(String comicsUrl) {
        this.comicsUrl = comicsUrl;
    }

    public String getTitle() {
        return title;
    }

    public UMImage getUrlImage() {
        return urlImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlImage(UMImage urlImage) {
        this.urlImage = urlImage;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller are seen by this
     * object.
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Keeps the caller's array reference as given; a later change to that array changes the shared
     * content.
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * A plain int that defaults to 0; its allowed values are not defined in this class.
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        // Arrays.toString writes every element, so the bytes {1, -2} print as "[1, -2]" and a null
        // array prints as "null". A picture of several hundred kilobytes therefore yields a string
        // with more than a million characters.
        return "ShareSnsContent{" +
                "title='" + title + '\'' +
                ", urlImage=" + urlImage +
                ", targetUrl='" + targetUrl + '\'' +
                ", content='" + content + '\'' +
                ", bytes=" + Arrays.toString(bytes) +
                ", downloadType=" + downloadType +
                ", videoPath='" + videoPath + '\'' +
                ", scaledBitmap=" + scaledBitmap +
                ", comicsUrl='" + comicsUrl + '\'' +
                '}';
    }
}
