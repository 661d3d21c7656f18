/*
 * Shows the summary of a finished order, then resets the locally stored trip state for the next
 * order. initDefault loads the stored order, fills the labels with addresses, distance, charges,
 * waiting minutes, total and display id, then clears preference keys, deletes the order's file and
 * clears the static target location. Both clickable views close the screen.
 */
package com.calletia.Bt.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.bean.UploadOrderBean;
import com.calletia.Bt.utils.FileUtils;
import com.calletia.Bt.utils.Futile;
import com.calletia.Bt.utils.SPUtils;

public class ReportOrderActivity extends BaseActivity {
    /**
     * Filled in initDefault from UploadOrderBean; every label is set from its public fields.
     */
    private UploadOrderBean orderBean;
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
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_get_cash)
    TextView tv_get_cash;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    private String type = "1";
    private String order_id = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_upload_order;
    }

    /**
     * Both ids take the same path and only finish the activity; tv_get_cash starts no separate
     * action in this class.
     */
    @OnClick({R.id.tv_get_cash, R.id.btn_exit})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_get_cash:
            case R.id.btn_exit:
                FinishAct(this);
                break;
        }
    }

    @Override
    protected void initDefault() {
        // All steps share one try block whose catch is empty, so an exception at any step silently
        // skips every later step, including the state reset below.
        try {
            // Read before the reset so the order's file can still be found and deleted; "0" is
            // used when no id is stored.
            order_id = SPUtils.get(getApplicationContext(), sharedString.ORDER_ID, "0").toString();
            orderBean = new UploadOrderBean(getApplicationContext()).getUploadOrder();
            type = userInfo.getTheme_setting();
            tv_start.setText(orderBean.start_address);
            tv_end.setText(orderBean.end_address);
            tv_drive_distance.setText(Futile.getbignum(orderBean.distance, 1) + "km");
            tv_drive_price.setText(orderBean.driving_charge + "元");
            // TextUtils.isEmpty also returns true for null, so both null and "" become "0" and the
            // parseDouble below gets a number.
            if (TextUtils.isEmpty(orderBean.waiting_time))
                orderBean.waiting_time = "0";
            // waiting_time is divided by 60 before formatting with a "分钟" suffix, so a stored
            // value of "150" is passed on as "2.5".
            tv_wait_time.setText(Futile.getbignum((Double.parseDouble(orderBean.waiting_time) / 60.0) + "", 0) + "分钟");
            tv_wait_price.setText(orderBean.waiting_charge + "元");
            tv_total_price.setText("￥" + orderBean.subtotal);
            tv_order_num.setText(orderBean.id_for_display);
            //清除本地缓存
            SPUtils.put(getApplicationContext(), sharedString.FIRST_LOCATE, true);
            // These writes return the waiting, working and distance values to their starting
            // state, with both counters set to 0 and the total distance set to "0".
            SPUtils.put(getApplicationContext(), sharedString.IS_WAITTING, false);
            SPUtils.remove(getApplicationContext(), sharedString.TOTAL_TIME);
            SPUtils.remove(getApplicationContext(), sharedString.LAST_TIMESTAMP);
            SPUtils.put(getApplicationContext(), sharedString.ADD_TIME_COUNT, 0);
            SPUtils.put(getApplicationContext(), sharedString.ADD_DIST_COUNT, 0);
            SPUtils.put(getApplicationContext(), sharedString.IS_FIRST_WAIT, true);
            SPUtils.put(getApplicationContext(), sharedString.IS_WORKING, false);
            SPUtils.put(getApplicationContext(), sharedString.TOTAL_DIST, "0");
            SPUtils.put(getApplicationContext(), "current_orders", "");
            // Removes the file named by the order id read at the start of this method.
            FileUtils.deleteFile(this, order_id);
            // Clears the target stored in static StaticInfo fields so the next order starts with
            // no destination.
            StaticInfo.targetAddress = "";
            StaticInfo.targetLon = 0;
            StaticInfo.targetLat = 0;
        } catch (Exception e) {
        }
    }
}
