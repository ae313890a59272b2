/*
 * Builds the entries of a share panel for each kind of content (web links, feeds, topic and
 * profile pages, long images, gifs) and opens a ShareView with them, and writes shared videos and
 * images to local storage. Each open method builds ShareSnsContent objects through createContent
 * or copyContent, wraps them per platform with createPlatforms and createItem, and ends in
 * openShareView, which creates the WeChat API before the panel opens. Entries can hold different
 * content objects, so a platform needing another image gets its own copy. Saving writes the file,
 * asks the media scanner to index it and toasts the outcome.
 */
package com.zendatia.app.umeng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.umeng.bean.PYKSnsPlatform;
import com.zendatia.app.umeng.bean.ShareSnsContent;
import com.zendatia.app.umeng.view.ShareView;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分享工具：组装分享内容和平台列表并打开分享面板（ShareView），以及把分享的视频、gif、长图保存到本地
 */
public class ShareContentUtil {

    private static final String TAG = "ShareLog";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    // 保存到本地的类型，与 ShareSaveDialog 对应
    private static final int DOWNLOAD_TYPE_VIDEO = 0;
    private static final int DOWNLOAD_TYPE_GIF = 1;
    private static final int DOWNLOAD_TYPE_LONG_PIC = 2;

    // 面板上各项的关键字，ShareView 按关键字区分处理
    private static final String KEYWORD_SAVE = "保存到本地";
    private static final String KEYWORD_QRCODE = "分享二维码";

    /**
     * 微信接口，initUmeng 后可用
     */
    public static IWXAPI WeixinAPI;

    /**
     * 初始化分享：创建微信接口并注册本应用
     */
    public static void initUmeng() {
        // The API is created and registered only on the first call; later calls reuse the same
        // instance.
        if (WeixinAPI == null) {
            WeixinAPI = WXAPIFactory.createWXAPI(PikApplication.getInstance(), WX_APP_ID, false);
            WeixinAPI.registerApp(WX_APP_ID);
        }
    }

    /**
     * 第三方登录前的初始化
     */
    public static void ShareUmeng(Activity activity) {
        initUmeng();
    }

    /**
     * 分享一个网页链接
     */
    public static void openUmengShare(Activity activity, String url, String imgUrl, String title, String content) {
        // One content object serves every platform and the QR code entry, so Weibo shows the same
        // image as the rest.
        ShareSnsContent shareContent = createContent(activity, title, content, url, imgUrl);
        List<PYKSnsPlatform> list = createPlatforms(shareContent, shareContent);
        list.add(createItem(KEYWORD_QRCODE, R.drawable.share_icon_qrcode, shareContent));
        openShareView(new ShareView(activity, list, false, null));
    }

    /**
     * 分享动画（圈子里的动画）
     *
     * @param previewUrl     封面
     * @param longPreviewUrl 长图，分享到微博时使用
     */
    public static void openUmengShareFeed(Activity activity, String feedId, String baseUrl, String previewUrl,
                                          String longPreviewUrl, String nickName, String title, String content) {
        // No video URL is passed here, so the panel gets no save entry.
        List<PYKSnsPlatform> list = createFeedPlatforms(activity, feedId, baseUrl, previewUrl, longPreviewUrl, nickName, title, content, null);
        openShareView(new ShareView(activity, list, false, null));
    }

    /**
     * 分享动画
     *
     * @param videoUrl           视频地址，不为空时可保存视频到本地
     * @param shareButtonVisible 是否显示转发到圈儿的按钮
     */
    public static void openUmengShareFeed(FeedBean feedBean, Activity activity, String feedId, String baseUrl, String previewUrl,
                                          String longPreviewUrl, String nickName, String title, String content,
                                          String videoUrl, boolean shareButtonVisible) {
        // Delegates with isShareFeed set to false.
        openUmengShareFeed(feedBean, activity, feedId, baseUrl, previewUrl, longPreviewUrl, nickName, title, content,
                videoUrl, shareButtonVisible, false);
    }

