// Stand-in for the Baidu SDK's upgrade dialog: a passport session field with a submit button, a
// send-SMS button, and a progress dialog.
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class UpgradeController extends ViewController {
    private Listener listener;
    private ProgressDialog loading;
    EditText session;
    Button submit;
    Button sendSms;

    public UpgradeController(ViewControllerManager manager) {
        super(manager);
    }

    public interface Listener {
        void onSubmit(String bduss);

        void onSendSms();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        session = new EditText(activity);
        submit = new Button(activity);
        submit.setText("提交");
        sendSms = new Button(activity);
        sendSms.setText("发送短信");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submit) {
                    listener.onSubmit(session.getText().toString());
                } else {
                    listener.onSendSms();
                }
            }
        };
        submit.setOnClickListener(click);
        sendSms.setOnClickListener(click);
        layout.addView(session);
        layout.addView(submit);
        layout.addView(sendSms);
        return layout;
    }

    public void showLoading(int stringId) {
        loading = ProgressDialog.show(manager.getContext(), null, manager.getContext().getString(stringId));
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
