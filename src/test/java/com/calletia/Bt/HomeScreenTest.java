/*
 * Checks the splash screen and the home screen of a driver who is not logged in. It covers the
 * one-second handover, the map and drawer, the place name of a location fix, the GPS-off error,
 * the login prompt for a protected drawer item and the double-back exit. Each test starts home
 * through TestApp and drives it with clicks, key events and idling of the main looper's clock.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.calletia.Bt.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen and the home screen of a driver who is not logged in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherOpensSplashThatHandsOverToHomeAfterOneSecond() {
        Intent launch = TestApp.context().getPackageManager().getLaunchIntentForPackage(TestApp.context().getPackageName());
        Activity welcome = Robolectric.buildActivity(com.calletia.Bt.activity.WelcomeActivity.class, launch).setup().get();
        // At 900 ms nothing has been started; 100 ms more reach the one-second mark, home is
        // started and the splash is finishing.
        TestApp.idleFor(900);
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        TestApp.idleFor(100);
        assertNotNull(TestApp.next(welcome, MainActivity.class));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeShowsMapAndDrawerOfALoggedOutDriver() {
        MainActivity home = TestApp.startHome();
        MapView map = home.findViewById(R.id.map);
        assertNotNull(map.getMap());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View panel = home.findViewById(R.id.ll_drawer);

        home.findViewById(R.id.img_drawer).performClick();
        // The drawer's animation is given a second of frames before its state is read.
        TestApp.frames(home, 1000);
        assertTrue(drawer.isDrawerOpen(panel));
        // A logged-out driver sees the 未登录 label and zero orders and income.
        assertEquals("未登录", TestApp.text(home, R.id.tv_user_name));
        assertEquals("0", TestApp.text(home, R.id.tv_order));
        assertEquals("0", TestApp.text(home, R.id.tv_income));

        home.findViewById(R.id.img_back).performClick();
        TestApp.frames(home, 1000);
        assertFalse(drawer.isDrawerOpen(panel));
    }

    @Test
    public void locationFixShowsItsPlaceName() {
        MainActivity home = TestApp.startHome();
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        // The answer is set on the geocoder of home's private location client before the fix, so
        // the fix resolves to that place name.
        TestApp.geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        TestApp.gpsFix(TestApp.LAT, TestApp.LNG);
        assertEquals("人民广场", TestApp.text(home, R.id.tv_current_address));
    }

    @Test
    public void locateWithGpsOffShowsGpsError() {
        MainActivity home = TestApp.startHome();
        // With GPS off, the locate button only toasts gps_error.
        TestApp.gpsEnabled(false);
        home.findViewById(R.id.img_location).performClick();
        assertTrue(TestApp.toasted(home.getString(R.string.gps_error)));
    }

    @Test
    public void protectedItemLoggedOutAsksTheOneClickLogin() {
        MainActivity home = TestApp.startHome();
        home.findViewById(R.id.ll_jfmb).performClick();
        TestApp.idleFor(100);
        // No SIM number here: the one-click login service answers with its failure message.
        assertTrue(TestApp.toasted("获取token失败：未检测到SIM卡号码"));
        // Without a login, the template list is not opened.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity home = TestApp.startHome();
        // The first back only toasts and keeps home open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", TestApp.toast());
        assertFalse(home.isFinishing());
        // 1.5 s is inside the two-second window, so the second back finishes home.
        TestApp.idleFor(1500);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
