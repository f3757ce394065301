/*
 * Backs a list view with one row per LeakRecordInfo, showing its report time and leak location.
 * getView reuses the convertView the list passes back and keeps the looked-up child views in a
 * Holder stored as the view's tag. That way findViewById runs only when a row is first inflated,
 * and later binds just read the holder.
 */
package com.jalleto.android.frame.phone.leakage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.leakage.R;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

public class LeakRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; getCount and getView read it directly, so edits by the caller need
     * notifyDataSetChanged to show.
     */
    private List<LeakRecordInfo> leakRecordInfoList;

    public LeakRecordAdapter(Context context, List<LeakRecordInfo> leakRecordInfoList) {
        this.context = context;
        this.leakRecordInfoList = leakRecordInfoList;
    }

    @Override
    public int getCount() {
        return leakRecordInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return leakRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the item layout's root is not measured against the
            // list's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_leak_record_list_item, null);
            holder.imgStatus = convertView.findViewById(R.id.imgStatus);
            holder.tvXhsName = convertView.findViewById(R.id.tvXhsName);
            holder.tvXhsType = convertView.findViewById(R.id.tvXhsType);
            holder.tvDistance = convertView.findViewById(R.id.tvDistance);
            holder.imgDetail = convertView.findViewById(R.id.imgDetail);
            // Storing the holder as the tag is what lets the else branch recover it when this view
            // comes back recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LeakRecordInfo leakRecordInfo = leakRecordInfoList.get(position);
        // The report time keeps seconds, matching the yyyy-MM-dd HH:mm:ss pattern declared on
        // repDate.
        String dateS = DateUtils.getStringByFormat(leakRecordInfo.getRepDate(), "yyyy-MM-dd HH:mm:ss");
        holder.tvXhsName.setText("时间: " + dateS);
        holder.tvXhsType.setText("地点: " + leakRecordInfo.getLocation());
        return convertView;
    }

    /**
     * Values of 1000 or more are divided by 1000 and suffixed km, others keep m. Pattern #.##
     * keeps up to two decimals and drops trailing zeros, so 1234.5 gives "1.23km", 2000 gives
     * "2km" and 950 gives "950m".
     */
    private String formDistance(double distance) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (distance >= 1000) {
            return df.format(distance / 1000) + "km";
        } else {
            return df.format(distance) + "m";
        }
    }


    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById.
     */
    class Holder {
        ImageView imgStatus;
        TextView tvXhsName;
        TextView tvXhsType;
        TextView tvDistance;
        ImageView imgDetail;
    }
}
