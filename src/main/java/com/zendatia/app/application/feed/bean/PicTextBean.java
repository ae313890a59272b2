/*
 * Holds one block of a mixed picture-and-text post, either a text block read from its EditText or
 * a picture with local paths, a remote URL and a pixel size. setScalePicLocalPath both stores the
 * scaled image path and decodes that file to fill in the width and height. The plain setters can
 * overwrite those sizes later.
 */
package com.zendatia.app.application.feed.bean;

import android.graphics.BitmapFactory;
import android.widget.EditText;

public class PicTextBean {
    /**
     * Values meant for mContentType; nothing in this class checks that mContentType holds one of
     * them.
     */
    public static final int TYPE_CONTENT_PIC = 1;
    public static final int TYPE_CONTENT_TEXT = 2;
    private int mContentType;
    /**
     * Text blocks keep the live EditText, so their text is read when needed through getTextContent
     * rather than stored in this bean.
     */
    private EditText mEditText;
    private String mPicLocalPath;
    /**
     * Set through setScalePicLocalPath, which also refreshes picWidth and picHeight from the file.
     */
    private String scalePicLocalPath;
    private String mPicUrl;
    private int picWidth;
    private int picHeight;
    private String shouldBeContent;

    public PicTextBean() {
    }

    /**
     * Leaves the scaled path, the size and shouldBeContent unset, so they are null or 0 until
     * their setters run.
     */
    public PicTextBean(int mContentType, EditText mEditText, String mPicLocalPath, String mPicUrl) {
        this.mContentType = mContentType;
        this.mPicLocalPath = mPicLocalPath;
        this.mPicUrl = mPicUrl;
        this.mEditText = mEditText;
    }

    public int getmContentType() {
        return mContentType;
    }

    public void setmContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public String getmPicLocalPath() {
        return mPicLocalPath;
    }

    public void setmPicLocalPath(String mPicLocalPath) {
        this.mPicLocalPath = mPicLocalPath;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setmEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }

    public String getScalePicLocalPath() {
        return scalePicLocalPath;
    }

    public void setScalePicLocalPath(String scalePicLocalPath) {
        this.scalePicLocalPath = scalePicLocalPath;
        // The file is decoded after the path is stored, and the size is taken from the options. If
        // decoding fails, outWidth and outHeight are -1, and the bean stores -1 for both.
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(scalePicLocalPath, options);
        this.picWidth = options.outWidth;
        this.picHeight = options.outHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    /**
     * Overwrites the decoded width; a later setScalePicLocalPath call replaces it again.
     */
    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

   /**
    * Returns the trimmed text, or "" when there is no EditText; for example "  hi \n" gives "hi".
    */
   public String getTextContent(){
        String textStr= "";
        if(mEditText!=null){
            textStr= mEditText.getText().toString().trim();
        }
        return  textStr;
    }

    public String getShouldBeContent() {
        return shouldBeContent;
    }

    public void setShouldBeContent(String shouldBeContent) {
        this.shouldBeContent = shouldBeContent;
    }

    @Override
    public String toString() {
        // Prints the trimmed text through getTextContent instead of the EditText object.
        return "PicTextBean{" +
                "mContentType=" + mContentType +
                ", mEditText=" + getTextContent() +
                ", mPicLocalPath='" + mPicLocalPath + '\'' +
                ", scalePicLocalPath='" + scalePicLocalPath + '\'' +
                ", mPicUrl='" + mPicUrl + '\'' +
                ", picWidth=" + picWidth +
                ", picHeight=" + picHeight +
                ", shouldBeContent='" + shouldBeContent + '\'' +
                '}';
    }
}
