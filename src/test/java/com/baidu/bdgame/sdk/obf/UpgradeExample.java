/*
 * Shows the account upgrade tip inside a Robolectric activity and prints the text the tip's title
 * and content views end up holding, so the result can be read instead of asserted.
 */
package com.baidu.bdgame.sdk.obf;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the caller's part of the account upgrade (not a test; the README runs it): shows the tip. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeExample {
    @Test
    public void showTip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The content holds a literal backslash-n, which the tip view turns into a real line
        // break, as UpgradeFlowTest checks.
        AccountInfo account = new AccountInfo(new AccountInfo.UpgradeTip("账号升级", "升级后请用通行证登录\\n点击确定继续"));
        new UpgradeFlow(new ViewControllerManager(activity), account).showTip();
        for (String id : new String[] { "txt_title", "txt_content" }) {
            // The ids are looked up by resource name at run time, so they resolve only if the
            // tip's layout is on screen.
            TextView view = activity.findViewById(ResourceUtils.getId(activity, id));
            System.out.println(id + ": " + view.getText());
        }
    }
}
