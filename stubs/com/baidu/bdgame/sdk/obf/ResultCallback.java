// Stand-in for the Baidu SDK's result callback.
package com.baidu.bdgame.sdk.obf;

public interface ResultCallback {
    void onResult(int resultCode, String resultDesc, Object object);
}
