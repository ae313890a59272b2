/*
 * Holds the file paths and settings gathered for publishing an animation, plus a lazily created
 * inner object with the fields sent with the post. The compressed-gif list must be sized with
 * createZipGifs before addZipGifs, getZipGifsCount or getZipGifs are used. Until then the list is
 * null, and the first two throw a NullPointerException. The outer object and its post-data object
 * each keep their own stepGifs value, and setting one never updates the other.
 */
package com.zendatia.app.data.bean;

import com.zendatia.app.application.feed.bean.AtNameTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：保存发布要用到的数据
 */

public class PublishAnimationDataOld {

    String mergeImagePath = null;   //拼合图
    String previewPath = null;      //预览图
    /**
     * Null until createZipGifs runs. After that it has a fixed number of slots, each starting as
     * an empty string and filled by index.
     */
    ArrayList<String> zipGifs;      //压缩后的gif
    String key;   //唯一标识key值

    String videoPath = null;
    String stepGifs = null;
    PostPublishAnimationData postData = null;


    /**
     * 按压缩后gif的个数创建列表，索引从0开始
     * @param mCompressNum  压缩后gif的个数
     */
    public void createZipGifs(int mCompressNum) {
        // Builds one empty-string slot per expected gif so results can later be stored by index in
        // any order; for example, createZipGifs(3) gives ["", "", ""]. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException. A count of zero leaves no slots,
        // so any later addZipGifs call fails. Calling this again discards the earlier entries.
        zipGifs = new ArrayList<String>(mCompressNum);
        for (int i = 0; i < mCompressNum; i++) {
            zipGifs.add(i, "");
        }
    }

    /**
     * 增加压缩后的gif文件
     * @param i
     * @param file
     */
    public void addZipGifs(int i, String file) {
        // Replaces the slot at index i. set never grows the list, so i must be from 0 to the count
        // given to createZipGifs minus one, or an IndexOutOfBoundsException is thrown.
        zipGifs.set(i, file);
    }

    /**
     * 获取压缩出来的gif文件个数
     * @return
     */
    public int getZipGifsCount() {
        // Counts slots, not filled files: after createZipGifs(3) and one addZipGifs(0, "a"), this
        // still returns 3.
        return zipGifs.size();
    }

    /**
     * 获取压缩出来的gif文件列表
     * @return
     */
    public ArrayList<String> getZipGifs() {
        // Returns the list itself, so changes made by the caller are seen by this object. Slots
        // never filled hold empty strings, and the result is null before createZipGifs.
        return zipGifs;
    }


    public String getStepGifs() {
        return stepGifs;
    }

    public void setStepGifs(String stepGifs) {
        this.stepGifs = stepGifs;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getMergeImagePath() {
        return mergeImagePath;
    }

    public void setMergeImagePath(String mergeImagePath) {
        this.mergeImagePath = mergeImagePath;
    }

    public PostPublishAnimationData getPostData(){
        // Creates an empty post-data object on first access so callers can set fields on it
        // without a null check. The same instance is returned afterward until setPostData replaces
        // it.
        if (postData == null){
            postData = new PostPublishAnimationData();
        }
        return postData;
    }

    public void setPostData(PostPublishAnimationData postData) {
        // Passing null here makes the next getPostData call create a fresh, empty object.
        this.postData = postData;
    }


    /**
     * A non-static inner class, so each instance belongs to an outer PublishAnimationDataOld. Code
     * outside the outer class must create one through an outer instance, which getPostData does
     * itself.
     */
    public class PostPublishAnimationData{

        String type;
        String ipAddress;
        String clientInfo;
        String content;
        /**
         * Longitude and latitude default to 0.0 when never set, which cannot be told apart from a
         * real position at 0.
         */
        double longitude;
        double latitude;
        String address;
        String remix;      //FeedBean
        String animId;     //PublishBean
        String subject;
        String contentCover;
        List<AtNameTag> atNameTags;     //AtNameTag
        String stepGifs;
        String originalId;
        String activity;

        /**
         * The video numbers default to 0 until set, and nothing here checks their range or units.
         */
        private long video_duration;

        private long video_size;

        private long video_runin_duration;

        private long video_runout_duration;

        private String video;

        private String image_strip;


        private List<String> images;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAnimId() {
            return animId;
        }

        public void setAnimId(String animId) {
            this.animId = animId;
        }

        public List<AtNameTag> getAtNameTags() {
            return atNameTags;
        }

        public void setAtNameTags(List<AtNameTag> atNameTags) {
            this.atNameTags = atNameTags;
        }

        public String getClientInfo() {
            return clientInfo;
        }

        public void setClientInfo(String clientInfo) {
            this.clientInfo = clientInfo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentCover() {
            return contentCover;
        }

        public void setContentCover(String contentCover) {
            this.contentCover = contentCover;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getRemix() {
            return remix;
        }

        public void setRemix(String remix) {
            this.remix = remix;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStepGifs(String stepGifs) {
            this.stepGifs = stepGifs;
        }

        public String getStepGifs() {
            return stepGifs;
        }

        public String getOriginalId() {
            return originalId;
        }

        public void setOriginalId(String originalId) {
            this.originalId = originalId;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public long getVideo_size() {
            return video_size;
        }

        public void setVideo_size(long video_size) {
            this.video_size = video_size;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getImage_strip() {
            return image_strip;
        }

        public void setImage_strip(String image_strip) {
            this.image_strip = image_strip;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public long getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(long video_duration) {
            this.video_duration = video_duration;
        }

        public long getVideo_runin_duration() {
            return video_runin_duration;
        }

        public void setVideo_runin_duration(long video_runin_duration) {
            this.video_runin_duration = video_runin_duration;
        }

        public long getVideo_runout_duration() {
            return video_runout_duration;
        }

        public void setVideo_runout_duration(long video_runout_duration) {
            this.video_runout_duration = video_runout_duration;
        }

        @Override
        public String toString(){
            // Lists every field in declaration order. Lists print through their own toString, and
            // unset references print as null.
            return "PostPublishAnimationData{" +
                    "type='" + type + '\'' +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", clientInfo='" + clientInfo + '\'' +
                    ", content='" + content + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", address='" + address + '\'' +
                    ", remix='" + remix + '\'' +
                    ", animId='" + animId + '\'' +
                    ", subject='" + subject + '\'' +
                    ", contentCover='" + contentCover + '\'' +
                    ", atNameTags=" + atNameTags +
                    ", stepGifs='" + stepGifs + '\'' +
                    ", originalId='" + originalId + '\'' +
                    ", activity='" + activity + '\'' +
                    ", video_duration=" + video_duration +
                    ", video_size=" + video_size +
                    ", video_runin_duration=" + video_runin_duration +
                    ", video_runout_duration=" + video_runout_duration +
                    ", video='" + video + '\'' +
                    ", image_strip='" + image_strip + '\'' +
                    ", images=" + images +
                    '}';
        }

    }
}
