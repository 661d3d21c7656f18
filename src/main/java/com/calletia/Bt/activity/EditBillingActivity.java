package com.calletia.Bt.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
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

import java.io.Serializable;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑计费模板: creates (extra position -1) or edits the template at extra position, whose tiers
 * come in the extra bean (BillingStencilAdapter). The name is edited in edt_title, the fare values
 * the meter uses in listview (one row per value). tv_save posts add_template / edit_template,
 * tv_delete (existing templates only) posts del_template after a confirmation. On success the
 * screen closes and BillingStencilActivity reloads the list in onResume.
 */
public class EditBillingActivity extends BaseActivity implements OnResponseListener {
    //保存模板
    private final int SAVE_CODE = 1;
    //删除模板
    private final int DELETE_CODE = 2;

    /**
     * Row labels and the request field each row fills, in the order shown. The first four belong
     * to the template's tier, the last three to the template itself.
     */
    private static final String[] LABELS = {"起步价", "起步公里", "超程单位公里", "超程单价",
            "免费等待分钟", "等待计费单位分钟", "等待单价"};
    private static final String[] FIELDS = {"charJbj", "charJblc", "charCclc", "charJs",
            "tmpFreeTime", "tmpWaitTime", "tmpWaitPrice"};

    @BindView(R.id.edt_title)
    EditText edt_title;
    @BindView(R.id.listview)
    ListView listview;

    private TextView tv_save;
    private TextView tv_delete;

    /**
     * -1 for a new template, otherwise its index in userInfo.initPriceData(1).get(0).
     */
    private int position = -1;
    private String tmpId = "";
    /**
     * Current text of each row, kept up to date while typing.
     */
    private final String[] values = new String[FIELDS.length];

    @OnClick(R.id.btn_exit)
    public void Exit(View v) {
        FinishAct(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_edit_billing;
    }

    @Override
    protected void initDefault() {
        // Keeps the focused row's field in place when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }
        position = getIntent().getIntExtra("position", -1);
        if (position >= 0) {
            List<List<PriceBean>> priceList = userInfo.initPriceData(1);
            if (priceList.isEmpty() || position >= priceList.get(0).size()) {
                // The template list changed since the row was tapped.
                FinishAct(this);
                return;
            }
            PriceBean template = priceList.get(0).get(position);
            tmpId = template.getId();
            edt_title.setText(template.getName());
            edt_title.setSelection(edt_title.getText().length());
            PriceBean.PriceBean2 tier = firstTier();
            if (tier != null) {
                values[0] = tier.getBasic_charge();
                values[1] = tier.getBasic_distance();
                values[2] = tier.getUnit_distance_out_of_basic();
                values[3] = tier.getUnit_price_out_of_basic();
            }
            // initPriceData turns a stored "0" of the waiting fields into "1", but the meter bills
            // the stored value: show (and send back) the stored one.
            try {
                JSONObject stored = new JSONArray(SPUtils.get(this, "price_list", "").toString()).getJSONObject(position);
                values[4] = stored.get("tmpFreeTime").toString();
                values[5] = stored.get("tmpWaitTime").toString();
                values[6] = stored.get("tmpWaitPrice").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setVisibility(position == -1 ? View.GONE : View.VISIBLE);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtils.showDialog("", "", "是否删除该计费模板", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete();
                    }
                }, null, false, false);
            }
        });

        listview.setItemsCanFocus(true);
        listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listview.setAdapter(new ValueAdapter());
    }

    /**
     * The first tier of the bean extra, or null when there is none.
     */
    private PriceBean.PriceBean2 firstTier() {
        Serializable bean = getIntent().getSerializableExtra("bean");
        if (bean instanceof List && !((List<?>) bean).isEmpty()) {
            Object first = ((List<?>) bean).get(0);
            if (first instanceof PriceBean.PriceBean2) {
                return (PriceBean.PriceBean2) first;
            }
        }
        return null;
    }

    private void save() {
        String name = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入模板名称");
            return;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (!isNumber(values[i].trim())) {
                showMessage("请填写" + LABELS[i]);
                return;
            }
        }
        if (!AppUtils.isWifiProxy(this)) {
            Map<String, String> params = new TreeMap<>();
            params.put("tmpName", name);
            for (int i = 0; i < FIELDS.length; i++) {
                params.put(FIELDS[i], values[i].trim());
            }
            String url;
            if (position == -1) {
                url = getString(R.string.HOST_SERVER_URL) + getString(R.string.add_template);
            } else {
                url = getString(R.string.HOST_SERVER_URL) + getString(R.string.edit_template);
                params.put("tmpId", tmpId);
            }
            send(SAVE_CODE, url, params);
        }
    }

    private void delete() {
        if (!AppUtils.isWifiProxy(this)) {
            Map<String, String> params = new TreeMap<>();
            params.put("tmpId", tmpId);
            send(DELETE_CODE, getString(R.string.HOST_SERVER_URL) + getString(R.string.del_template), params);
        }
    }

    private static boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            double d = Double.parseDouble(value);
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Posts the params plus time, with the token header and the passtoken header signed over the
     * param values ordered by param name (the TreeMap's order), joined by ",", followed by GUDING.
     */
    private void send(int what, String url, Map<String, String> params) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        String time = TimeUtils.getNowTime();
        params.put("time", time);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.add(entry.getKey(), entry.getValue());
        }
        request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        String sign = MD5Utils.encode(TextUtils.join(",", params.values()) + sharedString.GUDING);
        String key = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(sign.substring(0, 16), key.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(what, request, this);
    }

    @Override
    public void onStart(int what) {
        showLoading(false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.get("code").toString();
            String msg = jsonObject.optString("msg");
            if (code.equals("0")) {
                showMessage(what == DELETE_CODE ? "删除成功" : "保存成功");
                FinishAct(this);
            } else if (code.equals("fail") || code.equals("500") || code.equals("401")) {
                reLogin();
            } else {
                showMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        showMessage(getString(R.string.network_error));
    }

    @Override
    public void onFinish(int what) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * One row per value: label and an editable number. The few rows are built once and kept, so
     * a field keeps its text and focus when the list lays out again.
     */
    private class ValueAdapter extends BaseAdapter {
        private final View[] rows = new View[FIELDS.length];

        @Override
        public int getCount() {
            return FIELDS.length;
        }

        @Override
        public Object getItem(int i) {
            return values[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            // Not recycled: each position always gets its own row.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            if (rows[i] == null) {
                View row = LayoutInflater.from(EditBillingActivity.this).inflate(R.layout.item_edit_billing, parent, false);
                TextView tv_item_name = (TextView) row.findViewById(R.id.tv_item_name);
                EditText edt_item_value = (EditText) row.findViewById(R.id.edt_item_value);
                tv_item_name.setText(LABELS[i]);
                edt_item_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edt_item_value.setText(values[i]);
                edt_item_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        values[i] = s.toString();
                    }
                });
                rows[i] = row;
            }
            return rows[i];
        }
    }
}
