/*
 * Builds a post made of a title plus a column of text boxes and pictures in any order, and passes
 * each edit and the final publish to a presenter. The column is ll_content_all: the presenter
 * decides what goes where and calls back addPicView, addEdittextView and removeContentView.
 * contentViewMap pairs each content bean with its view so that removal can find the view again.
 * Camera, album and @-people pickers return through onActivityResult or an EventBus event, and
 * their results are handed to the presenter. publishStatus turns the presenter's numeric publish
 * states into progress, failure and success dialogs.
 */
package com.zendatia.app.application.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.bean.PicTextBean;
import com.zendatia.app.application.feed.contract.PublishPicAndTextContract;
import com.zendatia.app.application.feed.presenter.PublishPicAndTextPresenter;
import com.zendatia.app.application.feed.view.TranspondView;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.imagePicker.MyCameraActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.util.permission.PermissionsChecker;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;
import com.zendatia.app.view.LargeImgView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.CommonDialog;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图文发布界面
 */
public class PublishPicAndTextActivity extends StatActivity implements PublishPicAndTextContract.View, View.OnClickListener {

    /**
     * These menu labels also serve as the switch cases in showChoosePicMenu, so each must stay a
     * compile-time constant and the two must differ.
     */
    private static final String ADD_PIC_CAMERA = "拍一张";
    private static final String ADD_PIC_ALBUM = "从相册中选择";

    private static final int REQUEST_IMAGE_PICKER = 1,REQUEST_IMAGE_CAMERA = 2,REQUEST_CUTTING = 3;  //图片选择、拍照、裁剪请求码值
    /**
     * Passed to the people chooser opened from the @ button; the chosen user arrives through
     * onEventMainThread rather than onActivityResult.
     */
    private static final int REQUEST_AT_PEOPLE = 5;


    private PublishPicAndTextContract.Presenter mPresenter;

    private TitleBar title_bar;
    private ScrollView sv;
    private LinearLayout ll_content_all;
    private EditText et_title;
    private ImageView iv_picture_choose;
    private ImageView iv_at;


    private String mCameraImagePath;  //相机拍照照片的路径
    /**
     * Each content bean maps to the view added for it: an EditText for text, or the inflated
     * RelativeLayout wrapper for a picture, so a delete removes the whole item.
     */
    private Map<PicTextBean, View> contentViewMap;

