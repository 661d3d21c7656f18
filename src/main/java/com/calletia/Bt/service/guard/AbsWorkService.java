package com.calletia.Bt.service.guard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.calletia.Bt.base.MyApplication;
import com.calletia.Bt.utils.LogUtil;

/**
 * Base of a long-running work service (CalcKmService). Each start asks the subclass whether to
 * stop (then stopWork and stopSelf) or, when its task is not running, calls startWork. When the
 * user swipes the task away while work is still wanted, a restart is scheduled with AlarmManager;
 * cancelJobAlarmSub() cancels it.
 */
public abstract class AbsWorkService extends Service {

    private static final String TAG = "AbsWorkService";
    private static final int RESTART_REQUEST_CODE = 0x4B4D;
    private static final long RESTART_DELAY_MS = 3000;

    /** Class of the last created work service, for the static cancelJobAlarmSub(). */
    private static Class<? extends AbsWorkService> sServiceClass;

    /** true: the work is to end and the service is to stop. */
    public abstract boolean isShouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** true: the work runs already, so a start does not call startWork again. */
    public abstract boolean isTaskRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** The service is going away (destroyed, or its task removed). */
    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public void onCreate() {
        super.onCreate();
        sServiceClass = getClass();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isShouldStopService(intent, flags, startId)) {
            stopWork(intent, flags, startId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!isTaskRunning(intent, flags, startId)) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        onServiceKilled(rootIntent);
        if (!isShouldStopService(null, 0, 0)) {
            scheduleRestart(this);
        }
    }

    @Override
    public void onDestroy() {
        // Ending for good: let the subclass release what startWork took (wake lock ...).
        if (isShouldStopService(null, 0, 0)) {
            stopWork(null, 0, 0);
        }
        onServiceKilled(null);
        super.onDestroy();
    }

    private static PendingIntent restartIntent(Context context, Class<? extends AbsWorkService> cls, int flags) {
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getService(context, RESTART_REQUEST_CODE, new Intent(context, cls), flags | immutable);
    }

    private static void scheduleRestart(Context context) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null && sServiceClass != null) {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + RESTART_DELAY_MS,
                        restartIntent(context, sServiceClass, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } catch (Exception e) {
            LogUtil.showWLog(TAG, "restart not scheduled", e);
        }
    }

    /** Cancels a scheduled restart, if any. */
    public static void cancelJobAlarmSub() {
        Context context = MyApplication.getInstance();
        if (context == null || sServiceClass == null) {
            return;
        }
        try {
            PendingIntent pi = restartIntent(context, sServiceClass, PendingIntent.FLAG_NO_CREATE);
            if (pi != null) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    am.cancel(pi);
                }
                pi.cancel();
            }
        } catch (Exception e) {
            LogUtil.showWLog(TAG, "restart not cancelled", e);
        }
    }
}
