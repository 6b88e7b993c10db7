// Stand-in for the Baidu SDK's quick login page: not rebuilt, a view that names it.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class QuickLoginController extends ViewController {
    public QuickLoginController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View createView(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("QuickLoginController");
        return view;
    }
}
