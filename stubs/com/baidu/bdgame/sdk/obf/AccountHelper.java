// Stand-in for the Baidu SDK's account helper. The account server is not rebuilt: an upgrade
// with a passport session succeeds with the account, one without fails.
package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class AccountHelper {
    /** The signed-in account's type: 1 Baidu, 2 phone, other quick. */
    public static int accountType = 1;

    public static int getAccountType(Context context) {
        return accountType;
    }

    /** Runs the task when a network connection is up. */
    public static void execute(Context context, SdkTask task) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            task.onSuccess(context);
        } else {
            task.onFailure(context, -1, "网络不可用");
        }
    }

    public static void upgradeFirst(Context context, AccountInfo account, String bduss, ResultCallback callback) {
        upgrade("upgradeFirst", account, bduss, callback);
    }

    public static void upgradeSecond(Context context, AccountInfo account, String bduss, ResultCallback callback) {
        upgrade("upgradeSecond", account, bduss, callback);
    }

    private static void upgrade(String step, AccountInfo account, String bduss, ResultCallback callback) {
        LogUtils.info("AccountHelper", step);
        if (TextUtils.isEmpty(bduss)) {
            callback.onResult(1001, "登录状态无效", null);
        } else {
            callback.onResult(0, "ok", account);
        }
    }
}
