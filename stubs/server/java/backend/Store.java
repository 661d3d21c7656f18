/*
 * Stand-in for the app's backend (com.calletia.Bt): the server's data, held in memory.
 * The seed records (base information, app version, banners, blocked area codes, recharge
 * packages, notices, mission tasks, payment settings) are read from stubs/server/seed.json;
 * everything the app creates (users, login tokens, SMS codes, fare templates, orders and their
 * tracks, purchases, feedback, avatars) lives here until the server stops.
 * Callers hold the Store's lock (synchronized on it) while they read or change it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** A month package adds this many days per month; the lifetime package (months -1) adds LIFETIME_DAYS. */
    static final int DAYS_PER_MONTH = 30;
    static final int LIFETIME_DAYS = 36500;
    static final long SMS_CODE_VALID_MS = 5 * 60 * 1000;
    /** Wrong tries after which a sent code is void. */
    static final int SMS_CODE_TRIES = 5;

    static final String ORDER_IN_SERVICE = "1";
    static final String ORDER_FINISHED = "3";
    /** An unfinished order left behind when the driver started a new one. */
    static final String ORDER_ABANDONED = "4";

    static final class User {
        final long id;
        String phone;
        String avatar = "";
        /** End of the month card, epoch ms (0: none). */
        long vipUntil;
        int counts;
        int points;
        BigDecimal credit = BigDecimal.ZERO;
        String openid = "";
        String nickname = "";
        String headimgurl = "";
        final Set<String> tokens = new HashSet<>();
        final Set<String> readNotices = new HashSet<>();
        final Set<String> creditedTasks = new HashSet<>();

        User(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        int days(long now) {
            if (vipUntil <= now) {
                return 0;
            }
            return (int) ((vipUntil - now + DAY_MS - 1) / DAY_MS);
        }
    }

    static final class Template {
        final long id;
        final long ownerId;
        String tmpName;
        String tmpFreeTime;
        String tmpWaitTime;
        String tmpWaitPrice;
        String charJbj;
        String charJblc;
        String charCclc;
        String charJs;
        String charKstime = "00:00";
        String charJstime = "23:59";

        Template(long id, long ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    static final class Order {
        final long id;
        final long ownerId;
        final String number;
        final long createdAt;
        String phone;
        String templateId;
        String status = ORDER_IN_SERVICE;
        String deleted = "0";
        long finishedAt;
        // the tariff taken from the template at the start
        String startPrice;
        String startKm;
        String unitKm;
        String unitPrice;
        String waitPrice;
        String freeWait;
        String waitUnit;
        // the trip as the meter reports it at the end
        String startAddress = "";
        String endAddress = "";
        String km = "0";
        String drivingFee = "0";
        String waitSeconds = "0";
        String waitFee = "0";
        String total = "0";
        String distanceSlideCount = "0";
        byte[] traceFile;
        final List<double[]> track = new ArrayList<>();

        Order(long id, long ownerId, String number, long createdAt) {
            this.id = id;
            this.ownerId = ownerId;
            this.number = number;
            this.createdAt = createdAt;
        }
    }

    static final class Purchase {
        static final String MONTHS = "0";
        static final String COUNTS = "1";
        static final String CREDIT = "2";

        final String id;
        final long userId;
        final String kind;
        final int months;
        final int count;
        final BigDecimal amount;
        final String channel;
        final long createdAt;
        String prepayId = "";
        boolean paid;
        long paidAt;

        Purchase(String id, long userId, String kind, int months, int count, BigDecimal amount,
                 String channel, long createdAt) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.months = months;
            this.count = count;
            this.amount = amount;
            this.channel = channel;
            this.createdAt = createdAt;
        }
    }

    static final class Feedback {
        final long userId;
        final String content;
        final long time;

        Feedback(long userId, String content, long time) {
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;
        int wrongTries;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    // seed records
    final Map<String, String> baseInformation = new LinkedHashMap<>();
    final JSONObject appVersion;
    final JSONArray banners;
    final Set<String> blockedAreaCodes = new HashSet<>();
    final JSONArray packages;
    final JSONArray notices;
    final JSONArray missions;
    final JSONObject payment;

    // state
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    final List<Template> templates = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Purchase> purchases = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** Files the server serves under /files/ (avatars), by name. */
    final Map<String, HttpForm.Upload> files = new LinkedHashMap<>();

    final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextTemplateId = 1;
    private long nextOrderId = 1;
    private long nextPurchase = 1;
    private long nextFile = 1;

    /** Reads the seed file; "${server}" in it stands for the server's own address. */
    Store(File seedFile, String serverUrl) throws IOException {
        String text = new String(readFile(seedFile), StandardCharsets.UTF_8).replace("${server}", serverUrl);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        JSONObject base = seed.getJSONObject("baseInformation");
        for (String key : base.keySet()) {
            baseInformation.put(key, base.getString(key));
        }
        appVersion = seed.getJSONObject("appVersion");
        banners = seed.getJSONArray("banners");
        JSONArray blocked = seed.getJSONArray("blockedAreaCodes");
        for (int i = 0; i < blocked.size(); i++) {
            blockedAreaCodes.add(blocked.getString(i));
        }
        packages = seed.getJSONArray("rechargePackages");
        notices = seed.getJSONArray("notices");
        missions = seed.getJSONArray("missions");
        payment = seed.getJSONObject("payment");
    }

    // ---- users and tokens ----

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Finds the user of this phone number, creating a new one (0 days, 0 counts) at first login. */
    User userForLogin(String phone) {
        User u = userByPhone(phone);
        if (u == null) {
            u = new User(nextUserId++, phone);
            users.put(u.id, u);
        }
        return u;
    }

    String issueToken(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        u.tokens.add(token);
        return token;
    }

    void dropTokens(User u) {
        for (String token : u.tokens) {
            tokens.remove(token);
        }
        u.tokens.clear();
    }

    User userByToken(String token) {
        if (token == null) {
            return null;
        }
        Long id = tokens.get(token.trim());
        return id == null ? null : users.get(id);
    }

    String newSmsCode(String phone, long now) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new SmsCode(code, now + SMS_CODE_VALID_MS));
        return code;
    }

    // ---- templates ----

    List<Template> templatesOf(User u) {
        List<Template> list = new ArrayList<>();
        for (Template t : templates) {
            if (t.ownerId == u.id) {
                list.add(t);
            }
        }
        return list;
    }

    Template template(User u, String id) {
        for (Template t : templates) {
            if (t.ownerId == u.id && String.valueOf(t.id).equals(id == null ? null : id.trim())) {
                return t;
            }
        }
        return null;
    }

    Template newTemplate(User u) {
        Template t = new Template(nextTemplateId++, u.id);
        templates.add(t);
        return t;
    }

    // ---- orders ----

    Order newOrder(User u, Template t, String customerPhone, long now) {
        long id = nextOrderId++;
        String number = "BT" + new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                + String.format("%06d", id);
        Order o = new Order(id, u.id, number, now);
        o.phone = customerPhone;
        o.templateId = String.valueOf(t.id);
        o.startPrice = t.charJbj;
        o.startKm = t.charJblc;
        o.unitKm = t.charCclc;
        o.unitPrice = t.charJs;
        o.waitPrice = t.tmpWaitPrice;
        o.freeWait = t.tmpFreeTime;
        o.waitUnit = t.tmpWaitTime;
        orders.add(o);
        return o;
    }

    Order order(User u, String id) {
        for (Order o : orders) {
            if (o.ownerId == u.id && String.valueOf(o.id).equals(id == null ? null : id.trim())) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).ownerId == u.id) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    /** The user's order that is started and not finished, or null. */
    Order openOrder(User u) {
        for (Order o : ordersOf(u)) {
            if (o.status.equals(ORDER_IN_SERVICE)) {
                return o;
            }
        }
        return null;
    }

    // ---- purchases ----

    Purchase newPurchase(User u, String kind, int months, int count, BigDecimal amount, String channel, long now) {
        String id = "PAY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", nextPurchase++);
        Purchase p = new Purchase(id, u.id, kind, months, count, amount, channel, now);
        purchases.put(id, p);
        return p;
    }

    boolean hasPaidPurchase(User u) {
        for (Purchase p : purchases.values()) {
            if (p.userId == u.id && p.paid) {
                return true;
            }
        }
        return false;
    }

    // ---- files ----

    String storeFile(String prefix, HttpForm.Upload upload) {
        String ext = "png";
        if (upload.fileName != null && upload.fileName.lastIndexOf('.') > 0) {
            String e = upload.fileName.substring(upload.fileName.lastIndexOf('.') + 1);
            if (e.matches("[A-Za-z0-9]{1,5}")) {
                ext = e.toLowerCase();
            }
        }
        String name = prefix + "-" + (nextFile++) + "." + ext;
        files.put(name, upload);
        return name;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return HttpForm.readAll(in);
        }
    }
}
