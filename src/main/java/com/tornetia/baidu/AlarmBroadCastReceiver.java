package com.tornetia.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
	private int id;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 接收AlarmManager发过来的id值和通知内容
		Bundle bu = intent.getExtras();
		String info = bu.getString("info");
		// The id defaults to 1. Notifications with the same id replace each other, and their
		// PendingIntent, keyed by id, is updated in place.
		id = bu.getInt("id", 1);
		// 创建通知
		NotificationManager notiManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon,
				info, System.currentTimeMillis());
		// 点击后自动取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 添加声音提示
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 点击通知后用到的Intent
		Intent in = new Intent(context, RescueGirl.class);
		// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP reuses an
		// existing RescueGirl and closes activities above it.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, id, in, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "把妹达人", info, pIntent);
		// 发送通知
		notiManager.notify(id, notification);
	}

}
