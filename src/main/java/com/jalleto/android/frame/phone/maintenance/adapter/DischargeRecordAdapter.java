/*
 * Binds a caller-owned list of RecordXhsDischargeInfo items to list rows. Each row view is reused
 * through a Holder kept in the view's tag. getCount, getItem and getView all read the same list
 * directly, so its current contents decide what each row shows. Every bind writes the hydrant id
 * and the water date formatted to the minute.
 */
package com.jalleto.android.frame.phone.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.maintenance.R;

import java.util.List;

public class DischargeRecordAdapter extends BaseAdapter {

    private Context context;

    /**
     * Stored by reference as passed, so changes the caller makes show up only after the list view
     * is told to refresh.
     */
    private List<RecordXhsDischargeInfo> mData;

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView tvHyId;
        TextView tvTime;
        TextView tvAddress;
    }

    public DischargeRecordAdapter(Context context, List<RecordXhsDischargeInfo> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when earlier items are inserted or
        // removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available; otherwise the Holder saved with
        // setTag is reused, so every new row must get its tag set.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_discharge_list_item, null);
            holder.tvHyId = convertView.findViewById(R.id.tvHyId);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvAddress = convertView.findViewById(R.id.tvAddress);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecordXhsDischargeInfo info = mData.get(position);
        holder.tvHyId.setText(info.getHydrantId());
        // The pattern drops seconds, so two records in the same minute show the same time.
        holder.tvTime.setText(DateUtils.getStringByFormat(info.getWaterDate(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
