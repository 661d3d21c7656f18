/*
 * Shows the recharge page and starts a payment for a chosen amount. initDefault parses the offered
 * amounts from the base info, marks the last one selected and picks a default pay style from the
 * base-info flags. The charge button uses the static position and PAY_STYLE_CODE to ask the server
 * for a signed payload, and onSucceed hands that payload to payUtil. payUtil's listener adds the
 * paid amount to the user's credit. onResume either closes the page when StaticInfo.finishCharge
 * is set or refreshes the credit text.
 */
package com.calletia.Bt.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.ChargeMoneyAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.bean.ChargeBean;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.PayUtil;
import com.calletia.Bt.utils.PhoneStateUtil;
import com.calletia.Bt.view.MyGridView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class AccountsChargeActivity extends BaseActivity implements OnResponseListener {

    /**
     * Amount text of the last WeChat charge, held in a static so it is readable after this
     * activity closes; it is set only on the WeChat path, just before the key request.
     */
    public static String credit="";
    //获取签名的请求码
    public  final int GET_SIGN_CODE = 2;
    private ChargeMoneyAdapter adapter;
    /**
     * Index into list of the amount to charge. initDefault points it at the last entry, the same
     * one it marks selected. It is static, so every instance shares it.
     */
    public static int position;
    /**
     * Compared against WECHAT_CODE and ALIPAY_CODE when a charge starts and when the key response
     * arrives; only selectPayStyle changes it.
     */
    private int  PAY_STYLE_CODE=1;//默认微信支付
    private final int WECHAT_CODE=1;//微信支付
    private final int ALIPAY_CODE=2;//支付宝支付
    @BindView(R.id.img_wechat)
    public ImageView img_wechat;
    @BindView(R.id.img_alipay)
    public ImageView img_alipay;
    @BindView(R.id.ll_wechat)
    public LinearLayout ll_wechat;
    @BindView(R.id.ll_alipay)
    public LinearLayout ll_alipay;
    @BindView(R.id.tv_credit)
    public TextView tv_credit;
    @BindView(R.id.gridView)
    public MyGridView gridView;
    /**
     * Amounts parsed in initDefault; never null, and emptied before each parse.
     */
    private List<ChargeBean> list=new ArrayList<>();

    @OnClick({R.id.ll_wechat,R.id.ll_alipay,R.id.tv_charge,R.id.tv_credit_detail})
    public void SelectCharge(View view){
        switch (view.getId()){
            case R.id.ll_wechat:
                selectPayStyle(1);
                break;
            case R.id.ll_alipay:
                selectPayStyle(2);
                break;
            case R.id.tv_charge:
                StaticInfo.isShear=false;
                // Stops list.get(position) below from running when no amounts were parsed.
                if (list==null||list.size()==0){
                    showMessage("暂无充值金额");
                    return;
                }
                if (PAY_STYLE_CODE==WECHAT_CODE){//微信支付
                    // WeChat needs the app installed; otherwise no request is sent and only a
                    // message is shown.
                    if (PhoneStateUtil.isWebchatAvaliable(getApplicationContext())){
                        credit = ""+list.get(position).getPrice();
                        get_charge_key(1,list.get(position).getPrice());
                    }else{
                        showMessage("手机未安装微信！！");
                    }

                }else{//支付宝支付
                    // The Alipay path sends the request without an installation check and leaves
                    // credit unchanged.
                    get_charge_key(2,list.get(position).getPrice());
                }
                break;
        }
    }

    /**
     * Clears both check marks, then sets one. Any style other than ALIPAY_CODE falls back to
     * WeChat, so selectPayStyle(5) selects WeChat.
     */
    private void selectPayStyle(int style){
        img_alipay.setImageResource(R.mipmap.icon_no_check);
        img_wechat.setImageResource(R.mipmap.icon_no_check);
        if (style==ALIPAY_CODE){
            PAY_STYLE_CODE=ALIPAY_CODE;
            img_alipay.setImageResource(R.mipmap.icon_check);
        }else{
            PAY_STYLE_CODE=WECHAT_CODE;
            img_wechat.setImageResource(R.mipmap.icon_check);
        }
    }



    @OnClick({R.id.btn_exit})
    public void Exit(){
        FinishAct(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_in_charge;

    }

    @Override
    protected void initDefault() {
        // Reset so that a true value left in the shared flag does not close this new page on its
        // first onResume.
        StaticInfo.finishCharge = false;
        adapter = new ChargeMoneyAdapter(this);
        payUtil.setListener(new PayUtil.PaySuccessListener() {
            @Override
            public void OnListener(int payType, String state, String responseData) {
                // Only the state string "9000" is handled; any other state is ignored without a
                // message.
                if (TextUtils.equals(state, "9000")) {
                    showMessage("充值成功");
                    FinishAct(AccountsChargeActivity.this);
                    try {
                        JSONObject jsonObject=new JSONObject(responseData);
                        // Adds total_amount from the alipay_trade_app_pay_response object to the
                        // stored credit. For example, credit "12.5" plus "30.00" gives 42.5,
                        // stored as "42.5".
                        JSONObject obj=(JSONObject)jsonObject.get("alipay_trade_app_pay_response");
                        String total_amount=(String) (obj.get("total_amount"));
                        userInfo.setCredit((Double.parseDouble(userInfo.getCredit())+Double.parseDouble(total_amount))+"");
                        tv_credit.setText(userInfo.getCredit());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // With the WeChat flag "1" and the app installed, WeChat is selected. If the app is
        // missing, Alipay is shown and selected only when its flag is also "1". With the WeChat
        // flag off, only the WeChat row is hidden and the style keeps its initial WeChat value.
        if (baseInfo.getWx().equals("1")){
            ll_wechat.setVisibility(View.VISIBLE);
            if (PhoneStateUtil.isWebchatAvaliable(getApplicationContext())){
                selectPayStyle(1);
            }else{
                if (baseInfo.getAlipay().equals("1")){
                    ll_alipay.setVisibility(View.VISIBLE);
                    selectPayStyle(2);
                }
            }
        }else{
            ll_wechat.setVisibility(View.GONE);
        }
        try {
            String new_charge_amount = baseInfo.getNew_charge_amount();
            // new_charge_amount is a JSON array of "price,type" strings. For example,
            // ["10,1","50,2"] gives beans priced "10" and "50", with the second marked selected
            // and position set to 1.
            JSONArray jsonArray = new JSONArray(new_charge_amount);
            if (list != null) {
                // Empties the list so a repeated initDefault does not append duplicates.
                list.removeAll(list);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String string= jsonArray.get(i).toString();
                String[] s=string.split(",");
                ChargeBean chargeBean=new ChargeBean();
                chargeBean.setPrice(s[0]);
                chargeBean.setType(s[1]);
                if (i==jsonArray.length()-1){
                    chargeBean.setSelect(true);
                }else{
                    chargeBean.setSelect(false);
                }

                list.add(chargeBean);
            }
            // With an empty array position keeps its old value; the empty-list check in
            // SelectCharge keeps it from being used.
            if (list.size()!=0){
                position = list.size()-1;
            }
            adapter.refresh(list);
            isVisible(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gridView.setAdapter(adapter);
    }

    private void isVisible(List<ChargeBean> list){
        if (list==null||list.size()==0){
            gridView.setVisibility(View.GONE);
        }else{
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag is set, the page closes on return instead of showing the credit.
        if(StaticInfo.finishCharge){
            FinishAct(AccountsChargeActivity.this);
        }else{
            tv_credit.setText(userInfo.getCredit());
        }

    }

    /**
     *
     * @param pay_style 1:微信支付 2：支付宝支付
     * @param price
     */
    private void get_charge_key(int pay_style, String price) {
        // Sends only c_id and total_fee. The paying app is chosen from PAY_STYLE_CODE when the
        // response arrives, so a style change made before then changes the payment path.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL)+getString(R.string.get_key_info), RequestMethod.POST);
        request.add("c_id", c_id);
        request.add("total_fee", price);
        requestQueue.add(GET_SIGN_CODE, request, this);
    }

    @Override
    public void onStart(int what) {
        showLoading(false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        // response.get() holds the JSON object; its string form is parsed again below and passed
        // on whole to payUtil.
        String json = response.get().toString();
        if(what==GET_SIGN_CODE){
            LogUtil.showILog("onSucceed","----------aliPay-----"+json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.get("result").toString();
                String message = jsonObject.get("message").toString();
                // "pass" hands the whole response to payUtil for the current style, "fail" forces
                // a new login, and any other result shows the server's message.
                switch (result){
                    case "pass":
                        payUtil.pay(PAY_STYLE_CODE,1,json);
                        break;
                    case "fail":
                        reLogin();
                        break;
                    default:
                        showMessage(message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("onFailed","----------onFailed-----"+response.get());
        // Any transport failure gets the same generic network message; the request is not retried.
        showMessage(getString(R.string.network_error));
    }

    @Override
    public void onFinish(int what) {
        // NoHttp calls onFinish after either success or failure, so the loading dialog opened in
        // onStart is closed in both cases.
        dialog.dismiss();
    }
}
