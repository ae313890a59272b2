/*
 * Builds ffmpeg command-line argument arrays for media conversions and runs them through a native
 * entry point loaded from the ffmpeg_main library, plus one SoundTouch pitch change. Every ffmpeg
 * call goes through proxy_ffmpeg_main, which logs the arguments and records them and the exit code
 * in static fields. The void helpers first throw FileNotFoundException for missing inputs, then
 * discard the exit code, so callers must read lastResult to learn whether ffmpeg succeeded. The
 * static settings for bitrate, frame size, frame rate, sample rate and audio codec are shared by
 * several commands.
 */
package com.zendatia.app.common.ffmpeg;

import android.util.Log;

import com.zendatia.app.data.bean.PublishAnimationData;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

import net.surina.soundtouch.SoundTouch;

/**
 * 视频处理的工具类
 */
public class FFmpegUtil {

    /**
     * Used as the video bitrate in both mp42Ts and jpgsToTs.
     */
    private static String recordVideoBits = "900k";  //录制视频压缩比特率
    /**
     * Passed to ffmpeg's -s option as the output frame size.
     */
    private static String recordVideoWxH = "854*480";  //录制视频的宽高

    private static String recordAudioSampleRate = "44100"; //音频:采样频率
    private static String recordAudioBits = "96k";  //音频比特率
    /**
     * This is the audio encoder name used by mp42Ts and mergeAudioAndVideo. The mp3 helpers
     * instead name libmp3lame directly.
     */
    private static String recordAcodec = "libfaac";

    /**
     * This value is used both as the input image rate and as the output rate. In jpgsToTs, 12
     * means each image lasts 1/12 s, so 24 images make 2 s of video.
     */
    private static int recordVideoFrame = 12;  //视频帧率


    /***************动态库加载区  **************/
    static {
        // Runs once when the class is first used, so the native ffmpeg_main is bound before any
        // command executes.
        System.loadLibrary("ffmpeg_main");
    }
    /**
     * These hold the argument array (the same reference, not a copy) and the exit code of the most
     * recent call. They are overwritten on every run and shared across threads without locking.
     */
    public static String[] lastArgs;
    public static int lastResult;

    /**
     * Joins the arguments with newlines only for logging, then calls the native entry point and
     * returns its exit code unchanged.
     */
    public static int proxy_ffmpeg_main(String[] args){
        StringBuilder sb = new StringBuilder();
        for(String x : args){
            sb.append(x).append("\n");
        }

        LogUtil.i("test", "ffmpeg命令：" + sb.toString());

        lastArgs = args;
        int result = ffmpeg_main(args);
        lastResult = result;

        return result;
    }

	
	/**
	 * -ss before -i seeks the input to time seconds before decoding, and -vframes 1 writes a
	 * single frame. For example, time 5 grabs the frame at about 5 s into outputImageFile,
	 * overwriting it because of -y.
	 */
	public static int screenshot(int time, File inputVideoFile, File outputImageFile) {
        int result;
        String[] fileNames = new String[8];
        fileNames[0] = "-y";
        fileNames[1] = "-ss";
        fileNames[2] = String.valueOf(time);
        fileNames[3] = "-i";
        fileNames[4] = inputVideoFile.getAbsolutePath();
        fileNames[5] = "-vframes";
        fileNames[6] = "1";
        fileNames[7] = outputImageFile.getAbsolutePath();
        result = proxy_ffmpeg_main(fileNames);
        return result;
    }

    public static int mp32Wav(String mp3InputFile, String wavOutPutFile) {
        return 0;
    }

    /**
     * Re-encodes the input to MP3 with libmp3lame at 96k. Unlike the other helpers, it has no
     * existence check and no -y.
     */
    public static int wav2Mp3(String wavInputFile, String mp3OutPutFile) {
        int result;
        String[] wavMp3Library = new String[7];
        wavMp3Library[0] = "-i";
        wavMp3Library[1] = wavInputFile;
        //音频:比特率
        wavMp3Library[2] = "-b:a";
        wavMp3Library[3] = "96k";
        wavMp3Library[4] = "-c:a";
        wavMp3Library[5] = "libmp3lame";
        wavMp3Library[6] = mp3OutPutFile;
        result = proxy_ffmpeg_main(wavMp3Library);
        return result;
    }

    //变音
    public static int changeVoice(String wavInputFile, String wavOutPutFile, final float key) {
        // This starts at -1 but is always replaced by processFile's return value.
        int result = -1;
        SoundTouch pSoundTouch = new SoundTouch(); // 实例化SoundTouch对象
        // A key of 0 leaves the pitch unchanged, so the file is just passed through SoundTouch. A
        // key of 2, for example, raises the pitch by two semitones.
        if (key != 0) {
            // 设置 升/降调
            pSoundTouch.setPitchSemiTones(key);
        }
        result = pSoundTouch.processFile(wavInputFile, wavOutPutFile);
        // Any nonzero status logs SoundTouch's error string and maps to -1. Both branches close
        // the SoundTouch instance before returning.
        if (result != 0) {
            String weiwu = SoundTouch.getErrorString();
            Log.e("pik", weiwu);
            pSoundTouch.close();
            return -1;
        } else {
            pSoundTouch.close();
            return 0;
        }
    }


