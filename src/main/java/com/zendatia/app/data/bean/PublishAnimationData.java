/*
 * Holds one animation publish job from recorder output to post. The parsed fields describe the
 * source media: frames, comic frames, dub and background mp3 lists, step gifs, and run-in and
 * run-out lengths. timeStamp and gifToken are added while publishing, and PostPublishAnimationData
 * gathers the post fields plus the local and uploaded file paths. Mp3ConcatParam turns a track
 * list into an ffmpeg argument array, and StepGifsBean describes one crop-and-zip job.
 * PostPublishAnimationData is an inner class, so each instance is bound to the
 * PublishAnimationData that created it.
 */
package com.zendatia.app.data.bean;

import android.text.TextUtils;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.videoplay.bean.AnimationStartParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：动画录制完成后AIR传过来的发布数据（json解析而来），
 * 加上发布过程中生成的本地文件、上传后的地址和要提交的帖子数据。
 * 取代了PublishAnimationDataOld。
 */
public class PublishAnimationData {

    private String id;                  //动画id
    private String original_id;         //翻拍的原帖子id，新动画为空
    private String preview;             //封面图本地路径
    private String videoFramesPath;     //录制的帧图片文件夹（__pikimg_%06d.jpg）
    private List<String> commics;       //用来拼条漫的帧图片
    /**
     * Stored as double while the run-in and run-out lengths are long; no unit conversion happens
     * in this class.
     */
    private double video_duration;      //视频时长
    /**
     * The run-in and run-out lengths are kept apart from video_duration; nothing here adds them
     * together.
     */
    private long video_runin_duration;  //片头时长
    private long video_runout_duration; //片尾时长
    private Mp3ConcatParam dubParams;       //配音
    private Mp3ConcatParam bgMusicParams;   //背景音乐，可以没有
    private List<StepGifsBean> stepGifs;    //步骤gif
    private AnimationStartParam.Extras extras;  //活动信息

    private long timeStamp;             //提交发布的时间戳，用于区分临时文件
    /**
     * Set once a token is fetched; StorageToken holds only the token string.
     */
    private StorageToken gifToken;      //上传gif用的token
    /**
     * Stays null until set. Because PostPublishAnimationData is inner, its instances must come
     * from some PublishAnimationData, and the setter accepts one made by any of them.
     */
    private PostPublishAnimationData postPublishAnimationData = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getVideoFramesPath() {
        return videoFramesPath;
    }

    public void setVideoFramesPath(String videoFramesPath) {
        this.videoFramesPath = videoFramesPath;
    }

    public List<String> getCommics() {
        return commics;
    }

    public void setCommics(List<String> commics) {
        this.commics = commics;
    }

