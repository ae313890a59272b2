package com.zendatia.app.util;

/**
 * One picture of an ImageBucket (an album folder).
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
