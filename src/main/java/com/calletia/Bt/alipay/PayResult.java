package com.calletia.Bt.alipay;

import java.util.Map;

/**
 * Reads the map that Alipay's PayTask.payV2 returns: "resultStatus" ("9000" paid, "6001"
 * cancelled, ...) and "result" (on success a JSON string holding alipay_trade_app_pay_response).
 * The map may be null (no order string could be read); both values are then null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
