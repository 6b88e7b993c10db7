// Stand-in for the Baidu SDK's page manager: shows a page as the activity's content, or in a
// dialog over it.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public class ViewControllerManager {
    private Activity activity;
    /** The page opened last. */
    ViewController current;

    public ViewControllerManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    public void showController(ViewController controller, Bundle data) {
        activity.setContentView(open(controller, data));
    }

    public void pushController(ViewController controller, Bundle data) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(open(controller, data));
        dialog.show();
    }

    /** Page 0, the passport login page, is the only page here. */
    public void showPage(int index, String title, Bundle data) {
        activity.setTitle(title);
        showController(new BaiduLoginController(this), data);
    }

    private View open(ViewController controller, Bundle data) {
        controller.data = data;
        current = controller;
        View view = controller.createView(activity);
        controller.onViewCreated(activity, view);
        return view;
    }
}
