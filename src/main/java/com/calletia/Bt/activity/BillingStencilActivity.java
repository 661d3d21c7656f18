/*
 * Lists the user's billing templates and opens the editor to add one. Each onResume posts a signed
 * user-info request. On success, the response's userInfo and tmpList are stored in userInfo.
 * resetDatas then rebuilds price_list from them, refreshes the adapter and hides the add text once
 * the first group holds eight rules. A loading dialog is shown in onStart and dismissed in
 * onFinish for every request.
 */
package com.calletia.Bt.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.BillingStencilAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStencilActivity extends BaseActivity implements OnResponseListener {
    //获取常规计费信息
    private final int GET_INFO_CODE = 3;
    /**
     * Groups of price rules from userInfo.initPriceData(1); each reload replaces them instead of
     * merging.
     */
    List<List<PriceBean>> price_list = new ArrayList<>();
    private BillingStencilAdapter adapter;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.img_add)
    ImageView img_add;

    @OnClick({R.id.tv_add, R.id.img_add,R.id.btn_exit})
    public void Add(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                FinishAct(this);
                break;
            case R.id.tv_add:
                startActivity(new Intent(getApplicationContext(), EditBillingActivity.class)
                        .putExtra("position",-1));
                break;
            case R.id.img_add:
                startActivity(new Intent(getApplicationContext(), EditBillingActivity.class)
                        .putExtra("position",-1));
                break;
        }

    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_charge_module;
    }

    @Override
    protected void initDefault() {
        // Loads the cached rules and attaches the adapter; the adapter gets data only in
        // resetDatas, after a server reply.
        price_list = userInfo.initPriceData(1);
        adapter = new BillingStencilAdapter(this);
        listView.setAdapter(adapter);
    }

    public void resetDatas() {
        // Needs the adapter from initDefault. With eight rules in the first group tv_add is GONE;
        // with seven, or with no groups, it is VISIBLE. img_add is never hidden here.
        price_list = userInfo.initPriceData(1);
        adapter.refresh(price_list);
        if (!price_list.isEmpty() && price_list.get(0).size() == 8) {//拥有八个计费规则时不显示添加界面
            tv_add.setVisibility(View.GONE);
        } else {
            tv_add.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to the page, so the list follows the server's data each
        // time it is shown.
        get_user_info();
    }

    private void get_user_info() {
        // The request is skipped entirely when AppUtils.isWifiProxy returns true; the list then
        // keeps the cached data.
        if (!AppUtils.isWifiProxy(this)) {
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL)+getString(R.string.get_user_info), RequestMethod.POST);
            // Sends the saved login token, or "0" when none is stored.
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // Both digests are taken over the current time plus sharedString.GUDING. The first 16
            // characters of each are passed to AESTool.encrypt, and the result goes out as hex in
            // the passtoken header. The same time is sent as a form field.
            String pt = MD5Utils.encode(time + sharedString.GUDING);
            String passtoken = MD5Utils.encode(time + sharedString.GUDING);
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(pt.substring(0, 16), passtoken.substring(0, 16))));
            // NO_PROXY makes this request bypass any configured proxy.
            request.setProxy(Proxy.NO_PROXY);
            requestQueue.add(GET_INFO_CODE, request, this);
        }
    }

    @Override
    public void onStart(int what) {
        showLoading(false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        if (what == GET_INFO_CODE) {
            try {
                Log.d("ZHR123314352",json);
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.get("code").toString();
                String message = jsonObject.get("msg").toString();
                // Code "0" is success, "500" forces a new login, and any other code shows msg.
                if (status.equals("0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String userinfo = data.getJSONObject("userInfo").toString();
                    userInfo.saveUserInfo(userinfo);
                    userInfo.setPrice_list(data.getJSONArray("tmpList").toString());
                    // resetDatas then refreshes again with a newly built list and updates tv_add.
                    adapter.refresh(userInfo.initPriceData(1));
                    resetDatas();
                } else if (status.equals("500")) {
                    reLogin();
                } else {
                    showMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Every failure shows the same network message; nothing is retried.
        showMessage(getString(R.string.network_error));
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the loading dialog from onStart is always
        // closed.
        dialog.dismiss();
    }
}
