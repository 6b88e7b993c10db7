// Stand-in for the Baidu passport SDK's fast registration result.
package com.baidu.sapi2.result;

public class FastRegResult extends SapiResult {
}
