/*
 * Shows the user's orders in a paged list with pull-to-refresh, and has an edit mode for selecting
 * orders and deleting them. get_order_list posts a page request signed with a passtoken header.
 * Its reply is mapped into OrderBeans and added to the static make_order_list, which is cleared
 * first when pageNum is 1; pageNum then advances. Pull-down resets to page 1, and pull-up loads
 * the next page. deleteData collects the selected order ids for delHttpRequest, and a successful
 * delete reloads from page 1. Requests are sent only when AppUtils.isWifiProxy returns false.
 */
package com.calletia.Bt.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.MyOrderAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.OrderBean;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.calletia.Bt.view.RefreshLayout;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements OnResponseListener, MyOrderAdapter.MyCallBack {

    /**
     * Shared static list that the adapter is refreshed with; onSucceed clears it for page 1 and
     * appends to it for later pages.
     */
    public static List<OrderBean> make_order_list = new ArrayList<>();
    private MyOrderAdapter adapter;
    /**
     * True while a pull-up load is pending. onFinish clears it and stops the load spinner.
     */
    private boolean isloading = false;
    final public int GET_ORDER_CODE = 1;
    /**
     * Request code for the delete request, routed to the second branch of onSucceed.
     */
    final public int GET_ORDER_CODE_Del = 2;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.swipe)
    RefreshLayout swipe;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.tv_all)
    TextView tv_all;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_order;
    }

    /**
     * One handler for five views, told apart by view id.
     */
    @OnClick({R.id.tv_cancel, R.id.btn_exit, R.id.tv_edit, R.id.tv_del, R.id.tv_all})
    public void Exit(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                FinishAct(this);
                break;
            case R.id.tv_cancel:
                normalMode();
                break;
            case R.id.tv_all:
                // allFlag true means the next tap selects everything. For example, the first tap
                // marks every order selected and sets allFlag false; the second tap clears them
                // all and sets it back to true.
                if (allFlag) {
                    for (int i = 0; i < make_order_list.size(); i++) {
                        make_order_list.get(i).setSelect(true);
                    }
                    allFlag = false;
                } else {
                    for (int i = 0; i < make_order_list.size(); i++) {
                        make_order_list.get(i).setSelect(false);
                    }
                    allFlag = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_del:
                deleteData();
                break;
            case R.id.tv_edit:
                // text true means edit mode is off. Edit mode is entered only when the list has
                // rows. Entering it clears every selection and resets allFlag, so the select-all
                // toggle starts by selecting.
                if (text) {
                    if (listview.getCount() != 0) {

                        ll_edit.setVisibility(View.VISIBLE);
                        tv_edit.setText("返回");
                        adapter.setCheckShow();
                        for (int i = 0; i < make_order_list.size(); i++) {
                            make_order_list.get(i).setSelect(false);
                        }
                        allFlag = true;
                        text = false;
                    }
                } else {
                    // Leaving edit mode hides the bar and the checkboxes, but the select flags
                    // stay set on the beans.
                    ll_edit.setVisibility(View.GONE);
                    tv_edit.setText("编辑");
                    adapter.setCheckShowNo();
                    text = true;
                }
                break;

        }

    }

    /**
     * Positions of the selected orders, filled by deleteData.
     */
    List<Integer> list;

    /**
     * 删除数据
     */
    public void deleteData() {
        list = new ArrayList<>();
        arrayList.clear();

        // Walks from the last item to the first, so positions are in descending order and the ids
        // follow the same order. For example, with five items where 1 and 3 are selected, list is
        // [3, 1] and arrayList holds the id of item 3, then the id of item 1.
        for (int i = make_order_list.size() - 1; i >= 0; i--) {
            if (make_order_list.get(i).isSelect()) {
                list.add(i);
                arrayList.add(make_order_list.get(i).getOrder_id());
            }
        }
        // The request is sent only if at least one order is selected. The edit bar is hidden now,
        // but the checkboxes stay visible until the delete reply succeeds.
        if (list.size() != 0) {
            ll_edit.setVisibility(View.GONE);
            tv_edit.setText("编辑");
            text = true;
            delHttpRequest(getString(R.string.del_order));
        } else {
            showMessage("请选择您要删除的选项");
        }


    }

    private String str;
    private StringBuffer moneySb;

    /**
     * 删除的网络请求
     */
    private void delHttpRequest(String url) {
        // When isWifiProxy returns true, nothing is sent and no message is shown.
        if (!AppUtils.isWifiProxy(this)) {
            String json = new Gson().toJson(arrayList);
            moneySb = new StringBuffer();
            // Joins the ids with commas, and the empty check keeps a comma off the front. For
            // example, ids "7" and "9" become "7,9".
            for (String o : arrayList) {
                if (TextUtils.isEmpty(moneySb)) {
                    moneySb.append(o);
                } else {
                    moneySb.append("," + o);
                }
            }
            str = moneySb.toString();
            Log.d("ZHR13123132123", str);
            Request request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + url, RequestMethod.POST);
            request.addHeader("token", (SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0")).toString());
            request.add("orderIds", str);
            String time = TimeUtils.getNowTime();
            request.add("time", time);

            // passtoken is built from the MD5 of the id string, a comma, time and GUDING: its
            // first 16 characters are encrypted with a key made of the first 16 characters of
            // MD5(time + GUDING), then hex-encoded. The same time string is also sent as a
            // parameter.
            String message = str + "," + time + sharedString.GUDING;
            String MD5message = MD5Utils.encode(message);

            String MD5timeStampSec = MD5Utils.encode(time + sharedString.GUDING);
            // 对拼接好的字符串加密
            byte[] theCodingBytes = AESTool.encrypt(MD5message.substring(0, 16), MD5timeStampSec.substring(0, 16));


            // 加密密钥由当前时间+固定值生成
            String passToken = AESTool.parseByte2HexStr(theCodingBytes);
            request.addHeader("passtoken", passToken);
            // NO_PROXY makes the connection go directly, bypassing any system proxy setting.
            request.setProxy(Proxy.NO_PROXY);
            // Arms onFailed so that it shows the network error once for this request.
            showToast = true;
            requestQueue.add(GET_ORDER_CODE_Del, request, this);
        }

    }

    private Boolean allFlag = true;
    private int refreshMode = 0;

    /**
     * Hides the edit bar and hands the current list back to the adapter; refreshMode is always 0
     * here.
     */
    private void normalMode() {
        ll_edit.setVisibility(View.GONE);
        refreshMode = 0;
        adapter.refresh(make_order_list, refreshMode, this);
    }

    @BindView(R.id.tv_edit)
    TextView tv_edit;
    private Boolean text = true;

    /**
     * The adapter refresh runs before the reply arrives, so it shows the existing list; the new
     * rows appear when onSucceed calls normalMode.
     */
    private void selectTab(int position) {
        normalMode();
        get_order_list();
        switch (position) {
            case 1:
                adapter.refresh(make_order_list, refreshMode, this);
                break;
            case 2:
                adapter.refresh(make_order_list, refreshMode, this);
                break;
        }
    }


    @Override
    protected void initDefault() {
        adapter = new MyOrderAdapter(this);
        listview.setAdapter(adapter);
        swipe.setDistanceToTriggerSync(100);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pending pull-up load is stopped, because pull-down restarts from page 1.
                if (isloading) {
                    swipe.setLoading(false);
                }
                // 下拉刷新
                pageNum = 1;
                // Only while the layout reports refreshing: leave edit mode, stop the indicator,
                // and reload page 1.
                if (swipe.isRefreshing()) {
                    ll_edit.setVisibility(View.GONE);
                    tv_edit.setText("编辑");
                    adapter.setCheckShowNo();
                    text = true;
                    swipe.setRefreshing(false);
                    get_order_list();
                }

            }
        });
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Loads the page after the last one received, because each successful reply
                // advanced pageNum.
                isloading = true;
                ll_edit.setVisibility(View.GONE);
                tv_edit.setText("编辑");
                adapter.setCheckShowNo();
                text = true;
                get_order_list();
            }
        });
        // Starts the first load of page 1 when the screen is set up.
        selectTab(1);
        normalMode();
    }

    // 页码
    private int pageNum = 1;

    private void get_order_list() {
        if (!AppUtils.isWifiProxy(this)) {
            String url = getString(R.string.get_order);
            Request request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + url, RequestMethod.POST);
            request.addHeader("token", (SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0")).toString());
            // The page size of 10 also appears in the signed message below, so changing one
            // requires changing the other.
            request.add("pageNum", pageNum + "");
            request.add("pageSize", "10");
            String time = TimeUtils.getNowTime();
            request.add("time", time);

            // For example, page 2 gives "2,10," followed by the time and GUDING, signed the same
            // way as in delHttpRequest.
            String message = pageNum + "," + "10," + time + sharedString.GUDING;
            String MD5message = MD5Utils.encode(message);

            String MD5timeStampSec = MD5Utils.encode(time + sharedString.GUDING);
            // 对拼接好的字符串加密
            byte[] theCodingBytes = AESTool.encrypt(MD5message.substring(0, 16), MD5timeStampSec.substring(0, 16));


            // 加密密钥由当前时间+固定值生成
            String passToken = AESTool.parseByte2HexStr(theCodingBytes);
            request.addHeader("passtoken", passToken);
            request.setProxy(Proxy.NO_PROXY);
            showToast = true;
            requestQueue.add(GET_ORDER_CODE, request, this);
        }

    }

    @Override
    public void onStart(int what) {
        // Shows a loading indicator for every request; onFinish dismisses the dialog.
        showLoading(true);
    }

    /**
     * Order ids selected for deletion; deleteData rebuilds it, and a successful delete clears it.
     */
    List<String> arrayList = new ArrayList<>();
    boolean showToast = false;

    @Override
    public void onSucceed(int what, Response response) {
        String str = response.get().toString();

        if (what == GET_ORDER_CODE) {
            try {
                JSONObject json = new JSONObject(str);
                Log.d("ZHR123132", json.toString());
                // Code "0" means success. "fail" logs out and closes the screen, and any other
                // code just dismisses the dialog.
                String result = json.get("code").toString();
                String msg = json.get("msg").toString();
                if (result.equals("0")) {
                    JSONArray jsonArray = json.getJSONArray("rows");
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (pageNum == 1) {
                        make_order_list.removeAll(make_order_list);
                    } else {
                        if (isloading) {
                            swipe.setLoading(false);
                        }
                    }
                    // Advanced even when rows is empty, so the next pull-up asks for the following
                    // page.
                    pageNum++;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject result_order = (JSONObject) jsonArray.get(i);
                        OrderBean orderBean = new OrderBean();
                        orderBean.setCreated_at(result_order.get("djOrderCreatetime").toString());
                        orderBean.setStart_address(result_order.get("djOrderCfaddress").toString());
                        orderBean.setEnd_address(result_order.get("djOrderZdaddress").toString());
                        orderBean.setOrder_id(result_order.get("djOrderId").toString());
                        orderBean.setId_for_display(result_order.get("djOrderNum").toString());
                        orderBean.setCustomer_contact_phone(result_order.get("djOrderPhone").toString());
                        orderBean.setDistance(result_order.get("djOrderXsjl").toString());
                        orderBean.setDriving_charge(result_order.get("djOrderXsfy").toString());
                        orderBean.setWaiting_time(result_order.get("djOrderDdtime").toString());
                        orderBean.setWaiting_charge(result_order.get("djOrderDdmoney").toString());
                        orderBean.setSubtotal(result_order.get("djOrderSummoney").toString());
                        // Every loaded order gets type 0 and starts unchecked.
                        orderBean.setOrder_type(0);
                        orderBean.setChecked(false);
                        make_order_list.add(orderBean);
                    }

                    // Pushes the updated list to the adapter and hides the edit bar.
                    normalMode();

                } else if (result.equals("fail")) {
                    dialog.dismiss();
                    reLogin();
                    FinishAct(this);
                } else {
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == GET_ORDER_CODE_Del) {
            try {
                JSONObject json = new JSONObject(str);
                String result = json.get("code").toString();
                String msg = json.get("msg").toString();
                if (result.equals("0")) {
                    // After a successful delete, the checkboxes are hidden and the list reloads
                    // from page 1, whose reply clears make_order_list before refilling it.
                    adapter.setCheckShowNo();
                    arrayList.clear();
                    pageNum = 1;
                    get_order_list();
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    showMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("rephone", "----onFailed---" + response.toString());
        // The error is shown only while showToast is armed, and it is then disarmed.
        if (showToast) {
            showMessage(getString(R.string.network_error));
            showToast = false;
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure: it stops the refresh and load indicators and
        // dismisses the dialog.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        if (isloading) {
            isloading = false;
            swipe.setLoading(false);
        }
        dialog.dismiss();
    }

    @Override
    public void onItemWidgetClickListener(int position) {

    }
}
