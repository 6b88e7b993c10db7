package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;
import com.baidu.sapi2.result.SapiResult;

/**
 * 普通账号升级业务
 */
public class UpgradeFlow {

	// 升级类型：第一步，第二步
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;

    private ViewControllerManager context;
    private AccountInfo account;
    private UpgradeController dialog;

    /**
     * Starts null. It is set by either submit listener or after fastReg succeeds. Once non-empty,
     * sendSms skips fast registration and submits directly.
     */
    private String bduss;

    public UpgradeFlow(ViewControllerManager context, AccountInfo account) {
        this.context = context;
        this.account = account;
        this.bduss = null;
    }

    /**
     * 告知用户即将进入百度的登录界面
     */
    public void showTip() {
        // Without an upgrade tip, both texts stay empty. The tip's title is used as the view's
        // title and its message as the body.
        String title = "";
        String message = "";
        if (account != null && account.getUpgradeTip() != null) {
            title = account.getUpgradeTip().getTitle();
            message = account.getUpgradeTip().getMessage();
        }
        AccountTipView tipView = new AccountTipView(context, title, message);
        tipView.setCallback(new AccountTipView.Callback() {
            @Override
            public void onOk() {
                // true adds "bundle_key_index" = 0 for the Baidu and phone login pages.
                openNextPage(true);
            }
        });
        context.showController(tipView, null);
    }

    /**
     * 第一步升级
     */
    public void startFirstFlow() {
        StatHelper.onEvent(context.getContext(), StatEvent.get(12));

        // Each start replaces dialog. Loading and dismiss calls from later callbacks go to the
        // newest one.
        this.dialog = new UpgradeController(context);
        this.dialog.setListener(new UpgradeController.Listener() {

            @Override
            public void onSubmit(String bduss) {
                UpgradeFlow.this.bduss = bduss;
                submitUpgrade(TYPE_FIRST);
            }

            @Override
            public void onSendSms() {
                sendSms(TYPE_FIRST);
            }
        });
        context.pushController(this.dialog, null);
    }

    /**
     * 第二步升级
     */
    public void startSecondFlow() {
        StatHelper.onEvent(context.getContext(), StatEvent.get(12));

        this.dialog = new UpgradeController(context);
        this.dialog.setListener(new UpgradeController.Listener() {
            @Override
            public void onSubmit(String bduss) {
                UpgradeFlow.this.bduss = bduss;
                submitUpgrade(TYPE_SECOND);
            }

            @Override
            public void onSendSms() {
                sendSms(TYPE_SECOND);
            }
        });
        context.pushController(this.dialog,null);
    }

    /**
     * 显示验证页面，完成后显示登录界面
     * 
     * @param bduss
     * @param username
     */
    private void startVerify(String bduss, String username) {
        VerifyController controller = new VerifyController(context, bduss, username);
        controller.setCallback(new VerifyController.Callback() {

            @Override
            public void onComplete() {
                showLoginPage();
            }
        });
        context.showController(controller, null);
    }
    
    /**
     * 按帐号类型打开下一页面
     * 
     * @param withIndex
     */
    private void openNextPage(boolean withIndex) {
        ViewController controller;
        Bundle data = new Bundle();
        // Type 1 opens Baidu login, 2 opens phone login, and any other value opens quick login,
        // which never gets an index.
        switch (AccountHelper.getAccountType(context.getContext())) {
            case 1:
                controller = new BaiduLoginController(context);
                if (withIndex)
                    data.putInt("bundle_key_index", 0);
                break;
            case 2:
                controller = new PhoneLoginController(context);
                if (withIndex)
                    data.putInt("bundle_key_index", 0);
                break;
            default:
                controller = new QuickLoginController(context);
                break;
        }
        this.context.showController(controller, data);
    }

