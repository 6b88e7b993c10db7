// Stand-in for the Baidu passport SDK. Fast registration by SMS is not rebuilt: it makes a session
// with a new random bduss, or fails with the message a test sets.
package com.baidu.sapi2;

import java.util.UUID;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    /** When set, fast registration fails with this message. */
    public static String fastRegFailure = null;

    private final SapiAccountService service = new SapiAccountService();
    private SapiAccount session = null;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return service;
    }

    public SapiAccount getSession() {
        return session;
    }

    public class SapiAccountService {
        public void fastReg(SapiCallback<FastRegResult> callback) {
            callback.onStart();
            FastRegResult result = new FastRegResult();
            if (fastRegFailure == null) {
                session = new SapiAccount();
                session.bduss = UUID.randomUUID().toString();
                callback.onSuccess(result);
            } else {
                session = null;
                result.setResultMsg(fastRegFailure);
                callback.onFailure(result);
            }
            callback.onFinish();
        }
    }
}
