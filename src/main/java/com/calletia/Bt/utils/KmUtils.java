/*
 * Accumulates the driven distance of one order from successive location fixes, dropping
 * implausible jumps. getInstert must run before each filter(): it stores the fix, resets state
 * when the order id changes, seeds the total from shared preferences, takes the seconds since the
 * last accepted fix and loads the order's saved points once. filter() measures the straight-line
 * step from the last accepted fix and accepts it when choiceData allows. Otherwise it tries
 * treating the previous stored point as the outlier. Accepted points are persisted per order, and
 * every fix is appended to the order's log file.
 */
package com.calletia.Bt.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calletia.Bt.base.SharedPreferString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 里程过滤算法
 *
 */
public class KmUtils implements RouteSearch.OnRouteSearchListener{
    private Context context = null;
    /**
     * Replaced when the order changes, but getInstert returns this object, not this field.
     */
    private KmUtils kmUtils = null;
    /**
     * Only used to label the log line, as weak when below 2.
     */
    private int satellites = 5;
    /**
     * Held in metres; filter() returns it divided by 1000.
     */
    private double travelForM = 0;  //本次行驶总距离
    /**
     * Zero means no anchor yet, in which case filter() anchors on the current fix and returns 0.
     */
    private double lastLatitude = 0;    //上一次纬度
    private double lastLongitude = 0;   //上一次经度
    private double curLatitude = 0;     //当前纬度
    private double curLongitude = 0;    //当前经度
    private long nowTime = System.currentTimeMillis();  //当前时间
    /**
     * Seconds, as a double.
     */
    private double timeDifference = 0; //两次更新间隔时间差
    /**
     * "0" means no order seen yet, so the first real order id does not trigger the reset in
     * getInstert.
     */
    private String order_id = "0";
    /**
     * Accepted points of the current order, each a JSONObject with string fields second, lat, lng,
     * distance and time_of_long; null until loaded by getsprotes.
     */
    private JSONArray routeList = null;

    public KmUtils(Context context) {
        this.context = context;
    }

    /**
     * Must be called before filter() with each new fix; it fills the fields filter() reads and
     * returns this same instance.
     */
    public KmUtils getInstert(String order_id, double curLatitude, double curLongitude, int satellites){
        if(kmUtils == null)
            kmUtils = new KmUtils(context);

        if(!this.order_id.equals(order_id)){
            // Switching from one real order to another clears the state; leaving "0" keeps it.
            if(!this.order_id.equals("0")){
                kmUtils = new KmUtils(context);
                // The new order starts from nothing: no distance, anchor or route of the old one.
                travelForM = 0;
                lastLatitude = 0;
                lastLongitude = 0;
                lastLocationTime = 0;
                routeList = null;
            }
        }
        this.order_id = order_id;
        this.curLatitude = curLatitude;
        this.curLongitude = curLongitude;
        this.satellites = satellites;

        nowTime = System.currentTimeMillis();
        // On the first fix the anchor time is now, so the first interval is 0 s and choiceData
        // rejects that step.
        if(lastLocationTime == 0){
            lastLocationTime = nowTime;
        }
        // Seeds the total only while it is zero. For example TOTAL_DIST "3.5" and ADD_DIST_COUNT 1
        // give 2.5 km, so 2500 m.
        if(travelForM == 0){
            //初始算程 补偿部分
            String allkm = (String) SPUtils.get(context, new SharedPreferString().TOTAL_DIST, "0");
            int addkm = (int) SPUtils.get(context, new SharedPreferString().ADD_DIST_COUNT, 0);
            double allkmTemp = Double.parseDouble(allkm);
            double addkmTemp = 0;
            if(addkm > 0)
                addkmTemp = 1.0 * addkm;
            // The compensation is subtracted only when it does not exceed the total, so the seed
            // never goes negative.
            if(allkmTemp >= addkmTemp){
                allkmTemp = allkmTemp - addkmTemp;
            }
            //初始算程 综合（千米——>米）
            travelForM = allkmTemp * 1000;
        }
        // Measured before the stored route is reloaded below, so it uses the anchor time held
        // before that reload.
        timeDifference = Double.parseDouble(""+(nowTime-lastLocationTime))/1000;
        LogUtil.showILog("","本次计算=distance="+timeDifference+"---differ_time");
        if(routeList == null){
            getsprotes();
        }

        return this;
    }