    /**
     * 分享动画
     *
     * @param isShareFeed 是否在面板上显示动画的标题和封面（发布成功后）
     */
    public static void openUmengShareFeed(FeedBean feedBean, Activity activity, String feedId, String baseUrl, String previewUrl,
                                          String longPreviewUrl, String nickName, String title, String content,
                                          String videoUrl, boolean shareButtonVisible, boolean isShareFeed) {
        List<PYKSnsPlatform> list = createFeedPlatforms(activity, feedId, baseUrl, previewUrl, longPreviewUrl, nickName, title, content, videoUrl);
        openShareView(new ShareView(activity, list, shareButtonVisible, feedBean, isShareFeed));
    }

    /**
     * 分享专题页
     */
    public static void openUmengShareTopicPage(FeedBean feedBean, Activity activity, String feedId, String coverUrl,
                                               String title, String content) {
        // The link uses the same SNS_SHARE_PATH?id= form as a gif shared with its feed.
        ShareSnsContent shareContent = createContent(activity, title, content,
                AppConfig.SNS_SHARE_PATH + "?id=" + feedId, coverUrl);
        List<PYKSnsPlatform> list = createPlatforms(shareContent, shareContent);
        list.add(createItem(KEYWORD_QRCODE, R.drawable.share_icon_qrcode, shareContent));
        openShareView(new ShareView(activity, list, false, feedBean));
    }

    /**
     * 分享个人主页
     */
    public static void openUmengSharePersonHomePage(Activity activity, String uid, String avatarUrl, String nickName,
                                                    String shareContent) {
        ShareSnsContent content = createContent(activity, nickName, shareContent,
                AppConfig.SNS_MOBILE_URL_PROFILE + "?uid=" + uid, avatarUrl);
        List<PYKSnsPlatform> list = createPlatforms(content, content);
        list.add(createItem(KEYWORD_QRCODE, R.drawable.share_icon_qrcode, content));
        openShareView(new ShareView(activity, list, false, null));
    }

    /**
     * 分享一张图片（条漫长图），可保存到本地
     */
    public static void openUmengShareImage(Activity activity, String comicsUrl) {
        // Title and text are empty and the image URL doubles as the link; the save entry carries
        // the comics URL and DOWNLOAD_TYPE_LONG_PIC.
        ShareSnsContent content = createContent(activity, "", "", comicsUrl, comicsUrl);
        content.setComicsUrl(comicsUrl);
        content.setDownloadType(DOWNLOAD_TYPE_LONG_PIC);
        List<PYKSnsPlatform> list = createPlatforms(content, content);
        list.add(createItem(KEYWORD_SAVE, R.drawable.share_icon_save, content));
        openShareView(new ShareView(activity, list, false, null));
    }

    /**
     * 分享表情（gif），可保存到本地
     *
     * @param gifBytes gif 数据
     * @param thumb    gif 的第一帧，分享到不播放 gif 的平台（朋友圈、QQ空间）
     */
    public static void openUmengShareEmoji(FeedBean feedBean, Activity activity, byte[] gifBytes, File thumb) {
        // Without a feed the link is an empty string.
        String targetUrl = feedBean != null ? AppConfig.SNS_SHARE_PATH + "?id=" + feedBean.getFeed_id() : "";
        ShareSnsContent gifContent = new ShareSnsContent();
        gifContent.setTitle("");
        gifContent.setContent("");
        gifContent.setTargetUrl(targetUrl);
        // The gif bytes serve both as the shared image and as the raw data kept for saving.
        gifContent.setUrlImage(new UMImage(activity, gifBytes));
        gifContent.setBytes(gifBytes);
        gifContent.setDownloadType(DOWNLOAD_TYPE_GIF);

        // Moments and Qzone get a copy whose image is the decoded first frame; if the file is
        // missing or does not decode, they fall back to the gif content itself.
        ShareSnsContent thumbContent = gifContent;
        if (thumb != null && thumb.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumb.getAbsolutePath());
            if (bitmap != null) {
                thumbContent = copyContent(gifContent);
                thumbContent.setUrlImage(new UMImage(activity, bitmap));
            }
        }

