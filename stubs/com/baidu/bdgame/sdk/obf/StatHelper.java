// Stand-in for the Baidu SDK's analytics: not rebuilt, each event id is logged.
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

public class StatHelper {
    public static void onEvent(Context context, StatEvent event) {
        LogUtils.info("StatHelper", "event " + event.id);
    }
}