    /**
     * Epoch milliseconds of the last accepted fix; 0 until getInstert sets it.
     */
    private long lastLocationTime;
    private void getsprotes(){
        routeList = getRoute();
        // The anchor is restored only when two or more points are stored; with one point, only the
        // time is reset to now.
        if (routeList.size() > 1){
            lastLatitude = ((JSONObject) routeList.get(routeList.size()-1)).getDouble("lat");
            lastLongitude = ((JSONObject) routeList.get(routeList.size()-1)).getDouble("lng");
            lastLocationTime = ((JSONObject) routeList.get(routeList.size()-1)).getLong("time_of_long");
        }else{
            lastLocationTime = System.currentTimeMillis();
        }
    }

    //获取历史信息
    private JSONArray getRoute(){
        HashMap<String, String> map = SPUtils.getSP(context, "route"+order_id, new String[]{"route"});
        // A stored value of "-1" is treated as no saved route.
        if(map.get("route").equals("-1"))
            return new JSONArray();
        // Elements are copied into a fresh array as JSONObjects; if parsing or a cast fails, an
        // empty route is returned instead.
        try {
            JSONArray array = JSONArray.parseArray(map.get("route"));
            JSONArray arraynew = new JSONArray();
            for (int i=0; i<array.size(); i++){
                arraynew.add((JSONObject) array.get(i));
            }
            return arraynew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    RouteSearch mRouteSearch;
    /**
     * 执行算法(返回总程)
     */
    public double filter() throws Exception{
        // Created on every call, so searchRouteResult only works after filter() has run at least
        // once.
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
        if(order_id == null || order_id.equals("")){
            LogUtil.showILog("filter---", "order_id is null");
            throw new Exception("order_id is null");
        }
        if(curLatitude == 0 || curLongitude == 0){
            LogUtil.showILog("filter---", "curlocation is null");
            throw new Exception("curlocation is null");
        }
        // First usable fix of the order: it becomes the anchor and nothing is added.
        if(lastLatitude == 0 || lastLongitude == 0){
            lastLatitude = curLatitude;
            lastLongitude = curLongitude;
            return 0D;
        }

        LogUtil.showILog("filter---", "KM_LAST_TIMESTAMP==" + SPUtils.get(context, new SharedPreferString().KM_LAST_TIMESTAMP, System.currentTimeMillis() + ""));
        // Straight-line metres from the anchor, passed through Futile.getbignum with 4 and parsed
        // back to a double.
        double distance = Double.valueOf(Futile.getbignum((double) AMapUtils.calculateLineDistance(new LatLng(lastLatitude, lastLongitude),
                new LatLng(curLatitude, curLongitude))+"", 4));
        LogUtil.showILog("filter---","本次计算=distance="+distance+"m--总距=travelForM="+travelForM+"m");

        //合法性检测 -- 本次计算【本次一定会保存】
        if(choiceData(distance, timeDifference)){
            //每次更新合法位置记录一次时间
            SPUtils.put(context, new SharedPreferString().KM_LAST_TIMESTAMP, System.currentTimeMillis()+"");
            // While the waiting flag is set, the point is still saved and the anchor moves, but
            // the total does not grow.
            if(!(boolean) SPUtils.get(context,new SharedPreferString().IS_WAITTING, false))
                travelForM += distance;
            lastLatitude = curLatitude;
            lastLongitude = curLongitude;
            lastLocationTime = nowTime;
            // Runs after lastLocationTime is updated, so the saved time_of_long is the time of
            // this fix.
            savePoint(distance, timeDifference);
            LogUtil.showILog("filter---","---本次计算合法; 时间差："+timeDifference+",当前行驶距离："+travelForM);
        }else{
            // With fewer than two points there is nothing to swap out, so the anchor jumps to this
            // fix and its distance is discarded.
            if(routeList.size() < 2){
                lastLatitude = curLatitude;
                lastLongitude = curLongitude;
                lastLocationTime = nowTime;
                LogUtil.showILog("filter---","---routeList.size()<2");
            }else{
                //上一个点出错
                JSONObject lastsecond = (JSONObject) routeList.get(routeList.size() - 2);
                double differ_time = ((JSONObject) routeList.get(routeList.size() - 1)).getDouble("second");
                //倒数第二个点 到现在的距离
                double otherDis = AMapUtils.calculateLineDistance(new LatLng(lastsecond.getDouble("lat"), lastsecond.getDouble("lng")), new LatLng(curLatitude, curLongitude));
                otherDis = Double.valueOf(Futile.getbignum(otherDis+"", 4));
                LogUtil.showILog("filter---","---本次计算不合法; 时间差："+(timeDifference+differ_time) + "otherDistance:" + otherDis);
                if (choiceData(otherDis, differ_time + timeDifference)){
                    //本次同样合法，移除上一个点
                    SPUtils.put(context, new SharedPreferString().KM_LAST_TIMESTAMP, System.currentTimeMillis()+"");
                    double lastdistance = ((JSONObject) routeList.get(routeList.size() - 1)).getDouble("distance");
                    if(!(boolean) SPUtils.get(context,new SharedPreferString().IS_WAITTING, false)){
                        travelForM -= lastdistance;
                        travelForM += otherDis;
                    }
                    lastLatitude = curLatitude;
                    lastLongitude = curLongitude;
                    lastLocationTime = nowTime;
                    //移除上一点
                    removeLastPoint();
                    //保存本次记录
                    savePoint(otherDis, timeDifference);
                    LogUtil.showILog("filter---", "上一点不合法已移除,本次计算保留，当前行驶距离：" + travelForM);
                }else{
                    //上一点，本次同时不合法
                    LogUtil.showILog("filter---", "当前点不合法：");
                }
            }
        }
        //获取相关附加信息并写入文件
        FileUtils.writefile(context, ""+order_id, curLatitude + "," + curLongitude + getwritecharse());
        return travelForM / 1000;
    }


    //保存单次点计算
    private void savePoint(double disFromLast,double seconds){
        JSONObject object = new JSONObject();
        // Values are stored as strings; fastjson's getDouble and getLong convert them back when
        // read.
        object.put("second", seconds+"");
        object.put("lat", curLatitude+"");
        object.put("lng", curLongitude+"");
        object.put("distance", disFromLast+"");
        object.put("time_of_long", lastLocationTime+"");

        routeList.add(object);
        storage();
    }

    //移除最后一个点
    private void removeLastPoint(){
        routeList.remove(routeList.size()-1);
    }

    private void storage(){
        HashMap map = new HashMap();
        map.put("route", routeList.toString());
        // Each order's route sits under its own preference file named "route" plus the order id.
        SPUtils.setSP(context, "route"+order_id, map);
    }

    private String getwritecharse(){
        String waitting = (boolean)SPUtils.get(context,new SharedPreferString().IS_WAITTING, false)?"是":"否";
        String satellitesstr = satellites < 2?"弱":"强";
        // Builds the comma-separated tail of the log line: time, model, Wi-Fi state, signal
        // strength, network type, provider and waiting flag, ended by ";\n".
        return "," + getNowTime() + "," + getMoble() + "," + getWifistatus() + "," + satellitesstr + "," +
                new NetworkUtil().getCurrentNetworkType(context) + "," + new NetworkUtil().getProvider(context) + "," + waitting+";\n";
    }

    //获得手机型号
    private String getMoble(){
        return Build.MODEL; // 取得手机型号
    }

    //获取当前时间
    private String getNowTime(){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    //获取wifi状态
    private  String getWifistatus(){
        WifiManager mWifi_Manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String status = "关闭";
        // No WifiManager gives an empty field; states that no case matches keep "关闭".
        if(mWifi_Manager != null){
            int currentWifiStatus = mWifi_Manager.getWifiState();
            switch (currentWifiStatus) {
                case WifiManager.WIFI_STATE_ENABLED:
                    status = "开启";
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    status = "关闭";
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    status = "WIFI网卡正在打开";
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    status = "WIFI正在关闭";
                    break;
            }
        }else{
            status = "";
        }
        return status;
    }

    //路线规划
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Result arrives through onDriveRouteSearched on this object.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    //路线规划回调
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only errorCode 1000 with at least one path is handled. The first path's length is saved
        // as a point with the current interval, and travelForM is not changed.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                drivePath.getSteps();
                double distance = Double.parseDouble(String.valueOf(drivePath.getDistance()));
                savePoint(distance, timeDifference);
                // Metres per second of the planned path, compared against 50 for logging only.
                if (distance / timeDifference < 50) {
                    LogUtil.showILog("","---路径规划s："+distance / timeDifference+"---合理啊");
                } else {
                    LogUtil.showILog("","---路径规划s："+distance / timeDifference+"---不合理啊");
                }
            }
        }
    }

    /**
     * Only driving queries are issued here, so the other result callbacks do nothing.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /*
     * 距离合法性判断
     */
    private boolean choiceData(double distance, double differ_time){
        // Accepts steps over 2 m and under 31 m per second of elapsed time. With 10 s the limit is
        // 310 m, so 150 m passes while 1.5 m and 400 m fail; with 0 s nothing passes.
        if (distance > 2.0 && distance < 31 * differ_time){//31米 一秒
            return true;
        }
        return false;
    }

}
