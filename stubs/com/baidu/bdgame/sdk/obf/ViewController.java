// Stand-in for the Baidu SDK's page: makes its view, which ViewControllerManager shows.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class ViewController {
    protected ViewControllerManager manager;
    /** What the page was opened with. */
    Bundle data;

    public ViewController(ViewControllerManager manager) {
        this.manager = manager;
    }

    protected abstract View createView(Activity activity);

    protected void onViewCreated(Activity activity, View view) {
    }
}
