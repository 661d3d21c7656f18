/*
 * Creates finished trips on the test server through its HTTP endpoints, then walks a logged-in
 * driver through the order list and order detail screens; other tests check the list adapter
 * directly and the server's paging and deletion. The fields token and templateId hold the current
 * driver's login and fare template: paidDriver sets them, and trip and page read them. lastTrip
 * keeps the stored order that trip last created. paidDriver must run before trip, and
 * driverWithTrips does both for the driver the app has logged in.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.MyOrderActivity;
import com.calletia.Bt.activity.OrderDetailActivity;
import com.calletia.Bt.adapter.MyOrderAdapter;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.OrderBean;
import com.calletia.Bt.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order history and order detail, from the app's start with finished trips on the
 * server: the list, its paging and refresh, deleting, the detail with its track and the call
 * button; the server's paging and own-orders-only deletion. A tall screen shows three rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderHistoryTest {

    /**
     * paidDriver replaces this with the newest driver's token; the server test swaps it back to
     * query the first driver's orders.
     */
    private String token;
    private String templateId;

    @After
    public void ownAnimationsOff() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void listShowsTripsLoadsTheNextPageAndRefreshes() throws Exception {
        // The refresh spinner's move ends in View.onAnimationEnd, which only a drawn view's own
        // animation calls.
        ShadowView.setUseRealViewAnimations(true);
        // Twelve trips make a first page of ten and a second of two, with trip 12 newest and on
        // top.
        MainActivity home = driverWithTrips(12);
        MyOrderActivity orders = openOrders(home, 10);
        ListView list = orders.findViewById(R.id.listview);
        View newest = list.getChildAt(0);
        assertEquals("起点12", text(newest, R.id.tv_start));
        assertEquals("终点12", text(newest, R.id.tv_end));
        assertEquals(lastTrip.getString("djOrderCreatetime"), text(newest, R.id.tv_current_time));
        // From trip(12): total 10 + 2·12 = 34, and the wait of 60·12 + 30 = 750 s shows as
        // 00:12:30.
        assertEquals("￥34.0", text(newest, R.id.tv_price));
        assertEquals("时长：00:12:30", text(newest, R.id.tv_lentime));

        // Up to ten swipes, stopping as soon as the second page has been appended.
        for (int i = 0; i < 10 && list.getCount() == 10; i++) {
            TestApp.drag(orders, list, 0.9f, 0.1f);                 // swipe up; at the list's end: page 2
        }
        TestApp.rows(list, 12);
        // The twelfth row, the oldest trip, is built through the adapter because it need not be on
        // screen.
        assertEquals("起点1", text(list.getAdapter().getView(11, null, list), R.id.tv_start));

        // Added on the server after the list has loaded, so only a refresh can show it.
        trip(13, "");
        while (list.canScrollVertically(-1)) {
            TestApp.drag(orders, list, 0.1f, 0.9f);                 // back to the top
        }
        TestApp.drag(orders, list, 0.1f, 0.9f);                     // pull down: page 1 again
        TestApp.rows(list, 10);
        // The refresh loads page 1 again: ten rows, with trip 13 now on top.
        assertEquals("起点13", text(list.getChildAt(0), R.id.tv_start));
    }

    @Test
    public void editTickDeleteAndSelectAll() throws Exception {
        MyOrderActivity orders = openOrders(driverWithTrips(3), 3);
        ListView list = orders.findViewById(R.id.listview);
        // With the edit mode open but nothing ticked, delete gives a toast.
        click(orders, R.id.tv_edit);
        click(orders, R.id.tv_del);
        assertTrue(TestApp.toasted("请选择您要删除的选项"));

        // The first tap on select-all ticks every row; the second tap below clears them again.
        click(orders, R.id.tv_all);
        TestApp.frames(orders, 50);
        for (int i = 0; i < 3; i++) {
            assertTrue(box(list, i).isChecked());
        }
        click(orders, R.id.tv_all);
        TestApp.frames(orders, 50);
        // Rows run newest first (trip 3, trip 2, trip 1), so ticking rows 0 and 2 leaves only trip
        // 2.
        box(list, 0).performClick();
        box(list, 2).performClick();
        click(orders, R.id.tv_del);
        TestApp.rows(list, 1);
        assertTrue(TestApp.toasted("删除成功"));
        TestApp.frames(orders, 50);
        assertEquals("起点2", text(list.getChildAt(0), R.id.tv_start));
        // The server's own count confirms that the deletion reached it.
        assertEquals(1, TestApp.postAs(token, "get_order", "pageNum", "1", "pageSize", "10").getIntValue("total"));
    }

    @Test
    public void detailShowsTheOrderItsTrackAndCalls() throws Exception {
        MainActivity home = driverWithTrips(1);
        // Trip 2 carries a customer phone and is newest, so it is row 0; trip 1 with no phone is
        // row 1.
        trip(2, "13800138000");
        // The home screen's private location client is read so its geocoder can be given a fixed
        // answer.
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        TestApp.geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        TestApp.gpsFix(TestApp.LAT, TestApp.LNG);                  // the driver stands south-east of the track's end
        MyOrderActivity orders = openOrders(home, 2);
        final List<Runnable> background = new ArrayList<>();
        // AsyncTasks are queued here instead of being run, so the test decides when and on which
        // thread the first one runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                background.add(task);
            }
        });

        OrderDetailActivity detail = detail(orders, 0);
        assertEquals("订单号:" + lastTrip.getString("djOrderNum"), TestApp.text(detail, R.id.tv_order_num));
        assertEquals("起点2", TestApp.text(detail, R.id.tv_start));
        assertEquals("终点2", TestApp.text(detail, R.id.tv_end));
        // From trip(2): distance 2.5 km, wait 60·2 + 30 = 150 s, wait fee 2, driving fee 12, total
        // 14.
        assertEquals("2.5km", TestApp.text(detail, R.id.tv_drive_distance));
        assertEquals("3分钟", TestApp.text(detail, R.id.tv_wait_time));
        assertEquals("￥2.0元", TestApp.text(detail, R.id.tv_wait_price));
        assertEquals("￥12.0元", TestApp.text(detail, R.id.tv_drive_price));
        assertEquals("￥14.0", TestApp.text(detail, R.id.tv_total_price1));
        final AMap map = detail.<MapView>findViewById(R.id.map).getMap();
        final List<LatLng> track = track(2);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !background.isEmpty();
            }
        });
        // Runs the queued task on a real thread and waits for it to end.
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        assertEquals(1, map.getPolylines().size());                 // the worker leaves the map to the UI thread
        // Waits until a second polyline ends with the trip's three points, and the last marker
        // stands on the track's third point.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Polyline> lines = map.getPolylines();
                if (lines.size() < 2) {
                    return false;
                }
                List<LatLng> drawn = lines.get(1).getPoints();
                List<Marker> markers = map.getMarkers();
                // The line first, then its end marker.
                return same(track, drawn.subList(drawn.size() - track.size(), drawn.size())) && markers.size() >= 4
                        && same(track.subList(2, 3), Collections.singletonList(markers.get(markers.size() - 1).getPosition()));
            }
        });
        // The track's end from track(2) is (31.232, 121.472).
        LatLng centre = map.getCameraPosition().target;                 // between the driver and the track's end
        assertEquals(31.2312, centre.latitude, 1e-9);
        assertEquals(121.47285, centre.longitude, 1e-9);

        click(detail, R.id.img_call);
        // The call button opens the dialler with the customer's number; it does not call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());

        // Row 1 is trip 1, stored with an empty customer phone.
        OrderDetailActivity noPhone = detail(orders, 1);
        click(noPhone, R.id.img_call);
        assertTrue(TestApp.toasted("订单没有电话信息"));
        // With no number, nothing is started after the toast.
        assertEquals(null, shadowOf(noPhone).getNextStartedActivity());
    }

    @Test
    public void aReusedRowAndTheCheckedCountFollowTheOrdersGiven() {
        // A wait of 750 s would show as 00:12:30.
        OrderBean waited = new OrderBean();
        waited.setWaiting_time("750");
        OrderBean unknown = new OrderBean();                        // no waiting time, and already ticked
        unknown.setWaiting_time("");
        unknown.setSelect(true);
        final List<Integer> counts = new ArrayList<>();
        MyOrderAdapter adapter = new MyOrderAdapter(TestApp.context());
        adapter.refresh(Arrays.asList(waited, unknown), 0, new MyOrderAdapter.MyCallBack() {
            @Override
            public void onItemWidgetClickListener(int checkNum) {
                counts.add(checkNum);
            }
        });
        ListView list = new ListView(TestApp.context());
        // Row 0's view is passed back as the recycled view for row 1, so the check is that the
        // empty waiting time leaves the text empty instead of row 0's duration.
        assertEquals("", text(adapter.getView(1, adapter.getView(0, null, list), list), R.id.tv_lentime));
        adapter.getView(0, null, list).findViewById(R.id.checkBox).performClick();
        // Ticking row 0 while row 1 is already ticked reports 2 through the callback, once.
        assertEquals(Arrays.asList(2), counts);
    }

    @Test
    public void serverPagesFinishedOrdersNewestFirstAndDeletesOnlyOwnOrders() throws Exception {
        // With no token given, the driver logs in through gettoken by phone, outside the app.
        paidDriver(TestApp.newPhone(), null);
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ids.add(trip(i, "").getString("djOrderId"));
        }
        // Started but never finished, so it must not appear in any page below.
        TestApp.postAs(token, "start_service", "djOrderMbid", templateId, "djOrderPhone", "");   // open, not listed
        // Pages of two, newest first: trips 3 and 2, then trip 1, then nothing.
        assertEquals(Arrays.asList(ids.get(2), ids.get(1)), page(1, 2));
        assertEquals(Arrays.asList(ids.get(0)), page(2, 2));
        assertEquals(Collections.emptyList(), page(3, 2));

        String owner = token;
        // A second driver with its own token and template; ids still holds the first driver's
        // orders.
        paidDriver(TestApp.newPhone(), null);
        String own = trip(1, "").getString("djOrderId");
        // Naming only the first driver's order still gets code "1"; the final assertion shows that
        // the order stays.
        assertEquals("1", TestApp.postAs(token, "del_order", "orderIds", ids.get(0)).getString("code"));
        // A mixed list also gets code "1", and the next line shows the driver's own order stays as
        // well.
        assertEquals("1", TestApp.postAs(token, "del_order", "orderIds", own + "," + ids.get(1)).getString("code"));
        assertEquals(Arrays.asList(own), page(1, 10));
        // Naming only the driver's own order gets code "0" and removes it.
        assertEquals("0", TestApp.postAs(token, "del_order", "orderIds", own).getString("code"));
        assertEquals(Collections.emptyList(), page(1, 10));

        // Back as the first driver, all three orders are still there, newest first.
        token = owner;
        assertEquals(Arrays.asList(ids.get(2), ids.get(1), ids.get(0)), page(1, 10));
    }

    // ---- the driver's way through the app ----

    /** Drawer → 我的订单, until the list shows `count` rows. */
    private static MyOrderActivity openOrders(MainActivity home, int count) throws Exception {
        home.findViewById(R.id.img_drawer).performClick();
        // A second of frames lets the drawer open before its entry is tapped.
        TestApp.frames(home, 1000);
        home.findViewById(R.id.ll_my_order).performClick();
        MyOrderActivity orders = TestApp.next(home, MyOrderActivity.class);
        TestApp.rows(orders.<ListView>findViewById(R.id.listview), count);
        TestApp.frames(orders, 100);
        return orders;
    }

    /**
     * Taps the visible child, so `row` must be on screen.
     */
    private static OrderDetailActivity detail(MyOrderActivity orders, int row) {
        orders.<ListView>findViewById(R.id.listview).getChildAt(row).performClick();
        return TestApp.next(orders, OrderDetailActivity.class);
    }

    private static CheckBox box(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.checkBox);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap, after which the screen takes its next frame (ButterKnife takes one tap per frame). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestApp.idleFor(10);
    }

    // ---- the server's part: finished trips as the meter leaves them ----

    private JSONObject lastTrip;

    /** A driver logged in from the app's start, with `trips` finished trips (1 … trips). */
    private MainActivity driverWithTrips(int trips) throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        // Reuses the token the app stored at login, so the server's trips belong to the driver the
        // app shows.
        paidDriver(phone, SPUtils.get(home, SharedPreferString.LOGIN_TOKEN, "").toString());
        for (int i = 1; i <= trips; i++) {
            trip(i, "");
        }
        return home;
    }

    /**
     * The driver's login token (given, or a one-click login by the phone), a template, and a month
     * card bought and paid (the payment provider's notification).
     */
    private void paidDriver(String phone, String loginToken) throws Exception {
        // gettoken returns the token in its data field.
        token = loginToken != null ? loginToken : TestApp.postAs(null, "gettoken", "atoken", phone).getString("data");
        // The new template's tmpId is what trip sends as djOrderMbid.
        templateId = TestApp.postAs(token, "add_template", "tmpName", "日间", "charJbj", "10", "charJblc", "3", "charCclc", "1",
                "charJs", "2", "tmpFreeTime", "1", "tmpWaitTime", "1", "tmpWaitPrice", "1").getJSONObject("data").getString("tmpId");
        TestApp.postAs(token, "gobuyVip", "purchaseType", "0", "purchaseExt1", "1", "purchaseCzfwCs", "", "purchaseDjCzfwJe", "30");
        // Confirms the purchase by the payment notification for this phone's last purchase; the
        // server must accept it.
        assertTrue(TestApp.server().paymentNotify(TestApp.server().lastPurchaseId(phone)));
    }

    /**
     * Trip i as the meter ends it: start_service, finish_service (i + .5 km, wait 60i + 30 s, fee
     * 10 + i, wait fee i, total 10 + 2i) and upload_file with its track; the stored order.
     */
    private JSONObject trip(int i, String customerPhone) throws Exception {
        String id = TestApp.postAs(token, "start_service", "djOrderMbid", templateId, "djOrderPhone", customerPhone)
                .getJSONObject("data").getString("orderId");
        // For i = 3: total 16.0, fee 13.0, distance 3.5, wait 210 s, wait fee 3.0; the stored
        // order comes back as djOrderVO.
        lastTrip = TestApp.postAs(token, "finish_service", "djOrderId", id, "djOrderSummoney", (10 + 2 * i) + ".0",
                "driving_charge", (10 + i) + ".0", "djOrderXsfy", (10 + i) + ".0", "djOrderXsjl", i + ".5",
                "djOrderDdtime", String.valueOf(60 * i + 30), "djOrderDdmoney", i + ".0", "djOrderDel", "0",
                "djOrderCfaddress", "起点" + i, "djOrderZdaddress", "终点" + i, "djOrderStatus", "3",
                "distance_slide_count", "0").getJSONObject("data").getJSONObject("djOrderVO");
        // One line per fix: latitude, longitude and a trailing comma.
        StringBuilder trace = new StringBuilder();
        for (LatLng p : track(i)) {
            trace.append(p.latitude).append(',').append(p.longitude).append(",\n");
        }
        // nanoTime makes the boundary differ on every call.
        String boundary = "bt" + System.nanoTime();
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + id
                + ".txt\"\r\nContent-Type: text/plain\r\n\r\n" + trace + "\r\n--" + boundary + "--\r\n";
        // The upload must report code "0".
        assertEquals("0", TestApp.call(token, "upload_file", "multipart/form-data; boundary=" + boundary, body).getString("code"));
        return lastTrip;
    }

    /** Three fixes, 110 m apart northwards, a different street per trip. */
    private static List<LatLng> track(int i) {
        List<LatLng> points = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            // For i = 2 the fixes are (31.230, 121.472), (31.231, 121.472) and (31.232, 121.472).
            points.add(new LatLng(31.23 + 0.001 * k, 121.47 + 0.001 * i));
        }
        return points;
    }

    /**
     * Lists match only with equal sizes and every coordinate within 1e-9 degrees, pair by pair.
     */
    private static boolean same(List<LatLng> a, List<LatLng> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (Math.abs(a.get(i).latitude - b.get(i).latitude) > 1e-9 || Math.abs(a.get(i).longitude - b.get(i).longitude) > 1e-9) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order ids of one page, in the order the server returns them.
     */
    private List<String> page(int pageNum, int pageSize) throws Exception {
        JSONArray rows = TestApp.postAs(token, "get_order", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize))
                .getJSONArray("rows");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            ids.add(rows.getJSONObject(i).getString("djOrderId"));
        }
        return ids;
    }
}
