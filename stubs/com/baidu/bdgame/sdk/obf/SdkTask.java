// Stand-in for the Baidu SDK's task, run by AccountHelper.execute.
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

public abstract class SdkTask {
    public SdkTask(Context context) {
    }

    protected abstract void onFailure(Context context, int resultCode, String resultDesc);

    protected abstract void onSuccess(Context context);
}
