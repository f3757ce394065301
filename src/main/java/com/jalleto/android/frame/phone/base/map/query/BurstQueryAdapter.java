/*
 * Shows a list of RelatedPerson records in a RecyclerView, one row per person with its 1-based
 * index, account id, address and account name. A tap on the row body or on the marker icon is
 * passed to the OnItemClickListener with that row's position, and then every row is rebound. The
 * icon is green for the row whose position equals selectPosition and red for all others.
 * selectPosition is only written through setSelectPosition, so a caller that sets it inside its
 * click callback has the new colour shown by the rebind that follows.
 */
package com.jalleto.android.frame.phone.base.map.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

/**
 * Title: 爆管分析查询<br>
 */

public class BurstQueryAdapter extends RecyclerView.Adapter<BurstQueryAdapter.Holder> {

    private Context context;
    private List<RelatedPerson> relatedPersonList;
    /**
     * May be null; clicks then only rebind the rows.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void clickItem(int position);

        void clickLocation(int position);
    }

    /**
     * The list is kept by reference, so getItemCount and binding see later changes to it once a
     * notify method is called.
     */
    public BurstQueryAdapter(Context context, List<RelatedPerson> relatedPersonList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.relatedPersonList = relatedPersonList;
        this.onItemClickListener = onItemClickListener;
    }

    //当前点击的变量
    private int selectPosition = -1;

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_base_map_burst_list, viewGroup, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The position is zero-based, so the first row shows "1".
        holder.tvShow.setText(String.valueOf(position + 1));
        holder.tvShow1.setText("户号:" + relatedPersonList.get(position).getAccountId());
        holder.tvShow2.setText("地址:" + relatedPersonList.get(position).getAddress() + "，用户名称:" + relatedPersonList.get(position).getAccountName());

        holder.layoutDetail.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                notifyDataSetChanged();

                if (onItemClickListener != null)

                    onItemClickListener.clickItem(position);

                // Runs after the callback, so a selectPosition set inside clickItem is already
                // applied when the icons are recoloured.
                notifyDataSetChanged();

            }

        });

        holder.imgShow.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (onItemClickListener != null)

                    onItemClickListener.clickLocation(position);

                // Rebinds after clickLocation so a selection change made there shows at once.
                notifyDataSetChanged();

            }

        });
        // With the initial value of -1 no row matches, so every icon starts red.
        if (selectPosition == position) {
            holder.imgShow.setImageResource(R.mipmap.ic_base_map_bubble_green);
        } else {
            holder.imgShow.setImageResource(R.mipmap.ic_base_map_bubble_red);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the value; the icons change on the next rebind, which the click handlers
     * trigger.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getItemCount() {
        return relatedPersonList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @AFindView
        private ImageView imgShow;
        @AFindView
        private TextView tvShow;
        @AFindView
        private TextView tvShow1;
        @AFindView
        private TextView tvShow2;
        @AFindView
        private LinearLayout layoutDetail;

        /**
         * The annotated fields are read in onBindViewHolder, so FindViewUtils has to have set them
         * from itemView here first.
         */
        public Holder(View itemView) {
            super(itemView);
            FindViewUtils.getInstance(context).findViews(itemView, this);
        }
    }

}