    /**
     * Re-encodes the MP4 into a TS file using the shared video and audio settings, with libx264
     * video and yuv420p pixels.
     */
    public static void mp42Ts(String mp4InputFile,String tsOutputFile) throws Exception{
        File mp4InputFileObj = new File(mp4InputFile);
        if(!mp4InputFileObj.exists()){
            throw new FileNotFoundException("mp4转ts的输入文件没有");
        }

        String[] commond = new String[]{
                "-y",
                "-i",
                mp4InputFile,
                "-vb",
                recordVideoBits,
                "-r", "" + recordVideoFrame,
                "-pix_fmt",
                "yuv420p",
                "-s",
                recordVideoWxH,
                "-vcodec", "libx264",
                "-ar", recordAudioSampleRate, "-b:a", recordAudioBits, "-ac",
                "2", "-acodec", recordAcodec, tsOutputFile};

        proxy_ffmpeg_main(commond);

    }

    /**
     * The argument array comes entirely from Mp3ConcatParam.getParams, given the output path, and
     * no input check is made here.
     */
    public static void mp3Concat(PublishAnimationData.Mp3ConcatParam mp3ConcatParam,String mp3OutputFile){
        proxy_ffmpeg_main(mp3ConcatParam.getParams(mp3OutputFile));
    }
    /**
     * Normalises an MP3 to two channels at 96k with libmp3lame, overwriting the output.
     */
    public static void mp3Format(String mp3InputFile,String mp3OutputFile) throws Exception{
        File mp3InputFileObj = new File(mp3InputFile);
        if(!mp3InputFileObj.exists()){
            throw new FileNotFoundException("mp3Format输入文件没有");
        }

        String[] commond = new String[]{
                "-y",
                "-i",
                mp3InputFile,
                "-ac", //声道数
                "2",
                "-b:a",
                "96k",
                "-c:a",
                "libmp3lame",
                mp3OutputFile};
        proxy_ffmpeg_main(commond);
    }
    /**
     * -vn drops the video stream, so only the audio is written out as 2-channel 96k MP3.
     */
    public static void mp3Clean(String mp4InputFile,String mp3OutputFile) throws Exception{
        File mp4InputFileObj = new File(mp4InputFile);
        if(!mp4InputFileObj.exists()){
            throw new FileNotFoundException("mp3Clean输入文件没有");
        }

        String[] commond = new String[]{
                "-y",
                "-i",
                mp4InputFile,
                "-vn",
                "-ac", //转换的音轨数
                "2",
                "-b:a",
                "96k",
                "-acodec",
                "libmp3lame",
                mp3OutputFile};
        proxy_ffmpeg_main(commond);
    }

    /**
     * Both inputs must exist. Each gets its own volume factor before they are mixed into one
     * output.
     */
    public static void mp3Merge(String dubinput,double dubVolume,String bgMusicInput,double bgMusicVolume,String mixOutput) throws Exception{
        File dubFile = new File(dubinput);
        if(!dubFile.exists()){
            throw new FileNotFoundException("mp3Merge，dubinput输入文件没有");
        }
        File bgMusicFile = new File(bgMusicInput);
        if(!bgMusicFile.exists()){
            throw new FileNotFoundException("mp3Merge，bgMusicInput输入文件没有");
        }
        // The double values are concatenated as text. With dubVolume 1.0 and bgMusicVolume 0.3,
        // the filter becomes
        // [0]volume=volume=1.0[a1];[1]volume=volume=0.3[a2];[a1][a2]amix=inputs=2:duration=longest,
        // and the output lasts as long as the longer input.
        String[] commond = new String[]{
                "-y",
                "-i",
                dubinput,
                "-i",
                bgMusicInput,
                "-b:a",
                "96k",
                "-filter_complex",
                "[0]volume=volume="+dubVolume+"[a1];[1]volume=volume="+bgMusicVolume+"[a2];[a1][a2]amix=inputs=2:duration=longest",
                mixOutput};
        proxy_ffmpeg_main(commond);
    }

