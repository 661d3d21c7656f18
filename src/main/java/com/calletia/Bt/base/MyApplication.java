package com.calletia.Bt.base;

import android.app.Activity;
import android.app.Application;

import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: process-wide set-up (NoHttp) and the stack of live activities that
 * BaseActivity.FinishAPP() closes.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** One-shot "just logged in" flag: LoginActivity sets it, MainActivity.onResume reads and resets it. */
    public static boolean isLogin = false;

    /** Live activities of this process, oldest first. Touched on the main thread only. */
    private final List<Activity> activityStack = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NoHttp.initialize(this);
    }

    public static void addActivity(Activity activity) {
        if (activity != null && !instance.activityStack.contains(activity)) {
            instance.activityStack.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        instance.activityStack.remove(activity);
    }

    /** A live, not finishing activity of the class exists. */
    public static boolean isRunning(Class<?> cls) {
        for (Activity activity : instance.activityStack) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live activity, newest first. */
    public static void finishAllActivity() {
        List<Activity> copy = new ArrayList<>(instance.activityStack);
        instance.activityStack.clear();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
