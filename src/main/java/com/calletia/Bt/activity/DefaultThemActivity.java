/*
 * A trip-metering screen that shows the running distance, waiting time and fare for the current
 * order, then ends the order with the server. A waiting timer adds one second per tick to
 * total_time and writes it with a timestamp to SharedPreferences, so an interrupted wait can
 * resume with the elapsed gap on the next initDefault. Flings on the fare panel nudge the distance
 * by one unit or the waiting time by 360 seconds, and each change goes through freshData, which
 * recomputes the fare fields. Ending the service posts those fare fields with a signed passtoken
 * header, then uploads the order's trace file, and either response leads to the report screen.
 */
package com.calletia.Bt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseSkinActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.bean.UploadOrderBean;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.OrderUtils;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TimeUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.net.Proxy;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps through ButterKnife, flings through a GestureDetector on the fare panel, and both
 * network replies through the same OnResponseListener, with the what code telling them apart.
 */
public class DefaultThemActivity extends BaseSkinActivity implements OnResponseListener, View.OnTouchListener {
    @BindView(R.id.btn_wait_timer)
    TextView btn_wait_timer;
    @BindView(R.id.valuation_rl)
    LinearLayout valuation_rl;
    @BindView(R.id.valuation3_end_address)
    TextView valuation3_end_address;
    @BindView(R.id.valuation3_km)
    TextView valuation3_km;
    @BindView(R.id.valuation3_expense)
    TextView valuation3_expense;
    @BindView(R.id.valuation3_wait_time)
    TextView valuation3_wait_time;

    private GestureDetector detector;
    /**
     * The what codes given to the request queue, so onSucceed and onFailed can tell the
     * end-of-service reply from the file-upload reply.
     */
    public final int STOP_SERVICE_CODE = 2;
    public final int UPLOAD_CODE = 3;
    /**
     * Money fields hold the last values from freshData; stopServiceRequest sends them as they
     * stand, so freshData must have run after the latest change.
     */
    private double waitMonery = 0;
    private double drivingMoney = 0;
    private double totalMoney = 0;
    /**
     * Manual adjustments, each kept in 0..999: dist_count adds whole distance units and time_count
     * counts 360-second waiting steps.
     */
    private int dist_count = 0, time_count = 0;
    /**
     * Share of the measured distance that is billed, taken from the user's distance setting in
     * initDefault; 100 means the full distance.
     */
    private int percent = 100;
    /**
     * Billed waiting time in seconds, the sum of timer ticks and manual steps, persisted as a
     * string under TOTAL_TIME.
     */
    private int total_time = 0;
    @Override
    protected int bindLayout() {
        return R.layout.activity_style_default;
    }