    public double getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(double video_duration) {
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

    public Mp3ConcatParam getDubParams() {
        return dubParams;
    }

    public void setDubParams(Mp3ConcatParam dubParams) {
        this.dubParams = dubParams;
    }

    public Mp3ConcatParam getBgMusicParams() {
        return bgMusicParams;
    }

    public void setBgMusicParams(Mp3ConcatParam bgMusicParams) {
        this.bgMusicParams = bgMusicParams;
    }

    public List<StepGifsBean> getStepGifs() {
        return stepGifs;
    }

    public void setStepGifs(List<StepGifsBean> stepGifs) {
        this.stepGifs = stepGifs;
    }

    public AnimationStartParam.Extras getExtras() {
        return extras;
    }

    public void setExtras(AnimationStartParam.Extras extras) {
        this.extras = extras;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public StorageToken getGifToken() {
        return gifToken;
    }

    public void setGifToken(StorageToken gifToken) {
        this.gifToken = gifToken;
    }

    /**
     * Returns the live object, not a copy, so changes made through it show up in this job.
     */
    public PostPublishAnimationData getPostPublishAnimationData() {
        return postPublishAnimationData;
    }

    public void setPostPublishAnimationData(PostPublishAnimationData postPublishAnimationData) {
        this.postPublishAnimationData = postPublishAnimationData;
    }

    /**
     * Prints every field except gifToken; postPublishAnimationData prints through its own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "PublishAnimationData{" +
                "id='" + id + '\'' +
                ", original_id='" + original_id + '\'' +
                ", preview='" + preview + '\'' +
                ", videoFramesPath='" + videoFramesPath + '\'' +
                ", commics=" + commics +
                ", video_duration=" + video_duration +
                ", video_runin_duration=" + video_runin_duration +
                ", video_runout_duration=" + video_runout_duration +
                ", dubParams=" + dubParams +
                ", bgMusicParams=" + bgMusicParams +
                ", stepGifs=" + stepGifs +
                ", extras=" + extras +
                ", timeStamp=" + timeStamp +
                ", postPublishAnimationData=" + postPublishAnimationData +
                '}';
    }

    /**
     * 按顺序拼接的一组mp3（配音或背景音乐）和合成时用的音量
     */
    public static class Mp3ConcatParam {
        private List<String> mp3s;  //按顺序拼接的mp3文件，空项为静音
        /**
         * Not read by getParams; the concat command copies the audio unchanged.
         */
        private double volume;      //合成时的音量倍数，1为原音量

        public List<String> getMp3s() {
            return mp3s;
        }

        public void setMp3s(List<String> mp3s) {
            this.mp3s = mp3s;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        /**
         * 拼接用的ffmpeg命令：concat协议按顺序连接各mp3并直接复制音频流。
         * 空项和空列表用filesInside里的empty.mp3（静音）补上。
         * 例如[a.mp3, "", b.mp3]得到"concat:a.mp3|.../empty.mp3|b.mp3"。
         */
        public String[] getParams(String mp3OutputFile) {
            // Path to a silent mp3 under the files-inside directory; the file has to exist there
            // for ffmpeg to read it.
            String emptyMp3 = PathUtils.getFilesInsidePath() + "/empty.mp3";
            List<String> files = new ArrayList<String>();
            if (mp3s != null) {
                for (String mp3 : mp3s) {
                    // TextUtils.isEmpty counts both null and "" as empty, so either kind of entry
                    // becomes the silent clip and keeps its position in the order.
                    files.add(TextUtils.isEmpty(mp3) ? emptyMp3 : mp3);
                }
            }
            // A null or empty mp3s list still yields one input, so ffmpeg never gets "concat:"
            // with nothing after it.
            if (files.isEmpty()) {
                files.add(emptyMp3);
            }
            // Argument order: -y overwrites an existing output without asking, -i takes the
            // concat: URL that joins the files byte-wise, -acodec copy keeps the mp3 data without
            // re-encoding, and the output path goes last. For mp3s [x.mp3] and output out.mp3 the
            // array is -y, -i, concat:x.mp3, -acodec, copy, out.mp3.
            return new String[]{
                    "-y",
                    "-i",
                    "concat:" + TextUtils.join("|", files),
                    "-acodec",
                    "copy",
                    mp3OutputFile};
        }

        @Override
        public String toString() {
            return "Mp3ConcatParam{" +
                    "mp3s=" + mp3s +
                    ", volume=" + volume +
                    '}';
        }
    }

    /**
     * 一个步骤gif：要裁切的帧图片和裁切区域，压缩成zip后上传
     */
    public static class StepGifsBean {
        /**
         * Frame paths to crop; all of them share the one crop rectangle below.
         */
        private List<String> frames;    //帧图片文件
        private int x;                  //裁切区域，单位为帧图片的像素
        private int y;
        private int width;
        private int height;
        /**
         * Set separately from the crop fields, so it is null until the zip path is stored.
         */
        private String gifZipPath;      //裁切后帧文件压缩的zip

        public List<String> getFrames() {
            return frames;
        }

        public void setFrames(List<String> frames) {
            this.frames = frames;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getGifZipPath() {
            return gifZipPath;
        }

        public void setGifZipPath(String gifZipPath) {
            this.gifZipPath = gifZipPath;
        }

        @Override
        public String toString() {
            return "StepGifsBean{" +
                    "frames=" + frames +
                    ", x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", gifZipPath='" + gifZipPath + '\'' +
                    '}';
        }
    }

    /**
     * 提交帖子用的数据，发布前由PublishTool填入标题、描述等，发布过程中填入上传后的地址。
     * 是内部类，要通过外部对象创建：publishAnimationData.new PostPublishAnimationData()
     */
    public class PostPublishAnimationData {
        private String type;            //"1"新动画，"4"翻拍
        private String content;
        private String remix;           //是否可以混剪  0：不可以  1：可以
        private String subject;
        private String contentCover;    //上传后的封面图地址
        private List<AtNameTag> atNameTags;
        /**
         * Each uploadable output has a local path and a matching uploaded address,
         * video_local/video and image_strip_local/image_strip; the uploaded field is null until
         * set.
         */
        private String video_local;     //制作好的mp4本地路径
        private String video;           //上传后的视频地址
        private String image_strip_local;   //生成的条漫本地路径
        private String image_strip;     //上传后的条漫地址
        /**
         * Only uploaded addresses are kept for gifs; their local zips are in each
         * StepGifsBean.gifZipPath.
         */
        private List<String> images;    //上传后的gif地址

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getContentCover() {
            return contentCover;
        }

        public void setContentCover(String contentCover) {
            this.contentCover = contentCover;
        }

        public List<AtNameTag> getAtNameTags() {
            return atNameTags;
        }

        public void setAtNameTags(List<AtNameTag> atNameTags) {
            this.atNameTags = atNameTags;
        }

        public String getVideo_local() {
            return video_local;
        }

        public void setVideo_local(String video_local) {
            this.video_local = video_local;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getImage_strip_local() {
            return image_strip_local;
        }

        public void setImage_strip_local(String image_strip_local) {
            this.image_strip_local = image_strip_local;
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

        /**
         * Replaces the whole list; it does not append.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }

        /**
         * Prints all eleven fields, with local paths next to the uploaded addresses.
         */
        @Override
        public String toString() {
            return "PostPublishAnimationData{" +
                    "type='" + type + '\'' +
                    ", content='" + content + '\'' +
                    ", remix='" + remix + '\'' +
                    ", subject='" + subject + '\'' +
                    ", contentCover='" + contentCover + '\'' +
                    ", atNameTags=" + atNameTags +
                    ", video_local='" + video_local + '\'' +
                    ", video='" + video + '\'' +
                    ", image_strip_local='" + image_strip_local + '\'' +
                    ", image_strip='" + image_strip + '\'' +
                    ", images=" + images +
                    '}';
        }
    }
}
