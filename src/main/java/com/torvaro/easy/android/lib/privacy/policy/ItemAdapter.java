/*
 * Shows a list of ItemBean rows in a RecyclerView. Each row is inflated from policy_item and
 * filled from its bean: the icon, title and description resources, and the checked flag as the
 * right image's selected state. A tap on the row is passed to the ItemClickListener as that row's
 * position. The adapter keeps the caller's list rather than a copy, so the caller changes beans in
 * that list and then calls a notify method to have the rows rebound.
 */
package com.torvaro.easy.android.lib.privacy.policy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
  private List<ItemBean> mList;
  private ItemClickListener listener;

  public ItemAdapter(List<ItemBean> mList, ItemClickListener listener) {
    this.mList = mList;
    this.listener = listener;
  }

  @NonNull
  @Override
  public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_item, parent, false);
    return new ItemHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
    // The position is captured when the row is bound; rows rebound after notifyDataSetChanged get
    // their current position.
    ItemBean bean = mList.get(position);
    holder.itemTitle.setText(bean.getItemTitleRes());
    holder.itemDesc.setText(bean.getItemDescRes());
    holder.imgLeft1.setImageResource(bean.getLeftRes());
    holder.imgRight1.setSelected(bean.isChecked());
    holder.rlItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.click(position);
      }
    });

  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  class ItemHolder extends RecyclerView.ViewHolder {
    RelativeLayout rlItem;
    ImageView imgRight1;
    ImageView imgLeft1;
    TextView itemDesc;
    TextView itemTitle;

    ItemHolder(@NonNull View view) {
      super(view);
      rlItem = view.findViewById(R.id.rlItem);
      imgRight1 = view.findViewById(R.id.imgRight1);
      imgLeft1 = view.findViewById(R.id.imgLeft1);
      itemDesc = view.findViewById(R.id.itemDesc);
      itemTitle = view.findViewById(R.id.itemTitle);
    }
  }
}
