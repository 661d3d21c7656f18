package com.calletia.Bt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.MissionCenterActivity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.service.CalcKmService;
import com.calletia.Bt.utils.SPUtils;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the host: start the app, run the main looper, give fixes and answers. */
final class TestApp {

    private static final Random RANDOM = new Random();

    private TestApp() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Runs the main looper until the screen finishes. */
    static void untilFinishing(final Activity activity) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Runs the main looper for the given time of its clock. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The backend replacement, started once for all tests. */
    static BackendServer server() {
        return BackendServer.start();
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return "139" + String.format(Locale.ROOT, "%08d", RANDOM.nextInt(100000000));
    }

    /** The SIM's number, which the one-click login hands on as its token. */
    static void simNumber(String phone) {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(phone);
    }

    /** From the app's start, the driver logs in with the one-click login on a protected item. */
    static MainActivity loggedInHome(final String phone) throws Exception {
        simNumber(phone);
        final MainActivity home = startHome();
        home.findViewById(R.id.ll_jfmb).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(text(home, R.id.tv_user_name));
            }
        });
        return home;
    }

    /** The mission centre has no way in from the app: it is started by its intent. */
    static ActivityController<MissionCenterActivity> missionCentre() throws Exception {
        final ActivityController<MissionCenterActivity> controller = Robolectric.buildActivity(
                MissionCenterActivity.class, new Intent(context(), MissionCenterActivity.class)).setup();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames(controller.get(), 16);
                return ((ListView) controller.get().findViewById(R.id.listview)).getChildCount() == 3;
            }
        });
        return controller;
    }

    /** The launcher intent opens the splash screen, which hands over to the home screen. */
    static MainActivity startHome() {
        server();
        // ButterKnife re-enables clicks by a message on the main looper; a test that ended right
        // after a click took that message with it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity welcome = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        idleFor(1000);
        return next(welcome, MainActivity.class);
    }

    /** Starts the activity the given one asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view or one below it is a TextView showing exactly this text. */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The place the geocoder names for every coordinate it is asked about. */
    static void geocoderAnswer(Geocoder geocoder, String place, String areaCode) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(place);
        address.setAddressLine(0, place);
        address.setPostalCode(areaCode);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    static void gpsEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /** A GPS fix, as the device's location service hands it on. */
    static void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the driver stands: 人民广场. */
    static final double LAT = 31.2304;
    static final double LNG = 121.4737;

    /**
     * A logged-in driver with the given templates (added on the server), with a month card when
     * paid (bought with gobuyVip, then the payment provider's notification), on the home screen
     * after a fix at 人民广场.
     */
    static MainActivity driver(boolean paid, String[]... templates) throws Exception {
        String phone = newPhone();
        loggedInHome(phone);
        for (String[] template : templates) {
            post("add_template", template);
        }
        if (paid) {
            post("gobuyVip", "purchaseType", "0", "purchaseExt1", "1", "purchaseCzfwCs", "", "purchaseDjCzfwJe", "30");
            assertTrue(server().paymentNotify(server().lastPurchaseId(phone)));
        }
        final int count = templates.length;
        final MainActivity home = startHome();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String list = SPUtils.get(home, "price_list", "").toString();
                return !list.isEmpty() && JSON.parseArray(list).size() == count;
            }
        });
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        gpsFix(LAT, LNG);
        return home;
    }

    static void awaitStart(final Activity from) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    static <T extends Activity> T nextWhenAsked(Activity from, Class<T> screen) throws Exception {
        awaitStart(from);
        return next(from, screen);
    }

    /**
     * The meter screen the app asked for, started as the system would: it binds the tracking
     * service, which then gets its start command; the service's fixes name 人民广场. The first fix
     * of the order is taken, at 人民广场, 3 s after the last.
     */
    static <T extends Activity> T meterOf(Activity from, Class<T> screen) throws Exception {
        awaitStart(from);
        ServiceController<CalcKmService> service = Robolectric.buildService(CalcKmService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), CalcKmService.class), service.get().onBind(new Intent()));
        T meter = next(from, screen);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CalcKmService.class.getName(), start.getComponent().getClassName());
        service.withIntent(start).startCommand(0, 1);
        idleFor(10);
        AMapLocationClient client = ReflectionHelpers.getField(service.get(), "mlocationClient");
        geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        idleFor(3000);
        gpsFix(LAT, LNG);
        return meter;
    }

    static String token() {
        return SPUtils.get(context(), SharedPreferString.LOGIN_TOKEN, "").toString();
    }

    /**
     * Frames of the screen, with the frame time the window gives each one: view animations (the
     * refresh spinner's move, which then calls onRefresh) run on it.
     */
    static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idleFor(16);
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    /** A finger moved over the view from one height to another (fractions of its height). */
    static void drag(Activity activity, View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, x, at[1] + from * view.getHeight());
        for (int i = 1; i <= 20; i++) {
            idleFor(16);
            float y = at[1] + (from + (to - from) * i / 20) * view.getHeight();
            touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y);
        }
        touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, at[1] + to * view.getHeight());
        frames(activity, 500);
    }

    static void touch(Activity activity, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    static void rows(final ListView list, final int count) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    /** A call of the app's backend with the driver's own login token, as the app makes it. */
    static JSONObject post(String endpoint, String... fields) throws Exception {
        JSONObject json = postAs(token(), endpoint, fields);
        assertFalse(json.toString(), "fail".equals(json.getString("code")) || "error".equals(json.getString("code")));
        return json;
    }

    /** A form post of the app's backend with the given login token in the header (none if null). */
    static JSONObject postAs(String loginToken, String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return call(loginToken, endpoint, "application/x-www-form-urlencoded", body.toString());
    }

    static JSONObject call(String loginToken, String endpoint, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/" + endpoint).openConnection();
        c.setDoOutput(true);
        if (loginToken != null) {
            c.setRequestProperty("token", loginToken);
        }
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return JSON.parseObject(answer.toString("UTF-8"));
    }
}
