/*
 * Screen for setting up and starting an order: the user picks a theme, a distance ratio and a
 * pricing template from an expandable list and may enter a customer phone number. initData builds
 * the three option groups from the settings saved in userInfo, and onClickAccept keeps theme_id,
 * distance_count, model and mode_id in step with whatever child the user taps. The start button
 * checks GPS, the phone format and the pay status or remaining balance, then start_service posts a
 * signed request. When the response to START_SERVICE_CODE succeeds, onSucceed saves the choices
 * and pricing parameters to SharedPreferences and opens the activity that matches theme_id.
 */
package com.calletia.Bt.activity;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.ChildItemsAdapter;
import com.calletia.Bt.adapter.ParentItemsAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.ChildData;
import com.calletia.Bt.bean.ParentData;
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.pop.CommonPopupWindow;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能: 创建订单
 */
public class CreateOrderActivity extends BaseActivity implements OnResponseListener, CommonPopupWindow.ViewInterface, ChildItemsAdapter.ChildItemsAdapterListener {

    /**
     * Optional customer phone; when it is not empty it must pass PhoneStateUtil.getistel, and its
     * trimmed text is sent as djOrderPhone and is also part of the request signature.
     */
    @BindView(R.id.edt_custom_num)
    EditText edt_custom_num;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    /**
     * A new adapter is created on every initUi call, so the list is rebuilt both in initDefault
     * and in each onResume.
     */
    ParentItemsAdapter adapter;
    /**
     * Only the first inner list (priceList.get(0)) is turned into template children; an empty
     * outer list gives a template group with no children.
     */
    private List<List<PriceBean>> priceList;
    /**
     * Request id that lets onSucceed recognise the start-service response; get_user_info uses 123
     * and has its own listener, so its replies never reach onSucceed here.
     */
    public final int START_SERVICE_CODE = 2;
    /**
     * "-1" means no saved setting has matched yet; initData changes it to "1" or "100" when
     * nothing matches.
     */
    String theme_id = "-1", distance_count = "-1";
    /**
     * Template model value; after a successful start it is saved as the user's current price.
     */
    private String model = "1";
    /**
     * Selected template id, posted as djOrderMbid and used as the first part of the signed
     * passtoken.
     */
    private String mode_id = "1";

    @OnClick({R.id.btn_exit})
    public void selectTab(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                FinishAct(this);
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutId) {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_make_order_demo;
    }

    private void initDialog() {

    }

    private void initList() {

    }

    /**
     * The list is rebuilt every time the screen comes back, so changes that userInfo received
     * elsewhere are shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUi();
    }

    /**
     * Runs after user info has been refreshed; it reloads the price list and current model but
     * does not rebind the adapter, so the list only shows the new templates on the next initUi.
     */
    private void resetDatas() {
        priceList = userInfo.initPriceData(1);
        model = userInfo.getCurrent_price();
        initDialog();
    }

