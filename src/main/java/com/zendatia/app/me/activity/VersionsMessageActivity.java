package com.zendatia.app.me.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.update.UpdateChecker;
import com.zendatia.app.view.TitleBar;

/**
 * 版本信息  App
 */
public class VersionsMessageActivity extends StatActivity {
    /**
     * Each view field is looked up once in initView and used by initData and the click listeners
     * afterwards.
     */
    private LinearLayout version_layout_grade;
    private LinearLayout version_layout_friend;
    private LinearLayout version_layout_complaint;
    private TextView version_text;
    private TitleBar title_bar;
    private LinearLayout new_version_update;
    private TextView tv_new_version;
    private TextView version_text_guize;
    private TextView version_text_yinsi;
    private TextView version_text_banquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versions_layout);
        ShareContentUtil.initUmeng();
        // initView has to run before initData, because initData reads every field that initView
        // assigns.
        initView();
        initData();
    }

    /**
     * Finds each view in versions_layout and sets the title text. The title bar's left area closes
     * this screen with finish().
     */
    private void initView() {
        version_layout_grade = (LinearLayout) findViewById(R.id.version_layout_grade);
        version_layout_friend = (LinearLayout) findViewById(R.id.version_layout_friend);
        version_layout_complaint = (LinearLayout) findViewById(R.id.version_layout_complaint);
        version_text = (TextView) findViewById(R.id.version_text);
        version_text_guize = (TextView) findViewById(R.id.version_text_guize);
        version_text_yinsi = (TextView) findViewById(R.id.version_text_yinsi);
        version_text_banquan = (TextView) findViewById(R.id.version_text_banquan);
        new_version_update = (LinearLayout) findViewById(R.id.new_version_update);
        tv_new_version = (TextView) findViewById(R.id.tv_new_version);

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("关于皮影客");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Wires up the screen's click targets. Each document row opens WebViewActivity with the
     * page address in "url" and the label text in "show".
     */
    private void initData() {
        // The update row stays at its layout visibility unless an update is needed. In that case
        // it shows the new version name with a v prefix, so a name of 2.3.1 shows as v2.3.1.
        if (UpdateChecker.isNeedUpdate()){
            new_version_update.setVisibility(View.VISIBLE);
            tv_new_version.setText("v" + UpdateChecker.getNewVersionName());
        }
        // The listener is attached even when the row stays hidden. A tap hands the update check
        // and its dialog to UpdateChecker, with this activity as host.
        new_version_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateChecker.checkForDialog(VersionsMessageActivity.this);
            }
        });

        String appVersionName = getAppVersionName(getApplicationContext());
        // The text is the app name, two spaces, then v and the version name. If the lookup gave an
        // empty string, the text ends in a bare v.
        version_text.setText(getResources().getString(R.string.app_name) + "  v" + appVersionName);
        version_text_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionsMessageActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.SERVICE);
                intent.putExtra("show","用户服务协议及相关规则");
                startActivity(intent);
            }
        });
        version_text_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionsMessageActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.PRIVACY);
                intent.putExtra("show","隐私协议");
                startActivity(intent);
            }
        });
        version_text_banquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionsMessageActivity.this, WebViewActivity.class);
                intent.putExtra("url",AppConfig.COPURIGHT);
                intent.putExtra("show","版权协议");
                startActivity(intent);
            }
        });
        // 版权投诉
        version_layout_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionsMessageActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.COPURIGHT);
                intent.putExtra("show","版权投诉");
                startActivity(intent);
            }
        });
        // 给应用评分
        version_layout_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market link is built from the running package name, so it points at the
                // store page for whatever application id this build has.
                Uri uri = Uri.parse("market://details?id="
                        + VersionsMessageActivity.this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The store app is started in its own task rather than on top of this screen's
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no installed app handles market links, startActivity throws
                // ActivityNotFoundException. The exception is logged and the tap has no other
                // effect.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("VersionInfo", "No activity for market link", e);
                }
            }
        });

        // 推荐给好友
        version_layout_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link, image, title and text are all fixed, so every tap shares the same
                // content.
                String Url="http://www.app-download.example/download.php";
                String img_url= "http://cdn.app-share.example/img/bests/app_share_logo.jpg";
                String title="推荐一款动画制作神器";
                String content="我正在玩＃皮影客＃，动画制作神器，你也可以做动画，快来一起玩吧！";
                ShareContentUtil.openUmengShare(VersionsMessageActivity.this,Url,img_url,title,content);
            }
        });
    }

    /*
     * 获取当前程序的版本名
     */
    public String getAppVersionName(Context context) {
        // Reads versionName for the given context's own package. A null or empty name, or any
        // exception during the lookup, leaves the empty string, so the result is never null.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Flags of 0 request only the basic package info, which already includes versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this screen handles no result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
