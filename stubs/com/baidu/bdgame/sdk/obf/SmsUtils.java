// Stand-in for the Baidu SDK's SMS check: an SMS can be sent when the SIM is ready.
package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsUtils {
    public static boolean canSendSms(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
