/*
 * Feeds a RecyclerView with one row per LeakPlan from the constructor's list. Each row shows the
 * plan name and the plan date formatted as yyyy-MM-dd. onCreateViewHolder inflates a row, and the
 * private ViewHolder fills its AFindView fields through FindViewUtils. onBindViewHolder then
 * writes the texts and wires the row's root layout so a tap reaches the listener given to
 * setListener, along with the bound plan and position.
 */
package com.jalleto.android.frame.phone.leakage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.leakage.R;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

public class LeakPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference from the constructor, so getItemCount and onBindViewHolder read whatever
     * the caller's list holds at that moment; changes to it need an adapter notify call to show.
     */
    private List<LeakPlan> tasks;
    private UserInfo userInfo;
    private OnItemClickListener listener;

    public LeakPlanAdapter(Context mContext, UserInfo userInfo, List<LeakPlan> tasks) {
        this.mContext = mContext;
        this.userInfo = userInfo;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_leak_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The adapter is typed on the base ViewHolder, so the cast needs this guard;
        // onCreateViewHolder only ever creates this class's holders.
        if (viewHolder instanceof ViewHolder) {
            final LeakPlan task = tasks.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvName.setText("任务名称：" + task.getName());
            String planDate = DateUtils.getStringByFormat(task.getPlan_date(), "yyyy-MM-dd");
            String endDate = DateUtils.getStringByFormat(task.getEnd_date(), "yyyy-MM-dd");
            holder.tvDate.setText("创建时间：" + planDate);
            // A new click listener is set on every bind, replacing the one from the holder's
            // previous row, so the captured task and position belong to the current binding.
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows can be shown and tapped before setListener is called; such taps do
                    // nothing.
                    if (listener != null) {
                        listener.click(task, position);
                    }
                }
            });
        }
    }

    /**
     * The field is read when a tap happens, not at bind time, so a listener set later also covers
     * rows already on screen.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * A non-static inner class so its constructor can reach the adapter's mContext for
     * FindViewUtils.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        @AFindView
        private RelativeLayout layoutParent;
        @AFindView
        private TextView tvName;
        @AFindView
        private ImageView imgLevel;
        @AFindView
        private ImageView imgStatus;
        @AFindView
        private TextView tvLevelName;
        @AFindView
        private TextView tvDate;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup must happen here because onBindViewHolder uses tvName, tvDate and
            // layoutParent directly without checking them.
            FindViewUtils.getInstance(mContext).findViews(itemView,this);
        }
    }

    /**
     * Receives the tapped plan and the position it had when its row was last bound.
     */
    public interface OnItemClickListener {
        void click(LeakPlan task, int position);
    }
}
