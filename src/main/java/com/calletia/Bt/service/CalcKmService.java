/*
 * Turns continuous location fixes for the current order into a running distance total and persists
 * it. startWork builds a location client that reports every 3000 ms. startLocation then begins
 * reporting, and only when OrderUtils has a current order id. Each valid fix in onLocationChanged
 * goes through getInstert, which sets the time gap and restores travelForM and routeList. Then
 * filter or filter1, chosen by IS_FILTER, accepts or rejects the segment from the last accepted
 * point, using choiceData or choiceData1. Accepted points are added to travelForM in metres,
 * appended to routeList and saved under "route" + order_id. The km total goes to TOTAL_DIST and to
 * any LocationChangeListener, and resetParams clears all of this shared field state.
 */
package com.calletia.Bt.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.calletia.Bt.base.SharedPreferString;
import com.calletia.Bt.service.guard.AbsWorkService;
import com.calletia.Bt.utils.FileUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.NetworkUtil;
import com.calletia.Bt.utils.OrderUtils;
import com.calletia.Bt.utils.PhoneStateUtil;
import com.calletia.Bt.utils.SPUtils;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 后台计算KM的service
 */
public class CalcKmService extends AbsWorkService implements AMapLocationListener {

    /**
     * Minimum segment length: both choiceData methods reject a segment of this many metres or
     * fewer, measured with calculateLineDistance, whose results travelForM sums as metres.
     */
    public static final int CALC_DISTANCE = 20;
    public static final String TAG = "CalcKmService";
    RouteSearch mRouteSearch;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private SharedPreferString sharedString = new SharedPreferString();
    /**
     * Static, so one value covers every instance; isShouldStopService returns it, and in this
     * class only stopService sets it.
     */
    public static boolean sShouldStopService;                                                         /**是否停止后台轮询定位*/
    public static Disposable sDisposable;  /**后台任务的 Disposable*/

    private LocationChangeListener locationListener;

    private int count = 0;
    /**
     * Ring of six pass/fail flags indexed by count % 6, read only by choiceData1; resetParams sets
     * all to true so the first segment after a reset sees a passing predecessor.
     */
    private Boolean[] tempdistance ={true, true, true, true, true, true};

    /**
     * Only used by getwritecharse, where a value below 2 is logged as weak; 5 is the reset value.
     */
    private int satellites=5;
    private double travelForM=0;//总里程
    private double lastLatitude = 0;//上次经纬度
    private double lastLongitude = 0;
    private double curLatitude = 0;//当前经纬度
    private double curLongitude = 0;
    /**
     * Millisecond time of the last accepted point; 0 means unset, and getInstert replaces 0 with
     * the current time.
     */
    private long lastLocationTime;
    private long nowTime = System.currentTimeMillis();//当前时间
    private double timeDifference = 0;//时间差
    /**
     * Empty means no order, which makes filter/filter1 throw; resetParams sets "0" instead, which
     * passes that check.
     */
    private String order_id = "";
    /**
     * Null until getInstert loads it through getsprotes; each entry holds string fields second,
     * lat, lng, distance and time_of_long.
     */
    private JSONArray routeList = null;


