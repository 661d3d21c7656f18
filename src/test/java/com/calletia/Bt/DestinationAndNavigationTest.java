/*
 * Drives destination search and navigation under Robolectric through the screens a driver taps. A
 * search from a screen goes like this: the screen's tap starts SearchLocationActivity, and the
 * test builds that activity from the intent that was started. search() then seeds its geocoder and
 * taps 搜索, a row is tapped, and the finished search's result code and intent are handed back to
 * the opener with receiveResult. The pick is also held in the static StaticInfo target fields,
 * which outlive a single test, so tests that read them set them first. startedMeter() reaches a
 * running meter from the app's start for the meter-side tests.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.navi.AMapNaviView;
import com.calletia.Bt.activity.CreateOrderActivity;
import com.calletia.Bt.activity.DefaultThemActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.NavigationActivity;
import com.calletia.Bt.activity.SearchLocationActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.utils.TTSController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Destination search (home and meter screens) and navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class DestinationAndNavigationTest {

    @Test
    public void homeTargetSearchShowsThePickedPlace() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        home.findViewById(R.id.ll_target).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, request).setup().get();

        // Two geocoder answers give two rows; the first, tapped below, is the station at latitude
        // 31.1945.
        ListView list = search(search, "虹桥站", place("虹桥火车站", 31.1945, 121.3205), place("虹桥机场", 31.1979, 121.3363));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        // Tapping a row ends the search at once; its result stays on the activity until it is
        // handed to home.
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The address field shows the Address's feature name, not its address line (上海市 plus the
        // name), and the picked latitude is kept statically.
        assertEquals("虹桥火车站", TestApp.text(home, R.id.tv_target_address));
        assertEquals(31.1945, StaticInfo.targetLat, 1e-9);
    }

    @Test
    public void searchWithNoMatchSaysSoAndReturnsNothing() throws Exception {
        // StaticInfo is static, so a pick left by an earlier test is cleared first; the last
        // assertion then shows that a cancelled search stores nothing.
        StaticInfo.targetAddress = "";
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        ListView list = search(search, "不存在的地方");
        // With an empty geocoder answer, the list stays empty and the no-match toast is shown.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(TestApp.toasted("没有找到相关地点"));
        search.onBackPressed();
        // Back without a pick gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertEquals("", StaticInfo.targetAddress);
    }

    @Test
    public void meterEndAddressSearchShowsTheChosenPlace() throws Exception {
        DefaultThemActivity meter = startedMeter();
        meter.findViewById(R.id.valuation3_end_address).performClick();
        Intent request = shadowOf(meter).getNextStartedActivity();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, request).setup().get();
        // Same route as from home: one place, its row tapped, its result passed back; the
        // end-address field then shows the feature name.
        search(search, "外滩", place("外滩", 31.2400, 121.4900)).performItemClick(null, 0, 0);
        shadowOf(meter).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("外滩", TestApp.text(meter, R.id.valuation3_end_address));
    }

    @Test
    public void navigationNeedsADestinationThenRoutesSpeaksAndAsksBeforeLeaving() throws Exception {
        // Destroyed first so that the last TextToSpeech read below is the one the navigation
        // screen creates in this test.
        TTSController.getInstance(TestApp.context()).destroy();
        // A zero latitude and longitude count as no destination: the tap only toasts and starts
        // nothing.
        StaticInfo.targetLat = 0;
        StaticInfo.targetLon = 0;
        DefaultThemActivity meter = startedMeter();
        meter.findViewById(R.id.valuation3_startNavi).performClick();
        assertTrue(TestApp.toasted("请选择目的地"));
        assertEquals(null, shadowOf(meter).peekNextStartedActivity());

        StaticInfo.targetAddress = "外滩";
        StaticInfo.targetLat = 31.2400;
        StaticInfo.targetLon = 121.4900;
        TestApp.idleFor(1000);
        meter.findViewById(R.id.valuation3_startNavi).performClick();
        Intent request = shadowOf(meter).getNextStartedActivity();
        // The route starts at the meter's last fix (TestApp's LAT and LNG) and ends at the
        // coordinates just put into StaticInfo.
        assertEquals(TestApp.LAT, request.getDoubleExtra("mStartPointLat", 0), 1e-9);
        assertEquals(TestApp.LNG, request.getDoubleExtra("mStartPointLng", 0), 1e-9);
        assertEquals(31.2400, request.getDoubleExtra("mEndPointLat", 0), 1e-9);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, request).setup().get();
        // The device's speech engine reports ready.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The screen's init listener gets SUCCESS as an engine would report it; the 100 ms idle
        // then lets the route and its announcement run.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestApp.idleFor(100);
        // Route calculated (about 1.9 km in a straight line) and navigation started with its text.
        assertEquals("开始导航，全程约1.9公里", shadowOf(speech).getLastSpokenText());

        ((AMapNaviView) navigation.findViewById(R.id.navi_view)).getBackView().performClick();
        // The back arrow does not leave at once: it shows a confirm dialog, and only that dialog's
        // positive button finishes the screen.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(navigation.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(navigation.isFinishing());
    }

    /** A paid driver's order on the default meter screen, from the app's start. */
    private static DefaultThemActivity startedMeter() throws Exception {
        // The pairs are the template's fields: start 10 for 3 km, 2 per further 1 km, 5 free wait
        // minutes, then 1 per 1-minute step.
        MainActivity home = TestApp.driver(true, new String[]{"tmpName", "日间", "charJbj", "10", "charJblc", "3",
                "charCclc", "1", "charJs", "2", "tmpFreeTime", "5", "tmpWaitTime", "1", "tmpWaitPrice", "1"});
        home.findViewById(R.id.iv_add).performClick();
        CreateOrderActivity create = TestApp.next(home, CreateOrderActivity.class);
        // One frame passes between the screen opening and the tap, as the screens take one tap per
        // frame.
        TestApp.idleFor(10);
        create.findViewById(R.id.tv_start_service).performClick();
        return TestApp.meterOf(create, DefaultThemActivity.class);
    }

    /** The driver types the query and taps 搜索; the geocoder knows the given places. */
    static ListView search(SearchLocationActivity search, String query, Address... places) throws Exception {
        List<Address> answer = new ArrayList<>();
        for (Address place : places) {
            answer.add(place);
        }
        // geocoder is private to the activity and is read by reflection; its shadow's answer is
        // set before the tap, so the lookup returns these places in order.
        Geocoder geocoder = ReflectionHelpers.getField(search, "geocoder");
        shadowOf(geocoder).setFromLocation(answer);
        ((EditText) search.findViewById(R.id.edt_search)).setText(query);
        search.findViewById(R.id.tv_search).performClick();
        // The idle lets the lookup's answer reach the list before the list is returned.
        TestApp.idleFor(100);
        return search.findViewById(R.id.listview);
    }

    static Address place(String name, double latitude, double longitude) {
        // Only the feature name, the first address line and the coordinates are filled in; the
        // screens show the feature name.
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setAddressLine(0, "上海市 " + name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
