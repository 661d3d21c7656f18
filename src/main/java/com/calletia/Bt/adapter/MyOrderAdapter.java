/*
 * Fills a ListView with orders, one OrderBean per row showing start and end address, creation
 * time, price and an optional duration, plus a check box column that setCheckShow() and
 * setCheckShowNo() reveal or hide. refresh() swaps in the list and recounts its selected orders
 * into num. Each check box click flips that order's select flag, moves num by one and passes the
 * new count to the callback. refresh() must therefore run before any click, since the callback is
 * null until then. Tapping a row opens OrderDetailActivity with the row's position as the
 * "position" extra.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.OrderDetailActivity;
import com.calletia.Bt.bean.OrderBean;
import com.calletia.Bt.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by the caller's list in refresh(); check box clicks change select flags on these
     * same OrderBean objects.
     */
    private List<OrderBean> list = new ArrayList<>();
    private int type = 0;
    /**
     * Whether the check box column is visible; getView reads it on every bind.
     */
    private boolean isShow = false;

    private MyCallBack mCallBack;

    /**
     * Counted from the list's checked rows on each refresh, then moved by one per check box click
     * and handed to the callback after each change.
     */
    private int num = 0;


    public MyOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Counts selected orders, so a list of three with two selected starts num at 2;
     * notifyDataSetChanged() then redraws every visible row.
     */
    public void refresh(List<OrderBean> list, int type, MyCallBack callback) {
        this.list = list;
        this.mCallBack = callback;
        this.type = type;
        num = 0;
        for (OrderBean order : list) {
            num += order.isSelect() ? 1 : 0;
        }
        notifyDataSetChanged();
    }

    public void setCheckShow() {
        isShow = true;
        notifyDataSetChanged();
    }

    public void setCheckShowNo() {
        isShow = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the OrderBean at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The parent is passed only for layout parameters; with false the ListView attaches
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_order_demo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.tv_start.setText(list.get(position).getStart_address());
        holder.tv_end.setText(list.get(position).getEnd_address());
        holder.tv_current_time.setText(list.get(position).getCreated_at());
        holder.tv_price.setText("￥" + list.get(position).getSubtotal());
        // Cleared first because a recycled row may still show the previous order's duration.
        holder.tv_lentime.setText("");
        try {
            // An empty waiting time, or one that does not parse as an int, leaves the duration
            // blank.
            if (!TextUtils.isEmpty(list.get(position).getWaiting_time())) {
                holder.tv_lentime.setText("时长：" + TimerUtils.getTimeTo(Integer.parseInt(list.get(position).getWaiting_time())));
            }
        } catch (Exception e) {
            // unparsable waiting time: the duration stays blank
        }
        // When the column is hidden the check box state is left as it was; it is set again once
        // the column is shown.
        if (isShow) {
            holder.chose.setVisibility(View.VISIBLE);
            if (list.get(position).isSelect()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.chose.setVisibility(View.GONE);
        }
        // A new listener on every bind, so a recycled check box acts on the order at this row's
        // current position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's flag, not the check box's own state, decides the direction: with num
                // at 2, a click on an unselected order sets it selected and reports 3.
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                    num--;
                    mCallBack.onItemWidgetClickListener(num);
                } else {
                    list.get(position).setSelect(true);
                    num++;
                    mCallBack.onItemWidgetClickListener(num);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is only the index into this adapter's list; the bean itself is not
                // passed.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public interface MyCallBack {
        void onItemWidgetClickListener(int checkNum);
    }

    /**
     * Kept in the row's tag so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        @BindView(R.id.tv_start)
        TextView tv_start;
        @BindView(R.id.tv_end)
        TextView tv_end;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_current_time)
        TextView tv_current_time;
        @BindView(R.id.tv_lentime)
        TextView tv_lentime;
        @BindView(R.id.chose)
        LinearLayout chose;
        @BindView(R.id.checkBox)
        CheckBox checkBox;

        ViewHolder(View view) {
            // Fills the annotated fields through MyOrderAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