    /**停止service***/
    public static void stopService() {
        // isShouldStopService reports this flag, so the service is told to stop even when no
        // Disposable has been set.
        sShouldStopService = true;
        //我们现在不再需要服务运行了, 将标志位置为 true
        if (sDisposable != null) sDisposable.dispose();
        /**取消定时任务订阅*/
        cancelJobAlarmSub();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {

        // The coordinates are overwritten before any check, so a rejected fix still replaces
        // curLatitude/curLongitude.
        curLatitude = loc.getLatitude();
        curLongitude = loc.getLongitude();

        String currentOrderId = OrderUtils.getCurrentOrderId();

        // With no current order, location updates stop and resetParams zeroes the stored
        // TOTAL_DIST and TOTAL_TIME.
        if (TextUtils.isEmpty(currentOrderId)) {
            order_id = currentOrderId;
            resetParams();
            stopLocation();
            return;
        } else {

            // When isPreOrderUnFinish() is false, accumulated distance, anchor point and loaded
            // route are cleared before this fix is counted.
            if (!OrderUtils.isPreOrderUnFinish()) resetParams();
        }
        order_id = currentOrderId;
        // A fix with a coordinate exactly 0, a nonzero error code or no POI name is not counted;
        // startLocation is called again instead.
        if ((curLatitude == 0) || (curLongitude == 0) || (loc.getErrorCode() != 0) || TextUtils.isEmpty(loc.getPoiName())) {
            startLocation();
            return;
        } else if ((Boolean) SPUtils.get(getApplicationContext(), sharedString.FIRST_LOCATE, true)) {
            SPUtils.put(getApplicationContext(), sharedString.FIRST_LOCATE, false);
            SPUtils.put(getApplicationContext(), sharedString.FIRST_ADDRESS, loc.getPoiName());
            SPUtils.put(getApplicationContext(), sharedString.FIRST_LON, curLongitude + "" + 0);
            SPUtils.put(getApplicationContext(), sharedString.FIRST_LAT, curLatitude + "" + 0);
        }

        // Written for every valid fix, before filtering decides whether the segment counts.
        SPUtils.put(getApplicationContext(), sharedString.KM_LAST_TIMESTAMP, "" + System.currentTimeMillis());

        satellites = loc.getSatellites();
        try {
            LogUtil.showILog(TAG, "------------------------------------------------");
            LogUtil.showILog(TAG + "-----order_id---", "" + order_id);

            // IS_FILTER true selects filter1, which also needs the previous segment to have
            // passed; getInstert must run first because the filters read routeList and
            // timeDifference.
            boolean isFilter = (boolean) SPUtils.get(CalcKmService.this, sharedString.IS_FILTER, false);
            // This is the returned total in kilometres; the field travelForM holds metres inside
            // filter.
            double totalKm = isFilter ? getInstert(curLatitude, curLongitude, satellites).filter1() : getInstert(curLatitude, curLongitude, satellites).filter();

            LogUtil.showILog(TAG + "-----总距为---", "" + totalKm);
            // filter and filter1 return the larger of the new total and this stored value, so
            // outside resetParams the stored total does not go down.
            SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "" + totalKm);
            if (locationListener != null) {
                locationListener.dataChange(curLatitude, curLongitude, totalKm);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        SPUtils.put(getApplicationContext(), sharedString.LAST_LON, "" + curLongitude);
        SPUtils.put(getApplicationContext(), sharedString.LAST_LAT, "" + curLatitude);
        if (!TextUtils.isEmpty(loc.getPoiName())) {
            SPUtils.put(getApplicationContext(), sharedString.LAST_ADDRESS, loc.getPoiName());
        }
    }

    public void stopLocation() {
        // Only a started client is stopped, so calling this when reporting is already off does
        // nothing.
        if (mlocationClient != null && mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * Prepares filter state for one fix and returns this so the caller can chain filter() or
     * filter1(). If travelForM is 0, it restores the total from TOTAL_DIST minus ADD_DIST_COUNT
     * km: "5.2" and 1 give 4200 m, while "0.5" and 1 skip the subtraction and give 500 m. A
     * non-numeric stored TOTAL_DIST throws NumberFormatException, which onLocationChanged catches.
     */
    public CalcKmService getInstert(double latitude,double longitude,int satellites){
        this.curLatitude = latitude;
        this.curLongitude = longitude;
        this.satellites = satellites;
        this.nowTime = System.currentTimeMillis();
        // lastLocationTime is 0 after resetParams and before any point is accepted.
        if (lastLocationTime == 0) lastLocationTime = nowTime;
        if (travelForM == 0) {
            String lastDistL = (String) SPUtils.get(getApplicationContext(), new SharedPreferString().TOTAL_DIST, "0");
            int add_dist_count = (int) SPUtils.get(getApplicationContext(), new SharedPreferString().ADD_DIST_COUNT, 0);
            double lastDist = Double.parseDouble(lastDistL);
            if (lastDist >= (add_dist_count * 1d)) {
                lastDist = lastDist - (add_dist_count * 1d);
            }
            travelForM = lastDist * 1000;
        }
        // Seconds since the last accepted point: 3000 ms gives 3.0. On the first call after a
        // reset, the check above has just set lastLocationTime to nowTime, so this is 0.
        timeDifference = Double.parseDouble(nowTime - lastLocationTime + "") / 1000d;
        LogUtil.showILog(TAG, "---时间差---" + timeDifference);
        LogUtil.showILog(TAG, "------------------------------------------------");
        // The route is loaded after timeDifference is computed, so a lastLocationTime restored
        // from the route only affects the next fix.
        if (routeList == null) getsprotes();
        return this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean isShouldStopService(Intent intent, int flags, int startId) {
        //return true 停止 service
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        // Taken on every startWork call; stopWork releases it.
        PhoneStateUtil.acquireWakeLock();            /**申请设备电源锁****/
        // The client is built once; later startWork calls only restart reporting.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
//设置定位模式Hight_Accuracy高精度Battery_Saving低功耗Device_Sensors仅设备
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//允许模拟位置
            mLocationOption.setMockEnable(true);
            mLocationOption.setGpsFirst(true);
//持续定位
            mLocationOption.setOnceLocation(false);
//关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            // 3000 ms between fixes: under choiceData's 31-per-second limit, a 3 s gap allows
            // segments of up to 93 m.
            mLocationOption.setInterval(3000);
//给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        // startLocation starts the client only if an order is present.
        startLocation();
    }

    public void startLocation() {
        // Refreshed on every start so a route key built later uses the current order.
        order_id = OrderUtils.getCurrentOrderId();
        // When isPreOrderUnFinish() is false, state is cleared and OrderUtils.saveTempOrderInfo()
        // runs.
        if (!OrderUtils.isPreOrderUnFinish()) {
            resetParams();
            OrderUtils.saveTempOrderInfo();
        }
        // resetParams may have set order_id to "0", so the stored order decides.
        if (!TextUtils.isEmpty(OrderUtils.getCurrentOrderId())) {
            if (mlocationClient != null) {
                mlocationClient.startLocation();
            } else {
                // startWork builds the client and calls startLocation again, which then takes the
                // non-null branch, so this recursion is one level deep.
                startWork(null, 0, 0);
            }
        } else {
            // No order: state is cleared and reporting is not started.
            resetParams();
        }
    }

    public void setLocationListener(LocationChangeListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // Releases the lock taken in startWork, stops fixes, then sets the static stop flag and
        // disposes.
        PhoneStateUtil.releaseWakeLock();//  释放设备电源锁
        stopLocation();
        stopService();
    }

    @Override
    public boolean isTaskRunning(Intent intent, int flags, int startId) {
        // Reads the public static sDisposable, which other code can assign.
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Bound callers reach this instance through getService, e.g. to call setLocationListener.
        return new CalcKmBinder();
    }

    public class CalcKmBinder extends Binder {
        public CalcKmService getService() {
            return CalcKmService.this;
        }
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        LogUtil.showDLog(TAG, "onServiceKilled");
    }

    /**
     * Called after each fix that passes filtering setup, with the km total the filter returned.
     */
    public interface LocationChangeListener {
        void dataChange(double curLatitude, double curLongitude, double distance);
    }

    /**
     * 获取路线点
     */
    private void getsprotes() {
        // With two or more saved points, the last one becomes the anchor and time base. With zero
        // or one, only the time is reset to now, and the anchor keeps its current value (0 after a
        // reset).
        routeList =getRoute();
        if (routeList.size()>1) {
            lastLatitude=((JSONObject) routeList.get(routeList.size()-1)).getDouble("lat");//上次经纬度
            lastLongitude=((JSONObject) routeList.get(routeList.size()-1)).getDouble("lng");
            lastLocationTime=((JSONObject) routeList.get(routeList.size()-1)).getLong("time_of_long");//路线的最后一点时间
        }else{
            lastLocationTime=System.currentTimeMillis();
        }
    }
    /**
     * 获取路线点
     */
    private JSONArray getRoute(){
        // The route is stored per order under "route" + order_id; a stored value of "-1" is
        // treated as no route.
        HashMap<String, String> hasMap = SPUtils.getSP(getApplicationContext(), "route" + order_id, new String[]{"route"});
        if (hasMap.get("route").equals("-1")) {
            return new JSONArray();
        }else{
            try{
                // A parse failure yields an empty list instead of stopping location handling.
                JSONArray recode_old = JSONArray.parseArray(hasMap.get("route"));
                JSONArray recode = new JSONArray();
                for (int i = 0; i < recode_old.size(); i++) {
                    recode.add((JSONObject) recode_old.get(i));
                }
                return recode;
            }catch (Exception e){
                e.printStackTrace();
                return new JSONArray();
            }

        }
    }


    /*----------------------------------------------------------------------------------*/
    /*----------------------------------    省心版    ----------------------------------*/
    /*----------------------------------------------------------------------------------*/
    /***
     * 判断条件，满足要求的进行计算
     *
     */

    public double filter() throws Exception {
        // No order: state is cleared, the service is flagged to stop, and the caller's catch
        // receives the exception.
        if ((order_id == null) || ("".equals(order_id))) {
            resetParams();
            stopService();
            throw new Exception("order_id is null");
        } else if ((curLatitude == 0) || (curLongitude == 0)){
            throw new Exception("curlocation is null");
        }
        LatLng curLatLng;
        LatLng lastLatLng;
        double distance;
        // A zero anchor means this is the first point, handled at the end by only setting the
        // anchor.
        if ((lastLatitude != 0) && (lastLongitude != 0)) {
            lastLatLng = new LatLng(lastLatitude, lastLongitude);
            curLatLng = new LatLng(curLatitude, curLongitude);
            distance = Math.abs(AMapUtils.calculateLineDistance(lastLatLng, curLatLng));
            // Counts every compared segment, accepted or not; only choiceData1 uses it.
            count++;
            distance = Double.parseDouble(Futile.getbignum(distance + "", 4));
            // Accepted: the segment is added to travelForM, the anchor moves here and the point is
            // saved.
            if (choiceData(distance, timeDifference,count)) {
                SPUtils.put(getApplicationContext(), sharedString.KM_LAST_TIMESTAMP, "" + System.currentTimeMillis());
                // 合法定位
                travelForM += distance;
                lastLatitude = curLatitude;
                lastLongitude = curLongitude;
                lastLocationTime = nowTime;
                savePoint(distance, timeDifference);
                LogUtil.showILog("zhr12313---",
                        "---合法定位：" + curLatitude + "," + curLongitude +
                                ",\n距离:" + distance + ",公里数:" + travelForM + "m\n" + "已移除时间,"
                                + getNowTime()
                                + "\n时间差:"
                                + timeDifference
                                + "; \n\n");
                FileUtils.writefile(getApplicationContext(), order_id + "",
                        curLatitude + "," + curLongitude + getwritecharse());
                Log.d("ZHR13123123", "写入文件1");

            } else {
                // Rejected, with fewer than two saved points: the anchor moves to this fix without
                // adding distance, so a bad first point is not kept as the start.
                if (routeList.size()<2){
                    lastLatitude = curLatitude;
                    lastLongitude = curLongitude;
                    lastLocationTime = nowTime;
                    LogUtil.showILog("zhr---", "---不合法-----routeList.size()<2");
                }else {
                    // Rejected, with two or more points: the last saved point is tried as an
                    // outlier by measuring from the one before it. The time allowed is this gap
                    // plus the last point's stored seconds. Example: a 3 s gap plus second 3 gives
                    // a limit of 186 m, so 150 m passes.
                    JSONObject point = (JSONObject) routeList.get(routeList.size()-2);
                    double second1= ((JSONObject) routeList.get(routeList.size()-1)).getDouble("second");//缺省的时间

                    LatLng curLatLng1 = new LatLng(point.getDouble("lat"), point.getDouble("lng"));//point
                    LatLng curLatLng2 = new LatLng(curLatitude, curLongitude);//point
                    double Difference = Math.abs(AMapUtils.calculateLineDistance(curLatLng1, curLatLng2));
                    Difference = Double.parseDouble(Futile.getbignum(Difference + "", 4));
                    // On success the last point's distance is swapped for the direct distance and
                    // the point is replaced; the new point stores only timeDifference as its
                    // second.
                    if (choiceData(Difference, timeDifference + second1,count)) {
                        SPUtils.put(getApplicationContext(), sharedString.KM_LAST_TIMESTAMP, "" + System.currentTimeMillis());
                        double distance1= ((JSONObject) routeList.get(routeList.size()-1)).getDouble("distance");//缺省的距离
                        boolean is_waitting = (boolean) SPUtils.get(getApplicationContext(), new SharedPreferString().IS_WAITTING, false);
                        // While IS_WAITTING is true, the route and anchor still update but
                        // travelForM is left unchanged.
                        if (!is_waitting) {//等待中不作为里程
                            travelForM=travelForM-distance1;
                            travelForM+=Difference;
                        }
                        lastLatitude = curLatitude;
                        lastLongitude = curLongitude;
                        lastLocationTime = nowTime;
                        removeLastPoint();
                        savePoint(Difference, timeDifference);
                        FileUtils.writefile(getApplicationContext(), order_id + "",
                                curLatitude + "," + curLongitude + getwritecharse());
                        Log.d("ZHR13123123", "写入文件2");
                    } else {
                        LogUtil.showILog("zhr123123---", "---不合法--"+getNowTime());
                    }
                }
            }
            // travelForM is in metres, TOTAL_DIST in kilometres. The total is returned only when
            // it exceeds the stored TOTAL_DIST; otherwise the stored value is returned unchanged.
            if (travelForM / 1000d > Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"")) {
                LogUtil.showILog("zhr32---", "---正常--"+Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+""));
                return travelForM/1000d;
            } else {
                LogUtil.showILog("zhr23---", "---正常--少了"+travelForM+"--"+Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+""));
                return Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"");
            }
        }
        //首个定位点
        lastLatitude = curLatitude;
        lastLongitude = curLongitude;
        return Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"");
    }

