/*
 * Opens a full-page web view showing either the user agreement or the privacy policy, chosen by
 * the "flage" intent extra. "0" sets the title 用户协议 and loads BaseInfo's getYhxy URL; any other
 * value sets 隐私政策 and loads getDeclare_notice_linkurl. Caching is turned off so each opening
 * fetches the page again, and the exit button simply finishes the activity.
 */
package com.calletia.Bt.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.BaseInfo;

public class WebView extends BaseActivity {

    /**
     * The platform WebView is written with its full name because this class itself is named
     * WebView.
     */
    android.webkit.WebView webview;
    TextView home_title;
    ImageView btn_exit;

    @Override
    protected int bindLayout() {
        return R.layout.webview;
    }

    @Override
    protected void initDefault() {
        home_title = (TextView) findViewById(R.id.home_title);
        btn_exit = (ImageView) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (android.webkit.WebView) findViewById(R.id.webview);

        WebSettings webSettings = this.webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false); // 不支持缩放

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        // Built-in zoom is on but its on-screen controls are hidden, and setSupportZoom(false)
        // above turns zoom support off.
        webSettings.setBuiltInZoomControls(true);

        // App cache is off and LOAD_NO_CACHE is set here and again below, so pages always come
        // from the network.
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        webSettings.setNeedInitialFocus(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultFontSize(15);// 设置默认字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Text zoom of 200 percent renders text at double size, on top of the default font size of
        // 15.
        webSettings.setTextZoom(200);
        webview.requestFocus();
        // The caller must supply the "flage" extra; without it getStringExtra returns null and the
        // equals call throws NullPointerException.
        if (getIntent().getStringExtra("flage").equals("0")) {
            home_title.setText("用户协议");
            webview.loadUrl(new BaseInfo(context).getYhxy());
        } else {
            home_title.setText("隐私政策");
            webview.loadUrl(new BaseInfo(context).getDeclare_notice_linkurl());
        }

    }
}
