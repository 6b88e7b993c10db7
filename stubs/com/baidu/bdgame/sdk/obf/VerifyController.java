// Stand-in for the Baidu SDK's verify page: shows the username and a button that completes it.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerifyController extends ViewController {
    private String username;
    private Callback callback;
    Button done;

    public VerifyController(ViewControllerManager manager, String bduss, String username) {
        super(manager);
        this.username = username;
    }

    public interface Callback {
        void onComplete();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected View createView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(username);
        layout.addView(name);
        done = new Button(activity);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete();
            }
        });
        layout.addView(done);
        return layout;
    }
}