    /*----------------------------------------------------------------------------------*/
    /*----------------------------------    简单版    ----------------------------------*/
    /*----------------------------------------------------------------------------------*/
    /***
     *
     * 判断条件，满足要求的进行计算
     *
     */

    public   double filter1() throws Exception {
        // Same preconditions and exceptions as filter.
        if ((order_id == null)||("".equals(order_id))) {
            resetParams();
            stopService();
            throw new Exception("order_id is null");
        } else if ((curLatitude == 0)||(curLongitude == 0)){
            throw new Exception("curlocation is null");
        }

        LatLng curLatLng;
        LatLng lastLatLng;
        double distance ;
        if ((lastLatitude != 0)&&(lastLongitude != 0)) {
            lastLatLng = new LatLng(lastLatitude, lastLongitude);
            curLatLng = new LatLng(curLatitude, curLongitude);
            distance = Math.abs(AMapUtils.calculateLineDistance(lastLatLng, curLatLng));
            count++;
            distance = Double.parseDouble(Futile.getbignum(distance + "", 4));
            // The same flow as filter, but choiceData1 also requires the previous segment's flag
            // to be true.
            if (choiceData1(distance, timeDifference,count)) {
                SPUtils.put(getApplicationContext(), sharedString.KM_LAST_TIMESTAMP, "" + System.currentTimeMillis());
                // 合法定位
                travelForM += distance;
                lastLatitude = curLatitude;
                lastLongitude = curLongitude;
                lastLocationTime = nowTime;
                savePoint(distance,timeDifference);
                LogUtil.showILog("zhr---", "---合法定位：" + curLatitude + "," + curLongitude +
                        ",\n距离:" + distance + ",公里数:" + travelForM + "m\n" + "已移除时间,"
                        + getNowTime()
                        + "\n时间差:"
                        + timeDifference
                        + "; \n\n");
                FileUtils.writefile(getApplicationContext(), order_id + "",
                        curLatitude + "," + curLongitude + getwritecharse());
                Log.d("ZHR13123123", "写入文件3");
            } else {
                // Same fallback as filter. It calls choiceData1 with the same count, so the flag
                // at count % 6 is written again by this second check.
                if (routeList.size()<2){
                    lastLatitude = curLatitude;
                    lastLongitude = curLongitude;
                    lastLocationTime = nowTime;
                    LogUtil.showILog("zhr123123---", "---不合法-----routeList.size()<2");
                }else{
                    JSONObject point= (JSONObject) routeList.get(routeList.size()-2);
                    double second1= ((JSONObject) routeList.get(routeList.size()-1)).getDouble("second");

                    LatLng curLatLng1 =new LatLng(point.getDouble("lat"), point.getDouble("lng"));//point
                    LatLng curLatLng2 =new LatLng(curLatitude, curLongitude);
                    double Difference = Math.abs(AMapUtils.calculateLineDistance(curLatLng1,curLatLng2));

                    Difference = Double.parseDouble(Futile.getbignum(Difference + "", 4));
                    if (choiceData1(Difference, timeDifference+second1,count)) {
                        SPUtils.put(getApplicationContext(), sharedString.KM_LAST_TIMESTAMP, "" + System.currentTimeMillis());
                        double distance1= ((JSONObject) routeList.get(routeList.size()-1)).getDouble("distance");//缺省的距离
                        boolean is_waitting = (boolean) SPUtils.get(getApplicationContext(), new SharedPreferString().IS_WAITTING, false);
                        if (!is_waitting){//等待中不作为里程
                            travelForM=travelForM-distance1;
                            travelForM+=Difference;
                        }
                        lastLatitude = curLatitude;
                        lastLongitude = curLongitude;
                        lastLocationTime = nowTime;
                        removeLastPoint();
                        savePoint(Difference,timeDifference);
                        LogUtil.showILog("filter---11", "---合法定位：" + curLatitude + "," + curLongitude +
                                ",\n距离:" + Difference + ",公里数:" + travelForM + "m\n" + "已移除时间,"
                                + getNowTime()
                                + "\n时间差:"
                                + timeDifference
                                + "; \n\n");
                        FileUtils.writefile(getApplicationContext(), order_id + "",
                                curLatitude + "," + curLongitude + getwritecharse());
                    } else {
                        LogUtil.showILog("zhr12[3---1", "---不合法--"+getNowTime());
                    }
                }
            }
            if (travelForM / 1000d > Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"")) {
                LogUtil.showILog("filter1---", "---正常--"+Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+""));
                return travelForM/1000;
            } else {
                LogUtil.showILog("filter1---", "---正常--少了"+travelForM+"--"+Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+""));
                return Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"");
            }
        }
        //首个定位点
        lastLatitude = curLatitude;
        lastLongitude = curLongitude;
        return Double.parseDouble(SPUtils.get(getApplicationContext(), sharedString.TOTAL_DIST, "0")+"");
    }

    /**
     * A segment is in range when it is over 20 m and under 31 m per elapsed second; the result is
     * stored at slot count % 6. It is accepted only if slot (count - 1) % 6 is also true: count 7
     * writes slot 1 and reads slot 0. An in-range segment right after a failed one is therefore
     * rejected.
     */
    private   boolean choiceData1(double distance, double timeDifference,int count){

        // 只有连续两个合格点时才叠加
        if (distance > CALC_DISTANCE && distance<timeDifference*31d) {
            tempdistance[count%6]=true;
            if (tempdistance[(count-1<0?0:count-1)%6]){
                LogUtil.showELog(TAG,"---------上一个 true   点叠加----------");
                return true;
            }else {
                LogUtil.showELog(TAG,"---------上一个 false  点过滤----------");
                return false;
            }
        }else {
            tempdistance[count%6]=false;
            return false;
        }
    }

    /**
     * Range check only: a 3 s gap accepts 50 m and rejects 15 m and 100 m. A gap of 0 s, as on the
     * first fix after a reset, rejects every segment.
     */
    private   boolean choiceData(double latlngDistance, double timeDifference, int count) {

        if (latlngDistance<=CALC_DISTANCE){
            return false;
        }else {
            return latlngDistance<(timeDifference*31d);
        }
    }
    /***
     * 保存点进系统
     */
    private void savePoint(double distance,double timeDifference) {
        // Every field is saved as a string and read back by getsprotes and the filters through
        // getDouble and getLong.
        JSONObject position = new JSONObject();
        position.put("second", timeDifference + "");
        position.put("lat", curLatitude + "");
        position.put("lng", curLongitude + "");
        position.put("distance", distance + "");
        // Callers set lastLocationTime to nowTime just before calling, so this is the time of this
        // fix.
        position.put("time_of_long", lastLocationTime + "");//此时卫星点时间
        routeList.add(position);
        // The whole route is serialized and written again on every save.
        storage();
    }

    /***
     * 移除最后一个点
     */
    private void removeLastPoint(){
        // Callers reach this only with two or more points, so the list is never empty here.
        routeList.remove(routeList.size()-1);
    }
    /***
     * 路线存入系统
     */
    private void storage() {
        HashMap jsonMap = new HashMap<>();
        String json = routeList.toString();
        jsonMap.put("route", json);
        SPUtils.setSP(getApplicationContext(), "route" + order_id, jsonMap);
    }
    /***
     * 输出哪些数据
     */
    private   String getwritecharse(){
        // Builds the text after "lat,lng" in the order file: time, model, Wi-Fi state, satellite
        // strength, network type, provider and waiting flag, ending with ";\n".
        String isWaitting = (boolean) SPUtils.get(getApplicationContext(), new SharedPreferString().IS_WAITTING, false) ? "是" : "否";
        String satellitesStatus = (satellites < 2 ?  "弱" : "强");
        String netState = new NetworkUtil().getCurrentNetworkType(getApplicationContext());
        String provider = new NetworkUtil().getProvider(getApplicationContext());
        return (","+ getNowTime() + "," + getMoble() + "," + getWifistatus() + "," + satellitesStatus+"," + netState+","+ provider+","+ isWaitting+";\n");
    }
    /***
     * 获取手机型号
     */
    private   String getMoble(){
        return Build.MODEL;
    }
    /***
     * 获取当前时间
     */
    private   String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    /***
     * 获取wifi状态
     */
    private   String getWifistatus() {
        // The default covers the disabled state and any unlisted state; a null WifiManager gives
        // an empty string.
        String netState = "关闭";
        WifiManager wifi_service = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi_service != null) {
            switch (wifi_service.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING:
                    netState="WIFI正在关闭";
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    netState="开启";
                    break;
                case  WifiManager.WIFI_STATE_ENABLING:
                    netState="WIFI网卡正在打开";
                    break;
            }
        }else{
            netState="";
        }
        return netState;
    }

    /**
     * Clears all filter state and writes "0" to TOTAL_DIST and TOTAL_TIME. getInstert's restore
     * then starts travelForM at 0, because the subtraction is skipped when ADD_DIST_COUNT exceeds
     * 0.
     */
    private void resetParams() {
        satellites = 5;
        travelForM = 0;
        lastLatitude = 0;
        lastLongitude = 0;
        curLatitude = 0;
        curLongitude = 0;
        lastLocationTime = 0;
        nowTime = System.currentTimeMillis();//当前时间
        timeDifference = 0;
        // "0" is non-empty; onLocationChanged replaces it with the real order id before any route
        // is loaded.
        order_id = "0";
        count=0;
        for (int i = 0; i < tempdistance.length; i++) {
            tempdistance[i]=true;
        }
        // Null makes the next getInstert reload the route from storage.
        routeList = null;
        SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "0");
        SPUtils.put(this, sharedString.TOTAL_TIME, "0");
    }
}
