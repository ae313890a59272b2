/*
 * Runs the background publishing of an animation as a queue of jobs, each a chain of work steps
 * that renders the video with FFmpeg, uploads the video, comic strip and cover, and then posts the
 * feed. publish() builds one job with buildPublishAllWork() and queues it. Each step stores itself
 * in currentRunningWork, reports progress inside its fixed share of 0–100 through
 * updateProgress(), and marks asynchronous uploads with setHasOtherThreadTask. Results reach the
 * listener through updateProgressHandler. Steps pass files to each other through names from
 * getPathWithId(), so a step depends on the files written by the steps before it in its chain.
 */
package com.zendatia.app.data.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.common.ffmpeg.FFmpegUtil;
import com.zendatia.app.data.bean.PublishAnimationData;
import com.zendatia.app.data.bean.StorageToken;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.thread.BaseRunnableWork;
import com.zendatia.app.util.thread.RunnableStatus;
import com.zendatia.app.util.thread.RunnableWork;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 用于提交后台发布动画，并把发布动画的进度跟状态通过listener回调
 */
public class PublishHelper {
    /**
     * Each PATH_ suffix is joined to the job's id and timestamp by getPathWithId(), so two jobs
     * never share an intermediate file name. PATH_RUNIN and PATH_RUNOUT are used as whole file
     * names under the files-inside directory instead.
     */
    public static final String PATH_DUB = "_dub.mp3";//配音
    public static final String PATH_DUB_FORMATED = "_dub_formated.mp3";//格式化后的配音
    public static final String PATH_AUDIO = "_audio.mp3";//合成后的音频
    public static final String PATH_VIDEOCONTENT = "_videoContent.ts";//图片转的ts视频
    public static final String PATH_RUNIN = "runin.ts";//片头的ts视频
    public static final String PATH_RUNOUT = "runout.ts";//片尾的ts视频
    public static final String PATH_VIDEOCONTENTWITHAUDIO = "_videoContentWithAudio.ts";//合并音频的视频文件
    public static final String PATH_VIDEOCONTENTWITHAUDIO_FORMATED = "_videoContentWithAudio_formated.ts";//合并音频的视频文件格式化后
    public static final String PATH_VIDEO = "_video.mp4";//完整的视频
    public static final String PATH_BGMUSIC_FINAL = "_bgMusic_final.mp3";//最终准备合成的背景音乐
    /**
     * Created eagerly when the class loads, so the no-argument Handler below binds to the looper
     * of whichever thread first touches PublishHelper, and every listener callback runs on that
     * thread.
     */
    private static PublishHelper ourInstance = new PublishHelper();
    //编译片头片尾进度
    private static final int[] makeRuninout = new int[]{0, 10};
    //编译音频进度
    private static final int[] makeAudio = new int[]{10, 10};
    //将图片转化为ts进度
    private static final int[] jpg2Ts = new int[]{20, 10};
    //合并音频视频进度
    private static final int[] margeAudioTs = new int[]{30, 10};
    //将ts转化为MP4
    private static final int[] tsToMp4 = new int[]{40, 10};
    //上传MP4
    private static final int[] uploadMp4 = new int[]{50, 20};
    //制作条漫
    private static final int[] makeComics = new int[]{70, 5};
    //上传条漫
    private static final int[] uploadComics = new int[]{75, 5};
    //上传封面图
    private static final int[] uploadCover = new int[]{80, 15};
    //发表post
    private static final int[] publishFeed = new int[]{95, 5};

    /**
     * Message types carried in arg1 to updateProgressHandler. The handler stores the last one in
     * mType so that setUpdateListener can replay a progress update that is still running.
     */
    private static final int TYPE_PUBLISHING = 1;
    private static final int TYPE_FAILED = 2;
    private static final int TYPE_SUCCESS = 3;
    private static final int TYPE_CANCEL = 4;
    private static final String TAG = "test";
    /**
     * Set by each step as it starts running, so reupload() re-executes the step that ran last
     * instead of the whole job.
     */
    private BaseRunnableWork currentRunningWork;