    @OnClick({R.id.tv_select_model, R.id.tv_start_service})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_model:
                break;
            case R.id.tv_start_service:
                // GPS has to be on before any other check; otherwise the dialog offers to open the
                // location settings.
                if (!new NetworkUtil().isGPSEnabled(getApplicationContext())) {
                    dialogUtils.showDialog("温馨提示", "", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // If no activity handles the location settings action,
                                    // startActivity throws and the general settings screen is
                                    // opened instead.
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        intent.setAction(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            }, null, false);
                } else {
                    String customPhone = edt_custom_num.getText().toString().trim();
                    // The phone number is optional, so it is only checked for format when
                    // something was typed.
                    if (!TextUtils.isEmpty(customPhone)) {
                        if (!PhoneStateUtil.getistel(customPhone)) {
                            showMessage(getString(R.string.correct_phone));
                            return;
                        }
                    }
                    // Pay status "0" skips the balance check; any other status needs monthly days
                    // or counted uses left.
                    if (baseInfo.getPaystatus().equals("0")) {
                        start_service();
                    } else {
                        // Start is blocked only when both are zero or less: days "0" and counts
                        // "3" still go on to start_service. Both strings go through
                        // Integer.parseInt, so non-numeric values throw NumberFormatException.
                        if (Integer.parseInt(userInfo.getDays()) <= 0 && Integer.parseInt(userInfo.getCounts()) <= 0) {
                            dialogUtils.showDialog("温馨提示", "", "您的月卡或次卡不足", "去充值", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    intent = new Intent(getApplicationContext(), RechargeActivity.class);
                                    startActivity(intent);
                                }
                            }, null, false, false);
                        } else {
                            start_service();
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void initDefault() {
        // The user-info refresh is skipped when a Wi-Fi proxy is detected; the list is then built
        // from the cached userInfo only.
        if (!AppUtils.isWifiProxy(this)) {
            get_user_info();
        }
        model = userInfo.getCurrent_price();
        initUi();
    }

    private void initUi() {
        adapter = new ParentItemsAdapter(context, this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.setData(initData());
        adapter.notifyDataSetChanged();
    }

    /**
     * Each child's price field is its key. Theme children use "1" to "3" and are compared with
     * getTheme_setting(), and distance children use "100", "120" and "150" and are compared with
     * getDistance_setting(). For a saved theme setting "2", item2 is selected, the group
     * description becomes 橙色主题 and theme_id becomes "2".
     */
    private List<ParentData> initData() {
        //展示数据源生成;
        List<ParentData> datas = new ArrayList<>();
        ParentData parentData1 = new ParentData();
        parentData1.setParentName("主题");
        parentData1.setParentDescription("默认主题");//默认描述
        parentData1.setParentPosition(0);//全局指定位置, 点击监听使用
        parentData1.setImage_path(R.mipmap.make_module);
        List<ChildData> childItems1 = new ArrayList<>();
        ChildData item1 = new ChildData();
        item1.setTitle("默认主题");
        item1.setCategory("1");
        item1.setPrice("1");
        if (userInfo.getTheme_setting().equals(item1.getPrice())) {
            item1.setSelect(true);
            parentData1.setParentDescription("默认主题");//默认描述
            theme_id = "1";
        }
        childItems1.add(item1);

        ChildData item2 = new ChildData();
        item2.setTitle("橙色主题");
        item2.setCategory("2");
        item2.setPrice("2");
        if (userInfo.getTheme_setting().equals(item2.getPrice())) {
            item2.setSelect(true);
            parentData1.setParentDescription("橙色主题");//默认描述
            theme_id = "2";
        }
        childItems1.add(item2);

        ChildData item3 = new ChildData();
        item3.setTitle("蓝色主题");
        item3.setCategory("3");
        item3.setPrice("3");
        if (userInfo.getTheme_setting().equals(item3.getPrice())) {
            item3.setSelect(true);
            parentData1.setParentDescription("蓝色主题");//默认描述
            theme_id = "3";
        }
        childItems1.add(item3);

        // No theme matched, so the first child is selected and theme id "1" is used.
        if (theme_id.equals("-1")) {
            childItems1.get(0).setSelect(true);
            theme_id = "1";
            parentData1.setParentDescription("默认主题");//默认描述
        }


        parentData1.setChildItems(childItems1);
        datas.add(parentData1);

        ParentData parentData2 = new ParentData();
        parentData2.setParentName("比例");
        parentData2.setParentDescription("100%");//默认描述
        parentData2.setParentPosition(1);//全局指定位置, 点击监听使用
        parentData2.setImage_path(R.mipmap.make_bl);
        List<ChildData> childItems2 = new ArrayList<>();
        ChildData item4 = new ChildData();
        item4.setTitle("100%");
        item4.setCategory("1");
        item4.setPrice("100");
        if (userInfo.getDistance_setting().equals(item4.getPrice())) {
            item4.setSelect(true);
            parentData2.setParentDescription("100%");//默认描述
            distance_count = "100";
        }
        childItems2.add(item4);

        ChildData item5 = new ChildData();
        item5.setTitle("120%");
        item5.setCategory("2");
        item5.setPrice("120");
        if (userInfo.getDistance_setting().equals(item5.getPrice())) {
            item5.setSelect(true);
            distance_count = "120";
            parentData2.setParentDescription("120%");//默认描述
        }
        childItems2.add(item5);

        ChildData item6 = new ChildData();
        item6.setTitle("150%");
        item6.setCategory("3");
        item6.setPrice("150");
        if (userInfo.getDistance_setting().equals(item6.getPrice())) {
            item6.setSelect(true);
            distance_count = "150";
            parentData2.setParentDescription("150%");//默认描述
        }
        childItems2.add(item6);
        // No distance setting matched, so 100% is selected.
        if (distance_count.equals("-1")) {
            childItems2.get(0).setSelect(true);
            distance_count = "100";
            parentData2.setParentDescription("100%");//默认描述
        }
        parentData2.setChildItems(childItems2);
        datas.add(parentData2);
        ParentData parentData4 = new ParentData();
        parentData4.setParentName("模版");
        parentData4.setParentDescription("");//默认描述
        parentData4.setParentPosition(3);//全局指定位置, 点击监听使用
        parentData4.setImage_path(R.mipmap.make_jj);
        List<ChildData> childItems4 = new ArrayList<>();
        // The price list is read again from userInfo here, so the template group always reflects
        // the latest saved tmpList.
        priceList = userInfo.initPriceData(1);
        model = userInfo.getCurrent_price();
        // The isEmpty guard in the loop condition keeps an empty outer list from throwing on
        // get(0).
        for (int i = 0; !priceList.isEmpty() && i < priceList.get(0).size(); i++) {

            ChildData item = new ChildData();
            // A template is selected when its model equals the stored current price. Its id goes
            // into mode_id, its name becomes the group description, and it is recorded as the
            // current order in userInfo.
            if (priceList.get(0).get(i).getModel().equals(userInfo.getCurrent_price())) {
                model = priceList.get(0).get(i).getModel();
                userInfo.setCurrent_orders(model);
                mode_id = priceList.get(0).get(i).getId();
                Log.d("zhr123123deee", mode_id);
                item.setSelect(true);
                parentData4.setParentDescription(priceList.get(0).get(i).getName());
                model = priceList.get(0).get(i).getModel();
            }
            // Category and mole are the 1-based position as a string. Price holds the template id,
            // and the whole first list is attached so onClickAccept can find an id by child
            // position.
            item.setTitle(priceList.get(0).get(i).getName());
            item.setCategory((i + 1) + "");
            item.setMole((i + 1) + "");
            item.setPrice(priceList.get(0).get(i).getId());
            item.setPriceList(priceList.get(0));
            childItems4.add(item);
        }
        // The first child is selected only when the current price is empty. model then becomes its
        // mole ("1") and mode_id becomes the id of the first entry. If the current price is set
        // but matches no template, no child is selected and mode_id keeps its earlier value.
        if (TextUtils.isEmpty(model)) {
            if (childItems4.size() > 0) {

                childItems4.get(0).setSelect(true);
                model = childItems4.get(0).getMole();
                mode_id = childItems4.get(0).getPriceList().get(0).getId();
                Log.d("ZHR123123dddd", mode_id);
                parentData4.setParentDescription(childItems4.get(0).getTitle());

            }
        }
        parentData4.setChildItems(childItems4);
        datas.add(parentData4);
        return datas;
    }

    /**
     * Clears the selection in the tapped group and marks the tapped child. It stores the choice by
     * group (0 is theme id, 1 is distance value, 2 is template model and id), then collapses the
     * group, shows the child title as its description and refreshes the whole list.
     */
    @Override
    public void onClickAccept(int parentPosition, int childPositon, ParentItemsAdapter.ParentItemViewHolder holder) {
        //展开, 合上;
        List<ChildData> childDataList = adapter.getData().get(parentPosition).getChildItems();
        //改变 childData 选择状态;
        for (int i = 0; i < childDataList.size(); i++) {
            childDataList.get(i).setSelect(false);
        }
        ChildData childData = adapter.getData().get(parentPosition).getChildItems().get(childPositon);
        childData.setSelect(true);
        if (parentPosition == 0) {
            theme_id = childData.getPrice();
        } else if (parentPosition == 1) {
            distance_count = childData.getPrice();
        } else if (parentPosition == 2) {
            // Only template children carry a price list, so other children leave model and mode_id
            // unchanged.
            if (childData.getPriceList() != null) {
                model = childData.getMole();
                // The child position indexes the attached list directly, which works because the
                // children were built in the same order as that list.
                mode_id = childData.getPriceList().get(childPositon).getId();
                Log.d("zhr123123deccc", mode_id);
            }
        }
        //合上之后更新该item布局;
        ParentData item = adapter.getData().get(parentPosition);
        item.setUncover(false);
        adapter.uncoverItem(holder, item);
        //更新该item的描述;
        adapter.getData().get(parentPosition).setParentDescription(childData.getTitle());

        adapter.notifyDataSetChanged();
    }

    /**
     * GPS is checked again; here a failure of the fallback settings screen is swallowed. When a
     * Wi-Fi proxy is detected, nothing is sent and nothing is shown.
     */
    private void start_service() {
        if (!new NetworkUtil().isGPSEnabled(context)) {
            dialogUtils.showDialog("温馨提示", "", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }, null, false);
        } else {
            if (!AppUtils.isWifiProxy(this)) {
                startServiceRequest();
            }
        }
    }

    public void startServiceRequest() {
        String startService = "";
        // The endpoint depends on pay status: "1" uses start_service and "0" uses start_service2.
        // Any other value leaves the path empty, so only the host URL is posted to.
        if (baseInfo.getPaystatus().equals("1")) {
            startService = getString(R.string.start_service);
        } else if (baseInfo.getPaystatus().equals("0")) {
            startService = getString(R.string.start_service2);
        }
        String serverUrl = getString(R.string.HOST_SERVER_URL) + startService;
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(serverUrl,
                RequestMethod.POST);
        request.add("djOrderPhone", edt_custom_num.getText().toString().trim());
        request.add("djOrderMbid", mode_id);
        Log.d("ZHR123123idididi", mode_id);
        // The request does not go through any system proxy.
        request.setProxy(Proxy.NO_PROXY);
        // The login token comes from preferences and defaults to "0" when none is stored.
        request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        // Signature: the plain text is the MD5 of "mode_id,phone,time" followed by GUDING, and the
        // key is the MD5 of time followed by GUDING. The first 16 characters of each are
        // AES-encrypted and hex-encoded into passtoken. With mode_id "7" and an empty phone, the
        // hashed text begins "7,,".
        String md5s = MD5Utils.encode(mode_id + "," + edt_custom_num.getText().toString().trim() + "," + time + sharedString.GUDING);
        String key = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(md5s.substring(0, 16), key.substring(0, 16))));
        // The reply goes to this activity's listener methods with what equal to
        // START_SERVICE_CODE.
        requestQueue.add(START_SERVICE_CODE, request,
                CreateOrderActivity.this);
    }

    private void get_user_info() {
        if (!AppUtils.isWifiProxy(this)) {
            String getUserInfoUrl = getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info);
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getUserInfoUrl,
                    RequestMethod.POST);
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // Here the hashed text and the key are built from the same string, so both
            // 16-character halves are equal.
            String md5s = MD5Utils.encode(time + sharedString.GUDING);
            String key = MD5Utils.encode(time + sharedString.GUDING);
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(md5s.substring(0, 16), key.substring(0, 16))));
            request.setProxy(Proxy.NO_PROXY);
            // Because this anonymous listener is used, the activity's onStart and onFinish are not
            // called, and no loading dialog appears for this request.
            requestQueue.add(123, request, new OnResponseListener<JSONObject>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    String json = response.get().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        LogUtil.showILog("ZHRaaaa", "---GET_INFO_CODE1`1---" + json);
                        String flg = jsonObject.get("flg").toString();
                        // userInfo is read before flg is checked, so a reply without it throws
                        // JSONException, which is only printed.
                        String userInfoJson = jsonObject.getString("userInfo");
                        // "true" saves the user info and the tmpList price data and then reloads
                        // them; "fail" forces a new login; any other flg is shown to the user as
                        // is.
                        if ("true".equals(flg)) {
                            userInfo.saveUserInfo(userInfoJson);
                            userInfo.setPrice_list((jsonObject.get("tmpList").toString()));
                            resetDatas();
                        } else if (flg.equals("fail")) {
                            reLogin();
                        } else {
                            showMessage(flg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<JSONObject> response) {
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }

    @Override
    public void onStart(int what) {
        // The loading indicator appears when the start request begins; onFinish dismisses it.
        showLoading(false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        LogUtil.showILog("zhr", "----------onSucceed-----" + json);
        switch (what) {
            case START_SERVICE_CODE:
                try {
                    JSONObject js = new JSONObject(json);
                    String code = js.get("code").toString();
                    String msg = js.get("msg").toString();
                    // Code "0" means the order was created. The current selections become the new
                    // defaults, the order id and tariff are stored, the meter state is reset, and
                    // the themed screen replaces this one.
                    if (code.equals("0")) {
                        SPUtils.put(this, "FIRST_LOCATE", true);
                        PriceBean priceBean = new PriceBean();
                        priceBean.setModel(model);
                        Log.d("ZHR123123123vvvv", model + "aaaaaaaaaa");
                        userInfo.setCurrent_price(model);
                        userInfo.setTheme_setting(theme_id);
                        userInfo.setDistance_setting(distance_count);
                        // Local copy of the theme id used below to choose which activity to open.
                        String themeId = theme_id;
                        JSONObject dataJson = js.getJSONObject("data");
                        String orderId = dataJson.get("orderId").toString();
                        SPUtils.put(getApplicationContext(), sharedString.ORDER_ID, orderId);
                        JSONObject tmpInfoJson = (JSONObject) dataJson.get("tmpInfo");
                        //基础信息
                        SPUtils.put(getApplicationContext(), sharedString.START_PRICE, tmpInfoJson.get("charJbj").toString());
                        SPUtils.put(getApplicationContext(), sharedString.START_DIST, tmpInfoJson.get("charJblc").toString());
                        SPUtils.put(getApplicationContext(), sharedString.PER_OVER_DIST, tmpInfoJson.get("charCclc").toString());
                        SPUtils.put(getApplicationContext(), sharedString.PER_OVER_DIST_PRICE, tmpInfoJson.get("charJs").toString());
                        SPUtils.put(getApplicationContext(), sharedString.PER_OVER_TIME_PRICE, tmpInfoJson.get("tmpWaitPrice").toString());
                        //等待时间
                        SPUtils.put(getApplicationContext(), sharedString.FREE_WAIT_TIME, tmpInfoJson.get("tmpFreeTime").toString());
                        SPUtils.put(getApplicationContext(), sharedString.PER_OVER_TIME, tmpInfoJson.get("tmpWaitTime").toString());
                        //初始化等待计价
                        SPUtils.put(getApplicationContext(), sharedString.FIRST_LOCATE, true);
                        SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
                        SPUtils.remove(getApplicationContext(), sharedString.TOTAL_TIME);
                        SPUtils.remove(getApplicationContext(), sharedString.LAST_TIMESTAMP);
                        SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, 0);
                        SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, 0);
                        SPUtils.put(getApplicationContext(), sharedString.IS_FIRST_WAIT, true);
                        SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, false);
                        SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "0");
                        SPUtils.put(getApplicationContext(), "current_orders", "");
                        // Theme "1" opens the default screen, "2" the yellow one and "3" the blue
                        // one; any other value falls back to the default screen.
                        if (themeId.equals("1")) {
                            intent = new Intent(getApplicationContext(), DefaultThemActivity.class);
                        } else if (themeId.equals("2")) {
                            intent = new Intent(getApplicationContext(), YellowThemActivity.class);
                        } else if (themeId.equals("3")) {
                            intent = new Intent(getApplicationContext(), BlueThemActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), DefaultThemActivity.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        FinishAct(CreateOrderActivity.this);
                    } else if (code.equals("fail")) {
                        reLogin();
                    } else if (code.equals("error") || code.equals("5008")) {
                        if (js.get("code").toString().equals("5008")) {
                            dialogUtils.showDialog("温馨提示", "", "您的默认模板已删除，请重新选择", "确认", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            FinishAct(CreateOrderActivity.this);
                                        }
                                    }, null, false);
                        } else {
                            showMessage(msg);
                        }
                    } else {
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
        // Any failure of the start request shows a generic network error; the loading dialog is
        // closed in onFinish.
        showMessage(getString(R.string.network_error));
        LogUtil.showILog("rephone", "----------onFailed-----" + response.toString());
    }


    @Override
    public void onFinish(int what) {
        LogUtil.showILog("rephone", "----------onFinish-----");
        // Runs after both success and failure, so the dialog opened in onStart is always
        // dismissed.
        dialog.dismiss();
    }
}
