/*
 * Tests the VIP purchase screen, the WeChat pay-result screen, the account top-up reached from the
 * mission centre, and the test server's purchase rules. Purchases are made by the app, or posted
 * directly with TestApp.postAs, and stay unpaid until a test calls the server's paymentNotify.
 * That call credits days or counts once, and the tests then check what the app shows after it
 * refreshes. No WeChat app is installed, so a WeChat payment ends in an SDK log line. WeChat's
 * replies are faked by sending a PayResp through the SDK channel to WXPayEntryActivity. Each click
 * idles the main looper so its handlers have run before the next step.
 */
package com.calletia.Bt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.calletia.Bt.activity.AccountsChargeActivity;
import com.calletia.Bt.activity.CreateOrderActivity;
import com.calletia.Bt.activity.DefaultThemActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.MissionCenterActivity;
import com.calletia.Bt.activity.RechargeActivity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP purchase, the WeChat pay result, the account top-up, and the server's purchase rules. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void wechatPurchaseIsRecordedUnpaidAndTheSdkSendsNothing() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        RechargeActivity recharge = openRecharge(home, R.id.to_recharge);
        // Package labels and the remaining days and counts come from the server, and a new driver
        // starts with none.
        assertEquals("1个月/30元", TestApp.text(recharge, R.id.month_one));
        assertEquals("剩余0天", TestApp.text(recharge, R.id.month_show));
        assertEquals("剩余0次", TestApp.text(recharge, R.id.num_show));

        // Choosing the first count package changes the pay button to that package's price, 40.
        click(recharge, R.id.num_one);
        assertEquals("您需支付：¥40", TestApp.text(recharge, R.id.btn_pay));
        click(recharge, R.id.btn_pay);
        // The pay click must first record a purchase on the server.
        purchaseOf(phone);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no WeChat app present, the WeChat SDK only logs that sendReq failed.
                return logged("MicroMsg.SDK.WXApiImplV10", "sendReq failed");
            }
        });
        // Nothing is started and nothing is broadcast, and counts stay 0 because no payment
        // notification came.
        assertNull(shadowOf(recharge).peekNextStartedActivity());
        assertTrue(shadowOf((Application) TestApp.context()).getBroadcastIntents().isEmpty());
        assertEquals(0, TestApp.server().findUser(phone).getIntValue("counts"));
    }

    @Test
    public void alipayStandInAnswersUnpaidAndNothingIsCredited() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        RechargeActivity recharge = openRecharge(home, R.id.ll_my_recharge);
        final AtomicReference<String> status = new AtomicReference<>();
        // The listener receives the resultStatus of the Alipay call.
        recharge.setListener(new RechargeActivity.PaySuccessListener() {
            @Override
            public void OnListener(int requestCode, String resultStatus, String result) {
                status.set(resultStatus);
            }
        });
        // The three-month package and Alipay are chosen before paying.
        click(recharge, R.id.month_three);
        click(recharge, R.id.ll_ali);
        click(recharge, R.id.btn_pay);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.get() != null;
            }
        });
        // This status comes back from the Alipay call, and although a purchase was recorded, the
        // driver's days stay 0.
        assertEquals("6001", status.get());
        purchaseOf(phone);
        assertEquals(0, TestApp.server().findUser(phone).getIntValue("days"));
    }

    @Test
    public void wechatSuccessShowsItAndRefreshesTheDriversInfo() throws Exception {
        String phone = TestApp.newPhone();
        TestApp.loggedInHome(phone);
        // A count purchase of 10 is posted directly and its outTradeNo is taken from the reply. It
        // is notified before WeChat answers, so the refresh on success already finds 10 counts.
        String purchase = TestApp.postAs(TestApp.token(), "gobuyVip", "purchaseType", "1", "purchaseExt1", "",
                "purchaseCzfwCs", "10", "purchaseDjCzfwJe", "15").getJSONObject("data").getString("outTradeNo");
        assertTrue(TestApp.server().paymentNotify(purchase));

        // The success answer shows a toast and refreshes the driver's info, which puts the
        // server's counts into UserBean.
        final WXPayEntryActivity result = wechatAnswers(BaseResp.ErrCode.ERR_OK);
        TestApp.untilFinishing(result);
        assertTrue(TestApp.toasted("支付成功"));
        assertEquals("10", new UserBean(TestApp.context()).getCounts());
    }

    @Test
    public void wechatCancelAndErrorCloseWithTheirMessages() throws Exception {
        TestApp.loggedInHome(TestApp.newPhone());
        // A cancel and a communication error both close the result screen, each with its own
        // toast.
        WXPayEntryActivity cancelled = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(TestApp.toasted("支付取消"));
        assertTrue(cancelled.isFinishing());
        WXPayEntryActivity failed = wechatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertTrue(TestApp.toasted("支付失败"));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void afterTheNotificationHomeShowsTheDaysAndAnOrderStarts() throws Exception {
        final String phone = TestApp.newPhone();
        final MainActivity home = TestApp.loggedInHome(phone);
        // The home screen's location client is fetched by reflection so its geocoder answer can be
        // fixed and a GPS fix supplied before an order is created.
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        TestApp.geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        TestApp.gpsFix(TestApp.LAT, TestApp.LNG);
        // Home is paused here, so the later callActivityOnResume runs its resume path and reloads
        // the driver's data.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        RechargeActivity recharge = openRecharge(home, R.id.to_recharge);
        // The pay click uses the screen's default choice, and the notification for that purchase
        // gives the driver 30 days.
        click(recharge, R.id.btn_pay);
        assertTrue(TestApp.server().paymentNotify(purchaseOf(phone)));
        // A price template is posted to the server under the driver's token before the order
        // screen is used.
        TestApp.postAs(TestApp.token(), "add_template", "tmpName", "白天", "tmpFreeTime", "5", "tmpWaitTime", "1",
                "tmpWaitPrice", "0.5", "charJbj", "10", "charJblc", "3", "charCclc", "1", "charJs", "2");
        click(recharge, R.id.btn_back);
        assertTrue(recharge.isFinishing());

        // The loop waits until home shows 30 days. Counts stay 0 because only days were bought.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.text(home, R.id.tv_vip_date).equals("30天");
            }
        });
        assertEquals("0次", TestApp.text(home, R.id.tv_vip_count));
        // With days bought, starting service on the new order opens DefaultThemActivity.
        click(home, R.id.iv_add);
        final CreateOrderActivity create = TestApp.next(home, CreateOrderActivity.class);
        click(create, R.id.tv_start_service);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(create).peekNextStartedActivity() != null;
            }
        });
        assertEquals(DefaultThemActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topUpFromTheMissionCentreRecordsTheChosenAmountAndPaysTheChosenWay() throws Exception {
        final String phone = TestApp.newPhone();
        TestApp.loggedInHome(phone);
        MissionCenterActivity missions = TestApp.missionCentre().get();
        ((ListView) missions.findViewById(R.id.listview)).getChildAt(0).performClick();
        AccountsChargeActivity charge = TestApp.next(missions, AccountsChargeActivity.class);
        GridView grid = charge.findViewById(R.id.gridView);
        // The grid offers three amounts, and the third cell starts out orange as the selected one.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(orange(), cell(grid, 2).getCurrentTextColor());
        // cellView builds a new cell from the adapter each time, so its colour shows the adapter's
        // current selection rather than an old laid-out view.
        cellView(grid, 1).performClick();
        assertEquals("50", cell(grid, 1).getText().toString());
        assertEquals(orange(), cell(grid, 1).getCurrentTextColor());
        assertFalse(orange() == cell(grid, 2).getCurrentTextColor());
        // No WeChat app here: Alipay is offered and chosen.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.ll_alipay).getVisibility());
        assertEquals(R.mipmap.icon_check, icon(charge, R.id.img_alipay));

        // Charging records a purchase, and the Alipay path logs its result under the PayUtil tag.
        click(charge, R.id.tv_charge);
        String purchase = purchaseOf(phone);
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("PayUtil", "----------resultInfo-----");
            }
        });
        // After the Alipay result the driver is still logged in and no screen has been started.
        assertTrue((Boolean) SPUtils.get(charge, SharedPreferString.IS_LOGIN, false));
        assertNull(shadowOf(charge).getNextStartedActivity());

        // Switching to WeChat and charging again only shows the not-installed toast, and the
        // server's last purchase stays the same one.
        click(charge, R.id.ll_wechat);
        click(charge, R.id.tv_charge);
        assertTrue(TestApp.toasted("手机未安装微信！！"));
        TestApp.idleFor(100);
        assertEquals(purchase, TestApp.server().lastPurchaseId(phone));

        // The purchase was unpaid: the payment's notification credits the chosen 50 as credit.
        assertTrue(TestApp.server().paymentNotify(purchase));
        // The server's log line names the purchase and the chosen amount of 50.
        assertTrue(TestApp.server().log().contains("payment notified: " + purchase + " (wechat or alipay, 50)"));
        // A top-up adds no VIP days.
        assertEquals(0, TestApp.server().findUser(phone).getIntValue("days"));
    }

    @Test
    public void serverCreditsOnlyANotifiedPurchaseAndOnlyOnce() throws Exception {
        // The server is started first, because these calls go to it directly with no logged-in
        // app.
        TestApp.server();
        String phone = TestApp.newPhone();
        // gettoken with a phone number returns that driver's token in data.
        String token = TestApp.postAs(null, "gettoken", "atoken", phone).getString("data");
        // One month purchase of type 0 is posted through gobuyVip, and one purchase of 30 counts
        // of type 1 through gobuyVip2. A type-0 purchase naming package 6 is refused with an error
        // msg.
        String month = TestApp.postAs(token, "gobuyVip", "purchaseType", "0", "purchaseExt1", "1", "purchaseCzfwCs", "",
                "purchaseDjCzfwJe", "30").getJSONObject("data").getString("outTradeNo");
        String counts = TestApp.postAs(token, "gobuyVip2", "purchaseType", "1", "purchaseExt1", "", "purchaseCzfwCs", "30",
                "purchaseDjCzfwJe", "40").getJSONObject("data").getString("outTradeNo");
        assertEquals("充值套餐不存在", TestApp.postAs(token, "gobuyVip", "purchaseType", "0", "purchaseExt1", "6",
                "purchaseCzfwCs", "", "purchaseDjCzfwJe", "1").getString("msg"));
        JSONObject user = TestApp.server().findUser(phone);
        assertEquals(0, user.getIntValue("days"));
        assertEquals(0, user.getIntValue("counts"));

        // The first notification credits 30 days and returns true. A repeat returns false and
        // leaves the days at 30.
        assertTrue(TestApp.server().paymentNotify(month));
        assertFalse(TestApp.server().paymentNotify(month));
        user = TestApp.server().findUser(phone);
        assertEquals(30, user.getIntValue("days"));
        assertEquals(0, user.getIntValue("counts"));

        // The count purchase adds 30 counts and leaves the days unchanged.
        assertTrue(TestApp.server().paymentNotify(counts));
        user = TestApp.server().findUser(phone);
        assertEquals(30, user.getIntValue("days"));
        assertEquals(30, user.getIntValue("counts"));
    }

    /** Opens the VIP screen from the home item and waits for the server's packages. */
    private static RechargeActivity openRecharge(MainActivity home, int item) throws Exception {
        click(home, item);
        final RechargeActivity recharge = TestApp.next(home, RechargeActivity.class);
        // The screen is ready once the third count package's label has arrived from the server.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.text(recharge, R.id.num_three).equals("100次/120元");
            }
        });
        return recharge;
    }

    /** WeChat's answer: its SDK channel starts the pay entry activity with the PayResp's bundle. */
    private static WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = TestApp.context().getPackageName();
        // The class is named because pay results go to WXPayEntryActivity, not to the default
        // WXEntryActivity.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + SharedPreferString.WXAPPID;
        args.bundle = bundle;
        // The sending context reports WeChat's package name, so the message goes out with WeChat
        // as its sender.
        Context wechat = new ContextWrapper(TestApp.context()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(wechat, args));
        Intent intent = shadowOf((Application) TestApp.context()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    private static String purchaseOf(final String phone) throws Exception {
        // Polls until the server holds a purchase for this phone, then returns that purchase's id.
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.server().lastPurchaseId(phone) != null;
            }
        });
        return TestApp.server().lastPurchaseId(phone);
    }

    /** A click, then the main looper runs (ButterKnife takes one click per looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String start) {
        // Returns true when any log line under the tag starts with the given text. Lines that only
        // contain it elsewhere do not match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private static View cellView(GridView grid, int position) {
        // Passing null as the old view makes the adapter build a new view for the cell.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static TextView cell(GridView grid, int position) {
        return cellView(grid, position).findViewById(R.id.tv_charge_size);
    }

    private static int orange() {
        return TestApp.context().getResources().getColor(R.color.orange_color);
    }

    private static int icon(Activity activity, int id) {
        // The drawable's source resource id is read so it can be compared with a mipmap id such as
        // icon_check.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
