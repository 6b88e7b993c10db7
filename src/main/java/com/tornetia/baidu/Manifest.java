package com.tornetia.baidu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated. The string must match the permission declared in the app manifest.
     */
    public static final class permission {
        /**
         * 小米推送相关权限
         */
        public static final String MIPUSH_RECEIVE="com.tornetia.baidu.permission.MIPUSH_RECEIVE";
    }
}