    /**
     * Only the directory's existence is checked. The images must be named __pikimg_ plus a
     * six-digit number, such as __pikimg_000001.jpg, to match the %06d pattern.
     */
    public static void jpgsToTs(String imgDir,String tsOutput) throws Exception{
        File imgDirFile = new File(imgDir);
        if(!imgDirFile.exists()){
            throw new FileNotFoundException("jpgsToTs文件夹不存在");
        }

        //ffmpeg -y -hide_banner -r 12 -i /mnt/sdcard/Movies/xxxx/__pikimg_%06d.jpg -b:v 900k -r 12 -pix_fmt yuv420p -s 854*480 -vcodec libx264 -profile:v baseline -preset ultrafast -tune animation -fastfirstpass 1 -aspect 16:9 /mnt/sdcard/Movies/xxxx/joinedImgs.ts
        String[] commond = new String[]{
                "-y",//输出文件存在时，不要询问
                "-hide_banner",//隐藏通用选项
                "-r",//帧率跟图片时间有关，该参数加上，会改变播放速度
                ""+recordVideoFrame,
                "-i",
                imgDir+File.separator+"__pikimg_%06d.jpg",
                "-b:v",
                recordVideoBits,
                "-r",
                "" + recordVideoFrame,
                "-pix_fmt",
                "yuv420p",
                "-s",
                recordVideoWxH,
                "-vcodec",
                "libx264",
                "-profile:v",//设置配置文件(profile:v) 用于在指定输出带宽，并进行针对特殊要求的优化
                "baseline",
                "-preset",
                "ultrafast",
                "-tune",
                "animation",//指定内容，图片都是图
                "-fastfirstpass",//快速分析，如果有多通道，第一次很快
                "1",
                "-aspect",//显示的宽高比
                "16:9",//这个不要和分辨率搞混了
                tsOutput};
        // The exit code is not returned, so a missing first image shows up only in lastResult.
        proxy_ffmpeg_main(commond);
    }

    /**
     * Both inputs must exist. The video stream is copied as is, while the audio is re-encoded with
     * the shared codec, sample rate and 2 channels.
     */
    public static void mergeAudioAndVideo(String tsInput,String mp3Input,String mergeOutput) throws Exception{
        File tsInputFile = new File(tsInput);
        if(!tsInputFile.exists()){
            throw new FileNotFoundException("mergeAudioAndVideo video不存在");
        }
        File mp3InputFile = new File(mp3Input);
        if(!mp3InputFile.exists()){
            throw new FileNotFoundException("mergeAudioAndVideo  audio不存在");
        }

        // 合成音频和视频
        String[] commond = new String[]{
                "-y",
                "-hide_banner",
                "-i",
                tsInput,
                "-i",
                mp3Input,
                "-vcodec",
                "copy",
                "-b:a",//音频比特率
                "96k",
                "-acodec",
                recordAcodec,
                "-ar",//采样频率
                recordAudioSampleRate,
                "-ac",//声道
                "2",
                "-filter_complex", //解决素材时长不一致的问题
                "[1:0]apad",
                "-shortest",//如果有流结束，则应接受输出终止
                mergeOutput};
        // apad extends the audio with endless silence and -shortest then stops at the video's end.
        // A 10 s video with 6 s of audio gives a 10 s file with 4 s of trailing silence.
        proxy_ffmpeg_main(commond);
    }

    /**
     * This is a stream-copy remux that keeps only the first input's video and audio streams, so
     * other streams are dropped.
     */
    public static void tsFormat(String tsInput,String newTs) throws Exception{
        File tsInputFile = new File(tsInput);
        if(!tsInputFile.exists()){
            throw new FileNotFoundException("tsFormat inputFile不存在");
        }
        String[] commond = new String[]{
                "-y",
                "-i",
                tsInput,
                "-vcodec",
                "copy",
                "-acodec",
                "copy",
                "-map",
                "0:v",
                "-map",
                "0:a",
                newTs};
        proxy_ffmpeg_main(commond);
    }

    //将ts文件封装为mp4
    public static void tsToMp4(String video,String runIn,String runout,String outputMp4) throws Exception{
        // All three parts must exist, or the method throws before any command runs.
        File videoFile = new File(video);
        File runinFile = new File(runIn);
        File runoutFile = new File(runout);
        if(!videoFile.exists()){
            throw new FileNotFoundException("tsToMp4 ，videoFile 不存在");
        }
        if(!runinFile.exists()){
            throw new FileNotFoundException("tsToMp4 ，runinFile 不存在");
        }
        if(!runoutFile.exists()){
            throw new FileNotFoundException("tsToMp4 ，runoutFile 不存在");
        }

        // The concat protocol joins the files byte by byte in this order. For example, runIn
        // /a/in.ts, video /a/v.ts and runout /a/out.ts give concat:/a/in.ts|/a/v.ts|/a/out.ts.
        String tmp = "concat:" + runIn + "|" + video + "|" + runout;

        // Streams are copied without re-encoding. aac_adtstoasc converts the TS-style AAC headers
        // into the form MP4 requires.
        String[] commond = new String[]{"-y",
                "-i",
                tmp,
                "-bsf:a",
                "aac_adtstoasc",
                "-vcodec",
                "copy",
                "-acodec",
                "copy",
                outputMp4};

        proxy_ffmpeg_main(commond);
    }

    /**
     * This is the native entry point, which returns ffmpeg's exit code. The other methods reach it
     * only through proxy_ffmpeg_main.
     */
    public static native int ffmpeg_main(String[] args);

}
