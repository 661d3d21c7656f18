/*
 * Shows the recharge packages from the server, lets the user pick a monthly or per-count package
 * and a payment channel, then places an order and passes the reply to the WeChat or Alipay SDK.
 * initDefault starts the package request; its reply fills mlist and the eight option labels and
 * preselects the first monthly option. Option clicks copy fields from mlist, by fixed index, into
 * type, pmonth, pmoney and pquantity, and getVipJ sends them with a signed header. canPay stops
 * repeat orders until onResume's user-info request starts or the activity restarts. Alipay results
 * come back from a worker thread through mHandler to an optional listener.
 */
package com.calletia.Bt.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.calletia.Bt.R;
import com.calletia.Bt.alipay.PayResult;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.RechargeBan;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.month_one)//1个月
            TextView month_one;
    @BindView(R.id.month_three)//3个月
            TextView month_three;
    @BindView(R.id.month_year)//6个月
            TextView month_year;
    @BindView(R.id.month_ever)//终身
            TextView month_ever;
    @BindView(R.id.num_zero)
            TextView num_zero;
    @BindView(R.id.num_one)
            TextView num_one;
    @BindView(R.id.num_three)
    TextView num_three;
    @BindView(R.id.num_two)
    TextView num_two;
    @BindView(R.id.choose_wc)
    ImageView choose_wc;
    @BindView(R.id.choose_ali)
    ImageView choose_ali;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.num_show)
            TextView num_show;
    @BindView(R.id.month_show)
    TextView month_show;
    @BindView(R.id.ll_wc)
    LinearLayout ll_wc;
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    @BindView(R.id.img_alipay)
    ImageView img_alipay;
    @BindView(R.id.img_wechat)
    ImageView img_wechat;
    /**
     * Label text of the last chosen option, copied from the view as displayed.
     */
    String money;
    /**
     * Scratch holder for one package row while the package reply is parsed; each row gets a fresh
     * instance before it is added to mlist.
     */
    RechargeBan bean;
    /**
     * Package rows in server order, filled by get_user_info. The option handlers read fixed
     * positions: 0 to 3 for the monthly options and 4 to 7 for the count options. Fewer than eight
     * rows makes those reads throw IndexOutOfBoundsException.
     */
    private List<RechargeBan> mlist = new ArrayList<>();
    String pay_style;
    /**
     * Holds "0" until an option is chosen. getVipJ sends "1" as server purchaseType "0" and "2" as
     * server purchaseType "1".
     */
    String type="0";//1,月;2,次
    /**
     * Picks both the order endpoint in getVipJ and which SDK handles the order reply.
     */
    String ptype="0";//1,wc;2,ali
    /**
     * Months from a monthly row's ext2. It is reset to "0" when a count option is chosen, just as
     * pquantity is reset for a monthly option.
     */
    String pmonth="0";
    String pmoney="0";
    String pquantity="0";
    /**
     * Cleared just before an order request is queued, so repeated taps send one order. It is set
     * again in getUserInfo's onStart and in onRestart.
     */
    private boolean canPay=true;

    /**
     * Makes sure userInfo exists, starts the asynchronous package request and makes WeChat the
     * default channel. mlist stays empty until that reply arrives.
     */
    @Override
    protected void initDefault() {
        if (userInfo==null) {
            userInfo = new UserBean(this);
        }
        get_user_info();
        pay_style="微信支付";
        choose_wc.setSelected(true);
        choose_ali.setSelected(false);
        ptype="1";
    }



    @OnClick({R.id.btn_back,R.id.choose_ali,R.id.choose_wc,R.id.btn_pay
    ,R.id.ll_wc,R.id.ll_ali,R.id.img_wechat,R.id.img_alipay,
            R.id.month_one,R.id.month_three,R.id.month_year,R.id.month_ever,
            R.id.num_zero,R.id.num_one,R.id.num_three,R.id.num_two})
    public void choose(View view){
        // Each option case copies one mlist row into the order fields, selects its view and shows
        // the amount on the pay button.
        switch (view.getId()) {
            case R.id.btn_back://退出
                finish();
                break;
            // Example: if row 0 has ext2 "1" and ext4 "30", then pmonth becomes "1", pmoney "30",
            // pquantity "0", and the button reads "您需支付：¥30".
            case R.id.month_one://1个月
                money = month_one.getText().toString();
                selected(month_one,month_ever,month_three,month_year,num_zero,num_one,num_three,num_two);
                type="1";
                pmonth=mlist.get(0).getExt2();
                pmoney=mlist.get(0).getExt4();
                pquantity="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.month_three://3个月
                money = month_three.getText().toString();
                selected(month_three,month_ever,month_one,month_year,num_zero,num_one,num_three,num_two);
                type="1";
                pmonth=mlist.get(1).getExt2();
                pmoney=mlist.get(1).getExt4();
                pquantity="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.month_year://6个月
                money = month_year.getText().toString();
                selected(month_year,month_ever,month_three,month_one,num_zero,num_one,num_three,num_two);
                type="1";
                pmonth=mlist.get(2).getExt2();
                pmoney=mlist.get(2).getExt4();
                pquantity="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.month_ever://终身
                money = month_ever.getText().toString();
                selected(month_ever,month_one,month_three,month_year,num_zero,num_one,num_three,num_two);
                type="1";
                pmonth=mlist.get(3).getExt2();
                pmoney=mlist.get(3).getExt4();
                pquantity="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            // Count options take the quantity from ext3 of rows 4 to 7. This matches
            // get_user_info, which labels num_zero, num_one, num_two and num_three from rows 4, 5,
            // 6 and 7.
            case R.id.num_zero:
                money = num_zero.getText().toString();
                selected(num_zero,num_one,month_ever,month_three,month_year,month_one,num_three,num_two);
                type="2";
                pquantity=mlist.get(4).getExt3();
                pmoney=mlist.get(4).getExt4();
                pmonth="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.num_one:
                money = num_one.getText().toString();
                selected(num_one,month_ever,month_three,month_year,num_zero,month_one,num_three,num_two);
                type="2";
                pquantity=mlist.get(5).getExt3();
                pmoney=mlist.get(5).getExt4();
                pmonth="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.num_two:
                money = num_two.getText().toString();
                selected(num_two,month_ever,month_three,month_year,num_zero,num_one,num_three,month_one);
                type="2";
                pquantity=mlist.get(6).getExt3();
                pmoney=mlist.get(6).getExt4();
                pmonth="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            case R.id.num_three:
                money = num_three.getText().toString();
                selected(num_three,month_ever,month_three,month_year,num_zero,num_one,month_one,num_two);
                type="2";
                pquantity=mlist.get(7).getExt3();
                pmoney=mlist.get(7).getExt4();
                pmonth="0";
                btn_pay.setText("您需支付："+"¥"+ pmoney);
                break;
            // Orders with the channel already in ptype. The user id falls back to "0" when none is
            // stored.
            case R.id.btn_pay://支付
                String cid =SPUtils.get(this,sharedString.USER_ID,"0").toString();
                if(canPay) {
                    canPay=false;
                    getVipJ(cid, type, ptype, pmonth, pmoney, pquantity);
                }
                break;
            // The icon taps switch ptype and order at once. They do not change the choose_wc or
            // choose_ali selection marks.
            case R.id.img_wechat://微信支付
                String cid3 =SPUtils.get(this,sharedString.USER_ID,"0").toString();
                pay_style = "微信支付";
                ptype="1";
                if(canPay) {
                    canPay=false;
                    getVipJ(cid3, type, ptype, pmonth, pmoney, pquantity);
                }
                break;
            case R.id.img_alipay://支付宝支付
                String cid4 =SPUtils.get(this,sharedString.USER_ID,"0").toString();
                pay_style = "支付宝支付";
                ptype="2";
                if(canPay) {
                    canPay=false;
                    getVipJ(cid4, type, ptype, pmonth, pmoney, pquantity);
                }
                break;
            // The channel rows only switch ptype and the check marks; they send no request.
            case R.id.ll_wc://微信支付
                pay_style = "微信支付";
                choose_wc.setSelected(true);
                choose_ali.setSelected(false);
                ptype="1";
                break;
            case R.id.ll_ali://支付宝支付
                pay_style = "支付宝支付";
                choose_ali.setSelected(true);
                choose_wc.setSelected(false);
                ptype="2";
                break;
        }
    }

    /**
     * 选中当前
     */
    public void selected(View selected,View un1,View un2,View un3
            ,View un4,View un5,View un6,View un7) {
        // Callers pass all eight option views, the chosen one first, so exactly one option stays
        // selected.
        selected.setSelected(true);
        un1.setSelected(false);
        un2.setSelected(false);
        un3.setSelected(false);
        un4.setSelected(false);
        un5.setSelected(false);
        un6.setSelected(false);
        un7.setSelected(false);
    }
    /**
     * Sends the order only when AppUtils.isWifiProxy returns false. Otherwise nothing is sent, and
     * canPay stays false until onResume or onRestart resets it.
     */
    public void getVipJ(String customerId,String purchaseType,String purchasePayType
            ,String purchaseExt1,String purchaseDjCzfwJe,String purchaseCzfwCs){
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> mRequest;
            // ptype "1" posts to gobuyVip and any other value posts to gobuyVip2.
            if(purchasePayType.equals("1")) {
                mRequest = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.gobuyVip), RequestMethod.POST);
            } else {
                mRequest = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.gobuyVip2), RequestMethod.POST);
            }
            // Maps the screen's type to the server's codes and blanks the field that does not
            // apply. With type still "0", neither branch runs and these three fields are not
            // added.
            if(purchaseType.equals("1")) {
                mRequest.add("purchaseExt1", purchaseExt1);//购买月数
                mRequest.add("purchaseCzfwCs", "");//充值服务次数
                mRequest.add("purchaseType", "0");//充值服务类型 0：包月充值；1：次数充值
            } else if(purchaseType.equals("2")){
                mRequest.add("purchaseCzfwCs", purchaseCzfwCs);//充值服务次数
                mRequest.add("purchaseExt1","");//购买月数
                mRequest.add("purchaseType", "1");//充值服务类型 0：包月充值；1：次数充值
            }
            mRequest.add("purchaseDjCzfwJe", purchaseDjCzfwJe);//订单支付金额
            mRequest.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String time = TimeUtils.getNowTime();
            mRequest.add("time", time);

            String s;
            // Example: for a monthly order with amount "30", months "3" and time T, the signed
            // text is ",30,3,0," + T + GUDING. For a count order with quantity "10" and amount
            // "5", it is "10,5,,1," + T + GUDING.
            if(purchaseType.equals("1")){
                // 签名内容：次数,金额,月数,类型,时间戳+固定码
                s=","+purchaseDjCzfwJe+","+purchaseExt1+","+"0"+","+time+sharedString.GUDING;
            }else{
                s=purchaseCzfwCs+","+purchaseDjCzfwJe+","+""+","+"1"+","+time+sharedString.GUDING;
            }

            // The passtoken header encrypts the first 16 characters of the digest of the signed
            // text, keyed with the first 16 characters of the digest of time plus GUDING. The
            // result is hex-encoded, so the server can check the fields against the same
            // timestamp.
            String s2 = MD5Utils.encode(time + sharedString.GUDING);
            String a_s = MD5Utils.encode(s);
            String as = a_s.substring(0, 16);
            mRequest.addHeader("passtoken", AESTool.
                    parseByte2HexStr(AESTool.encrypt(as,
                            s2.substring(0, 16))));

            // Sends directly and ignores any system proxy.
            mRequest.setProxy(Proxy.NO_PROXY);
            // Queued with what 0; the callbacks run on NoHttp's delivery thread.
            requestQueue.add(0, mRequest, new OnResponseListener<JSONObject>() {
                @Override
                public void onStart(int i) {

                }

                @Override
                public void onSucceed(int i, Response<JSONObject> response) {
                    // 请求成功
                    String json = response.get().toString();
                        LogUtil.showILog("zhraaa","---pay--"+json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.get("code").toString();
                        String msg = jsonObject.get("msg").toString();
                        // Only code "0" leads to payment. Other codes, and parse errors caught
                        // below, end silently, and canPay is not reset here.
                        if (code.equals("0")) {
                            // Uses the channel captured when the order was sent, so changing ptype
                            // while the request is pending does not change the SDK used.
                            if(purchasePayType.equals("1")){
                                wechatPay(1, jsonObject.getJSONObject("data"));
                            }else{
                                aliPay(2, jsonObject.getJSONObject("data"));
                            }

                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailed(int i, Response<JSONObject> response) {

                }

                @Override
                public void onFinish(int i) {

                }
            }); // 请求队列，请求what，请求对象，请求回调对象。

        }
    }

    /**
     * 微信支付
     */
    private void wechatPay(int requestcode, JSONObject jsonObject){
        // Reads seven fields from the order data. If any is missing, a JSONException is caught and
        // no payment request is sent.
        Log.d("ZHR12312aaa3123", jsonObject.toString());
        try {
            //调用微信jar包需要的参数
            String appId = jsonObject.get("appid").toString(); // 应用APPID
            String partnerId = jsonObject.get("partnerid").toString(); // 商户号
            String nonceStr = jsonObject.get("noncestr").toString(); // 随机字符串
            String prepayId = jsonObject.get("prepayid").toString(); // 支付交易会话ID

            String sign = jsonObject.get("sign").toString(); // 签名
            String timeStamp = jsonObject.get("timestamp").toString(); // 时间戳
            String packageValue = jsonObject.get("package").toString();
            // The WeChat API is created with the appid from the server reply and registered under
            // it before the request is sent.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId, true);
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
            // Hands off to the WeChat app; the payment result is not delivered back to this class.
            wxapi.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message what value that marks an Alipay result for mHandler.
     */
    private static final int ALI_SDK_PAY_FLAG = 5;

    /**
     * Bound to the thread that constructs the activity, so the Alipay result is handled there
     * rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ALI_SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2, or null if the sign field could not be
                    // read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                 LogUtil.showILog("singin","----------resultInfo-----"+resultInfo);
                    // Passes the status as the second argument and the result info as the third.
                    if (listener != null) {
                        listener.OnListener(requestCode, resultStatus, resultInfo);
                    }
                    break;
                default:
                    break;
            }
        };
    };



    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread. The data's "sign" field is
     * the order string, and true asks the SDK to show its loading UI.
     */
    public void aliPay(int requestcode, JSONObject jsonObject) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                //获取签名后的支付信息
                Map<String, String> result = null;
                try {
                    Object s = jsonObject.get("sign");
                     result = alipay.payV2(s.toString(), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = ALI_SDK_PAY_FLAG;
                msg.obj = result;
                // Posts the result back to mHandler even when result is null.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Null unless setListener is called; mHandler checks for null before calling it.
     */
    private PaySuccessListener listener;

    public void setListener(PaySuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Alipay outcome from mHandler.
     */
    public interface PaySuccessListener {
        void OnListener(int requestCode, String resultInfo,String jsonString);

    }

    /**
     * 请求充值套餐
     */
    private void get_user_info() {
        // Fetches the recharge packages. Here passtoken encrypts the first 16 characters of the
        // digest of time plus GUDING with the same 16 characters as the key.
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> mRequest = NoHttp.createJsonObjectRequest(
                    getString(R.string.HOST_SERVER_URL)
                            + getString(R.string.charge)
                    , RequestMethod.POST);
            mRequest.addHeader("token",
                    SPUtils.get(this, sharedString.LOGIN_TOKEN, "0").toString());
            mRequest.setProxy(Proxy.NO_PROXY);
            String time = TimeUtils.getNowTime();
            mRequest.add("time", time);
            String a_s = MD5Utils.encode(time + sharedString.GUDING);
            String s2 = MD5Utils.encode(time + sharedString.GUDING);
            String as = a_s.substring(0,16);
            mRequest.addHeader("passtoken", AESTool.
                    parseByte2HexStr(AESTool.encrypt(as,
                            s2.substring(0, 16))));

            // Queued with what 123.
            requestQueue.add(123, mRequest, new OnResponseListener<JSONObject>() {
                @Override
                public void onStart(int i) {

                }

                @Override
                public void onSucceed(int i, Response<JSONObject> response) {
                    // 请求成功
                    String json = response.get().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        LogUtil.showILog("zhr", "---recharge---"
                                +json);
                        String code = jsonObject.get("code").toString();
                        String msg = jsonObject.get("msg").toString();
                        // Code "0" builds the list, code "fail" calls reLogin, and any other code
                        // shows msg.
                        if ("0".equals(code)) {
                            JSONArray array=jsonObject.getJSONArray("rows");
                            JSONObject jsonObject2=null;
                            for(int index=0;index<array.length();index++){
                                jsonObject2=(JSONObject) array.get(index);
                                bean=new RechargeBan();
                                // ext1 "0" marks a monthly row, which carries months in ext2. A
                                // count row ("1") has no ext2, so getExt2 stays at the bean's
                                // default. Rows with other ext1 values are still added, empty.
                                if(jsonObject2.get("ext1").toString().equals("0")){//是否为包月
                                    bean.setExt1(jsonObject2.get("ext1").toString());
                                    bean.setExt2(jsonObject2.get("ext2").toString());
                                    bean.setExt3(jsonObject2.get("ext3").toString());
                                    bean.setExt4(jsonObject2.get("ext4").toString());
                                }else if(jsonObject2.get("ext1").toString().equals("1")){
                                    bean.setExt1(jsonObject2.get("ext1").toString());
                                    bean.setExt3(jsonObject2.get("ext3").toString());
                                    bean.setExt4(jsonObject2.get("ext4").toString());
                                }
                                mlist.add(bean);
                                // Rewritten for every row; the last write shows the current
                                // userInfo totals.
                                month_show.setText("剩余"+userInfo.getDays()+"天");
                                num_show.setText("剩余"+userInfo.getCounts()+"次");
                                if(jsonObject2.get("ext1").toString().equals("0")){//包月
                                    // Monthly labels are chosen by month count: -1 means lifetime,
                                    // and 1, 3 and 6 map to their options. Example: ext2 "3" and
                                    // ext4 "68" give "3个月/68元".
                                    if(jsonObject2.get("ext2").toString().equals("-1")){
                                       month_ever.setText("终身"+"/"+jsonObject2.get("ext4").toString()+"元");
                                    }else if(jsonObject2.get("ext2").toString().equals("1")){
                                        month_one.setText(jsonObject2.get("ext2").toString()+"个月"+"/"+jsonObject2.get("ext4")+"元");
                                    }else if(jsonObject2.get("ext2").toString().equals("3")){
                                        month_three.setText(jsonObject2.get("ext2").toString()+"个月"+"/"+jsonObject2.get("ext4")+"元");
                                    }else if(jsonObject2.get("ext2").toString().equals("6")){
                                        month_year.setText(jsonObject2.get("ext2").toString()+"个月"+"/"+jsonObject2.get("ext4")+"元");
                                    }
                                }else if(jsonObject2.get("ext1").toString().equals("1")){
                                    // Count labels are chosen by row position rather than content,
                                    // so count rows must sit at positions 4 to 7.
                                    if(index==4){
                                        num_zero.setText(jsonObject2.get("ext3").toString()+"次"+"/"+jsonObject2.get("ext4").toString()+"元");
                                    }else if(index==5){
                                        num_one.setText(jsonObject2.get("ext3").toString()+"次"+"/"+jsonObject2.get("ext4").toString()+"元");
                                    }else if(index==6){
                                        num_two.setText(jsonObject2.get("ext3").toString()+"次"+"/"+jsonObject2.get("ext4").toString()+"元");
                                    }else if(index==7){
                                        num_three.setText(jsonObject2.get("ext3").toString()+"次"+"/"+jsonObject2.get("ext4").toString()+"元");
                                    }
                                }
                            }
                            // Preselects the first monthly option in the same way as a month_one
                            // click, so the pay button has an amount right away.
                            money = month_one.getText().toString();
                            selected(month_one,month_ever,month_three,month_year,num_zero,num_one,num_three,num_two);
                            type="1";
                            pmonth=mlist.get(0).getExt2();
                            pmoney=mlist.get(0).getExt4();
                            pquantity="0";
                            btn_pay.setText("您需支付："+"¥"+ pmoney);

                        }else if (code.equals("fail")){
                            reLogin();
                        } else {
                            showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int i, Response<JSONObject> response) {

                }

                @Override
                public void onFinish(int i) {

                }
            }); // 请求队列，请求what，请求对象，请求回调对象。
        }
    }

    /**
     * Forwarded as the first argument to the listener.
     */
    private int requestCode;
    @Override
    protected int bindLayout() {
        return R.layout.activit_recharge;
    }
    @Override
    protected void onResume() {
        // Reloads the user's balances each time the screen comes to the front.
        super.onResume();
        getUserInfo();
    }
    /**
     * Saves the server's user info and price list into userInfo and refreshes the remaining days
     * and counts.
     */
    private void getUserInfo()  {
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> mRequest = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info), RequestMethod.POST);
            mRequest.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String time = TimeUtils.getNowTime();
            mRequest.add("time", time);

            String a_s = MD5Utils.encode(time + sharedString.GUDING);
            String s2 = MD5Utils.encode(time + sharedString.GUDING);
            String as = a_s.substring(0,16);
            mRequest.addHeader("passtoken", AESTool.
                    parseByte2HexStr(AESTool.encrypt(as,
                            s2.substring(0, 16))));

            mRequest.setProxy(Proxy.NO_PROXY);
            requestQueue.add(234, mRequest, new OnResponseListener<JSONObject>() {
                @Override
                public void onStart(int i) {
                    // Reopens ordering as soon as this request starts, before its reply arrives.
                    canPay=true;
                }

                @Override
                public void onSucceed(int i, Response<JSONObject> response) {
                    // 请求成功
                    String json = response.get().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        LogUtil.showILog("ZHR充值", "---GET_INFO_CODE1`1---" + json);
                        String code = jsonObject.get("code").toString();
                        String msg = jsonObject.get("msg").toString();
                        // On success, userInfo stores the user object and the tmpList array as
                        // strings before the balance labels read them back.
                        if (code.equals("0")) {
                            JSONObject object1 = jsonObject.getJSONObject("data");
                            String uerInfo = object1.getJSONObject("userInfo").toString();
                            userInfo.saveUserInfo(uerInfo);
                            userInfo.setPrice_list(object1.getJSONArray("tmpList").toString());
                            month_show.setText("剩余"+userInfo.getDays()+"天");
                            num_show.setText("剩余"+userInfo.getCounts()+"次");
                        } else if (msg.equals("fail")){
                            reLogin();
                        } else {
                            showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailed(int i, Response<JSONObject> response) {

                }
                @Override
                public void onFinish(int i) {

                }
            }); // 请求队列，请求what，请求对象，请求回调对象。
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also reopens ordering when the activity returns from stopped, for example after the
        // payment app closes.
        canPay=true;
    }
}
