/*
 * Shows a two-level list in a RecyclerView. Each ParentData row has a header with title and
 * description, and a nested RecyclerView of its child items that is visible only while the item's
 * uncover flag is set. Tapping the header flips that flag on the bean and reapplies visibility at
 * once, without notifying the adapter. setData() must be called before the list is shown, since
 * getItemCount() reads data, and setData() does not redraw by itself.
 */
package com.calletia.Bt.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletia.Bt.R;
import com.calletia.Bt.bean.ParentData;

import java.util.List;

public class ParentItemsAdapter extends RecyclerView.Adapter<ParentItemsAdapter.ParentItemViewHolder> {

  /**
   * Null until setData(); getItemCount() counts null as empty.
   */
  private List<ParentData> data;
  @NonNull
  private final ChildItemsAdapter.ChildItemsAdapterListener listener;
  @NonNull
  private final Context context;

  public ParentItemsAdapter(@NonNull Context context, @NonNull ChildItemsAdapter.ChildItemsAdapterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @NonNull
  @Override
  public ParentItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ParentItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_parent, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull final ParentItemViewHolder viewHolder, int i) {
    final ParentData item = data.get(i);
    viewHolder.tv_parent_title.setText(item.getParentName());
    // Leaves 45 pixels between the title text and its compound drawable.
    viewHolder.tv_parent_title.setCompoundDrawablePadding(45);
    viewHolder.tv_parent_value.setText(item.getParentDescription());
    // A fresh layout manager and ChildItemsAdapter on every bind, so a recycled holder shows only
    // this item's children; the child adapter also gets the holder and position.
    viewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context));
    ChildItemsAdapter childItemsAdapter = new ChildItemsAdapter(context, listener, item.getChildItems(), viewHolder, i);
    viewHolder.rvChildList.setAdapter(childItemsAdapter);

    // Reapplies the stored flag, so a recycled holder does not keep the previous item's expanded
    // state.
    uncoverItem(viewHolder, item);

    viewHolder.ll_head.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The state lives in the bean, not the holder, so it survives scrolling.
        if (item.isUncover()) {
          item.setUncover(false);
        } else {
          item.setUncover(true);
        }
        uncoverItem(viewHolder, item);
      }
    });
  }

  public void uncoverItem(@NonNull ParentItemViewHolder holder, @NonNull ParentData item) {
    if(item.isUncover()){
      holder.rvChildList.setVisibility(View.VISIBLE);
    }else {
      holder.rvChildList.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // Null or empty data gives 0 rows.
    return this.data == null || this.data.isEmpty() ? 0 : this.data.size();
  }

  public void setData(@NonNull List<ParentData> data) {
    // Stores the list as given without notifying; the caller must trigger a redraw.
    this.data = data;
  }

  public List<ParentData> getData() {
    return data;
  }

  public static class ParentItemViewHolder extends RecyclerView.ViewHolder {
    final LinearLayout ll_head;
    final TextView tv_parent_title;
    final TextView tv_parent_value;
    final RecyclerView rvChildList;

    /**
     * Looks each view up once per holder; the ids must exist in item_parent.
     */
    ParentItemViewHolder(@NonNull View itemView) {
      super(itemView);
      tv_parent_title = itemView.findViewById(R.id.tv_parent_title);
      tv_parent_value = itemView.findViewById(R.id.tv_parent_value);
      ll_head = itemView.findViewById(R.id.ll_head);
      rvChildList = itemView.findViewById(R.id.rvChildList);
    }
  }
}
