/*
 * Binds a list of PumpTask to a RecyclerView, one inflated task row per holder. The list is the
 * caller's own instance, so the caller changes it and then notifies. Each ViewHolder finds its
 * views through FindViewUtils, and onBindViewHolder writes the task name and plan date, then sends
 * row taps to the optional listener with the bound task and position.
 */
package com.jalleto.android.frame.phone.pump.adapter;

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
import com.jalleto.android.frame.phone.pump.R;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

/**
 * 任务列表适配
 */

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private UserInfo userInfo;
    /**
     * Held by reference, so getItemCount and binding always reflect the caller's current contents.
     */
    private List<PumpTask> tasks;

    public TaskAdapter(Context mContext, UserInfo userInfo, List<PumpTask> pumpTaskList) {
        this.mContext = mContext;
        this.userInfo = userInfo;
        this.tasks = pumpTaskList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row root's layout_ attributes while
        // leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_pump_task_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ViewHolder instances are created here, so this check passes for every row.
        if (holder instanceof ViewHolder) {
            final PumpTask task = tasks.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvName.setText("任务名称：" + task.getName());
            // The plan date is formatted as yyyy-MM-dd and shown under the creation-time label.
            String startDate = DateUtils.getStringByFormat(task.getPlan_date(), "yyyy-MM-dd");
            String endDate = DateUtils.getStringByFormat(task.getEnd_date(), "yyyy-MM-dd");
            viewHolder.tvDate.setText("创建时间：" + startDate);
            viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the tap happens, so a listener set after
                    // binding still receives it; with none set, taps do nothing.
                    if (listener != null) {
                        listener.click(task, position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return tasks.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        @AFindView
        private ImageView imgLevel;
        @AFindView
        private TextView tvLevelName;
        @AFindView
        private TextView tvName;
        @AFindView
        private TextView tvDate;
        @AFindView
        private ImageView imgStatus;
        @AFindView
        private RelativeLayout layoutParent;

        ViewHolder(View itemView) {
            super(itemView);
            FindViewUtils.getInstance(mContext).findViews(itemView, this);
        }
    }

    /**
     * Optional; the activity sets it right after creating the adapter.
     */
    private OnItemClickListener listener;


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void click(PumpTask pumpTask, int position);
    }
}
