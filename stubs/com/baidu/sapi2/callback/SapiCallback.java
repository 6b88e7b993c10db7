// Stand-in for the Baidu passport SDK's callback.
package com.baidu.sapi2.callback;

public interface SapiCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(T result);

    void onFinish();
}
