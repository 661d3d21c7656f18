/*
 * Lists the child entries of one parent row in a RecyclerView, showing each title plus one of two
 * labels chosen by the entry's isSelect flag. The adapter changes no data itself. A tap on a row's
 * content area goes to ChildItemsAdapterListener with the parent's position and view holder and
 * the child's index, and the listener decides what follows.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletia.Bt.R;
import com.calletia.Bt.bean.ChildData;

import java.util.List;

public class ChildItemsAdapter extends RecyclerView.Adapter<ChildItemsAdapter.ChildItemViewHolder> {

    @NonNull
    private final Context context;
    @NonNull
    private final ChildItemsAdapterListener listener;
    @NonNull
    private final List<ChildData> childData;
    /**
     * The parent position and holder are fixed at construction and sent back with every click, so
     * the listener can find the parent row.
     */
    int parentPosition;
    ParentItemsAdapter.ParentItemViewHolder parentItemviewHolder;

    public ChildItemsAdapter(@NonNull Context context, @NonNull ChildItemsAdapterListener listener,
                             @NonNull List<ChildData> childData, @NonNull ParentItemsAdapter.ParentItemViewHolder parentItemviewHolder, int parentPosition) {
        this.context = context;
        this.listener = listener;
        this.childData = childData;
        this.parentPosition = parentPosition;
        this.parentItemviewHolder = parentItemviewHolder;
    }

    @NonNull
    @Override
    public ChildItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildItemViewHolder childItemViewHolder, int position) {
        ChildData item = childData.get(position);
        childItemViewHolder.tv_child_title.setText(item.getTitle());
        // Both branches set the text, so a recycled row never keeps the label of a previous entry.
        if (item.isSelect()) {
            childItemViewHolder.tv_child_value.setText("已设置");
        } else {
            childItemViewHolder.tv_child_value.setText("使用");
        }


        // A new listener is set on each bind, and it captures the position given to that bind.
        childItemViewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickAccept(parentPosition, position, parentItemviewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives the same result as childData.size(), which is 0 for an empty list.
        if (!childData.isEmpty()) {
            return childData.size();
        }
        return 0;
    }

    public interface ChildItemsAdapterListener {
        void onClickAccept(int parentPosition, int position, ParentItemsAdapter.ParentItemViewHolder parentItemviewHolder);
    }

    /**
     * Looks up its three views once when created, so binding only sets text and listeners.
     */
    static class ChildItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_child_title;
        private final TextView tv_child_value;
        private final LinearLayout ll_content;

        public ChildItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_child_title = itemView.findViewById(R.id.tv_child_title);
            tv_child_value = itemView.findViewById(R.id.tv_child_value);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

    }
}