    @OnClick({R.id.btn_end_service, R.id.btn_wait_timer, R.id.valuation3_startNavi, R.id.valuation3_end_address})
    public void onClick(View v) {
        // The wait button toggles on the persisted IS_WAITTING flag rather than on the label, so
        // the state holds across restarts of the screen.
        switch (v.getId()) {
            case R.id.btn_wait_timer:
                /**等待**/
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
                    dialogUtils.showDialog("温馨提示", "", "是否停止等待", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
                            if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, true)) {
                                SPUtils.put(getApplicationContext(), sharedString.IS_FIRST_WAIT, false);
                                btn_wait_timer.setText("开始等待");
                            } else {
                                btn_wait_timer.setText("继续等待");
                            }
                            stopWaitAnimation();
                            activate();
                            // Cancelling and nulling the timer stops the per-second ticks from
                            // adding to total_time while not waiting.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }, null, false, false);
                } else {
                    dialogUtils.showDialog("温馨提示", "", "是否开始等待", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, true);
                            SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, false);
                            btn_wait_timer.setText("停止等待");
                            startWaitAnimation();
                            deactivate();
                            // startTimer creates a new timer each time it runs, so it is reached
                            // only from the not-waiting branch, which keeps one timer running at a
                            // time.
                            startTimer();
                        }
                    }, null, false, false);
                }
                break;
            case R.id.valuation3_startNavi:
                /**导航**/
                if (StaticInfo.targetLat == 0 || StaticInfo.targetLon == 0) {
                    showMessage("请选择目的地");
                    return;
                }
                intent = new Intent(getApplicationContext(), NavigationActivity.class);
                // CLEAR_TOP brings back an existing navigation screen on the stack instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mStartPointLat", getCurLatitude()).putExtra("mStartPointLng", getCurLongitude())
                        .putExtra("mEndPointLat", StaticInfo.targetLat).putExtra("mEndPointLng", StaticInfo.targetLon);
                startActivity(intent);

                break;
            case R.id.valuation3_end_address:
                /**选择目的地**/
                intent = new Intent(this, SearchLocationActivity.class);
                // Request code 10001 is matched in onActivityResult to show the address the search
                // screen chose.
                startActivityForResult(intent, 10001);
                break;
            case R.id.btn_end_service:
                /**结束服务**/
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
                    showMessage("尚未结束等待");
                } else {
                    dialogUtils.showDialog("温馨提示", "", "是否结束服务", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopServiceRequest();
                        }
                    }, null, false, false);
                }
                break;
        }
    }

    private void startWaitAnimation(){
        btn_wait_timer.setText("停止等待");
    }

    private void stopWaitAnimation(){
        btn_wait_timer.setText("继续等待");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private CountDownTimer timer;

    private void startTimer() {
        // 345600000 ms at 1000 ms per tick is 345600 ticks, that is 96 hours, after which onFinish
        // clears the waiting flag.
        timer = new CountDownTimer(345600000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each tick adds one second; the timestamp written with it lets initDefault add
                // the gap to total_time if the screen goes away mid-wait.
                total_time++;
                SPUtils.put(getApplicationContext(), sharedString.LAST_TIMESTAMP, "" + new Date(System.currentTimeMillis()).getTime());
                SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, "" + total_time);
                freshData();
            }

            public void onFinish() {
                SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the in-memory timer is cancelled; IS_WAITTING stays set, so a wait still running is
        // picked up again by initDefault through the timestamp.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activate();
    }

    private long last_time_stap = 0;

    /**
     * Codes come from onFling: 0 and 1 are right and left swipes on distance, 2 and 3 are down and
     * up swipes on waiting time, and each accepted change is persisted before freshData repaints.
     */
    private void fingerSlide(int code) {
        switch (code) {
            case 0:
                /** 右 增加**/
                if (dist_count < 999) {
                    dist_count++;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, dist_count);
                    freshData();

                }
                break;
            case 1:
                /*** 左 减少**/
                if (total_dist * percent / 100 + dist_count < 1) {

                } else {
                    if (dist_count > 0) {
                        dist_count--;
                        SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, dist_count);
                        freshData();
                    }
                }
                break;
            case 2:
                /***减少**/
                if (time_count > 0) {
                    // One time step is 360 seconds, so time_count 3 means 1080 seconds added to
                    // total_time; both values are saved so a restart restores them.
                    total_time -= 360;
                    time_count--;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, time_count);
                    SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
                    freshData();
                }
                break;
            case 3:
                /**增加**/
                if (time_count < 999) {
                    total_time += 360;
                    time_count++;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, time_count);
                    SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
                    freshData();
                }

                break;
        }
    }

    private void showNoCloseDialog() {
        // The positive button has no listener and only closes the dialog, while the second button
        // saves SHOW_NO_CLOSE as false so the hint is not shown again.
        dialogUtils.showDialog("温馨提示", "", "为避免定位不准确，建议您不要进行锁屏操作", "好的", "不再提示", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存不再提示
                SPUtils.put(getApplicationContext(), sharedString.SHOW_NO_CLOSE, false);
            }
        }, false, false);
    }

    /**
     * Only a RESULT_OK from request 10001 updates the label, and it reads the address from
     * StaticInfo, not from the returned intent.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); switch (resultCode) { case RESULT_OK: switch (requestCode) { case 10001: valuation3_end_address.setText(StaticInfo.targetAddress); break; } break; } }
        @Override
    protected void initDefault() {
            // The screen-lock hint shows only while both FIRST_LOCATE and SHOW_NO_CLOSE are still
            // at their default true.
            if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.FIRST_LOCATE, true)) {
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.SHOW_NO_CLOSE, true)) {
                    showNoCloseDialog();
                }
            }
            if (StaticInfo.targetLat != 0 && StaticInfo.targetLon != 0) {
                valuation3_end_address.setText(StaticInfo.targetAddress);
            }
            // Keeping the screen on and marking IS_WORKING go with the hint above, since the
            // screen is meant to stay open during the trip.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SPUtils.put(getApplicationContext(),sharedString.IS_WORKING,true);
            valuation_rl.setOnTouchListener(this);
            valuation_rl.setLongClickable(true);
            detector = new GestureDetector(DefaultThemActivity.this, onGestureListener);
            // Fare rules come from preferences as strings, defaulting to "0"; distance rules go
            // into priceBean2 and waiting rules into price, and both are passed to the Futile fare
            // helpers in freshData.
            priceBean2.setBasic_charge(SPUtils.get(getApplicationContext(), sharedString.START_PRICE, "0").toString());
            priceBean2.setBasic_distance(SPUtils.get(getApplicationContext(), sharedString.START_DIST, "0").toString());
            priceBean2.setUnit_distance_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_DIST, "0").toString());
            priceBean2.setUnit_price_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_DIST_PRICE, "0").toString());
            price.setUnit_price_waiting(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_TIME_PRICE, "0").toString());
            price.setFree_waiting_time(SPUtils.get(getApplicationContext(), sharedString.FREE_WAIT_TIME, "0").toString());
            price.setUnit_time_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_TIME, "0").toString());
            order_id = OrderUtils.getCurrentOrderId();
            // Restoring the counters and totals from preferences lets a recreated screen carry on
            // the same trip rather than starting from zero.
            dist_count = (int) SPUtils.get(getApplicationContext(), sharedString.ADD_DIST_COUNT, 0);
            time_count = (int) SPUtils.get(getApplicationContext(), sharedString.ADD_TIME_COUNT, 0);
            total_dist = Double.parseDouble(SPUtils.get(this, sharedString.TOTAL_DIST, "0").toString());
            // A non-empty distance setting must be an integer string or parseInt throws; an empty
            // one falls back to billing the full distance.
            if (!TextUtils.isEmpty(userInfo.getDistance_setting())) {
                percent = Integer.parseInt(userInfo.getDistance_setting());
            } else {
                percent = 100;
            }
            total_time = Integer.parseInt(SPUtils.get(getApplicationContext(), sharedString.TOTAL_TIME, "0").toString());
            last_time_stap = Long.parseLong(SPUtils.get(getApplicationContext(), sharedString.LAST_TIMESTAMP, "0").toString());
            if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
                startWaitAnimation();
                btn_wait_timer.setText("停止等待");
                // The gap since the last tick is added in whole seconds: a stamp at 1000000 ms and
                // now at 1065000 ms gives 65 seconds, and then the timer starts again from the new
                // total.
                long current = (new Date(System.currentTimeMillis())).getTime();
                long wait_time = (current - last_time_stap) / 1000;
                total_time += Integer.parseInt(wait_time + "");
                SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, "" + total_time);
                startTimer();
            } else {
                stopWaitAnimation();
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, true)) {
                    btn_wait_timer.setText("开始等待");
                } else {
                    btn_wait_timer.setText("继续等待");
                }
                // Both branches show the restored waiting time, since freshData below sets the
                // same label again.
                valuation3_wait_time.setText(TimeUtils.FormatTime(total_time));
            }

            // freshData runs before activate so the fare fields are filled from the restored
            // totals.
            freshData();
            activate();

        }

        private String order_id = "";
        private PriceBean price = new PriceBean();
        private PriceBean.PriceBean2 priceBean2 = new PriceBean.PriceBean2();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning the detector's result lets the long-clickable panel pass its whole touch
            // stream to the fling listener.
            return detector.onTouchEvent(event);
        }

        private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling direction is the net movement from the down event to the final event;
                // the larger of the horizontal and vertical deltas decides which counter changes.
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();
                // Swipe adjustments work only when the base info slide status is "1"; otherwise
                // flings do nothing.
                if(baseInfo.getSlidestatus().equals("1")){
                    if (Math.abs(x) > Math.abs(y)) {
                            // 从左向右滑
                            if (x > 0) {
                                fingerSlide(0);// 右边
                            } // 从右向左滑
                            else if (x < 0) {
                                fingerSlide(1);// 左边
                            }

                    } else {
                        // 从上往下滑
                        if (y > 0) {
                            // A downward swipe lowers the waiting time and an upward swipe raises
                            // it.
                            fingerSlide(2);
                        } // 从下向上滑
                        else if (y < 0) {
                            fingerSlide(3);
                        }
                    }
                }
                // Returning false leaves the fling unconsumed for the detector.
                return false;
            }
        };

        @Override
        public void freshData() {
            // Billed distance is the measured distance scaled by percent plus the manual units:
            // 12.0 at 90 percent with dist_count 2 shows 10.8 + 2 = 12.8.
            valuation3_km.setText(Futile.getSmallnum("" + (total_dist * percent / 100 + dist_count), 1));
            // Waiting money is charged on whole minutes, since total_time / 60 is integer
            // division, so 119 seconds counts as 1 minute.
            waitMonery = Double.parseDouble(Futile.getbignum("" +
                    Futile.getWaitMoney(Long.parseLong("" + total_time / 60), price), 1));
            drivingMoney = Double.parseDouble(Futile.getDriverMonery(total_dist * percent / 100 + dist_count, price, priceBean2) + "");

            // Each part is rounded to one place through getbignum before adding, and the sum is
            // rounded again, so the total matches the two rounded parts.
            totalMoney = Double.parseDouble(Futile.getbignum(Double.parseDouble(Futile.getbignum(waitMonery + "", 1)) +
                    Double.parseDouble(Futile.getbignum(drivingMoney + "", 1)) + "", 1));
            valuation3_expense.setText(totalMoney + "");
            valuation3_wait_time.setText(TimeUtils.FormatTime(total_time));
        }

        /**
         * 结束服务
         **/
        public void stopServiceRequest() {
            // The end request is not sent at all when AppUtils.isWifiProxy reports a proxy, and
            // then deactivate is not reached either.
            if (AppUtils.isWifiProxy(this)) {
                return;
            }
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.finish_service), RequestMethod.POST);
            // Distance, driving fee, wait time and wait fee are the values freshData last
            // computed; status "3" and the slide count go along with them.
            request.add("djOrderSummoney", totalMoney);
            request.add("driving_charge", drivingMoney);
            request.add("djOrderXsjl", Futile.getSmallnum("" + (total_dist * percent / 100 + dist_count), 1));
            request.add("djOrderXsfy", drivingMoney);
            request.add("djOrderId", order_id);
            request.add("djOrderDel", "0");
            request.add("djOrderCfaddress", SPUtils.get(getApplicationContext(), sharedString.FIRST_ADDRESS, "").toString());
            request.add("djOrderZdaddress", SPUtils.get(getApplicationContext(), sharedString.LAST_ADDRESS, "").toString());
            request.add("djOrderDdtime", total_time);
            request.add("djOrderDdmoney", waitMonery);
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            request.add("djOrderStatus", "3");
            request.add("distance_slide_count", dist_count);
            String time = TimeUtils.getNowTime();
            request.add("time", time);

            // The passtoken input joins these same request values in a fixed order plus the time
            // and sharedString.GUDING, so a change to any sent value or to the order changes the
            // digest.
            String test = dist_count + ","
                    + SPUtils.get(getApplicationContext(), sharedString.FIRST_ADDRESS, "").toString() + "," + waitMonery + "," + total_time + ",0," +
                    order_id + ",3," + totalMoney + "," + drivingMoney + "," + Futile.getSmallnum("" + (total_dist * percent / 100 + dist_count), 1) + "," +
                    SPUtils.get(getApplicationContext(), sharedString.LAST_ADDRESS, "").toString() + "," + drivingMoney + "," + time + sharedString.GUDING;
            test = MD5Utils.encode(test);
            String content = time + sharedString.GUDING;
            String key = MD5Utils.encode(content);
            // The first 16 characters of the MD5 digest are encrypted with a key made from the
            // first 16 characters of the MD5 of time plus the constant, then hex-encoded into the
            // header.
            String finalData = AESTool.parseByte2HexStr(AESTool.encrypt(test.substring(0, 16), key.substring(0, 16)));
            request.addHeader("passtoken", finalData);
            request.setProxy(Proxy.NO_PROXY);
            // deactivate is called once the request is queued; the failure paths call activate
            // again if the end is not recorded.
            requestQueue.add(STOP_SERVICE_CODE, request, this);
            deactivate();
        }

        /**
         * Uploads the trace file for the order; called only after the end of service succeeded,
         * with the path built from order_id.
         */
        private void upload_file(String file) {
            if (AppUtils.isWifiProxy(this)) {
                return;
            }
            Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.upload_file), RequestMethod.POST);
            request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
            request.add("file", new File(file));
            String time = TimeUtils.getNowTime();
            request.add("time", time);
            // The signed string uses the File's string form, which is its path, joined with the
            // time and the same constant.
            String test = new File(file) + "," +
                    time + sharedString.GUDING;
            test = MD5Utils.encode(test);
            String content = time + sharedString.GUDING;
            String key = MD5Utils.encode(content);
            String finalData = AESTool.parseByte2HexStr(AESTool.encrypt(test.substring(0, 16), key.substring(0, 16)));
            request.addHeader("passtoken", finalData);
            request.setProxy(Proxy.NO_PROXY);
            requestQueue.add(UPLOAD_CODE, request, this);
        }


        @Override
        public void onBackPressed() {

        }

        @Override
        public void onStart(int what) {
            // A loading view is shown while each request runs and closed in onFinish.
            showLoading(false);
        }

        @Override
        public void onSucceed(int what, Response response) {
            String body = response.get().toString();
            switch (what) {
                case STOP_SERVICE_CODE:
                    try {
                        LogUtil.showILog("zhr", "----STOP_SERVICE_CODE---" + body);
                        JSONObject jsonObject = new JSONObject(body);
                        String code = jsonObject.get("code").toString();
                        if (code.equals("0")) {
                            // On success the returned order object is saved through
                            // UploadOrderBean before the file upload is queued.
                            JSONObject object = jsonObject.getJSONObject("data").getJSONObject("djOrderVO");
                            UploadOrderBean up = new UploadOrderBean(getApplicationContext());
                            up.setUploadOrder(object.toString());
                            upload_file(Environment.getExternalStorageDirectory() + "/amuletTraction/" + order_id + ".txt");
                            // finishOrder and finish run right after queuing the upload, so its
                            // reply is handled by the listener passed in upload_file.
                            finishOrder();
                            finish();
                        } else {
                            // The end is not recorded: metering goes on until the driver ends again.
                            activate();
                            // A code of "fail" sends the driver to log in again; any other
                            // non-zero code shows the server's msg.
                            if (code.equals("fail")) {
                                reLogin();
                            } else {
                                showMessage(jsonObject.get("msg").toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that does not parse is handled as a failure, so for the end
                        // request metering resumes as well.
                        onFailed(what, response);
                    }

                    break;
                case UPLOAD_CODE:
                    try {
                        JSONObject obj = new JSONObject(body);
                        Log.d("ZHR123123", obj.toString());
                        // Both upload outcomes run the same teardown: clear the saved last
                        // position, open the report screen, stop a bound service and finish the
                        // order and activity.
                        String code = obj.get("code").toString();
                        obj.get("msg").toString();
                        if (code.equals("0")) {
                            deactivate();
                            SPUtils.remove(getApplicationContext(), sharedString.LAST_LON);
                            SPUtils.remove(getApplicationContext(), sharedString.LAST_LAT);
                            startActivity(new Intent(getApplicationContext(), ReportOrderActivity.class));
                            if (mBound) {
                                stopService();
                            }
                            finishOrder();
                            FinishAct(this);
                        } else {
                            deactivate();
                            SPUtils.remove(getApplicationContext(), sharedString.LAST_LON);
                            SPUtils.remove(getApplicationContext(), sharedString.LAST_LAT);
                            startActivity(new Intent(getApplicationContext(), ReportOrderActivity.class));
                            if (mBound) {
                                stopService();
                            }
                            finishOrder();
                            FinishAct(this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailed(what, response);
                    }

                    break;
            }

        }

        @Override
        public void onFailed(int what, Response response) {
            // Only the end request keeps the driver on this screen after a failure; a failed
            // upload falls through to the same teardown as a successful one.
            if (what == STOP_SERVICE_CODE) {
                // The server has not recorded the end: metering goes on until the driver ends again.
                activate();
                showMessage(getString(R.string.network_error));
                return;
            }
            deactivate();
            SPUtils.remove(getApplicationContext(), sharedString.LAST_LON);
            SPUtils.remove(getApplicationContext(), sharedString.LAST_LAT);
            startActivity(new Intent(getApplicationContext(), ReportOrderActivity.class));
            if (mBound) {
                stopService();
            }
            finishOrder();
            FinishAct(this);
        }

        @Override
        public void onFinish(int what) {


            // The dialog is dismissed after every request, whether it succeeded or failed.
            dialog.dismiss();
        }


    }
