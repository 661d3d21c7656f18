/*
 * Runs the fare meter for the current order: it shows a map with a marker at the device location,
 * counts waiting time and computes the fare from the distance and the waiting time. Meter state
 * (total_time, dist_count, time_count, the waiting flag and last tick time) is kept in SPUtils
 * after each change, so a recreated screen picks up the running order in initDefault. freshData
 * recomputes the distance, money and time fields, which stopServiceRequest then sends. Ending the
 * order posts a signed request; on success a track file is uploaded, and both responses arrive in
 * onSucceed, told apart by their request code.
 */
package com.calletia.Bt.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.calletia.Bt.utils.NetworkUtil;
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
 * Acts as its own map location source, location callback, touch handler for the fare panel and
 * NoHttp response listener.
 */
public class YellowThemActivity extends BaseSkinActivity implements OnResponseListener, View.OnTouchListener, AMapLocationListener, LocationSource {
    /**
     * Request code passed to requestQueue.add, so onSucceed and onFailed can tell the
     * end-of-service reply from the upload reply.
     */
    public final int STOP_SERVICE_CODE = 2;
    public final int UPLOAD_CODE = 3;
    @BindView(R.id.btn_wait_timer)
    TextView btn_wait_timer;
    @BindView(R.id.valuation3_km)
    TextView valuation3_km;
    @BindView(R.id.valuation3_end_address)
    TextView valuation3_end_address;
    @BindView(R.id.valuation3_wait_time)
    TextView valuation3_wait_time;
    @BindView(R.id.valuation3_expense)
    TextView valuation3_expense;
    @BindView(R.id.valuation_rl)
    LinearLayout valuation_rl;

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private Marker marker;
    private AMap aMap;
    private GestureDetector detector;
    private CountDownTimer timer;
    private MapView map;
    /**
     * Waiting money, driving money and their total, as last set by freshData and later sent by
     * stopServiceRequest.
     */
    private double waitMonery = 0, drivingMoney = 0, totalMoney = 0;
    /**
     * Manual swipe adjustments: each dist_count unit adds 1 to the shown distance and each
     * time_count unit added 6 minutes to total_time; both stay within 0..999.
     */
    private int dist_count = 0, time_count = 0;
    /**
     * Scale in percent applied to total_dist before dist_count is added; 100 leaves the measured
     * distance unchanged.
     */
    int percent = 100;
    /**
     * Waiting time in seconds, including the 6-minute swipe steps.
     */
    int total_time = 0;
    /**
     * Wall-clock milliseconds of the last timer tick, used to add the time that passed while the
     * screen was gone.
     */
    long last_time_stap = 0;
    private String order_id = "";
    private PriceBean price = new PriceBean();
    private PriceBean.PriceBean2 priceBean2 = new PriceBean.PriceBean2();

