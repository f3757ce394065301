/*
 * Lists the sign points of one leak plan for a list view. Each row shows the name of the
 * PatrolSignInfo wrapped in a PatrolSignListInfo, its distance, and an icon for whether that sign
 * is done. Completion is read from ILeakDao each time a row is bound, looking up a SignStatusInfo
 * by the sign's psign_id and the plan's worderId. Row views are recycled through a Holder kept as
 * the view's tag.
 */
package com.jalleto.android.frame.phone.leakage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.frame.phone.leakage.R;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.leakage.bean.PatrolSignListInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;

import java.text.DecimalFormat;
import java.util.List;

public class LeakSignAdapter extends BaseAdapter {
    private List<PatrolSignListInfo> data;
    private LeakPlan leakPlan;
    private Context context;
    /**
     * Queried once per row on every getView call, so a status written to it shows the next time
     * the list redraws that row.
     */
    private ILeakDao dao;

    public LeakSignAdapter(List<PatrolSignListInfo> data, LeakPlan leakPlan, Context context, ILeakDao dao) {
        this.data = data;
        this.leakPlan = leakPlan;
        this.context = context;
        this.dao = dao;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_leak_sign_item, null);
            holder.imgStatus = convertView.findViewById(R.id.imgStatus);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvType = convertView.findViewById(R.id.tvType);
            holder.tvDistance = convertView.findViewById(R.id.tvDistance);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PatrolSignListInfo patrolSignListInfo = data.get(position);
        // A distance of exactly -1 is shown as "--"; any other value goes through formDistance, so
        // 2500 shows as "2.5公里" and 800 as "800米".
        holder.tvDistance.setText(patrolSignListInfo.getDistance() == -1 ? "--" : formDistance(patrolSignListInfo.getDistance()));
        // getData must hold a PatrolSignInfo; any other type makes this cast throw
        // ClassCastException.
        holder.tvName.setText("名称：" + ((PatrolSignInfo) patrolSignListInfo.getData()).getName());
        PatrolSignInfo psign = ((PatrolSignInfo) patrolSignListInfo.getData());
        SignStatusInfo signStatusInfo = dao.querySignStatusInfo(((PatrolSignInfo) patrolSignListInfo.getData()).getPsign_id(), leakPlan.getWorderId());
        // Any status record found for this sign and plan counts as completed; no record means
        // unfinished.
        holder.imgStatus.setImageResource(signStatusInfo != null ? R.drawable.ic_leak_nook_completed : R.drawable.ic_leak_nook_unfinished);
        return convertView;
    }

    /**
     * Metres of 1000.0 or more are divided by 1000 and suffixed 公里, others keep 米; #.## gives at
     * most two decimals, so 1000.0 becomes "1公里" and 12.345 becomes "12.35米".
     */
    private String formDistance(double distance) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (distance >= 1000.0) {
            return df.format(distance / 1000) + "公里";
        } else {
            return df.format(distance) + "米";
        }
    }


    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById.
     */
    class Holder {
        ImageView imgStatus;
        TextView tvName;
        TextView tvType;
        TextView tvDistance;
    }
}
