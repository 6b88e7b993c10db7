// Stand-in for Umeng's update check: checks only when the connection allows it; with no update
// server here it finds no update. It counts its checks, so that a test sees it was asked.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmengUpdateAgent {
	public static boolean updateOnlyWifi = false;
	public static int checks = 0;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected() && (!updateOnlyWifi || info.getType() == ConnectivityManager.TYPE_WIFI)) {
			checks++;
		}
	}
}
