/*
 * Fills the three text views from Intent string extras once the layout is bound. Each extra is
 * read through a helper that turns a missing one into an empty string, so neither the views nor
 * the HTML check ever see null.
 */
package com.calletia.Bt.activity;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;

/**
 * 公告详情: shows one system notice, from the String extras title, content and time
 * (SystemNotifyAdapter). Content that contains HTML tags is shown as HTML.
 */
public class Notice_Detail_Activity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @OnClick(R.id.btn_exit)
    public void Exit() {
        FinishAct(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initDefault() {
        tv_title.setText(extra("title"));
        tv_time.setText(extra("time"));
        String content = extra("content");
        // Any text holding both a "<" and a ">", in any place or order, goes through
        // Html.fromHtml, so "1 < 2 > 0" is parsed as well.
        if (content.contains("<") && content.contains(">")) {
            // The two-argument fromHtml exists from API 24 on; older systems take the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv_content.setText(Html.fromHtml(content));
            }
        } else {
            tv_content.setText(content);
        }
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}
