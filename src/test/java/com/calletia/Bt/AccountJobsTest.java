/*
 * Robolectric tests that drive the home, login, web and change-phone screens against a test server
 * reached through TestApp. They check views, toasts, shown dialogs, values stored through SPUtils
 * and the server's own records. Many results arrive asynchronously, so tests wait through
 * TestApp.until on small Callables instead of asserting at once. Shared helpers carry out
 * user-level steps. loginScreen forces the re-login path with an unknown stored token, click
 * re-enables ButterKnife's debounce before each tap, smsCode reads the code from the server's log,
 * and dialogWith finds a shown dialog by its text. Server state changed by a test, such as forced
 * update, is reset in a finally block.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.calletia.Bt.activity.ChangePhoneActivity;
import com.calletia.Bt.activity.LegalActivity;
import com.calletia.Bt.activity.LoginActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.WebView;
import com.calletia.Bt.activity.WebView_Activity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.SPUtils;

import androidx.test.platform.app.InstrumentationRegistry;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account functions of the home screen: logins, log out, legal pages, start dialogs, region check, web page, change of phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Expected prefix of the page URLs the app receives from the server, and of the pages that
     * assertPage fetches.
     */
    private static final String SERVER = "http://127.0.0.1:8090";

    /** The home screen under the login screen of loginScreen(). */
    private MainActivity homeUnderLogin;

    @Test
    public void oneClickLoginShowsTheDriverFromTheServer() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        assertTrue(TestApp.toasted("登录成功"));
        // The drawer is opened and given frames to lay out before its labels are read. A new phone
        // means a new account, so orders, income and both VIP fields start at zero.
        home.findViewById(R.id.img_drawer).performClick();
        TestApp.frames(home, 1000);
        assertEquals(phone, TestApp.text(home, R.id.tv_user_name));
        assertEquals("0", TestApp.text(home, R.id.tv_order));
        assertEquals("0", TestApp.text(home, R.id.tv_income));
        assertEquals("0天", TestApp.text(home, R.id.tv_vip_date));
        assertEquals("0次", TestApp.text(home, R.id.tv_vip_count));
        // The server must have stored the same number for the account that the drawer shows.
        assertEquals(phone, TestApp.server().findUser(phone).getString("phonenumber"));
    }

    @Test
    public void unknownTokenOpensTheLoginScreen() throws Exception {
        LoginActivity login = loginScreen();
        assertTrue(TestApp.toasted("登录已失效，请重新登录"));
        // The default true makes a missing key fail this check, so the login flag must have been
        // written as false.
        assertFalse((Boolean) SPUtils.get(login, SharedPreferString.IS_LOGIN, true));
    }

    @Test
    public void smsLoginStoresTheTokenAndCloses() throws Exception {
        final LoginActivity login = loginScreen();
        final String phone = TestApp.newPhone();
        requestCode(login, phone);
        String code = smsCode(phone);
        typeAndLogin(login, code);
        ((AlertDialog) TestApp.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.untilFinishing(login);
        assertTrue(TestApp.toasted("登录成功"));
        assertTrue((Boolean) SPUtils.get(login, SharedPreferString.IS_LOGIN, false));
        assertEquals(phone, SPUtils.get(login, SharedPreferString.USER_ID, ""));
        // Back on the home screen, the stored token fetches the driver from the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(homeUnderLogin);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(TestApp.text(homeUnderLogin, R.id.tv_user_name));
            }
        });
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        LoginActivity login = loginScreen();
        String phone = TestApp.newPhone();
        requestCode(login, phone);
        String code = smsCode(phone);
        // Picks a code that differs from the real one in every case: 1111 when the real code is
        // 0000, otherwise 0000.
        typeAndLogin(login, code.equals("0000") ? "1111" : "0000");
        ((AlertDialog) TestApp.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.until(toasted("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse((Boolean) SPUtils.get(login, SharedPreferString.IS_LOGIN, true));
        // A refused code leaves no account for the phone on the server.
        assertNull(TestApp.server().findUser(phone));
    }

    @Test
    public void loginFormChecksPhoneCodeAndConsent() throws Exception {
        LoginActivity login = loginScreen();
        // Each step corrects the previous complaint, so each tap's toast names the next missing
        // input: first the phone, then the code ("123" is refused, "1234" is not), then consent.
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号码", TestApp.toast());
        ((EditText) login.findViewById(R.id.edt_userId)).setText(TestApp.newPhone());
        ((EditText) login.findViewById(R.id.edt_code)).setText("123");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.correct_code), TestApp.toast());
        ((EditText) login.findViewById(R.id.edt_code)).setText("1234");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.correct_legal), TestApp.toast());
    }

    @Test
    public void logoutReturnsTheDrawerToLoggedOut() throws Exception {
        final String phone = TestApp.newPhone();
        final MainActivity home = TestApp.loggedInHome(phone);
        home.findViewById(R.id.img_drawer).performClick();
        TestApp.frames(home, 1000);
        home.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) dialogWith("是否退出账号")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("未登录", TestApp.text(home, R.id.tv_user_name));
        assertEquals(View.GONE, home.findViewById(R.id.tv_logout).getVisibility());

        // A protected item asks for the login again instead of opening its screen.
        ShadowToast.reset();
        // While logged out, the tap leads to a login as the same phone and does not start the
        // item's screen.
        click(home, R.id.ll_jfmb);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(TestApp.text(home, R.id.tv_user_name));
            }
        });
        assertTrue(TestApp.toasted("登录成功"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void legalPagesShowTheServersUrls() throws Exception {
        final MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        // Waits until the server's agreement URL is stored in BaseInfo before the legal items are
        // tapped.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new BaseInfo(home).getYhxy().isEmpty();
            }
        });
        click(home, R.id.ll_yinsi);
        WebView agreement = TestApp.next(home, WebView.class);
        assertEquals("用户协议", TestApp.text(agreement, R.id.home_title));
        assertPage(SERVER + "/www/agreement.html", agreement, R.id.webview, "用户协议");
        click(home, R.id.ll_YINSIZHENGCE);
        WebView privacy = TestApp.next(home, WebView.class);
        assertEquals("隐私政策", TestApp.text(privacy, R.id.home_title));
        assertPage(SERVER + "/www/privacy.html", privacy, R.id.webview, "隐私政策");

        // The login screen's legal link opens the privacy page in LegalActivity, whose web view id
        // is webView rather than webview.
        LoginActivity login = loginScreen();
        click(login, R.id.tv_legal);
        assertPage(SERVER + "/www/privacy.html", TestApp.next(login, LegalActivity.class), R.id.webView, "隐私政策");
    }

    @Test
    public void bannerDialogShowsTheServersImagesOnStart() throws Exception {
        final MainActivity home = TestApp.startHome();
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // adver_dialog is a private field read by reflection; the wait ends once the
                // dialog exists and is showing.
                Dialog adver = ReflectionHelpers.getField(home, "adver_dialog");
                return adver != null && adver.isShowing();
            }
        });
        Dialog adver = ReflectionHelpers.getField(home, "adver_dialog");
        ViewGroup banner = adver.findViewById(R.id.banner);
        // Counts every ImageView anywhere in the banner's view tree.
        assertEquals(3, count(banner, ImageView.class));
        // The banner and its images span the dialog, which takes most of the screen's width.
        View image = ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(banner.getWidth() > home.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        assertEquals(banner.getWidth(), image.getWidth());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_adver).getVisibility());
    }

    @Test
    public void olderAppGetsTheUpdatePrompt() throws Exception {
        // Lowers the installed version name below the 1.0.0 named in the prompt, so the update
        // prompt appears on start.
        installedVersion("0.9.0");
        MainActivity home = TestApp.startHome();
        AlertDialog update = (AlertDialog) dialogWith("新版本1.0.0：计价更准确，修复已知问题。");
        assertEquals("取消", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(update.isShowing());
        // The positive button closes the prompt and starts an activity whose data URI is the
        // download page.
        assertEquals(SERVER + "/www/download.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void forcedUpdatePromptCannotBeDismissed() throws Exception {
        installedVersion("0.9.0");
        // Server state is shared by all tests, so the finally block turns forced update off again
        // even when an assertion fails.
        TestApp.server().forcedUpdate(true);
        try {
            MainActivity home = TestApp.startHome();
            AlertDialog update = (AlertDialog) dialogWith("新版本1.0.0：计价更准确，修复已知问题。");
            // On a first run the consent dialog is open too: 同意 closes it alone.
            AlertDialog consent = (AlertDialog) dialogWith("用户协议和隐私政策");
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(consent.isShowing());
            assertTrue(update.isShowing());
            // A forced prompt cannot be cancelled, hides its cancel button, and stays open after
            // the positive tap while still opening the download page.
            assertFalse(shadowOf(update).isCancelable());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(update.isShowing());
            assertEquals(SERVER + "/www/download.html", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            TestApp.server().forcedUpdate(false);
        }
    }

    @Test
    public void blockedAreaLogsTheDriverOut() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        // The server treats this area code as blocked: the driver is logged out and INFO_ADDRESS
        // is set to "1".
        fixIn(home, "999901");
        TestApp.until(loggedOut(home));
        assertEquals("未登录", TestApp.text(home, R.id.tv_user_name));
        assertEquals("1", SPUtils.get(home, SharedPreferString.INFO_ADDRESS, ""));
    }

    @Test
    public void areaThatIsNotBlockedKeepsTheLogin() throws Exception {
        final String phone = TestApp.newPhone();
        final MainActivity home = TestApp.loggedInHome(phone);
        fixIn(home, "310101");
        // The allowed case stores "0" instead; the test waits for that flag because the check
        // finishes asynchronously, and only then reads the login flag and the name.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(SPUtils.get(home, SharedPreferString.INFO_ADDRESS, ""));
            }
        });
        assertTrue((Boolean) SPUtils.get(home, SharedPreferString.IS_LOGIN, false));
        assertEquals(phone, TestApp.text(home, R.id.tv_user_name));
    }

    @Test
    public void webPageLoadsItsUrlAndRefreshesTheDriver() throws Exception {
        final String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        final UserBean user = new UserBean(home);
        // The mobile is blanked first, so the wait below can succeed only after the web screen has
        // fetched the driver again.
        user.setMobile("");
        String url = SERVER + "/www/download.html";
        WebView_Activity page = started(new Intent(home, WebView_Activity.class).putExtra("url", url), WebView_Activity.class);
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(user.getMobile());
            }
        });
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewNumber() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        final ChangePhoneActivity change = started(new Intent(home, ChangePhoneActivity.class), ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.edt_phone)).setText(phone);
        click(change, R.id.tv_get_code);
        // Using the current number as the new one is refused with a toast.
        assertEquals("新旧号码不可以相同哦", TestApp.toast());

        String newPhone = TestApp.newPhone();
        ((EditText) change.findViewById(R.id.edt_phone)).setText(newPhone);
        click(change, R.id.tv_get_code);
        ((EditText) change.findViewById(R.id.edt_yanzhengma)).setText(smsCode(newPhone));
        // The button's label ending in "s" shows that its countdown is running before next is
        // tapped.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.text(change, R.id.tv_get_code).endsWith("s");
            }
        });
        click(change, R.id.tv_next);
        ((AlertDialog) dialogWith("提交后，所有账号资料将转移至新的账号，需要用户重新登录，是否确认？"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the account moves: the new number exists on the server, the old one is
        // gone, and the local login is cleared.
        TestApp.untilFinishing(change);
        assertNotNull(TestApp.server().findUser(newPhone));
        assertNull(TestApp.server().findUser(phone));
        assertFalse((Boolean) SPUtils.get(change, SharedPreferString.IS_LOGIN, true));
    }

    /** The app's start with a login whose token the server does not know: the re-login path. */
    private LoginActivity loginScreen() throws Exception {
        // IS_LOGIN true together with a token the server never issued makes the home screen open
        // the login screen.
        SPUtils.put(TestApp.context(), SharedPreferString.IS_LOGIN, true);
        SPUtils.put(TestApp.context(), SharedPreferString.LOGIN_TOKEN, "token-the-server-never-issued");
        // Kept in a field so that smsLoginStoresTheTokenAndCloses can resume it after the login
        // screen closes.
        homeUnderLogin = TestApp.startHome();
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in the queue, so TestApp.next can
                // still take it.
                return shadowOf(homeUnderLogin).peekNextStartedActivity() != null;
            }
        });
        return TestApp.next(homeUnderLogin, LoginActivity.class);
    }

    private static void requestCode(LoginActivity login, final String phone) throws Exception {
        ((EditText) login.findViewById(R.id.edt_userId)).setText(phone);
        click(login, R.id.tv_get_code);
    }

    private static void typeAndLogin(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.edt_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.ckb_clause)).setChecked(true);
        click(login, R.id.tv_login);
    }

    /** The code of the last SMS the server "sent" to the phone, waiting for it. */
    private static String smsCode(final String phone) throws Exception {
        // Every poll scans the whole log and keeps the last matching line, so a phone that got
        // several codes yields the newest; the code is the rest of the line after the prefix.
        final String prefix = "SMS to " + phone + ": ";
        // A one-element array lets the anonymous Callable hand its result back.
        final String[] code = new String[1];
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String line : TestApp.server().log()) {
                    if (line.startsWith(prefix)) {
                        code[0] = line.substring(prefix.length());
                    }
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    /** A tap as the user makes it; ButterKnife takes one tap per main-looper turn. */
    private static void click(Activity activity, int id) {
        // Setting the static enabled flag by hand lets this tap through even if an earlier tap
        // disabled it; idleFor then lets queued work run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
        TestApp.idleFor(100);
    }

    private static <T extends Activity> T started(Intent intent, Class<T> type) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A GPS fix in the given area, then the driver comes back to the home screen. */
    private static void fixIn(MainActivity home, String areaCode) {
        // The private location client is read so its geocoder can be primed with this area code
        // before the location arrives.
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        TestApp.geocoderAnswer(client.getGeocoder(), "测试路口", areaCode);
        TestApp.gpsFix(31.2304, 121.4737);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    private static Callable<Boolean> loggedOut(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default true means a missing flag still counts as logged in.
                return !(Boolean) SPUtils.get(activity, SharedPreferString.IS_LOGIN, true);
            }
        };
    }

    private static Callable<Boolean> toasted(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.toasted(text);
            }
        };
    }

    private static void installedVersion(String version) throws Exception {
        // Changes the version name the package manager reports for this app, which is what the
        // update prompt tests above rely on.
        shadowOf(TestApp.context().getPackageManager())
                .getInternalMutablePackageInfo(TestApp.context().getPackageName()).versionName = version;
    }

    /** The showing dialog that has a text view with this text, waiting for it. */
    private static Dialog dialogWith(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps the last showing match in the shown-dialog list when several dialogs carry
                // the text.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && TestApp.hasText(d.getWindow().getDecorView(), text)) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static int count(View view, Class<?> type) {
        // Counts the view itself plus every descendant of the type, depth first.
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    /** The web view was given the URL, and the server serves a page with the title there. */
    private static void assertPage(String url, Activity activity, int webViewId, String title) throws Exception {
        assertEquals(url, shadowOf((android.webkit.WebView) activity.findViewById(webViewId)).getLastLoadedUrl());
        // The page is also fetched over HTTP, so the check covers what the server serves and not
        // only the URL handed to the web view.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // would make it throw NoSuchElementException.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The page text is used as the assertion message, so a failure shows what was served.
            assertTrue(page, page.contains(title));
        }
    }
}
