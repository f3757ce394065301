/*
 * Supplies rows for a ListView from a list of PumpRecordListInfo. getView inflates the row layout
 * only when no recycled view is offered, caching the row's child views in a Holder stored as the
 * view's tag, then writes the equipment name and install position into it. formDistance renders a
 * distance in metres or kilometres with up to two decimals.
 */
package com.jalleto.android.frame.phone.pump.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.frame.phone.pump.R;
import com.jalleto.android.frame.phone.pump.bean.PumpRecordListInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 验收结果记录列表 适配器
 */

public class PumpRecordAdapter extends BaseAdapter {
    private List<PumpRecordListInfo> pumpRecordListInfoList;
    private Context context;

    /**
     * Stored with setTag so a recycled row skips findViewById; getView fills only the two text
     * fields.
     */
    class Holder {
        ImageView imgStatus;    //验收结果状态
        TextView tvXhsName;     //消火栓名称
        TextView tvXhsType;     //安装位置
        TextView tvDistance;    //距离
        ImageView imgDetail;    //进入详情
    }

    public PumpRecordAdapter(Context context, List<PumpRecordListInfo> pumpRecordListInfoList) {
        this.context = context;
        this.pumpRecordListInfoList = pumpRecordListInfoList;
    }

    @Override
    public int getCount() {
        return pumpRecordListInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return pumpRecordListInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the layout_ attributes on the row layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_pump_record_list_item, null);

            holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
            holder.tvXhsName = (TextView) convertView.findViewById(R.id.tvXhsName);
            holder.tvXhsType = (TextView) convertView.findViewById(R.id.tvXhsType);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //填充数据
        holder.tvXhsName.setText(pumpRecordListInfoList.get(position).getEqpInfo().getName());
        holder.tvXhsType.setText(pumpRecordListInfoList.get(position).getEqpInfo().getInstall_position());
        return convertView;
    }

    /**
     * 控制距离显示
     *
     * @return m  km
     */
    private String formDistance(double distance) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Values from 1000 switch to km: 1534.567 gives "1.53km", while 999.999 stays in metres
        // and rounds to "1000m".
        if (distance >= 1000) {
            return decimalFormat.format(distance / 1000) + "km";
        }
        return decimalFormat.format(distance) + "m";
    }
}
