/*
 * Screen where the user titles and describes an animation before it is published.
 * startPublishAnimationActivity passes a cover path, a prefilled title and a JSON string of
 * AnimationStartParam.Extras. onCreate wires the views in initView and then fills them in
 * initData, which must come second because it uses those views. The user can toggle remix
 * permission and pick people to @ through MyFansAndAttentionActivity; each pick comes back through
 * onActivityResult as a nickname and uid stored in atNameList. The title-bar publish button checks
 * that no earlier post is still publishing and validates the title. It then pairs each @name in
 * the content with a uid and hands everything to PublishTool before closing.
 */
package com.zendatia.app.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.view.TranspondView;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.ShowKeyboardNotify;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.publish.tool.PublishTool;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.bean.AnimationStartParam;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishAnimationActivity extends StatActivity {
    /**
     * Intent extra keys written by startPublishAnimationActivity and read back in initData; both
     * sides must use the same keys.
     */
    private static final String KEY_COVERPATH = "key_coverPath";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_EXTRAS = "key_extras";

    private TitleBar title_bar;
    private ImageView iv_cover;
    private EditText issue_edit_title;
    private EditText issue_edit_content;
    private ToggleButton toggleButton;

    private TextView animation_utterance;
    private TextView animation_at_text;
    private TextView tv_limit_num;
    private LinearLayout ll_activity_title;
    private TextView tv_activity_title;
    // 用来存放@的好友信息
    private List<AtNameTag> atNameList;
    private List<String> mStrList;

    // 定位的经度
    private double longitude;
    // 定位的纬度
    private double latitude;

    private LocationClient mLocationClient = null;
    /**
     * Receives location callbacks and writes the longitude, latitude and address fields of this
     * activity.
     */
    private BDLocationListener myListener = new MyLocationListener();
    private String address = null;//地址
    /**
     * Matched in onActivityResult; the @ picker is started with the same value, 1, as its last
     * argument.
     */
    private static final int CODE_PERSON = 1;  //选择@返回的code;
    /**
     * Changes only when the toggle's checked state changes, so it stays "1" until the user flips
     * the toggle, whatever the toggle's initial state.
     */
    private String remix = "1";//是否可以混剪  0：不可以  1：可以


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animation_issue_layout);
        // mStrList is created before initView and initData run, so later code can use it without a
        // null check.
        mStrList=new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        title_bar = (TitleBar) this.findViewById(R.id.title_bar);
        iv_cover = (ImageView) this.findViewById(R.id.iv_cover);
        issue_edit_title = ((EditText) this.findViewById(R.id.issue_edit_title));
        issue_edit_content = ((EditText) this.findViewById(R.id.issue_edit_content));

        toggleButton = (ToggleButton) this.findViewById(R.id.toggleButton);
        animation_utterance = (TextView) this.findViewById(R.id.animation_utterance);
        animation_at_text = (TextView) this.findViewById(R.id.animation_at_text);
        tv_limit_num = (TextView) this.findViewById(R.id.tv_limit_num);

        ll_activity_title = (LinearLayout) this.findViewById(R.id.ll_activity_title);
        tv_activity_title = (TextView) this.findViewById(R.id.tv_activity_title);

        // 检测 edittext 字数限制
        issue_edit_content.addTextChangedListener(new TranspondView.AtNameTextWatcher(issue_edit_content, this, tv_limit_num, 1));

        // Clears whatever TitleBar placed on the right before adding a "publish" label; a click
        // anywhere in that right area runs OnPublish.
        title_bar.getRightLayout().removeAllViews();
        TextView tvRight = new TextView(this);
        // Size in dip, so the label scales with screen density.
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tvRight.setTextColor(getResources().getColor(R.color.white));
        tvRight.setText(getString(R.string.fabu));
        RelativeLayout.LayoutParams tvRightParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRightParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvRight.setLayoutParams(tvRightParam);
        title_bar.getRightLayout().addView(tvRight);
        title_bar.setRightLayoutClickListener(new OnPublish());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//设置是否打开gps
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(5000000);
        option.disableCache(true);//禁止启用缓存定位
        option.setPoiNumber(5);//最多返回POI个数
        option.setPoiDistance(1000);//poi查询距离
        option.setPoiExtraInfo(true);//是否需要POI的电话和地址等详细信息
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 当前存在未发布成功或失败的帖子
     */
    private void showIsPublishingDialog() {
        // Shows a title, an empty message and a single confirm button; no listener is attached, so
        // the dialog only informs the user.
        NormalDialog dialog = new NormalDialog(this,
                getResources().getString(R.string.dialog_title_last_feed_publishing),
                "",
                getResources().getString(R.string.pickerview_submit),
                "");
        dialog.show();
    }


    // 发布按钮点击事件
    private class OnPublish implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A post still in progress blocks a new one; the dialog is shown and nothing else
            // happens.
            if (PublishHelper.getInstance().isPublishing()) {
                showIsPublishingDialog();
                return;
            } else {
                StatisticsHelper.statistics("PUBLISH_DETAIL", "点击", "发布");
                String title = issue_edit_title.getText().toString();
                String content = issue_edit_content.getText().toString();
                Log.d("pik","@好友:"+mStrList+"");
                // Trimming makes a title of only spaces count as empty, e.g. "   " becomes "" and
                // the toast is shown.
                if (TextUtils.isEmpty(title.trim())) {
                    Toast.makeText(PublishAnimationActivity.this,"动画标题一定是要填写的哦，亲❤",Toast.LENGTH_SHORT).show();
                    return;
                }


                // The limit applies to the trimmed length: 99 characters pass and 100 are
                // rejected. The title passed on below is still the untrimmed text.
                if (title.trim().length() > 99) {
                    PikApplication.getInstance().toast(PublishAnimationActivity.this.getString(R.string.toast_content_length_illegal));
                    return;
                }

                List<AtNameTag> paramList = new ArrayList<>();
                // Each mention in the content, in order, becomes one AtNameTag whose uid is looked
                // up by nickname in atNameList, so a name mentioned twice yields two entries.
                List<String> list = ParseTextSpannableHelper.getAtList(content);
                for (String nickname : list) {
                    String name = nickname;
                    String uid = ParseTextSpannableHelper.getUidFromAtList(atNameList,nickname);
                    paramList.add(new AtNameTag(name, uid));
                }
                PublishTool.getInstance().newVideoWithTitleAndContent(PublishAnimationActivity.this, title, content,remix,paramList);

                // The same title and content also go to InteractiveContext after PublishTool has
                // been called.
                InteractiveContext.getInstance().callPublicViewCallback(title, content);
                // The keyboard is hidden only when some view has focus, because the window token
                // comes from that view.
                if (PublishAnimationActivity.this.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(PublishAnimationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        }
    }

    private void initData() {
        String coverPath = getIntent().getStringExtra(KEY_COVERPATH);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String extrasJson = getIntent().getStringExtra(KEY_EXTRAS);
        AnimationStartParam.Extras extras=GsonHelper.getGsonInstance().fromJson(extrasJson,AnimationStartParam.Extras.class);

        MyImageLoaderHelper.Builder.create(this)
                .load(coverPath)
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(iv_cover).execute();
        // Starts each screen with no picked @ users; onActivityResult adds to this list.
        atNameList = new ArrayList<>();
        // A missing or empty title leaves the field blank.
        if (!TextUtils.isEmpty(title)) {
            issue_edit_title.setText(title);
        } else {
            issue_edit_title.setText("");
        }

        //是否支持混剪
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remix = "1";
                    animation_utterance.setText("允许他人翻拍");
                } else {
                    remix = "0";
                    animation_utterance.setText("不允许他人翻拍");
                }
            }
        });


        //at好友
        animation_at_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker in choose mode for the current user; the chosen person returns
                // through onActivityResult under CODE_PERSON.
                MyFansAndAttentionActivity.startMyFansAndAttentionActivity(PublishAnimationActivity.this, "state_choose_attention_people",
                        UserInfoData.getCurrentUid(), "@",1);

            }
        });


        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back records a statistic, hides the keyboard and closes the screen without
                // publishing.
                StatisticsHelper.statistics("PUBLISH_DETAIL", "点击", "返回");
                if (PublishAnimationActivity.this.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(PublishAnimationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
            // The activity row is shown only when the extras carry a non-empty activity title,
            // wrapped as " # title # ".
            String activity_title=extras.getActivity_title();
            if (TextUtils.isEmpty(activity_title)){
                ll_activity_title.setVisibility(View.GONE);
            }else{
                ll_activity_title.setVisibility(View.VISIBLE);
                tv_activity_title.setText(" # "+activity_title+" # ");
            }
    }


    public static List<String> setAtFriend(String strfriend) {
        List<String> mAtList=new ArrayList<>();
        Pattern p = Pattern.compile("(@[^\\s@]+)");
        Matcher m = p.matcher(strfriend);
        while (m.find()) {
            String mAt = m.group();
            if (mAt.length() > 1) {
                mAt = mAt.substring(1).trim();
                mAtList.add(mAt);
            }
            Log.d("pik", "mAt:" + mAt + ",AtList:" + mAtList.toString());
        }
        return mAtList;
    }


    /**
     * 去除集合里的重复数据
     */
    public static List<String> getNewList(List<String> items) {
        // Keeps the first occurrence of each item in its original order, e.g. [a, b, a, c] becomes
        // [a, b, c]. Each contains check scans the result list, so the cost grows with the square
        // of the input size.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (!list.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 加载本地图片 可用来加载下载到本地的图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file does not exist. The stream is closed in finally on both the
        // success and the failure path.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled; any other result is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //从@人列表添加进来
                case CODE_PERSON:
                    // The picker returns the uid under "gid" and the nickname under "name". The
                    // pair is kept in atNameList so OnPublish can later map the nickname in the
                    // text back to its uid.
                    String tmpCidStr = data.getStringExtra("gid");
                    String tmpNameStr = data.getStringExtra("name");
                    LogUtil.i("pik","选择@好友返回的昵称："+tmpNameStr+"--uid : "+tmpCidStr);
                    AtNameTag atNameTag = new AtNameTag();
                    atNameTag.setNickname(tmpNameStr);
                    atNameTag.setUid(tmpCidStr);
                    atNameList.add(atNameTag);
                    // Inserts the nickname at the start of the current selection, i.e. at the
                    // cursor, then shows the keyboard for the content field after 200 ms.
                    int curIndex = issue_edit_content.getSelectionStart();
                    issue_edit_content.getText().insert(curIndex, atNameTag.getNickname());
                    issue_edit_content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showSoftKeyboard(PublishAnimationActivity.this, issue_edit_content);
                        }
                    }, 200);

                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1, the value of WRITE_EXTERNAL_STORAGE_REQUEST_CODE, is the only one
        // checked.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Counts a page view on every resume, including a return from the @ picker.
        StatisticsHelper.statisticsNum("PUBLISH_PAGE");
    }


    /**
     * The extras string must be JSON for AnimationStartParam.Extras, because initData parses it
     * with Gson and reads the activity title from it.
     */
    public static void startPublishAnimationActivity(Context context, String coverPath, String title,String extras) {
        Intent intent = getNewIntent(context, PublishAnimationActivity.class);
        intent.putExtra(KEY_COVERPATH, coverPath);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_EXTRAS, extras);
        context.startActivity(intent);
    }


    /**
     * Runs on the main thread for each ShowKeyboardNotify and opens the keyboard for the content
     * field after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowKeyboardNotify showKeyboardNotify) {
        issue_edit_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftKeyboard(PublishAnimationActivity.this, issue_edit_content);
            }
        }, 200);

    }


    /**
     * 实现定位回调 定位相关
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored and the stored location is kept. The address is added to
            // the log text only for network locations, but the address field is always
            // overwritten, possibly with null.
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("当前时间 : ");
                sb.append(location.getTime());
                sb.append("\n纬度 : ");
                sb.append(location.getLatitude());
                sb.append("\n经度 : ");
                sb.append(location.getLongitude());
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\n地址 : ");
                    sb.append(location.getAddrStr());// 得到经编码后的地址信息,比如大厦名，门牌号
                }
                Log.d("pik", "onReceiveLocation " + sb.toString());


                //位置区  (定位的经纬度、地址)
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                address = location.getAddrStr();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            // Formats a text summary of a non-null POI result; the address is added only for
            // network locations, and the POI data only when hasPoi is true.
            if (poiLocation != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("Poi time : ");
                sb.append(poiLocation.getTime());
                sb.append("\nerror code : ");
                sb.append(poiLocation.getLocType());
                sb.append("\nlatitude : ");
                sb.append(poiLocation.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(poiLocation.getLongitude());
                sb.append("\nradius : ");
                sb.append(poiLocation.getRadius());
                if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\naddr : ");
                    sb.append(poiLocation.getAddrStr());
                }
                if (poiLocation.hasPoi()) {
                    sb.append("\nPoi:");
                    sb.append(poiLocation.getPoi());
                } else {
                    sb.append("noPoi information");
                }

            }
        }
    }


}
