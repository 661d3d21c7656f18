/*
 * Shows one order's details and its driven route on an AMap map. initDefault picks the order from
 * MyOrderActivity.make_order_list by the "position" extra, fills the address, time, distance and
 * price fields, then posts a request for the track. onSucceed parses the returned points into
 * locationList and hands drawing to MyTask, while onFailed draws only the stored default position.
 * setPolyLines moves the camera, draws the textured polyline through locationList and places start
 * and end markers through addMarker. The activity forwards its lifecycle calls to the MapView, and
 * onResume asks the user to turn GPS on when it is off.
 */
package com.calletia.Bt.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.OrderBean;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.NetworkUtil;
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

/*
订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OnResponseListener {
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_total_price1)
    TextView tv_total_price1;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_wait_time)
    TextView tv_wait_time;
    @BindView(R.id.tv_wait_price)
    TextView tv_wait_price;
    @BindView(R.id.tv_drive_distance)
    TextView tv_drive_distance;
    @BindView(R.id.tv_drive_price)
    TextView tv_drive_price;
    @BindView(R.id.img_call)
    ImageView img_call;

    private MapView map;
    private AMap aMap;
    /**
     * Request id handed to the queue as "what"; the callbacks receive it back but do not branch on
     * it.
     */
    public final int MAKE_ORDER_DETAIL_CODE = 1;
    private int clickPosition = 0;
    private OrderBean order_data;
    private Marker start_marker;
    private Marker end_marker;
    /**
     * Route points in drawing order: the stored default position first, then each point from the
     * server. onSucceed and onFailed fill it, and MyTask and setPolyLines read it, all on the UI
     * thread.
     */
    private List<LatLng> locationList =new ArrayList<>();
    /**
     * One options object reused by every setPolyLines call.
     */
    PolylineOptions polt=new PolylineOptions();
    LatLngBounds bounds;
    @OnClick({R.id.btn_exit,R.id.img_call})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                FinishAct(OrderDetailActivity.this);
                break;
            case R.id.img_call:
                // An empty number or eleven zeros counts as no phone. Otherwise ACTION_DIAL opens
                // the dialer with the number filled in, without placing the call.
                if (TextUtils.isEmpty(order_data.getCustomer_contact_phone())||order_data.getCustomer_contact_phone().equals("00000000000")){
                    showMessage("订单没有电话信息");
                }else {
                    intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+order_data.getCustomer_contact_phone());
                    intent.setData(data);
                    startActivity(intent);
                }



                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = (MapView) findViewById(R.id.map);
        // aMap is fetched only once, and setUpMap runs only on that first fetch.
        if (aMap == null) {
            aMap = map.getMap();
            setUpMap();
        }
        // The MapView must receive each activity lifecycle call; this line and the overrides below
        // pass them on.
        map.onCreate(savedInstanceState);
    }




    /**
     * Hides the zoom controls and the location button and turns off tilt and rotate gestures.
     */
    private void setUpMap() {
        UiSettings ui = aMap.getUiSettings();
        ui.setZoomControlsEnabled(true);
        ui.setMyLocationButtonEnabled(false);
        ui.setTiltGesturesEnabled(false);
        ui.setRotateGesturesEnabled(false);
        ui.setZoomControlsEnabled(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();

        //如果gps没有开启,那么进行提示
        NetworkUtil mNetwork=new NetworkUtil();
        // The check runs on every resume, so the prompt comes back after the user returns from
        // settings with GPS still off.
        if (!mNetwork.isGPSEnabled(getApplicationContext())){
            //提示框
            dialogUtils.showDialog("温馨提示","","您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转到手机设置界面，用户设置GPS
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If the location settings screen cannot be opened, the same intent is retried
                    // with the general settings action, and a second failure is ignored.
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            }, null, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_order_detail_demo;
    }

    @Override
    protected void initDefault() {
        intent = getIntent();
        // Precondition: the launching intent carries an int "position" that indexes
        // MyOrderActivity.make_order_list; if the extras bundle is missing, this line throws.
        clickPosition=intent.getExtras().getInt("position");
        order_data = MyOrderActivity.make_order_list.get(clickPosition);
        tv_order_num.setText("订单号:"+order_data.getId_for_display());
        tv_start.setText(order_data.getStart_address());
        tv_end.setText(order_data.getEnd_address());
        // Each empty field here and below shows a zero placeholder instead of being parsed.
        if(!TextUtils.isEmpty(order_data.getWaiting_time())){
            // The waiting time is divided by 60 before formatting, e.g. "150" gives 2.5, which
            // Futile.getbignum formats with 0 as its second argument before "分钟" is appended.
            tv_wait_time.setText(Futile.getbignum(Double.parseDouble(order_data.getWaiting_time())/60+"", 0)+"分钟");
        }else {
            tv_wait_time.setText("0分钟");
        }
        if(!TextUtils.isEmpty(order_data.getWaiting_charge())) {
            tv_wait_price.setText("￥"+order_data.getWaiting_charge()+"元");
        } else {
            tv_wait_price.setText("0元");
        }
        if(!TextUtils.isEmpty(order_data.getDistance())) {
            tv_drive_distance.setText(Futile.getbignum(order_data.getDistance(), 1) + "km");
        }else {
            tv_drive_distance.setText("0.0km");
        }
        if(!TextUtils.isEmpty(order_data.getDriving_charge())) {
            tv_drive_price.setText("￥"+order_data.getDriving_charge()+"元");
        } else {
            tv_drive_price.setText("0元");
        }
        if(!TextUtils.isEmpty(order_data.getSubtotal())) {
            tv_total_price1.setText("￥" + order_data.getSubtotal());
        } else {
            tv_total_price1.setText("0");
        }
      // The track request goes out only after order_data is set, because it sends that order's id.
      get_order_detail();
    }
    /**
     * 获取订单详情
     */
    private void get_order_detail() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) +
                getString(R.string.send_feedback_old), RequestMethod.POST);
        // The same timestamp is sent as "time" and passed to TokenUtils.getToken, so the token is
        // built from the time sent with it.
        long time=System.currentTimeMillis();
        // USER_ID and login token fall back to "0" when nothing is stored.
        request.add("c_id", SPUtils.get(OrderDetailActivity.this, sharedString.USER_ID,"0").toString());
        request.add("order_id", order_data.getOrder_id());
        request.add("time",time);
        request.add("token", TokenUtils.getToken(OrderDetailActivity.this,time));
        request.add("login_token",SPUtils.get(OrderDetailActivity.this, sharedString.LOGIN_TOKEN,"0").toString());
        requestQueue.add(MAKE_ORDER_DETAIL_CODE, request, this); // 添加到请求队列
    }

    @Override
    public void onStart(int what) {
        // Paired with onFinish, which dismisses the dialog after success or failure.
        showLoading(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        String result_json = response.get().toString();
        // The stored default position, "0.0" when absent, becomes the first route point and is
        // drawn at once, so the map shows a place even if no points are parsed.
        Double mlat = Double.valueOf(SPUtils.get(this, sharedString.DEFAULT_LAT, "0.0").toString());
        Double mlon = Double.parseDouble(SPUtils.get(this, sharedString.DEFAULT_LON, "0.0").toString());
            LatLng curnet_order_start_latlng = new LatLng(mlat,mlon);
            locationList.add(curnet_order_start_latlng);
            setPolyLines(curnet_order_start_latlng,curnet_order_start_latlng);
        LogUtil.showILog("zhraaaaaa", result_json);
        try {
            JSONObject result_jsonobject = new JSONObject(result_json);
            String result = result_jsonobject.getString("result");
            String message = result_jsonobject.get("message").toString();
            // "pass" carries the track, "fail" forces a new login, and any other result shows the
            // server's message.
            if (result.equals("pass")) {
                // points is an array of [lat, lng] pairs given as strings. Pairs of another length
                // are skipped, and a pair that fails to parse is logged and dropped without
                // stopping the loop.
                JSONArray array_points = result_jsonobject.getJSONArray("points");
                for (int i = 0; i < array_points.length(); i++) {
                    JSONArray array_one = array_points.getJSONArray(i);
                    if (array_one.length() == 2) {
                        LatLng latLng;
                        try {
                            latLng = new LatLng(Double.parseDouble(array_one.getString(0)),
                                    Double.parseDouble(array_one.getString(1)));

                            locationList.add(latLng);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (locationList.size()==0){
                    showMessage("没有移动轨迹");
                }else {
                    // Drawing goes to MyTask, which posts it back to the UI thread.
                    new MyTask().execute();
                }

            } else if (result.equals("fail")) {
                reLogin();
            } else {
                showMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailed(int what, Response response) {
        LogUtil.showILog("----------", response.toString());
        // On network failure only the stored default position is drawn, used as both ends.
        Double mlat = Double.valueOf(SPUtils.get(this, sharedString.DEFAULT_LAT, "0.0").toString());
        Double mlon = Double.parseDouble(SPUtils.get(this, sharedString.DEFAULT_LON, "0.0").toString());
        LatLng curnet_order_start_latlng = new LatLng(mlat, mlon);
        locationList.add(curnet_order_start_latlng);
        setPolyLines(curnet_order_start_latlng, curnet_order_start_latlng);
        showMessage(getString(R.string.network_error));
    }
    @Override
    public void onFinish(int what) {
        dialog.dismiss();

    }

    /**
     * Centres on the end at zoom 16, then fits the bounds with 20 px padding. The southwest corner
     * takes the lower latitude and the lower longitude of the two points, the northeast the higher.
     */
    private void setPolyLines(LatLng curnet_start, LatLng curnet_end) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curnet_end, 16));
        // Example: start (30.2, 120.1), end (30.0, 120.5) gives west 120.1 and east 120.5. The end
        // latitude is not higher, so the else branch sets southwest (30.0, 120.1) and northeast
        // (30.2, 120.5). Equal latitudes also take the else branch and give bounds of zero height,
        // which MyTask avoids by moving the end.
        double west = Math.min(curnet_start.longitude, curnet_end.longitude), east = Math.max(curnet_start.longitude, curnet_end.longitude);
        if(curnet_end.latitude>curnet_start.latitude){
            bounds = new LatLngBounds(new LatLng(curnet_start.latitude, west), new LatLng(curnet_end.latitude, east));
        }else {
            bounds = new LatLngBounds(new LatLng(curnet_end.latitude, west), new LatLng(curnet_start.latitude, east));
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 20, 20, 20, 20));
        // The polyline runs through every point in locationList, not only the two ends, and is
        // drawn 80 px wide with the blue texture.
        polt.width(80f).geodesic(false);
        aMap.addPolyline(polt.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_texture_blue))
                .setUseTexture(true).setDottedLine(false).addAll(locationList).useGradient(true));
        // New markers are added on each call; the fields keep only the newest pair.
        addMarker(curnet_start, curnet_end);
    }
    /**
     * The start marker gets icon_kaishi and the end marker icon_zhong; both can be dragged.
     */
    private void addMarker(LatLng curnet_old_order_start, LatLng curnet_old_order_end) {
        start_marker = aMap.addMarker(new MarkerOptions().position(curnet_old_order_start).icon(
                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.icon_kaishi)))
                .draggable(true));
        end_marker  = aMap.addMarker(new MarkerOptions().position(curnet_old_order_end).icon(
                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.icon_zhong)))
                .draggable(true));
    }

    /**
     * Chooses the two ends for setPolyLines from the number of points in locationList.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The map and locationList belong to the UI thread, so the drawing is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (locationList.size()==0){
                        showMessage("没有移动轨迹");
                    }else if (locationList.size()==1){
                        // A single point is paired with a copy 0.000002 degrees further north, so
                        // the bounds are not a single point.
                        setPolyLines(locationList.get(0),new LatLng(locationList.get(0).latitude + 0.000002,locationList.get(0).longitude));


                    }
                    else {
                        // When the first and last latitudes match, a point 0.000002 degrees north
                        // of the last is appended and becomes the end. This gives the bounds some
                        // height and also extends the drawn line.
                        if(locationList.get(0).latitude==locationList.get(locationList.size()-1).latitude){
                            locationList.add(new LatLng(locationList.get(locationList.size()-1).latitude+0.000002,locationList.get(locationList.size()-1).longitude));
                        }
                        setPolyLines(locationList.get(0), locationList.get(locationList.size()-1));

                    }
                }
            });
            return null;
        }
    }

}
