/*
 * Lists ChargeBean entries as popup rows in a RecyclerView. Each row shows the bean's title,
 * coloured by its type code, and a status text: "已设置" for a selected bean, "使用" otherwise. A row
 * tap is passed to an optional MyOnclickListener together with the row position. The list given to
 * the constructor is read directly, and there is no method to replace it.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletia.Bt.R;
import com.calletia.Bt.bean.ChargeBean;
import com.calletia.Bt.pop.MyOnclickListener;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Optional; taps are ignored while it is null.
     */
    private MyOnclickListener myItemClickListener;
    private List<ChargeBean> list;

    public PopupAdapter(Context mContext, List<ChargeBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClickListener(MyOnclickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ChargeBean chargeBean = list.get(position);
        holder.tv_title.setText(chargeBean.getTitle());
        // Type "1", "2" and "3" each pick a colour resource; any other code sets none, so the
        // title keeps whatever colour the holder last had.
        if (chargeBean.getType().equals("1")) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.recharge_black));
        } else if (chargeBean.getType().equals("2")) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.orange_color));
        } else if (chargeBean.getType().equals("3")) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }
        // The bean's select flag alone chooses the status text.
        if (chargeBean.isSelect()) {
            holder.tv_msg.setText("已设置");
        } else {
            holder.tv_msg.setText("使用");
        }
        // Rebound on every bind so the click reports this row's position.
        holder.ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set after binding still receives taps.
                if (null != myItemClickListener) {
                    myItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ChargeBean in the list passed to the constructor.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_msg;
        LinearLayout ll_pop;

        public MyViewHolder(View view) {
            super(view);
            ll_pop = view.findViewById(R.id.ll_pop);
            tv_title = view.findViewById(R.id.tv_title);
            tv_msg = view.findViewById(R.id.tv_msg);
        }
    }
}
