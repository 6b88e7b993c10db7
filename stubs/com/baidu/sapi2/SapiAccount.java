// Stand-in for the Baidu passport SDK's session.
package com.baidu.sapi2;

public class SapiAccount {
    public String bduss;
}
