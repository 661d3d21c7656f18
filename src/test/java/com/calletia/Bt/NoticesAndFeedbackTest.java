package com.calletia.Bt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calletia.Bt.activity.FeedbackActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.activity.Notice_Detail_Activity;
import com.calletia.Bt.activity.System_Notification_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The system notices (list, paging, detail) and the feedback screen of a logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndFeedbackTest {

    @After
    public void ownAnimationsOff() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void noticesShowTitleAndTimeLoadTheNextPageAndRefresh() throws Exception {
        // The refresh spinner's move ends in View.onAnimationEnd, which only the framework's own
        // animation of a drawn view calls.
        ShadowView.setUseRealViewAnimations(true);
        System_Notification_Activity notices = openNotices();
        final ListView list = notices.findViewById(R.id.listview);
        assertEquals("五一假期服务安排", TestApp.text(notices, R.id.tv_title));
        assertEquals("2024-04-28 10:00", TestApp.text(notices, R.id.tv_current_time));

        for (int i = 0; i < 5 && list.getCount() == 10; i++) {
            drag(notices, list, 0.9f, 0.1f);                // swipe up; at the list's end it loads
            TestApp.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getFooterViewsCount() == 0;  // the "加载中..." footer is gone
                }
            });
        }
        assertEquals(12, list.getCount());

        while (list.canScrollVertically(-1)) {
            drag(notices, list, 0.1f, 0.9f);                // back to the top
        }
        drag(notices, list, 0.1f, 0.9f);                    // pull down: refresh from page 0
        rows(list, 10);
    }

    @Test
    public void tappedNoticeShowsItsDetailAndBackReturns() throws Exception {
        System_Notification_Activity notices = openNotices();
        ListView list = notices.findViewById(R.id.listview);
        list.getChildAt(1).performClick();
        Notice_Detail_Activity detail = TestApp.next(notices, Notice_Detail_Activity.class);
        assertEquals("计价器新版本上线", TestApp.text(detail, R.id.tv_title));
        assertEquals("计价器1.0.0版本已上线，计价更准确，请在首页的更新提示中下载安装。", TestApp.text(detail, R.id.tv_content));
        assertEquals("2024-04-20 09:30", TestApp.text(detail, R.id.tv_time));

        detail.findViewById(R.id.btn_exit).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(notices.isFinishing());
    }

    @Test
    public void feedbackCountsSendsClosesAndEmptyTextSendsNothing() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        home.findViewById(R.id.img_drawer).performClick();
        TestApp.frames(home, 1000);
        home.findViewById(R.id.ll_customer).performClick();
        final FeedbackActivity feedback = TestApp.next(home, FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.edt_feedback);

        int sent = feedbackCalls();
        text.setText("   ");
        feedback.findViewById(R.id.tv_goto_feedback).performClick();
        Thread.sleep(300);
        TestApp.idleFor(500);
        assertEquals(sent, feedbackCalls());                // blank text: no request at all
        assertFalse(feedback.isFinishing());

        text.setText("计价准确，谢谢");
        assertEquals("7/200", TestApp.text(feedback, R.id.tv_max_length));
        TestApp.idleFor(1000);                              // the button takes taps again
        feedback.findViewById(R.id.tv_goto_feedback).performClick();
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertTrue(TestApp.toasted("提交成功"));
        assertEquals(Arrays.asList("计价准确，谢谢"), TestApp.server().feedback(phone));
    }

    /** From the app's start: log in, then the bell opens the first page of notices. */
    private static System_Notification_Activity openNotices() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        home.findViewById(R.id.img_msg).performClick();
        System_Notification_Activity notices = TestApp.next(home, System_Notification_Activity.class);
        rows(notices.<ListView>findViewById(R.id.listview), 10);
        frames(notices, 100);
        return notices;
    }

    private static int feedbackCalls() {
        int calls = 0;
        for (String line : TestApp.server().log()) {
            calls += line.contains(" /send_feedback_old ") ? 1 : 0;
        }
        return calls;
    }

    private static void rows(final ListView list, final int count) throws Exception {
        TestApp.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    /** A finger moved over the view from one height to another (fractions of its height). */
    private static void drag(Activity activity, View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, x, at[1] + from * view.getHeight());
        for (int i = 1; i <= 20; i++) {
            TestApp.idleFor(16);
            float y = at[1] + (from + (to - from) * i / 20) * view.getHeight();
            touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y);
        }
        touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, at[1] + to * view.getHeight());
        frames(activity, 500);
    }

    /**
     * Frames of the screen, with the frame time the window gives each one: view animations (the
     * refresh spinner's move, which then calls onRefresh) run on it.
     */
    private static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            TestApp.idleFor(16);
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    private static void touch(Activity activity, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
