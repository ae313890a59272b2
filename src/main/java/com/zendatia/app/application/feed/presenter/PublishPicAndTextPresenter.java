/*
 * Collects a post as an ordered list of text and picture blocks, keeps the view in step with every
 * list change, and publishes the result. Adding a picture splits the focused text box at the
 * cursor and puts the picture between the two halves, and refreshContent then merges neighbouring
 * text blocks. Pictures upload one at a time: startUploadPic picks the first picture with no
 * remote URL, uploadPic scales and sends it, and its completion calls startUploadPic again. When
 * no picture is left and publish has set isPublishing, uploadFeed builds the feed with an HTML
 * body and an @-mention list and sends it.
 */
package com.zendatia.app.application.feed.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.EditText;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.bean.PicTextBean;
import com.zendatia.app.application.feed.contract.PublishPicAndTextContract;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.eventbus.PublishPicTextSuccess;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Its fields are shared between view calls and the upload and publish callbacks, which all change
 * mContentList and the two flags.
 */
public class PublishPicAndTextPresenter implements PublishPicAndTextContract.Presenter {

    private Context mContext;
    private PublishPicAndTextContract.View mView;

    /**
     * 发布图文的内容集合
     */
    private List<PicTextBean> mContentList;
    private FileEngine fileEngine;
    private FeedsEngine feedsEngine;

    /**
     * Bounds used by scalePic: a picture wider than 720 or taller than 6000 pixels is scaled
     * before upload.
     */
    private static final int PIC_UPLOAD_WIDTH_MAX = 720;
    private static final int PIC_UPLOAD_HEIGHT_MAX = 6000;
    /**
     * Lets only one upload run at a time; both upload callbacks clear it.
     */
    private boolean isUploadingPic;//是否正在上传图片
    /**
     * Set by publish. When the upload chain finds no picture left while this is true, the feed is
     * sent. The failure paths clear it.
     */
    private boolean isPublishing;//是否正在发布

    /**
     * Filled by addAtNameTag; uploadFeed looks up each mentioned nickname here to get its uid.
     * Duplicates are kept.
     */
    private List<AtNameTag> atNameList;

    public static final int STATUS_PUBLISHING = 1;
    public static final int STATUS_PUBLISH_FAILED = 2;
    public static final int STATUS_PUBLISHING_SUCCESS = 3;
    public static final int STATUS_PUBLISH_NORMAL = 4;

    public PublishPicAndTextPresenter(Context context, PublishPicAndTextContract.View view) {
        this.mView = view;
        this.mContext = context;
        mContentList = new ArrayList<>();
        fileEngine = BeanFactory.getFactory().getInstance(FileEngine.class);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        atNameList = new ArrayList<>();
        // Called last, so every field is ready if the view calls back into the presenter at once.
        mView.setPresenter(this);
    }

    @Override
    public void publish() {
        if (LoginActivity.hasNeedStartLoginActivity(mContext)) return;
        if (TextUtils.isEmpty(mView.getEditTitle().getText().toString().trim())) {
            PikApplication.getInstance().toast(mContext.getString(R.string.toast_no_title));
            return;
        }
        // Only a lone, empty text block is rejected. A list that holds any picture passes even
        // with no text.
        if (mContentList.size() == 1 && mContentList.get(0).getmContentType() == 2) {
            if (TextUtils.isEmpty(mContentList.get(0).getTextContent())) {
                PikApplication.getInstance().toast(mContext.getString(R.string.toast_no_content));
                return;
            }
        }
        // Nothing is sent here. The flag plus the upload chain send the feed once every picture
        // has a URL: at once if none is pending, or from the running upload's completion.
        mView.publishStatus(STATUS_PUBLISHING);
        isPublishing = true;
        startUploadPic();
    }

