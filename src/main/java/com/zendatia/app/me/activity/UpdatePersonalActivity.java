/*
 * Lets the signed-in user edit nickname, intro, sex, birthday and avatar, then submit them.
 * onCreate creates the date picker and the two engines, initView wires views and title-bar
 * actions, and initUserInfo fills the form from UserInfoData. The avatar goes through several
 * screens: the chooser popup, then the camera or image picker, then onActivityResult, then
 * startPhotoZoom's crop, then setPicToView. setPicToView uploads the image and stores a JSON
 * description in the shared field result. commit validates the form and sends it with result
 * through UserEngine; on success it replaces the cached user data and closes the screen. Every
 * edit sets hasModify, which goBack reads before leaving.
 */
package com.zendatia.app.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.db.PersonMessageDB;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.imagePicker.MyCameraActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.UpdateImgVo;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.pickerview.TimePopupWindow;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.MyCircleImageView;
import com.zendatia.app.view.SelectPicPopupWindow;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Screen controller for personal info; it is its own click listener for the avatar, sex and
 * birthday rows.
 */
public class UpdatePersonalActivity extends StatActivity implements View.OnClickListener {

    private TitleBar title_bar;
    private EditText mEdit_UserName;
    private EditText mEdit_Content;
    private TextView mText_sex;
    private TextView update_text_birthday;
    private RelativeLayout update_layout_sex;
    private RelativeLayout update_layout_img;
    private RelativeLayout update_layout_birthday;
    private RelativeLayout login_hint_layout;

    private TextView login_hint_text;
    private MyCircleImageView update_img;


    /**
     * Avatar source chooser; a new instance is made on every tap of the avatar row and dismissed
     * before its item is handled.
     */
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    /**
     * These three request codes must stay distinct, because onActivityResult routes the picker,
     * camera and crop results by them alone.
     */
    private static final int REQUESTCODE_PICK = 0;// 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;// 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记
    /**
     * Nickname and intro as last read; commit overwrites both from the edit texts before
     * validating.
     */
    private String mStrUserName;
    private String mStrContent;

    /**
     * Null until an avatar upload completes, then the JSON metadata built in setPicToView; commit
     * sends whatever it holds at that moment.
     */
    private String result;
    /**
     * Seeded once from UserInfoData in initUserInfo and used only to fill the form.
     */
    private String intro = null;
    private String imgtype = null;
    private String nickname = null;
    private String strBirthday = null;
    /**
     * Sex sent to the server as "1" or "0"; stays null when the stored sex is neither, which makes
     * commit refuse to submit.
     */
    private String StrSex = null;
    private String birthday = null;
    private int sex;
    /**
     * Set by any text edit, sex choice, birthday choice or avatar crop, and never cleared; goBack
     * asks for confirmation only when it is true.
     */
    private boolean hasModify;

    private UpdateImgVo updateImgVo;

    /**
     * Birthday picker in year-month-day mode; created in onCreate before initView attaches its
     * listener.
     */
    private TimePopupWindow pwTime;
    private FileEngine fileEngine;

