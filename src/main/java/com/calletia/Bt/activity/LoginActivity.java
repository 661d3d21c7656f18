/*
 * Phone-number and SMS-code login screen: tapping the code button validates the number and posts a
 * signed code request, and a successful reply starts a 60-second countdown that keeps the button
 * locked. Tapping login validates the number, the four-character code and the clause checkbox,
 * then shows a legal dialog whose confirm button posts a signed login request. Both requests share
 * this activity as their NoHttp listener, told apart by the GET_MSG_CODE and LOGIN_CODE ids, and
 * the login success path stores the user id, login flag and returned token in SPUtils before
 * closing the screen. The canClick flag is shared state between the click handler, the request
 * callbacks and the countdown.
 */
package com.calletia.Bt.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.MyApplication;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.NetworkUtil;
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

public class LoginActivity extends BaseActivity implements OnResponseListener {
    @BindView(R.id.edt_userId)
    EditText edt_userId;
    @BindView(R.id.edt_code)
    EditText edt_code;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_legal)
    TextView tv_legal;
    @BindView(R.id.ckb_clause)
    CheckBox ckb_clause;
    /**
     * user_id is filled in by login() before its request is queued, so onSucceed can store the
     * number that was actually submitted.
     */
    private String user_id = "", token;
    /**
     * Guards against duplicate code requests: cleared before a request is sent and set back on
     * every path that ends without a running countdown.
     */
    boolean canClick = true;
    CountDownTimer timer;
    /**
     * Request ids passed to requestQueue.add and handed back to onStart, onSucceed, onFailed and
     * onFinish to tell the two calls apart.
     */
    private final int GET_MSG_CODE = 1, LOGIN_CODE = 2;

    @RequiresApi(api = 24)
    @OnClick({R.id.tv_get_code, R.id.tv_login, R.id.btn_exit, R.id.tv_legal})
    public void onClick(View view) {
        String id, code;
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(edt_userId.getText().toString())) {
                    showMessage("请输入手机号码");
                    return;
                }
                if (!PhoneStateUtil.getistel(edt_userId.getText().toString())) {
                    showMessage(getString(R.string.correct_phone));
                    return;
                }
                // If a request is pending or the countdown is running, canClick is false and the
                // tap is ignored without a message.
                if (canClick) {
                    canClick = false;
                    getCheckCode(edt_userId.getText().toString().trim());

                }
                break;
            case R.id.tv_legal:
                startActivity(LegalActivity.class);
                break;
            case R.id.tv_login:
                id = edt_userId.getText().toString().trim();//前面输入的内容
                code = edt_code.getText().toString().trim();
                // The number is checked before the code, so a bad number and a short code together
                // report only the number.
                if (!PhoneStateUtil.getistel(id)) {
                    showMessage(getString(R.string.correct_phone));
                    return;
                }
                if (code.length() != 4) {
                    showMessage(getString(R.string.correct_code));
                    return;
                }
                if (!PhoneStateUtil.getistel(id)) {
                    showMessage(getString(R.string.correct_phone));
                    return;
                }
                if (code.length() != 4) {
                    showMessage(getString(R.string.correct_code));
                    return;
                }
                // The clause checkbox must be ticked before the legal dialog is offered.
                if (!ckb_clause.isChecked()){
                    showMessage(getString(R.string.correct_legal));
                    return;
                }

                dialogUtils.dismiss();
                // id and code are assigned once in this branch, so the listener can capture them;
                // login runs only from the confirm button, and cancel just closes the dialog
                // without sending anything.
                dialogUtils.showLegalDialog(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onClick(View v) {
                        login(id, code);
                        dialogUtils.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismiss();
                    }
                });

                break;
            case R.id.btn_exit:
                FinishAct(LoginActivity.this);
                break;

        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_login_demo;
    }

    @Override
    protected void initDefault() {
        // initUmeng has an empty body, so this call does nothing.
        initUmeng();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four is the same code length the login check demands, so Futile.close is called
                // on the field once a full code is typed.
                if (s.toString().length() == 4) {
                    Futile.close(LoginActivity.this.getApplicationContext(), edt_code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void showLoadingDialog(String message) {
        // The dialog is created once and reused; later calls only update the message and show it
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    private void initUmeng() {
    }

    /**
     * Joins model, OS release, network type and provider with commas, in that order.
     */
    public String getDevice_info() {
        return Build.MODEL + "," + Build.VERSION.RELEASE + "," + new NetworkUtil().getCurrentNetworkType(this) + "," + new NetworkUtil().getProvider(this);
    }

    @TargetApi(24)
    private void getCheckCode(String phone) {
        // A stored INFO_ADDRESS of "1" blocks the request and shows a connection error; the
        // default "0" lets it go through.
        if(SPUtils.get(getApplicationContext(), sharedString.INFO_ADDRESS, "0").equals("1")){
            showMessage("服务器连接失败，请检查网络");
            canClick = true;
        }else {
            // If a Wi-Fi proxy is detected, no request is sent and no message is shown; the code
            // button can be tapped again.
            if (!AppUtils.isWifiProxy(LoginActivity.this)){
                Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_account), RequestMethod.POST);
                request.add("phone", phone);
                String time = TimeUtils.getNowTime();
                request.add("time", time);
                // The passtoken header is derived in steps: sign is the MD5 of "phone,time" plus
                // sharedString.GUDING, key is the MD5 of time plus the same constant, and the
                // first 16 characters of sign are AES-encrypted with the first 16 characters of
                // key, then hex-encoded.
                String sign = MD5Utils.encode(phone+","+time+sharedString.GUDING);
                String key = MD5Utils.encode(time + sharedString.GUDING);
                String sign2 = AESTool.parseByte2HexStr(AESTool.encrypt(sign.substring(0,16), key.substring(0,16)));
                request.addHeader("passtoken", sign2);
                // Proxy.NO_PROXY makes the request connect directly instead of through a system
                // proxy.
                request.setProxy(Proxy.NO_PROXY);
                requestQueue.add(GET_MSG_CODE, request, this);
            } else {
                canClick = true;
            }
        }
    }


    @RequiresApi(api = 24)
    private void login(String user_id, String code) {
        // Same INFO_ADDRESS gate as getCheckCode; there is no button flag to reset here.
        if(SPUtils.get(getApplicationContext(), sharedString.INFO_ADDRESS, "0").equals("1")){
            showMessage("服务器连接失败，请检查网络");
        }else {
            if (!AppUtils.isWifiProxy(LoginActivity.this)){
                Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.login), RequestMethod.POST);
                request.setProxy(Proxy.NO_PROXY);
                request.add("loginName", user_id);
                request.add("code", code);
                String time = TimeUtils.getNowTime();
                request.add("time", time);
                // Same header scheme as getCheckCode, but the signed text is "code,user_id,time"
                // plus the constant, so the header covers all three posted fields.
                String sign = MD5Utils.encode(code + "," + user_id + "," + time + sharedString.GUDING);
                String key = MD5Utils.encode(time + sharedString.GUDING);
                String sign2 = AESTool.parseByte2HexStr(AESTool.encrypt(sign.substring(0, 16), key.substring(0, 16)));
                request.addHeader("passtoken", sign2);
                this.user_id = user_id;
                requestQueue.add(LOGIN_CODE, request, this);
            }
        }
    }

    @Override
    public void onStart(int what) {
        // Only the login request shows a loading state; the code request runs without one.
        switch (what) {
            case LOGIN_CODE:
                showLoading(true);
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        try {
            // the login response carries the session token, so its body is not logged
            LogUtil.showILog("zhrrrr", "---获取验证码---" + (what == LOGIN_CODE ? "" : json));
            JSONObject jsonObject;
            switch (what) {
                case GET_MSG_CODE:
                    jsonObject = new JSONObject(json);
                    // The server signals success only by the exact msg "success"; any other msg is
                    // shown to the user as-is.
                    String msg = jsonObject.get("msg").toString();
                    boolean can = false;
                    switch (msg) {
                        case "success":
                            can = true;
                            break;
                        default:
                            can = false;
                            break;
                    }
                    if (can) {
                        edt_code.setFocusable(true);
                        //可以使文本框的软键盘弹出
                        edt_code.setFocusableInTouchMode(true);
                        edt_code.requestFocus();
                        // Stays false while the countdown runs, so taps on the code button do
                        // nothing.
                        canClick =false;
                        // 60 * 1000 - 1 = 59999 ms ticking every 500 ms; the first tick shows
                        // 59999 / 1000 = "59s", counting down to "1s".
                        timer = new CountDownTimer(60 * 1000 - 1, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // With a second or less left the button is unlocked early and the
                                // timer cancelled; CountDownTimer.cancel stops further callbacks,
                                // so onFinish and its background change are not reached on this
                                // path.
                                if (millisUntilFinished <= 1000) {
                                    canClick = true;
                                    tv_get_code.setText("点击获取");
                                    timer.cancel();
                                } else {
                                    tv_get_code.setText(millisUntilFinished / 1000 + "s");
                                }
                            }

                            @Override
                            public void onFinish() {
                                canClick = true;
                                tv_get_code.setText("点击获取");
                                tv_get_code.setBackgroundResource(R.drawable.btn_green_color2);
                            }
                        }.start();
                    } else {
                        canClick = true;
                        showMessage(msg);
                    }
                    break;
                case LOGIN_CODE:
                    LogUtil.showILog("zhr111111", "---login---");
                    jsonObject = new JSONObject(json);
                    msg = jsonObject.get("msg").toString();
                    can = false;
                    switch (msg) {
                        case "success":
                            can = true;
                            break;
                        default:
                            can = false;
                            break;
                    }
                    if (can) {
                        showMessage("登录成功");
                        SPUtils.put(getApplicationContext(), sharedString.USER_ID, user_id);
                        SPUtils.put(getApplicationContext(), sharedString.IS_LOGIN, true);
                        // The "data" field of a successful login reply is stored as the login
                        // token.
                        SPUtils.put(getApplicationContext(), sharedString.LOGIN_TOKEN, jsonObject.get("data").toString());
                        // The in-memory flag mirrors the IS_LOGIN value saved above, for code that
                        // reads MyApplication directly.
                        MyApplication.isLogin = true;
                        FinishAct(LoginActivity.this);
                    } else {
                        showMessage(msg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON or lacks "msg" is treated as a network failure, which
            // for the code request also unlocks the button.
            onFailed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        showMessage(getString(R.string.network_error));
        LogUtil.showILog("onSucceed", "---获取验证码---" + response.toString() + response.getException());
        // Re-enables the code button after a failed code request; a failed login leaves a
        // running countdown alone.
        if (what == GET_MSG_CODE) {
            canClick = true;
        }
    }

    @Override
    public void onFinish(int what) {
        switch (what) {
            case LOGIN_CODE:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearGC();
    }

    /**
     * Cancelling on destroy keeps timer callbacks from writing to tv_get_code after the activity
     * is gone.
     */
    private void clearGC() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
