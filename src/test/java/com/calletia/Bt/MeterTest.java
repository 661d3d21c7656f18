/*
 * Drives the meter from the app's start and checks its numbers against the fare rules, then tests
 * the fare and distance helpers directly. Most tests follow one path: driver() logs in a driver
 * with templates, startCreate() opens the order screen, choose() sets the theme, ratio and
 * template rows, and the start tap leads to a meter screen. drive() and fix() then send GPS fixes
 * 50 m apart every 3 s by moving the field lat. lat starts at LAT in each test, as JUnit makes a
 * new instance per test. Server effects are read back through TestApp.post and the server's log;
 * the last three tests call Futile, CalcKmService and KmUtils themselves.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.calletia.Bt.activity.BlueThemActivity;
import com.calletia.Bt.activity.CreateOrderActivity;
import com.calletia.Bt.activity.DefaultThemActivity;
import com.calletia.Bt.activity.LoginActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.RechargeActivity;
import com.calletia.Bt.activity.ReportOrderActivity;
import com.calletia.Bt.activity.YellowThemActivity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.service.CalcKmService;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.KmUtils;
import com.calletia.Bt.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meter, from the app's start: create an order, meter the trip on each screen, wait,
 * slide, end it and see the report, resume an open order; the VIP check and the GPS-off dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {

    private static final double LAT = TestApp.LAT;
    private static final double LNG = TestApp.LNG;
    /** About 50 m of latitude. */
    private static final double STEP = 0.00045;
    /** Start price 10 for 0.1 km, 1 per further 0.1 km; 1 free minute, then 2 per minute. */
    private static final String[] DAY = {"tmpName", "日间", "charJbj", "10", "charJblc", "0.1", "charCclc", "0.1",
            "charJs", "1", "tmpFreeTime", "1", "tmpWaitTime", "1", "tmpWaitPrice", "2"};
    /**
     * Start 15 for 3 km, 3 per further 1 km; 5 free minutes, then 1 per minute.
     */
    private static final String[] NIGHT = {"tmpName", "夜间", "charJbj", "15", "charJblc", "3", "charCclc", "1",
            "charJs", "3", "tmpFreeTime", "5", "tmpWaitTime", "1", "tmpWaitPrice", "1"};

    /**
     * The meter's current latitude; drive() moves it north, and a test may move it back.
     */
    private double lat = LAT;

    @Test
    public void withoutMonthOrCountCardNoOrderStartsAndRechargeIsOffered() throws Exception {
        CreateOrderActivity create = startCreate(TestApp.driver(false, DAY));
        // Counted before the tap; an unchanged count afterwards shows that no start_service
        // request was sent.
        int starts = serverLines("/start_service ");
        click(create, R.id.tv_start_service);
        // driver(false) has no month or count card, so the start stops at this dialog, whose
        // positive button opens recharge.
        assertTrue(dialogSays("您的月卡或次卡不足"));
        confirmDialog();
        TestApp.next(create, RechargeActivity.class);
        assertEquals(starts, serverLines("/start_service "));
    }

    @Test
    public void createOrderWithChosenThemeRatioTemplateAndPhone() throws Exception {
        CreateOrderActivity create = startCreate(TestApp.driver(true, DAY, NIGHT));
        // Row 0 is the theme, row 1 the ratio, row 2 the template; choice 1 of row 2 is the second
        // template, 夜间.
        choose(create, 0, 2, "蓝色主题");
        choose(create, 1, 2, "150%");
        choose(create, 2, 1, "夜间");
        EditText customer = create.findViewById(R.id.edt_custom_num);
        customer.setText("1380013");
        click(create, R.id.tv_start_service);
        // The seven-digit customer number is refused with correct_phone; the eleven-digit one is
        // accepted.
        assertTrue(TestApp.toasted(create.getString(R.string.correct_phone)));
        customer.setText("13800138000");
        click(create, R.id.tv_start_service);
        BlueThemActivity meter = TestApp.meterOf(create, BlueThemActivity.class);
        // The meter opens at the night template's start price of 15.
        assertEquals("15.0", TestApp.text(meter, R.id.valuation3_expense));
        drive(6);
        // Six 50 m steps make about 0.299 km; at the 150% ratio that is about 0.449, truncated to
        // 0.4.
        assertEquals("0.4", TestApp.text(meter, R.id.valuation3_km));
    }

    @Test
    public void meteringOnTheDefaultScreen() throws Exception {
        meterRun(0, "默认主题", DefaultThemActivity.class);
    }

    @Test
    public void meteringOnTheOrangeScreen() throws Exception {
        meterRun(1, "橙色主题", YellowThemActivity.class);
    }

    @Test
    public void meteringOnTheBlueScreen() throws Exception {
        meterRun(2, "蓝色主题", BlueThemActivity.class);
    }

    /** 6 × 50 m in 3 s steps count (0.299 km: shown 0.2, fare 10 + one full step); a 500 m jump in 3 s does not, nor driving while waiting. */
    private void meterRun(int theme, String name, Class<? extends Activity> screen) throws Exception {
        CreateOrderActivity create = startCreate(TestApp.driver(true, DAY));
        choose(create, 0, theme, name);
        click(create, R.id.tv_start_service);
        Activity meter = TestApp.meterOf(create, screen);
        drive(6);
        assertEquals("0.2", TestApp.text(meter, R.id.valuation3_km));
        assertEquals("11.0", TestApp.text(meter, R.id.valuation3_expense));
        // Ten steps, about 500 m, in 3 s is far over 31 m/s, so the jump adds nothing.
        lat += 10 * STEP;
        fix();
        assertEquals("0.2", TestApp.text(meter, R.id.valuation3_km));
        assertEquals("11.0", TestApp.text(meter, R.id.valuation3_expense));
        // lat goes back so that later fixes continue from the last counted point.
        lat -= 10 * STEP;
        click(meter, R.id.btn_wait_timer);
        confirmDialog();
        // While waiting, six more steps add no distance.
        drive(6);
        assertEquals("0.2", TestApp.text(meter, R.id.valuation3_km));
    }

    @Test
    public void waitingCountsItsTimeAndFeeAndBlocksTheEnd() throws Exception {
        DefaultThemActivity meter = startedMeter();
        click(meter, R.id.btn_wait_timer);
        confirmDialog();
        // The timer counts its first second at once.
        TestApp.idleFor(179000);
        // Three minutes with 1 free minute at 2 per minute: 10 + 2 × 2 = 14.
        assertEquals("00:03:00", TestApp.text(meter, R.id.valuation3_wait_time));
        assertEquals("14.0", TestApp.text(meter, R.id.valuation3_expense));
        click(meter, R.id.btn_end_service);
        // The end is refused while the wait timer runs.
        assertTrue(TestApp.toasted("尚未结束等待"));
        click(meter, R.id.btn_wait_timer);
        confirmDialog();
        // Once the wait is stopped, a further minute adds nothing to the wait time.
        TestApp.idleFor(60000);
        assertEquals("00:03:00", TestApp.text(meter, R.id.valuation3_wait_time));
    }

    @Test
    public void slidesAddAndTakeKilometresAndMinutes() throws Exception {
        DefaultThemActivity meter = startedMeter();
        View panel = meter.findViewById(R.id.valuation_rl);
        // Each right fling adds 1 km, so two give 2.0.
        fling(panel, 300, 0);
        fling(panel, 300, 0);
        assertEquals("2.0", TestApp.text(meter, R.id.valuation3_km));
        fling(panel, -300, 0);
        // A left fling takes back 1 km. 1.0 km is 0.9 km past the 0.1 km base, which is nine 0.1
        // km steps at 1, so 10 + 9 = 19.
        assertEquals("1.0", TestApp.text(meter, R.id.valuation3_km));
        assertEquals("19.0", TestApp.text(meter, R.id.valuation3_expense));
        // An upward fling adds 6 minutes of wait: 5 past the free minute at 2 each, so 19 + 10 =
        // 29.
        fling(panel, 0, -300);
        assertEquals("00:06:00", TestApp.text(meter, R.id.valuation3_wait_time));
        assertEquals("29.0", TestApp.text(meter, R.id.valuation3_expense));
        fling(panel, 0, 300);
        // A downward fling takes the minutes back, to zero wait and 19.
        assertEquals("00:00:00", TestApp.text(meter, R.id.valuation3_wait_time));
        assertEquals("19.0", TestApp.text(meter, R.id.valuation3_expense));
    }

    @Test
    public void endSendsTheTripAndTraceAndShowsTheReport() throws Exception {
        DefaultThemActivity meter = startedMeter();
        drive(6);
        click(meter, R.id.btn_end_service);
        confirmDialog();
        // The report opens after the confirmed end.
        ReportOrderActivity report = TestApp.nextWhenAsked(meter, ReportOrderActivity.class);

        // The newest order is the first row of get_order; its distance and sum match the meter's
        // 0.2 km and 11.0.
        JSONObject order = TestApp.post("get_order", "pageNum", "1", "pageSize", "10").getJSONArray("rows").getJSONObject(0);
        assertEquals("0.2", order.getString("djOrderXsjl"));
        assertEquals("11.0", order.getString("djOrderSummoney"));
        assertEquals(order.getString("djOrderNum"), TestApp.text(report, R.id.tv_order_num));
        assertEquals("人民广场", TestApp.text(report, R.id.tv_start));
        assertEquals("人民广场", TestApp.text(report, R.id.tv_end));
        assertEquals("0.2km", TestApp.text(report, R.id.tv_drive_distance));
        assertEquals("11.0元", TestApp.text(report, R.id.tv_drive_price));
        // No wait was run, so the wait price is 0 and the total equals the driving price.
        assertEquals("0.0元", TestApp.text(report, R.id.tv_wait_price));
        assertEquals("￥11.0", TestApp.text(report, R.id.tv_total_price));
        JSONObject track = TestApp.post("send_feedback_old", "order_id", order.getString("djOrderId"),
                "login_token", TestApp.token());
        // The track holds one point per fix sent while driving: six.
        assertEquals(6, track.getJSONArray("points").size());
        // Ending clears the stored order id, resets the stored total distance to 0 and flags the
        // tracking service to stop.
        assertEquals("", SPUtils.get(report, SharedPreferString.ORDER_ID, "").toString());
        assertEquals("0", SPUtils.get(report, SharedPreferString.TOTAL_DIST, "").toString());
        assertTrue(CalcKmService.sShouldStopService);
    }

    /** An end the server does not record (no network, then a login it no longer knows) leaves the meter running. */
    @Test
    public void anUnrecordedEndLeavesTheMeterRunning() throws Exception {
        DefaultThemActivity meter = startedMeter();
        // With the server stopped, the end request fails with network_error and the meter stays
        // open.
        TestApp.server().stop();
        click(meter, R.id.btn_end_service);
        confirmDialog();
        TestApp.until(() -> TestApp.toasted(meter.getString(R.string.network_error)));
        // After this call the server answers again; the second end below shows that it no longer
        // knows the app's login.
        TestApp.server();
        drive(6);
        // Metering goes on after the failed end.
        assertEquals("0.2", TestApp.text(meter, R.id.valuation3_km));
        click(meter, R.id.btn_end_service);
        confirmDialog();
        TestApp.awaitStart(meter);
        // The second end leads to the login screen instead of the report.
        assertEquals(LoginActivity.class.getName(), shadowOf(meter).getNextStartedActivity().getComponent().getClassName());
        drive(6);
        // Twelve steps in all make about 0.598 km, truncated to 0.5.
        assertEquals("0.5", TestApp.text(meter, R.id.valuation3_km));
    }

    @Test
    public void homeResumesTheOrderLeftOpenOnTheServer() throws Exception {
        TestApp.driver(true, NIGHT);
        // The order is opened on the server directly, with the stored template id and no customer
        // phone, before home starts.
        JSONObject data = TestApp.post("start_service", "djOrderMbid", templateId(), "djOrderPhone", "").getJSONObject("data");
        // Home with an open order goes straight to its meter, with the server's order id and the
        // night start price of 15.
        DefaultThemActivity meter = TestApp.meterOf(TestApp.startHome(), DefaultThemActivity.class);
        assertEquals(data.getString("orderId"), SPUtils.get(meter, SharedPreferString.ORDER_ID, "").toString());
        assertEquals("15.0", TestApp.text(meter, R.id.valuation3_expense));
    }

    @Test
    public void gpsOffDialogsOnStartAndOnTheOrangeScreen() throws Exception {
        CreateOrderActivity create = startCreate(TestApp.driver(true, DAY));
        choose(create, 0, 1, "橙色主题");
        // With GPS off, the start tap brings up the GPS dialog, and its positive button opens the
        // system location settings.
        TestApp.gpsEnabled(false);
        click(create, R.id.tv_start_service);
        assertTrue(dialogSays("您的GPS没有开启，为了不影响您正常工作，请将GPS打开"));
        confirmDialog();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(create).getNextStartedActivity().getAction());
        TestApp.gpsEnabled(true);
        click(create, R.id.tv_start_service);
        // With GPS back on, the start goes through; GPS is turned off again before the orange
        // meter opens, and that screen shows the same dialog.
        TestApp.awaitStart(create);
        TestApp.gpsEnabled(false);
        TestApp.meterOf(create, YellowThemActivity.class);
        assertTrue(dialogSays("您的GPS没有开启，为了不影响您正常工作，请将GPS打开"));
    }

    @Test
    public void fareRules() {
        PriceBean.PriceBean2 seg = new PriceBean.PriceBean2();
        seg.setBasic_charge("10");
        seg.setBasic_distance("3");
        seg.setUnit_distance_out_of_basic("1");
        seg.setUnit_price_out_of_basic("2");
        // Up to the 3 km base only the start price counts: 0 km and 3.99 km both give 10.
        assertEquals(10, Futile.getDriverMonery(0, null, seg), 0);
        assertEquals(10, Futile.getDriverMonery(3.99, null, seg), 0);
        // (0.7 + 0.1) * 5 need not be exactly 4 in double arithmetic, yet it must bill as 4 km:
        // one full 1 km step at 2, so 12.
        assertEquals(12, Futile.getDriverMonery((0.7 + 0.1) * 5, null, seg), 0);
        // 5.5 km is 2.5 km past the base: two full steps, 10 + 4 = 14; the half step is not
        // billed.
        assertEquals(14, Futile.getDriverMonery(5.5, null, seg), 0);

        PriceBean wait = new PriceBean();
        wait.setFree_waiting_time("5");
        wait.setUnit_time_out_of_basic("3");
        wait.setUnit_price_waiting("2.5");
        // With 5 free minutes and 3-minute units at 2.5: 7 minutes leave 2 past the free time, no
        // full unit, so 0. 8 minutes leave 3, one unit, 2.5. 11 minutes leave 6, two units, 5.
        assertEquals(0, Futile.getWaitMoney(7, wait), 0);
        assertEquals(2.5, Futile.getWaitMoney(8, wait), 0);
        assertEquals(5, Futile.getWaitMoney(11, wait), 0);
        // A PriceBean with no wait fields set still bills 3 minutes at 2.
        assertEquals(2, Futile.getWaitMoney(3, new PriceBean()), 0);

        // getbignum rounds half up (12.25 to 12.3) and accepts scientific notation (1.0E-5 to
        // 0.0000); getSmallnum truncates (3.99 to 3.9).
        assertEquals("12.3", Futile.getbignum("12.25", 1));
        assertEquals("0.0000", Futile.getbignum("1.0E-5", 4));
        assertEquals("3.9", Futile.getSmallnum("3.99", 1));
    }

    /** The tracking service's filter: over 20 m and under 31 m/s; a stray last point may be bypassed; the total never drops. */
    @Test
    public void serviceDistanceFilter() {
        // The service is created with order 901 stored; serviceFix reads its total back from
        // TOTAL_DIST.
        SPUtils.put(TestApp.context(), SharedPreferString.ORDER_ID, "901");
        CalcKmService service = Robolectric.buildService(CalcKmService.class).create().get();
        service.startLocation();
        AMapLocationClient client = ReflectionHelpers.getField(service, "mlocationClient");
        TestApp.geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        // The first fix adds nothing; a fix 10 m on is within 20 m and adds nothing either.
        assertEquals(0, serviceFix(0, 0), 0);
        assertEquals(0, serviceFix(10, 0), 0);
        // 50 m past the 10 m fix gives 0.050; 30 m more gives 0.080.
        assertEquals(0.050, serviceFix(60, 0), 0.001);
        assertEquals(0.080, serviceFix(90, 0), 0.001);
        assertEquals(0.200, serviceFix(210, 0), 0.001);
        // A 1 km jump in 3 s is rejected.
        assertEquals(0.200, serviceFix(1210, 0), 0.001);
        // 90 m east of the 210 m point, not of the rejected 1210 m one, adds 0.090.
        assertEquals(0.290, serviceFix(210, 90), 0.001);
        // About 103 m from the last counted point in 3 s, some 34 m/s, is over the limit and adds
        // nothing.
        assertEquals(0.290, serviceFix(260, 0), 0.001);
    }

    /** KmUtils: over 2 m and under 31 m/s, the same bypass, nothing counted while waiting, a new order from nothing. */
    @Test
    public void kmUtilsDistanceFilter() throws Exception {
        KmUtils km = new KmUtils(TestApp.context());
        assertEquals(0, kmFix(km, 0), 0);
        // 1 m is within the 2 m floor; the next fix, 10 m past it, adds 0.010.
        assertEquals(0, kmFix(km, 1), 0);
        assertEquals(0.010, kmFix(km, 11), 0.001);
        assertEquals(0.040, kmFix(km, 41), 0.001);
        assertEquals(0.160, kmFix(km, 161), 0.001);
        assertEquals(0.160, kmFix(km, 1161), 0.001);
        SPUtils.put(TestApp.context(), SharedPreferString.IS_WAITTING, true);
        // With IS_WAITTING set, a 50 m move adds nothing.
        assertEquals(0.160, kmFix(km, 211), 0.001);
        SPUtils.put(TestApp.context(), SharedPreferString.IS_WAITTING, false);
        TestApp.idleFor(3000);
        // A new order id, 903, starts again from 0 at its first fix; its next fix, 50 m on, gives
        // 0.050.
        assertEquals(0, km.getInstert("903", LAT + 261 / 111195d, LNG, 5).filter(), 0);
        TestApp.idleFor(3000);
        assertEquals(0.050, km.getInstert("903", LAT + 311 / 111195d, LNG, 5).filter(), 0.001);
    }

    /** A fix `north` m north and `east` m east of LAT/LNG, 3 s after the last; the service's total km. */
    private static double serviceFix(double north, double east) {
        TestApp.idleFor(3000);
        // 111195 m is one degree of latitude on a sphere of radius 6371 km; east metres are
        // divided by that times cos(latitude), as a degree of longitude shrinks with latitude.
        TestApp.gpsFix(LAT + north / 111195, LNG + east / (111195 * Math.cos(Math.toRadians(LAT))));
        return Double.parseDouble(SPUtils.get(TestApp.context(), SharedPreferString.TOTAL_DIST, "").toString());
    }

    private static double kmFix(KmUtils km, double north) throws Exception {
        TestApp.idleFor(3000);
        // Order 902 is used on every call, so the kilometres add up across calls.
        return km.getInstert("902", LAT + north / 111195, LNG, 5).filter();
    }

    // ---- the driver's way through the app ----

    /** A meter on the default screen with the day template, its first fix taken. */
    private DefaultThemActivity startedMeter() throws Exception {
        CreateOrderActivity create = startCreate(TestApp.driver(true, DAY));
        click(create, R.id.tv_start_service);
        return TestApp.meterOf(create, DefaultThemActivity.class);
    }

    private static CreateOrderActivity startCreate(MainActivity home) {
        click(home, R.id.iv_add);
        return TestApp.next(home, CreateOrderActivity.class);
    }

    /** Opens row `row` of the create screen's list and uses its choice `choice`, which the row then names. */
    private static void choose(Activity create, int row, int choice, String name) {
        RecyclerView list = create.findViewById(R.id.rvList);
        // Tapping the head opens the row's child list; the chosen child is tapped next, and the
        // row's value is then checked.
        item(list, row).findViewById(R.id.ll_head).performClick();
        item((RecyclerView) item(list, row).findViewById(R.id.rvChildList), choice).findViewById(R.id.ll_content).performClick();
        assertEquals(name, ((TextView) item(list, row).findViewById(R.id.tv_parent_value)).getText().toString());
    }

    private static View item(RecyclerView list, int position) {
        // The row is scrolled to and laid out first, as findViewHolderForAdapterPosition gives no
        // holder for a row that is not laid out.
        list.scrollToPosition(position);
        TestApp.idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** n fixes, 50 m apart, every 3 s. */
    private void drive(int n) {
        for (int i = 0; i < n; i++) {
            // Each step moves STEP north, about 50 m, and comes 3 s after the last.
            lat += STEP;
            fix();
        }
    }

    private void fix() {
        TestApp.idleFor(3000);
        TestApp.gpsFix(lat, LNG);
    }

    /** A swipe over the meter panel. */
    private static void fling(View panel, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // A press at (400, 400), five moves over 50 ms to (400 + dx, 400 + dy), then the release.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        for (int i = 1; i <= 5; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 + dx * i / 5, 400 + dy * i / 5, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
        TestApp.idleFor(100);
    }

    private static boolean dialogSays(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog counts, and only while it is showing and contains the text.
        return dialog != null && dialog.isShowing() && TestApp.hasText(dialog.getWindow().getDecorView(), text);
    }

    /** A tap, after which the screen takes its next frame (ButterKnife takes one tap per frame). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The 10 ms idle gives the screen its next frame before any further tap.
        TestApp.idleFor(10);
    }

    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleFor(10);
    }

    // ---- the host's and the server's part ----

    private static int serverLines(String part) {
        int n = 0;
        for (String line : TestApp.server().log()) {
            // Counts the log lines containing the part; the trailing space in "/start_service "
            // keeps a longer path that begins with it from matching.
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static String templateId() {
        // The first template's tmpId in the price_list the app stored.
        return JSON.parseArray(SPUtils.get(TestApp.context(), "price_list", "").toString()).getJSONObject(0).getString("tmpId");
    }
}
