/*
 * Lets a logged-in user move their account to a new phone number in two server round trips. The
 * user enters the new number and requests an SMS code, which starts a 60-second countdown on the
 * code button. Then they enter the code and confirm a dialog, which sends the change request. Both
 * requests go through the inherited requestQueue with a request code, and onSucceed tells the
 * replies apart by that code. The flags canClick and getCode are shared between the click handler
 * and the reply handler and gate each step.
 */
package com.calletia.Bt.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.PhoneStateUtil;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements OnResponseListener {
    @BindView(R.id.edt_yanzhengma)
    EditText edt_yanzhengma;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    CountDownTimer timer;
    /**
     * Request codes passed to requestQueue.add and handed back as what in the response callbacks.
     */
    public final int GET_MSG_CODE = 2;
    public final int EDIT_INFO_CODE = 3;
    /**
     * canClick is false while a countdown runs, which blocks new code requests; getCode turns true
     * after the server accepts a code request and is required before submitting.
     */
    boolean canClick = true;
    private boolean getCode = false ;

    /**
     * One handler for three buttons, dispatched by view id; both inputs are read and trimmed up
     * front even for the exit button.
     */
    @OnClick({R.id.tv_next, R.id.tv_get_code, R.id.btn_exit})
    public void Exit(View view) {
        final String phonenum = edt_phone.getText().toString().trim();
        final String msgcode = edt_yanzhengma.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_exit:
                FinishAct(this);
                break;
            case R.id.tv_get_code: {
                if (TextUtils.isEmpty(phonenum)) {
                    showMessage(getString(R.string.correct_phone));
                    return;
                }
                if (!PhoneStateUtil.getistel(phonenum)) {
                    showMessage(getString(R.string.correct_phone));
                    return;
                }
                // Rejects the user's current number, so a code is never requested for the number
                // already on the account.
                if (phonenum.equals(userInfo.getMobile())) {
                    showMessage("新旧号码不可以相同哦");
                    return;
                }
                // While a countdown is running this click does nothing and shows no message.
                if (canClick) {
                    getMsgCode(phonenum);
                }
            }
            break;
            case R.id.tv_next:
                // 提交
                if (TextUtils.isEmpty(phonenum)) {
                    showMessage(getString(R.string.correct_phone));
                } else if (edt_phone.getText().toString().trim().equals(userInfo.getMobile())) {
                    showMessage("新旧号码不可以相同哦");
                } else if (edt_phone.getText().toString().trim().length() != 11) {
                    showMessage(getString(R.string.correct_phone));
                } else if (TextUtils.isEmpty(msgcode) || msgcode.length() < 4) {
                    showMessage(getString(R.string.correct_code));
                } else if (!PhoneStateUtil.getistel(phonenum)) {
                    showMessage(getString(R.string.correct_phone));
                } else if(!getCode){
                    showMessage("请先获取验证码");
                } else{
                    // The change is only sent after the user confirms the dialog; both buttons
                    // dismiss the inherited dialog field.
                    dialogUtils.showDialog("温馨提示", "提交后，所有账号资料将转移至新的账号，需要用户重新登录，是否确认？", "", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edit_user_info(phonenum, msgcode);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, false, false);
                }
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_userinfo_rephone;
    }

    @Override
    protected void initDefault() {
        edt_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit, so the code field goes to Futile.close whenever its length
                // becomes exactly 4, including when it is trimmed back from 5.
                if (charSequence.toString().length() == 4) {
                    Futile.close(ChangePhoneActivity.this.getApplicationContext(), edt_yanzhengma);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getMsgCode(String phonenum) {
        // When AppUtils.isWifiProxy reports true, no request is sent and the user sees no message.
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_account), RequestMethod.POST);
            request.add("phone", phonenum);
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // The passtoken header is the hex form of AESTool.encrypt applied to the first 16
            // characters of two digests. One digest covers "phone,time" plus GUDING, the other
            // covers time plus GUDING. Each encoded string must have at least 16 characters, or
            // substring throws.
            String md5PhonePwd = MD5Utils.encode(phonenum + "," + time + sharedString.GUDING);
            String md5Pass = MD5Utils.encode(time + sharedString.GUDING);
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(md5PhonePwd.substring(0, 16), md5Pass.substring(0, 16))));
            // NO_PROXY makes the request ignore any system proxy settings.
            request.setProxy(Proxy.NO_PROXY);
            requestQueue.add(GET_MSG_CODE, request, this);
        }
    }

    /**
     * 更改用户账号信息
     */
    private void edit_user_info(String phonenum, String msgCode) {
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.update_user_info), RequestMethod.POST);
            // The stored login token goes in the token header; if none is saved, "0" is sent.
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            request.add("phone", phonenum);
            request.add("code", msgCode);
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // Same passtoken scheme as getMsgCode, but the first digest also covers the code:
            // "code,phone,time" plus GUDING.
            String md5PhonePwd = MD5Utils.encode(msgCode + "," + phonenum + "," + time + sharedString.GUDING);
            String md5Pass = MD5Utils.encode(time + sharedString.GUDING);
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(md5PhonePwd.substring(0, 16), md5Pass.substring(0, 16))));
            request.setProxy(Proxy.NO_PROXY);
            requestQueue.add(EDIT_INFO_CODE, request, this);
        }
    }

    @Override
    public void onStart(int what) {
        showLoading(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        LogUtil.showILog("dbg", "--------onSucceed---" + json);
        switch (what) {
            case GET_MSG_CODE:
            try {
                JSONObject jsObject = new JSONObject(json);
                // get throws JSONException if code or msg is missing; the catch below only logs
                // it, so the user then sees nothing.
                String ret = jsObject.get("code").toString();
                String msg = jsObject.get("msg").toString();
                if (ret.equals("0")) {  // 获取验证码成功
                    getCode = true;
                    canClick = false;
                    // Starts a countdown of about 60 s with a tick every 500 ms; the label shows
                    // whole seconds, so 45200 ms left displays "45s".
                    timer = new CountDownTimer(59999, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Once 1000 ms or less remain, the tick resets the button and cancels
                            // the timer, so it becomes clickable about a second before the full
                            // time. onFinish resets it the same way if it is reached instead.
                            if (millisUntilFinished <= 1000) {
                                canClick = true;
                                tv_get_code.setText("点击获取");
                                tv_get_code.setBackgroundResource(R.drawable.btn_green_color2);
                                timer.cancel();
                            } else {
                                tv_get_code.setText((millisUntilFinished / 1000) + "s");
                                tv_get_code.setBackgroundResource(R.drawable.rec_gray_cant_click);
                            }
                        }

                        @Override
                        public void onFinish() {
                            canClick = true;
                            tv_get_code.setText("点击获取");
                            tv_get_code.setBackgroundResource(R.drawable.btn_green_color2);
                        }
                    }.start();
                    // Moves focus to the code field so the user can type the code they just
                    // requested.
                    edt_yanzhengma.setFocusable(true);
                    edt_yanzhengma.setFocusableInTouchMode(true);
                    edt_yanzhengma.requestFocus();
                } else if (ret.equals("fail")){
                    reLogin();
                } else {  // 获取验证码失败
                    showMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
            case EDIT_INFO_CODE:
            try {
                JSONObject jsObject = new JSONObject(json);
                String ret = jsObject.get("code").toString();
                String msg = jsObject.get("msg").toString();
                // On success the new number is written into userInfo before clearData runs, and
                // then the activity closes.
                if (ret.equals("0")) {  // 修改手机号码成功
					// 更新SP
                    userInfo.setMobile(edt_phone.getText().toString().trim());
                    userInfo.clearData();
                    showMessage(msg);
                    FinishAct(ChangePhoneActivity.this);
                } else if (ret.equals("fail")){   //请重新登录
                    reLogin();
                } else {  // 修改手机号码失败 重新获取验证码
                    // getCode is only set true together with creating the timer, so timer is
                    // non-null here. Cancelling it and setting canClick lets the user request a
                    // fresh code at once.
                    canClick = true;
                    timer.cancel();
                    edt_phone.setText("");
                    edt_yanzhengma.setText("");
                    showMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // The same generic network message is shown for both request codes.
        showMessage(getString(R.string.network_error));
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the inherited dialog is dismissed whichever
        // callback ran.
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch views after the activity is destroyed;
        // timer is null if no code request ever succeeded.
        if (timer != null) {
            timer.cancel();
        }
    }
}
