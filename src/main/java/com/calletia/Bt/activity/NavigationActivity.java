/*
 * Runs full-screen driving navigation between two points taken from the launching intent's extras.
 * onCreate reads the start and end coordinates into sList and eList, attaches the navi view, and
 * registers both this activity and TTSController as AMapNavi listeners. After AMapNavi reports
 * onInitNaviSuccess, a drive route is calculated; onCalculateRouteSuccess then starts GPS
 * navigation, and a failed calculation shows a toast. Lifecycle calls are forwarded to
 * AMapNaviView, onDestroy stops and destroys AMapNavi, and the navi view's back button asks for
 * confirmation before finishing.
 */
package com.calletia.Bt.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.utils.TTSController;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {
    // 地图和导航相关
    protected AMapNaviView mAMapNaviView;
    /**
     * Obtained from AMapNavi.getInstance in onCreate; this activity adds itself and mTtsManager as
     * listeners.
     */
    protected AMapNavi mAMapNavi;
    protected TTSController mTtsManager;

    // 终点
    protected NaviLatLng mEndLatlng = new NaviLatLng();
    // 起点
    protected NaviLatLng mStartLatlng = new NaviLatLng();
    // 导航途径点
    protected List<NaviLatLng> mWayPointList;
    // 导航起点List
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    // 导航终点List
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    /**
     * Read from the "isRotator" extra; when true, onResume forces landscape orientation.
     */
    private boolean mIsRotator = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_navi;
    }

    @Override
    protected void initDefault() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        // Bundle.getDouble returns 0.0 for a missing key, so a missing "mEndPointLat" yields an
        // end point at latitude 0.0.
        if (getIntent() != null) {
            intent = getIntent();
            Bundle bundle = intent.getExtras();
            mStartLatlng = new NaviLatLng(bundle.getDouble("mStartPointLat"),
                    bundle.getDouble("mStartPointLng"));
            mEndLatlng = new NaviLatLng(bundle.getDouble("mEndPointLat"),
                    bundle.getDouble("mEndPointLng"));

            mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
            // The navi view must receive the activity's savedInstanceState and, below, each
            // lifecycle call, or the map it hosts is not created, paused or released.
            mAMapNaviView.onCreate(savedInstanceState);
            mAMapNaviView.setAMapNaviViewListener(this);
            mIsRotator = bundle.getBoolean("isRotator", false);
        }
        // The voice controller is initialised before it is registered as a navi listener, so
        // spoken guidance reaches it.
        mTtsManager = TTSController.getInstance(getApplicationContext());//导航语音
        mTtsManager.init();

        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(mTtsManager);//导航语音

        // Emulator speed only affects emulated navigation; onCalculateRouteSuccess starts with
        // NaviType.GPS.
        mAMapNavi.setEmulatorNaviSpeed(75);
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
    }

    /**
     * 导航初始化成功
     * 开始路线规划
     */
    @Override
    public void onInitNaviSuccess() {
        // If strategyConvert throws, strategy stays 0 and the route is still calculated with it.
        int strategy = 0;
        try {
            //最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    @Override
    protected void onResume() {
        // Orientation is requested before super.onResume and only when it differs, so an already
        // landscape screen is not asked again.
        if (mIsRotator && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped before the AMapNavi instance is destroyed.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }


    /**
     * The empty callbacks here and below are required by AMapNaviListener and
     * AMapNaviViewListener; this class shows no lane, cross, traffic, camera or service-area data.
     */
    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Log.e("dm", "--------------------------------------------");
        Log.i("dm", "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        Log.e("dm", "--------------------------------------------");
        // Error code 2 gets a network-connection message; every other code is shown as a number in
        // the toast.
        if (errorCode == 2) {
            Toast.makeText(this, "路线计算失败：网络链接不通畅", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "路线计算失败：错误码=" + errorCode, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {//路径规划成功，开始导航
        // Navigation starts automatically on the first successful calculation, whatever the
        // routeIds are.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
        // Values 0, 1 and 2 each show a toast and a log line naming the road type; any other value
        // is ignored.
        if (parallelRoadType == 0) {
            Toast.makeText(this, "当前在主辅路过渡", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主辅路过渡");
        } else if (parallelRoadType == 1) {
            Toast.makeText(this, "当前在主路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主路");
        } else if (parallelRoadType == 2) {
            Toast.makeText(this, "当前在辅路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在辅路");
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {


    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onInitNaviFailure() {//导航定位失败，弹出提示
        // Only a toast is shown; no route is calculated, and the activity stays open.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onStartNavi(int naviType) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {//到达目的

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {

    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat modeStat) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public void onNaviViewLoaded() {
        Log.d("wlx", "导航页面加载成功");
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public boolean onNaviBackClick() {
        // The confirm button finishes the activity through FinishAct; the cancel button has no
        // listener.
        dialogUtils.showDialog("温馨提示", "", "是否退出导航?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinishAct(NavigationActivity.this);
            }
        }, null, false);

        // Returning true reports the back click as handled, so the activity closes only through
        // the confirm button.
        return true;
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int naviMode) {

    }
}
