/*
 * Picks the certification text shown for a user from a VIP level. Levels 0 to 9 show the user's
 * own intro and levels 10 to 19 show the second intro, each falling back to the no-certification
 * string resource when empty; any other level, negative ones included, gives an empty string.
 */
package com.zendatia.app.util.user;

import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;

public class UserUtil {

	
	

	/**
	 * 根据 VIP 等级返回要显示的认证信息
	 * 
	 * @param vip
	 *            VIP 等级字符串，无法解析时按 0 处理
	 */
	public static String getShowVerification(String vip, String userintro,
			String hzIntro) {
		int vipLevel = 0;
		try {
			if (!TextUtils.isEmpty(vip)) {
				vipLevel = Integer.valueOf(vip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// Both overloads end here, so the level ranges live in one place.
		return getShowVerification(vipLevel, userintro, hzIntro);
	}
	
	public static String getShowVerification(int vipLevel, String userintro,
			String hzIntro) {
		String certification = "";
		if (vipLevel >= 0 && vipLevel <= 9) {
			if (TextUtils.isEmpty(userintro)) {
				certification = PikApplication.getInstance().getResources()
						.getString(R.string.no_certification);
			} else {
				certification = userintro;
			}
		} else if (vipLevel >= 10 && vipLevel <= 19) {
			certification = hzIntro;
			if (TextUtils.isEmpty(certification)) {
				certification = PikApplication.getInstance().getResources()
						.getString(R.string.no_certification);
			}
		}
		return certification;
	}

}
