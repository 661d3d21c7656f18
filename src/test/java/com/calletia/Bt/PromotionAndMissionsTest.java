/*
 * Drives the driver's promotion page, the mission centre and the WeChat share-result screen
 * through Robolectric, against the test server that TestApp runs. Each test logs in a fresh phone
 * through TestApp. It moves between screens by clicking views, then checks what is shown, which
 * activity starts next, and what the server logged or stored. The QR test reads the page's bitmap
 * back with ZXing and compares the text with the server's download link. The share tests fake
 * WeChat's reply by sending an SDK message to the app, so WXEntryActivity starts the way it would
 * after a real share.
 */
package com.calletia.Bt;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletia.Bt.activity.AccountsChargeActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.MissionCenterActivity;
import com.calletia.Bt.activity.MyQR_CodeActivity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion QR page, the mission centre and WeChat's share result. */
@RunWith(RobolectricTestRunner.class)
public class PromotionAndMissionsTest {

    @Test
    public void drawerPromotionShowsIdWxnumAndAQrCodeOfTheExtensionLink() throws Exception {
        // A new phone per test means the server holds no earlier records for this driver.
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        // The drawer's promotion item opens the QR page, and TestApp.next yields that started page
        // so its views can be read.
        home.findViewById(R.id.ll_my_tuiguang).performClick();
        MyQR_CodeActivity page = TestApp.next(home, MyQR_CodeActivity.class);

        assertEquals(phone, TestApp.text(page, R.id.tv_user_id));
        assertEquals("bt_service_placeholder", TestApp.text(page, R.id.textView));
        // The QR is read from the ImageView's bitmap. Its pixels are copied row by row, with a
        // stride equal to the width, into one ARGB array. RGBLuminanceSource turns that array into
        // brightness, HybridBinarizer turns it into black and white, and QRCodeReader decodes the
        // text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_driver_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The encoded link points at the download page on the local test server's port, so its
        // host and port follow the server this run uses.
        assertEquals("http://127.0.0.1:" + TestApp.server().port() + "/www/download.html", read);

        // The drawer's QR-code item opens the same page class as the promotion item.
        home.findViewById(R.id.ll_qr_code).performClick();
        TestApp.next(home, MyQR_CodeActivity.class);
    }

    @Test
    public void shareWithoutWechatTellsTheDriverAndSendsNothing() throws Exception {
        MyQR_CodeActivity page = promotionPage();
        page.findViewById(R.id.tv_more).performClick();
        // The share dialog is given time to appear and lay out before its choices are measured.
        TestApp.idleFor(100);
        for (int choice : new int[]{R.id.ll_friend, R.id.ll_moment, R.id.ll_download}) {
            assertShowsIconAndWord((ViewGroup) TestApp.latestDialog().findViewById(choice));
        }
        // No WeChat app exists in this environment, so both the friend choice and the moment
        // choice answer with the no_wechat toast.
        TestApp.latestDialog().findViewById(R.id.ll_friend).performClick();
        assertTrue(TestApp.toasted(page.getString(R.string.no_wechat)));
        // The toast record is cleared so the second check can only pass on a new toast.
        ShadowToast.reset();
        // The dialog is opened again so the moment choice can be tried on its own.
        page.findViewById(R.id.tv_more).performClick();
        TestApp.latestDialog().findViewById(R.id.ll_moment).performClick();
        assertTrue(TestApp.toasted(page.getString(R.string.no_wechat)));
        TestApp.idleFor(100);
        // No activity was started, so nothing was handed to WeChat.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheCardImageToTheGallery() throws Exception {
        MyQR_CodeActivity page = promotionPage();
        page.findViewById(R.id.tv_more).performClick();
        TestApp.latestDialog().findViewById(R.id.ll_download).performClick();

        assertTrue(TestApp.toasted("已保存到相册"));
        // The media store is queried for images, and moveToLast picks the newest row, which is the
        // card just saved.
        Cursor gallery = page.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(gallery.moveToLast());
        assertEquals("screenDrivers", gallery.getString(0));
        BufferedImage card = ImageIO.read(new File(gallery.getString(1)));
        gallery.close();
        View screen = page.findViewById(R.id.ll_screen);
        // The saved image has the same width and height as the ll_screen view, so the card is
        // drawn from that view at its laid-out size.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), card.getWidth() + "x" + card.getHeight());
    }

