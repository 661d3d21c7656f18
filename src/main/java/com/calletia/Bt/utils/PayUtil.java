package com.calletia.Bt.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.calletia.Bt.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a payment from the signed order the server returned (the same steps as
 * RechargeActivity.wechatPay / aliPay).
 * Type 1 (WeChat): a PayReq built from the order's appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign; WeChat answers in wxapi.WXPayEntryActivity, not here.
 * Type 2 (Alipay): PayTask.payV2 with the order's "sign" string on a worker thread; the result
 * goes to the PaySuccessListener on the main thread (state "9000" = paid).
 * The order fields are read from the JSON itself or, when it has none, from its "data" object.
 */
public class PayUtil {

    private static final String TAG = "PayUtil";
    private static final int ALI_SDK_PAY_FLAG = 5;

    private final Activity activity;
    private PaySuccessListener listener;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != ALI_SDK_PAY_FLAG) {
                return false;
            }
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            LogUtil.showILog(TAG, "----------resultInfo-----" + resultInfo);
            if (listener != null) {
                listener.OnListener(msg.arg1, resultStatus, resultInfo);
            }
            return true;
        }
    });

    public PayUtil(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PaySuccessListener listener) {
        this.listener = listener;
    }

    public interface PaySuccessListener {
        void OnListener(int payType, String state, String responseData);
    }

    /**
     * @param payType     1 WeChat, 2 Alipay
     * @param requestCode the caller's number for this payment
     * @param serverJson  the server's answer holding the signed order
     */
    public void pay(int payType, int requestCode, String serverJson) {
        if (payType == 1) {
            wechatPay(serverJson);
        } else if (payType == 2) {
            aliPay(payType, serverJson);
        }
    }

    /**
     * The order object: the JSON itself when it carries the order fields, else its "data".
     */
    private static JSONObject orderOf(String serverJson, String field) throws JSONException {
        JSONObject json = new JSONObject(serverJson == null ? "" : serverJson);
        if (!json.has(field) && json.optJSONObject("data") != null) {
            return json.getJSONObject("data");
        }
        return json;
    }

    /**
     * 微信支付
     */
    private void wechatPay(String serverJson) {
        try {
            JSONObject jsonObject = orderOf(serverJson, "appid");
            //调用微信jar包需要的参数
            String appId = jsonObject.get("appid").toString(); // 应用APPID
            String partnerId = jsonObject.get("partnerid").toString(); // 商户号
            String nonceStr = jsonObject.get("noncestr").toString(); // 随机字符串
            String prepayId = jsonObject.get("prepayid").toString(); // 支付交易会话ID
            String sign = jsonObject.get("sign").toString(); // 签名
            String timeStamp = jsonObject.get("timestamp").toString(); // 时间戳
            String packageValue = jsonObject.get("package").toString();
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, appId, true);
            //将wxapi注册到微信
            wxapi.registerApp(appId);
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            wxapi.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(final int payType, final String serverJson) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //获取签名后的支付信息
                Map<String, String> result = null;
                try {
                    String orderInfo = orderOf(serverJson, "sign").get("sign").toString();
                    PayTask alipay = new PayTask(activity);
                    result = alipay.payV2(orderInfo, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage(ALI_SDK_PAY_FLAG, payType, 0, result);
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
