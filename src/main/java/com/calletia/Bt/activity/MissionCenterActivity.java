/*
 * Shows the user's task list and point total, reloading both each time the screen resumes.
 * onResume sends the task-list request and, when logged in, the user-info request through the
 * shared request queue. Both replies arrive in onSucceed, which routes them by request code. The
 * task reply refills the static list that MissionAdapter shows; the info reply stores the point
 * value in userInfo and redisplays it. A "fail" result calls reLogin, and for the task list it
 * also closes the screen.
 */
package com.calletia.Bt.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.adapter.MissionAdapter;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.MissionBean;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TokenUtils;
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

public class MissionCenterActivity extends BaseActivity implements OnResponseListener {

    /**
     * Request code sent with the task-list request so onSucceed can route its reply; it must
     * differ from GET_INFO_CODE or the two replies would be parsed by the same branch.
     */
    final public int GET_MISSION_CODE = 1;
    /**
     * The list is static, so one list object is shared across activity instances; the adapter
     * holds this same object and onSucceed empties and refills it in place rather than replacing
     * it.
     */
    public static List<MissionBean> list = new ArrayList<>();

    @BindView(R.id.listview)
    public ListView listview;

    @BindView(R.id.tv_total_point)
    TextView tv_total_point;

    private MissionAdapter adapter;

    /**
     * Request code for the user-info request, routed to the second branch of onSucceed.
     */
    final public int GET_INFO_CODE = 3;

    @Override
    protected int bindLayout() {
        return R.layout.activity_mission_center;
    }

    @OnClick({R.id.ll_point})
    public void Intent(View v) {
        switch (v.getId()) {
            case R.id.ll_point:
                break;
        }

    }

    /**
     * Copies the point value currently stored in userInfo into the total label; both reply
     * branches call it, so the label shows whatever value was stored last.
     */
    public void freshData() {

        tv_total_point.setText(userInfo.getPoint());
    }

    @OnClick({R.id.btn_exit})
    public void Exit() {
        FinishAct(this);
    }

    @Override
    protected void initDefault() {

        // The adapter is built on the shared static list, so later in-place changes to list appear
        // once adapter.refresh is called.
        adapter = new MissionAdapter(this, list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always reloads the tasks; user info is
        // fetched only while isLogin is set.
        get_mission_info();
        if (isLogin) {
            get_user_info();

        }

    }

    private void get_user_info() {
        Request request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info), RequestMethod.POST);
        // The token is derived from the same sTime that is sent as "time", so both must come from
        // this single clock reading.
        long sTime = System.currentTimeMillis();
        request.add("c_id", c_id);
        request.add("time", sTime);
        request.add("token", TokenUtils.getToken(getApplicationContext(), sTime));
        // When no login token is stored, "0" is sent instead.
        request.add("login_token", (SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0")).toString());
        requestQueue.add(GET_INFO_CODE, request, this);
    }

    /**
     * 获取任务列表
     */
    private void get_mission_info() {
        // Signed the same way as get_user_info, and also carries the app's version name.
        Request request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_mission), RequestMethod.POST);
        request.add("c_id", c_id);
        long sTime = System.currentTimeMillis();
        request.add("time", sTime);
        request.add("version", Futile.getVersionName(getApplicationContext()));
        request.add("token", TokenUtils.getToken(getApplicationContext(), sTime));
        request.add("login_token", (SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0")).toString());
        requestQueue.add(GET_MISSION_CODE, request, this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        // The reply body is turned into a string and parsed again as a JSONObject in each branch.
        String str = response.get().toString();
        LogUtil.showILog("onSucceed", "---onSucceed---" + str);
        switch (what) {
            case GET_MISSION_CODE:
                try {
                    JSONObject json = new JSONObject(str);
                    String result = json.get("result").toString();
                    String msg = json.get("message").toString();
                    // Only "pass" changes the list; "fail" logs out and closes the screen, and any
                    // other result leaves the list as it was without a message.
                    if (result.equals("pass")) {
                        if (list != null) {
                            // Removing the list from itself empties it in place, so the adapter's
                            // reference to the same object stays valid.
                            list.removeAll(list);
                        }

                        JSONArray jsonArray = json.getJSONArray("tasks");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each field is read with get(), which throws JSONException when a key
                            // is missing; the catch then ends parsing, leaving the tasks added so
                            // far in the list and skipping the adapter refresh.
                            JSONObject result_order = (JSONObject) jsonArray.get(i);
                            MissionBean missionBean = new MissionBean();
                            missionBean.setId(result_order.get("id").toString());
                            missionBean.setTask_name(result_order.get("task_name").toString());
                            missionBean.setTask_detail(result_order.get("task_detail").toString());
                            missionBean.setTask_status(result_order.get("task_status").toString());
                            missionBean.setTask_point(result_order.get("task_point").toString());
                            missionBean.setContinue_task_day(result_order.get("continue_task_day").toString());
                            missionBean.setContinue_task_point(result_order.get("continue_task_point").toString());
                            missionBean.setTotal_task_day(result_order.get("total_task_day").toString());
                            missionBean.setTotal_task_point(result_order.get("total_task_point").toString());
                            missionBean.setTask_complete(result_order.get("task_complete").toString());
                            missionBean.setTask_label(result_order.get("task_label").toString());
                            missionBean.setCreated_at(result_order.get("created_at").toString());
                            missionBean.setUpdated_at(result_order.get("updated_at").toString());
                            list.add(missionBean);
                        }
                        adapter.refresh(list);
                        freshData();

                    } else if (result.equals("fail")) {
                        reLogin();
                        FinishAct(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case GET_INFO_CODE:
                try {

                    JSONObject json = new JSONObject(str);
                    String result = json.get("result").toString();
                    String msg = json.get("message").toString();
                    if (result.equals("pass")) {
                        // The point value is stored into the shared userInfo first, because
                        // freshData reads it back from there.
                        userInfo.setPoint(json.get("point").toString());
                        freshData();
                    } else if (result.equals("fail")) {
                        reLogin();
                    } else {
                        // Results other than pass or fail show the server's message to the user.
                        showMessage(msg);
                    }
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A failure of either request shows the same network-error message.
        LogUtil.showILog("", "---failed----");
        showMessage(getString(R.string.network_error));

    }

    @Override
    public void onFinish(int what) {

    }
}
