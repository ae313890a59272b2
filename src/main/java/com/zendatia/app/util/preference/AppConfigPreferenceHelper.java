/*
 * Lazily creates one holder of the private "name_share_preference_app_config" preference file and
 * keeps a single flag for the video network prompt, which is written with commit and read back
 * with a default.
 */
package com.zendatia.app.util.preference;

import android.content.SharedPreferences;

import com.zendatia.app.PikApplication;

public class AppConfigPreferenceHelper {
    private static AppConfigPreferenceHelper appConfigPreferenceHelper;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private AppConfigPreferenceHelper(){
        sp= PikApplication.getInstance().getSharedPreferences("name_share_preference_app_config",0);
        editor=sp.edit();
    }

    public static AppConfigPreferenceHelper getInstance() {
        if (appConfigPreferenceHelper == null) {
            appConfigPreferenceHelper = new AppConfigPreferenceHelper();
        }
        return appConfigPreferenceHelper;
    }


    /**
     * 保存最后一次播放视频，开启轻提示的状态
     */
    public void savePlayVideoNetPrompt(boolean hasPrompt){
        // commit writes synchronously, so a getPlayVideoNetPrompt call right after this one sees
        // the new value.
        editor.putBoolean(KEY_PLAY_VIDEO_NET_PROMPT,hasPrompt).commit();
    }

    private static final String KEY_PLAY_VIDEO_NET_PROMPT = "key_play_video_net_prompt";

    /**
     * 获取最后一次播放视频，开启轻提示的状态
     */
    public boolean getPlayVideoNetPrompt(){
        // Returns false until the flag has been saved once.
        return sp.getBoolean(KEY_PLAY_VIDEO_NET_PROMPT,false);
    }

}
