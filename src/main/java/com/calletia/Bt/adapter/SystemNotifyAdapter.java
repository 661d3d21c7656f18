/*
 * Fills a ListView with system notices. Each SystemNoticeBean row shows its title, creation time
 * and a dot that marks the notice unread. Tapping a row opens Notice_Detail_Activity with the
 * notice's title, content and time as the "title", "content" and "time" extras. refresh() swaps in
 * a new list and redraws every visible row.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.Notice_Detail_Activity;
import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.bean.SystemNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class SystemNotifyAdapter extends BaseAdapter {

    BaseInfo baseInfo;
    private Context context;
    /**
     * Starts empty so getCount() returns 0 before the first refresh().
     */
    private List<SystemNoticeBean> list = new ArrayList<>();

    public SystemNotifyAdapter(Context context) {
        this.context = context;
        if (baseInfo == null) {
            baseInfo = new BaseInfo(context);
        }
    }

    public void refresh(List<SystemNoticeBean> list) {
        // Keeps the caller's list as given.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the notice.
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
            // The parent is passed only for layout parameters; the ListView attaches the row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notify, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_current_time.setText(list.get(position).getCreated_at());
        // "0" shows the dot and "1" hides it as INVISIBLE, which keeps its space so titles stay
        // aligned. Any other value leaves the dot as the recycled row had it.
        if (list.get(position).getIs_readed().equals("0")) {
            holder.img_point.setVisibility(View.VISIBLE);
        } else if (list.get(position).getIs_readed().equals("1")) {
            holder.img_point.setVisibility(View.INVISIBLE);
        }
        // A new listener on every bind ties a recycled row to its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Notice_Detail_Activity.class);
                // The list is read at click time, so the extras come from whichever list the
                // adapter holds at that moment.
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getContent());
                intent.putExtra("time", list.get(position).getCreated_at());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Kept in the row's tag so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_current_time)
        TextView tv_current_time;
        @BindView(R.id.img_point)
        ImageView img_point;

        public ViewHolder(View view) {
            // Fills the annotated fields through SystemNotifyAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
