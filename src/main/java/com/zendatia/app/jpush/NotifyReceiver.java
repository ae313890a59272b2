/*
 * Receives notification broadcasts and logs the JPush extra and the action. A click action records
 * a PUSH_DETAIL statistic, parses the bundle into NotifyMessage and routes by its action name:
 * "Upgrade" opens the url parameter for viewing, and any other name hands the whole bundle to
 * MainActivity. A cancel action is only logged.
 */
package com.zendatia.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zendatia.app.MainActivity;
import com.zendatia.app.data.eventbus.NotifyMessage;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("JPush","广播接受者接收到的extra："+intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
		int type = intent.getIntExtra("type", -1);
		String action = intent.getAction();
		LogUtil.i("JPush", "NotifyReceiver的action：" + action+"--type: "+type);

		/** 用户点击推送事件 */
		if ("notification_clicked".equals(action)) {
			LogUtil.i("JPush", "NotifyReceiver处理点击事件");
			handleNotify(context, intent.getExtras());
		}
		/** 滑动清除和点击删除推送事件 */
		else if ("notification_cancelled".equals(action)) {
			LogUtil.i("JPush", "NotifyReceiver处理滑动清除和点击删除事件");
		}
	}

	/**
	 * 处理通知点击事件, 针对【native消息跳转】 进行统计
	 */
	private void handleNotify(Context context, Bundle bundle) {
		//实施统计：PUSH_DETAIL
		StatisticsHelper.statisticsNum("PUSH_DETAIL");

		//处理notify消息点击数据
		NotifyMessage notify = new NotifyMessage();
		notify.initBundle(bundle);
		//判断点击后跳转页面
		String actionName = notify.getActionName();
		switch (actionName) {
			case "Upgrade":
				Uri uri = Uri.parse((String) notify.getActionParam().get("url"));
				Intent u = new Intent(Intent.ACTION_VIEW, uri);
				u.addCategory(Intent.CATEGORY_BROWSABLE);
				// Component and selector are cleared so the system resolves the intent only by its
				// VIEW action, browsable category and uri.
				u.setComponent(null);
				u.setSelector(null);
				// A receiver's context has no activity task, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				u.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(u);
				break;
			default:
				// Any action name other than "Upgrade" opens MainActivity with the original
				// notification bundle.
				MainActivity.startMainActivity(context, bundle);
				break;
		}
	}

}
