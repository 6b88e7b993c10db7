package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 告知用户即将进入【百度通行证登录】界面的弹框页面
 */
public class AccountTipView extends ViewController {

    private TextView titleView;
    private TextView contentView;
    private TextView okView;

    private String title;
    private String content;

    private Callback callback;

    public AccountTipView(ViewControllerManager page, String title, String content) {
        super(page);
        this.title = title;
        // Null or empty content stays null. The two characters backslash and n are turned into a
        // real line break.
        if (!TextUtils.isEmpty(content)) {
            this.content = content.replace("\\n", "\n");
        }
    }

    @Override
    protected View createView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_tip_baidu_login"), null);
        titleView = view.findViewById(ResourceUtils.getId(activity, "txt_title"));
        contentView = view.findViewById(ResourceUtils.getId(activity, "txt_content"));
        okView = view.findViewById(ResourceUtils.getId(activity, "txt_ok"));
        return view;
    }

    /**
     * The three TextView fields are set in createView, so this relies on createView running before
     * it.
     */
    @Override
    protected void onViewCreated(Activity activity, View view) {
        titleView.setText(title);
        contentView.setText(content);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping OK does nothing.
                if (callback != null) {
                    callback.onOk();
                }
            }
        });
        // The labels and the click listener are set up before the base class handles the new view.
        super.onViewCreated(activity, view);
    }

    public static interface Callback {
        public void onOk();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
