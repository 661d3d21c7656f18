/*
 * Keeps a logged-in user's profile, counters and settings as public string fields and persists
 * each one through SPUtils, mostly under a key equal to the field name. Most getters re-read their
 * key with a default and overwrite the field, and the setters write both the field and the store,
 * so the store holds the real value and a direct field read may lag behind it. userLogin,
 * saveUserInfo and setCurrent_orders parse server JSON and pass values on through the setters.
 * initPriceData rebuilds price templates from the stored price_list text, and clearData writes
 * reset values back through the same setters. All of them use the Context given to the
 * constructor.
 */
package com.calletia.Bt.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBean {
    /**
     * Fields start as empty strings and serve as a cache; the getters replace them with stored
     * values, so read them through the getters and not directly.
     */
    public String system_time = "";
    public String is_vip = "";
    public String vip_expired_at = "";
    public String quantity = "";
    public String customer_id = "";
    public String credit = "";
    public String invite_url = "";
    public String open_distance_change = "";
    public String open_secure = "";
    public String name = "";
    public String invite_credit = "";
    public String alipay_account = "";
    public String theme_setting = "";
    public String use_secure = "";
    public String distance_setting = "";
    public String today_orders = "";
    public String today_subtoal = "";
    public String login_token = "";
    public String nickname = "";
    public String openid = "";
    public String point = "";
    //驾照
    public String login_information_pass = "";
    public String get_license_time = "";
    public String driver_license_number = "";
    public String mobile = "";
    public String unread_feedback_count = "";
    public String unread_annoucement_count = "";
    public String invite_withdraw_wechat = "";
    //我的
    public String headimgurl = "";
    public String avatar = "";
    public String share_wechat_url = "";
    public String driver_certification = "";
    public String driver_state = "";
    public String remark = "";
    public String real_name = "";
    public String available_coupons = "";
    public String order_secure = "";
    public String withdraw_password = "";
    public String is_free_vip = "";
    /**
     * days and counts have no initializer, so they stay null until getDays/setDays or
     * getCounts/setCounts run.
     */
    public String days ;
    public String counts ;
    public String vip_config;
    public String charge_credit_limit = "";
    public String price_list = "";
    public String current_orders = "";
    public String current_price = "";
    public String free_vip_day = "";
    public String theme_notice = "";
    public String slider_notice = "";
    public String template_notice = "";

    /**
     * Reads the stored value with default "0"; saveUserInfo fills it from the counts key of the
     * user info JSON.
     */
    public String getCounts() {
        counts=   SPUtils.get(context, "counts","0").toString();
        return counts;
    }

    public void setCounts(String counts) {
        SPUtils.put(context, "counts", counts);
        this.counts = counts;
    }

    public String getDays() {
        days=   SPUtils.get(context, "days","0").toString();
        return days;
    }

    public void setDays(String days) {
        SPUtils.put(context, "days", days);
        this.days = days;
    }

    public String getFree_vip_day() {
        free_vip_day=   SPUtils.get(context, "free_vip_day","0").toString();
        return free_vip_day;
    }

    public void setFree_vip_day(String free_vip_day) {
        SPUtils.put(context, "free_vip_day", free_vip_day);
        this.free_vip_day = free_vip_day;
    }

    public String getTheme_notice() {
        theme_notice=   SPUtils.get(context, "theme_notice","0").toString();
        return  theme_notice;
    }

    public void setTheme_notice(String theme_notice) {
        SPUtils.put(context, "theme_notice", theme_notice);
        this.theme_notice = theme_notice;
    }

    public String getSlider_notice() {
        slider_notice=   SPUtils.get(context, "slider_notice","0").toString();
        return slider_notice;
    }

    public void setSlider_notice(String slider_notice) {
        SPUtils.put(context, "slider_notice", slider_notice);
        this.slider_notice = slider_notice;
    }

    public String getTemplate_notice() {
        template_notice=   SPUtils.get(context, "template_notice","0").toString();
        return template_notice;
    }

    public void setTemplate_notice(String template_notice) {
        SPUtils.put(context, "template_notice", template_notice);
        this.template_notice = template_notice;
    }

    /**
     * Set only by the constructor and passed to every SPUtils call, so each getter and setter
     * depends on it.
     */
    Context context;

    public String getsystem_time() {
        system_time = SPUtils.get(context, "system_time", "0").toString();
        return system_time;
    }

    /**
     * Stores the value as given, with no substitute for empty input, unlike the counter setters
     * such as setIs_vip.
     */
    public void setsystem_time(String system_time) {
        this.system_time = system_time;
        SPUtils.put(context, "system_time", system_time);
    }

    /**
     * Like the other getters, this overwrites the field with the stored value, so a value assigned
     * straight to the public field without its setter is lost on the next get.
     */
    public String getIs_vip() {
        is_vip = SPUtils.get(context, "is_vip", "0").toString();
        return is_vip;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either is stored as "0"; any other text,
     * including "null", is stored unchanged.
     */
    public void setIs_vip(String is_vip) {
        if (TextUtils.isEmpty(is_vip)) {
            this.is_vip = "0";
            SPUtils.put(context, "is_vip", "0");
        } else {
            this.is_vip = is_vip;
            SPUtils.put(context, "is_vip", is_vip);
        }
    }

    public String getVip_expired_at() {
        vip_expired_at = SPUtils.get(context, "vip_expired_at", "0").toString();
        return vip_expired_at;
    }

    public void setVip_expired_at(String vip_expired_at) {
        if (TextUtils.isEmpty(vip_expired_at)) {
            this.vip_expired_at = "0";
            SPUtils.put(context, "vip_expired_at", "0");
        } else {
            this.vip_expired_at = vip_expired_at;
            SPUtils.put(context, "vip_expired_at", vip_expired_at);
        }
    }

    public String getQuantity() {
        quantity = SPUtils.get(context, "quantity", "0").toString();
        return quantity;
    }

    public void setQuantity(String quantity) {
        if (TextUtils.isEmpty(quantity)) {
            this.quantity = "0";
            SPUtils.put(context, "quantity", "0");
        } else {
            this.quantity = quantity;
            SPUtils.put(context, "quantity", quantity);
        }

    }

    public String getCustomer_id() {
        customer_id = SPUtils.get(context, "customer_id", "0").toString();
        return customer_id;
    }

    /**
     * Stores empty or null input as given; clearData writes "" through it.
     */
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
        SPUtils.put(context, "customer_id", customer_id);
    }

    public String getCredit() {
        credit = SPUtils.get(context, "credit", "0").toString();
        return credit;
    }

    public void setCredit(String credit) {
        if (TextUtils.isEmpty(credit)) {
            SPUtils.put(context, "credit", "0");
            this.credit = "0";
        } else {
            SPUtils.put(context, "credit", credit);
            this.credit = credit;
        }
    }

    public String getInvite_url() {
        invite_url = SPUtils.get(context, "invite_url", "").toString();
        invite_url = SPUtils.get(context, "invite_url", "").toString();
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
        SPUtils.put(context, "invite_url", invite_url);
    }

    public String getOpen_distance_change() {
        open_distance_change = SPUtils.get(context, "open_distance_change", "").toString();
        return open_distance_change;
    }

    public void setOpen_distance_change(String open_distance_change) {
        this.open_distance_change = open_distance_change;
        SPUtils.put(context, "open_distance_change", open_distance_change);
    }

    public String getOpen_secure() {
        open_secure = SPUtils.get(context, "open_secure", "").toString();
        return open_secure;
    }

    public void setOpen_secure(String open_secure) {
        this.open_secure = open_secure;
        SPUtils.put(context, "open_secure", open_secure);
    }

    /**
     * Filled by userLogin from the name key and by saveUserInfo from userName; the call that runs
     * last decides the stored value.
     */
    public String getName() {
        name = SPUtils.get(context, "name", "").toString();
        return name;
    }

    public void setName(String name) {
        this.name = name;
        SPUtils.put(context, "name", name);
    }

    public String getInvite_credit() {
        invite_credit = SPUtils.get(context, "invite_credit", "").toString();
        return SPUtils.get(context, "invite_credit", "0").toString();

    }

    public void setInvite_credit(String invite_credit) {
        if (TextUtils.isEmpty(invite_credit)) {
            this.invite_credit = "0";
            SPUtils.put(context, "invite_credit", "0");
        } else {
            this.invite_credit = invite_credit;
            SPUtils.put(context, "invite_credit", invite_credit);
        }
    }

    public String getAlipay_account() {
        alipay_account = SPUtils.get(context, "alipay_account", "").toString();
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
        SPUtils.put(context, "alipay_account", alipay_account);
    }

    /**
     * Defaults to "1", not "0", which matches the empty-input substitute in setTheme_setting and
     * the value clearData writes.
     */
    public String getTheme_setting() {
        theme_setting = SPUtils.get(context, "theme_setting", "1").toString();
        return theme_setting;
    }

    public void setTheme_setting(String theme_setting) {
        if (TextUtils.isEmpty(theme_setting)) {
            this.theme_setting = "1";
            SPUtils.put(context, "theme_setting", "1");
        } else {
            this.theme_setting = theme_setting;
            SPUtils.put(context, "theme_setting", theme_setting);
        }
    }

    public String getUse_secure() {
        use_secure = SPUtils.get(context, "use_secure", "0").toString();
        return use_secure;
    }

    public void setUse_secure(String use_secure) {
        if (TextUtils.isEmpty(use_secure)) {
            this.use_secure = "0";
            SPUtils.put(context, "use_secure", "0");
        } else {
            this.use_secure = use_secure;
            SPUtils.put(context, "use_secure", use_secure);
        }
    }

    /**
     * "100" serves as the read default, the substitute for empty input and the value clearData
     * writes.
     */
    public String getDistance_setting() {
        distance_setting = SPUtils.get(context, "distance_setting", "100").toString();
        return distance_setting;
    }

    public void setDistance_setting(String distance_setting) {
        if (TextUtils.isEmpty(distance_setting)) {
            SPUtils.put(context, "distance_setting", "100");
            this.distance_setting = "100";
        } else {
            this.distance_setting = distance_setting;
            SPUtils.put(context, "distance_setting", distance_setting);
        }
    }

    /**
     * Filled by userLogin from today_orders and by saveUserInfo from ext1; the later call
     * overwrites the earlier one.
     */
    public String getToday_orders() {
        today_orders=   SPUtils.get(context, "today_orders","0").toString();
        return  today_orders;
    }

    public void setToday_orders(String today_orders) {
        if (TextUtils.isEmpty(today_orders)) {
            SPUtils.put(context, "today_orders", "0");
            this.today_orders = "0";
        } else {
            this.today_orders = today_orders;
            SPUtils.put(context, "today_orders", today_orders);
        }
    }

    /**
     * Filled by userLogin from today_subtoal and by saveUserInfo from ext2; the later call
     * overwrites the earlier one.
     */
    public String getToday_subtoal() {
        today_subtoal = SPUtils.get(context, "today_subtoal", "0").toString();
        return today_subtoal;
    }

    public void setToday_subtoal(String today_subtoal) {
        if (TextUtils.isEmpty(today_subtoal)) {
            SPUtils.put(context, "today_subtoal", "0");
            this.today_subtoal = "0";
        } else {
            this.today_subtoal = today_subtoal;
            SPUtils.put(context, "today_subtoal", today_subtoal);
        }
    }

    /**
     * Read with default "", so an absent token reads as empty; clearData also writes "" here.
     */
    public String getLogin_token() {
        login_token = SPUtils.get(context, "login_token", "").toString();
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
        SPUtils.put(context, "login_token", login_token);
    }

    public String getNickname() {
        nickname = SPUtils.get(context, "nickname", "0").toString();
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        SPUtils.put(context, "nickname", nickname);
    }

    public String getOpenid() {
        openid = SPUtils.get(context, "openid", "0").toString();
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
        SPUtils.put(context, "openid", openid);
    }

    public String getPoint() {
        point = SPUtils.get(context, "point", "0").toString();
        return point;
    }

    public void setPoint(String point) {
        if (TextUtils.isEmpty(point)) {
            this.point = "0";
            SPUtils.put(context, "point", this.point);
        } else {
            this.point = point;
            SPUtils.put(context, "point", point);
        }
    }

    public String getLogin_information_pass() {
        login_information_pass = SPUtils.get(context, "login_information_pass", "0").toString();
        return login_information_pass;
    }

    public void setLogin_information_pass(String login_information_pass) {
        this.login_information_pass = login_information_pass;
        SPUtils.put(context, "login_information_pass", login_information_pass);
    }

    public String getGet_license_time() {
        get_license_time = SPUtils.get(context, "get_license_time", "0").toString();
        return get_license_time;
    }

    public void setGet_license_time(String get_license_time) {
        this.get_license_time = get_license_time;
        SPUtils.put(context, "get_license_time", get_license_time);
    }

    public String getDriver_license_number() {
        driver_license_number = SPUtils.get(context, "driver_license_number", "0").toString();
        return driver_license_number;
    }

    public void setDriver_license_number(String driver_license_number) {
        this.driver_license_number = driver_license_number;
        SPUtils.put(context, "driver_license_number", driver_license_number);
    }

    /**
     * saveUserInfo fills this from the phonenumber key.
     */
    public String getMobile() {
        mobile = SPUtils.get(context, "mobile", "0").toString();
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        SPUtils.put(context, "mobile", mobile);
    }

    public String getUnread_feedback_count() {
        unread_feedback_count = SPUtils.get(context, "unread_feedback_count", "0").toString();
        return unread_feedback_count;
    }

    public void setUnread_feedback_count(String unread_feedback_count) {
        if (TextUtils.isEmpty(unread_feedback_count)) {
            this.unread_feedback_count = "0";
            SPUtils.put(context, "unread_feedback_count", "0");
        } else {
            this.unread_feedback_count = unread_feedback_count;
            SPUtils.put(context, "unread_feedback_count", unread_feedback_count);
        }
    }

    public String getUnread_annoucement_count() {
        unread_annoucement_count = SPUtils.get(context, "unread_annoucement_count", "0").toString();
        return unread_annoucement_count;
    }

    public void setUnread_annoucement_count(String unread_annoucement_count) {
        if (TextUtils.isEmpty(unread_annoucement_count)) {
            this.unread_annoucement_count = "0";
            SPUtils.put(context, "unread_annoucement_count", "0");
        } else {
            this.unread_annoucement_count = unread_annoucement_count;
            SPUtils.put(context, "unread_annoucement_count", unread_annoucement_count);
        }
    }

    public String getInvite_withdraw_wechat() {
        invite_withdraw_wechat = SPUtils.get(context, "invite_withdraw_wechat", "0").toString();
        return invite_withdraw_wechat;
    }

    public void setInvite_withdraw_wechat(String invite_withdraw_wechat) {
        this.invite_withdraw_wechat = invite_withdraw_wechat;
        SPUtils.put(context, "invite_withdraw_wechat", invite_withdraw_wechat);
    }

    public String getHeadimgurl() {
        headimgurl = SPUtils.get(context, "headimgurl", "").toString();
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        SPUtils.put(context, "headimgurl", headimgurl);
        this.headimgurl = headimgurl;
    }

    public String getAvatar() {
        avatar = SPUtils.get(context, "avatar", "").toString();
        return avatar;
    }

    /**
     * Written by both userLogin and saveUserInfo from their avatar keys.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        SPUtils.put(context, "avatar", avatar);
    }

    public String getShare_wechat_url() {
        share_wechat_url = SPUtils.get(context, "share_wechat_url", "").toString();
        return share_wechat_url;
    }

    public void setShare_wechat_url(String share_wechat_url) {
        this.share_wechat_url = share_wechat_url;
        SPUtils.put(context, "share_wechat_url", share_wechat_url);
    }

    /**
     * Stores the raw certification text, then setDriverStateInfo parses it into driver_state,
     * remark and real_name. Empty input resets only driver_state to "0".
     */
    public void setDriver_certification(String driver_certification) {
        this.driver_certification = driver_certification;
        SPUtils.put(context, "driver_certification", driver_certification);
        setDriverStateInfo(driver_certification);
    }

    public String getDriver_state() {
        driver_state = SPUtils.get(context, "driver_state", "0").toString();
        return driver_state;
    }

    public void setDriver_state(String driver_state) {
        if (TextUtils.isEmpty(driver_state)) {
            this.driver_state = "0";
            SPUtils.put(context, "driver_state", "0");
        } else {
            this.driver_state = driver_state;
            SPUtils.put(context, "driver_state", driver_state);
        }
    }

    public String getRemark() {
        remark = SPUtils.get(context, "remark", "0").toString();
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        SPUtils.put(context, "remark", remark);
    }

    public String getReal_name() {
        real_name = SPUtils.get(context, "real_name", "").toString();
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
        SPUtils.put(context, "real_name", real_name);
    }

    public String getAvailable_coupons() {
        available_coupons = SPUtils.get(context, "available_coupons", "0").toString();
        return available_coupons;
    }

    public void setAvailable_coupons(String available_coupons) {
        if (TextUtils.isEmpty(available_coupons)) {
            this.available_coupons = "0";
            SPUtils.put(context, "available_coupons", "0");
        } else {
            this.available_coupons = available_coupons;
            SPUtils.put(context, "available_coupons", available_coupons);
        }
    }

    public String getOrder_secure() {
        order_secure = SPUtils.get(context, "order_secure", "0").toString();
        return order_secure;
    }

    public void setOrder_secure(String order_secure) {
        this.order_secure = order_secure;
        SPUtils.put(context, "order_secure", order_secure);
    }

    public String getWithdraw_password() {
        withdraw_password = SPUtils.get(context, "withdraw_password", "0").toString();
        return withdraw_password;
    }

    public void setWithdraw_password(String withdraw_password) {
        this.withdraw_password = withdraw_password;
        SPUtils.put(context, "withdraw_password", withdraw_password);
    }

    public String getIsFreeVip() {
        is_free_vip = SPUtils.get(context, "is_free_vip", "0").toString();
        return is_free_vip;
    }

    public void setIsFreeVip(String is_free_vip) {
        this.is_free_vip = is_free_vip;
        SPUtils.put(context, "is_free_vip", is_free_vip);
    }

    public String getCharge_credit_limit() {
        charge_credit_limit = SPUtils.get(context, "charge_credit_limit", "0").toString();
        return charge_credit_limit;
    }

    public void setCharge_credit_limit(String charge_credit_limit) {
        if (TextUtils.isEmpty(charge_credit_limit)) {
            this.charge_credit_limit = "0";
            SPUtils.put(context, "charge_credit_limit", "0");
        } else {
            this.charge_credit_limit = charge_credit_limit;
            SPUtils.put(context, "charge_credit_limit", charge_credit_limit);
        }
    }

    /**
     * Builds a new list from the stored price_list text on each call; the price_list field is not
     * read. type 1 gives parsed templates, any other value gives the placeholder set.
     */
    public List<List<PriceBean>> getPrice_list(int type) {
        return initPriceData(type);
    }

    /**
     * Stores the raw JSON array text; initPriceData later reads it back from the store, not from
     * this field.
     */
    public void setPrice_list(String price_list) {
        this.price_list = price_list;
        SPUtils.put(context, "price_list", price_list);
    }

    /**
     * Returns the stored text directly with default "" and, unlike the other getters, leaves the
     * current_orders field as it was.
     */
    public String getCurrent_orders() {
        return SPUtils.get(context, "current_orders", "").toString();
    }

    /**
     * Stores the raw orders text, then copies pricing details of the first order to separate keys
     * that other code can read without parsing the array.
     */
    public void setCurrent_orders(String current_orders) {
        SPUtils.put(context, "current_orders", current_orders);
        this.current_orders = current_orders;
        LogUtil.showILog("", "-----current_orders------" + current_orders);
        try {
            // Text of 10 characters or fewer, such as "[]", is stored but not parsed, so the
            // per-order keys keep their earlier values.
            if (current_orders.length() > 10) {
                JSONArray jsonArray = new JSONArray(current_orders);
                // Only element 0 is used; an empty array changes nothing beyond the raw text.
                if (jsonArray.length() != 0) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("price");
                    // Each get throws JSONException on a missing key, which skips the remaining
                    // puts but keeps those already written; e.g. an order
                    // {"id":5,"price":{"basic_charge":10,...}} stores 5 under ORDER_ID and 10
                    // under START_PRICE.
                    SPUtils.put(context, "ORDER_ID", jsonObject.get("id"));
                    SPUtils.put(context, "START_PRICE", jsonObject2.get("basic_charge"));
                    SPUtils.put(context, "START_DIST", jsonObject2.get("basic_distance"));
                    SPUtils.put(context, "PER_OVER_DIST", jsonObject2.get("unit_distance_out_of_basic"));
                    SPUtils.put(context, "PER_OVER_DIST_PRICE", jsonObject2.get("unit_price_out_of_basic"));
                    SPUtils.put(context, "PER_OVER_TIME_PRICE", jsonObject2.get("unit_price_waiting"));
                    SPUtils.put(context, "FREE_WAIT_TIME", jsonObject2.get("free_waiting_time"));
                    SPUtils.put(context, "PER_OVER_TIME", jsonObject2.get("unit_time_out_of_basic"));
                    // The whole price object is also stored as JSON text, which getCurrent_price
                    // then returns.
                    setCurrent_price(jsonObject.get("price").toString());
                    LogUtil.showILog("", "-----current_orders------" + jsonObject2.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to "1" when read.
     */
    public String getCurrent_price() {
        current_price = SPUtils.get(context, "current_price", "1").toString();
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
        SPUtils.put(context, "current_price", current_price);
    }

    /**
     * Only stores the context and loads nothing, so the fields keep their initial values until a
     * getter or setter runs.
     */
    public UserBean(Context context) {
        this.context = context;

    }

    /**
     * 判断json key是否存在，存在时返回其值，否则返回空串
     */
    public String hasObject(JSONObject object, String key) {
        // A missing key gives "" without throwing, which lets callers read optional keys; a key
        // present with JSON null gives the text "null".
        if ((object.has(key))) {
            try {
                return object.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Parses the login response and persists each value through its setter.
     */
    public void userLogin(String string) {
        LogUtil.showILog("", "-----------response---");
        try {
            JSONObject json = new JSONObject(string);
            // current_price is the only optional key here, because hasObject turns a missing key
            // into "" where json.get would throw.
            setCurrent_price(hasObject(json, "current_price"));
            // Each later key is required: a missing one throws JSONException, which ends the
            // method at that call while values already set stay persisted, so this call order
            // decides what survives a partial response. A JSON null arrives as the text "null",
            // which the setters' empty checks do not replace.
            setUnread_feedback_count(json.get("unread_feedback_count").toString());
            setOpen_distance_change(json.get("open_distance_change").toString());
            setLogin_token(json.get("login_token").toString());
            setTheme_setting(json.get("theme_setting").toString());
            setDistance_setting(json.get("distance_setting").toString());

            setName(json.get("name").toString());
            setCredit(json.get("credit").toString());
            setUnread_annoucement_count(json.get("unread_annoucement_count").toString());
            setToday_orders(json.get("today_orders").toString());
            setOrder_secure(json.get("order_secure").toString());
            setUse_secure(json.get("use_secure").toString());

            setAvatar(json.get("avatar").toString());
            setWithdraw_password(json.get("withdraw_password").toString());
            // The certification value is expected to be nested JSON text; setDriver_certification
            // passes it on to be parsed into driver state.
            setDriver_certification(json.get("driver_certification").toString());
            setToday_subtoal(json.get("today_subtoal").toString());
            setCustomer_id(json.get("customer_id").toString());
            setInvite_url(json.get("invite_url").toString());
            setAlipay_account(json.get("alipay_account").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw text goes under USERINFO before parsing, so it is kept even when parsing fails. Then
     * ext1 maps to today_orders, ext2 to today_subtoal, phonenumber to mobile and userName to
     * name, and avatar, days and counts are copied. A missing key stops the mapping at that key.
     */
    public void saveUserInfo(String userinfo) {
        SPUtils.put(context, "USERINFO", userinfo);
        try {
            JSONObject json = new JSONObject(userinfo);
            setToday_orders(json.get("ext1").toString());
            setToday_subtoal(json.get("ext2").toString());
            setMobile(json.get("phonenumber").toString());
            setName(json.get("userName").toString());
            setAvatar(json.get("avatar").toString());
            setDays(json.get("days").toString());
            setCounts(json.get("counts").toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置审核状态
     */
    public void setDriverStateInfo(String str) {
        // Non-empty text must be a JSON object with status, remark and real_name. A parse failure
        // or missing key is printed and leaves the remaining fields unchanged. Empty or null text
        // only resets driver_state to "0".
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                setDriver_state(json.get("status").toString());
                setRemark(json.get("remark").toString());
                setReal_name(json.get("real_name").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setDriver_state("0");
        }
    }


    /**
     * 解析已保存的价格列表，type为1时返回解析结果，否则返回默认的8个空模板
     */
    public List<List<PriceBean>> initPriceData(int type) {
        // pList receives the parsed templates returned for type 1; pList2 receives the placeholder
        // set returned for other types.
        List<List<PriceBean>> pList = new ArrayList<>();
        List<List<PriceBean>> pList2 = new ArrayList<>();
        List<PriceBean.PriceBean2> pList22 = new ArrayList<>();
        try {
            // Reads the stored text, not the price_list field; text that is not a JSON array
            // throws here, so both result lists stay empty.
            JSONArray jsonArray = new JSONArray(SPUtils.get(context, "price_list", "").toString());
            List<PriceBean> datas2 = new ArrayList<PriceBean>();
            // The 8 placeholders are built only when a stored array is empty. pList2 stays empty
            // when the stored array has entries, so any type other than 1 then gets an empty list.
            // Either list holds one list: all the templates (or placeholders), in stored order.
            if (jsonArray.length() == 0) {
                for (int i = 0; i < 8; i++) {
                    PriceBean data = new PriceBean();
                    // Placeholder models are numbered "1" to "8".
                    data.setModel("" + (i + 1));
                    datas2.add(data);
                }
                pList2.add(datas2);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    PriceBean data = new PriceBean();
                    data.setId(jsonObject.get("tmpId").toString());
                    // Model is the 1-based position in the stored array, not a stored value: the
                    // third template gets "3".
                    data.setModel("" + (i + 1));
                    data.setName(jsonObject.get("tmpName").toString());

                    // Only the exact text "0" is replaced with "1": a tmpFreeTime of 0 becomes
                    // "1", 5 stays "5", and "0.0" stays as it is. The next two checks do the same
                    // for the waiting price and the waiting unit time.
                    if (jsonObject.get("tmpFreeTime").toString().equals("0")) {
                        data.setFree_waiting_time("1");
                    } else {
                        data.setFree_waiting_time(jsonObject.get("tmpFreeTime").toString());
                    }
                    if (jsonObject.get("tmpWaitPrice").toString().equals("0")) {
                        data.setUnit_price_waiting("1");
                    } else {
                        data.setUnit_price_waiting(jsonObject.get("tmpWaitPrice").toString());
                    }

                    if (jsonObject.get("tmpWaitTime").toString().equals("0")) {
                        data.setUnit_time_out_of_basic("1");

                    } else {
                        data.setUnit_time_out_of_basic(jsonObject.get("tmpWaitTime").toString());
                    }

                    data.setId(jsonObject.get("tmpId").toString());
                    // Re-parsing the toString output gives a new array. getJSONArray throws when
                    // list is missing or is not an array, and that abandons the whole parse.
                    JSONArray jsonArray2 = new JSONArray(jsonObject.getJSONArray("list").toString());
                    // Each template gets its own price rows.
                    pList22 = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray2.get(j);
                        PriceBean.PriceBean2 data2 = new PriceBean.PriceBean2();
                        // Maps the server keys onto PriceBean2 setters: charJbj to basic charge,
                        // charJblc to basic distance, charCclc to the extra distance unit, charJs
                        // to the extra distance price, charKstime and charJstime to the period's
                        // start and end, and charTid to ids.
                        data2.setBasic_charge(jsonObject2.get("charJbj").toString());
                        data2.setBasic_distance(jsonObject2.get("charJblc").toString());
                        data2.setUnit_distance_out_of_basic(jsonObject2.get("charCclc").toString());
                        data2.setUnit_price_out_of_basic(jsonObject2.get("charJs").toString());
                        data2.setBasic_charge_from(jsonObject2.get("charKstime").toString());
                        data2.setBasic_charge_to(jsonObject2.get("charJstime").toString());
                        data2.setIds(jsonObject2.get("charTid").toString());
                        pList22.add(data2);
                    }
                    data.setList(pList22);
                    datas2.add(data);
                }
                // Added only after every template has parsed, so an exception partway through the
                // loop leaves pList empty rather than partly filled.
                pList.add(datas2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For type 1 the result is empty when the stored array was empty. Any other type returns
        // the placeholders, which exist only in that empty-array case.
        if (type == 1) {
            return pList;
        }
        return pList2;
    }


    /**
     * Ends the session. It writes false under the key held in SharedPreferString's IS_LOGIN, then
     * writes a reset value through each setter so that field and store agree. Keys it leaves
     * unchanged include days, counts, price_list, current_orders, current_price,
     * login_information_pass, USERINFO and the uppercase order keys written by setCurrent_orders.
     */
    public void clearData() {
        SPUtils.put(context, new SharedPreferString().IS_LOGIN, false);

        setsystem_time("0");
        setIs_vip("0");
        setVip_expired_at("0");
        setCustomer_id("");
        setCredit("0");
        setInvite_url("");
        setOpen_distance_change("0");
        setOpen_secure("0");
        setName("");
        setInvite_credit("0");
        setAlipay_account("");
        setTheme_setting("1");
        setUse_secure("0");
        setDistance_setting("100");
        setToday_orders("0");
        setToday_subtoal("0");
        setLogin_token("");
        setNickname("");
        setOpenid("");
        setPoint("0");
        setGet_license_time("");
        setDriver_license_number("");
        setMobile("");
        setUnread_feedback_count("0");
        setUnread_annoucement_count("0");
        setInvite_withdraw_wechat("0");
        setHeadimgurl("");
        setAvatar("");
        setShare_wechat_url("");
        // Passing "" also makes setDriverStateInfo reset driver_state to "0", so the next line
        // writes the same value again; remark and real_name are cleared by their own calls below.
        setDriver_certification("");
        setDriver_state("0");
        setRemark("");
        setReal_name("");
        setAvailable_coupons("0");
        setOrder_secure("0");
        setWithdraw_password("");
        setCharge_credit_limit("0");
        // These setters store "" as given, with no "0" substitute, so empty text is what ends up
        // stored for these keys.
        setIsFreeVip("");
        setFree_vip_day("");
        setTheme_notice("");
        setSlider_notice("");
        setTemplate_notice("");
    }
}
