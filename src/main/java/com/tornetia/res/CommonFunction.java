/*
 * Serves the game activity in two ways: it reports the network type as a number, and it schedules
 * or clears local notifications through AlarmManager alarms that fire AlarmBroadCastReceiver
 * broadcasts. Each scheduled alarm takes the next value of mNextId as its PendingIntent request
 * code and its id extra. Clearing walks ids from 1 up to the last one handed out, so scheduling
 * and clearing must go through the same instance.
 */
package com.tornetia.res;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tornetia.baidu.AlarmBroadCastReceiver;

public class CommonFunction {
	private Activity mActivity;
	/** The id of the next local notification; 1 after each clear. */
	private int mNextId = 1;

	public CommonFunction(Activity activity) {
		mActivity = activity;
	}

	/** 0 without a connection, 1 on wifi, 2 on any other network. */
	public static int CheckNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** An alarm in the given seconds whose broadcast shows the text. */
	public void ShowLocalNotification(int seconds, String text) {
		Intent intent = new Intent(mActivity, AlarmBroadCastReceiver.class);
		intent.putExtra("info", text);
		intent.putExtra("id", mNextId);
		// Each alarm gets its own request code and so its own PendingIntent. With a shared code,
		// FLAG_UPDATE_CURRENT would reuse it, and a later call would replace the earlier alarm.
		// The post-increment comes after putExtra, so the extra and the request code hold the same
		// id.
		PendingIntent operation = PendingIntent.getBroadcast(mActivity, mNextId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The multiplication is done in long, so a large delay such as 3,000,000 s gives
		// 3,000,000,000 ms without int overflow.
		getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, operation);
	}

	public void ClearLocalNotification() {
		for (int id = 1; id < mNextId; id++) {
			Intent intent = new Intent(mActivity, AlarmBroadCastReceiver.class);
			// The cancel intent matches the scheduled one by component and request code. Extras
			// are not part of PendingIntent matching, so leaving them out still finds each alarm.
			getAlarmManager().cancel(PendingIntent.getBroadcast(mActivity, id, intent, 0));
		}
		// Back to 1, so the next scheduled alarm reuses request code 1.
		mNextId = 1;
		((NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
	}
}
