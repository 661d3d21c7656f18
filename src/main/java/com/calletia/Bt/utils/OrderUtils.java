/*
 * Keeps a snapshot of the current order ID under a second preference key so the app can later tell
 * whether that order is still open. Saving copies the ID, finishing removes both keys, and the
 * check compares the two stored values.
 */
package com.calletia.Bt.utils;

import android.text.TextUtils;

import com.calletia.Bt.base.MyApplication;
import com.calletia.Bt.base.SharedPreferString;

public class OrderUtils {

    /**
     * 保存临时的订单缓存
     */
    public static void saveTempOrderInfo() {
        // A missing order ID reads back as an empty string, so saving then stores an empty
        // snapshot.
        String orderId = (String) SPUtils.get(MyApplication.getInstance(), SharedPreferString.ORDER_ID, "");
        SPUtils.put(MyApplication.getInstance(), SharedPreferString.TEMP_ORDER_ID, orderId);
    }

    /**
     * 清除临时的订单缓存
     */
    public static void clearTempOrderInfo() {

        SPUtils.remove(MyApplication.getInstance(), SharedPreferString.TEMP_ORDER_ID);

    }

    public static void finishOrder() {
        // Removing both keys makes isPreOrderUnFinish return false until a new snapshot is saved.
        SPUtils.remove(MyApplication.getInstance(), SharedPreferString.TEMP_ORDER_ID);
        SPUtils.remove(MyApplication.getInstance(), SharedPreferString.ORDER_ID);
    }

    /**
     *  判断上一个订单是否结束
     */
    public static boolean isPreOrderUnFinish() {
        String tempOrderId = (String) SPUtils.get(MyApplication.getInstance(), SharedPreferString.TEMP_ORDER_ID, "");
        String orderId = (String) SPUtils.get(MyApplication.getInstance(), SharedPreferString.ORDER_ID, "");

        // An empty snapshot never counts. With snapshot "A1" and order "A1" this returns true;
        // with order "B2" it returns false.
        if(!TextUtils.isEmpty(tempOrderId) && tempOrderId.equals(orderId)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前订单ID
     */
    public static String getCurrentOrderId() {
       return (String) SPUtils.get(MyApplication.getInstance(), SharedPreferString.ORDER_ID, "");
    }

    /**
     * 获取最新临时订单Id
     */
    public static String getCurrentTempOrderId() {
        return (String) SPUtils.get(MyApplication.getInstance(), SharedPreferString.TEMP_ORDER_ID, "");
    }

}
