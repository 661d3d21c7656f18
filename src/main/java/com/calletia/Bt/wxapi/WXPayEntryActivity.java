/*
 * Receives the WeChat payment result, reports it, and on success refreshes the user's profile from
 * the app server before closing. handleIntent, at creation and on each new intent, calls onResp.
 * Success marks StaticInfo.finishCharge and posts get_user_info under GET_INFO_CODE. onStart shows
 * the loading indicator, onSucceed saves the returned profile and finishes, and onFinish dismisses
 * the dialog.
 */
package com.calletia.Bt.wxapi;

import android.content.Intent;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TokenUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,
		OnResponseListener<JSONObject> {

	private IWXAPI api;
	private final static String TAG = WXPayEntryActivity.class.getSimpleName();
	/**
	 * Request code for the profile refresh; it is the only request this activity sends.
	 */
	private final int GET_INFO_CODE = 3;

	@Override
	protected void initDefault() {

		api = WXAPIFactory.createWXAPI(this, sharedString.WXAPPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_blank;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Posts c_id, a timestamp, a token derived from that same timestamp, and the stored
	 * login_token (default "0").
	 */
	public void get_user_info() {
		String url = getString(R.string.HOST_SERVER_URL)
				+ getString(R.string.get_user_info);
		Request<JSONObject> request = NoHttp.createJsonObjectRequest(url,
				RequestMethod.POST);
		long time = System.currentTimeMillis();
		request.add("c_id", c_id);
		request.add("time", time);
		request.add("token", TokenUtils.getToken(getApplicationContext(), time));
		request.add("login_token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
		requestQueue.add(GET_INFO_CODE, request, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// On ERR_OK, PAY_TYPE 1 and 0 differ only in the message shown and in resetting PAY_TYPE
		// to 0. Any other PAY_TYPE shows nothing and leaves the activity open. Failure and cancel
		// close at once.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int code = resp.errCode;

			LogUtil.showILog(TAG, "--------code--------" + code);

            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    if (StaticInfo.PAY_TYPE ==1){
                        showMessage("购买成功");
                        StaticInfo.finishCharge = true;
                        StaticInfo.PAY_TYPE = 0;
                        get_user_info();
                    }else if (StaticInfo.PAY_TYPE == 0){
                        showMessage("支付成功");
                        StaticInfo.finishCharge = true;
                        get_user_info();
                    }
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    showMessage("支付失败");
                    FinishAct(this);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showMessage("支付取消");
                    FinishAct(this);
                    break;
                default:
                    showMessage("支付失败");
                    // Unrecognised codes also set RESULT_OK before closing.
                    setResult(RESULT_OK);
                    FinishAct(this);
                    break;
            }
		}
	}

	@Override
	public void onStart(int what) {
		// The loading indicator shown here pairs with the dialog dismissed in onFinish, bracketing
		// the profile request.
		showLoading(false);
	}

	@Override
	public void onSucceed(int what, Response<JSONObject> response) {
		LogUtil.showILog("", "------response----" + response.get().toString());
        // The whole reply string goes to saveUserInfo, and the activity closes only after the
        // profile is saved.
        userInfo.saveUserInfo(response.get().toString());
		FinishAct(this);
	}

	@Override
	public void onFailed(int what, Response<JSONObject> response) {
	}

	@Override
	public void onFinish(int what) {
		dialog.dismiss();
	}
}