    @Override
    public void addPic(String picPath) {
        PicTextBean bean = new PicTextBean();
        bean.setmContentType(1);
        bean.setmPicLocalPath(picPath);
        EditText editText = mView.getCurrentFocusEditContent();
        int position;
        if (editText != null) {
            PicTextBean picTextBean = (PicTextBean) editText.getTag();
            position = mContentList.indexOf(picTextBean);
            int curIndex = editText.getSelectionStart();
            String content = editText.getText().toString();
            String firstContent = content.substring(0, curIndex);
            String secondContent = content.substring(curIndex, content.length());
            LogUtil.i("test", "position" + position + "分割后内容：" + firstContent + "---" + secondContent);
            // The original box is removed first, so position now names the slot it held, and the
            // halves and the picture are inserted from there.
            removeContent(picTextBean);
            // Counts the blocks inserted so far; it moves the picture one slot down when the first
            // half was added.
            int increaseNum = 0;
            if (!TextUtils.isEmpty(firstContent)) {
                addText(firstContent, position, false);//添加原有的第一部分
                increaseNum++;
            }
            mContentList.add(position + increaseNum, bean);
            mView.addPicView(bean, position + increaseNum);

            increaseNum++;
            if (!TextUtils.isEmpty(secondContent)) {
                addText(secondContent, position + increaseNum, true);//在图片后添加原有的第二部分
            }
        } else {
            // With no focused box, the picture is appended. A trailing empty text block is dropped
            // first so it doesn't sit before the picture. At least one block is expected here.
            PicTextBean lastBean = mContentList.get(mContentList.size() - 1);
            if (lastBean.getmContentType() == 2 && TextUtils.isEmpty(lastBean.getTextContent())) {//如果是空，移除
                removeContent(lastBean);
            }
            mContentList.add(bean);
            // Position is the new size, so the view index is size minus one, the slot of the
            // appended block.
            position = mContentList.size();
            mView.addPicView(bean, position - 1);
        }
        // Upload starts as soon as a picture is added. If one is already running, this call
        // returns, and that upload's completion picks the new picture up.
        startUploadPic();
        refreshContent();
    }

    @Override
    public void addText(String text, int position, boolean needScroll) {
        // The bean goes into the list and the view at the same index so the two stay aligned.
        // refreshContent may then merge it into a text block before it.
        PicTextBean bean = new PicTextBean();
        bean.setShouldBeContent(text);//初始时设置成应该的显示文字，加载到界面时才设置text，先检测at
        bean.setmContentType(2);
        mContentList.add(position, bean);
        mView.addEdittextView(bean, position, needScroll);
        refreshContent();
    }


    @Override
    public void removeContent(@NonNull PicTextBean picTextBean) {
        // The view is changed only when the bean was actually in the list. The refresh runs either
        // way.
        if (mContentList.remove(picTextBean)) {
            mView.removeContentView(picTextBean);
        }
        refreshContent();
    }

    @Override
    public boolean hasEditContent() {
        // Content counts as present when the title has any characters (untrimmed, unlike publish),
        // when there is more than one block, or when the single block has text.
        if (!TextUtils.isEmpty(mView.getEditTitle().getText().toString())) {
            return true;
        } else if (mContentList.size() > 1
                || !TextUtils.isEmpty(mContentList.get(0).getTextContent())) {
            return true;
        }
        return false;
    }


    @Override
    public void addAtNameTag(AtNameTag tag) {
        atNameList.add(tag);
    }

    @Override
    public void refreshContent() {
        PicTextBean lastBean = null;
        for (int i = 0; i < mContentList.size(); i++) {
            PicTextBean bean = mContentList.get(i);
            LogUtil.i("pictext", "refreshContent，bean的type：" + bean.getmContentType());
            if (bean.getmContentType() == 2) {
                EditText editText = bean.getmEditText();
                // The only block gets the placeholder hint, a ten-line height and focus. Any other
                // text box drops the hint and grows from one line.
                if (i == 0 && mContentList.size() == 1) {
                    editText.setHint(mContext.getString(R.string.hint_publish_pic_text_content));
                    editText.setLines(10);
                    editText.requestFocus();
                } else {
                    editText.setHint("");
                    editText.setMaxLines(Integer.MAX_VALUE);
                    editText.setMinLines(1);
                }
                if (editText.hasFocus()) {
                    // Moves the caret to the end of the focused box's text.
                    editText.setSelection(editText.getText().toString().length());
                    LogUtil.i("test", "有焦点移动光标～～");
                }
                if (lastBean != null && lastBean.getmContentType() == 2) {//这条item和上一条item都是文本框
                    LogUtil.i("pictext", "这条item和上一条item都是文本框" + "i:" + i + "lastBean：" + lastBean + "\nbean:" + bean);
                    if (TextUtils.isEmpty(lastBean.getTextContent())) {
                        // An empty earlier box just takes the later text, so no leading newline is
                        // added.
                        lastBean.getmEditText().setText(bean.getTextContent());
                    } else {
                        lastBean.getmEditText().setText(lastBean.getTextContent() + "\n" + bean.getTextContent());
                    }
                    removeContent(bean);
                    continue;
                }
            } else if (bean.getmContentType() == 1) {
                //如果需要处理图片

            }
            // Pictures also become lastBean, so text on the two sides of a picture is never
            // merged.
            lastBean = bean;
        }
        LogUtil.i("pictext", "mContentList的大小：" + mContentList.size());
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
    }

