/*
 * Checks the fare template screens and the server endpoints behind them. The list
 * (BillingStencilActivity) is driven through an ActivityController, so it can be paused while the
 * edit screen (EditBillingActivity) is open and resumed afterwards. On resume the list reloads the
 * driver's templates with get_user_info, and loaded() waits for that answer by watching the list's
 * private loading dialog. Server helpers post with the token the app stored, so a template added
 * through the server shows up when the list next loads. Values are compared in FIELDS order
 * throughout: the first four sit in the template's first price tier, the last three on the
 * template itself.
 */
package com.calletia.Bt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.calletia.Bt.activity.BillingStencilActivity;
import com.calletia.Bt.activity.EditBillingActivity;
import com.calletia.Bt.activity.MainActivity;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fare templates: the list, the edit screen (add, edit, delete, its checks) and the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class FareTemplatesTest {

    /** The edit screen's rows in order: start price, start km, km step, step price, free wait, wait step, wait price. */
    private static final String[] FIELDS = {"charJbj", "charJblc", "charCclc", "charJs", "tmpFreeTime", "tmpWaitTime", "tmpWaitPrice"};

    @Test
    public void drawerOpensTheEmptyListOfANewDriver() throws Exception {
        ActivityController<BillingStencilActivity> list = openList(TestApp.loggedInHome(TestApp.newPhone()));
        // A new phone's driver has no templates, so the list has no rows and the add button is
        // visible.
        assertEquals(Arrays.asList(), names(list));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void addedTemplatesAreListedAndStored() throws Exception {
        ActivityController<BillingStencilActivity> list = openList(TestApp.loggedInHome(TestApp.newPhone()));
        // Values in FIELDS order: start 10 for 3 km, 1 km steps at 2, 5 free minutes, 3-minute
        // wait steps at 1.
        add(list, "白天", "10", "3", "1", "2", "5", "3", "1");
        assertTrue(TestApp.toasted("保存成功"));
        assertEquals(Arrays.asList("白天"), names(list));
        add(list, "夜间", "12", "2.5", "0.5", "1.5", "0", "1", "0");
        assertEquals(Arrays.asList("白天", "夜间"), names(list));
        // The parsed templates: one list of both, each with its own price row.
        List<List<PriceBean>> parsed = new UserBean(TestApp.context()).initPriceData(1);
        // Index 1 of the inner list is the second template added, 夜间, whose only tier starts at
        // 12.
        assertEquals(1, parsed.size());
        assertEquals("12", parsed.get(0).get(1).getList().get(0).getBasic_charge());
        assertEquals(1, parsed.get(0).get(1).getList().size());

        // The server keeps the templates in the order they were added.
        JSONArray stored = templates(appToken());
        assertArrayEquals(new String[]{"10", "3", "1", "2", "5", "3", "1"}, fare(stored.getJSONObject(0)));
        assertArrayEquals(new String[]{"12", "2.5", "0.5", "1.5", "0", "1", "0"}, fare(stored.getJSONObject(1)));
    }

    @Test
    public void aTappedRowShowsItsValuesAndSavesTheChangedOnes() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        // The first template overrides three of withFare's values, giving 8, 2, 1, 2, 0, 5, 1 in
        // FIELDS order; the second keeps every default: 10, 3, 1, 2, 0, 5, 0.
        addByServer(appToken(), "其他", "charJbj", "8", "charJblc", "2", "tmpWaitPrice", "1");
        addByServer(appToken(), "日间");
        ActivityController<BillingStencilActivity> list = openList(home);

        // Row 1 is the second template the server added, 日间.
        EditBillingActivity edit = tapRow(list, 1);
        assertEquals("日间", TestApp.text(edit, R.id.edt_title));
        // A stored 0 of free wait and wait price is shown as 0, as the meter bills it.
        assertArrayEquals(new String[]{"10", "3", "1", "2", "0", "5", "0"}, shown(edit));
        ((EditText) edit.findViewById(R.id.edt_title)).setText("白天");
        // Row 3 is the step price, charJs, changed from 2 to 2.5.
        value(edit, 3).setText("2.5");
        edit.findViewById(R.id.tv_save).performClick();
        // back() waits for the edit screen to finish on the server's answer and for the list to
        // reload.
        back(edit, list);

        assertEquals(Arrays.asList("其他", "白天"), names(list));
        JSONArray stored = templates(appToken());
        assertEquals("白天", stored.getJSONObject(1).getString("tmpName"));
        assertArrayEquals(new String[]{"10", "3", "1", "2.5", "0", "5", "0"}, fare(stored.getJSONObject(1)));
        // The other template is untouched by the edit.
        assertArrayEquals(new String[]{"8", "2", "1", "2", "0", "5", "1"}, fare(stored.getJSONObject(0)));
    }

    @Test
    public void deleteRemovesTheTemplateFromListAndServer() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        addByServer(appToken(), "日间");
        ActivityController<BillingStencilActivity> list = openList(home);

        EditBillingActivity edit = tapRow(list, 0);
        // Delete shows a confirm dialog; its positive button is what deletes.
        edit.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) TestApp.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back(edit, list);

        assertTrue(TestApp.toasted("删除成功"));
        assertEquals(Arrays.asList(), names(list));
        // Both the reloaded list and the server answer are empty.
        assertEquals(0, templates(appToken()).size());
    }

    @Test
    public void addButtonHidesAtEightTemplates() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        // Eight are added through the server, the server's limit (see the last test), before the
        // list first loads.
        for (int i = 1; i <= 8; i++) {
            addByServer(appToken(), "模板" + i);
        }
        ActivityController<BillingStencilActivity> list = openList(home);
        assertEquals(8, names(list).size());
        // At eight rows the add button is GONE, so no ninth template can be started from the app.
        assertEquals(View.GONE, list.get().findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void emptyNameOrValueIsRefusedAndNothingSaved() throws Exception {
        ActivityController<BillingStencilActivity> list = openList(TestApp.loggedInHome(TestApp.newPhone()));
        list.get().findViewById(R.id.tv_add).performClick();
        EditBillingActivity edit = edit(list);
        for (int i = 0; i < FIELDS.length; i++) {
            // All seven rows get 1 but the title stays empty, so the name check is the one that
            // fails.
            value(edit, i).setText("1");
        }
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(TestApp.toasted("请输入模板名称"));

        ((EditText) edit.findViewById(R.id.edt_title)).setText("白天");
        // Row 5 is tmpWaitTime, the wait unit in minutes; when it is emptied, it gives its own
        // message.
        value(edit, 5).setText("");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(TestApp.toasted("请填写等待计费单位分钟"));

        // Half a second later the edit screen is still open and the server has no template, so
        // neither refused save went through.
        TestApp.idleFor(500);
        assertFalse(edit.isFinishing());
        assertEquals(0, templates(appToken()).size());
    }

    @Test
    public void homeAddWithoutTemplateLeadsToTheTemplateList() throws Exception {
        MainActivity home = TestApp.loggedInHome(TestApp.newPhone());
        // mlocationClient is private to home; the geocoder answer is set before the fix, so the
        // fix has a place name.
        AMapLocationClient client = ReflectionHelpers.getField(home, "mlocationClient");
        TestApp.geocoderAnswer(client.getGeocoder(), "人民广场", "310101");
        TestApp.gpsFix(TestApp.LAT, TestApp.LNG);

        // With no template, the add button shows a dialog asking for one, and its positive button
        // opens the template list instead of an order.
        home.findViewById(R.id.iv_add).performClick();
        AlertDialog dialog = (AlertDialog) TestApp.latestDialog();
        assertTrue(TestApp.hasText(dialog.getWindow().getDecorView(), "请先添加计费模板"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BillingStencilActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverKeepsTemplatesPerDriverUpToEight() throws Exception {
        // Each phone gets its own token from gettoken, so a and b are two drivers.
        String a = loginByServer(TestApp.newPhone());
        String b = loginByServer(TestApp.newPhone());
        String id = addByServer(a, "甲");
        for (int i = 2; i <= 8; i++) {
            addByServer(a, "甲" + i);
        }
        // The ninth add answers code 1, and the count stays at 8; addByServer expects 0 for
        // success.
        assertEquals("1", TestApp.postAs(a, "add_template", withFare("tmpName", "甲9")).getString("code"));
        assertEquals(8, templates(a).size());

        // Another driver neither sees nor changes them, and still has his own eight.
        assertEquals(0, templates(b).size());
        // b's edit and delete of a's template id both answer 1, and a's first template keeps its
        // name.
        assertEquals("1", TestApp.postAs(b, "edit_template", "tmpId", id, "tmpName", "乙").getString("code"));
        assertEquals("1", TestApp.postAs(b, "del_template", "tmpId", id).getString("code"));
        assertEquals("甲", templates(a).getJSONObject(0).getString("tmpName"));
        // b can still add, as b's own count is 0.
        addByServer(b, "乙");

        // An id that no driver has also answers 1; a token the server does not know answers fail.
        assertEquals("1", TestApp.postAs(a, "edit_template", "tmpId", "987654321", "tmpName", "丙").getString("code"));
        assertEquals("fail", TestApp.postAs("no-such-token", "add_template", withFare("tmpName", "丁")).getString("code"));
    }

    // ---- the app's screens ----

    /** Drawer ll_jfmb opens the template list, which loads the driver's templates. */
    private static ActivityController<BillingStencilActivity> openList(MainActivity home) throws Exception {
        // The drawer item's click starts the list; the list is built from that started intent
        // after its target is checked.
        home.findViewById(R.id.ll_jfmb).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BillingStencilActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BillingStencilActivity> list = Robolectric.buildActivity(BillingStencilActivity.class, intent);
        loaded(list, true);
        return list;
    }

    /** Creates (first) or resumes the list, and waits until its get_user_info has answered. */
    private static void loaded(ActivityController<BillingStencilActivity> list, boolean create) throws Exception {
        // On resume, the dialog already held is remembered, so the wait below ends only once a new
        // dialog has been shown and dismissed.
        final Object before = create ? null : ReflectionHelpers.getField(list.get(), "dialog");
        if (create) {
            // setup() runs create, start and resume; resume() alone brings the paused list back,
            // and that is when it reloads.
            list.setup();
        } else {
            list.resume();
        }
        // A dialog that is non-null, differs from before and is not showing means get_user_info
        // has answered; without this wait, the names could come from the old rows.
        TestApp.until(() -> {
            Dialog d = ReflectionHelpers.getField(list.get(), "dialog");
            return d != null && d != before && !d.isShowing();
        });
    }

    /** The edit screen the list started, with the list paused behind it. */
    private static EditBillingActivity edit(ActivityController<BillingStencilActivity> list) {
        // The list is paused, as it would be with the edit screen over it, so that resuming it
        // later runs its reload.
        list.pause();
        return TestApp.next(list.get(), EditBillingActivity.class);
    }

    /** Waits until the edit screen closes after its answer; the list comes back and reloads. */
    private static void back(EditBillingActivity edit, ActivityController<BillingStencilActivity> list) throws Exception {
        // The edit screen finishes only after the server has answered the save or the delete.
        TestApp.until(edit::isFinishing);
        loaded(list, false);
    }

    private static void add(ActivityController<BillingStencilActivity> list, String name, String... values) throws Exception {
        list.get().findViewById(R.id.tv_add).performClick();
        EditBillingActivity edit = edit(list);
        ((EditText) edit.findViewById(R.id.edt_title)).setText(name);
        // Values go to rows by index; with fewer than seven values, the remaining rows keep what
        // they showed.
        for (int i = 0; i < values.length; i++) {
            value(edit, i).setText(values[i]);
        }
        edit.findViewById(R.id.tv_save).performClick();
        back(edit, list);
    }

    private static EditBillingActivity tapRow(ActivityController<BillingStencilActivity> list, int position) {
        ListView listView = list.get().findViewById(R.id.listview);
        // The adapter builds the row afresh and the row itself is clicked; the row's own click
        // handler starts the edit screen.
        listView.getAdapter().getView(position, null, listView).performClick();
        return edit(list);
    }

    private static List<String> names(ActivityController<BillingStencilActivity> list) {
        ListView listView = list.get().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built from the adapter to read its name, so rows need not be laid out on
            // screen.
            View row = listView.getAdapter().getView(i, null, listView);
            names.add(((TextView) row.findViewById(R.id.tv_module_name)).getText().toString());
        }
        return names;
    }

    /** The value field of a row of the edit screen (its rows are kept, so this is the shown one). */
    private static EditText value(EditBillingActivity edit, int row) {
        ListView listView = edit.findViewById(R.id.listview);
        return listView.getAdapter().getView(row, null, listView).findViewById(R.id.edt_item_value);
    }

    private static String[] shown(EditBillingActivity edit) {
        String[] shown = new String[FIELDS.length];
        for (int i = 0; i < shown.length; i++) {
            // Read in FIELDS order, so the result compares directly with fare().
            shown[i] = value(edit, i).getText().toString();
        }
        return shown;
    }

    // ---- the server, asked as the app asks it ----

    private static String appToken() {
        // The token the app stored under LOGIN_TOKEN at login.
        return SPUtils.get(TestApp.context(), SharedPreferString.LOGIN_TOKEN, "").toString();
    }

    private static String loginByServer(String phone) throws Exception {
        // Sent without a token; the phone goes as atoken, and the answer's data is the new
        // driver's token.
        return TestApp.postAs(null, "gettoken", "atoken", phone).getString("data");
    }

    private static JSONArray templates(String token) throws Exception {
        // The driver's templates are the tmpList inside get_user_info's data.
        return TestApp.postAs(token, "get_user_info").getJSONObject("data").getJSONArray("tmpList");
    }

    /** Values of a stored template in the edit screen's row order. */
    private static String[] fare(JSONObject template) {
        JSONObject tier = template.getJSONArray("list").getJSONObject(0);
        String[] fare = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            // i < 4 takes charJbj, charJblc, charCclc and charJs from the first tier; the three
            // wait fields come from the template itself.
            fare[i] = (i < 4 ? tier : template).getString(FIELDS[i]);
        }
        return fare;
    }

    /** Adds a template (start 10 for 3 km, 2 per km, 5-minute wait steps free of charge, unless changed); its id. */
    private static String addByServer(String token, String name, String... changed) throws Exception {
        // The name comes first, then the changes; withFare puts the defaults before both, so a
        // change repeats a default field and wins.
        JSONObject answer = TestApp.postAs(token, "add_template", withFare(concat(new String[]{"tmpName", name}, changed)));
        // Code 0 is success; on failure the whole answer is the assertion message.
        assertEquals(answer.toString(), "0", answer.getString("code"));
        return answer.getJSONObject("data").getString("tmpId");
    }

    /** The fare, then the given fields (the server takes the last of a repeated field). */
    private static String[] withFare(String... fields) {
        // Defaults: start 10 for 3 km, 2 per 1 km step, no free wait, 5-minute wait steps at 0.
        return concat(new String[]{"charJbj", "10", "charJblc", "3", "charCclc", "1", "charJs", "2", "tmpFreeTime", "0", "tmpWaitTime", "5", "tmpWaitPrice", "0"}, fields);
    }

    private static String[] concat(String[] first, String... then) {
        // copyOf pads the tail with nulls, which arraycopy then fills with the second array.
        String[] all = Arrays.copyOf(first, first.length + then.length);
        System.arraycopy(then, 0, all, first.length, then.length);
        return all;
    }
}
