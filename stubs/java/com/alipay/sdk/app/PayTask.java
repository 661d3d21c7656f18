/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app): no payment can be made here, so payV2 always
 * answers unpaid, as when the user cancels: resultStatus "6001", result "", memo "用户取消".
 * It returns at once on the calling (worker) thread; no page is shown.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
