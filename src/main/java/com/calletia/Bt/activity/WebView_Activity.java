/*
 * Loads the URL passed in the "url" extra into a WebView, showing each page's own title in
 * home_title. While the user is logged in, each resume also posts a user-info request and stores
 * the result through userInfo. Link clicks stay inside this WebView. When a page reaches 100
 * percent progress, the loading dialog closes and the page's JavaScript function goToBuyVip(0) is
 * called. Both the back key and the exit button go back in web history when possible and close the
 * screen otherwise.
 */
package com.calletia.Bt.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.utils.SPUtils;
import com.calletia.Bt.utils.TokenUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebView_Activity extends BaseActivity implements OnResponseListener {
    @BindView(R.id.home_title)
    TextView home_title;
    @BindView(R.id.webview)
    android.webkit.WebView webView;
    /**
     * Holds the start URL read from the intent in initDefault.
     */
    private String url = "";

    /**
     * Request id for the user-info call, matched in onSucceed.
     */
    public final int GET_INFO_CODE = 444;

    @Override
    protected int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initDefault() {
        intent = getIntent();
        // getExtras() must return a bundle here, so the caller has to supply extras that include
        // "url".
        url = intent.getExtras().getString("url");
        initLoadUrl();
        initListener();
    }

    @OnClick({R.id.btn_exit})
    public void Exit() {
        ExitApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLogin comes from BaseActivity, and logged-out users send no request.
        if (isLogin) {
            get_user_info();
        }
    }

    /**
     * 获取用户信息
     */
    private void get_user_info() {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getString(R.string.HOST_SERVER_URL) + getString(R.string.get_user_info), RequestMethod.POST);
        // The same millisecond value is sent as "time" and used by TokenUtils.getToken, so the two
        // values match for the same request.
        long time = System.currentTimeMillis();
        request.add("c_id", c_id);
        request.add("time", time);
        request.add("token", TokenUtils.getToken(WebView_Activity.this, time));
        // Falls back to "0" when no login token is stored.
        request.add("login_token", SPUtils.get(WebView_Activity.this, sharedString.LOGIN_TOKEN, "0") + "");
        requestQueue.add(GET_INFO_CODE, request, WebView_Activity.this);
    }

    @SuppressLint("JavascriptInterface")
    private void initListener() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Every link is loaded in this WebView; returning true tells WebView the app has
                // handled the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // Progress 0 opens the loading dialog and 100 closes it. The null check covers the
                // case where the dialog was never created.
                if (newProgress == 0) {
                    showLoading(true);
                } else if (newProgress == 100) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Runs on each page that finishes loading, including pages reached by links
                    // and by goBack.
                    view.loadUrl("javascript:goToBuyVip(0)");
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);
                // The toolbar title follows the title of whichever page is shown.
                home_title.setText(title);
            }
        });
    }

    /**
     * The empty callbacks mean the user-info request shows no dialog, and a failure shows no
     * message.
     */
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response response) {
        String result = response.get().toString();
        switch (what) {
            case GET_INFO_CODE:
                try {
                    JSONObject object = new JSONObject(result);
                    // This endpoint reports its status in "result" and "message"; "pass" saves the
                    // whole raw JSON, and anything else shows the message.
                    String code = object.get("result").toString();
                    String msg = object.get("message").toString();
                    if (code.equals("pass")) {
                        userInfo.saveUserInfo(result);
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
    }

    /*load数据*/
    private void initLoadUrl() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);

        // Unlike WebView, caching is on, and LOAD_DEFAULT uses cached pages when they are still
        // valid.
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        webSettings.setNeedInitialFocus(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultFontSize(15);// 设置默认字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // This call replaces the UTF-8 set just above, so pages that declare no charset are
        // decoded as GBK.
        webView.getSettings().setDefaultTextEncodingName("GBK");
        webView.loadUrl(url);
        webView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        ExitApp();
    }

    /**
     * 网页可后退则后退，否则关闭页面
     */
    private void ExitApp() {
        // Steps back one history entry per press and finishes only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            FinishAct(WebView_Activity.this);
        }
    }
}
