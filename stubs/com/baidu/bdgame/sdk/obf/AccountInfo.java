// Stand-in for the Baidu SDK's account: holds its upgrade tip, if any.
package com.baidu.bdgame.sdk.obf;

public class AccountInfo {
    private UpgradeTip upgradeTip;

    public AccountInfo(UpgradeTip upgradeTip) {
        this.upgradeTip = upgradeTip;
    }

    public UpgradeTip getUpgradeTip() {
        return upgradeTip;
    }

    public static class UpgradeTip {
        private String title;
        private String message;

        public UpgradeTip(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