    /**
     * intro is the first text block that is not empty. Blocks ["", picture, "hi"] give "hi",
     * because the empty first block leaves intro empty and the search goes on.
     */
    private void uploadFeed() {
        FeedBean feedBean = new FeedBean();
        List<String> images = new ArrayList<>();
        String intro = "";
        List<AtNameTag> paramList = new ArrayList<>();
        for (PicTextBean bean : mContentList) {
            if (bean.getmContentType() == 2) {
                if (TextUtils.isEmpty(intro)) {
                    intro = bean.getTextContent();
                }
                // Mentions are parsed from each text block. A nickname found in two blocks gives
                // two tags.
                List<String> list = ParseTextSpannableHelper.getAtList(bean.getTextContent());
                for (String nickname : list) {
                    AtNameTag tag = new AtNameTag(nickname, ParseTextSpannableHelper.getUidFromAtList(atNameList, nickname));
                    paramList.add(tag);
                }
            }
            if (bean.getmContentType() == 1) {//图片
                // Remote URLs are added in list order. This runs only after startUploadPic found
                // no picture without a URL.
                images.add(bean.getmPicUrl());
            }
        }
        feedBean.setIntro(intro);
        feedBean.setSubject(mView.getEditTitle().getText().toString());
        feedBean.setImages(images);
        feedBean.setAt_list(paramList);
        feedBean.setContent(createHtmlContent());
        feedsEngine.publishPicTextFeed(feedBean, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean resultFeed) {
                EventBus.getDefault().post(new PublishPicTextSuccess(resultFeed));
                mView.publishStatus(STATUS_PUBLISHING_SUCCESS);
            }

            @Override
            public void onError(Exception e) {
                // Clearing the flag lets a later publish start the chain again.
                isPublishing = false;
                mView.publishStatus(STATUS_PUBLISH_FAILED);
            }
        });
    }

    /**
     * 开始上传图片
     *
     * @return true如果正在上传图片或已开启上传图片，false如果所有图片都已上传完成
     */
    private boolean startUploadPic() {
        // Scans in list order, so pictures upload in the order they are shown.
        if (isUploadingPic) return true;
        PicTextBean needUploadBean = null;
        for (PicTextBean bean : mContentList) {
            if ((bean.getmContentType() == 1) && TextUtils.isEmpty(bean.getmPicUrl())) {//需要上传图片，并且还没上传
                needUploadBean = bean;
                break;
            }
        }
        if (needUploadBean != null) {
            uploadPic(needUploadBean);
            return true;
        } else {
            // With nothing left to upload, the feed is sent only if publish was pressed. After an
            // addPic the chain just stops here.
            if (isPublishing) {
                uploadFeed();//如果点击了发布
            }
            return false;
        }
    }

    private void uploadPic(PicTextBean bean) {
        isUploadingPic = true;
        LogUtil.i("test", "上传的图片的本地地址：" + bean.getmPicLocalPath());
        // The scaled path is kept on the bean. A retry after onFailed reuses the same cached file
        // instead of scaling again.
        if (TextUtils.isEmpty(bean.getScalePicLocalPath())) {
            bean.setScalePicLocalPath(scalePic(bean.getmPicLocalPath()));
        }
        final File localFile = new File(bean.getScalePicLocalPath());

        fileEngine.uploadFile("image-sns", localFile, new FileEngine.OnFileUploadListener() {
            @Override
            public void onProgressChange(double progressPercent) {

            }

            @Override
            public void onComplete(String fileUrl) {
                // The flag is cleared before startUploadPic. Otherwise its guard would return at
                // once and the chain would stop.
                isUploadingPic = false;
                bean.setmPicUrl(fileUrl);
                startUploadPic();
                // The scaled temp file is deleted once it is uploaded. From here on only the
                // remote URL on the bean is used.
                if (localFile.exists()) {
                    localFile.delete();
                }
            }

            @Override
            public void onFailed() {
                // The chain stops and no next upload starts. The picture keeps an empty URL, so
                // the next publish or addPic retries it.
                isUploadingPic = false;
                if (isPublishing) {
                    isPublishing = false;
                    mView.publishStatus(STATUS_PUBLISH_FAILED);
                }
            }
        });
    }

    /**
     * 压缩图片
     *
     * @param picPath 源地址
     * @return 保存到本地缓存地址
     */
    private String scalePic(String picPath) {
        // Scales only when a bound is exceeded; the result size comes from
        // BitmapUtils.scaleBitmap. A 600x800 picture is left unscaled but is still saved again as
        // a JPEG.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        LogUtil.i("test", "压缩的源图的宽高：" + bitmap.getWidth() + "---" + bitmap.getHeight());
        if (bitmap.getWidth() > PIC_UPLOAD_WIDTH_MAX || bitmap.getHeight() > PIC_UPLOAD_HEIGHT_MAX) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, PIC_UPLOAD_WIDTH_MAX, PIC_UPLOAD_HEIGHT_MAX, false);
            LogUtil.i("test", "压缩后的目标图的宽高：" + bitmap.getWidth() + "---" + bitmap.getHeight());
        }
        // The millisecond timestamp keeps temp names apart between pictures.
        String tempFileName = "pic_text_temp_" + System.currentTimeMillis() + ".jpg";
        String scalePicPath = FileUtils.saveJpegFile(PathUtils.getCacheInsidePath(),
                tempFileName, bitmap);
        return scalePicPath;
    }

    /**
     * <div class = "template" >
     * <div class = "title" > title < /div>
     * <div class = "img-box-large" >
     * <img src = "../Public/PMTemplate/images/id10001.jpg">
     * </div>
     * <div class = "img-box-small" >
     * <img src = "../Public/PMTemplate/images/id10001.jpg">
     * </div>
     * <div class = "txt-box" > txt-box < /div>
     * </div>
     */
    private String createHtmlContent() {
        // The escaped title comes first in its own div, then one div per block in list order.
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"template\">");
        sb.append("<div class=\"title\">");
        sb.append(replaceHtmlTag(mView.getEditTitle().getText().toString()));
        sb.append("</div>");
        for (PicTextBean bean : mContentList) {
            addDiv(sb, bean);
        }
        sb.append("</div>");
        return sb.toString();
    }

    private void addDiv(StringBuilder sb, PicTextBean bean) {
        switch (bean.getmContentType()) {
            case 1:
                //大小图片
                if (bean.getPicWidth() >= 640) {
                    sb.append("<div class=\"img-box-large\">        <img src=\"");
                } else {
                    sb.append("<div class=\"img-box-small\">        <img src=\"");
                }
                sb.append(bean.getmPicUrl());
                sb.append("\">      </div>");
                break;
            case 2:
                //text
                sb.append("<div class=\"txt-box\">");
                sb.append(replaceHtmlTag(bean.getTextContent()));
                sb.append("</div>");
                break;
        }
    }

    private String replaceHtmlTag(String sourceContent) {
        // "&" must be replaced first, or the "&lt;" made next would become "&amp;lt;". Example:
        // "a<b&c" becomes "a&lt;b&amp;c".
        sourceContent = sourceContent.replaceAll("&", "&amp;");
        sourceContent = sourceContent.replaceAll("<", "&lt;");
        sourceContent = sourceContent.replaceAll(">", "&gt;");
        // Newlines are turned into tags after escaping, so the new "<br/>" is not escaped too.
        sourceContent = replaceNextLines(sourceContent);
        return sourceContent;
    }

    private String replaceNextLines(String sourceContent) {
        // String.replace is literal, not a regex, so every "\n" becomes "<br/>".
        return sourceContent.replace("\n", "<br/>");
    }

}
