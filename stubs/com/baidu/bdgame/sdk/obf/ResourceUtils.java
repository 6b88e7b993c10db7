// Stand-in for the Baidu SDK's resource lookup: ids by name in the app's package.
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
