package com.calletia.Bt.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calletia.Bt.activity.LoginActivity;
import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.DialogUtils;
import com.calletia.Bt.utils.NetworkUtil;
import com.calletia.Bt.utils.PayUtil;
import com.calletia.Bt.utils.SPUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate sets up the shared fields, sets the layout of bindLayout(),
 * binds the views (the committed *_ViewBinding classes) and then calls initDefault(), all inside
 * super.onCreate of the subclass.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA_PERMISSIONS = 0x7001;

    protected Context context;
    /** Scratch Intent; subclasses assign their own. */
    protected Intent intent = new Intent();
    /** NoHttp queue of this screen. Not stopped in onDestroy: answers may arrive after finish(). */
    protected RequestQueue requestQueue;
    protected SharedPreferString sharedString = new SharedPreferString();
    protected DialogUtils dialogUtils;
    /** The loading dialog (showLoading); subclasses may assign other dialogs. */
    protected Dialog dialog;
    protected UserBean userInfo;
    protected BaseInfo baseInfo;
    protected boolean isLogin;
    protected String c_id = "0";
    protected PayUtil payUtil;

    private Unbinder unbinder;
    /** Own DialogUtils of the GPS prompt, so that the prompt is never stacked. */
    private DialogUtils gpsDialogUtils;

    protected abstract int bindLayout();

    protected abstract void initDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestQueue = NoHttp.newRequestQueue();
        dialogUtils = new DialogUtils(this);
        gpsDialogUtils = new DialogUtils(this);
        userInfo = new UserBean(this);
        baseInfo = new BaseInfo(this);
        isLogin = (Boolean) SPUtils.get(this, SharedPreferString.IS_LOGIN, false);
        c_id = SPUtils.get(this, SharedPreferString.USER_ID, "0").toString();
        payUtil = new PayUtil(this);
        MyApplication.addActivity(this);
        setContentView(bindLayout());
        unbinder = ButterKnife.bind(this);
        initDefault();
    }

    /** Re-reads the login state before the subclass's onResume body runs. */
    @Override
    protected void onResume() {
        super.onResume();
        isLogin = (Boolean) SPUtils.get(this, SharedPreferString.IS_LOGIN, false);
        c_id = SPUtils.get(this, SharedPreferString.USER_ID, "0").toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // already unbound
            }
            unbinder = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }
        if (gpsDialogUtils != null) {
            gpsDialogUtils.dismiss();
        }
        MyApplication.removeActivity(this);
    }

    /** A short Toast; may be called from a worker thread. */
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message == null ? "" : message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates and shows a loading dialog and keeps it in `dialog` (the callers dismiss it in
     * onFinish). cancelable: the back key closes it. On a finishing screen the dialog is created
     * but not shown.
     */
    public void showLoading(boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(loadingView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        if (!isFinishing() && !isDestroyedCompat()) {
            dialog.show();
        }
    }

    private View loadingView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = dp(18);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(this));
        TextView text = new TextView(this);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, dp(8), 0, 0);
        layout.addView(text);
        return layout;
    }

    private boolean isDestroyedCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The server no longer accepts the session: clears the login (IS_LOGIN, isLogin, the user
     * data, LOGIN_TOKEN) and opens LoginActivity.
     */
    public void reLogin() {
        SPUtils.put(getApplicationContext(), SharedPreferString.IS_LOGIN, false);
        isLogin = false;
        userInfo.clearData();
        SPUtils.remove(getApplicationContext(), SharedPreferString.LOGIN_TOKEN);
        showMessage("登录已失效，请重新登录");
        // Several answers of one screen may report the expired session; one login screen is enough.
        if (!MyApplication.isRunning(LoginActivity.class)) {
            startActivity(LoginActivity.class);
        }
    }

    /** Closes the given screen. */
    public void FinishAct(Activity activity) {
        MyApplication.removeActivity(activity);
        activity.finish();
    }

    /** Closes every screen of the app. */
    public void FinishAPP() {
        MyApplication.finishAllActivity();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Asks the driver to switch GPS on when it is off; never shows a second prompt over the first. */
    public void checkGpsSignal() {
        if (new NetworkUtil().isGPSEnabled(getApplicationContext())) {
            return;
        }
        if (isFinishing() || gpsDialogUtils.isShowing()) {
            return;
        }
        gpsDialogUtils.showDialog("温馨提示", "", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

    /** Asks for the camera and storage permissions that taking an avatar photo needs. */
    public void showCameraAction() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CAMERA_PERMISSIONS);
        }
    }
}
