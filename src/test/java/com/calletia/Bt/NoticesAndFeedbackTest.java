/*
 * Drives a logged-in driver from the home screen into the notices list and the feedback screen
 * under Robolectric, tapping and dragging views as a user would. The tests check the texts shown
 * and what the test server received. Each test starts from TestApp.loggedInHome with a fresh
 * phone, and openNotices returns only once the first page of ten rows is laid out. The paging test
 * switches on real view animations, and the @After hook turns them off again. Feedback requests
 * are counted from the server's log before and after a tap.
 */
package com.calletia.Bt;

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
        // The setting is static, so it is reset after every test, failed ones included, or later
        // tests would inherit real animations.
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

        // Swipes only while the list still holds exactly the first ten rows; the cap of five tries
        // ends the loop if no page ever loads, and the assertion below then fails with the real
        // count.
        for (int i = 0; i < 5 && list.getCount() == 10; i++) {
            TestApp.drag(notices, list, 0.9f, 0.1f);                // swipe up; at the list's end it loads
            // Waiting for the footer to vanish means the next-page request has finished before the
            // count is checked again.
            TestApp.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getFooterViewsCount() == 0;  // the "加载中..." footer is gone
                }
            });
        }
        // Ten rows from the first page plus two from the next make twelve.
        assertEquals(12, list.getCount());

        // A pull-down refreshes only from the top, so the list is dragged until it cannot scroll
        // further up.
        while (list.canScrollVertically(-1)) {
            TestApp.drag(notices, list, 0.1f, 0.9f);                // back to the top
        }
        TestApp.drag(notices, list, 0.1f, 0.9f);                    // pull down: refresh from page 0
        // The refresh replaces the list with page 0 alone, so the count drops from 12 back to 10.
        TestApp.rows(list, 10);
    }

    @Test
    public void tappedNoticeShowsItsDetailAndBackReturns() throws Exception {
        System_Notification_Activity notices = openNotices();
        ListView list = notices.findViewById(R.id.listview);
        // Child 1 is the second visible row.
        list.getChildAt(1).performClick();
        Notice_Detail_Activity detail = TestApp.next(notices, Notice_Detail_Activity.class);
        assertEquals("计价器新版本上线", TestApp.text(detail, R.id.tv_title));
        assertEquals("计价器1.0.0版本已上线，计价更准确，请在首页的更新提示中下载安装。", TestApp.text(detail, R.id.tv_content));
        assertEquals("2024-04-20 09:30", TestApp.text(detail, R.id.tv_time));

        detail.findViewById(R.id.btn_exit).performClick();
        // Exit finishes only the detail screen; the list beneath stays open.
        assertTrue(detail.isFinishing());
        assertFalse(notices.isFinishing());
    }

    @Test
    public void feedbackCountsSendsClosesAndEmptyTextSendsNothing() throws Exception {
        String phone = TestApp.newPhone();
        MainActivity home = TestApp.loggedInHome(phone);
        home.findViewById(R.id.img_drawer).performClick();
        // A second of frames lets the drawer finish opening before its entry is tapped.
        TestApp.frames(home, 1000);
        home.findViewById(R.id.ll_customer).performClick();
        final FeedbackActivity feedback = TestApp.next(home, FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.edt_feedback);

        // Taken before the tap, so the comparison sees only requests this test causes.
        int sent = feedbackCalls();
        text.setText("   ");
        feedback.findViewById(R.id.tv_goto_feedback).performClick();
        // A real sleep and then idling give any background request time to reach the server and
        // its reply time to be handled before the log is counted.
        Thread.sleep(300);
        TestApp.idleFor(500);
        assertEquals(sent, feedbackCalls());                // blank text: no request at all
        assertFalse(feedback.isFinishing());

        text.setText("计价准确，谢谢");
        // The counter shows characters typed out of 200; the text has seven.
        assertEquals("7/200", TestApp.text(feedback, R.id.tv_max_length));
        TestApp.idleFor(1000);                              // the button takes taps again
        feedback.findViewById(R.id.tv_goto_feedback).performClick();
        // The screen closes itself once the server accepts the feedback.
        TestApp.untilFinishing(feedback);
        assertTrue(TestApp.toasted("提交成功"));
        assertEquals(Arrays.asList("计价准确，谢谢"), TestApp.server().feedback(phone));
    }

    /** From the app's start: log in, then the bell opens the first page of notices. */
    private static System_Notification_Activity openNotices() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        home.findViewById(R.id.img_msg).performClick();
        System_Notification_Activity notices = TestApp.next(home, System_Notification_Activity.class);
        TestApp.rows(notices.<ListView>findViewById(R.id.listview), 10);
        TestApp.frames(notices, 100);
        return notices;
    }

    /**
     * Matching the path with a space on each side counts only lines naming exactly this endpoint.
     */
    private static int feedbackCalls() {
        int calls = 0;
        for (String line : TestApp.server().log()) {
            calls += line.contains(" /send_feedback_old ") ? 1 : 0;
        }
        return calls;
    }
}