    private PermissionsChecker mChecker; // 权限检测器
    private CommonDialog dialog_publishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pic_and_text);
        new PublishPicAndTextPresenter(this, this);
        // mPresenter is used right after construction, so the presenter constructor must have
        // called setPresenter; otherwise this line throws a NullPointerException.
        mPresenter.start();
    }

    @Override
    public void setPresenter(PublishPicAndTextContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_content_all = (LinearLayout) findViewById(R.id.ll_content_all);
        et_title = (EditText) findViewById(R.id.et_title);
        iv_picture_choose = (ImageView) findViewById(R.id.iv_picture_choose);
        iv_at = (ImageView) findViewById(R.id.iv_at);


        //更换标题栏右侧按钮为文字
        title_bar.getRightLayout().removeAllViews();
        // The title bar's right side is cleared and replaced by a plain "publish" text; -2 in the
        // layout params is WRAP_CONTENT for both sizes.
        TextView tvRight = new TextView(this);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tvRight.setTextColor(getResources().getColor(R.color.white));
        tvRight.setText(getString(R.string.fabu));
        RelativeLayout.LayoutParams tvRightParam = new RelativeLayout.LayoutParams(-2,-2);
        tvRightParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvRight.setLayoutParams(tvRightParam);
        title_bar.getRightLayout().addView(tvRight);
    }

    @Override
    public void initData() {
        contentViewMap = new HashMap<>();
        mChecker = new PermissionsChecker(this); // 权限检测器初始化

        iv_picture_choose.setOnClickListener(this);
        iv_at.setOnClickListener(this);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button goes through the same unsaved-content check as the
                // hardware back key.
                goBack();
            }
        });
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.publish();
            }
        });

        // The column starts with one empty text box at content position 0, without focus or
        // keyboard, so that the title box can take focus on the next line.
        mPresenter.addText("",0,false); //默认添加第一个edittext
        et_title.requestFocusFromTouch();
    }


    /**
     * 添加图片布局
     * @param position 添加的位置
     */
    @Override
    public void addPicView(final PicTextBean picTextBean, int position) {
        if (picTextBean != null){
            //先读取要显示的图片的宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only outWidth and outHeight from this decode are used below, to choose between the
            // large-image view and the image loader.
            BitmapFactory.decodeFile(picTextBean.getmPicLocalPath(),options);
            LogUtil.i("test","显示的图片的宽高："+options.outWidth+"---"+options.outHeight);

            View iv;
            LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams imgItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 dp margins above and below separate each picture from the text boxes around
            // it.
            imgItemParam.setMargins(0, DensityUtil.dip2px(this,8),0,DensityUtil.dip2px(this,8));
            RelativeLayout imgItem = (RelativeLayout) View.inflate(this, R.layout.item_pic_text_img,null);
            ImageView iv_delete = (ImageView) imgItem.findViewById(R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting goes through the presenter, which is expected to call
                    // removeContentView back with the same bean.
                    mPresenter.removeContent(picTextBean);
                }
            });
            imgItem.setLayoutParams(imgItemParam);

            // Pictures taller than 4000 px are shown in LargeImgView from a decode sampled down
            // toward the ScrollView width. Its display width is the bitmap width, capped at the
            // ScrollView width.
            Bitmap sourceBitmap = null;
            if (options.outHeight > 4000){
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = 1;
                // Doubles the sample size while the halved width would still reach the ScrollView
                // width. For example, a width of 3000 and a view width of 1080 give 3000/2=1500
                // (so size 2), then 3000/4=750 (stop), which decodes at width 1500. A zero view
                // width skips the loop and keeps size 1.
                while (sv.getWidth() > 0 && options.outWidth / (decodeOptions.inSampleSize * 2) >= sv.getWidth()){
                    decodeOptions.inSampleSize *= 2;
                }
                try {
                    sourceBitmap = BitmapFactory.decodeFile(picTextBean.getmPicLocalPath(), decodeOptions);
                } catch (OutOfMemoryError e) {
                    // When memory runs out, sourceBitmap stays null and the picture falls through
                    // to the image loader branch below.
                    sourceBitmap = null;
                }
            }
            if (sourceBitmap != null){
                //图片过高，用显示大图的控件加载，宽度不超过滚动容器的宽度
                iv = new LargeImgView(this);
                iv.setLayoutParams(ivParam);
                int ivWidth = sourceBitmap.getWidth();
                if (ivWidth > sv.getWidth()){
                    ivWidth = sv.getWidth();
                }
                ((LargeImgView) iv).setImageBitmap(sourceBitmap, ivWidth);
            }else {
                //使用图片加载框架加载
                iv = new ImageView(this);
                iv.setLayoutParams(ivParam);
                MyImageLoaderHelper.Builder.create(this).load(picTextBean.getmPicLocalPath()).target((ImageView) iv).execute();
            }
            // Index 0 puts the picture beneath the delete button already inflated in the wrapper.
            imgItem.addView(iv,0);

            contentViewMap.put(picTextBean, imgItem);
            LogUtil.i("pictext","addPicView插入的view的position："+position+"容器控件数量："+ll_content_all.getChildCount()+"picTextBean："+picTextBean);
            // Content positions are offset by 2, so content position 0 becomes child index 2 of
            // the container.
            ll_content_all.addView(imgItem, position+2);
            // True only when the picture became the last child. For example, 2 leading children
            // plus one text box give 3 children; a picture at position 1 goes to index 3, the
            // count becomes 4, and 3 == 4-1. A focused empty text box is then appended after it,
            // at content position contentViewMap.size().
            if (position + 2 == ll_content_all.getChildCount() - 1){
                //表示该图片是插入在底部，这时需要额外在后面补一个edittext
                mPresenter.addText("",contentViewMap.size(), true);
            }
        }
    }

    @Override
    public void removeContentView(PicTextBean picTextBean) {
        if (picTextBean != null){
            LogUtil.i("pictext","removeContentView的picTextBean："+picTextBean);
            // The map entry is removed along with the view, so the map size keeps matching the
            // number of content items.
            View view = contentViewMap.remove(picTextBean);
            ll_content_all.removeView(view);
        }
    }

    /**
     * 显示edittext布局
     * @param position 位置
     * @param needScroll 是否需要获得焦点并弹出输入法
     */
    @Override
    public void addEdittextView(final PicTextBean picTextBean, int position, boolean needScroll) {
        if (picTextBean != null){

            final EditText editText = new EditText(this);
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            editText.setTextColor(0xff333333);
            editText.setBackground(null);
            editText.setPadding(0,DensityUtil.dip2px(this,8),0,DensityUtil.dip2px(this,8));

            // The bean keeps its own EditText, so the presenter can read the typed text later.
            picTextBean.setmEditText(editText);
            contentViewMap.put(picTextBean, editText);
            LogUtil.i("pictext","addEdittextView插入的view的position："+position+"容器内控件数量："+ll_content_all.getChildCount()+"picTextBean："+picTextBean);
            ll_content_all.addView(editText, position + 2);
            // The @-name watcher is attached before setText, so the initial content also passes
            // through it.
            editText.addTextChangedListener(new TranspondView.AtNameTextWatcher(editText,PublishPicAndTextActivity.this, null));
            // The tag lets code that holds only the EditText get back to its bean.
            editText.setTag(picTextBean);
            editText.setText(picTextBean.getShouldBeContent());

            if (needScroll) {
                // Focus and the keyboard are delayed by 300 ms through the application's handler,
                // which gives the newly added view time to be attached and laid out first.
                PikApplication.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("test", "插入edittext需要获得焦点并弹出键盘~~");
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        CommonUtil.showSoftKeyboard(PublishPicAndTextActivity.this, editText);
                    }
                }, 300);
            }
        }
    }



    @Override
    public void showChoosePicMenu() {
        List<String> menus = new ArrayList<>();
        menus.add(ADD_PIC_CAMERA);
        menus.add(ADD_PIC_ALBUM);
        BottomMenuPopupWindowHelper.showPopMenu(this,"插入图片",menus , new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {
            @Override
            public void onClick(int position, String menu) {
                // The choice is made by label, not by index, so reordering the menu list doesn't
                // change behaviour.
                switch (menu){
                    case ADD_PIC_CAMERA:
                        openCamera();
                        break;
                    case ADD_PIC_ALBUM:
                        startActivityForResult(new Intent(PublishPicAndTextActivity.this, ImagePickerActivity.class)
                                .putExtra("need_row_image", true), REQUEST_IMAGE_PICKER);
                        break;
                }
            }
        });
    }

    @Override
    public EditText getEditTitle() {
        return et_title;
    }

    @Override
    public EditText getCurrentFocusEditContent() {
        View focusView = getCurrentFocus();
        EditText editText = null;
        // Only a focused body text box counts; the title or a non-EditText focus gives null, which
        // blocks @ insertion.
        if (focusView instanceof EditText && focusView != et_title) {
            editText = (EditText) focusView;
        }
        return editText;
    }


    @Override
    public void publishStatus(int status) {
        // 1 shows a progress dialog that can't be cancelled; 2 and 3 dismiss it first, then show
        // failure or success; 4 only dismisses it. Any other value does nothing.
        switch (status){
            case 1:
                dialog_publishing = new CommonDialog(this, R.layout.dialog_tip_publishing);
                dialog_publishing.setCancelable(false);
                dialog_publishing.show();
                break;
            case 2:
                if (null != dialog_publishing && dialog_publishing.isShowing()){
                    dialog_publishing.dismiss();
                }
                NormalDialog dialog_publish_failed = new NormalDialog(this,getString(R.string.dialog_publish_failed),"",
                        getString(R.string.reupload),
                        getString(R.string.cancel));
                dialog_publish_failed.setListener(new NormalDialog.OnNormalDialogClickListener() {
                    @Override
                    public void onPositive() {
                        // Retrying calls publish again, which is expected to report state 1 and
                        // show a new progress dialog.
                        mPresenter.publish();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                dialog_publish_failed.show();
                break;
            case 3:
                if (null != dialog_publishing && dialog_publishing.isShowing()){
                    dialog_publishing.dismiss();
                }

                final CommonDialog dialog_publish_success = new CommonDialog(this, R.layout.dialog_tip_publish_success);
                dialog_publish_success.setCancelable(false);
                dialog_publish_success.show();
                // The success dialog stays for 1000 ms, then closes along with the activity,
                // unless the activity was destroyed in the meantime.
                et_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()){
                            dialog_publish_success.dismiss();
                            finish();
                        }
                    }
                }, 1000);
                break;
            case 4:
                if (null != dialog_publishing && dialog_publishing.isShowing()){
                    dialog_publishing.dismiss();
                }
                break;
        }
    }


    /**
     * 打开相机
     */
    public void openCamera() {
        // A random name in DCIM/Camera, stored in mCameraImagePath before launch, because the
        // camera activity is given the path instead of returning one.
        String masterLocal = FileUtils.getRandomFileName() + ".jpg";
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
        filePath.mkdirs();
        mCameraImagePath = new File(filePath, masterLocal).getAbsolutePath();
        Intent myCameraIntent = new Intent(this, MyCameraActivity.class);
        myCameraIntent.putExtra("camerapath", mCameraImagePath);
        startActivityForResult(myCameraIntent, REQUEST_IMAGE_CAMERA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_picture_choose: //图片选择按钮
                showChoosePicMenu();
                // The keyboard is hidden so that it doesn't cover the bottom menu.
                hideSoftKeyboard();
                break;
            case R.id.iv_at: //@人按钮
                // Someone can only be mentioned at the cursor of a focused body text box, the same
                // condition onEventMainThread checks later.
                if (getCurrentFocusEditContent() != null){
                    MyFansAndAttentionActivity.startMyFansAndAttentionActivity(this, "state_choose_attention_people",
                            UserInfoData.getCurrentUid(), "@", REQUEST_AT_PEOPLE);
                }else{
                    PikApplication.getInstance().toast(getString(R.string.toast_title_cant_at));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE_PICKER:
                    //相册返回
                    String imagePath = data.getStringExtra("image");
                    LogUtil.i("pik", "相册选择图片返回imagePath：" + imagePath);
                    mPresenter.addPic(imagePath);
                    break;
                case REQUEST_IMAGE_CAMERA:
                    //相机拍照返回
                    if (TextUtils.isEmpty(mCameraImagePath)){
                        PikApplication.getInstance().toast(getString(R.string.toast_camera_error));
                        return;
                    }
                    mPresenter.addPic(mCameraImagePath);
                    break;
                case REQUEST_CUTTING:
                    //相片裁剪返回
                    try {
                        if (data.getExtras() != null){
                            Bitmap bitmap = data.getExtras().getParcelable("data");
                            // The cropped bitmap is written to the cache directory as
                            // tempCover.jpg, and each new crop overwrites it.
                            FileUtils.saveJpegFile(getCacheDir().getAbsolutePath(), "tempCover.jpg" , bitmap);

                        }else {
                            PikApplication.getInstance().toast(getString(R.string.toast_camera_cutting_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public static void startPublishPicAndTextActivity(Context context){
        Intent intent = getNewIntent(context, PublishPicAndTextActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 点击后退键相关处理
     */
    private void goBack(){
        if (mPresenter.hasEditContent()){
            // The positive button ("continue") leaves the dialog with no action, so editing goes
            // on; only the negative ("give up") closes the screen.
            NormalDialog dialog = new NormalDialog(this,getString(R.string.dialog_content_giveup_publish),"",getString(R.string.dialog_continue),getString(R.string.dialog_giveup));
            dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                    PublishPicAndTextActivity.this.finish();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else {
            // With no content there is nothing to lose, so the screen closes without asking.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AtNameTag atNameTag){
        // Name and uid are copied from the event, and a new tag is built with the nickname first
        // and the uid second for the presenter.
        String tmpCidStr = atNameTag.getUid();
        String tmpNameStr = atNameTag.getNickname();

        LogUtil.i("test","@用户的返回tmpCidStr："+tmpCidStr+"--tmpNameStr:"+tmpNameStr);
        EditText editText = getCurrentFocusEditContent();
        if (editText != null){
            // The nickname is inserted at the selection start, so existing text after the cursor
            // moves right. If no body text box has focus, the event is dropped.
            int curIndex = editText.getSelectionStart();
            editText.getText().insert(curIndex,tmpNameStr);

            AtNameTag tag = new AtNameTag(tmpNameStr,tmpCidStr);

            //把@标记交给presenter保存
            mPresenter.addAtNameTag(tag);
        }
    }
}
