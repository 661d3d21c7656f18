package com.calletia.Bt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.bean.PriceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting, the meter's fare rules, and a few view helpers.
 */
public class Futile {

    /**
     * Rounds a number HALF_UP to `scale` decimals: getbignum("12.25", 1) = "12.3",
     * getbignum("1.0E-5", 4) = "0.0000". The input may be in exponent notation (a double + "");
     * the result is a plain number string (no exponent, no grouping) that Double.parseDouble reads.
     * An empty or invalid input (for example "NaN") counts as 0.
     */
    public static String getbignum(String number, int scale) {
        return toDecimal(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Cuts a number DOWN (truncates towards zero) to `scale` decimals: getSmallnum("3.99", 1) =
     * "3.9". Used for the km shown and sent; same input and output forms as getbignum.
     */
    public static String getSmallnum(String number, int scale) {
        return toDecimal(number).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Waiting fare.
     * Rule: the first free_waiting_time minutes are free; every full block of
     * unit_time_out_of_basic minutes beyond them costs unit_price_waiting
     * (blocks = floor((waitMinutes - free) / unit)), as the callers count full minutes only
     * (total_seconds / 60). A unit of 0 (or less) charges nothing.
     * Example: free 5, unit 3, price 2: 5 min → 0, 7 min → 0, 8 min → 2, 11 min → 4.
     * The callers round the result to 1 decimal. The bean strings are read leniently (empty or
     * invalid → 0).
     */
    public static double getWaitMoney(long waitMinutes, PriceBean price) {
        if (price == null) {
            return 0;
        }
        BigDecimal free = toDecimal(price.getFree_waiting_time());
        BigDecimal unit = toDecimal(price.getUnit_time_out_of_basic());
        BigDecimal unitPrice = toDecimal(price.getUnit_price_waiting());
        BigDecimal over = BigDecimal.valueOf(waitMinutes).subtract(free);
        if (over.signum() <= 0 || unit.signum() <= 0) {
            return 0;
        }
        BigDecimal blocks = over.divide(unit, 0, RoundingMode.FLOOR);
        return blocks.multiply(unitPrice).doubleValue();
    }

    /**
     * Driving fare of the billed distance `km` under the tariff segment `seg` (the meter screens
     * fill seg from START_PRICE, START_DIST, PER_OVER_DIST and PER_OVER_DIST_PRICE; `price` holds
     * only the waiting fields and is not read here).
     * Rule: basic_charge covers the first basic_distance km; every full step of
     * unit_distance_out_of_basic km beyond that costs unit_price_out_of_basic
     * (steps = floor((km - basic_distance) / step)), so the fare moves on when the km shown
     * (cut down to 0.1 km) passes a step. A step of 0 (or less) charges nothing beyond the basic
     * charge. Example: basic 10 for 3 km, 2 per 1 km: 3.9 km → 10, 4.0 km → 12, 5.0 km → 14.
     * km is first rounded to 6 decimals so that binary noise of the double (3.9999999999999996)
     * does not lose a step. The callers round the result to 1 decimal.
     * The bean strings are read leniently (empty or invalid → 0).
     */
    public static double getDriverMonery(double km, PriceBean price, PriceBean.PriceBean2 seg) {
        if (seg == null) {
            return 0;
        }
        BigDecimal basicCharge = toDecimal(seg.getBasic_charge());
        BigDecimal basicDistance = toDecimal(seg.getBasic_distance());
        BigDecimal step = toDecimal(seg.getUnit_distance_out_of_basic());
        BigDecimal stepPrice = toDecimal(seg.getUnit_price_out_of_basic());
        BigDecimal distance = Double.isNaN(km) || Double.isInfinite(km)
                ? BigDecimal.ZERO : BigDecimal.valueOf(km).setScale(6, RoundingMode.HALF_UP);
        BigDecimal over = distance.subtract(basicDistance);
        if (over.signum() <= 0 || step.signum() <= 0) {
            return basicCharge.doubleValue();
        }
        BigDecimal steps = over.divide(step, 0, RoundingMode.FLOOR);
        return basicCharge.add(steps.multiply(stepPrice)).doubleValue();
    }

    /** Lenient number parsing: null, empty or invalid → 0. */
    private static BigDecimal toDecimal(String number) {
        if (TextUtils.isEmpty(number)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** versionName of the app, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hides the soft keyboard shown for the view. */
    public static void close(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Draws the view into a bitmap and saves it under `name`.
     * mode 1: into the phone's gallery (a short message tells the result).
     * mode 2: as <external cache>/<name>.png for the WeChat picture share; the path is handed
     * over through BaseInfo.setScreenPath.
     */
    public static void viewSaveToImage(Context context, String name, View view, int mode) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtil.showWLog("Futile", "view not laid out, nothing saved");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        if (mode == 1) {
            String uri = null;
            try {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
            } catch (Exception e) {
                LogUtil.showWLog("Futile", "gallery save failed", e);
            }
            Toast.makeText(context, uri != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            File dir = context.getExternalCacheDir();
            if (dir == null) {
                dir = context.getCacheDir();
            }
            File file = new File(dir, name + ".png");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                new BaseInfo(context).setScreenPath(file.getAbsolutePath());
            } catch (IOException e) {
                LogUtil.showWLog("Futile", "cannot save " + file, e);
                new BaseInfo(context).setScreenPath("");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
