/*
 * RecyclerView adapter that shows one HomeQrCodeRepairInfo per row: repair person, time, process
 * description and mode, each after a fixed Chinese label. The row views are found by FindViewUtils
 * through the holder's annotated fields. The adapter reads the list it was given, so its owner
 * refills that same list and notifies the adapter instead of replacing it.
 */
package com.jalleto.android.frame.phone.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

public class HomeQrRepairListAdapter extends RecyclerView.Adapter<HomeQrRepairListAdapter.MyVh> {
    private Context context;
    private List<HomeQrCodeRepairInfo> list;

    public HomeQrRepairListAdapter(Context context, List<HomeQrCodeRepairInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_homeqrrepairlist, parent, false);
        return new MyVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVh holder, int position) {
        // String concatenation turns a null getter value into the text "null" after the label.
        holder.tv_repairPerson.setText("维修人员：" + list.get(position).getRepairPerson());
        holder.tv_date.setText("维修时间：" + list.get(position).getRepairTime());
        holder.tv_description.setText("维修过程：" + list.get(position).getDescription());
        holder.tv_way.setText("维修模式：" + list.get(position).getRepairWay());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return list == null ? 0 : list.size();
    }


    /**
     * An inner class rather than a static one, because the constructor uses the enclosing
     * adapter's context.
     */
    public class MyVh extends RecyclerView.ViewHolder {
        @AFindView
        private TextView tv_repairPerson, tv_date, tv_description, tv_way;

        public MyVh(@NonNull View itemView) {
            super(itemView);
            // Fills the @AFindView fields from itemView; until this returns, the four text views
            // are null.
            FindViewUtils.getInstance(context).findViews(itemView, this);
        }
    }
}
