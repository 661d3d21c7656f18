/*
 * Collects free-text feedback and posts it to the server. initDefault reads an "id" extra, which
 * picks the old or new feedback endpoint, and keeps a live "n/200" character count. A tap on
 * tv_goto_feedback sends the trimmed text. send_feedback builds a POST with the content, the time,
 * a stored login token and a passtoken header derived from them, and queues it under
 * SEND_FEEDBACK_CODE. The response callbacks show a loading dialog on start, hide it on finish,
 * and turn the server's code into a toast, a close or a re-login.
 */
package com.calletia.Bt.activity;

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
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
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

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements OnResponseListener {
    @BindView(R.id.edt_feedback)
    EditText edt_feedback;
    @BindView(R.id.tv_max_length)
    TextView tv_max_length;
    @BindView(R.id.tv_goto_feedback)
    TextView tv_goto_feedback;
    /**
     * Set from the launching intent; it decides which endpoint send_feedback calls.
     */
    private String id = "";
    /**
     * Request tag passed to requestQueue.add and matched in onSucceed's switch.
     */
    public final int SEND_FEEDBACK_CODE = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_edit_feedback;
    }

    @OnClick({R.id.tv_goto_feedback})
    public void onClick(View view) {
        // Input that is empty or only whitespace is ignored: nothing is sent and no message is
        // shown.
        if (edt_feedback.getText().toString().trim().length() > 0) {
            send_feedback(edt_feedback.getText().toString().trim());
        }
    }

    @OnClick({R.id.btn_exit})
    public void Exit() {
        FinishAct(this);
    }

    @Override
    protected void initDefault() {
        intent = getIntent();
        // Requires the intent to carry an extras bundle. A missing "id" key gives null, which
        // TextUtils.isEmpty treats like empty, so the old endpoint is used.
        id = intent.getExtras().getString("id");
        edt_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length out of 200; for example, 37 characters displays
                // "37/200".
                tv_max_length.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void send_feedback(String content) {
        // The request is built only when AppUtils.isWifiProxy returns false; otherwise the tap
        // does nothing.
        if (!AppUtils.isWifiProxy(this)) {
            String send_feedback_call = "";
            //无id时走旧接口，有id时走新接口
            if (TextUtils.isEmpty(id)) {
                send_feedback_call = getString(R.string.send_feedback_old);
            } else {
                send_feedback_call = getString(R.string.send_feedback);
            }
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + send_feedback_call, RequestMethod.POST);
            request.add("content", content);
            // The token header falls back to "0" when no login token is stored.
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // The signature input is the content, a comma, the request time and the constant
            // sharedString.GUDING; the same time value is also sent as the "time" field.
            String data = content + "," + time + sharedString.GUDING;
            data = MD5Utils.encode(data);
            String key = MD5Utils.encode(time + sharedString.GUDING);
            // The first 16 characters of the data digest are AES-encrypted with the first 16
            // characters of the key digest, then hex-encoded. Both digests include the time, so
            // the header changes from request to request.
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(data.substring(0, 16), key.substring(0, 16))));
            // Forces a direct connection, ignoring any system proxy.
            request.setProxy(Proxy.NO_PROXY);
            requestQueue.add(SEND_FEEDBACK_CODE, request, this);//加入请求队列
        }
    }

    @Override
    public void onStart(int i) {
        // Opens the loading dialog that onFinish dismisses.
        showLoading(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String content = response.get().toString();
        LogUtil.showILog("rephone", "----------onSucceed" + content);
        switch (what) {
            case SEND_FEEDBACK_CODE:
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // "0" means accepted, so the activity shows a toast and closes; "fail"
                    // triggers reLogin; any other code shows the server's msg. A missing key or a
                    // malformed body throws JSONException, which is only printed.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    switch (code) {
                        case "0":
                            showMessage("提交成功");
                            FinishAct(this);
                            break;
                        case "fail":
                            reLogin();
                            break;
                        default:
                            showMessage(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("rephone", "----------onSucceed" + response);
        // Any transport failure shows the generic network error, and the activity stays open so
        // the user can try again.
        showMessage(getString(R.string.network_error));
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the dialog closes in either case.
        dialog.dismiss();
    }
}
