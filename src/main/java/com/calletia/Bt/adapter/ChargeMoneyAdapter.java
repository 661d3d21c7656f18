/*
 * Shows charge amounts as grid cells, one for each ChargeBean. Each cell's look follows its bean's
 * isSelect flag. A click sets the flag on that bean only, stores the index in
 * AccountsChargeActivity.position and redraws all cells. refresh swaps in the caller's list.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.AccountsChargeActivity;
import com.calletia.Bt.bean.ChargeBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeMoneyAdapter extends BaseAdapter{
    private Context context;
    private List<ChargeBean> list=new ArrayList<>();
    public ChargeMoneyAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view!=null){
            viewHolder=(ViewHolder)view.getTag();
        }else{
            view=LayoutInflater.from(context).inflate(R.layout.item_charge_grid,viewGroup,false);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.tv_charge_size.setText(list.get(position).getPrice());
        // Both branches set background and text colour, because a recycled cell may still carry
        // the other style.
        if(list.get(position).isSelect()){
            viewHolder.tv_charge_size.setBackgroundResource(R.drawable.rec_orange_stroke);
            viewHolder.tv_charge_size.setTextColor(context.getResources().getColor(R.color.orange_color));
        }else{
            viewHolder.tv_charge_size.setBackgroundResource(R.drawable.rec_main_stroke);
            viewHolder.tv_charge_size.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After this loop only the clicked index is selected, e.g. clicking 2 of 4 leaves
                // the flags false, false, true, false. AccountsChargeActivity.position changes
                // only here, on click.
                for (int i=0;i<list.size();i++){
                    if(position==i){
                        list.get(i).setSelect(true);
                        AccountsChargeActivity.position=position;
                    }else{
                        list.get(i).setSelect(false);
                    }
                }
                // Redraws every cell so the previously selected one loses its highlight.
                notifyDataSetChanged();
            }
        });
        return view;
    }
    /**
     * Keeps the given list rather than a copy, so getView and clicks read and change that list's
     * beans.
     */
    public void refresh(List<ChargeBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_charge_size)
        TextView tv_charge_size;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