    /**
     * One handler for the four buttons; the dialog buttons work through callbacks, so each state
     * change happens only after the driver confirms.
     */
    @OnClick({R.id.btn_end_service, R.id.btn_wait_timer, R.id.valuation3_end_address, R.id.valuation3_startNavi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_end_service:
                // Ending is refused while the waiting flag is set, so the wait must be stopped
                // first and total_time is final before the fare is sent.
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
                    showMessage("尚未结束等待");
                } else {
                    dialogUtils.showDialog("温馨提示", "", "是否结束服务", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopServiceRequest();
                        }
                    }, null, false, false);
                }
                break;
            case R.id.btn_wait_timer:
                if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
                    dialogUtils.showDialog("温馨提示", "", "是否停止等待", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
                            // IS_FIRST_WAIT is still true only on the first stop, so the label
                            // reads start waiting once and continue waiting after that.
                            if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, true)) {
                                SPUtils.put(getApplicationContext(), sharedString.IS_FIRST_WAIT, false);
                                btn_wait_timer.setText("开始等待");
                            } else {
                                btn_wait_timer.setText("继续等待");
                            }
                            // Location resumes when waiting ends; it is paused for the whole wait
                            // by deactivate in the start branch.
                            activate();
                            // Cancelling and nulling the timer stops onTick from adding more
                            // seconds; startTimer makes a new one for the next wait.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }, null, false, false);
                } else {
                    dialogUtils.showDialog("温馨提示", "", "是否开始等待", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, true);
                            SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, false);
                            btn_wait_timer.setText("停止等待");
                            // Location stops while waiting, and the timer adds one second per tick
                            // to total_time.
                            deactivate();
                            startTimer();
                        }
                    }, null, false, false);

                }

                break;
            case R.id.valuation3_end_address:
                // The chosen address is read back in onActivityResult under request code 10001.
                intent = new Intent(this, SearchLocationActivity.class);
                startActivityForResult(intent, 10001);
                break;
            case R.id.valuation3_startNavi:
                // A zero latitude or longitude means no destination has been chosen, so navigation
                // is refused with a prompt.
                if (StaticInfo.targetLat != 0 && StaticInfo.targetLon != 0) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("mStartPointLat", getCurLatitude()).putExtra("mStartPointLng", getCurLongitude()).putExtra("mEndPointLat", StaticInfo.targetLat).putExtra("mEndPointLng", StaticInfo.targetLon);
                    startActivity(intent);
                } else {
                    showMessage("请选择目的地");
                }
                break;

        }
    }

    /**
     * Each tick saves the tick time and the running total, so initDefault can add the time that
     * passed if the screen is recreated mid-wait.
     */
    private void startTimer() {
        // 1000 * 3600 * 24 * 4 = 345,600,000 ms, four days, fits in an int; ticks come every 1000
        // ms.
        timer = new CountDownTimer(1000 * 3600 * 24 * 4, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                total_time += 1;
                SPUtils.put(getApplicationContext(), sharedString.LAST_TIMESTAMP, new Date(System.currentTimeMillis()).getTime() + "");
                SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
                freshData();
            }

            @Override
            public void onFinish() {
                // Reaching the end of the four days clears the waiting flag.
                SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        map = (MapView) findViewById(R.id.map);
        // The map object and its UI settings are set up only once per instance.
        if (aMap == null) {
            aMap = map.getMap();
            setUpMap();
        }
        // MapView must get the lifecycle calls forwarded here and in onPause, onResume,
        // onSaveInstanceState and onDestroy, or the map does not render or release its resources.
        map.onCreate(savedInstanceState);// 此方法必须重写
    }

    private void setUpMap() {
        // Zoom, tilt, rotate and the default my-location button are all turned off; the marker
        // from addMarker shows the position instead.
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        settings.setTiltGesturesEnabled(false);//设置是否允许地图倾斜
        settings.setRotateGesturesEnabled(false);//设置是否允许地图旋转
        settings.setZoomControlsEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            map.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state into the same bundle that onCreate later passes back to
        // map.onCreate.
        if (map != null) {
            map.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // deactivate runs before mlocationClient is destroyed and set to null, because deactivate
        // uses mlocationClient.
        map.onDestroy();
        deactivate();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        mListener = null;
        // Cancelling the timer here stops ticks from writing to SPUtils after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location restarts on every resume; the GPS prompt is shown each time the map is present
        // and GPS is off.
        activate();
        if (map != null) {
            map.onResume();
            NetworkUtil networkUtil = new NetworkUtil();
            if (!networkUtil.isGPSEnabled(getApplicationContext())) {
                dialogUtils.showDialog("温馨提示", "", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If the location settings screen cannot be opened, the general settings
                        // screen is tried, and a second failure is ignored.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                            }
                        }
                    }
                }, null, false);
            }
        }
    }

    @Override
    protected void initDefault() {
        // Creates and starts the location client; mListener is still null the first time.
        activate(mListener);
        // The keep-screen-on advice shows only while both flags are true; its second button clears
        // SHOW_NO_CLOSE for good.
        if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.FIRST_LOCATE, true) && (Boolean) SPUtils.get(getApplicationContext(), sharedString.SHOW_NO_CLOSE, true)) {
            showNoCloseDialog();
        }
        if (StaticInfo.targetLat != 0 && StaticInfo.targetLon != 0) {
            valuation3_end_address.setText(StaticInfo.targetAddress);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 不锁屏
        // The working flag and the screen-on flag keep the meter running while the order is in
        // progress.
        SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, true);
        valuation_rl.setOnTouchListener(this);
        valuation_rl.setLongClickable(true);
        detector = new GestureDetector(this, onGestureListener);
        // Tariff values are read from SPUtils as strings, with "0" when a key is missing, and used
        // by freshData through Futile.
        priceBean2.setBasic_charge(SPUtils.get(getApplicationContext(), sharedString.START_PRICE, "0").toString());
        priceBean2.setBasic_distance(SPUtils.get(getApplicationContext(), sharedString.START_DIST, "0").toString());
        priceBean2.setUnit_distance_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_DIST, "0").toString());
        priceBean2.setUnit_price_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_DIST_PRICE, "0").toString());
        price.setUnit_price_waiting(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_TIME_PRICE, "0").toString());
        price.setFree_waiting_time(SPUtils.get(getApplicationContext(), sharedString.FREE_WAIT_TIME, "0").toString());
        price.setUnit_time_out_of_basic(SPUtils.get(getApplicationContext(), sharedString.PER_OVER_TIME, "0").toString());
        // Restores the order id and all meter state, so a recreated screen continues the same
        // order.
        order_id = OrderUtils.getCurrentOrderId();
        dist_count = (int) SPUtils.get(getApplicationContext(), sharedString.ADD_DIST_COUNT, 0);
        time_count = (int) SPUtils.get(getApplicationContext(), sharedString.ADD_TIME_COUNT, 0);
        total_dist = Double.parseDouble(SPUtils.get(this, sharedString.TOTAL_DIST, "0").toString());
        // An empty distance setting falls back to 100 percent, which means no scaling.
        if (!TextUtils.isEmpty(userInfo.getDistance_setting())) {
            percent = Integer.parseInt(userInfo.getDistance_setting());
        } else {
            percent = 100;
        }
        total_time = Integer.parseInt(SPUtils.get(getApplicationContext(), sharedString.TOTAL_TIME, "0").toString());
        last_time_stap = Long.parseLong(SPUtils.get(getApplicationContext(), sharedString.LAST_TIMESTAMP, "0").toString());
        // If the waiting flag was left on, the time since the last tick is added: a tick 90 s ago
        // adds 90 to total_time before the timer restarts.
        if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_WAITTING, false)) {
            btn_wait_timer.setText("停止等待");
            //仍在等待中，按上一次的时间戳补上离开期间的等待时间
            long wait_time = (new Date(System.currentTimeMillis()).getTime() - last_time_stap) / 1000;
            // The elapsed seconds are a long and are turned into an int through its decimal
            // string.
            total_time = total_time + Integer.parseInt(wait_time + "");
            SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
            startTimer();
        } else {
            if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.IS_FIRST_WAIT, true)) {
                btn_wait_timer.setText("开始等待");
            } else {
                btn_wait_timer.setText("继续等待");
            }
            // When not waiting, only the saved time is shown; freshData below also sets the money
            // fields.
            valuation3_wait_time.setText(TimeUtils.FormatTime(total_time));
        }
        freshData();
        activate();
    }

    private void showNoCloseDialog() {
        // With "不再提示" chosen, SHOW_NO_CLOSE becomes false and initDefault no longer shows this
        // dialog.
        dialogUtils.showDialog("温馨提示", "", "为避免定位不准确，建议您不要进行锁屏操作", "好的", "不再提示", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(getApplicationContext(), sharedString.SHOW_NO_CLOSE, false);
            }
        }, false,false);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_style_didi;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is read from StaticInfo, not from the returned Intent; the text turns white
        // to mark that a choice was made.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            valuation3_end_address.setText(StaticInfo.targetAddress);
            valuation3_end_address.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The fare panel's touches go to the gesture detector; setLongClickable in initDefault
        // lets the panel receive the whole gesture.
        return detector.onTouchEvent(motionEvent);
    }

    /**
     * Applies one swipe step and saves it right away: 0 adds 1 to distance, 1 removes 1, 2 removes
     * 6 minutes, 3 adds 6 minutes.
     */
    private void fingerSlide(int type) {
        switch (type) {
            case 0:
                if (dist_count < 999) {
                    dist_count += 1;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, dist_count);
                    freshData();
                }
                break;
            case 1:
                // Lowering is allowed only while the shown distance is at least 1.0: with
                // total_dist 0.5, percent 100 and dist_count 1 the check sees 1.5 and lowers it to
                // 0.5; at 0.5 with dist_count 0 nothing changes.
                if ((total_dist * percent / 100.0) + dist_count >= 1.0) {
                    if (dist_count > 0) {
                        dist_count -= 1;
                        SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, dist_count);
                        freshData();
                    }
                }
                break;
            case 2:
                if (time_count > 0) {
                    // 6 * 60 = 360 seconds per step; the total is saved as a string to match how
                    // initDefault reads it back.
                    total_time -= 6 * 60;
                    time_count -= 1;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, time_count);
                    SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
                    freshData();
                }
                break;
            case 3:
                if (time_count < 999) {
                    total_time += 6 * 60;
                    time_count += 1;
                    SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, time_count);
                    SPUtils.put(getApplicationContext(), sharedString.TOTAL_TIME, total_time + "");
                    freshData();
                }
                break;
        }
    }

    /**
     * Fling direction picks the step: right is 0, left is 1, down (positive y) is 2, up is 3;
     * equal horizontal and vertical movement goes to the vertical branch.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            // Swipe adjustments work only when the slide status is "1".
            if (baseInfo.getSlidestatus().equals("1")) {
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0) {
                        fingerSlide(0);
                    } else if (x < 0) {
                        fingerSlide(1);
                    }
                } else {
                    if (y > 0) {
                        fingerSlide(2);
                    } else if (y < 0) {
                        fingerSlide(3);
                    }
                }
            }
            // Returning false leaves the fling unconsumed by this listener.
            return false;
        }
    };

    /**
     * Recomputes the meter from the current state: with total_dist 10.0, percent 90 and dist_count
     * 2 the distance is 11.0; with total_time 125 the waiting money uses 125 / 60 = 2 whole
     * minutes.
     */
    @Override
    public void freshData() {
        valuation3_km.setText(Futile.getSmallnum("" + (total_dist * percent / 100.0 + dist_count), 1));
        waitMonery = Double.parseDouble(Futile.getbignum("" + Futile.getWaitMoney(Long.parseLong("" + total_time / 60), price), 1));
        drivingMoney = Double.parseDouble("" + Futile.getDriverMonery(total_dist * percent / 100.0 + dist_count, price, priceBean2));
        // The total adds the waiting and driving money after each goes through Futile.getbignum
        // with 1, and the sum goes through it again.
        totalMoney = Double.parseDouble(Futile.getbignum("" + (Double.parseDouble(Futile.getbignum("" + waitMonery, 1)) + Double.parseDouble(Futile.getbignum("" + drivingMoney, 1))), 1));
        valuation3_expense.setText("" + totalMoney);
        valuation3_wait_time.setText(TimeUtils.FormatTime(total_time));
    }

    public void stopServiceRequest() {
        // When isWifiProxy is true nothing is sent and location keeps running.
        if (AppUtils.isWifiProxy(this)) {
            return;
        }
        Request<JSONObject> jsonObjectRequest = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.finish_service), RequestMethod.POST);
        // The sent fields are the values set by the last freshData; the distance is recomputed
        // here the same way.
        jsonObjectRequest.add("djOrderSummoney", totalMoney);
        jsonObjectRequest.add("driving_charge", drivingMoney);
        jsonObjectRequest.add("djOrderXsjl", Futile.getSmallnum("" + (total_dist * percent / 100.0 + dist_count), 1));
        jsonObjectRequest.add("djOrderXsfy", drivingMoney);
        jsonObjectRequest.add("djOrderId", order_id);
        jsonObjectRequest.add("djOrderDel", "0");
        jsonObjectRequest.add("djOrderCfaddress", SPUtils.get(getApplicationContext(), sharedString.FIRST_ADDRESS, "").toString());
        jsonObjectRequest.add("djOrderZdaddress", SPUtils.get(getApplicationContext(), sharedString.LAST_ADDRESS, "").toString());
        jsonObjectRequest.add("djOrderDdtime", total_time);
        jsonObjectRequest.add("djOrderDdmoney", waitMonery);
        jsonObjectRequest.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        jsonObjectRequest.add("djOrderStatus", "3");
        jsonObjectRequest.add("distance_slide_count", dist_count);
        String time = TimeUtils.getNowTime();
        jsonObjectRequest.add("time", time);
        // The digest covers the request values in this exact order plus time and
        // sharedString.GUDING, so changing a sent value or the order of this string changes the
        // passtoken.
        String md5s = MD5Utils.encode(dist_count + "," + SPUtils.get(getApplicationContext(), sharedString.FIRST_ADDRESS, "").toString() + "," + waitMonery + "," + total_time + "," + 0 + "," + order_id + "," + "3" + "," + totalMoney + "," + drivingMoney + "," + Futile.getSmallnum("" + (total_dist * percent / 100.0 + dist_count), 1) + "," + SPUtils.get(getApplicationContext(), sharedString.LAST_ADDRESS, "").toString() + "," + drivingMoney + "," + time + sharedString.GUDING);
        String key = MD5Utils.encode(time + sharedString.GUDING);
        // passtoken is the hex of an AES encryption of the first 16 chars of that digest, keyed
        // with the first 16 chars of MD5(time + GUDING); substring needs encode to return at least
        // 16 chars.
        String finalData = AESTool.parseByte2HexStr(AESTool.encrypt(md5s.substring(0, 16), key.substring(0, 16)));
        jsonObjectRequest.addHeader("passtoken", finalData);
        jsonObjectRequest.setProxy(Proxy.NO_PROXY);
        requestQueue.add(STOP_SERVICE_CODE, jsonObjectRequest, this);
        // Location stops while the end request is pending; onFailed and a non-zero code turn it
        // back on.
        deactivate();
    }

    private void upload_file(String filePath) {
        if (AppUtils.isWifiProxy(this)) {
            return;
        }
        Request<JSONObject> jsonObjectRequest = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.upload_file), RequestMethod.POST);
        jsonObjectRequest.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        // The upload sends the track file for this order; its digest is built from the File's
        // string form and time.
        jsonObjectRequest.add("file", new File(filePath));
        String time = TimeUtils.getNowTime();
        jsonObjectRequest.add("time", time);
        String file_param = MD5Utils.encode(new File(filePath) + "," + time + sharedString.GUDING);
        String key = MD5Utils.encode(time + sharedString.GUDING);
        String finalData = AESTool.parseByte2HexStr(AESTool.encrypt(file_param.substring(0, 16), key.substring(0, 16)));
        jsonObjectRequest.addHeader("passtoken", finalData);
        jsonObjectRequest.setProxy(Proxy.NO_PROXY);
        requestQueue.add(UPLOAD_CODE, jsonObjectRequest, this);
    }

    @Override
    public void onStart(int what) {
        // Every queued request shows the loading dialog, and onFinish dismisses it for both
        // request codes.
        showLoading(false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String json = response.get().toString();
        switch (what) {
            case STOP_SERVICE_CODE:
                try {
                    LogUtil.showILog("zhr", "----STOP_SERVICE_CODE---" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    // Code "0" saves the returned order through UploadOrderBean, queues the track
                    // file upload and finishes the order and the screen.
                    if (code.equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject obj = data.getJSONObject("djOrderVO");
                        UploadOrderBean uploadOrderBean = new UploadOrderBean(getApplicationContext());
                        uploadOrderBean.setUploadOrder(obj.toString());
                        // The file path is the external storage root plus amuletTraction and the
                        // order id with a .txt suffix.
                        upload_file(Environment.getExternalStorageDirectory() + "/amuletTraction/" + order_id + ".txt");
                        finishOrder();
                        finish();
                    } else {
                        // The end is not recorded: metering goes on until the driver ends again.
                        activate();
                        // "fail" sends the driver to log in again; any other code shows the
                        // server's msg.
                        if (code.equals("fail")) {
                            reLogin();
                        } else {
                            showMessage(jsonObject.get("msg").toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is handled like a network failure, so
                    // location restarts and an error is shown.
                    onFailed(what, response);
                }
                break;
            case UPLOAD_CODE:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Log.d("ZHR123123", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    // get throws JSONException when msg is missing, which lands in the catch and
                    // skips the cleanup below.
                    jsonObject.get("msg").toString();
                    // Both branches do the same cleanup, so the upload result code does not change
                    // what happens next.
                    if (code.equals("0")) {
                        deactivate();
                        // The saved last coordinates are removed, the report screen opens and the
                        // tracking service stops if it is bound.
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
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("rephone", response.toString());
        // Only a failed end request is handled; a failed upload is just logged.
        if (what == STOP_SERVICE_CODE) {
            // The server has not recorded the end: metering goes on until the driver ends again.
            activate();
            showMessage(getString(R.string.network_error));
        }
    }

    @Override
    public void onFinish(int what) {
        dialog.dismiss();
    }

    private void addMarker(double lat, double lng) {
        // One marker is created on the first fix and moved afterwards instead of adding a new one
        // each time.
        if (marker != null) {
            marker.setPosition(new LatLng(lat, lng));
        } else {
            marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.redpin))).draggable(true));
        }
    }

    /**
     * True until the first good fix, so the camera is moved to the driver only once and later
     * panning is left alone.
     */
    private boolean firstIn = true;
    private AMapLocation aMapLocation = null;

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        // A fix counts only with a zero error code and non-zero coordinates; others go to the GPS
        // signal check.
        if (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0 && aMapLocation.getErrorCode() == 0) {
            // The area code and coordinates are saved as defaults for later use.
            SPUtils.put(getApplicationContext(), sharedString.AD_CODE, aMapLocation.getAdCode());
            SPUtils.put(getApplicationContext(), sharedString.DEFAULT_LAT, aMapLocation.getLatitude());
            SPUtils.put(getApplicationContext(), sharedString.DEFAULT_LON, aMapLocation.getLongitude());
            if (firstIn) {
                // The first good fix centres the map at zoom 14.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14));
            }
            firstIn = false;
            addMarker(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            checkGpsSignal();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built once with high accuracy and a 10-second repeating fix; later calls
        // just restart it.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(false);//设置为连续定位
            mLocationOption.setInterval(10 * 1000);//设置定位间隔
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } else {
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The tracking service stops locating too, as on the other meter screens.
        super.deactivate();
        // The client is stopped only if started; a null client here throws.
        if (mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * The empty override swallows the back key, so the screen is left by ending the service.
     */
    @Override
    public void onBackPressed() {
    }
}
