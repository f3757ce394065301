/*
 * Adapts the shared work order list to a RecyclerView. Each row shows a status icon, an emergency
 * level badge, the order name and the planned date, and a tap is forwarded to an optional
 * OnItemClickListener. The list is the same instance the activity refills, so the owner must
 * notify the adapter after changing it. ViewHolder fields are bound by FindViewUtils from each
 * inflated item view.
 */
package com.jalleto.android.frame.phone.patrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.patrol.R;

import java.util.List;

public class PatrolTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Not copied; the activity mutates this same list and then calls notifyDataSetChanged.
     */
    private List<BigOrderInfo> workOrderList;
    private UserInfo userInfo;

    public PatrolTaskAdapter(Context mContext, UserInfo userInfo, List<BigOrderInfo> workOrderList) {
        this.mContext = mContext;
        this.userInfo = userInfo;
        this.workOrderList = workOrderList;
    }

    /**
     * Can be set after the adapter is attached, because taps read the field when they happen and
     * ignore a null listener.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void click(BigOrderInfo info, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false applies the parent's layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_patrol_task_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ViewHolder, so this check holds for every bound holder.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            BigOrderInfo messageInfo = workOrderList.get(position);
            // Codes GW006001, GW006000 and GW006005 share the pending icon and GW006002 has its
            // own; every other value, including null, gets the third icon.
            if ("GW006001".equals(messageInfo.getCurStatus()) || "GW006000".equals(messageInfo.getCurStatus()) || "GW006005".equals(messageInfo.getCurStatus())) {
                viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
            } else if ("GW006002".equals(messageInfo.getCurStatus())) {
                viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_handle);
            } else {
                viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_file);
            }
            // Each branch sets both the icon visibility and the label colours, so a recycled
            // holder never keeps the badge of the row it showed before.
            if ("GW003003".equals(messageInfo.getEmerLevel())) {
                viewHolder.imgLevel.setVisibility(View.VISIBLE);
                viewHolder.imgLevel.setImageResource(R.drawable.ic_order_warm_red);
                viewHolder.tvLevelName.setBackgroundColor(0xffe53b3b);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
            } else if ("GW003002".equals(messageInfo.getEmerLevel())) {
                viewHolder.imgLevel.setVisibility(View.VISIBLE);
                viewHolder.imgLevel.setImageResource(R.drawable.ic_order_warm_yellow);
                viewHolder.tvLevelName.setBackgroundColor(0xffffb900);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
            } else {
                viewHolder.imgLevel.setVisibility(View.INVISIBLE);
                viewHolder.tvLevelName.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder.tvLevelName.setTextColor(0xff484848);
            }
            viewHolder.tvLevelName.setText(String.format("%s%s", "", ""));
            viewHolder.tvName.setText(messageInfo.getName());
            // The planned date is shown to minute precision.
            viewHolder.tvDate.setText(DateUtils.getStringByFormat(messageInfo.getPlan_date(), "yyyy-MM-dd HH:mm"));

            // A new listener is set on each bind, so a recycled view reports the order it
            // currently shows.
            viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.click(messageInfo, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workOrderList.size();
    }

    /**
     * Non-static inner class, so its constructor can reach the adapter's mContext.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        @AFindView
        private RelativeLayout layoutParent;
        @AFindView
        private ImageView imgStatus;
        @AFindView
        private ImageView imgLevel;
        @AFindView
        private TextView tvLevelName;
        @AFindView
        private TextView tvName;
        @AFindView
        private TextView tvSendDate;
        @AFindView
        private TextView tvDate;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this item view; they are null until this call
            // returns.
            FindViewUtils.getInstance(mContext).findViews(view, ViewHolder.this);
        }
    }
}