    /**
     * Moves status from worker and network callback threads onto the looper thread. It also caches
     * the last type, progress and name, so a listener attached later can catch up.
     */
    private Handler updateProgressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The type is stored before the switch, so even a failure, success or cancel message
            // clears the publishing state that setUpdateListener replays.
            int type = msg.arg1;
            mType = type;
            switch (type){
                case TYPE_PUBLISHING:
                    int result = msg.arg2;
                    //result值为100的时候，是上传feed完成的时候
                    String progressName;
                    // Only the feed step's final update reaches 100, since publishFeed is {95, 5}
                    // and 95 + 5 × 1 = 100. At that value the success string replaces whatever
                    // name the step sent in obj.
                    if (result==100){
                        progressName = PikApplication.getInstance().getString(R.string.progress_name_publish_publish_success);
                    }else{
                        progressName = msg.obj.toString();
                    }
                    mProgress = result;
                    mProgressName = progressName;
                    if (mUpdateListener!=null){
                        mUpdateListener.onProgressUpdate(progressName,result);
                    }
                    break;
                case TYPE_FAILED:
                    if (mUpdateListener!=null){
                        // Every failure path posts a PublishException, so this cast holds for all
                        // messages sent by publishFailed().
                        PublishException publishException = (PublishException) msg.obj;
                        mUpdateListener.onPublishFailed(publishException);
                    }
                    break;
                case TYPE_SUCCESS:
                    if (mUpdateListener!=null){
                        FeedBean feedBean = (FeedBean) msg.obj;
                        mUpdateListener.onPublishSuccess(feedBean);
                    }
                    break;
                case TYPE_CANCEL:
                    if (mUpdateListener!=null){
                        mUpdateListener.onPublishCanceled();
                    }
                    break;
            }
        }
    };
    /**
     * Holds one job per publish() call, with the running or failed job at the head. A job leaves
     * the queue only on success, on giveup() or on shutdownNow().
     */
    private Queue<BaseRunnableWork> workQueue = new LinkedList<>();
    private FileEngine fileEngine;
    private FeedsEngine feedsEngine;
    private OnProgressUpdateListener mUpdateListener;
    /**
     * Cached copies of the last publishing update. The handler writes them and setUpdateListener
     * reads them.
     */
    private int mProgress = 0;
    private String mProgressName;
    private int mType;

    /**
     * A new listener gets the current progress right away if a publish is in progress. Otherwise
     * it waits for the next message.
     */
    public void setUpdateListener(OnProgressUpdateListener updateListener) {
        mUpdateListener = updateListener;
        if (mType==TYPE_PUBLISHING){
            updateListener.onProgressUpdate(mProgressName,mProgress);
        }
    }

    public static PublishHelper getInstance() {
        return ourInstance;
    }

    /**
     * Both engines come from BeanFactory once, so every job shares the same FileEngine and
     * FeedsEngine.
     */
    private PublishHelper() {
        fileEngine = BeanFactory.getFactory().getInstance(FileEngine.class);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
    }

    //通过动画的数据发布
    public void publish(PublishAnimationData publishAnimationData) {
        LogUtil.i(TAG, "调用publish");
        // The whole job is built up front. Its steps hold the same PublishAnimationData and write
        // results into it as they go.
        BaseRunnableWork baseRunnableWork = buildPublishAllWork(publishAnimationData);
        workQueue.offer(baseRunnableWork);
        // peek() returns the oldest job, not necessarily the one just added. That job is started
        // only when its runnable status is non-zero, so a job queued behind another one waits for
        // that job's finished callback to start it.
        if (workQueue.peek().getRunnableStatus() != 0) {
            LogUtil.i(TAG, "开始执行发布");
            workQueue.peek().execute();
        }
    }

    /**
     * True as long as any job is queued, including a failed job that stays at the head until
     * giveup() or shutdownNow().
     */
    public boolean isPublishing() {
        if (workQueue.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 停止当前所有的异步线程任务
     */
    public void shutdownNow() {
        //取消所有异步任务
        BaseRunnableWork baseRunnableWork = workQueue.poll();
        // Drains the queue and cancels each job in turn. The cancel message is posted even when
        // the queue was already empty.
        while (baseRunnableWork != null) {
            baseRunnableWork.cancel();
            baseRunnableWork = workQueue.poll();
        }
        Message message = new Message();
        message.arg1 = TYPE_CANCEL;
        updateProgressHandler.sendMessage(message);
    }

    /**
     * 更新进度
     *
     * @param progressRange 传入的值是位于一个[进度最小值，进度范围]
     * @param percent       百分比值，范围为0~1
     * @param progressName  当前进度的进度名称
     */
    private void updateProgress(int[] progressRange, float percent, String progressName) {
        Message message = new Message();
        message.arg1 = TYPE_PUBLISHING;
        // Maps a step-local fraction into that step's slice {start, span} of the overall bar,
        // truncated by the int cast. For example makeAudio {10,10} at 0.5 gives 15, and uploadMp4
        // {50,20} at 0.333 gives 56.66, which becomes 56. The slices follow one another from 0 to
        // 100.
        message.arg2 = (int) (progressRange[0] + progressRange[1] * percent);
        message.obj = progressName;
        updateProgressHandler.sendMessage(message);
    }

    /**
     * 成功发表一个feed
     *
     * @param responseFeedBean
     */
    private void publishSuccess(FeedBean responseFeedBean) {
        // Success and failure go through the handler just like progress, so the listener sees them
        // in the order they were posted.
        Message message = new Message();
        message.arg1 = TYPE_SUCCESS;
        message.obj = responseFeedBean;
        updateProgressHandler.sendMessage(message);
    }

    /**
     * 失败了
     *
     * @param publishException
     */
    private void publishFailed(PublishException publishException) {
        Message message = new Message();
        message.arg1 = TYPE_FAILED;
        message.obj = publishException;
        updateProgressHandler.sendMessage(message);
    }

    /**
     * 清空发布后产生的临时文件
     */
    private void clearCache(PublishAnimationData publishAnimationData) {
        // Removes both the recorded frames folder and the whole Anim2Video cache. The intro, outro
        // and empty mp3 files live in the files-inside directory, so they are kept for later jobs.
        clearAsCache(publishAnimationData);
        clearMyCache(publishAnimationData);
    }

    /**
     * 清除动画assets录制缓存
     *
     * @param publishAnimationData
     */
    private void clearAsCache(PublishAnimationData publishAnimationData) {
        // Deletes the folder that jpgsToTs read its frames from. It runs only after a job
        // succeeds, so a failed job keeps its frames for a retry.
        String videoFramesPath = publishAnimationData.getVideoFramesPath();
        File file = new File(videoFramesPath);
        FileUtils.deleteDir(file);
    }

    /**
     * 清空Anim2Video文件夹，自己生成的文件会都放那里
     * 目前会放，图片转视频的临时文件，生成的ts视频文件，生成gif图的文件，
     * @param publishAnimationData
     */
    private void clearMyCache(PublishAnimationData publishAnimationData) {
        // Deletes the shared cache folder, not just this job's files. Anything another job left
        // there is removed too.
        String animPath = PathUtils.getAnimation2VideoCachePath();
        File file = new File(animPath);
        FileUtils.deleteDir(file);
    }

    /**
     * 构建总的work打包流程
     * 1、先执行视频的制作
     * 2、上传视频
     * 3、生成并上传条漫
     * 4、上传封面图
     * 5、发布帖子
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildPublishAllWork(final PublishAnimationData publishAnimationData) {
        // Head step of the job. It empties the cache before any work so leftovers from earlier
        // runs can't be mistaken for this job's files. getPathWithId() recreates the folder when
        // needed.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                clearMyCache(publishAnimationData);
                LogUtil.i(TAG, "整个任务开始执行");
            }
        };
        // Runs when the whole chain ends, and its result decides whether the queue moves on.
        baseRunnableWork.setOnFinishedCallBackForOutside(new RunnableStatus.RunnableFinishedCallBack() {
            @Override
            public List<Exception> onFinished(List<Exception> exceptions) {
                LogUtil.i(TAG, "整个任务执行完毕回调触发");
                // No exceptions means success: the head is taken to be this job, so it is dropped,
                // the temporary files are deleted and the next queued job is started.
                if (exceptions == null || exceptions.isEmpty()) {
                    //只有上传动画没有错误才会将任务弹出工作流
                    workQueue.poll();
                    // Cleanup happens before the next job starts, because clearMyCache would
                    // otherwise remove files the next job had already written.
                    clearCache(publishAnimationData);
                    BaseRunnableWork baseRunnableWork1 = workQueue.peek();
                    if (baseRunnableWork1 != null) {
                        baseRunnableWork1.execute();
                    }
                } else {
                    // When several exceptions are present, the last PublishException in the list
                    // is the one reported. If there is none, a retryable exception with a generic
                    // reason and the animation id is made, so the listener always gets a
                    // PublishException.
                    PublishException publishException = null;
                    for (Exception exception:exceptions){
                        exception.printStackTrace();
                        if (exception instanceof PublishException){
                            publishException = (PublishException) exception;
                        }
                    }
                    if (publishException==null) {
                        publishException = new PublishException(true);
                        publishException.setAnimId(publishAnimationData.getId());
                        publishException.setReason("失败了");
                    }
                    // On failure the job stays at the head of the queue, so isPublishing() stays
                    // true until giveup(), reupload() or shutdownNow() acts on it.
                    publishFailed(publishException);
                }
                return null;
            }
        });

        // Note which builder fills each variable. The chain runs video making, then
        // buildUploadVideoWork, then comic strip making and upload, then buildUploadCoverWork, and
        // finally the feed post.
        BaseRunnableWork videoHandleWork = buildVideoHandleWork(publishAnimationData);
        BaseRunnableWork uploadCoverWork = buildUploadVideoWork(publishAnimationData);
        BaseRunnableWork makeUploadComicsWork = buildMakeUploadComics(publishAnimationData);
        BaseRunnableWork uploadVideoWork = buildUploadCoverWork(publishAnimationData);
        BaseRunnableWork uploadFeedWork = buildUploadFeedWork(publishAnimationData);

        // Each upload step reads what the step before it stored on publishAnimationData: the video
        // upload needs video_local from the render, and the feed step needs every URL.
        baseRunnableWork.setNextBaseRunnableWork(videoHandleWork).setNextBaseRunnableWork(uploadCoverWork)
                .setNextBaseRunnableWork(makeUploadComicsWork).setNextBaseRunnableWork(uploadVideoWork)
                .setNextBaseRunnableWork(uploadFeedWork);
        return baseRunnableWork;
    }

    /**
     * 同样的文件名根据data的id有序的放在Anim2Video文件夹中
     * @param bean
     * @param name
     * @return
     */
    private String getPathWithId(PublishAnimationData bean,String name){
        // The file name is id + timestamp + suffix with no separator. For example, id 7 and
        // timestamp 42 with PATH_AUDIO give <cache>/742_audio.mp3. The folder is created when
        // missing, because clearMyCache may have just deleted it.
        String path = PathUtils.getAnimation2VideoCachePath();
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path + "/" + bean.getId() + bean.getTimeStamp() + name;
    }

    /**
     * 构建制作视频的work，这里是制作视频，要注意
     * <p>
     * 1、编码mp3+视频当前传入的是两个图片文件的文件夹
     * 2、将视频转化为ts统一视频格式，用来做mp4的分段
     * 3、和提前被制作好的runin、runout的ts文件格式合并
     * 4、输出一个最终的mp4，提供上传，或者分享工作
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildVideoHandleWork(final PublishAnimationData publishAnimationData) {
        //一、準備片頭片尾的ts文件
        BaseRunnableWork runInOutWork = buildRunInOutVideoWork(publishAnimationData);
        //二、制作用于合成的音乐
        //（1）配音文件制作
        BaseRunnableWork dubMusicWork = buildDubMusicWork(publishAnimationData);
        //（2）制作背景音乐文件
        BaseRunnableWork bgMusicWork = buildBgMusicWork(publishAnimationData);
        //（3）合并音频制作音频文件
        BaseRunnableWork mergeMusicWork = buildMergeMusicWork(publishAnimationData);
        //三、图片转化为ts，并准备和音频文件合并
        //这个画的内容文件
        BaseRunnableWork jpg2TsWork = buildJpg2TsWork(publishAnimationData);
        //将图片的转换的ts文件和音频文件合并
        BaseRunnableWork mergeAudioTsFormatWork = buildMergeAudioTsFormatWork(publishAnimationData);
        //四、将得到的文件合成为完整的mp4
        final BaseRunnableWork workFinal = new RunnableWork() {
            // Last rendering step. It joins the intro ts, the formatted content-with-audio ts and
            // the outro ts into the final mp4, reporting 43 and then 50 on the bar.
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    LogUtil.i(TAG, "开始合成片头片尾动画的ts文件为完整的video");
                    // Uses the same id-based name the upload step reads back through video_local,
                    // so the two agree only if this step records the path.
                    String videoPath = getPathWithId(publishAnimationData,PATH_VIDEO);
                    updateProgress(tsToMp4, 0.3f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    //状态为2时任务已被停止
                    if (currentStatus == 2) {
                        // A status of 2 returns without throwing, so the step ends with no
                        // exception and no output file.
                        return;
                    }
                    // The intro and outro are read from fixed names in the files-inside directory,
                    // which buildRunInOutVideoWork fills earlier in the chain.
                    FFmpegUtil.tsToMp4(getPathWithId(publishAnimationData,PATH_VIDEOCONTENTWITHAUDIO_FORMATED)
                            , PathUtils.getFilesInsidePath() + "/"+PATH_RUNIN, PathUtils.getFilesInsidePath() + "/"+PATH_RUNOUT, videoPath);
                    if (currentStatus == 2) {
                        return;
                    }
                    updateProgress(tsToMp4, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    File videoFile = new File(videoPath);
                    // video_local is updated only when FFmpeg actually produced the file.
                    // Otherwise it keeps its previous value, and the upload step uses that.
                    if (videoFile.exists()) {
                        publishAnimationData.getPostPublishAnimationData().setVideo_local(videoPath);
                    }
                    LogUtil.i(TAG, "当前制作完成的视频是否完成：" + videoPath + "--" + new File(videoPath).exists() + "--大小：" + new File(videoPath).length());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Rendering failures are made non-retryable (false), unlike the network steps.
                    // The reason starts with the step's label and adds the cause's message.
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("开始合成片头片尾动画的ts文件为完整的video\n"+e.getMessage());
                    throw publishException;
                }
            }
        };
        // Fixed render order: the intro and outro, the dub, the background music, the mix, the
        // frames to ts, the mux and format, and then the mp4. The mix needs both audio files, and
        // the mux needs the mix and the frames ts.
        runInOutWork.setNextBaseRunnableWork(dubMusicWork);
        dubMusicWork.setNextBaseRunnableWork(bgMusicWork);
        bgMusicWork.setNextBaseRunnableWork(mergeMusicWork);
        mergeMusicWork.setNextBaseRunnableWork(jpg2TsWork);
        jpg2TsWork.setNextBaseRunnableWork(mergeAudioTsFormatWork);
        mergeAudioTsFormatWork.setNextBaseRunnableWork(workFinal);
        // Only the head of this sub-chain is returned; the caller links it into the job.
        return runInOutWork;
    }

    /**
     * 构建完成片头片尾ts文件的work，将这边的Mp4转化为ts文件
     * 准备完成片头片尾的ts文件
     *
     * @return
     */
    public BaseRunnableWork buildRunInOutVideoWork(final PublishAnimationData publishAnimationData) {
        // Prepares the intro and outro ts files once per install. Both are kept in the
        // files-inside directory, which clearCache never touches, so later jobs skip FFmpeg here.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    // makeRuninout {0,10} at 0.5 reports 5, and reaching the end reports 10.
                    updateProgress(makeRuninout, 0.5f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    LogUtil.i(TAG, "开始执行片头转换");
                    String path = PathUtils.getFilesInsidePath() + "/"+PATH_RUNIN;
                    File runinTsFile = new File(path);
                    // The ts file is checked first. When it already exists, neither the
                    // raw-resource copy nor the conversion runs.
                    if (!runinTsFile.exists()) {
                        String runinMp4Path = PathUtils.getFilesInsidePath() + "/runin_v0_1.mp4";
                        File runinMp4File = new File(runinMp4Path);
                        if (!runinMp4File.exists()) {
                            // The empty file is created before the resource is streamed into it.
                            // This mp4 copy also stays between jobs, so the raw resource is copied
                            // at most once unless the file is deleted.
                            runinMp4File.createNewFile();
                            InputStream inputStream = PikApplication.getInstance().getResources().openRawResource(R.raw.runin_v0_1);
                            LogUtil.i(TAG, "runin_v0.1.mp4的inputStream是否存在：" + inputStream);
                            FileUtils.moveFile(inputStream, new FileOutputStream(runinMp4File));
                        }
                        LogUtil.i(TAG, "开始执行ffmpeg：" + runinMp4File.exists());
                        if (currentStatus == 2) {
                            return;
                        }
                        // Converts the intro mp4 into a transport stream, so it can later be
                        // joined with the content ts in buildVideoHandleWork's final step.
                        FFmpegUtil.mp42Ts(runinMp4Path, path);
                        if (currentStatus == 2) {
                            return;
                        }
                    }
                    LogUtil.i(TAG, "输出的runinTsFile" + runinTsFile.getAbsolutePath() + "---" + runinTsFile.exists());

                    LogUtil.i(TAG, "开始执行片尾转换");
                    String path1 = PathUtils.getFilesInsidePath() + "/"+PATH_RUNOUT;
                    File runoutTsFile = new File(path1);
                    // Same once-only extraction and conversion as the intro, using the outro raw
                    // resource and PATH_RUNOUT.
                    if (!runoutTsFile.exists()) {
                        String runoutMp4Path = PathUtils.getFilesInsidePath() + "/runout_v0_1.mp4";
                        File runoutMp4File = new File(runoutMp4Path);
                        if (!runoutMp4File.exists()) {
                            runoutMp4File.createNewFile();
                            LogUtil.i(TAG, "runoutMp4File是否存在：" + runoutMp4File.exists());
                            InputStream inputStream = PikApplication.getInstance().getResources().openRawResource(R.raw.runout_v0_1);
                            LogUtil.i(TAG, "runout_v0.1.mp4的inputStream是否存在：" + inputStream);
                            FileUtils.moveFile(inputStream, new FileOutputStream(runoutMp4Path));
                        }
                        LogUtil.i(TAG, "开始执行ffmpeg：" + runoutMp4File.exists());
                        if (currentStatus == 2) {
                            return;
                        }
                        FFmpegUtil.mp42Ts(runoutMp4Path, path1);
                        if (currentStatus == 2) {
                            return;
                        }
                    }
                    LogUtil.i(TAG, "输出的runoutTsFile" + runoutTsFile.getAbsolutePath() + "---" + runoutTsFile.exists());
                    updateProgress(makeRuninout, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a failed resource copy, is wrapped in a non-retryable
                    // PublishException labelled with this step.
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("将片头片尾转化成ts文件\n"+e.getMessage());
                    throw publishException;
                }
            }

        };
        return baseRunnableWork;
    }

    /**
     * 构建音频合并的work：将图片转成的ts文件文件和音频文件合并，成为统一的mp4的格式
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildMergeAudioTsFormatWork(final PublishAnimationData publishAnimationData) {
        // Muxes the content ts from buildJpg2TsWork with the mixed audio from buildMergeMusicWork,
        // then formats the result for joining into the mp4.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    LogUtil.i(TAG, "合成ts和音频文件");
                    // margeAudioTs {30,10}: 0.3 gives 33, 0.6 gives 36 and 1 gives 40.
                    updateProgress(margeAudioTs, 0.3f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    // These names must match what buildJpg2TsWork and buildMergeMusicWork wrote,
                    // since both sides call getPathWithId with the same job data.
                    String path = getPathWithId(publishAnimationData,PATH_VIDEOCONTENT);
                    String audioFilePath = getPathWithId(publishAnimationData,PATH_AUDIO);
                    //这里合并的时候，要保证音频和视频的时长统一
                    String concatMp4File = getPathWithId(publishAnimationData,PATH_VIDEOCONTENTWITHAUDIO);
                    if (currentStatus == 2) {
                        return;
                    }
                    // If the mix step made no audio file, because there was neither dub nor
                    // background music, this FFmpeg call gets a missing input path.
                    FFmpegUtil.mergeAudioAndVideo(path, audioFilePath, concatMp4File);
                    if (currentStatus == 2) {
                        return;
                    }
                    updateProgress(margeAudioTs, 0.6f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));

                    String concatMp4FileFormated = getPathWithId(publishAnimationData,PATH_VIDEOCONTENTWITHAUDIO_FORMATED);
                    if (currentStatus == 2) {
                        return;
                    }
                    // The formatted ts is the file that the final mp4 step reads.
                    FFmpegUtil.tsFormat(concatMp4File, concatMp4FileFormated);
                    if (currentStatus == 2) {
                        return;
                    }
                    updateProgress(margeAudioTs, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));

                    File file = new File(concatMp4FileFormated);
                    LogUtil.i(TAG, "输出的videoAudioFormatedFile" + file.exists());
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("合成ts和音频文件\n"+e.getMessage());
                    throw publishException;
                }

            }
        };
        return baseRunnableWork;
    }

    /**
     * 构建图片转ts的work
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildJpg2TsWork(final PublishAnimationData publishAnimationData) {
        // Encodes the recorded frame images into the content ts that the mux step later combines
        // with audio.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    LogUtil.i(TAG, "将一堆图片转化为ts文件");
                    // jpg2Ts {20,10}: 0.5 reports 25, and reaching the end reports 30.
                    updateProgress(jpg2Ts, 0.5f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    String videoContentFilePath = getPathWithId(publishAnimationData,PATH_VIDEOCONTENT);
                    File videoContentFile = new File(videoContentFilePath);
                    if (currentStatus == 2) {
                        return;
                    }
                    // The frames folder read here is the same one that clearAsCache deletes after
                    // a successful job.
                    FFmpegUtil.jpgsToTs(publishAnimationData.getVideoFramesPath(), videoContentFilePath);
                    if (currentStatus == 2) {
                        return;
                    }
                    updateProgress(jpg2Ts, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    LogUtil.i(TAG, "输出的videoContentFile" + videoContentFile.exists());
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("将一堆图片转化为ts文件\n"+e.getMessage());
                    throw publishException;
                }
            }
        };

        return baseRunnableWork;
    }

    /**
     * 最终合成的音乐有4种结果：
     * 1、配音背景音都没有，合成无效
     * 2、配音+背景音都有，只要做合成
     * 3、只有配音，那么就生成配音文件
     * 4、只有背景音，那么就生成背景音文件
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildMergeMusicWork(final PublishAnimationData publishAnimationData) {
        // Builds the single audio track at PATH_AUDIO from whichever of the formatted dub and the
        // final background music exist, deciding only by whether each file is on disk.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    LogUtil.i(TAG, " 生成合成背景音和配音");
                    //1、合并音轨里只要保证BgMusicWork和dubMusicWork做完了就可以了
                    //（1）判断配音和背景音是否存在
                    String dubFile = getPathWithId(publishAnimationData,PATH_DUB_FORMATED);
                    // The dub step may have returned early and the background step may have been
                    // skipped, so either file can be missing.
                    File dub_file = new File(dubFile);

                    String bgFile = getPathWithId(publishAnimationData,PATH_BGMUSIC_FINAL);
                    File bg_file = new File(bgFile);

                    String mergeMusicPath = getPathWithId(publishAnimationData,PATH_AUDIO);
                    File mergeMusicFile = new File(mergeMusicPath);
                    // With both files present they are mixed with FFmpeg, each at the volume from
                    // its own parameters.
                    if (dub_file.exists() && bg_file.exists()) {
                        if (currentStatus == 2) {
                            return;
                        }
                        FFmpegUtil.mp3Merge(dubFile, publishAnimationData.getDubParams().getVolume(), bgFile, publishAnimationData.getBgMusicParams().getVolume(), mergeMusicPath);
                        if (currentStatus == 2) {
                            return;
                        }
                    } else {
                        //如果只有其中有一个文件存在，那么就不要合并音乐，直接将存在的音乐文件摆放到对应的文件名中就可以
                        if (dub_file.exists()) {
                            // With only one source, it is moved to PATH_AUDIO without re-encoding.
                            // With neither, nothing is written and no audio file exists.
                            FileUtils.moveFile(dub_file.getAbsolutePath(), mergeMusicPath);
                        } else if (bg_file.exists()) {
                            FileUtils.moveFile(bg_file.getAbsolutePath(), mergeMusicPath);
                        }
                    }
                    // This check also covers the move branches, so a status of 2 skips the final
                    // progress report.
                    if (currentStatus == 2) {
                        return;
                    }
                    LogUtil.i(TAG, "输出的audioFile" + mergeMusicFile.exists());
                    // makeAudio {10,10} at 1 reports 20, completing the range that the dub step
                    // started at 15.
                    updateProgress(makeAudio, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("生成合成背景音和配音\n"+e.getMessage());
                    throw publishException;
                }

            }
        };

        return baseRunnableWork;
    }

    /**
     * 构建配音音乐的work，配音文件需要和给定时长一致
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildDubMusicWork(final PublishAnimationData publishAnimationData) {
        // Builds the voice-over track: it concatenates the dub parameters into PATH_DUB and
        // formats that into PATH_DUB_FORMATED, the file the mix step checks for.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    // makeAudio at 0.5 reports 15. The mix step later completes this range.
                    updateProgress(makeAudio, 0.5f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_video));
                    LogUtil.i(TAG, " 生成合成配音");
                    //（1）准备一个空的mp3文件，放在filesInsidePath里，以后会被反复使用empty.mp3
                    File emptyMp3File = new File(PathUtils.getFilesInsidePath() + "/empty.mp3");
                    // empty.mp3 is copied from the raw resource into the files-inside directory
                    // only when missing, and it survives cache clearing.
                    if (!emptyMp3File.exists()) {
                        try {
                            emptyMp3File.createNewFile();
                            // If this copy throws an IOException, the step returns normally
                            // without a dub file. The mix step then uses the background music
                            // alone.
                            FileUtils.moveFile(PikApplication.getInstance().getResources().openRawResource(R.raw.empty), new FileOutputStream(emptyMp3File));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    //（2）生成一个配音文件
                    String dubFilePath = getPathWithId(publishAnimationData,PATH_DUB);
                    //（3）格式化后的配音文件
                    String dubFilePathFormated = getPathWithId(publishAnimationData,PATH_DUB_FORMATED);
                    File dubFormatFile = new File(dubFilePathFormated);
                    if (currentStatus == 2) {
                        return;
                    }
                    // Concatenation uses the dub parameters as given, and this step does not check
                    // them for null.
                    FFmpegUtil.mp3Concat(publishAnimationData.getDubParams(), dubFilePath);
                    if (currentStatus == 2) {
                        return;
                    }
                    // The mix step tests for the formatted file, not the raw concatenation.
                    FFmpegUtil.mp3Format(dubFilePath, dubFilePathFormated);
                    LogUtil.i(TAG, "输出的dubFormatFile" + dubFormatFile.exists());
                    if (currentStatus == 2) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("生成合成配音\n"+e.getMessage());
                    throw publishException;
                }
            }
        };
        return baseRunnableWork;
    }

    /**
     * 构建背景音乐的work
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildBgMusicWork(final PublishAnimationData publishAnimationData) {
        // Builds the background track: it cleans each source mp3 in place and then concatenates
        // them into PATH_BGMUSIC_FINAL. With no parameters it does nothing, and the mix step sees
        // no background file.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() throws Exception {
                currentRunningWork = this;
                try {
                    LogUtil.i(TAG, "生成合成背景音乐");
                    PublishAnimationData.Mp3ConcatParam bgMusicParams = publishAnimationData.getBgMusicParams();
                    if (bgMusicParams != null) {
                        //1、在拼接前先清理每一个背景音乐mp3文件，并替换原文件
                        for (String filePath : publishAnimationData.getBgMusicParams().getMp3s()) {
                            // Each source mp3 is rewritten in its own folder. For example,
                            // /x/a.mp3 is cleaned into /x/tempa.mp3.
                            File oldFile = new File(filePath);
                            String tempFilePath = oldFile.getParent() + "/temp" + oldFile.getName();
                            File tempFile = new File(tempFilePath);
                            if (currentStatus == 2) {
                                return;
                            }
                            // Cleaning must finish before the original is deleted. If FFmpeg
                            // throws, the original file is left intact.
                            FFmpegUtil.mp3Clean(filePath, tempFilePath);
                            if (currentStatus == 2) {
                                return;
                            }
                            // The original is removed so the temporary file can take over its
                            // path.
                            oldFile.delete();
                            FileUtils.moveFile(tempFilePath, filePath);
                            // Deletes the temporary file after the move, in case the move leaves
                            // it behind.
                            tempFile.delete();
                        }
                        //2、组装背景音乐文件
                        String bgMusicFilePath = getPathWithId(publishAnimationData,PATH_BGMUSIC_FINAL);
                        File bgFinalFile = new File(bgMusicFilePath);
                        if (currentStatus == 2) {
                            return;
                        }
                        // Concatenates the cleaned sources according to bgMusicParams. The output
                        // name is the one buildMergeMusicWork checks for.
                        FFmpegUtil.mp3Concat(publishAnimationData.getBgMusicParams(), bgMusicFilePath);
                        if (currentStatus == 2) {
                            return;
                        }
                        LogUtil.i(TAG, "输出的bgFinalFile" + bgFinalFile.exists());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishException publishException = new PublishException(false);
                    publishException.setAnimId(publishAnimationData.getId());
                    publishException.setReason("生成合成背景音乐\n"+e.getMessage());
                    throw publishException;
                }
            }
        };
        return baseRunnableWork;
    }

    /**
     * 构建上传视频的work，上传视频之前必须要保证视频已经制作完成
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildUploadVideoWork(final PublishAnimationData publishAnimationData) {
        // Uploads the rendered mp4 to the "video-sns" bucket and stores the returned URL as the
        // post's video.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                LogUtil.i(TAG, "开始上传视频");
                if (currentStatus == 2) {
                    return;
                }
                // setHasOtherThreadTask(true) is called just before the asynchronous upload
                // starts. Each callback path calls it again with false, and failure also passes a
                // retryable PublishException.
                setHasOtherThreadTask(true);
                // The file comes from video_local, which the final render step sets only when the
                // mp4 exists.
                fileEngine.uploadFile("video-sns", new File(publishAnimationData.getPostPublishAnimationData().getVideo_local()), new FileEngine.OnFileUploadListener() {
                    @Override
                    public void onProgressChange(double progressPercent) {
                        // uploadMp4 {50,20}: a reported 0.5 gives 60, and completion gives 70.
                        updateProgress(uploadMp4, (float) progressPercent, PikApplication.getInstance().getString(R.string.progress_name_publish_upload_video));
                    }

                    @Override
                    public void onComplete(String fileUrl) {
                        // The URL is stored before the flag is cleared, so it is already set when
                        // the feed step reads it.
                        publishAnimationData.getPostPublishAnimationData().setVideo(fileUrl);
                        setHasOtherThreadTask(false);
                    }

                    @Override
                    public void onFailed() {
                        // Upload failures are retryable (true) and carry no animation id or
                        // reason.
                        PublishException publishException = new PublishException(true);
                        setHasOtherThreadTask(false,publishException);
                    }
                });
            }
        };
        return baseRunnableWork;
    }

    /**
     * 这个构造的是制作gif图的工作流
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildMakeGifWork(final PublishAnimationData publishAnimationData) {
        // Turns each step gif into a zip of tailored frames and records the zip path on that gif
        // for buildUploadGifWork.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                LogUtil.i(TAG, "生成gif图");
                List<PublishAnimationData.StepGifsBean> stepGifs = publishAnimationData.getStepGifs();
                // A null or empty gif list ends the step with nothing done.
                if (stepGifs == null || stepGifs.isEmpty())
                    return;
                for (int i = 0; i < stepGifs.size(); i++) {
                    if (currentStatus == 2) {
                        return;
                    }
                    PublishAnimationData.StepGifsBean stepGif = stepGifs.get(i);
                    //1、将抽出来的图片裁切成需要的裁切样式
                    BitmapUtils.gifTailor(stepGif);
                    //2、将裁切后的帧文件压缩成zip文件
                    File zipFile = FileUtils.zipFiles(PikApplication.getInstance(), stepGif.getFrames(), true, new File(PathUtils.getAnimation2VideoCachePath()));
                    LogUtil.i(TAG, "生成的gif图" + zipFile.getAbsolutePath() + "是否存在：" + zipFile.exists());
                    stepGif.setGifZipPath(zipFile.getAbsolutePath());
                    // The count of finished gifs over the total, e.g. 1/3, 2/3 and 3/3 for three
                    // gifs. It is only logged and never sent to updateProgress.
                    float percent = (float) (i + 1) / (float) stepGifs.size();//当前因为表示的是gif个数，所以加上1，表示完成数
                    LogUtil.i(TAG, "gif制作的时候当前阶段的进度：" + percent);
                }

            }
        };
        return baseRunnableWork;
    }

    /**
     * 构建上传gif的work，注意这个work中是将所有gif的zip文件上传，并获取连接，上传的顺序能保证就行
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildUploadGifWork(final PublishAnimationData publishAnimationData) {
        // The gif list is read when this work is built, not when it runs, so gifs added to the
        // data later get no upload step.
        final List<PublishAnimationData.StepGifsBean> stepGifs = publishAnimationData.getStepGifs();
        //这个是保存返回的gif的http路径
        final List<String> gifList = new ArrayList<>();
        //先要获取上传gif的token，并存储在publishAnimationData里
        BaseRunnableWork gitUploadFirst = new RunnableWork() {
            // Fetches an "image-sns" storage token once and keeps it on the data, so every per-gif
            // upload reuses it.
            @Override
            public void onRun() {
                currentRunningWork = this;
                setHasOtherThreadTask(true);
                LogUtil.i(TAG, "开始上传gif图");
                if (currentStatus == 2) {
                    return;
                }
                fileEngine.getStorageToken("image-sns", new HttpCommonCallBack<StorageToken>() {
                    @Override
                    public void onResponse(StorageToken result) {
                        publishAnimationData.setGifToken(result);
                        setHasOtherThreadTask(false);

                    }

                    @Override
                    public void onError(Exception e) {
                        PublishException publishException = new PublishException(true);
                        setHasOtherThreadTask(false,publishException);
                    }
                });
            }
        };
        // Builds one upload step per gif. Each captures its index so its URL goes to the matching
        // slot in gifList.
        for (int i = 0; i < stepGifs.size(); i++) {
            final PublishAnimationData.StepGifsBean stepGifsBean = stepGifs.get(i);
            final int finalI = i;
            //给list填充空位，数量和stepGifs相同
            gifList.add(null);
            // A slot of null is added for each gif before uploading, so set(finalI, ...) always
            // has a place to write, whatever order uploads finish in.
            BaseRunnableWork gifUploadWork = new RunnableWork() {
                @Override
                public void onRun() {
                    currentRunningWork = this;
                    LogUtil.i(TAG, "开始上传第" + finalI + "张gif图");
                    if (currentStatus == 2) {
                        return;
                    }
                    setHasOtherThreadTask(true);
                    // This upload overload takes the token saved by gitUploadFirst, which must run
                    // first.
                    fileEngine.uploadFile(publishAnimationData.getGifToken(), "image-sns", new File(stepGifsBean.getGifZipPath()), new FileEngine.OnFileUploadListener() {
                        @Override
                        public void onProgressChange(double progressPercent) {
                            // Each gif gets an equal share of this phase. With 4 gifs and index 2
                            // at 0.5, the share is 0.25 and the total is 0.25×0.5 + 2×0.25 =
                            // 0.625. The value is only logged.
                            float currentPercent = 1f / stepGifs.size();//复原该阶段gif占用的全部进度的百分比
                            float currentEndAllProgressPercent = (float) (currentPercent * progressPercent) + finalI * currentPercent;//原理可以认为是，finalI*currentPercent为之前已完成阶段的总和
                            //加上目前的进度和目前的百分比，就是目前的百分比
                            LogUtil.i(TAG, "上传gif当前gif阶段所占的百分比：" + currentPercent + "---上传的http反馈百分比：" + progressPercent + "最终的占上传gif的百分比：" + currentEndAllProgressPercent);
                        }

                        @Override
                        public void onComplete(String fileUrl) {
                            gifList.set(finalI, fileUrl);
                            // The whole list is written back after every completion, so until all
                            // uploads finish it still holds nulls for the gifs not yet uploaded.
                            publishAnimationData.getPostPublishAnimationData().setImages(gifList);
                            setHasOtherThreadTask(false);
                        }

                        @Override
                        public void onFailed() {
                            PublishException publishException = new PublishException(true);
                            setHasOtherThreadTask(false,publishException);
                        }
                    });
                }
            };
            // setNextBaseRunnableWork is called on the token step for each gif, so the resulting
            // order depends on how that method links repeated calls.
            gitUploadFirst.setNextBaseRunnableWork(gifUploadWork);
        }
        return gitUploadFirst;
    }

    /**
     * 构建生成和上传条漫图的work。
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildMakeUploadComics(final PublishAnimationData publishAnimationData) {
        // Renders the comic strip: it merges the comic frames into one bitmap with a title and
        // director line, then saves it as a JPEG in the cache folder.
        RunnableWork buildMakeComicsWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                LogUtil.i(TAG, "生成条漫");
                // makeComics {70,5}: 0.2 gives 71, 0.5 gives 72 and 1 gives 75.
                updateProgress(makeComics, 0.2f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_upload_comics));
                // Falls back to a fixed placeholder name when no user base info is available.
                String nickName = "未知";
                if (UserInfoData.getBaseInfo()!=null){
                    nickName = UserInfoData.getBaseInfo().getNickname();
                }
                if (currentStatus == 2) {
                    return;
                }

                List<String> comics = publishAnimationData.getCommics();
                // Without comic frames the step ends here, and image_strip_local keeps whatever
                // value it had.
                if (comics == null || comics.isEmpty()) {
                    LogUtil.i(TAG, "条漫生成完成");
                    return;
                }
                // The subject is trimmed before being drawn. The numeric layout arguments go to
                // BitmapUtils.mergeImages unchanged.
                Bitmap bitmap = BitmapUtils.mergeImages(comics, -1, 1, 16, 8, 1, Color.BLACK, publishAnimationData.getPostPublishAnimationData().getSubject().trim(), "导演：" + nickName);
                updateProgress(makeComics, 0.5f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_upload_comics));
                //退出时删除拼接用的帧图片文件
                int len = comics.size();
                for (int i = 0; i < len; i++) {
                    File file = new File(comics.get(i));
                    if (file.exists()) {
                        // The frames are only marked for deletion when the process exits, so they
                        // stay on disk for the rest of this run.
                        file.deleteOnExit();
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
                // The name is built from a timestamp down to hundredths of a second, so two strips
                // made at the same moment would get the same name.
                String fileName = "pyker_" + sdf.format(new Date()) + ".jpg";
                File folder = new File(PathUtils.getAnimation2VideoCachePath());
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The strip is saved in the cache folder, so a successful job's clearMyCache
                // deletes it after upload.
                File imageFile = new File(folder, fileName);
                if (!imageFile.exists()) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try{
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
                    // JPEG at quality 80. Write errors are only printed, so the path below is
                    // recorded even if the file is empty.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }catch (FileNotFoundException e1){
                    e1.printStackTrace();
                }catch (IOException e1){
                    e1.printStackTrace();
                }

                // The upload step reads this path back.
                publishAnimationData.getPostPublishAnimationData().setImage_strip_local(imageFile.getAbsolutePath());
                updateProgress(makeComics, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_make_upload_comics));
                LogUtil.i(TAG, "条漫生成完成");
            }
        };
        // Uploads the saved strip to "image-sns" and stores its URL as image_strip, with the same
        // flag handling as the video upload.
        BaseRunnableWork uploadComicsWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                LogUtil.i(TAG, "上传条漫");
                if (currentStatus == 2) {
                    return;
                }
                setHasOtherThreadTask(true);
                fileEngine.uploadFile("image-sns", new File(publishAnimationData.getPostPublishAnimationData().getImage_strip_local()), new FileEngine.OnFileUploadListener() {
                    @Override
                    public void onProgressChange(double progressPercent) {
                        // uploadComics {75,5}: the bar moves from 75 to 80 as the upload proceeds.
                        updateProgress(uploadComics, (float) progressPercent, PikApplication.getInstance().getString(R.string.progress_name_publish_make_upload_comics));
                    }

                    @Override
                    public void onComplete(String fileUrl) {
                        publishAnimationData.getPostPublishAnimationData().setImage_strip(fileUrl);
                        setHasOtherThreadTask(false);
                    }

                    @Override
                    public void onFailed() {
                        PublishException publishException = new PublishException(true);
                        setHasOtherThreadTask(false,publishException);
                    }
                });
            }
        };
        // The upload always follows the making step, so it relies on image_strip_local being set
        // by then.
        buildMakeComicsWork.setNextBaseRunnableWork(uploadComicsWork);
        return buildMakeComicsWork;
    }

    /**
     * 构建上传封面图的work
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildUploadCoverWork(final PublishAnimationData publishAnimationData) {
        // Uploads the preview image given on the animation data and stores its URL as the feed's
        // content cover.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() {
                currentRunningWork = this;
                LogUtil.i(TAG, "上传封面图");
                if (currentStatus == 2) {
                    return;
                }
                setHasOtherThreadTask(true);
                fileEngine.uploadFile("image-sns", new File(publishAnimationData.getPreview()), new FileEngine.OnFileUploadListener() {
                    @Override
                    public void onProgressChange(double progressPercent) {
                        // uploadCover {80,15}: a reported 0.4 gives 86, and completion gives 95.
                        updateProgress(uploadCover, (float) progressPercent, PikApplication.getInstance().getString(R.string.progress_name_publish_make_upload_comics));
                    }

                    @Override
                    public void onComplete(String fileUrl) {
                        publishAnimationData.getPostPublishAnimationData().setContentCover(fileUrl);
                        setHasOtherThreadTask(false);
                    }

                    @Override
                    public void onFailed() {
                        // A cover upload failure is retryable, so reupload() can try this step
                        // again.
                        PublishException publishException = new PublishException(true);
                        setHasOtherThreadTask(false,publishException);
                    }
                });

            }
        };
        return baseRunnableWork;
    }

    /**
     * 构建最后上传发帖的工作
     *
     * @param publishAnimationData
     * @return
     */
    public BaseRunnableWork buildUploadFeedWork(final PublishAnimationData publishAnimationData) {
        // Final step: gathers the post fields and every uploaded URL into a FeedBean and sends it
        // as a new feed or a remake.
        BaseRunnableWork baseRunnableWork = new RunnableWork() {
            @Override
            public void onRun() {
                // Unlike the other steps, the status check comes before currentRunningWork is set.
                if (currentStatus == 2) {
                    return;
                }
                currentRunningWork = this;
                LogUtil.i(TAG, "开始发布帖子");
                // publishFeed {95,5} at 0.3 gives 96.5, which the int cast makes 96.
                updateProgress(publishFeed, 0.3f, PikApplication.getInstance().getString(R.string.progress_name_publish_upload_video));
                PublishAnimationData.PostPublishAnimationData postPublishAnimationData = publishAnimationData.getPostPublishAnimationData();
                FeedBean feedBean = new FeedBean();
                // Content type is always 1 for feeds posted here.
                feedBean.setContent_type(1);
                feedBean.setOriginal_id(publishAnimationData.getOriginal_id());
                feedBean.setContent(postPublishAnimationData.getContent());
                feedBean.setSubject(postPublishAnimationData.getSubject());
                // Integer.valueOf throws NumberFormatException if remix isn't a decimal number.
                // The exception isn't caught inside this method.
                feedBean.setRemix(Integer.valueOf(postPublishAnimationData.getRemix()));
                feedBean.setAt_list(postPublishAnimationData.getAtNameTags());
                feedBean.setContent_cover(postPublishAnimationData.getContentCover());
                feedBean.setAnim_id(publishAnimationData.getId());
                // Activity fields are copied only when extras exist. Otherwise they are left unset
                // on the bean.
                if (publishAnimationData.getExtras() != null) {
                    feedBean.setActivity(publishAnimationData.getExtras().getActivity());
                    feedBean.setActivity_id(publishAnimationData.getExtras().getActivity_id());
                    feedBean.setActivity_title(publishAnimationData.getExtras().getActivity_title());
                }
                feedBean.setVideo_duration((long) publishAnimationData.getVideo_duration());
                // The size is read from the local mp4 and stays 0 when the file is missing.
                File videoFile = new File(postPublishAnimationData.getVideo_local());
                long videoSize = 0;
                if (videoFile.exists()) {
                    videoSize = videoFile.length();
                }
                LogUtil.i("pik", "发布的视频是否存在：" + videoFile.exists() + "--视频大小：" + videoFile.length());
                // The size, durations and URLs come from values earlier steps stored, so this step
                // has to run last.
                feedBean.setVideo_size(videoSize);
                feedBean.setVideo_runin_duration(publishAnimationData.getVideo_runin_duration());
                feedBean.setVideo_runout_duration(publishAnimationData.getVideo_runout_duration());
                feedBean.setVideo(postPublishAnimationData.getVideo());
                feedBean.setImage_strip(postPublishAnimationData.getImage_strip());

                feedBean.setImages(postPublishAnimationData.getImages());

                setHasOtherThreadTask(true);
                // An empty original id sends a new feed. Any other value sends a remake of that
                // original.
                if (TextUtils.isEmpty(feedBean.getOriginal_id())) {
                    feedsEngine.publishFeed(feedBean, new HttpCommonCallBack<FeedBean>() {
                        @Override
                        public void onResponse(FeedBean result) {
                            LogUtil.i("pik", "publish 发帖子 成功");
                            // Success is posted only while the status is not 2. The flag is
                            // cleared either way, so the chain can finish.
                            if (currentStatus != 2) {
                                // Success is posted before the 100% update, so the listener gets
                                // onPublishSuccess first and then the success-named progress
                                // update.
                                publishSuccess(result);
                                updateProgress(publishFeed, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_upload_video));
                            }
                            setHasOtherThreadTask(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            PublishException publishException = new PublishException(true);
                            setHasOtherThreadTask(false,publishException);
                        }
                    });
                } else {
                    feedsEngine.publishRemakeFeed(feedBean, new HttpCommonCallBack<FeedBean>() {
                        @Override
                        public void onResponse(FeedBean result) {
                            LogUtil.i("pik", "publish 发帖子 成功");
                            // Unlike the branch above, success is posted here whatever the current
                            // status is.
                            publishSuccess(result);
                            updateProgress(publishFeed, 1f, PikApplication.getInstance().getString(R.string.progress_name_publish_publish_success));
                            setHasOtherThreadTask(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Feed errors make a retryable PublishException, and the exception e
                            // is dropped.
                            PublishException publishException = new PublishException(true);
                            setHasOtherThreadTask(false,publishException);
                        }
                    });
                }
            }
        };
        return baseRunnableWork;
    }
    /**
     * 放弃当前错误工作，继续执行下一步
     */
    public void giveup() {
        // Gives up on the head job only when its status is 1. It then starts the next job only if
        // that job's status is also 1. It does not call clearCache.
        BaseRunnableWork work = workQueue.peek();
        if (work!=null){
            LogUtil.i(TAG, "当前work的状态："+work.getRunnableStatus());
            if (work.getRunnableStatus()== 1){
                workQueue.poll();
                BaseRunnableWork newPeek = workQueue.peek();
                if (newPeek!=null&&newPeek.getRunnableStatus()== 1){
                    newPeek.execute();
                }
            }
        }
    }

    /**
     * 重新上传
     */
    public void reupload() {
        // Re-runs only the step that last set currentRunningWork, so a retry continues from that
        // step rather than restarting the whole job.
        if (currentRunningWork != null&&currentRunningWork.getRunnableStatus()==1) {
            currentRunningWork.execute();
        }
    }

    /**
     * Callbacks arrive on updateProgressHandler's looper thread, never on the worker or network
     * threads that produced them.
     */
    public interface OnProgressUpdateListener {
        /**
         * progress is an int from 0 to 100. At 100, progressName is the success string, whatever
         * the step sent.
         */
        void onProgressUpdate(String progressName, int progress);

        void onPublishSuccess(FeedBean responseFeedBean);

        void onPublishFailed(PublishException e);

        void onPublishCanceled();
    }

    /**
     * Carries the outcome of a failed step. Rendering steps set canRetry false and add a reason
     * and animation id. Network callbacks set canRetry true and add nothing else.
     */
    public static class PublishException extends Exception {
        private boolean canRetry;
        private String reason;
        private String animId;
        /**
         * The reason is kept in its own field rather than passed to super, so getMessage() on this
         * exception does not return it.
         */
        public PublishException(boolean canRetry) {
            super();
            this.canRetry = canRetry;
        }

        public boolean isCanRetry() {
            return canRetry;
        }

        public void setCanRetry(boolean canRetry) {
            this.canRetry = canRetry;
        }

        public String getAnimId() {
            return animId;
        }

        public void setAnimId(String animId) {
            this.animId = animId;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