    private UserEngine userEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: pwTime must exist before initView sets its listener, and initView must
        // find the views before initUserInfo writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_personal_layout);
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        fileEngine = BeanFactory.getFactory().getInstance(FileEngine.class);
        initView();
        initUserInfo();

    }






    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        mEdit_UserName = (EditText) findViewById(R.id.update_edit_username);
        mEdit_Content = (EditText) findViewById(R.id.update_edit_content);
        mText_sex = (TextView) findViewById(R.id.update_text_sex);
        update_text_birthday = (TextView) findViewById(R.id.update_text_birthday);
        update_layout_sex = (RelativeLayout) findViewById(R.id.update_layout_sex);
        update_layout_img = (RelativeLayout) findViewById(R.id.update_layout_img);
        update_layout_birthday = (RelativeLayout) findViewById(R.id.update_layout_birthday);
        login_hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
        login_hint_text = (TextView) findViewById(R.id.hint_text);

        update_img = (MyCircleImageView) findViewById(R.id.update_img);
        // A picked date is shown as text in yyyy-MM-dd form, and commit later reads that label
        // back as the birthday.
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                hasModify = true;
                update_text_birthday.setText(getTime(date));
            }
        });

        update_layout_img.setOnClickListener(this);
        update_layout_sex.setOnClickListener(this);
        update_layout_birthday.setOnClickListener(this);
        title_bar.setTitle("账号设置");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Builds the "finish" label in code and centres it in the title bar's right layout;
        // tapping that layout runs commit.
        TextView tvRight = new TextView(this);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvRight.setTextColor(getResources().getColor(R.color.white));
        tvRight.setText(getString(R.string.finish));
        RelativeLayout.LayoutParams tvRightParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvRightParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvRight.setLayoutParams(tvRightParam);
        title_bar.getRightLayout().addView(tvRight);
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

    }

    /**
     * Formats with a new SimpleDateFormat each call in the default locale and time zone; for
     * example, 5 March 1990 becomes "1990-03-05".
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }


    /**
     * Copies the cached user data into the form fields and into the strings that commit falls back
     * on.
     */
    private void initUserInfo() {

        nickname = UserInfoData.getBaseInfo().getNickname();
        intro = UserInfoData.getExtendInfo().getIntro();
        birthday = UserInfoData.getExtendInfo().getBirthday();
        sex = UserInfoData.getExtendInfo().getSex();
        imgtype = UserInfoData.getAvatarInfo().getMiddle();


        // The form is filled before the text watchers below are added, so this initial fill does
        // not set hasModify.
        update_text_birthday.setText(birthday);

        mEdit_UserName.setText(nickname);
        mEdit_Content.setText(intro);

        mStrUserName = nickname;
        mStrContent = intro;
        strBirthday = birthday;

        // Stored sex 1 maps to "1" and 0 maps to "0"; any other value leaves both the label and
        // StrSex unset.
        if (sex == 1) {
            mText_sex.setText("男");
            StrSex = "1";
        } else if (sex == 0) {
            mText_sex.setText("女");
            StrSex = "0";
        }

        // Shows the middle-size avatar URL, with the loading image as both placeholder and error
        // image.
        MyImageLoaderHelper.Builder.create(this).load(imgtype).placeHolder(R.mipmap.follow_loading_headimage)
                .error(R.mipmap.follow_loading_headimage).target(update_img).execute();
        // From here on, any change to the nickname marks the form as modified, even if the text
        // ends up unchanged.
        mEdit_UserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("pik", "文字监听修改文字了");
                hasModify = true;
            }
        });
        mEdit_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("pik", "文字监听修改文字了");
                hasModify = true;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row: the avatar row opens the chooser, the sex row opens a
        // full-screen popup with a dimmed background, and the birthday row opens the date picker.
        int id = v.getId();
        if (id == R.id.update_layout_img) {
            // The popup is anchored to the bottom of mainLayout and centred horizontally.
            menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
// 显示窗口
            menuWindow.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        } else if (id == R.id.update_layout_sex) {
            // The sex popup fills the whole window; its visible sheet is ll_sex_layout, and
            // touches above that sheet close it.
            View sex_view = LayoutInflater.from(this).inflate(R.layout.update_popupwindow_sex_layout, null);
            final PopupWindow mpPopupWindow = new PopupWindow(sex_view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            mpPopupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);

            TextView nan = (TextView) sex_view.findViewById(R.id.update_pop_nan);
            TextView nv = (TextView) sex_view.findViewById(R.id.update_pop_nv);
            TextView qx = (TextView) sex_view.findViewById(R.id.update_pop_qx);
            nan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing this option stores "1", updates the label, closes the popup and
                    // removes the dim before marking the form modified.
                    StrSex = "1";
                    mText_sex.setText("男");
                    mpPopupWindow.dismiss();
                    clearDim((ViewGroup) getWindow().getDecorView().getRootView());
                    hasModify = true;
                }
            });

            nv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrSex = "0";
                    mText_sex.setText("女");
                    mpPopupWindow.dismiss();
                    clearDim((ViewGroup) getWindow().getDecorView().getRootView());
                    hasModify = true;
                }
            });

            // Cancel only dismisses; the dismiss listener below clears the dim in that case.
            qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mpPopupWindow.dismiss();
                }
            });

            // Focusable, with outside touches allowed, so that taps beyond the popup reach the
            // interceptor as ACTION_OUTSIDE.
            mpPopupWindow.setOutsideTouchable(true);
            mpPopupWindow.setTouchable(true);
            mpPopupWindow.setFocusable(true);

            mpPopupWindow.showAtLocation(sex_view, Gravity.BOTTOM, 0, 0);//弹出的位置
            // The dim is a black drawable covering the root view; alpha 255 × 0.5 = 127.5 is cast
            // to 127, so about half opacity.
            final ViewGroup parent = (ViewGroup) getWindow().getDecorView().getRootView();
            Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            dim.setAlpha((int) (255 * 0.5f));
            // On API 18 and above the dim is drawn in the root view's overlay behind a transparent
            // popup; below that, the popup's own background is the 0x80000000 half-transparent
            // black and no overlay is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mpPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ViewGroupOverlay overlay = parent.getOverlay();
                overlay.add(dim);
            } else {
                ColorDrawable dw = new ColorDrawable(0x80000000);
                mpPopupWindow.setBackgroundDrawable(dw);
            }

            // Hides the soft keyboard so it does not cover the sheet at the bottom.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Consumes every touch on the full-screen view; a finger lifted above the top edge of
            // the sex sheet closes the popup.
            sex_view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = sex_view.findViewById(R.id.ll_sex_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            mpPopupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
            // Closes the popup on touches outside its window and lets other touches through by
            // returning false.
            mpPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mpPopupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Clears the dim on every dismiss path, including cancel, the outside tap and the tap
            // above the sheet.
            mpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clearDim((ViewGroup) getWindow().getDecorView().getRootView());
                }
            });


        } else if (id == R.id.update_layout_birthday) {
            // Opens the picker at the bottom of the birthday row with today's date preselected,
            // then hides the keyboard.
            pwTime.showAtLocation(update_layout_birthday, Gravity.BOTTOM, 0, 0, new Date());
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the nickname, intro and birthday label, then validates in this order: nickname, sex,
     * birthday. Because of the else-if chain, only the first failure shows its hint, and any
     * failure blocks the request.
     */
    private void commit() {
        mStrUserName = mEdit_UserName.getText().toString();
        mStrContent = mEdit_Content.getText().toString();
        strBirthday = update_text_birthday.getText().toString();
        boolean canBeCommit = true;

        if (!CommonUtil.checkNickname(mStrUserName)) {
            login_hint_layout.setVisibility(View.VISIBLE);
            login_hint_text.setText("昵称非法哦︶ε╰✿");
            canBeCommit = false;
        } else if (TextUtils.isEmpty(StrSex)) {
            login_hint_layout.setVisibility(View.VISIBLE);
            login_hint_text.setText("性别不能为空( ˘ ³˘)♥");
            Toast.makeText(this, "亲，请选择好您的性别哦❤", Toast.LENGTH_SHORT).show();
            canBeCommit = false;
        } else if (TextUtils.isEmpty(strBirthday)) {
            login_hint_layout.setVisibility(View.VISIBLE);
            login_hint_text.setText("生日不能为空✧(≖ ◡ ≖✿)");
            Toast.makeText(this, "亲，请填写好您的生日哦❤", Toast.LENGTH_SHORT).show();
            canBeCommit = false;
        }

        // Debug log of the values about to be sent, including the avatar JSON held in result.
        Log.d("pik", "mStrUserName:" + mStrUserName + ",mStrContent:" + mStrContent + ",result:"
                + result + ",sex:" + StrSex + ",mStrUserName:" + mStrUserName + ",mStrContent:" + mStrContent);
        if (canBeCommit) {
            // Sends sex, intro, nickname, birthday and result, which may still be null if no
            // avatar upload has completed.
            userEngine.updatePersonInfo(this, StrSex, mStrContent, mStrUserName, strBirthday, result, new HttpCommonCallBack<LoginDataBean.LoginResult>() {
                @Override
                public void onResponse(LoginDataBean.LoginResult loginResult) {
                    Log.d("pik", "updateBean:---->>>" + loginResult.toString());
                    // Wraps the reply in a LoginDataBean because PersonMessageDB.initDBView takes
                    // the whole bean.
                    LoginDataBean bean = new LoginDataBean();
                    bean.setResult(loginResult);
                    PersonMessageDB.initDBView(bean, UpdatePersonalActivity.this);
                    // Replaces the token and each cached info block from the reply, so later
                    // screens read the updated profile, then closes this one.
                    UserInfoData.setUserToken(loginResult.getTokenId());
                    UserInfoData.setBaseInfo(loginResult.getBaseInfo());
                    UserInfoData.setExtendInfo(loginResult.getExtendInfo());
                    UserInfoData.setConnectInfo(loginResult.getConnectInfo());
                    UserInfoData.setAvatarInfo(loginResult.getAvatarInfo());
                    UpdatePersonalActivity.this.finish();
                }

                @Override
                public void onError(Exception e) {

                    // HTTP error code 220691 gets its own hint and toast here; every other code is
                    // passed to CodeReturn for handling.
                    if (e instanceof HttpException){
                        int code = ((HttpException) e).getHttpCode();
                        if (code==220691){
                            login_hint_text.setText("名称有重复的哦·亲(づ￣3￣)づ╭❤～");
                            Toast.makeText(UpdatePersonalActivity.this, "❤名称有重复的哦,亲❤", Toast.LENGTH_SHORT).show();
                            login_hint_layout.setVisibility(View.VISIBLE);
                        }
                        else {
                            CodeReturn.setReturnCode(code, UpdatePersonalActivity.this);
                        }
                    }

                }
            });

        }
    }

    /**
     * Removes everything in the root overlay, including the dim; below API 18 there is nothing to
     * clear because the dim was the popup's own background.
     */
    private void clearDim(ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.clear();
        }
    }


    /**
     * Handles the chooser's buttons: it dismisses the chooser first, then starts either the camera
     * or the image picker.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    startCamera();

                    break;
                case R.id.pickPhotoBtn:

                // 选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    // Opens the in-app picker with need_row_image set; it returns the chosen path
                    // in the "image" extra under REQUESTCODE_PICK.
                    startActivityForResult(new Intent(
                                            UpdatePersonalActivity.this,
                                            ImagePickerActivity.class)
                                    .putExtra("need_row_image",
                                            true),
                                    REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };

    //=====================================相机模块==================================================

    private String mCameraImagePath;

    /**
     * 相机拍照
     */
    private void startCamera() {
        // 激活相机
        Intent myCameraIntent = new Intent(this, MyCameraActivity.class);
        // Puts a random .jpg name under the public DCIM/Camera folder, keeps the full path in
        // mCameraImagePath for onActivityResult, and passes it to the camera screen as
        // "camerapath".
        String fileName = FileUtils.getRandomFileName() + ".jpg";
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
        filePath.mkdirs();// 保证该文件夹路径正常存在
        mCameraImagePath = new File(filePath, fileName).getAbsolutePath();
        myCameraIntent.putExtra("camerapath", mCameraImagePath);
        startActivityForResult(myCameraIntent, REQUESTCODE_TAKE);
    }

    /**
     * Builds the profile request from the given fields. With no user token it reports code 220102
     * through CodeReturn and sends nothing; otherwise its success path stores the returned login
     * data the same way commit does.
     */
    public void changeProfile(String tokenId, String sex, String intro, String nickname, String birthday, String _provider, String _name, String _result, String policy, String sign, String action) {
        RequestParams params = HttpMeApi.RequestParamsReqult(tokenId, sex, intro, nickname, birthday, _provider, _name, _result, policy, sign, action);
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            HttpMeApi.loadChangeProfile(params, new HttpSuccessResult<LoginDataBean>() {

                @Override
                public void onSuccessResult(LoginDataBean loginDataBean) {
                    Log.d("pik", "updateBean:---->>>" + loginDataBean.toString());

                    PersonMessageDB.initDBView(loginDataBean, UpdatePersonalActivity.this);
                    UserInfoData.setUserToken(loginDataBean.getResult().getTokenId());
                    UserInfoData.setBaseInfo(loginDataBean.getResult().getBaseInfo());
                    UserInfoData.setExtendInfo(loginDataBean.getResult().getExtendInfo());
                    UserInfoData.setConnectInfo(loginDataBean.getResult().getConnectInfo());
                    UserInfoData.setAvatarInfo(loginDataBean.getResult().getAvatarInfo());
                    UpdatePersonalActivity.this.finish();

                }

                @Override
                public void onReturnCode(int code) {
                    // Code 220691 gets the same hint and toast as in commit; any other code goes
                    // to CodeReturn.
                    if (code==220691){
                        login_hint_text.setText("名称有重复的哦·亲(づ￣3￣)づ╭❤～");
                        Toast.makeText(UpdatePersonalActivity.this, "❤名称有重复的哦,亲❤", Toast.LENGTH_SHORT).show();
                        login_hint_layout.setVisibility(View.VISIBLE);
                    }
                    else {
                        CodeReturn.setReturnCode(code, UpdatePersonalActivity.this);
                    }
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    // Any transport failure gets the same generic error toast.
                    CodeReturn.setOnToastError(UpdatePersonalActivity.this);
                }
            });
        }

    }

    /**
     * Results that are not RESULT_OK are only logged; the superclass is called only for OK
     * results, after the request-specific handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            Log.d("Lei", "canceled or other exception!");
        } else {
            switch (requestCode) {
                case REQUESTCODE_PICK:
                    try {
                        // A null intent or a missing "image" extra leads to a NullPointerException
                        // (new File(null) throws one), which is caught and printed, so no crop
                        // starts.
                        String imagePath = data.getStringExtra("image");
                        LogUtil.i("pik", "相册选择图片返回imagePath：" + imagePath);
                        // 根据返回的相片地址启动裁切
                        startPhotoZoom(new File(imagePath));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_TAKE:
                    try {
                        // If the camera path was never set, a toast is shown instead of starting
                        // the crop.
                        if (TextUtils.isEmpty(mCameraImagePath)) {
                            PikApplication.getInstance().toast(
                                    getString(R.string.toast_camera_error));
                        } else {
                            // 启动裁切

                            startPhotoZoom(new File(mCameraImagePath));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // 取得裁切后的图片
                case REQUESTCODE_CUTTING:
                    // The crop writes its output to zoomPhotoUri, so the intent passed here is not
                    // used to get the image.
                    setPicToView(data);
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    // 头像裁切结果的保存地址
    private Uri zoomPhotoUri;

    /**
     * Starts the system crop action on the given file, shared through the app's FileProvider with
     * read and write grants. The result is 900×900 at 1:1 and is written to the fixed file
     * tempZoomPhoto.jpg in the outside cache path. That file is overwritten on each crop, and
     * because return-data is false, the image is not sent back in the intent.
     */
    public void startPhotoZoom(File file) {
        // 裁切所得图片的保存地址
        zoomPhotoUri = Uri.parse("file://" + PathUtils.getCacheOutsidePath()
                + "/tempZoomPhoto.jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = FileProvider.getUriForFile(this,"com.zendatia.app.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // 设置这些属性得到1：1比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", false);


        intent.putExtra(MediaStore.EXTRA_OUTPUT, zoomPhotoUri);

        startActivityForResult(intent, REQUESTCODE_CUTTING);


    }

    /**
     * Decodes the cropped file, saves it as a timestamp-named JPEG, shows it in the avatar view
     * and uploads it to "image-passport". The local file is deleted and the bitmap recycled on
     * both success and failure, but only after the upload reports back.
     */
    private void setPicToView(Intent picdata) {
        try {
            hasModify = true;

            Bitmap photo = BitmapUtils.decodeUriAsBitmap(this,
                    zoomPhotoUri);
            Drawable drawable = new BitmapDrawable(null, photo);
            // The saved copy is what gets previewed and uploaded; the cropped temp file is left in
            // place.
            String urlpath = FileUtils.saveJpegFile(System.currentTimeMillis() + "temphead.jpg", photo);
            Log.d("pik", "图片的url：" + urlpath);
            MyImageLoaderHelper.Builder.create(this).load(urlpath).placeHolder(R.mipmap.follow_loading_headimage)
                    .error(R.mipmap.follow_loading_headimage).target(update_img).execute();
            Log.d("pik", "上传头像的token2是否为空:" + (UserInfoData.getUserToken() == null));

            File localHeadFile = new File(urlpath);
            fileEngine.uploadFile("image-passport",localHeadFile, new FileEngine.OnFileUploadListener() {
                @Override
                public void onProgressChange(double progressPercent) {
                }

                @Override
                public void onComplete(String fileUrl) {
                    LogUtil.i("pik", "上传图片成功返回的url" + fileUrl);
                    // result briefly holds the bare URL and is then replaced by the JSON map
                    // below. The suffix is taken after the last dot, so ".../a.jpg" gives "jpg"; a
                    // URL with no dot gives index 0, so the suffix is the whole URL.
                    result = fileUrl;
                    String suffix=fileUrl.substring(fileUrl.lastIndexOf(".")+1);
                    Map<String, Object> map=new HashMap<>();
                    map.put("image-type",suffix);
                    // Frame count, sign, code, message and mimetype are fixed values; width,
                    // height and size come from the decoded bitmap and the local file.
                    map.put("image-frames",1);
                    map.put("image-width",photo.getWidth());
                    map.put("image-height",photo.getHeight());
                    map.put("sign","");
                    map.put("code",200);
                    map.put("file_size",localHeadFile.length());
                    map.put("url",fileUrl);
                    map.put("time",System.currentTimeMillis());
                    map.put("message","ok");
                    map.put("mimetype","image/jpeg");
                    result= GsonHelper.getGsonInstance().toJson(map);
                    LogUtil.i("pik", "上传完图片后生成的result：" + result);
                    localHeadFile.delete();
                    photo.recycle();

                }

                @Override
                public void onFailed() {
                    localHeadFile.delete();
                    photo.recycle();

                }
            });


            //如果token为空
            if (UserInfoData.getUserToken() == null) {
                CodeReturn.setReturnCode(220102, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The system back key goes through the same confirmation as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
    /**
     * With unsaved edits, shows a confirmation dialog: the negative callback closes the screen,
     * and the positive callback does nothing, which leaves the user editing. Without edits, the
     * screen closes at once.
     */
    private void goBack(){
        if (hasModify){
            NormalDialog dialog=new NormalDialog(this,"","放弃对资料的修改","继续编辑","确定");
            dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
            dialog.show();

        }else{
            finish();
        }
    }
}