        List<PYKSnsPlatform> list = new ArrayList<PYKSnsPlatform>();
        list.add(createItem(SHARE_MEDIA.WEIXIN, R.drawable.share_icon_weixin, "微信", gifContent));
        list.add(createItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.share_icon_weixin_circle, "微信朋友圈", thumbContent));
        list.add(createItem(SHARE_MEDIA.SINA, R.drawable.share_icon_sina, "微博", gifContent));
        list.add(createItem(SHARE_MEDIA.QQ, R.drawable.share_icon_qq, "QQ", gifContent));
        list.add(createItem(SHARE_MEDIA.QZONE, R.drawable.share_icon_qzone, "QQ空间", thumbContent));
        list.add(createItem(KEYWORD_SAVE, R.drawable.share_icon_save, gifContent));
        openShareView(new ShareView(activity, list, false, feedBean));
    }

    /**
     * 下载网络视频到本地的视频文件夹
     *
     * @return 用于取消下载
     */
    public static Callback.Cancelable downloadVideo(String videoUrl, Callback.ProgressCallback<File> callback) {
        // The file is named by PathUtils.getFileNameForTime with .mp4, inside the video folder
        // that getSaveVideoPath creates when missing.
        File file = new File(getSaveVideoPath(), PathUtils.getFileNameForTime(".mp4"));
        LogUtil.i(TAG, "下载视频：" + videoUrl + " 到：" + file.getAbsolutePath());
        RequestParams params = new RequestParams(videoUrl);
        params.setSaveFilePath(file.getAbsolutePath());
        // With auto-rename and resume off, the file keeps this name and each download starts from
        // the beginning.
        params.setAutoRename(false);
        params.setAutoResume(false);
        // The download runs asynchronously; progress and the result go to callback, and the
        // returned Cancelable stops it.
        return x.http().get(params, callback);
    }

    /**
     * 把本地的视频复制到本地的视频文件夹
     */
    public static void saveVideo(String videoPath, Context context) {
        // Copies on the calling thread; on success the media scanner is notified and a success
        // toast shown, on failure the partial target is deleted and a failure toast shown. Streams
        // are closed in finally either way.
        File source = new File(videoPath);
        File target = new File(getSaveVideoPath(), PathUtils.getFileNameForTime(".mp4"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and len can be less than the buffer size, so only
            // len bytes are written each round.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            notifySaved(context, target);
            PikApplication.getInstance().toast(context.getString(R.string.share_save_dialog_content_success));
        } catch (IOException e) {
            LogUtil.i(TAG, "保存视频失败：" + e.getMessage());
            target.delete();
            PikApplication.getInstance().toast(context.getString(R.string.share_save_dialog_title_failed));
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 把图片数据（如 gif）写入 path/fileName
     */
    public static void saveBitmap(String path, String fileName, byte[] bytes, Context context) {
        File file = new File(path, fileName);
        OutputStream out = null;
        try {
            // mkdirs creates path when missing; if that fails, opening the stream throws
            // FileNotFoundException, an IOException handled below.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            notifySaved(context, file);
        } catch (IOException e) {
            LogUtil.i(TAG, "保存图片失败：" + e.getMessage());
            file.delete();
            PikApplication.getInstance().toast(context.getString(R.string.share_save_dialog_title_failed));
        } finally {
            close(out);
        }
    }

    /**
     * 把图片以 jpg 写入 path/fileName
     */
    public static void saveBitmap(String path, String fileName, Bitmap bitmap, Context context) {
        File file = new File(path, fileName);
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // The image is written as JPEG at quality 100, whatever extension fileName has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            notifySaved(context, file);
        } catch (IOException e) {
            LogUtil.i(TAG, "保存图片失败：" + e.getMessage());
            file.delete();
            PikApplication.getInstance().toast(context.getString(R.string.share_save_dialog_title_failed));
        } finally {
            close(out);
        }
    }

    private static void openShareView(ShareView shareView) {
        initUmeng();
        shareView.openPopWindow();
    }

    /**
     * 动画的分享内容：链接为 baseUrl?id=feedId，微博使用长图，有视频时可保存视频
     */
    private static List<PYKSnsPlatform> createFeedPlatforms(Activity activity, String feedId, String baseUrl, String previewUrl,
                                                            String longPreviewUrl, String nickName, String title,
                                                            String content, String videoUrl) {
        // e.g. feedId 42 gives baseUrl?id=42; a feed without a title falls back to the nickname.
        String targetUrl = baseUrl + "?id=" + feedId;
        ShareSnsContent shareContent = createContent(activity, TextUtils.isEmpty(title) ? nickName : title,
                content, targetUrl, previewUrl);
        ShareSnsContent sinaContent = shareContent;
        // Weibo gets its own copy with the long image only when one is given; otherwise it shares
        // the same object as the others.
        if (!TextUtils.isEmpty(longPreviewUrl)) {
            sinaContent = copyContent(shareContent);
            sinaContent.setUrlImage(new UMImage(activity, longPreviewUrl));
        }
        List<PYKSnsPlatform> list = createPlatforms(shareContent, sinaContent);
        if (!TextUtils.isEmpty(videoUrl)) {
            // A copy, so setting the download type and video path leaves the platform entries
            // unchanged.
            ShareSnsContent videoContent = copyContent(shareContent);
            videoContent.setDownloadType(DOWNLOAD_TYPE_VIDEO);
            videoContent.setVideoPath(videoUrl);
            list.add(createItem(KEYWORD_SAVE, R.drawable.share_icon_save, videoContent));
        }
        // The QR code entry uses the preview image, not the long one.
        list.add(createItem(KEYWORD_QRCODE, R.drawable.share_icon_qrcode, shareContent));
        return list;
    }

    private static ShareSnsContent createContent(Activity activity, String title, String content, String targetUrl,
                                                 String imageUrl) {
        ShareSnsContent shareContent = new ShareSnsContent();
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setTargetUrl(targetUrl);
        shareContent.setUrlImage(new UMImage(activity, imageUrl));
        return shareContent;
    }

    /**
     * Copies field by field through getters and setters into a new object, so setters called on
     * the copy leave the source alone.
     */
    private static ShareSnsContent copyContent(ShareSnsContent source) {
        ShareSnsContent copy = new ShareSnsContent();
        copy.setTitle(source.getTitle());
        copy.setContent(source.getContent());
        copy.setTargetUrl(source.getTargetUrl());
        copy.setUrlImage(source.getUrlImage());
        copy.setBytes(source.getBytes());
        copy.setDownloadType(source.getDownloadType());
        copy.setVideoPath(source.getVideoPath());
        copy.setComicsUrl(source.getComicsUrl());
        return copy;
    }

    /**
     * 外部平台：微信、朋友圈、微博、QQ、QQ空间
     */
    private static List<PYKSnsPlatform> createPlatforms(ShareSnsContent content, ShareSnsContent sinaContent) {
        // Only Weibo takes sinaContent; callers pass the same object twice when no platform needs
        // different content. Save and QR entries are appended after these five.
        List<PYKSnsPlatform> list = new ArrayList<PYKSnsPlatform>();
        list.add(createItem(SHARE_MEDIA.WEIXIN, R.drawable.share_icon_weixin, "微信", content));
        list.add(createItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.share_icon_weixin_circle, "微信朋友圈", content));
        list.add(createItem(SHARE_MEDIA.SINA, R.drawable.share_icon_sina, "微博", sinaContent));
        list.add(createItem(SHARE_MEDIA.QQ, R.drawable.share_icon_qq, "QQ", content));
        list.add(createItem(SHARE_MEDIA.QZONE, R.drawable.share_icon_qzone, "QQ空间", content));
        return list;
    }

    /**
     * Adds the SHARE_MEDIA target to a plain entry; entries made only by the three-argument form,
     * such as save and QR code, have no platform set.
     */
    private static PYKSnsPlatform createItem(SHARE_MEDIA platform, int icon, String keyword, ShareSnsContent content) {
        PYKSnsPlatform item = createItem(keyword, icon, content);
        item.setmPlatform(platform);
        return item;
    }

    private static PYKSnsPlatform createItem(String keyword, int icon, ShareSnsContent content) {
        PYKSnsPlatform item = new PYKSnsPlatform();
        item.setmKeyword(keyword);
        // The shown word is the keyword itself, so the label matched on is also the label
        // displayed.
        item.setmShowword(keyword);
        item.setmIcon(icon);
        item.setmShareSnsContent(content);
        return item;
    }

    private static String getSaveVideoPath() {
        File dir = new File(PathUtils.getBasePikSDpath(), "video");
        // The folder is created when missing on every call, so each save or download finds it in
        // place.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 通知相册刷新
     */
    private static void notifySaved(Context context, File file) {
        LogUtil.i(TAG, "已保存：" + file.getAbsolutePath());
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the media scanner to index it so
        // gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A close failure is only printed, so it never changes the result the caller has
                // already reported.
                e.printStackTrace();
            }
        }
    }
}
