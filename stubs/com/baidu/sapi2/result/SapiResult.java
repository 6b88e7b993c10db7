// Stand-in for the Baidu passport SDK's result.
package com.baidu.sapi2.result;

public class SapiResult {
    private String resultMsg;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