    /**
     * 点击发送短信
     * 
     * @param type
     */
    private void sendSms(final int type) {

        StatHelper.onEvent(context.getContext(), StatEvent.get(13));

        // bduss为空且可以发短信时，先请求 fastReg 接口
        if (TextUtils.isEmpty(bduss) && SmsUtils.canSendSms(context.getContext())) {
            // 显示快速注册的加载圈
            dialog.showLoading(ResourceUtils.getStringId(context.getContext(), "bdp_dialog_loading_upgrading"));
            SdkTask sdkTask = new SdkTask(context.getContext()) {
                @Override
                protected void onFailure(Context context, int resultCode, String resultDesc) {
                    ToastUtils.show(context, resultDesc);
                    // 关闭加载圈
                    dialog.dismissLoading();
                }

                @Override
                protected void onSuccess(Context context) {
                    // 发送 fastReg 的接口
                    fastReg(type);
                }
            };
            AccountHelper.execute(context.getContext(), sdkTask);
            return;
        }
        // Reached when bduss is set, or when it is empty and SMS cannot be sent, which only shows
        // a toast.
        if (!TextUtils.isEmpty(bduss)) {
            submitUpgrade(type);
            LogUtils.debug(getClass(), "bduss is not null.");
        } else {
            LogUtils.debug(getClass(), "can't send sms.");
            ToastUtils.showRes(context.getContext(),
                    ResourceUtils.getStringId(context.getContext(), "bdp_account_upgrade_fast_can_not_send_sms"));
        }
    }

    /**
     * 调用pass的 fast_reg 接口
     * 
     * @param type
     */
    private void fastReg(final int type) {
        SapiAccountManager.getInstance().getAccountService().fastReg(new SapiCallback<FastRegResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FastRegResult fastRegResult) {
                LogUtils.info("BaiduPlatformSDK", "pass fastReg success");
                SapiAccount session = SapiAccountManager.getInstance().getSession();
                // With no session, nothing is submitted. onFinish still closes the spinner.
                if (session != null) {
                    UpgradeFlow.this.bduss = session.bduss;
                    submitUpgrade(type);
                } else {
                    ToastUtils.showRes(context.getContext(), ResourceUtils.getStringId(context.getContext(), "bdp_error_fail_register"));
                }
            }

            @Override
            public void onFailure(FastRegResult fastRegResult) {
                LogUtils.info("BaiduPlatformSDK", "pass fastReg fail");
                if (fastRegResult != null) {
                    ToastUtils.show(context.getContext(), fastRegResult.getResultMsg());
                }
                StatHelper.onEvent(context.getContext(), StatEvent.get(45));
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the spinner is always closed here.
                dialog.dismissLoading();
            }
        });

    }

    /**
     * 提交升级接口
     * 
     * @param type
     */
    private void submitUpgrade(final int type) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onResult(int resultCode, String resultDesc, Object object) {

                // Success needs both code 0 and an AccountInfo result. Anything else shows
                // resultDesc as a toast.
                if (resultCode == 0 && object instanceof AccountInfo) {
                    AccountInfo account = (AccountInfo) object;

                    // 提交成功
                    StatHelper.onEvent(context.getContext(), StatEvent.get(14));

                    if (account.getUpgradeTip() == null) {
                        showLoginPage();
                    } else {
                        // The tip's title and message are passed as the bduss and username for
                        // verification.
                        startVerify(account.getUpgradeTip().getTitle(), account.getUpgradeTip().getMessage());
                    }
                } else {
                    // Only codes of 1000 or more are counted as failure events. Lower non-zero
                    // codes only show the toast.
                    if (resultCode >= 1000) {
                        // 提交失败
                        StatHelper.onEvent(context.getContext(), StatEvent.get(15));
                    }
                    ToastUtils.show(context.getContext(), resultDesc);
                }

                // 关闭加载圈
                dialog.dismissLoading();
            }
        };
        // Any type other than TYPE_FIRST runs the second step.
        if (type == TYPE_FIRST) {
            AccountHelper.upgradeFirst(context.getContext(), account, bduss, callback);
        } else {
            AccountHelper.upgradeSecond(context.getContext(), account, bduss, callback);
        }
    }

    /**
     * 显示百度通行证登录的界面
     */
    private void showLoginPage() {
        Context appContext = context.getContext();
        context.showPage(0, appContext.getString(ResourceUtils.getStringId(appContext, "bdp_passport_login")), null);
    }

}
