/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.view): the look of the login
 * page, set through its Builder. The stand-in shows no page; the values are only kept.
 */
package com.umeng.umverify.view;

/**
 * Builder writes each setting into one config object, and create hands that same object back, so a
 * setter called after create changes a config already given out. No code reads the fields, so
 * unlike the Umeng SDK's config, none of them changes the login page.
 */
public class UMAuthUIConfig {

    private int appPrivacyBaseColor;
    private int appPrivacyProtocolColor;
    private int statusBarColor;
    private int statusBarUIFlag;
    private int navColor;
    private String navText;
    private String logoImgPath;
    private boolean privacyState;
    private boolean switchAccHidden;
    private boolean sloganHidden;
    private String logBtnText;
    private int logBtnHeight;
    private String navReturnImgPath;
    private boolean checkboxHidden;
    private String authPageActInEnter;
    private String authPageActInExit;
    private String authPageActOutEnter;
    private String authPageActOutExit;
    private String vendorPrivacyPrefix;
    private String vendorPrivacySuffix;
    private String pageBackgroundPath;
    private int screenOrientation;

    private UMAuthUIConfig() {
    }

    public static class Builder {

        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.appPrivacyBaseColor = baseColor;
            config.appPrivacyProtocolColor = protocolColor;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder setStatusBarUIFlag(int flag) {
            config.statusBarUIFlag = flag;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            config.switchAccHidden = hidden;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            config.sloganHidden = hidden;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            config.logBtnHeight = height;
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            config.navReturnImgPath = path;
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            config.checkboxHidden = hidden;
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            config.authPageActInEnter = enterAnim;
            config.authPageActInExit = exitAnim;
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            config.authPageActOutEnter = enterAnim;
            config.authPageActOutExit = exitAnim;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            config.vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            config.vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setPageBackgroundPath(String path) {
            config.pageBackgroundPath = path;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
