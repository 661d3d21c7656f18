package com.calletia.Bt.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.calletia.Bt.service.CalcKmService;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.OrderUtils;
import com.calletia.Bt.utils.SPUtils;

/**
 * Base of the three meter screens. It starts and binds the distance service (CalcKmService),
 * receives its fixes (dataChange: position and total km) and asks the screen to redraw
 * (freshData). The service keeps running when a meter screen goes away; finishOrder() ends it.
 */
public abstract class BaseSkinActivity extends BaseActivity implements CalcKmService.LocationChangeListener {

    private static final String TAG = "BaseSkinActivity";

    /** true between onServiceConnected and the unbind. */
    protected boolean mBound;
    /** Total trip distance in km (the screens seed it from TOTAL_DIST in initDefault). */
    protected double total_dist;

    private CalcKmService calcKmService;
    /** bindService was called and unbindService not yet. */
    private boolean mBindRequested;
    /** Position of the last dataChange; 0 until the first one. */
    private double curLatitude;
    private double curLongitude;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof CalcKmService.CalcKmBinder)) {
                LogUtil.showWLog(TAG, "not the CalcKmService binder: " + service);
                return;
            }
            calcKmService = ((CalcKmService.CalcKmBinder) service).getService();
            mBound = true;
            calcKmService.setLocationListener(BaseSkinActivity.this);
            if (isWaiting()) {
                // A start of the service begins locating; while waiting no distance is counted.
                calcKmService.stopLocation();
            } else {
                calcKmService.startLocation();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
            calcKmService = null;
        }
    };

    /** Redraws km, fare and waiting time; called on the UI thread after each distance update. */
    public abstract void freshData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDefault (inside super.onCreate) calls activate() already; this makes sure of it.
        super.onCreate(savedInstanceState);
        if (!mBindRequested) {
            activate();
        }
    }

    /**
     * Starts tracking: the service is started and bound when it is not bound yet (locating then
     * begins in onServiceConnected), else the bound service locates again. Locating does not
     * start while the meter is waiting.
     */
    public void activate() {
        // stopService() of an earlier order left the flag set; a new start must not stop at once.
        CalcKmService.sShouldStopService = false;
        if (mBound && calcKmService != null) {
            if (!isWaiting()) {
                calcKmService.startLocation();
            }
        } else if (!mBindRequested) {
            Intent service = new Intent(this, CalcKmService.class);
            try {
                startService(service);
            } catch (RuntimeException e) {
                LogUtil.showWLog(TAG, "service not started", e);
            }
            mBindRequested = bindService(service, connection, Context.BIND_AUTO_CREATE);
        }
        // else: the connection is on its way; onServiceConnected starts locating.
    }

    /** Stops locating (the service stays). Safe before binding and after onDestroy. */
    public void deactivate() {
        if (mBound && calcKmService != null) {
            calcKmService.stopLocation();
        }
    }

    @Override
    public void dataChange(final double curLatitude, final double curLongitude, final double distance) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseSkinActivity.this.curLatitude = curLatitude;
                BaseSkinActivity.this.curLongitude = curLongitude;
                total_dist = distance;
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                freshData();
            }
        });
    }

    /** Ends tracking for good: stops the service, unbinds it and stops it. */
    protected void stopService() {
        CalcKmService.stopService();
        if (calcKmService != null) {
            calcKmService.stopLocation();
            calcKmService.setLocationListener(null);
        }
        unbind();
        stopService(new Intent(this, CalcKmService.class));
    }

    /** The order is over: clears ORDER_ID/TEMP_ORDER_ID and ends the tracking service. */
    protected void finishOrder() {
        OrderUtils.finishOrder();
        stopService();
    }

    /** Latitude of the last fix: from the service, else LAST_LAT, else DEFAULT_LAT (0 if none). */
    public double getCurLatitude() {
        if (curLatitude != 0) {
            return curLatitude;
        }
        double last = parse(SPUtils.get(getApplicationContext(), SharedPreferString.LAST_LAT, "").toString());
        return last != 0 ? last : parse(SPUtils.get(getApplicationContext(), SharedPreferString.DEFAULT_LAT, "").toString());
    }

    /** Longitude of the last fix: from the service, else LAST_LON, else DEFAULT_LON (0 if none). */
    public double getCurLongitude() {
        if (curLongitude != 0) {
            return curLongitude;
        }
        double last = parse(SPUtils.get(getApplicationContext(), SharedPreferString.LAST_LON, "").toString());
        return last != 0 ? last : parse(SPUtils.get(getApplicationContext(), SharedPreferString.DEFAULT_LON, "").toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service keeps tracking for the order; only this screen lets go of it.
        if (calcKmService != null) {
            calcKmService.setLocationListener(null);
        }
        unbind();
    }

    private void unbind() {
        if (mBindRequested) {
            try {
                unbindService(connection);
            } catch (IllegalArgumentException e) {
                LogUtil.showWLog(TAG, "not bound", e);
            }
        }
        mBindRequested = false;
        mBound = false;
        calcKmService = null;
    }

    private boolean isWaiting() {
        return (Boolean) SPUtils.get(getApplicationContext(), SharedPreferString.IS_WAITTING, false);
    }

    private static double parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
