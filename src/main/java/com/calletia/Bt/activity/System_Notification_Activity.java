/*
 * Shows the system notices as a paged list loaded from the server. Pull-to-refresh and onResume
 * reset pageNum to 0 and fetch again. The load-more listener sets isloading and fetches the next
 * page. Each request is queued under SYSTEM_NOTICE_CODE with this activity as listener, and the
 * onStart, onSucceed, onFailed and onFinish callbacks then update the shared list, the page
 * counter and the spinners. A successful page-0 response clears the list before rows are appended,
 * so later pages accumulate under the earlier ones.
 */
package com.calletia.Bt.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.SystemNotifyAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.SystemNoticeBean;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.calletia.Bt.view.RefreshLayout;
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

public class System_Notification_Activity extends BaseActivity implements OnResponseListener {

    @BindView(R.id.swipe)
    RefreshLayout swipe;
    @BindView(R.id.listview)
    ListView listview;
    private SystemNotifyAdapter adapter;

    // 公告
    public List<SystemNoticeBean> list = new ArrayList<>();
    /**
     * Request id passed to requestQueue and matched in onSucceed's switch.
     */
    public final int SYSTEM_NOTICE_CODE = 1;

    /**
     * True while a load-more request is pending; set in onLoad and cleared in onFinish whether the
     * request succeeded or failed.
     */
    private boolean isloading = false;
    /**
     * Next page to request. After a resume, page 0 loads and this becomes 1, so the next load-more
     * asks for page 1 and leaves it at 2.
     */
    private int pageNum = 0;
    /**
     * Set each time a request is queued, so onFailed shows the network error at most once per
     * request before clearing it.
     */
    boolean showToast = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_system_notify;
    }

    @OnClick({R.id.btn_exit})
    public void Exit(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                FinishAct(this);
                break;
        }
    }

    @Override
    protected void initDefault() {
        adapter = new SystemNotifyAdapter(this);
        listview.setAdapter(adapter);
        swipe.setDistanceToTriggerSync(100);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh cancels any load-more spinner that is still showing.
                if (isloading) {
                    swipe.setLoading(false);
                }
                pageNum = 0;
                // A fetch happens only when the layout reports it is refreshing; its spinner is
                // hidden at once, and the loading dialog from onStart shows progress instead.
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                    get_notice_info();
                }
            }
        });
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isloading = true;
                get_notice_info();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 0;
        get_notice_info();
    }
    /**
     * 获取公告信息
     */
    private void get_notice_info() {
        // When a Wi-Fi proxy is reported, no request is sent and the list keeps its current
        // contents.
        boolean isOpenWifiProxy = AppUtils.isWifiProxy(this);
        if (!isOpenWifiProxy) {
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_system_notice), RequestMethod.POST);
            request.add("pageNum", pageNum);
            // Page size is the fixed string "10", and the same literal goes into the signature
            // below.
            request.add("pageSize", "10");
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            String long_time = TimeUtils.getNowTime();
            request.add("time", long_time);
            // The signature joins page, page size and time with commas and then appends
            // sharedString.GUDING; page 2 gives "2,10," + time + GUDING, which is then MD5-hashed.
            String real_sign = MD5Utils.encode(pageNum + "," + "10" + "," + long_time + sharedString.GUDING);
            String token = MD5Utils.encode(long_time + sharedString.GUDING);
            // The first 16 characters of the signature are AES-encrypted with the first 16
            // characters of the time-based MD5 as key and sent hex-encoded. Both come from the
            // same long_time that is sent as "time".
            request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(real_sign.substring(0, 16), token.substring(0, 16))));
            // The request bypasses any system proxy.
            request.setProxy(Proxy.NO_PROXY);
            showToast = true;
            requestQueue.add(SYSTEM_NOTICE_CODE, request, this);
        }
    }


    @Override
    public void onStart(int what) {
        // The loading dialog shown here is dismissed in onFinish.
        showLoading(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String result = response.get().toString();
        LogUtil.showILog("zhr1231gonggao", "----onSucceed---" + result);
        switch (what) {
            case SYSTEM_NOTICE_CODE:
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.get("code").toString();
                    String msg = object.get("msg").toString();
                    if (code.equals("0")) {

                        // Page 0 is a fresh load, so old rows are dropped and the adapter is
                        // emptied before new rows are appended.
                        if (pageNum == 0) {
                            list.removeAll(list);
                            adapter.refresh(list);
                        } else {
                            if (isloading) {
                                swipe.setLoading(false);
                            }
                        }
                        // Advances on every response with code "0", including one whose rows array
                        // is empty.
                        pageNum++;
                        JSONArray rows = object.getJSONArray("rows");// 获取公告


                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject rowobject = (JSONObject) rows.get(i);

                            SystemNoticeBean bean = new SystemNoticeBean();
                            // Row fields map as ext7 to creation time, ext2 to title, ext6 to
                            // description, ext1 to id and ext4 to content, and every notice is
                            // marked read with "1".
                            bean.setCreated_at(rowobject.get("ext7").toString());
                            bean.setTitle(rowobject.get("ext2").toString());
                            bean.setDecribe(rowobject.get("ext6").toString());
                            bean.setId(rowobject.get("ext1").toString());
                            bean.setIs_readed("1");
                            bean.setContent(rowobject.get("ext4").toString());
                            list.add(bean);
                        }
                        adapter.refresh(list);

                    } else if (code.equals("fail")) {
                        reLogin();
                        FinishAct(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("", "----onFailed---" + response);
        if (showToast) {
            showMessage(getString(R.string.network_error));
            showToast = false;
        }
    }

    @Override
    public void onFinish(int what) {
        // onFinish follows both success and failure, clearing both spinners and dismissing the
        // dialog shown in onStart.
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
        if (isloading) {
            isloading = false;
            swipe.setLoading(false);
        }
        dialog.dismiss();
    }

}
