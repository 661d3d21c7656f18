/*
 * Stand-in for the app's backend (com.calletia.Bt): the endpoints. Each answer is computed from
 * the Store in the shape the app's callers read.
 *
 * Two protocols: "new" calls carry the login token in the header `token` and read
 * {code, msg, data} ("0" = ok, "fail" = log in again); "legacy" calls carry it in the field
 * `login_token` and read {result, message, ...} ("pass" = ok, "fail" = log in again).
 * The `passtoken` header and the legacy `token` field are accepted as sent.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Api {

    private static final String RELOGIN_MSG = "登录已失效，请重新登录";
    private static final int MAX_TEMPLATES = 8;
    private static final int MAX_FEEDBACK = 200;

    private final Store store;
    private final BackendServer server;

    Api(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
    }

    /** The answer of an endpoint, or null when there is no such endpoint. */
    JSONObject handle(String endpoint, HttpForm f) {
        switch (endpoint) {
            case "get_account": return getAccount(f);
            case "login": return login(f);
            case "gettoken": return getToken(f);
            case "banner": return banner();
            case "update": return update(f);
            case "get_base_information": return baseInformation();
            case "get_user_info_address": return userInfoAddress(f);
            case "get_user_info": return userInfo(f);
            case "get_order_service": return orderService(f);
            case "edit_user_info": return editUserInfo(f);
            case "update_user_info": return updateUserInfo(f);
            case "send_feedback_old": return f.has("order_id") ? orderTrack(f) : feedback(f);
            case "send_feedback": return feedback(f);
            case "get_order": return orders(f);
            case "del_order": return deleteOrders(f);
            case "get_system_notice": return notices(f);
            case "start_service": return startService(f, true);
            case "start_service2": return startService(f, false);
            case "finish_service": return finishService(f);
            case "upload_file": return uploadFile(f);
            case "charge": return charge(f);
            case "gobuyVip": return buyVip(f, "wechat");
            case "gobuyVip2": return buyVip(f, "alipay");
            case "get_key_info": return keyInfo(f);
            case "get_mission": return missions(f);
            case "share_wechat": return shareWechat(f);
            case "get_invite_url": return inviteUrl(f);
            case "link_wechat": return linkWechat(f, false);
            case "relink_wechat": return linkWechat(f, true);
            case "add_template": return addTemplate(f);
            case "edit_template": return editTemplate(f);
            case "del_template": return deleteTemplate(f);
            default: return null;
        }
    }

    // ---- login ----

    /** get_account: a random 4-digit code for the phone, "sent" as an SMS (the server's log). */
    private JSONObject getAccount(HttpForm f) {
        String phone = f.text("phone");
        if (!phone.matches("1\\d{10}")) {
            return error("请输入正确的手机号码");
        }
        String code = store.newSmsCode(phone, now());
        server.log("SMS to " + phone + ": " + code);
        return ok("");
    }

    /** login: SMS login; the code must be the last one sent to this phone. */
    private JSONObject login(HttpForm f) {
        String phone = f.text("loginName");
        String problem = checkSmsCode(phone, f.text("code"));
        if (problem != null) {
            return error(problem);
        }
        Store.User u = store.userForLogin(phone);
        return ok(store.issueToken(u));
    }

    /** gettoken: one-click login; the token of the sign-in service is the phone number. */
    private JSONObject getToken(HttpForm f) {
        String phone = f.text("atoken").replace(" ", "");
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        if (!phone.matches("\\+?\\d{5,20}")) {
            return error("一键登录失败，请使用验证码登录");
        }
        Store.User u = store.userForLogin(phone);
        return ok(store.issueToken(u));
    }

    private String checkSmsCode(String phone, String code) {
        Store.SmsCode sent = store.smsCodes.get(phone);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (sent.expiresAt < now()) {
            store.smsCodes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!sent.code.equals(code)) {
            if (++sent.wrongTries >= Store.SMS_CODE_TRIES) {
                store.smsCodes.remove(phone);
                return "验证码错误次数过多，请重新获取";
            }
            return "验证码错误";
        }
        store.smsCodes.remove(phone);
        return null;
    }

    // ---- configuration ----

    private JSONObject banner() {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < store.banners.size(); i++) {
            JSONObject b = store.banners.getJSONObject(i);
            JSONObject row = obj();
            row.put("homerotationId", b.getString("id"));
            row.put("homerotationPicAddress", b.getString("image"));
            row.put("homerotationSerialnumber", b.getString("serial"));
            list.add(row);
        }
        list.sort((a, b) -> Integer.compare(parseInt(a.getString("homerotationSerialnumber"), 0),
                parseInt(b.getString("homerotationSerialnumber"), 0)));
        JSONArray data = new JSONArray();
        data.addAll(list);
        return ok(data);
    }

    /** update: code "0" with the newest version when the app's version is older, else "1". */
    private JSONObject update(HttpForm f) {
        JSONObject v = store.appVersion;
        if (!v.getString("ostype").equals(f.text("ostype"))) {
            return error("暂不支持该系统");
        }
        if (compareVersions(f.text("version"), v.getString("version")) >= 0) {
            return error("已是最新版本");
        }
        JSONObject data = obj();
        data.put("version", v.getString("version"));
        data.put("ext3", v.getString("downloadUrl"));
        data.put("ext5", v.getString("text"));
        data.put("ext7", v.getBooleanValue("forced") ? "0" : "1");
        return ok(data);
    }

    private JSONObject baseInformation() {
        JSONObject data = obj();
        data.putAll(store.baseInformation);
        return ok(data);
    }

    /** get_user_info_address: data "1" for a blocked area code, "0" otherwise. */
    private JSONObject userInfoAddress(HttpForm f) {
        return ok(store.blockedAreaCodes.contains(f.text("code")) ? "1" : "0");
    }

    // ---- the driver ----

    /**
     * get_user_info, asked by new callers (header token) and legacy ones (field login_token).
     * One answer carries every shape they read: {code,msg,data:{userInfo,tmpList}} (MainActivity,
     * BillingStencil, Recharge), {flg,userInfo,tmpList} (CreateOrder) and the legacy
     * {result,message,point, userInfo's keys at the top} (WebView_Activity, MissionCenter, WXPayEntry).
     */
    private JSONObject userInfo(HttpForm f) {
        String token = f.header("token") != null ? f.header("token") : f.get("login_token");
        Store.User u = store.userByToken(token);
        if (u == null) {
            // MainActivity reads code "401", RechargeActivity msg "fail", CreateOrder flg "fail",
            // legacy callers result "fail".
            JSONObject a = obj();
            a.put("code", "401");
            a.put("msg", "fail");
            a.put("data", "");
            a.put("flg", "fail");
            a.put("result", "fail");
            a.put("message", RELOGIN_MSG);
            return a;
        }
        JSONObject info = userInfoJson(u);
        JSONArray tmpList = templateList(u);
        JSONObject data = obj();
        data.put("userInfo", info);
        data.put("tmpList", tmpList);
        JSONObject a = ok(data);
        a.put("flg", "true");
        a.put("userInfo", info);
        a.put("tmpList", tmpList);
        a.put("result", "pass");
        a.put("message", "success");
        a.put("point", String.valueOf(u.points));
        a.putAll(info);
        return a;
    }

    /** The userInfo object UserBean.saveUserInfo reads. */
    JSONObject userInfoJson(Store.User u) {
        long now = now();
        int todayOrders = 0;
        BigDecimal todayIncome = BigDecimal.ZERO;
        long dayStart = startOfDay(now);
        for (Store.Order o : store.ordersOf(u)) {
            if (o.status.equals(Store.ORDER_FINISHED) && o.finishedAt >= dayStart && o.finishedAt < dayStart + Store.DAY_MS) {
                todayOrders++;
                todayIncome = todayIncome.add(new BigDecimal(o.total));
            }
        }
        JSONObject info = obj();
        info.put("userId", String.valueOf(u.id));
        info.put("ext1", String.valueOf(todayOrders));
        info.put("ext2", plain(todayIncome));
        info.put("phonenumber", u.phone);
        info.put("userName", u.phone);
        info.put("avatar", u.avatar);
        info.put("days", u.days(now));
        info.put("counts", u.counts);
        return info;
    }

    /** edit_user_info: the avatar upload; the file is kept and served under /files/. */
    private JSONObject editUserInfo(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        HttpForm.Upload file = f.file("file");
        if (file == null || file.bytes.length == 0) {
            return error("请选择头像图片");
        }
        String name = store.storeFile("avatar-" + u.id, file);
        u.avatar = server.baseUrl() + "/files/" + name;
        return ok(u.avatar);
    }

    /** update_user_info: moves the account to the new phone number, checked by its SMS code. */
    private JSONObject updateUserInfo(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        String phone = f.text("phone");
        if (!phone.matches("1\\d{10}")) {
            return error("请输入正确的手机号码");
        }
        if (phone.equals(u.phone)) {
            return error("新旧号码不可以相同");
        }
        if (store.userByPhone(phone) != null) {
            return error("该号码已注册，请更换其他号码");
        }
        String problem = checkSmsCode(phone, f.text("code"));
        if (problem != null) {
            return error(problem);
        }
        u.phone = phone;
        store.dropTokens(u);
        return okMsg("修改成功，请使用新号码重新登录", "");
    }

    // ---- feedback and order track ----

    private JSONObject feedback(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        String content = f.text("content");
        if (content.isEmpty()) {
            return error("请输入反馈内容");
        }
        if (content.codePointCount(0, content.length()) > MAX_FEEDBACK) {
            return error("反馈内容不能超过" + MAX_FEEDBACK + "字");
        }
        store.feedback.add(new Store.Feedback(u.id, content, now()));
        return ok("");
    }

    /** send_feedback_old with c_id + order_id (OrderDetailActivity, legacy): the order's track. */
    private JSONObject orderTrack(HttpForm f) {
        Store.User u = store.userByToken(f.get("login_token"));
        if (u == null) {
            return legacyFail();
        }
        Store.Order o = store.order(u, f.get("order_id"));
        if (o == null) {
            return legacy("error", "订单不存在");
        }
        JSONArray points = new JSONArray();
        for (double[] p : o.track) {
            JSONArray point = new JSONArray();
            point.add(p[0]);
            point.add(p[1]);
            points.add(point);
        }
        JSONObject a = legacy("pass", "success");
        a.put("order_id", String.valueOf(o.id));
        a.put("points", points);
        return a;
    }

    // ---- orders ----

    /** start_service (checks the month card or uses one count) and start_service2 (no check). */
    private JSONObject startService(HttpForm f, boolean checkQuota) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        Store.Template t = store.template(u, f.get("djOrderMbid"));
        if (t == null) {
            JSONObject a = error("您的默认模板已删除，请重新选择");
            a.put("code", "5008");
            return a;
        }
        String phone = f.text("djOrderPhone");
        if (!phone.isEmpty() && !phone.matches("[0-9+\\-]{3,20}")) {
            return error("请输入正确的客户电话");
        }
        long now = now();
        if (checkQuota && u.days(now) <= 0) {
            if (u.counts <= 0) {
                return error("您的月卡或次卡不足，请先充值");
            }
            u.counts--;
        }
        Store.Order open = store.openOrder(u);
        while (open != null) {
            open.status = Store.ORDER_ABANDONED;
            open = store.openOrder(u);
        }
        Store.Order o = store.newOrder(u, t, phone, now);
        JSONObject tmpInfo = templateJson(t);
        tmpInfo.remove("list");
        tmpInfo.putAll(tierJson(t));
        JSONObject data = obj();
        data.put("orderId", String.valueOf(o.id));
        data.put("orderNum", o.number);
        data.put("tmpInfo", tmpInfo);
        return ok(data);
    }

    /** get_order_service: the driver's unfinished order, or code "1" when there is none. */
    private JSONObject orderService(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        Store.Order o = store.openOrder(u);
        if (o == null) {
            return error("没有进行中的订单");
        }
        JSONObject data = obj();
        data.put("orderInfo", orderJson(o));
        return ok(data);
    }

    /** finish_service: stores the trip the meter reports and marks the order finished. */
    private JSONObject finishService(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        Store.Order o = store.order(u, f.get("djOrderId"));
        if (o == null) {
            return error("订单不存在");
        }
        if (!o.status.equals(Store.ORDER_FINISHED)) {
            String drivingFee = f.has("djOrderXsfy") ? f.text("djOrderXsfy") : f.text("driving_charge");
            String total = f.text("djOrderSummoney");
            String km = f.text("djOrderXsjl");
            String waitFee = f.text("djOrderDdmoney");
            BigDecimal waitSeconds = decimal(f.text("djOrderDdtime"));
            String slides = f.has("distance_slide_count") ? f.text("distance_slide_count") : "0";
            if (decimal(drivingFee) == null || decimal(total) == null || decimal(km) == null
                    || decimal(waitFee) == null || waitSeconds == null || decimal(slides) == null) {
                return error("订单数据有误");
            }
            o.drivingFee = drivingFee;
            o.total = total;
            o.km = km;
            o.waitFee = waitFee;
            o.waitSeconds = String.valueOf(waitSeconds.setScale(0, RoundingMode.HALF_UP).longValue());
            o.distanceSlideCount = slides;
            o.startAddress = f.text("djOrderCfaddress");
            o.endAddress = f.text("djOrderZdaddress");
            o.deleted = "1".equals(f.text("djOrderDel")) ? "1" : "0";
            o.status = Store.ORDER_FINISHED;
            o.finishedAt = now();
        }
        JSONObject data = obj();
        data.put("djOrderVO", orderJson(o));
        return ok(data);
    }

    /**
     * upload_file: the trace file of the order named by the file (<order id>.txt), else of the
     * driver's current or last order. Each line begins with "lat,lng" (CalcKmService/KmUtils);
     * those pairs become the order's track.
     */
    private JSONObject uploadFile(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        HttpForm.Upload file = f.file("file");
        if (file == null) {
            return error("请上传轨迹文件");
        }
        Store.Order o = null;
        if (file.fileName != null) {
            String name = file.fileName.replace('\\', '/');
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            o = store.order(u, name);
        }
        if (o == null) {
            o = store.openOrder(u);
        }
        if (o == null) {
            List<Store.Order> all = store.ordersOf(u);
            o = all.isEmpty() ? null : all.get(0);
        }
        if (o == null) {
            return error("没有可关联的订单");
        }
        o.traceFile = file.bytes;
        o.track.clear();
        o.track.addAll(parseTrack(new String(file.bytes, StandardCharsets.UTF_8)));
        JSONObject data = obj();
        data.put("djOrderId", String.valueOf(o.id));
        data.put("points", o.track.size());
        return ok(data);
    }

    static List<double[]> parseTrack(String text) {
        List<double[]> points = new ArrayList<>();
        for (String record : text.split("[;\\r\\n]+")) {
            String[] parts = record.trim().split(",");
            if (parts.length < 2) {
                continue;
            }
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0)) {
                    points.add(new double[]{lat, lng});
                }
            } catch (NumberFormatException e) {
                // not a fix line
            }
        }
        return points;
    }

    /** get_order: the driver's finished, not deleted orders, newest first, pages from 1. */
    private JSONObject orders(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        List<Store.Order> finished = new ArrayList<>();
        for (Store.Order o : store.ordersOf(u)) {
            if (o.status.equals(Store.ORDER_FINISHED) && o.deleted.equals("0")) {
                finished.add(o);
            }
        }
        int pageNum = Math.max(1, parseInt(f.text("pageNum"), 1));
        int pageSize = pageSize(f);
        JSONArray rows = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < finished.size() && i < pageNum * pageSize; i++) {
            rows.add(orderJson(finished.get(i)));
        }
        return rows(rows, finished.size());
    }

    /** del_order: comma-separated ids; all of them must be the driver's own finished orders. */
    private JSONObject deleteOrders(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        List<Store.Order> chosen = new ArrayList<>();
        for (String id : f.text("orderIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Store.Order o = store.order(u, id);
            if (o == null || !o.status.equals(Store.ORDER_FINISHED)) {
                return error("订单不存在");
            }
            chosen.add(o);
        }
        if (chosen.isEmpty()) {
            return error("请选择您要删除的订单");
        }
        for (Store.Order o : chosen) {
            o.deleted = "1";
        }
        return ok(String.valueOf(chosen.size()));
    }

    JSONObject orderJson(Store.Order o) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject j = obj();
        j.put("djOrderId", String.valueOf(o.id));
        j.put("djOrderNum", o.number);
        j.put("djOrderPhone", o.phone);
        j.put("djOrderMbid", o.templateId);
        j.put("djOrderCreatetime", format.format(new Date(o.createdAt)));
        j.put("djOrderEndtime", o.finishedAt == 0 ? "" : format.format(new Date(o.finishedAt)));
        j.put("djOrderStatus", o.status);
        j.put("djOrderDel", o.deleted);
        j.put("djOrderCfaddress", o.startAddress);
        j.put("djOrderZdaddress", o.endAddress);
        j.put("djOrderXsjl", o.km);
        j.put("djOrderXsfy", o.drivingFee);
        j.put("djOrderDdtime", o.waitSeconds);
        j.put("djOrderDdmoney", o.waitFee);
        j.put("djOrderSummoney", o.total);
        j.put("distance_slide_count", o.distanceSlideCount);
        j.put("djOrderExt7", o.startPrice);
        j.put("djOrderExt8", o.startKm);
        j.put("djOrderBl", o.unitKm);
        j.put("djOrderZt", o.unitPrice);
        j.put("djOrderExt4", o.waitPrice);
        j.put("djOrderExt2", o.freeWait);
        j.put("djOrderExt3", o.waitUnit);
        return j;
    }

    // ---- notices ----

    /** get_system_notice: the seed's notices, pages from 0; a notice shown once counts as read. */
    private JSONObject notices(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        int pageNum = Math.max(0, parseInt(f.text("pageNum"), 0));
        int pageSize = pageSize(f);
        JSONArray rows = new JSONArray();
        int total = store.notices.size();
        for (int i = pageNum * pageSize; i < total && i < (pageNum + 1) * pageSize; i++) {
            JSONObject n = store.notices.getJSONObject(i);
            String id = n.getString("id");
            JSONObject row = obj();
            row.put("ext1", id);
            row.put("ext2", n.getString("title"));
            row.put("ext4", n.getString("content"));
            row.put("ext6", n.getString("description"));
            row.put("ext7", n.getString("time"));
            row.put("isRead", u.readNotices.contains(id) ? "1" : "0");
            rows.add(row);
            u.readNotices.add(id);
        }
        return rows(rows, total);
    }

    // ---- purchases ----

    /** charge: the recharge packages in the seed's order (RechargeActivity places them by index). */
    private JSONObject charge(HttpForm f) {
        if (headerUser(f) == null) {
            return relogin();
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.packages.size(); i++) {
            JSONObject p = store.packages.getJSONObject(i);
            JSONObject row = obj();
            row.put("id", p.getString("id"));
            row.put("ext1", p.getString("type"));
            row.put("ext2", p.getString("months"));
            row.put("ext3", p.getString("count"));
            row.put("ext4", p.getString("price"));
            rows.add(row);
        }
        return rows(rows, rows.size());
    }

    /**
     * gobuyVip (WeChat) / gobuyVip2 (Alipay): records an unpaid purchase of a seed package and
     * answers the parameters the payment SDK takes. Only paymentNotify marks it paid.
     */
    private JSONObject buyVip(HttpForm f, String channel) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        String type = f.text("purchaseType");
        BigDecimal amount = decimal(f.text("purchaseDjCzfwJe"));
        JSONObject chosen = null;
        for (int i = 0; i < store.packages.size() && amount != null; i++) {
            JSONObject p = store.packages.getJSONObject(i);
            if (!p.getString("type").equals(type) || amount.compareTo(new BigDecimal(p.getString("price"))) != 0) {
                continue;
            }
            boolean same = type.equals(Store.Purchase.MONTHS)
                    ? p.getString("months").equals(f.text("purchaseExt1"))
                    : p.getString("count").equals(f.text("purchaseCzfwCs"));
            if (same) {
                chosen = p;
                break;
            }
        }
        if (chosen == null) {
            return error("充值套餐不存在");
        }
        Store.Purchase p = store.newPurchase(u, type, parseInt(chosen.getString("months"), 0),
                parseInt(chosen.getString("count"), 0), amount, channel, now());
        String subject = type.equals(Store.Purchase.MONTHS)
                ? (p.months < 0 ? "终身月卡" : "月卡" + p.months + "个月")
                : "次卡" + p.count + "次";
        if (channel.equals("wechat")) {
            JSONObject data = wechatPayParams(p);
            data.put("outTradeNo", p.id);
            return ok(data);
        }
        JSONObject data = obj();
        data.put("outTradeNo", p.id);
        data.put("sign", alipayOrderString(p, subject));
        return ok(data);
    }

    /**
     * get_key_info (legacy top-up of credit): c_id is the driver's USER_ID, the phone number. The
     * request does not say how the driver pays, so the answer serves both: the WeChat PayReq in
     * "data", the Alipay order string in "sign".
     */
    private JSONObject keyInfo(HttpForm f) {
        Store.User u = store.userByPhone(f.text("c_id"));
        if (u == null) {
            return legacyFail();
        }
        BigDecimal amount = decimal(f.text("total_fee"));
        if (amount == null || amount.signum() <= 0) {
            return legacy("error", "充值金额有误");
        }
        Store.Purchase p = store.newPurchase(u, Store.Purchase.CREDIT, 0, 0, amount, "wechat or alipay", now());
        JSONObject a = legacy("pass", "success");
        a.put("out_trade_no", p.id);
        a.put("data", wechatPayParams(p));
        a.put("sign", alipayOrderString(p, "账户充值" + plain(amount) + "元"));
        return a;
    }

    /** The WeChat APP-pay parameters (PayReq), signed with the placeholder merchant key. */
    private JSONObject wechatPayParams(Store.Purchase p) {
        // WeChat Pay issues the prepayid in its answer to the merchant's unified-order request.
        // This stub makes one up from the purchase time and random hex, so the PayReq it signs
        // names a prepay order that WeChat's servers never created.
        p.prepayId = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date(p.createdAt)) + store.randomHex(12);
        Map<String, String> params = new TreeMap<>();
        params.put("appid", store.payment.getString("wechatAppId"));
        params.put("partnerid", store.payment.getString("wechatPartnerId"));
        params.put("prepayid", p.prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", store.randomHex(16));
        params.put("timestamp", String.valueOf(p.createdAt / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(store.payment.getString("wechatPayKey"));
        JSONObject data = obj();
        data.putAll(params);
        data.put("sign", md5(text.toString()).toUpperCase());
        return data;
    }

    /** The Alipay app-pay order string, signed (MD5) with the placeholder key. */
    private String alipayOrderString(Store.Purchase p, String subject) {
        JSONObject biz = obj();
        biz.put("out_trade_no", p.id);
        biz.put("total_amount", plain(p.amount));
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", store.payment.getString("alipayAppId"));
        params.put("biz_content", JSON.toJSONString(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        // Alipay's alipay.trade.app.pay accepts only RSA or RSA2 as sign_type, signed with the
        // merchant's private key. This stub instead signs the sorted parameter text with MD5 and a
        // shared key appended, so the order string has Alipay's shape but not a signature Alipay
        // would accept.
        params.put("sign_type", "MD5");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.createdAt)));
        params.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        String sign = md5(content + store.payment.getString("alipaySignKey"));
        return encoded + "&sign=" + sign;
    }

    /**
     * The payment provider's notification: marks the purchase paid and adds its days or counts
     * (or credit). A purchase already paid, or an unknown one, credits nothing.
     */
    boolean paymentNotify(String purchaseId) {
        // WeChat Pay and Alipay notifications carry a signature and the paid amount for the
        // merchant to verify. In this stub a purchase id alone marks the purchase paid, and no
        // signature or amount is checked.
        Store.Purchase p = store.purchases.get(purchaseId);
        if (p == null || p.paid) {
            return false;
        }
        Store.User u = store.users.get(p.userId);
        long now = now();
        p.paid = true;
        p.paidAt = now;
        if (p.kind.equals(Store.Purchase.MONTHS)) {
            int days = p.months < 0 ? Store.LIFETIME_DAYS : p.months * Store.DAYS_PER_MONTH;
            u.vipUntil = Math.max(u.vipUntil, now) + days * Store.DAY_MS;
        } else if (p.kind.equals(Store.Purchase.COUNTS)) {
            u.counts += p.count;
        } else {
            u.credit = u.credit.add(p.amount);
        }
        server.log("payment notified: " + p.id + " (" + p.channel + ", " + plain(p.amount) + ")");
        return true;
    }

    // ---- missions, sharing, WeChat (legacy) ----

    private JSONObject missions(HttpForm f) {
        Store.User u = store.userByToken(f.get("login_token"));
        if (u == null) {
            return legacyFail();
        }
        JSONArray tasks = new JSONArray();
        for (int i = 0; i < store.missions.size(); i++) {
            JSONObject m = store.missions.getJSONObject(i);
            JSONObject t = obj();
            for (String key : new String[]{"id", "task_name", "task_detail", "task_status", "task_point",
                    "continue_task_day", "continue_task_point", "total_task_day", "total_task_point",
                    "task_label", "created_at", "updated_at"}) {
                t.put(key, m.getString(key));
            }
            t.put("task_complete", missionDone(u, m) ? "1" : "0");
            tasks.add(t);
        }
        JSONObject a = legacy("pass", "success");
        a.put("tasks", tasks);
        a.put("point", String.valueOf(u.points));
        return a;
    }

    private boolean missionDone(Store.User u, JSONObject m) {
        String label = m.getString("task_label");
        if (label.equals("first_charge")) {
            return store.hasPaidPurchase(u);
        }
        if (label.equals("share")) {
            return u.creditedTasks.contains(m.getString("id"));
        }
        return false;
    }

    /** share_wechat (GET): credits a share task's points once per driver. */
    private JSONObject shareWechat(HttpForm f) {
        Store.User u = store.userByToken(f.get("login_token"));
        if (u == null) {
            return legacyFail();
        }
        JSONObject task = null;
        for (int i = 0; i < store.missions.size(); i++) {
            JSONObject m = store.missions.getJSONObject(i);
            if (m.getString("id").equals(f.text("task_id")) && m.getString("task_label").equals("share")) {
                task = m;
            }
        }
        if (task == null) {
            return legacy("error", "任务不存在");
        }
        if (u.creditedTasks.contains(task.getString("id"))) {
            JSONObject a = legacy("error", "该任务的积分已领取");
            a.put("task_total_points", String.valueOf(u.points));
            return a;
        }
        int points = parseInt(task.getString("task_point"), 0);
        u.creditedTasks.add(task.getString("id"));
        u.points += points;
        JSONObject a = legacy("pass", "分享成功，获得" + points + "积分");
        a.put("task_total_points", String.valueOf(u.points));
        return a;
    }

    /** get_invite_url: the promotion link with the driver's id as the inviter. */
    private JSONObject inviteUrl(HttpForm f) {
        Store.User u = store.userByToken(f.get("login_token"));
        if (u == null) {
            return legacyFail();
        }
        String link = store.baseInformation.get("Extensionlink");
        JSONObject a = legacy("pass", "success");
        a.put("invite_url", link + (link.contains("?") ? "&" : "?") + "inviter=" + u.id);
        return a;
    }

    /** link_wechat / relink_wechat: binds a WeChat account (relink: replaces old_openid). */
    private JSONObject linkWechat(HttpForm f, boolean relink) {
        Store.User u = store.userByToken(f.get("login_token"));
        if (u == null) {
            return legacyFail();
        }
        String openid = f.text("openid");
        if (openid.isEmpty()) {
            return legacy("error", "微信授权失败");
        }
        if (relink && !u.openid.isEmpty() && !u.openid.equals(f.text("old_openid"))) {
            return legacy("error", "原微信账号不匹配");
        }
        for (Store.User other : store.users.values()) {
            if (other != u && other.openid.equals(openid)) {
                return legacy("error", "该微信已绑定其他账号");
            }
        }
        u.openid = openid;
        u.nickname = f.text("nickname");
        u.headimgurl = f.text("headimgurl");
        JSONObject a = legacy("pass", relink ? "重新绑定成功" : "绑定成功");
        a.put("openid", u.openid);
        a.put("nickname", u.nickname);
        a.put("headimgurl", u.headimgurl);
        return a;
    }

    // ---- fare templates ----

    private JSONObject addTemplate(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        if (store.templatesOf(u).size() >= MAX_TEMPLATES) {
            return error("最多只能添加" + MAX_TEMPLATES + "个计费模板");
        }
        Store.Template draft = new Store.Template(0, u.id);
        String problem = applyTemplate(draft, f, true);
        if (problem != null) {
            return error(problem);
        }
        Store.Template t = store.newTemplate(u);
        copyTemplate(draft, t);
        return ok(templateJson(t));
    }

    private JSONObject editTemplate(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        Store.Template t = store.template(u, f.get("tmpId"));
        if (t == null) {
            return error("计费模板不存在");
        }
        Store.Template draft = new Store.Template(t.id, u.id);
        copyTemplate(t, draft);
        String problem = applyTemplate(draft, f, false);
        if (problem != null) {
            return error(problem);
        }
        copyTemplate(draft, t);
        return ok(templateJson(t));
    }

    private JSONObject deleteTemplate(HttpForm f) {
        Store.User u = headerUser(f);
        if (u == null) {
            return relogin();
        }
        Store.Template t = store.template(u, f.get("tmpId"));
        if (t == null) {
            return error("计费模板不存在");
        }
        store.templates.remove(t);
        return ok(String.valueOf(t.id));
    }

    /** Copies the sent template fields into t (all required when adding); the problem or null. */
    private static String applyTemplate(Store.Template t, HttpForm f, boolean adding) {
        String[] numbers = {"tmpFreeTime", "tmpWaitTime", "tmpWaitPrice", "charJbj", "charJblc", "charCclc", "charJs"};
        if (adding) {
            if (!f.has("tmpName")) {
                return "请输入模板名称";
            }
            for (String name : numbers) {
                if (!f.has(name)) {
                    return "请填写完整的计费信息";
                }
            }
        }
        if (f.has("tmpName")) {
            String name = f.text("tmpName");
            if (name.isEmpty()) {
                return "请输入模板名称";
            }
            if (name.length() > 30) {
                return "模板名称不能超过30个字";
            }
            t.tmpName = name;
        }
        for (String name : numbers) {
            if (!f.has(name)) {
                continue;
            }
            BigDecimal value = decimal(f.text(name));
            if (value == null) {
                return "计费信息必须是不小于0的数字";
            }
            String v = plain(value);
            switch (name) {
                case "tmpFreeTime": t.tmpFreeTime = v; break;
                case "tmpWaitTime": t.tmpWaitTime = v; break;
                case "tmpWaitPrice": t.tmpWaitPrice = v; break;
                case "charJbj": t.charJbj = v; break;
                case "charJblc": t.charJblc = v; break;
                case "charCclc": t.charCclc = v; break;
                default: t.charJs = v; break;
            }
        }
        if (new BigDecimal(t.charCclc).signum() == 0) {
            return "超出里程的计费单位必须大于0";
        }
        for (String name : new String[]{"charKstime", "charJstime"}) {
            if (!f.has(name)) {
                continue;
            }
            String v = f.text(name);
            if (!v.matches("([01]?\\d|2[0-4]):[0-5]\\d")) {
                return "计费时段格式有误";
            }
            if (name.equals("charKstime")) {
                t.charKstime = v;
            } else {
                t.charJstime = v;
            }
        }
        return null;
    }

    private static void copyTemplate(Store.Template from, Store.Template to) {
        to.tmpName = from.tmpName;
        to.tmpFreeTime = from.tmpFreeTime;
        to.tmpWaitTime = from.tmpWaitTime;
        to.tmpWaitPrice = from.tmpWaitPrice;
        to.charJbj = from.charJbj;
        to.charJblc = from.charJblc;
        to.charCclc = from.charCclc;
        to.charJs = from.charJs;
        to.charKstime = from.charKstime;
        to.charJstime = from.charJstime;
    }

    private JSONArray templateList(Store.User u) {
        JSONArray list = new JSONArray();
        for (Store.Template t : store.templatesOf(u)) {
            list.add(templateJson(t));
        }
        return list;
    }

    /** One template as UserBean.initPriceData reads it: tmp* fields and its tier in list[]. */
    private static JSONObject templateJson(Store.Template t) {
        JSONObject j = obj();
        j.put("tmpId", String.valueOf(t.id));
        j.put("tmpName", t.tmpName);
        j.put("tmpFreeTime", t.tmpFreeTime);
        j.put("tmpWaitTime", t.tmpWaitTime);
        j.put("tmpWaitPrice", t.tmpWaitPrice);
        JSONArray list = new JSONArray();
        list.add(tierJson(t));
        j.put("list", list);
        return j;
    }

    private static JSONObject tierJson(Store.Template t) {
        JSONObject tier = obj();
        tier.put("charTid", String.valueOf(t.id));
        tier.put("charJbj", t.charJbj);
        tier.put("charJblc", t.charJblc);
        tier.put("charCclc", t.charCclc);
        tier.put("charJs", t.charJs);
        tier.put("charKstime", t.charKstime);
        tier.put("charJstime", t.charJstime);
        return tier;
    }

    // ---- helpers ----

    private Store.User headerUser(HttpForm f) {
        return store.userByToken(f.header("token"));
    }

    private static JSONObject obj() {
        return new JSONObject(true);
    }

    static JSONObject ok(Object data) {
        return okMsg("success", data);
    }

    private static JSONObject okMsg(String msg, Object data) {
        JSONObject a = obj();
        a.put("code", "0");
        a.put("msg", msg);
        a.put("data", data);
        return a;
    }

    /** A refusal the caller shows: code "1" and its msg (data "" because some callers read it first). */
    static JSONObject error(String msg) {
        JSONObject a = obj();
        a.put("code", "1");
        a.put("msg", msg);
        a.put("data", "");
        return a;
    }

    private static JSONObject relogin() {
        JSONObject a = obj();
        a.put("code", "fail");
        a.put("msg", RELOGIN_MSG);
        a.put("data", "");
        return a;
    }

    private static JSONObject rows(JSONArray rows, int total) {
        JSONObject a = obj();
        a.put("code", "0");
        a.put("msg", "success");
        a.put("rows", rows);
        a.put("total", total);
        return a;
    }

    private static JSONObject legacy(String result, String message) {
        JSONObject a = obj();
        a.put("result", result);
        a.put("message", message);
        return a;
    }

    private static JSONObject legacyFail() {
        return legacy("fail", RELOGIN_MSG);
    }

    private static int pageSize(HttpForm f) {
        return Math.min(100, Math.max(1, parseInt(f.text("pageSize"), 10)));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** A non-negative number as the app writes it (Java's double text included), or null. */
    static BigDecimal decimal(String s) {
        try {
            BigDecimal value = new BigDecimal(s.trim());
            return value.signum() < 0 ? null : value;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** Compares dotted version numbers ("1.2.10" > "1.2.9"); missing or odd parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? parseInt(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
