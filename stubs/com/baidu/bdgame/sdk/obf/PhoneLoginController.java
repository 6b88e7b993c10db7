// Stand-in for the Baidu SDK's phone login page: not rebuilt, a view that names it.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class PhoneLoginController extends ViewController {
    public PhoneLoginController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View createView(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("PhoneLoginController");
        return view;
    }
}
