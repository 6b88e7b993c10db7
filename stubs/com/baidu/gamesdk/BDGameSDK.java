// Stand-in for the Baidu game SDK: init, sign-in, pay and the float view by one plain rule each.
// The SDK's server and its dialogs are not rebuilt; a test may set the answer codes.
package com.baidu.gamesdk;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	/** What init, login and pay answer; only a test sets another code. */
	public static int initCode = 0;
	public static int loginCode = 0;
	public static int payCode = -31;
	/** The last order handed to pay, and the listeners, so that a test can see and answer them. */
	public static PayOrderInfo lastOrder = null;
	public static IResponse<Void> changeAccountListener = null;
	public static IResponse<Void> sessionInvalidListener = null;
	public static boolean floatViewShown = false;

	private static String sUid = null;
	private static String sToken = null;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initCode, initCode == 0 ? "ok" : "init failed", null);
	}

	public static void login(IResponse<Void> response) {
		if (loginCode == 0) {
			sUid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
			sToken = UUID.randomUUID().toString();
		}
		response.onResponse(loginCode, loginCode == 0 ? "ok" : "login failed", null);
	}

	public static boolean isLogined() {
		return sUid != null;
	}

	public static String getLoginUid() {
		return sUid;
	}

	public static String getLoginAccessToken() {
		return sToken;
	}

	public static void logout() {
		sUid = null;
		sToken = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(payCode, payCode == 0 ? "paid" : "unpaid", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void getAnnouncementInfo(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
