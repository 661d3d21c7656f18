/*
 * Shows one row for each entry of the first inner list of price_list, labelled with the entry's
 * name. Clicking a row collects the entry's sub-prices whose ids match the entry's id into
 * price_list2. It then starts EditBillingActivity with the row position and that list. refresh
 * swaps in new data and redraws.
 */
package com.calletia.Bt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.EditBillingActivity;
import com.calletia.Bt.bean.PriceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillingStencilAdapter extends BaseAdapter{
    private Activity context;
    public BillingStencilAdapter(Activity context){
        this.context=context;
    }
    /**
     * Only element 0 is ever read, so any further inner lists are ignored. refresh replaces the
     * whole reference.
     */
    List<List<PriceBean>> price_list=new ArrayList<>();
    /**
     * One list is reused by every row's click: it is cleared, refilled, then put into the intent.
     */
    List<PriceBean.PriceBean2> price_list2=new ArrayList<>();
    @Override
    public int getCount() {
        // An empty outer list gives no rows. Otherwise the count comes from the first inner list,
        // e.g. [[a, b, c], [d]] gives 3 rows.
        return price_list.isEmpty() ? 0 : price_list.get(0).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not a PriceBean; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, so tv_module_name is looked up
        // only once for each inflated view.
        if(view!=null){
            viewHolder=(ViewHolder)view.getTag();
        }else{
            view=LayoutInflater.from(context).inflate(R.layout.list_item_charge_module,viewGroup,false);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // getCount is the size of the first inner list, so this index lies inside it.
        viewHolder.tv_module_name.setText(price_list.get(0).get(position).getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, EditBillingActivity.class);
                intent.putExtra("position",position);
                price_list2.clear();
                // Keeps only sub-entries whose getIds equals the entry's getId, so getId must not
                // be null. Each match is copied field by field into a new PriceBean2.
                for(int i=0;i<price_list.get(0).get(position).getList().size();i++){
                    if(price_list.get(0).get(position).getId().equals(price_list.get(0).get(position).getList().get(i).getIds())){
                        PriceBean.PriceBean2 priceBean=new PriceBean.PriceBean2();
                        priceBean.setIds(price_list.get(0).get(position).getList().get(i).getIds());
                        priceBean.setBasic_charge(price_list.get(0).get(position).getList().get(i).getBasic_charge());
                        priceBean.setBasic_charge_from(price_list.get(0).get(position).getList().get(i).getBasic_charge_from());
                        priceBean.setBasic_charge_to(price_list.get(0).get(position).getList().get(i).getBasic_charge_to());
                        priceBean.setBasic_distance(price_list.get(0).get(position).getList().get(i).getBasic_distance());
                        priceBean.setUnit_distance_out_of_basic(price_list.get(0).get(position).getList().get(i).getUnit_distance_out_of_basic());
                        priceBean.setUnit_price_out_of_basic(price_list.get(0).get(position).getList().get(i).getUnit_price_out_of_basic());
                        price_list2.add(priceBean);
                    }

                }
                 // The cast is needed because price_list2 is typed as List. At runtime it is the
                 // ArrayList created with the field.
                 intent.putExtra("bean",(Serializable) price_list2);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public void refresh(List<List<PriceBean>> price_list){
        this.price_list=price_list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_module_name)
        TextView tv_module_name;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
