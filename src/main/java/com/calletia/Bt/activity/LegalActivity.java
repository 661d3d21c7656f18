/*
 * Shows a legal statement page in a WebView. initDefault calls initView, which sets the
 * JavaScript, zoom, layout and no-cache options and loads the link returned by a new BaseInfo.
 * initListener ties page progress to the loading dialog and the page title to the header text.
 * initLoadUrl loads the version introduction link from baseInfo with GBK decoding. Both rely on
 * webView and home_title already being bound.
 */
package com.calletia.Bt.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.utils.LogUtil;

/**
 * 法律声明
 */
public class LegalActivity extends BaseActivity{
    /**
     * Header text; onReceivedTitle in initListener writes the page title into it.
     */
    @BindView(R.id.home_title)
    TextView home_title;

    @Override
    protected int bindLayout() {
        return R.layout.activity_legal_statement;
    }


    @OnClick({R.id.btn_exit})
    public void Exit() {
        FinishAct(this);
    }


    @BindView(R.id.webView)
    android.webkit.WebView webView;

    @Override
    protected void initDefault() {
        initView();
    }

    private void initView() {
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setSupportZoom(false);//设置支持缩放
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setDisplayZoomControls(false);//是否显示默认的放大和缩小按钮(默认放大和缩小的按钮会占一部分的空间)
        settings.setBuiltInZoomControls(true);//支持双指缩放

        // 清除缓存
        settings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load fetch from the network, so no stored copy of the page is
        // shown.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultFontSize(15);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        webView.requestFocus();
        // A new BaseInfo is built from context here, unlike initLoadUrl, which reads the inherited
        // baseInfo field.
        webView.loadUrl(new BaseInfo(context).getDeclare_notice_linkurl());
    }

    private void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // Progress 0 opens the loading dialog. At 100 the dialog is closed if it exists,
                // and then the page's goToBuyVip(0) function is called. Values in between change
                // nothing.
                if (newProgress == 0) {
                    showLoading(true);
                } else if (newProgress == 100) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    view.loadUrl("javascript:goToBuyVip(0)");
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, final String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);

                // Runs on the UI thread as a WebChromeClient callback, so the header can be
                // updated directly.
                home_title.setText(title);
            }
        });
    }

    private void initLoadUrl() {
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Decodes as GBK, unlike the UTF-8 set in initView.
        webView.getSettings().setDefaultTextEncodingName("GBK");
        webView.loadUrl((baseInfo.getVersion_introduce_linkurl()));
        LogUtil.showILog("",  "------url---"+baseInfo.getVersion_introduce_linkurl());
        webView.requestFocus();
    }
}
