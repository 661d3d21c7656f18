package com.calletia.Bt.base;

/**
 * 偏好设置的键名和几个签名常量。
 * Every key's value equals its own name, because parts of the code also write some keys as
 * literals ("ORDER_ID", "START_PRICE", "FIRST_LOCATE" ...). The keys are static, but callers also
 * reach them through an instance (sharedString.X), so the class keeps its public constructor.
 * All keys live in the one SPUtils preferences file.
 */
public class SharedPreferString {

    /** boolean: the driver is logged in */
    public static final String IS_LOGIN = "IS_LOGIN";
    /** String: phone or user name of the driver */
    public static final String USER_ID = "USER_ID";
    /** String: login token of the session */
    public static final String LOGIN_TOKEN = "LOGIN_TOKEN";
    /** String: customer id of the old-style calls; nothing writes it: they send USER_ID instead */
    public static final String CID = "CID";
    /** boolean: reload the avatar once */
    public static final String CHANGE_ICON = "CHANGE_ICON";
    /** String: "first" once the legal dialog was accepted */
    public static final String ISFRIST = "ISFRIST";
    /** String: "first" after the first launch */
    public static final String ISFRIST2 = "ISFRIST2";
    /** String: "1" when the driver's region is blocked */
    public static final String INFO_ADDRESS = "INFO_ADDRESS";
    /** String: area code of the last fix */
    public static final String AD_CODE = "AD_CODE";
    /** Double stored as String: last good position of the home and meter maps */
    public static final String DEFAULT_LAT = "DEFAULT_LAT";
    public static final String DEFAULT_LON = "DEFAULT_LON";

    /** String: id of the running order */
    public static final String ORDER_ID = "ORDER_ID";
    /** String: snapshot of ORDER_ID, used to detect a new order */
    public static final String TEMP_ORDER_ID = "TEMP_ORDER_ID";

    /** Fare of the running order (Strings): base charge, base km, km step, price per km step */
    public static final String START_PRICE = "START_PRICE";
    public static final String START_DIST = "START_DIST";
    public static final String PER_OVER_DIST = "PER_OVER_DIST";
    public static final String PER_OVER_DIST_PRICE = "PER_OVER_DIST_PRICE";
    /** Waiting fare (Strings): price per wait step, free minutes, minutes per wait step */
    public static final String PER_OVER_TIME_PRICE = "PER_OVER_TIME_PRICE";
    public static final String FREE_WAIT_TIME = "FREE_WAIT_TIME";
    public static final String PER_OVER_TIME = "PER_OVER_TIME";

    /** boolean: true until the first valid fix of an order */
    public static final String FIRST_LOCATE = "FIRST_LOCATE";
    /** Start and latest place of the order (Strings) */
    public static final String FIRST_ADDRESS = "FIRST_ADDRESS";
    public static final String FIRST_LAT = "FIRST_LAT";
    public static final String FIRST_LON = "FIRST_LON";
    public static final String LAST_ADDRESS = "LAST_ADDRESS";
    public static final String LAST_LAT = "LAST_LAT";
    public static final String LAST_LON = "LAST_LON";

    /** String: running distance in km */
    public static final String TOTAL_DIST = "TOTAL_DIST";
    /** String: accumulated waiting seconds */
    public static final String TOTAL_TIME = "TOTAL_TIME";
    /** String: ms of the last wait tick */
    public static final String LAST_TIMESTAMP = "LAST_TIMESTAMP";
    /** String: ms of the last valid fix */
    public static final String KM_LAST_TIMESTAMP = "KM_LAST_TIMESTAMP";
    /** boolean: waiting mode */
    public static final String IS_WAITTING = "IS_WAITTING";
    /** boolean: wait-button label state */
    public static final String IS_FIRST_WAIT = "IS_FIRST_WAIT";
    /** int: manual +1 km slides */
    public static final String ADD_DIST_COUNT = "ADD_DIST_COUNT";
    /** int: manual +6 min slides */
    public static final String ADD_TIME_COUNT = "ADD_TIME_COUNT";
    /** boolean: an order is in progress */
    public static final String IS_WORKING = "IS_WORKING";
    /** boolean: show the "don't lock the screen" tip */
    public static final String SHOW_NO_CLOSE = "SHOW_NO_CLOSE";
    /** boolean: use the stricter distance filter */
    public static final String IS_FILTER = "IS_FILTER";

    /**
     * PLACEHOLDER: the salt appended to every signed request (passtoken, legacy token). A setting
     * of the app shared with the backend, not a real secret.
     */
    public static final String GUDING = "PLACEHOLDER_SIGNING_SALT";
    /** PLACEHOLDER: WeChat app id (a setting; no real id is shipped). */
    public static final String WXAPPID = "wx0000000000placeholder";
    /** PLACEHOLDER: WeChat app secret (a setting; no real secret is shipped). */
    public static final String WXAPPSECRET = "PLACEHOLDER_WECHAT_APP_SECRET";

    public SharedPreferString() {
    }
}