    @Test
    public void missionCentreListsTheServersTasksAndPointsAndOpensTheirPages() throws Exception {
        TestApp.loggedInHome(TestApp.newPhone());
        new UserBean(TestApp.context()).setPoint("99"); // a stale local value: the server's count must replace it
        // The mission centre loads the points from the server. The loop waits until the total
        // shows "0", the count a new driver has on the server.
        final MissionCenterActivity missions = TestApp.missionCentre().get();
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(TestApp.text(missions, R.id.tv_total_point));
            }
        });
        ListView list = missions.findViewById(R.id.listview);
        // Rows appear in the server's task order: first top-up, then invite, then share to
        // moments.
        assertEquals("首次充值", rowText(list, 0, R.id.tv_mission_name));
        assertEquals("邀请好友", rowText(list, 1, R.id.tv_mission_name));
        assertEquals("分享到朋友圈", rowText(list, 2, R.id.tv_mission_name));
        // The first row opens the top-up screen, and the second opens the promotion QR page.
        list.getChildAt(0).performClick();
        assertEquals(AccountsChargeActivity.class.getName(),
                shadowOf(missions).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        TestApp.next(missions, MyQR_CodeActivity.class);
    }

    @Test
    public void wechatShareResultCreditsTheShareTaskAndACancelledShareNothing() throws Exception {
        TestApp.loggedInHome(TestApp.newPhone());
        final ActivityController<MissionCenterActivity> controller = TestApp.missionCentre();
        final ListView list = controller.get().findViewById(R.id.listview);
        // The share task, in the third row, starts in the not-done state.
        assertEquals("去完成", rowText(list, 2, R.id.tv_state));
        controller.pause(); // WeChat is in front

        // The log size is noted so that only requests made after this point are searched.
        int logged = TestApp.server().log().size();
        // A cancelled answer closes WXEntryActivity straight away.
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // The sleep and the idle give any request started by the cancel time to reach the server
        // before its log is checked.
        Thread.sleep(300);
        TestApp.idleFor(100);
        assertFalse(TestApp.server().log().subList(logged, TestApp.server().log().size()).toString().contains("share_wechat"));
        // A successful answer should credit the share task: a toast reports the 10 points, and
        // after the list reloads the row shows done and the total shows 10.
        final WXEntryActivity shared = wechatAnswers(BaseResp.ErrCode.ERR_OK);
        TestApp.untilFinishing(shared);
        assertTrue(TestApp.toasted("分享成功，获得10积分"));
        // Resuming the paused mission centre makes it reload, and the loop waits for the share row
        // to change state.
        controller.resume();
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已完成".equals(rowText(list, 2, R.id.tv_state));
            }
        });
        assertEquals("10", TestApp.text(controller.get(), R.id.tv_total_point));
    }

    /** A share choice is laid out with its icon and its whole word on one line. */
    private static void assertShowsIconAndWord(ViewGroup choice) {
        // Each choice is expected to hold the icon as its first child and the word as its second.
        ImageView icon = (ImageView) choice.getChildAt(0);
        TextView word = (TextView) choice.getChildAt(1);
        assertTrue(icon.getWidth() > 0 && icon.getDrawable() != null);
        // The word's width must be at least the painted width of its text, or the text would be
        // cut off or wrapped.
        assertTrue(word.getWidth() >= word.getPaint().measureText(word.getText().toString()));
        assertEquals(1, word.getLineCount());
        // The choice must be wide enough to hold both the icon and the word side by side.
        assertTrue(choice.getWidth() >= word.getWidth() + icon.getWidth());
    }

    /** From the drawer of a logged-in driver to the promotion page, laid out on screen. */
    private static MyQR_CodeActivity promotionPage() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        home.findViewById(R.id.ll_my_tuiguang).performClick();
        MyQR_CodeActivity page = TestApp.next(home, MyQR_CodeActivity.class);
        TestApp.frames(page, 100);
        return page;
    }

    /**
     * getChildAt counts only child views that exist, so the row must already be laid out in the
     * list.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** WeChat answers a share: it starts the app's WXEntryActivity with the answer in the extras. */
    private static WXEntryActivity wechatAnswers(int errCode) {
        // The response is written into a bundle, along with the token key of WeChat's open API, in
        // the form the app's SDK reads.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = TestApp.context().getPackageName();
        // The content has the form of WeChat's response URI and carries the app's own WeChat id.
        args.content = "weixin://sendresp?appid=" + SharedPreferString.WXAPPID;
        args.bundle = answer;
        // Drains the activity starts that earlier screens queued, so the next start read below is
        // the one this send causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens' requests are not WeChat's
        }
        // No target class is set, so the SDK aims at the package's wxapi.WXEntryActivity, which
        // the assertion confirms. setup() then creates, starts and resumes that activity with the
        // received intent.
        assertTrue(MMessageActV2.send(TestApp.context(), args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
