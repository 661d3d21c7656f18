/*
 * Runs the home screen: a map that follows the device location, a side drawer with account and
 * menu entries, and the entry points for ordering, billing templates, recharge, notifications and
 * the info pages. Location fixes from a continuous location client move the marker, fill the
 * current-address label, store the coordinates and area code, and gate order creation through
 * checkGpsInfo. Every network call goes through the inherited request queue with this activity as
 * listener, tagged with one of the integer request codes so that onSucceed can branch on it, and
 * each carries a time field plus a passtoken header derived from that time. Login uses the one-tap
 * phone verification SDK, whose token is exchanged with the server for a session token; a profile
 * fetch and then a running-order check follow in that order. resetDatas rebuilds the logged-in or
 * logged-out UI from cached data whenever that state changes.
 */
package com.calletia.Bt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.MyApplication;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.bean.BannerBean;
import com.calletia.Bt.service.guard.IntentWrapper;
import com.calletia.Bt.utils.AESTool;
import com.calletia.Bt.utils.AppUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.MD5Utils;
import com.calletia.Bt.utils.NetworkUtil;
import com.calletia.Bt.utils.PhotoUtils;
import com.calletia.Bt.utils.PicassoImageLoader;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TakePictureManager;
import com.calletia.Bt.utils.TimeUtils;
import com.calletia.Bt.view.Popwindow_SelectImg;
import com.calletia.Bt.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AMapLocationListener, LocationSource, OnResponseListener {


    /**
     * Passed to checkEnvAvailable in initYou so the verification SDK checks whether the login
     * service type can be used on this device.
     */
    private static final int SERVICE_TYPE_LOGIN = 2;
    private static final int SERVICE_TYPE_AUTH = 1;
    /**
     * Map controller taken from the MapView once in onCreate. setUpMap configures it, and location
     * fixes and the locate button move its camera.
     */
    private AMap aMap;
    private MapView map;
    @BindView(R.id.img_drawer)
    public RoundImageView img_drawer;
    @BindView(R.id.img_msg)
    ImageView img_notify;
    @BindView(R.id.tv_current_address)
    public TextView tv_current_address;
    @BindView(R.id.tv_target_address)
    public TextView tv_target_address;
    @BindView(R.id.tv_user_name)
    public TextView tv_user_name;
    @BindView(R.id.tv_order)
    public TextView tv_order;
    @BindView(R.id.tv_income)
    public TextView tv_income;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.ll_drawer)
    public LinearLayout ll_drawer;
    /**
     * ll_charge to ll_charge4 make up the charging layout and the ll_no_charge views the
     * non-charging one; hid and hid2 switch between the two groups, and resetDatas picks one from
     * the login state and paystatus.
     */
    @BindView(R.id.ll_charge)
    public LinearLayout ll_charge;
    @BindView(R.id.ll_charge2)
    public LinearLayout ll_charge2;
    @BindView(R.id.ll_charge3)
    public LinearLayout ll_charge3;
    @BindView(R.id.img_main_pic)
    public RoundImageView img_main_pic;
    @BindView(R.id.ll_type)
    public LinearLayout ll_type;
    @BindView(R.id.ll_no_charge)
    public LinearLayout ll_no_charge;
    @BindView(R.id.ll_no_charge2)
    public LinearLayout ll_no_charge2;
    @BindView(R.id.ll_no_charge3)
    public LinearLayout ll_no_charge3;
    @BindView(R.id.ll_no_charge4)
    public LinearLayout ll_no_charge4;
    @BindView(R.id.ll_no_charge5)
    public LinearLayout ll_no_charge5;

    @BindView(R.id.ll_charge4)
    public LinearLayout ll_charge4;
    @BindView(R.id.tv_vip_date)
    public TextView tv_vip_date;
    @BindView(R.id.tv_vip_count)
    public TextView tv_vip_count;
    @BindView(R.id.ll_yinsi)
    LinearLayout ll_yinsi;
    @BindView(R.id.ll_YINSIZHENGCE)
    LinearLayout ll_YINSIZHENGCE;
    @BindView(R.id.ll_yinsi2)
    LinearLayout ll_yinsi2;
    @BindView(R.id.ll_yinsi3)
    LinearLayout ll_yinsi3;
    @BindView(R.id.ll_my_recharge)
    LinearLayout ll_my_recharge;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.ll_login13)
    public LinearLayout ll_login13;
    @BindView(R.id.ll_login2)
    LinearLayout ll_login2;
    @BindView(R.id.img_adver)
    public ImageView img_adver;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.img_notice)
    public ImageView img_notice;
    @BindView(R.id.to_recharge)
    ImageView to_recharge;
    private TakePictureManager takePictureManager;
    /**
     * Starts as sensor portrait and is overwritten only on API 26, in configLoginTokenLand, just
     * before the login page forces sensor portrait.
     */
    private int mOldScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * Request codes handed to requestQueue.add. onStart, onSucceed and onFinish switch on them, so
     * every value must stay distinct or responses would land in the wrong branch.
     */
    public final int EDIT_ICON_CODE = 2;
    public final int APP_UPDATE = 111;
    public final int GET_INFO_CODE = 444;
    public final int GET_INFO_CODE_ADDRESS = 777;
    public final int GET_ORDER_SERVICE = 666;
    public final int GET_ADVER_CODE = 333;
    public final int GET_BANNER = 555;
    public final int GET_TOKEN = 999;

    /**
     * Appended to by the GET_BANNER response and read by showAdver, which hides the ad button
     * while the list is empty and otherwise builds one carousel page per entry.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    BannerBean bannerBean;
    private Banner banner;
    private AlertDialog adver_dialog;

    private Marker marker;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * after launch always shows the hint rather than exiting.
     */
    private long mkeyTime;
    private Boolean isExit = false;
    /**
     * When true, the next valid fix recenters the camera at zoom 14. onLocationChanged clears it
     * after that fix and the locate button sets it again.
     */
    private boolean firstIn = true;

    /**
     * Latest fix delivered to onLocationChanged, kept even when it carries an error or zero
     * coordinates. It is null until the first callback, which is why checkGpsInfo tests it before
     * any use.
     */
    private AMapLocation aMapLocation = null;

    /**
     * One click handler for the buttons of the main screen and the drawer. Most entries first
     * check the inherited isLogin flag and start the one-tap login instead of navigating.
     */
    @OnClick({R.id.img_back, R.id.img_location, R.id.img_drawer, R.id.ll_target,
            R.id.ll_jfmb, R.id.ll_YINSIZHENGCE, R.id.tv_logout, R.id.ll_yinsi, R.id.img_adver, R.id.iv_add, R.id.ll_jfmb2,
            R.id.ll_yinsi2, R.id.ll_yinsi3, R.id.ll_my_recharge, R.id.img_msg, R.id.ll_login, R.id.ll_login2, R.id.ll_login13,
            R.id.to_recharge})
    public void buttonOfMain(View view) {
        switch (view.getId()) {
            case R.id.to_recharge:
                // This break leaves the whole switch, so the activity start below runs only for
                // logged-in users; the same pattern repeats in the cases that follow.
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), RechargeActivity.class);
                startActivity(intent);
                break;
            // Unlike to_recharge, this drawer entry opens the recharge screen without a login
            // check.
            case R.id.ll_my_recharge:
                intent = new Intent(getApplicationContext(), RechargeActivity.class);
                startActivity(intent);
                break;
            // firstAdver has to be re-armed here, because showAdver builds and shows the dialog
            // only while it is true and clears it on entry.
            case R.id.img_adver:
                firstAdver = true;
                showAdver();
                break;
            case R.id.iv_add:
                createOrder();
                break;
            case R.id.img_msg:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), System_Notification_Activity.class);
                startActivity(intent);
                break;
            // Both login rows and tv_logout go through exit, which asks for confirmation before
            // clearing the session.
            case R.id.ll_login2:
            case R.id.ll_login:
                exit();
                break;
            // The flage extra tells the WebView activity which page to load; this entry and
            // ll_login13 send "1", while the three privacy rows send "0".
            case R.id.ll_YINSIZHENGCE:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("flage", "1");
                startActivity(intent);
                break;
            case R.id.ll_yinsi:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("flage", "0");
                startActivity(intent);
                break;
            case R.id.ll_yinsi2:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("flage", "0");
                startActivity(intent);
                break;
            case R.id.ll_yinsi3:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("flage", "0");
                startActivity(intent);
                break;
            // The request code 10001 is matched in onActivityResult, which then copies
            // StaticInfo.targetAddress into the target label.
            case R.id.ll_target:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                startActivityForResult(new Intent(getApplicationContext(), SearchLocationActivity.class), 10001);
                break;
            case R.id.ll_jfmb:
            case R.id.ll_jfmb2:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), BillingStencilActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_login13:
                if (!isLogin) {
                    gotoLogin();
                    break;
                }
                intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("flage", "1");
                startActivity(intent);
                break;
            case R.id.img_drawer:
                drawer_layout.openDrawer(ll_drawer);
                break;
            case R.id.img_back:
                drawer_layout.closeDrawer(ll_drawer);
                break;
            case R.id.tv_logout:
                exit();
                break;
            // Setting firstIn makes the next fix recenter as well. The explicit move uses the
            // stored fix, which checkGpsInfo has just shown to be non-null with non-zero
            // coordinates, and activate restarts the location updates.
            case R.id.img_location:
                firstIn = true;
                if (!checkGpsInfo()) {
                    break;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14));
                activate(mListener);
                break;
        }
    }

    /**
     * After confirmation, clears the stored login flag, user id, avatar, waiting and working
     * flags, total distance and order id, then closes the drawer, wipes the cached user info and
     * redraws the logged-out state. CHANGE_ICON is set to true so the avatar is loaded again after
     * the next login. The GET_INFO_CODE_ADDRESS reply repeats these same steps when its data is
     * "1".
     */
    private void exit() {
        dialogUtils.showDialog("", "", "是否退出账号", "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(getApplicationContext(), sharedString.IS_LOGIN, false);
                isLogin = false;
                SPUtils.put(getApplicationContext(), sharedString.USER_ID, "");
                userInfo.setAvatar("");
                SPUtils.put(getApplicationContext(), sharedString.CHANGE_ICON, true);
                SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
                SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, false);
                SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "0");
                SPUtils.put(getApplicationContext(), sharedString.ORDER_ID, "");
                drawer_layout.closeDrawer(ll_drawer);
                userInfo.clearData();
                userInfo.saveUserInfo("");
                resetDatas();
            }
        }, null, false, false);
    }

    /**
     * Drawer menu handler. A single login check at the top guards every entry. img_main_pic and
     * ll_username are bound here but have no case, so a click on them opens login when logged out
     * and does nothing when logged in.
     */
    @OnClick({R.id.ll_my_order, R.id.ll_my_order2, R.id.ll_my_tuiguang, R.id.ll_my_tuiguang2, R.id.ll_customer, R.id.ll_customer2
            , R.id.ll_qr_code, R.id.img_main_pic, R.id.ll_username})
    public void menuOfDrawer(View view) {
        if (!isLogin) {
            gotoLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.ll_my_order2:
            case R.id.ll_my_order:
                intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_tuiguang2:
            case R.id.ll_my_tuiguang:
                intent = new Intent(getApplicationContext(), MyQR_CodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_customer2:
            case R.id.ll_customer:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class).putExtra("id", ""));
                break;
            case R.id.ll_qr_code:
                intent = new Intent(getApplicationContext(), MyQR_CodeActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void setImgHead() {//弹出popWindow选择拍照还是相册
        final Popwindow_SelectImg popup = new Popwindow_SelectImg(this, "拍照", "选择相册");
        popup.setOnClickListener(new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int position) {
                showCameraAction();
                switch (position) {
                    case 0://开始拍照
                        dialog.dismiss();
                        PhotoUtils.getSheraPack(MainActivity.this, "headpath.png");
                        break;
                    case 1://打开相册
                        dialog.dismiss();
                        PhotoUtils.getSheraMyPhone(MainActivity.this);
                        break;
                }
            }
        });
        popup.show();
    }

    private void setAvatar_view() {
        dialog = new android.app.AlertDialog.Builder(context).setTitle("请选择")
                .setMessage("拍照或相册")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        takePhoto();
                    }
                })
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPhoto();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }


    //拍照
    private void takePhoto() {
        // Each attempt builds a fresh TakePictureManager and registers the callback. A captured
        // file is decoded, rotated by the angle read from the file so the image stands upright,
        // saved as headpath.png, and uploaded through edit_user_info.
        takePictureManager = new TakePictureManager(this);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        takePictureManager.startTakeWayByCarema();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isCompressor, File file, Uri outPutUri) {
                Bitmap bitmap = null;
                try {
                    bitmap = TakePictureManager.getBitmapFormUri(MainActivity.this, Uri.fromFile(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int angle = TakePictureManager.getBitmapDegree(file.getAbsolutePath());
                bitmap = TakePictureManager.rotateBitmapByDegree(bitmap, angle);
                camera_path = PhotoUtils.saveBitmapFile(bitmap, "headpath.png", 0);
                // The upload is skipped when AppUtils reports a Wi-Fi proxy, as most request
                // triggers in this class are.
                if (!AppUtils.isWifiProxy(MainActivity.this))
                    edit_user_info(camera_path);
            }

            @Override
            public void failed(int errorCode, List<String> allPermissions) {
                // On failure only the permission list is logged; no message is shown to the user.
                Log.e("==w", allPermissions.toString());
            }
        });
    }

    /**
     * Path of the last saved avatar image, written by both picture callbacks and passed to
     * edit_user_info.
     */
    String camera_path = "";

    //选择相册中的照片
    private void selectPhoto() {
        // Same pipeline as takePhoto, but it starts from the album picker, and the failure
        // callback does nothing.
        takePictureManager = new TakePictureManager(this);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean isCompressor, File file, Uri outPutUri) {
                Bitmap bitmap = null;
                try {
                    bitmap = TakePictureManager.getBitmapFormUri(MainActivity.this, Uri.fromFile(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int angle = TakePictureManager.getBitmapDegree(file.getAbsolutePath());
                bitmap = TakePictureManager.rotateBitmapByDegree(bitmap, angle);
                camera_path = PhotoUtils.saveBitmapFile(bitmap, "headpath.png", 0);
                if (!AppUtils.isWifiProxy(MainActivity.this))
                    edit_user_info(camera_path);
            }

            @Override
            public void failed(int errorCode, List<String> allPermissions) {

            }
        });
    }

    /**
     * Order creation needs three things, checked in this order: a login, a usable location fix,
     * and at least one billing template from initPriceData(1). A null or empty template list shows
     * a prompt that can open the billing template screen instead.
     */
    private void createOrder() {
        if (!isLogin) {
            gotoLogin();
            return;
        }
        if (!checkGpsInfo())
            return;

        if (userInfo.initPriceData(1) == null || userInfo.initPriceData(1).size() == 0) {
            dialogUtils.showDialog("", "", "请先添加计费模板", "去设置", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getApplicationContext(), BillingStencilActivity.class);
                    startActivity(intent);
                }
            }, null, false, false);
            return;
        }

        intent = new Intent(getApplicationContext(), CreateOrderActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true only when the GPS provider is on and a fix with both coordinates non-zero has
     * arrived. Every failing case shows the same gps_error message. For example, a fix at latitude
     * 31.2 and longitude 0.0 is rejected because the longitude is zero.
     */
    private boolean checkGpsInfo() {
        if (!new NetworkUtil().isGPSEnabled(this)) {
            showMessage(getString(R.string.gps_error));
            return false;
        } else if (aMapLocation == null) {
            showMessage(getString(R.string.gps_error));
            return false;
        } else if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
            showMessage(getString(R.string.gps_error));
            return false;
        }
        return true;
    }

    /**
     * Gate for showAdver. It is set true by the ad button and by the banner and base-info
     * responses, cleared by showAdver itself, and set false when a running order is found, so the
     * ad does not pop up then.
     */
    private boolean firstAdver = true;

    /**
     * Builds the carousel dialog from bannerBeanList. With an empty list it hides the ad button
     * and returns before building anything. Otherwise it shows the button and then the dialog,
     * unless an update dialog has set isUpdate. Each call inflates a new view and creates a new
     * dialog.
     */
    private void showAdver() {
        if (firstAdver) {
            firstAdver = false;
            adver_dialog = new AlertDialog.Builder(MainActivity.this, R.style.dialog_warn).create();
            final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_adver, null);
            ImageView img_dismiss = (ImageView) view.findViewById(R.id.img_dismiss);
            img_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adver_dialog.dismiss();
                }
            });
            banner = view.findViewById(R.id.banner);
            LogUtil.showILog("", "---listsize---" + bannerBeanList.size());
            List<Object> list = new ArrayList<>();
            if (bannerBeanList.size() == 0) {
                img_adver.setVisibility(View.GONE);
                return;
            } else {
                img_adver.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < bannerBeanList.size(); i++) {
                // Each banner contributes its picture address, which PicassoImageLoader loads into
                // the carousel.
                list.add(bannerBeanList.get(i).getHomerotationPicAddress());
            }
            // Autoplay is off, so the user pages through the images by hand.
            banner.setImageLoader(new PicassoImageLoader()).isAutoPlay(false).setImages(list);
            banner.start();
            adver_dialog.setView(view);
            adver_dialog.setCancelable(true);
            if (adver_dialog.isShowing()) {
                adver_dialog.dismiss();
            }
            // isUpdate is set by the APP_UPDATE reply when ext7 is "0", so the ad dialog is not
            // stacked over that one-button update dialog.
            if (!isUpdate)
                adver_dialog.show();
        }
    }

    /**
     * Only the target search result (request 10001 with RESULT_OK) is handled. The label is filled
     * from StaticInfo.targetAddress, not from the returned data Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                tv_target_address.setText(StaticInfo.targetAddress);
            }
        }
    }

    /**
     * Uploads the image at path as the file field of a POST. The token header falls back to "0"
     * when no session token is stored. The reply arrives in onSucceed under EDIT_ICON_CODE, and
     * onStart and onFinish show and close the loading state around it.
     */
    private void edit_user_info(String path) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.edit_user_info), RequestMethod.POST);
        request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        request.add("file", new File(path));
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        // passtoken: the time followed by the GUDING constant is MD5-hashed, the first 16
        // characters of that digest go to AESTool.encrypt as both arguments (s and s1 are equal
        // here), and the result is hex-encoded. substring(0, 16) needs a digest of at least 16
        // characters.
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        // NO_PROXY sends the request directly and skips any proxy configured on the system.
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(EDIT_ICON_CODE, request, this);
    }


    /**
     * Recreated by initYou on every gotoLogin call, together with its token listener.
     */
    private UMVerifyHelper mAlicomAuthHelper;//使用SDK中封装的认证工具类

    /**
     * Each login attempt rebuilds the helper and listener, applies the page configuration again,
     * and then requests a login token with 10000 as the second argument. The outcome arrives in
     * mTokenListener, never as a return value.
     */
    private void gotoLogin() {
        initYou();
        configLoginTokenLand();
        mAlicomAuthHelper.getLoginToken(this, 10000);
    }

    private void configLoginTokenLand() {
        // Earlier XML and view registrations are removed first, so repeated attempts do not
        // register the custom title bar more than once.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        UMAuthRegisterXmlConfig authRegisterXmlConfig =
                new UMAuthRegisterXmlConfig.Builder().setLayout(R.layout.custom_port_dialog_action_bar, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The custom bar shows its title, and its close button leaves the login
                        // page without a token.
                        view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlicomAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build();
        mAlicomAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        //Android 8.0 上记录原屏幕方向并改为竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = this.getRequestedOrientation();
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Page styling: sensor-portrait orientation, custom navigation text and colour, the
        // privacy checkbox shown with setPrivacyState(false), the account-switch link and slogan
        // hidden, and named enter and exit animations.
        UMAuthUIConfig authUIConfig = new UMAuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.BLUE)
                .setStatusBarColor(0).setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setNavColor(getResources().getColor(R.color.main_color)).setNavText("一键登录")
                .setLogoImgPath("ic_launcher").setPrivacyState(false).setSwitchAccHidden(true)
                .setSloganHidden(true).setLogBtnText("一键登录").setLogBtnHeight(44)
                .setNavReturnImgPath("leftaccessory").setCheckboxHidden(false)
                .setAuthPageActIn("in_activity", "out_activity").setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》").setPageBackgroundPath("page_background_color")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT).create();

        mAlicomAuthHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * Startup hook: it starts location updates with the current mListener, then requests the
     * banner list and the update check, unless a Wi-Fi proxy is detected.
     */
    @Override
    protected void initDefault() {
        activate(mListener);
        if (!AppUtils.isWifiProxy(this)) {
            getbanner();
            update_app();
        }
    }

    /**
     * Banner request signed only with the time; no session token is sent, so it also works while
     * logged out.
     */
    private void getbanner() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.banner), RequestMethod.POST);
        MD5Utils.encode(TimeUtils.getnowtime());
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_BANNER, request, this);
    }

    /**
     * Looks up the MapView after super.onCreate, so the layout has to be set by then. aMap is null
     * on a fresh instance, so the map is configured once per activity. map.onCreate receives the
     * saved state that onSaveInstanceState stored for it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = (MapView) findViewById(R.id.map);
        if (aMap == null) {
            aMap = map.getMap();
            setUpMap();
        }
        IntentWrapper.whiteListMatters(this, "轨迹跟踪服务的持续运行");

        map.onCreate(savedInstanceState);

    }

    /**
     * Location client, created lazily by activate and destroyed and nulled in onDestroy.
     */
    private AMapLocationClient mlocationClient;

    private UMTokenResultListener mTokenListener;
    /**
     * Token from the last successful verification, which is forwarded to getLogin.
     */
    private String token;

    /**
     * Builds the token listener and a helper bound to it, turns on SDK logging, sets the SDK info
     * string, and checks whether the login service type is available.
     */
    private void initYou() {
        mTokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                // The SDK callbacks are moved onto the UI thread, because they close the login
                // page and show messages, whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("zhr", "onTokenSuccess");
                        UMTokenRet tokenRet = null;
                        try {
                            tokenRet = UMTokenRet.fromJson(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tokenRet != null) {
                            String resultCode = tokenRet.getCode();
                            if ("600024".equals(resultCode)) {
                            }
                            if ("600001".equals(resultCode)) {
                            }
                            // Only result code 600000 goes on: the token is kept, the login page
                            // is closed, and the token is exchanged with the server.
                            if ("600000".equals(resultCode)) {
                                token = tokenRet.getToken();
                                mAlicomAuthHelper.quitLoginPage();
                                getLogin(token);
                            }
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.d("zhr", "onTokenFailed:" + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMTokenRet tokenRet = null;
                        try {
                            tokenRet = UMTokenRet.fromJson(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On failure, the loading state and the page are closed first; then the
                        // SDK's message is shown, or a generic failure text when the reply could
                        // not be parsed.
                        mAlicomAuthHelper.hideLoginLoading();
                        mAlicomAuthHelper.quitLoginPage();
                        if (tokenRet != null) {
                            showMessage(tokenRet.getMsg());
                        } else {
                            showMessage("登录失败");
                        }
                    }
                });
            }
        };
        mAlicomAuthHelper = UMVerifyHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setLoggerEnable(true);
        String info = "YOUR_UMVERIFY_AUTH_SDK_INFO";
        mAlicomAuthHelper.setAuthSDKInfo(info);
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);
    }

    /**
     * Exchanges the verification token for a session token. Here the first digest covers atoken, a
     * comma and the time, while the second covers the time alone. For example, atoken "abc" and
     * time T give MD5("abc,T"+GUDING) and MD5("T"+GUDING), whose first 16 characters each are
     * passed to AESTool.encrypt.
     */
    private void getLogin(String atoken) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.gettoken), RequestMethod.POST);
        MD5Utils.encode(TimeUtils.getnowtime());
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        request.add("atoken", atoken);
        String s = MD5Utils.encode(atoken + "," + time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_TOKEN, request, this);
    }

    /**
     * Consent check for first use. ISFRIST2 is written on every call, and the caller only calls
     * this while ISFRIST2 is empty, so the dialog is offered once per install. Accepting stores
     * ISFRIST. Declining clears both keys and closes the app, so the dialog comes back on the next
     * launch.
     */
    private void initView() {
        SPUtils.put(getApplicationContext(), sharedString.ISFRIST2, "first");//首次进入存值
        if (TextUtils.isEmpty(SPUtils.get(getApplicationContext(), sharedString.ISFRIST, "").toString())) {
            dialogUtils.showLegalDialog(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View v) {
                    SPUtils.put(getApplicationContext(), sharedString.ISFRIST, "first");//进入使用即为不是首次
                    dialogUtils.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(getApplicationContext(), sharedString.ISFRIST, "");
                    SPUtils.put(getApplicationContext(), sharedString.ISFRIST2, "");
                    dialogUtils.dismiss();
                    IntentWrapper.onBackPressed(MainActivity.this);
                    FinishAPP();
                }
            });
        }
    }

    /**
     * Turns on traffic, makes this activity the location source so that the map drives activate
     * and deactivate, and disables the tilt and rotate gestures. The later
     * setZoomControlsEnabled(false) overrides the earlier true, so the zoom buttons end up hidden.
     */
    private void setUpMap() {
        aMap.setTrafficEnabled(true);//显示实时交通状况
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(true); // 缩放按钮是显示或隐藏
        uiSettings.setMyLocationButtonEnabled(true); // 显示默认的定位按钮

        uiSettings.setTiltGesturesEnabled(false); // 设置地图手势倾斜是否可用
        uiSettings.setRotateGesturesEnabled(false); // 设置地图手势旋转是否可用
        uiSettings.setZoomControlsEnabled(false); // 设置地图默认的缩放按钮是否显示
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Stores every fix, valid or not. A fix with non-zero coordinates and error code 0 updates the
     * stored area code and coordinates, the current-address label (its POI name) and the marker,
     * and it recenters the camera only while firstIn is set. Any other fix triggers
     * checkGpsSignal.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        if (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0 && aMapLocation.getErrorCode() == 0) {
            SPUtils.put(getApplicationContext(), sharedString.AD_CODE, aMapLocation.getAdCode());
            SPUtils.put(getApplicationContext(), sharedString.DEFAULT_LAT, aMapLocation.getLatitude());
            SPUtils.put(getApplicationContext(), sharedString.DEFAULT_LON, aMapLocation.getLongitude());
            // The area code kept here is what setaddress sends on the next onResume.
            AdCode = aMapLocation.getAdCode();
            tv_current_address.setText(aMapLocation.getPoiName());
            if (firstIn)
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14));
            firstIn = false;
            addMarker(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else
            checkGpsSignal();
    }

    /**
     * Keeps a single draggable red pin: it is created on the first valid fix and only moved after
     * that.
     */
    private void addMarker(double lat, double lon) {
        if (marker != null) {
            marker.setPosition(new LatLng(lat, lon));
        } else {
            marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lon))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.mipmap.redpin)))
                    .draggable(true));
        }
    }

    /**
     * The order of steps matters: the map view resumes, the one-shot login flag is consumed, the
     * screen is forced to portrait, the layout for the login state is set, requests go out,
     * resetDatas redraws from cached data, and location restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        // MyApplication.isLogin is a one-shot flag: it is reset here and closes the drawer once.
        if (MyApplication.isLogin) {
            MyApplication.isLogin = false;
            drawer_layout.closeDrawer(ll_drawer);
        }
        // Forces plain portrait on every resume, which also replaces the sensor portrait that the
        // login page sets on API 26.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Logged-in users get the charging layout at once through hid2; resetDatas below then
        // applies paystatus, and the profile is refreshed from the server when no Wi-Fi proxy is
        // detected.
        if (isLogin) {
            tv_logout.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.VISIBLE);
            hid2();
            ll_no_charge4.setVisibility(View.GONE);
            if (!AppUtils.isWifiProxy(this))
                get_user_info();
        } else {
            // When logged out, the cached user info is blanked before the UI is reset.
            userInfo.saveUserInfo("");
            resetDatas();
        }
        // Base info and the area check are requested on every resume, whether or not the user is
        // logged in.
        if (!AppUtils.isWifiProxy(this)) {
            getAdver();
            setaddress();
        }
        // resetDatas runs again here so the labels show cached data before any of the requests
        // above return.
        resetDatas();
        checkGpsSignal();
        // Restarts the updates that onPause stopped, once the map has supplied a listener.
        if (null != mListener) {
            activate(mListener);
        }

    }

    /**
     * Redraws everything that depends on the login state from cached data: the target label,
     * drawer buttons, today's orders and income, the unread badge, the charging or non-charging
     * layout, membership days and counts, the user name and the avatar. It reads only userInfo,
     * baseInfo and stored preferences, so it can run at any time, but it shows old values until
     * the matching replies refresh those caches.
     */
    private void resetDatas() {
        if (TextUtils.isEmpty(StaticInfo.targetAddress))
            tv_target_address.setText("可选择目的地");
        else
            tv_target_address.setText(StaticInfo.targetAddress);
        if (isLogin) {
            tv_logout.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.VISIBLE);
            ll_no_charge5.setVisibility(View.VISIBLE);
            tv_order.setText(userInfo.getToday_orders());
            tv_income.setText(userInfo.getToday_subtoal());
            // The badge is hidden only when both unread counts equal "0"; equals is called on the
            // feedback count directly, so that getter must not return null here.
            if (TextUtils.equals("0", userInfo.getUnread_annoucement_count()) && userInfo.getUnread_feedback_count().equals("0")) {
                img_notice.setVisibility(View.GONE);
            } else {
                img_notice.setVisibility(View.VISIBLE);
            }
            // A paystatus of "0" selects the non-charging layout; any other value shows the
            // pricing-type row and the charging layout.
            if (baseInfo.getPaystatus().equals("0")) {
                ll_type.setVisibility(View.GONE);
                hid();
            } else {
                ll_type.setVisibility(View.VISIBLE);
                hid2();
            }
            tv_vip_date.setText(userInfo.getDays() + "天");
            tv_vip_count.setText(userInfo.getCounts() + "次");

            String user = (String) SPUtils.get(getApplicationContext(), sharedString.USER_ID, "");
            tv_user_name.setText(user);
            String avatar = userInfo.getAvatar();
            // CHANGE_ICON is cleared once an avatar has been loaded under it. Both branches load
            // the same avatar into the two image views, with the head icon as placeholder and
            // error image, and an empty avatar leaves the views unchanged.
            if ((boolean) SPUtils.get(getApplicationContext(), sharedString.CHANGE_ICON, true)) {
                if (!TextUtils.isEmpty(avatar)) {
                    SPUtils.put(getApplicationContext(), sharedString.CHANGE_ICON, false);
                    Picasso.with(getApplicationContext()).load(avatar).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_main_pic);
                    Picasso.with(getApplicationContext()).load(avatar).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_drawer);
                }
            } else {
                if (!TextUtils.isEmpty(avatar)) {
                    Picasso.with(getApplicationContext()).load(avatar).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_main_pic);
                    Picasso.with(getApplicationContext()).load(avatar).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_drawer);
                }
            }
        } else {
            // Logged-out state: the default head icon, zero counters, and the non-charging layout
            // with ll_no_charge3 visible and ll_no_charge4 hidden.
            tv_logout.setVisibility(View.GONE);
            ll_login.setVisibility(View.GONE);
            img_notice.setVisibility(View.GONE);
            tv_user_name.setText("未登录");
            Picasso.with(getApplicationContext()).load(R.mipmap.icon_head).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_drawer);
            Picasso.with(getApplicationContext()).load(R.mipmap.icon_head).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_main_pic);
            tv_order.setText("0");
            tv_income.setText("0");
            ll_type.setVisibility(View.GONE);
            hid();
            ll_no_charge4.setVisibility(View.GONE);
            ll_no_charge3.setVisibility(View.VISIBLE);
        }
    }


    private void hid() {//隐藏计费布局，显示非计费布局
        // ll_no_charge4 and ll_no_charge5 are left to the callers.
        ll_charge.setVisibility(View.GONE);
        ll_charge2.setVisibility(View.GONE);
        ll_charge3.setVisibility(View.GONE);
        ll_charge4.setVisibility(View.GONE);
        ll_no_charge.setVisibility(View.VISIBLE);
        ll_no_charge2.setVisibility(View.VISIBLE);
        ll_no_charge3.setVisibility(View.VISIBLE);
    }

    private void hid2() {//显示计费布局，隐藏非计费布局
        // Unlike hid, this also hides ll_no_charge5; ll_no_charge4 is still left to the callers.
        ll_charge.setVisibility(View.VISIBLE);
        ll_charge2.setVisibility(View.VISIBLE);
        ll_charge3.setVisibility(View.VISIBLE);
        ll_charge4.setVisibility(View.VISIBLE);
        ll_no_charge.setVisibility(View.GONE);
        ll_no_charge2.setVisibility(View.GONE);
        ll_no_charge3.setVisibility(View.GONE);
        ll_no_charge5.setVisibility(View.GONE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // Pauses the map view and stops location updates; onResume starts them again through
        // activate.
        super.onPause();
        map.onPause();
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle, which onCreate hands back to
        // map.onCreate.
        map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Destroys the map view, stops and destroys the location client, and drops the listener.
        // mlocationClient is nulled so that a later activate builds a new client.
        super.onDestroy();
        map.onDestroy();
        deactivate();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        mListener = null;
    }

    /**
     * Listener that the map hands in through activate. onResume and the locate button reuse it to
     * restart updates.
     */
    private OnLocationChangedListener mListener;

    /**
     * The first call builds the client: high accuracy, continuous fixes every 10000 ms (10 s), and
     * this activity as the callback. Later calls only start the existing client again.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (null == mlocationClient) {
            mlocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置为连续定位
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(10000);//定位间隔
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } else
            mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops updates only while the client is running; the client itself is kept for the next
        // activate.
        if (mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * Set when the ext7 "0" update dialog is shown, after which showAdver no longer shows its
     * dialog.
     */
    private boolean isUpdate = false;

    /**
     * Sends the installed version name and ostype "0". The first digest covers "0," + time + "," +
     * version, so time T and version V give MD5("0,T,V"+GUDING), while the second covers only
     * T+GUDING.
     */
    private void update_app() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.update), RequestMethod.POST);
        request.add("version", Futile.getVersionName(getApplicationContext()));
        request.add("ostype", "0");
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode("0," + time + "," + Futile.getVersionName(getApplicationContext()) + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(APP_UPDATE, request, this);
    }


    /**
     * Fetches the base information. A successful reply is saved through baseInfo, where resetDatas
     * reads paystatus from it, and on first use it triggers the consent check.
     */
    private void getAdver() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_base_information), RequestMethod.POST);
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_ADVER_CODE, request, this);
    }

    /**
     * Profile request with the session token. On success, onSucceed stores the profile and price
     * list and then calls currentOrders.
     */
    private void get_user_info() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info), RequestMethod.POST);
        request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_INFO_CODE, request, this);
    }

    /**
     * Area code of the last valid fix. It stays empty until one arrives, and setaddress skips the
     * request while it is empty.
     */
    String AdCode = "";

    private void setaddress() {
        if (!TextUtils.isEmpty(AdCode)) {
            getAddress();
        }
    }

    /**
     * Sends the area code; the first digest covers the code, a comma and the time. A data value of
     * "1" in the reply logs the user out.
     */
    private void getAddress() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info_address), RequestMethod.POST);
        request.add("code", AdCode);
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(AdCode + "," + time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_INFO_CODE_ADDRESS, request, this);
    }


    /**
     * Asks the server for the user's current order. A code "0" reply stores its fare settings and
     * opens one of the theme activities.
     */
    private void currentOrders() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_order_service), RequestMethod.POST);
        request.addHeader("token", SPUtils.get(getApplicationContext(), sharedString.LOGIN_TOKEN, "0").toString());
        String time = TimeUtils.getNowTime();
        request.add("time", time);
        String s = MD5Utils.encode(time + sharedString.GUDING);
        String s1 = MD5Utils.encode(time + sharedString.GUDING);
        request.addHeader("passtoken", AESTool.parseByte2HexStr(AESTool.encrypt(s.substring(0, 16), s1.substring(0, 16))));
        request.setProxy(Proxy.NO_PROXY);
        requestQueue.add(GET_ORDER_SERVICE, request, this);
    }

    /**
     * Only the avatar upload shows a loading indicator.
     */
    @Override
    public void onStart(int i) {
        if (i == EDIT_ICON_CODE)
            showLoading(true);
    }

    /**
     * Handles every response by its request code. Each branch parses response.get() as JSON; a
     * parse error is printed and otherwise ignored, leaving state unchanged. Most branches treat
     * code "0" as success.
     */
    @Override
    public void onSucceed(int i, Response response) {
        String json = response.get().toString();
        JSONObject jsonObject1;
        JSONArray jsonArray;
        switch (i) {
            // Code "0": data is the new avatar, which is stored with CHANGE_ICON set so resetDatas
            // loads it into both image views. Code "fail" goes to reLogin, and any other code
            // shows msg.
            case EDIT_ICON_CODE:
                try {
                    jsonObject1 = new JSONObject(json);
                    String s = jsonObject1.get("msg").toString();
                    String code = jsonObject1.get("code").toString();
                    String data = jsonObject1.get("data").toString();
                    switch (code) {
                        case "0":
                            userInfo.setAvatar(data);
                            SPUtils.put(getApplicationContext(), sharedString.CHANGE_ICON, true);
                            resetDatas();
                            break;
                        case "fail":
                            reLogin();
                            break;
                        default:
                            showMessage(s);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // ext7 "0" shows a one-button dialog and sets isUpdate; any other ext7 value shows a
            // dialog with a cancel button. Both confirm buttons open the stored URL with
            // ACTION_VIEW, or show a message when no URL was sent. A non-"0" code shows nothing.
            case APP_UPDATE:
                try {
                    jsonObject1 = new JSONObject(json);
                    String code = jsonObject1.get("code").toString();
                    if (code.equals("0")) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        String ext3 = jsonObject2.get("ext3").toString();//更新地址
                        baseInfo.setUpdate_url(ext3);
                        String ext7 = jsonObject2.get("ext7").toString();
                        String ext5 = jsonObject2.get("ext5").toString();// 提示内容
                        if (ext7.equals("0")) {
                            isUpdate = true;
                            dialogUtils.showUploadDialog("温馨提示", ext5, "立即更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(baseInfo.getUpdate_url())) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(baseInfo.getUpdate_url());
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } else {
                                        showMessage("暂无更新地址");
                                    }
                                }
                            }, false);
                        } else {
                            dialogUtils.showDialog("温馨提示", "", ext5, "立即更新",
                                    "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!TextUtils.isEmpty(baseInfo.getUpdate_url())) {
                                                intent.setAction(Intent.ACTION_VIEW);
                                                Uri content_url = Uri.parse(baseInfo.getUpdate_url());
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } else {
                                                showMessage("暂无更新地址");
                                            }
                                        }
                                    }, null, false, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // On code "0", data is always stored under INFO_ADDRESS before the logout check; any
            // other code shows msg.
            case GET_INFO_CODE_ADDRESS:
                try {
                    jsonObject1 = new JSONObject(json);
                    String s = jsonObject1.get("msg").toString();
                    String code = jsonObject1.get("code").toString();
                    switch (code) {
                        case "0":
                            String data = jsonObject1.get("data").toString();
                            SPUtils.put(getApplicationContext(), sharedString.INFO_ADDRESS, data);
                            // "1" 时清除登录状态
                            if (data.equals("1")) {
                                SPUtils.put(getApplicationContext(), sharedString.IS_LOGIN, false);
                                isLogin = false;
                                SPUtils.put(getApplicationContext(), sharedString.USER_ID, "");
                                userInfo.setAvatar("");
                                SPUtils.put(getApplicationContext(), sharedString.CHANGE_ICON, true);
                                SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
                                SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, false);
                                SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "0");
                                SPUtils.put(getApplicationContext(), sharedString.ORDER_ID, "");
                                drawer_layout.closeDrawer(ll_drawer);
                                userInfo.clearData();
                                userInfo.saveUserInfo("");
                                resetDatas();
                            }
                            break;
                        default:
                            showMessage(s);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code "0": data.userInfo is stored whole and its userName becomes USER_ID, the name
            // shown in the drawer, and tmpList is stored as the price list. currentOrders is
            // requested only after that, so the order lookup always follows a successful profile
            // load. Code "401" goes to reLogin.
            case GET_INFO_CODE:
                try {
                    jsonObject1 = new JSONObject(json);
                    LogUtil.showILog("ZHRaaaa", "---GET_INFO_CODE1`1---" + json);
                    String code = jsonObject1.get("code").toString();
                    String msg = jsonObject1.get("msg").toString();
                    switch (code) {
                        case "0":
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");

                            String userInfo1 = jsonObject2.getJSONObject("userInfo").toString();
                            JSONObject jsonObject3 = new JSONObject(userInfo1);
                            SPUtils.put(getApplicationContext(), sharedString.USER_ID, jsonObject3.get("userName").toString());
                            userInfo.saveUserInfo(userInfo1);
                            userInfo.setPrice_list(jsonObject2.getJSONArray("tmpList").toString());
                            resetDatas();
                            if (!AppUtils.isWifiProxy(this))
                                currentOrders();
                            break;
                        case "401":
                            reLogin();
                            break;
                        default:
                            showMessage(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // The reply is accepted only when msg is "success". Each item becomes a BannerBean
            // appended to bannerBeanList, and then the dialog is shown with firstAdver re-armed.
            case GET_BANNER:
                try {
                    jsonObject1 = new JSONObject(json);
                    LogUtil.showILog("onSucceed1", "---GET_BANNER---" + json);
                    String msg = jsonObject1.get("msg").toString();
                    if ("success".equals(msg)) {
                        jsonArray = jsonObject1.getJSONArray("data");
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.get(i1);
                            bannerBean = new BannerBean();
                            bannerBean.setHomerotationId(jsonObject2.getString("homerotationId"));
                            bannerBean.setHomerotationPicAddress(jsonObject2.getString("homerotationPicAddress"));
                            bannerBean.setHomerotationSerialnumber(jsonObject2.getString("homerotationSerialnumber"));
                            bannerBeanList.add(bannerBean);
                        }
                        firstAdver = true;
                        showAdver();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // On code "0" the whole JSON reply is saved as base info, and the consent check runs
            // only while ISFRIST2 is empty. Code "fail" goes to reLogin.
            case GET_ADVER_CODE:
                try {
                    jsonObject1 = new JSONObject(json);
                    String s = jsonObject1.get("msg").toString();
                    String code = jsonObject1.get("code").toString();
                    switch (code) {
                        case "0":
                            baseInfo.saveBaseInfo(getApplicationContext(), json);
                            if (TextUtils.isEmpty(SPUtils.get(getApplicationContext(), sharedString.ISFRIST2, "").toString())) {
                                initView();
                            }
                            break;

                        case "fail":
                            reLogin();
                            break;
                        default:
                            showMessage(s);
                            break;
                    }
                    // firstAdver is re-armed after any reply that parses, whatever its code.
                    firstAdver = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code "0" returns an order. Its fare fields are stored under the START_PRICE,
            // START_DIST, PER_OVER_DIST, PER_OVER_DIST_PRICE, PER_OVER_TIME_PRICE, FREE_WAIT_TIME
            // and PER_OVER_TIME keys, the order is marked working with FIRST_LOCATE set, and a
            // theme screen opens: an empty value or "1" opens the default one, "2" the yellow one
            // and "3" the blue one. Other codes do nothing.
            case GET_ORDER_SERVICE:
                try {
                    jsonObject1 = new JSONObject(json);
                    String message = jsonObject1.get("msg").toString();
                    String code = jsonObject1.get("code").toString();
                    switch (code) {
                        case "0":
                            JSONObject orderInfo = (JSONObject) jsonObject1.getJSONObject("data").get("orderInfo");
                            SPUtils.put(getApplicationContext(), sharedString.START_PRICE, orderInfo.get("djOrderExt7").toString());
                            SPUtils.put(getApplicationContext(), sharedString.START_DIST, orderInfo.get("djOrderExt8").toString());
                            SPUtils.put(getApplicationContext(), sharedString.PER_OVER_DIST, orderInfo.get("djOrderBl").toString());
                            SPUtils.put(getApplicationContext(), sharedString.PER_OVER_DIST_PRICE, orderInfo.get("djOrderZt").toString());
                            SPUtils.put(getApplicationContext(), sharedString.PER_OVER_TIME_PRICE, orderInfo.get("djOrderExt4").toString());
                            SPUtils.put(getApplicationContext(), sharedString.FREE_WAIT_TIME, orderInfo.get("djOrderExt2").toString());
                            SPUtils.put(getApplicationContext(), sharedString.PER_OVER_TIME, orderInfo.get("djOrderExt3").toString());
                            SPUtils.put(getApplicationContext(), sharedString.FIRST_LOCATE, true);
                            SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, true);
                            SPUtils.put(getApplicationContext(), sharedString.ORDER_ID, orderInfo.get("djOrderId").toString());
                            firstAdver = false;
                            String theme_setting = userInfo.getTheme_setting();
                            if (TextUtils.isEmpty(theme_setting) || theme_setting.equals("1")) {
                                intent = new Intent(getApplicationContext(), DefaultThemActivity.class);
                            } else if (theme_setting.equals("2")) {
                                intent = new Intent(getApplicationContext(), YellowThemActivity.class);
                            } else if (theme_setting.equals("3")) {
                                intent = new Intent(getApplicationContext(), BlueThemActivity.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code "0": data is the session token. It is stored together with IS_LOGIN before
            // get_user_info runs, so that request already carries it in its token header;
            // resetDatas then shows the logged-in layout with cached values.
            case GET_TOKEN:
                try {
                    jsonObject1 = new JSONObject(json);
                    String code = jsonObject1.get("code").toString();
                    Log.d("ZHR123123123", "code:" + code);
                    if (code.equals("0")) {
                        showMessage("登录成功");
                        SPUtils.put(getApplicationContext(), sharedString.IS_LOGIN, true);
                        SPUtils.put(getApplicationContext(), sharedString.LOGIN_TOKEN, jsonObject1.get("data").toString());
                        isLogin = true;
                        get_user_info();
                        resetDatas();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }


    }

    /**
     * Every failed request, whatever its code, shows the same network error message, and no state
     * is rolled back.
     */
    @Override
    public void onFailed(int i, Response response) {
        showMessage(getString(R.string.network_error));
    }

    /**
     * Closes the dialog once the avatar upload has finished, whether it succeeded or failed.
     */
    @Override
    public void onFinish(int i) {
        switch (i) {
            case EDIT_ICON_CODE:
                dialog.dismiss();
                break;
        }
    }

    /**
     * A second back press within 2000 ms exits the app. For example, a press at time T shows the
     * hint and stores T; a press at T+1500 gives 1500, which is not over 2000, so the app
     * finishes; a press at T+2500 would only show the hint again and store the new time.
     */
    private void exitBy2Click() {
        if ((System.currentTimeMillis() - mkeyTime) > 2000) {
            mkeyTime = System.currentTimeMillis();
            showMessage("再按一次退出");
        } else {
            IntentWrapper.onBackPressed(MainActivity.this);
            FinishAPP();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the double-press rule applies; onBackPressed below
        // is empty, so back never simply finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Layout id given to the base activity; every bound view id and R.id.map used in this class
     * must exist in it.
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_main_demo;
    }


    private void setBannerData(JSONArray bannerData) {
    }


}
