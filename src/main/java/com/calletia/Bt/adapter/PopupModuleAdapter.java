/*
 * Loads price templates once in the constructor through UserBean.initPriceData(1) and lists the
 * first inner list as popup rows. The row whose model equals module_id shows "已设置"; every other
 * row shows "使用". refresh() moves that mark to another module_id without reloading the templates.
 * Row taps go to an optional MyOnclickListener with the row position.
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
import com.calletia.Bt.bean.PriceBean;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.pop.MyOnclickListener;

import java.util.List;

/**
 * Popup list of price modules: one row for each template of the first (and only) list of
 * PriceBean.
 */
public class PopupModuleAdapter extends RecyclerView.Adapter<PopupModuleAdapter.MyViewHolder> {

    UserBean userInfo;
    private Context mContext;
    private MyOnclickListener myItemClickListener;
    public List<List<PriceBean>> priceList;
    /**
     * Starts as "1" but is always overwritten by the constructor argument.
     */
    public String module_id = "1";

    public PopupModuleAdapter(Context context, String module_id) {
        this.module_id = module_id;
        this.mContext = context;
        // No field initializer sets userInfo, so it is null here and a UserBean is built each
        // time.
        if (userInfo == null) {
            userInfo = new UserBean(context);
        }
        // The templates are read only here, so later changes to them need a new adapter.
        priceList = userInfo.initPriceData(1);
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
        // Rows index into the first inner list only.
        holder.tv_title.setText(priceList.get(0).get(position).getName());
        // The model code is compared as a string: with module_id "2", the row whose model is "2"
        // shows "已设置".
        if (priceList.get(0).get(position).getModel().equals(module_id)) {
            holder.tv_msg.setText("已设置");
        } else {
            holder.tv_msg.setText("使用");
        }
        holder.ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != myItemClickListener) {
                    myItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Only the mark changes; all rows are redrawn so the old mark is removed.
     */
    public void refresh(String module_id) {
        this.module_id = module_id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty outer list gives 0 rows; otherwise only the first inner list's size counts.
        return priceList.isEmpty() ? 0 : priceList.get(0).size();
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
