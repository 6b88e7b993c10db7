/*
 * Checks the account upgrade screens inside a Robolectric activity: the tip view, the login page
 * chosen by account type, the first and second upgrade steps, failure reporting and the SMS path.
 * Results are read from what the screens show, from manager.current, from toasts and from log
 * lines that AccountHelper and StatHelper write under their own tags. Static fields changed by a
 * test (the account type and a forced fast-registration failure) are put back after each test, so
 * one test does not leak into the next.
 */
package com.baidu.bdgame.sdk.obf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import com.baidu.sapi2.SapiAccountManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFlowTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and
     * manager.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ViewControllerManager manager = new ViewControllerManager(activity);

    private TextView text(String id) {
        return activity.findViewById(ResourceUtils.getId(activity, id));
    }

    /** Starts the flow's first or second step and returns its upgrade dialog. */
    private UpgradeController start(AccountInfo.UpgradeTip tip, boolean first) {
        UpgradeFlow flow = new UpgradeFlow(manager, new AccountInfo(tip));
        if (first) {
            flow.startFirstFlow();
        } else {
            flow.startSecondFlow();
        }
        // The cast assumes the step leaves an upgrade dialog on screen; any other controller makes
        // it throw ClassCastException.
        return (UpgradeController) manager.current;
    }

    /**
     * Fills the session field and presses submit, as a user would. An empty string is the case the
     * account helper rejects.
     */
    private static void submit(UpgradeController dialog, String bduss) {
        dialog.session.setText(bduss);
        dialog.submit.performClick();
    }

    /**
     * Robolectric's TelephonyManager shadow sets the SIM state that SmsUtils.canSendSms reads:
     * READY allows sending and ABSENT does not.
     */
    private static void simReady(Context context, boolean ready) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Returns all messages logged under the tag so far in this test. Nothing is cleared between
     * calls, so counts keep adding up, which the SMS test relies on.
     */
    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    private void assertPassportLoginShown() {
        assertTrue(manager.current instanceof BaiduLoginController);
        // The passport page is recognized by its controller class and by the activity title being
        // set to the bdp_passport_login string.
        assertEquals(activity.getString(ResourceUtils.getStringId(activity, "bdp_passport_login")), activity.getTitle().toString());
    }

    @After
    public void reset() {
        // 1 is the Baidu account type, the value AccountHelper starts with.
        AccountHelper.accountType = 1;
        // Removes the failure that the SMS test forces, so later tests register normally.
        SapiAccountManager.fastRegFailure = null;
    }

    @Test
    public void tipViewShowsTitleAndContentWithLineBreaksAndCallsOk() {
        // The content is given with a literal backslash-n, and the view is expected to show it as
        // a real newline.
        AccountTipView tip = new AccountTipView(manager, "Title", "one\\ntwo");
        // A one-element array lets the lambda set a flag it has captured.
        boolean[] ok = { false };
        tip.setCallback(() -> ok[0] = true);
        manager.showController(tip, null);
        assertEquals("Title", text("txt_title").getText().toString());
        assertEquals("one\ntwo", text("txt_content").getText().toString());
        text("txt_ok").performClick();
        assertTrue(ok[0]);
    }

    @Test
    public void tipOkOpensTheLoginPageForTheAccountType() {
        // Indexed by type - 1: type 1 opens the Baidu login, 2 the phone login and 3 the quick
        // login.
        Class<?>[] pages = { BaiduLoginController.class, PhoneLoginController.class, QuickLoginController.class };
        for (int type = 1; type <= 3; type++) {
            AccountHelper.accountType = type;
            // The same manager is used on every pass, so manager.current is the page the latest OK
            // opened.
            new UpgradeFlow(manager, new AccountInfo(new AccountInfo.UpgradeTip("Upgrade", "Go on"))).showTip();
            assertEquals("Go on", text("txt_content").getText().toString());
            text("txt_ok").performClick();
            assertEquals(pages[type - 1], manager.current.getClass());
            // The Baidu and phone pages get bundle_key_index 0 in their data. The quick page gets
            // none, so the default -1 comes back.
            assertEquals(type < 3 ? 0 : -1, manager.current.data.getInt("bundle_key_index", -1));
        }
    }

    @Test
    public void firstStepSubmitsTheSessionAndShowsThePassportLogin() {
        // A null tip runs the first step without one.
        submit(start(null, true), "bduss");
        // Exactly one log line proves submit called upgradeFirst once and nothing else.
        assertEquals("[upgradeFirst]", logged("AccountHelper").toString());
        assertPassportLoginShown();
    }

    @Test
    public void secondStepWithATipVerifiesBeforeThePassportLogin() {
        // Second step with a tip: submitting calls upgradeSecond and then shows a verify page,
        // whose done button leads on to the passport login.
        submit(start(new AccountInfo.UpgradeTip("bduss", "user"), false), "bduss");
        assertEquals("[upgradeSecond]", logged("AccountHelper").toString());
        ((VerifyController) manager.current).done.performClick();
        assertPassportLoginShown();
    }

    @Test
    public void failedUpgradeLogsEvent15AndToastsTheMessage() {
        // An empty session makes the helper answer 1001 with 登录状态无效. The flow is expected to log
        // stat event 15 and show that message in a toast.
        submit(start(null, true), "");
        assertTrue(logged("StatHelper").contains("event 15"));
        assertEquals("登录状态无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendSmsRegistersThenSubmits() {
        // With a ready SIM, the SMS button registers and then submits on its own, reaching
        // upgradeFirst and the passport page without a typed session.
        simReady(activity, true);
        start(null, true).sendSms.performClick();
        assertEquals("[upgradeFirst]", logged("AccountHelper").toString());
        assertPassportLoginShown();
    }

    @Test
    public void sendSmsSubmitsAKnownSessionAndToastsWhenItCannotRegister() {
        // Without a SIM, the button only shows the cannot-send toast and starts no upgrade.
        simReady(activity, false);
        UpgradeController dialog = start(null, true);
        dialog.sendSms.performClick();
        assertEquals(activity.getString(ResourceUtils.getStringId(activity, "bdp_account_upgrade_fast_can_not_send_sms")), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("AccountHelper").isEmpty());
        submit(dialog, "bduss");
        dialog.sendSms.performClick();
        assertEquals(2, logged("AccountHelper").size());

        simReady(activity, true);
        // A forced registration failure shows its message in a toast, logs stat event 45 and
        // reaches no upgrade, so the count stays at 2.
        SapiAccountManager.fastRegFailure = "短信注册失败";
        start(null, true).sendSms.performClick();
        assertEquals("短信注册失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("StatHelper").contains("event 45"));
        assertEquals(2, logged("AccountHelper").size());
    }
}
