/*
 * Builds the system settings pages that can keep the tracking service running, keeps only those
 * this phone can open, and walks the driver through them one dialog at a time. whiteListMatters is
 * the entry point: it checks a one-time preference flag, gathers the candidates, sets the flag,
 * then hands the list to showNext. showNext chains the dialogs by index, and each button moves on
 * to the next page. onBackPressed stands apart and sends the task home instead of finishing it.
 */
package com.calletia.Bt.service.guard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Guides the driver to the system pages that keep the tracking service alive (battery
 * optimisation, vendor auto-start managers), and sends the task home on exit.
 */
public class IntentWrapper {

    private static final String TAG = "IntentWrapper";
    /** Preference key (SPUtils file): the white-list guide was offered once on this install. */
    private static final String KEY_WHITE_LIST_SHOWN = "INTENT_WRAPPER_WHITE_LIST_SHOWN";

    /**
     * The settings page to open and the dialog text shown before it.
     */
    private final Intent intent;
    private final String title;
    private final String message;

    private IntentWrapper(Intent intent, String title, String message) {
        this.intent = intent;
        this.title = title;
        this.message = message;
    }

    /**
     * Offers, once per install, the pages that exempt the app from battery optimisation and
     * allow it to auto-start, showing only the pages that exist on this phone. `reason` names
     * what needs to keep running (for example "轨迹跟踪服务的持续运行").
     */
    public static void whiteListMatters(final Activity activity, String reason) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The flag is read with a default of false, so a fresh install gets the guide.
        if ((Boolean) SPUtils.get(activity, KEY_WHITE_LIST_SHOWN, false)) {
            return;
        }
        List<IntentWrapper> wrappers = candidates(activity, reason);
        // The flag is set before any dialog shows, so the guide is not offered again even when the
        // list is empty or the driver cancels every dialog.
        SPUtils.put(activity, KEY_WHITE_LIST_SHOWN, true);
        showNext(activity, wrappers, 0);
    }

    private static List<IntentWrapper> candidates(Activity activity, String reason) {
        String pkg = activity.getPackageName();
        List<IntentWrapper> all = new ArrayList<>();
        // The battery-optimisation exemption exists from API 23 on. A package that is already
        // exempt skips this page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(pkg)) {
                all.add(new IntentWrapper(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        "需要忽略电池优化",
                        "为了保证" + reason + "，请在接下来的列表中找到本应用，设置为“不优化”或“允许”。"));
            }
        }
        // One shared message serves all four vendor auto-start pages.
        String autoStart = "为了保证" + reason + "，请在接下来的页面中允许本应用自启动和后台运行。";
        all.add(component("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity", "需要允许自启动", autoStart));
        all.add(component("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", "需要允许自启动", autoStart));
        all.add(component("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity", "需要允许自启动", autoStart));
        all.add(component("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", "需要允许自启动", autoStart));

        // resolveActivity returns null when no installed activity matches an intent, so pages of
        // other vendors drop out. For example, a phone with one of the four managers that is not
        // yet exempt keeps two pages, battery first.
        List<IntentWrapper> resolvable = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        for (IntentWrapper w : all) {
            if (w.intent.resolveActivity(pm) != null) {
                resolvable.add(w);
            }
        }
        return resolvable;
    }

    private static IntentWrapper component(String pkg, String cls, String title, String message) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return new IntentWrapper(intent, title, message);
    }

    private static void showNext(final Activity activity, final List<IntentWrapper> wrappers, final int index) {
        // An index past the end ends the chain. A finishing activity also ends it, so no dialog is
        // built on a screen that is going away.
        if (index >= wrappers.size() || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so only the two buttons close the dialog and both advance the index; a
        // back press cannot stall the chain.
        final IntentWrapper w = wrappers.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(w.title)
                .setMessage(w.message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the page cannot be opened, the failure is logged and the chain still
                        // goes on.
                        try {
                            activity.startActivity(w.intent);
                        } catch (Exception e) {
                            LogUtil.showWLog(TAG, "cannot open " + w.intent, e);
                        }
                        // The next dialog opens on this activity at once, behind the settings
                        // page, so the driver meets it on returning.
                        showNext(activity, wrappers, index + 1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showNext(activity, wrappers, index + 1);
                    }
                })
                .show();
    }

    /** Sends the task to the home screen instead of destroying it. */
    public static void onBackPressed(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no home screen can be started, moveTaskToBack(true) still sends the whole task to the
        // background.
        try {
            activity.startActivity(home);
        } catch (Exception e) {
            activity.moveTaskToBack(true);
        }
    }
}
