/*
 * Feeds a ListView with one order's sign points, showing each point's name, rank label, distance
 * and signed state. getView reuses row views through a Holder stored as the view tag. For every
 * bound row it asks the dao for the latest sign record of that point within bigOrderInfo's work
 * order, and then lets SignUtils.isSign decide between the completed and unfinished icon.
 */
package com.jalleto.android.frame.phone.patrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignListInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.util.SignUtils;
import com.jalleto.android.patrol.R;

import java.text.DecimalFormat;
import java.util.List;

public class PatrolListAdapter extends BaseAdapter {
    /**
     * Each item's getData() must be a PatrolSignInfo, since getView casts it without checking.
     */
    private List<PatrolSignListInfo> data;

    private Context context;
    /**
     * Supplies the work order id for every sign lookup.
     */
    private BigOrderInfo bigOrderInfo;
    private IPatrolDao dao;

    public PatrolListAdapter(List<PatrolSignListInfo> data, BigOrderInfo bigOrderInfo, Context context, IPatrolDao dao) {
        this.data = data;
        this.bigOrderInfo = bigOrderInfo;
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
        // The position doubles as the id, so ids change if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder in its tag, so the findViewById lookups run
        // once per inflated view.
        if (convertView == null) {
            holder = new Holder();
            // A null parent means layout params from the item layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_patrol_list_item_hf, null);
            holder.imgStatus = convertView.findViewById(R.id.imgStatus);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvType = convertView.findViewById(R.id.tvType);
            holder.tvDistance = convertView.findViewById(R.id.tvDistance);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PatrolSignListInfo info = data.get(position);
        double dis = info.getDistance();
        // A distance of -1 marks an unknown distance and is shown as "--".
        String description = dis == -1 ? "--" : formDistance(dis);
        holder.tvDistance.setText(description);
        holder.tvName.setText("名称：" + ((PatrolSignInfo) info.getData()).getName());
        PatrolSignInfo sign = (PatrolSignInfo) info.getData();
        // This dao query runs each time a row is bound, including when it scrolls back into view.
        SignStatusInfo status = dao.queryLatestSign(((PatrolSignInfo) info.getData()).getPsign_id(), bigOrderInfo.getWorderId());
        // A point with no sign record counts as not signed.
        boolean isSign = status == null ? false : SignUtils.isSign(sign, status);
        holder.imgStatus.setImageResource(isSign ? R.drawable.ic_nook_completed : R.drawable.ic_nook_unfinished);
        // Ranks "1" to "7" get their level label; any other value, including null, is shown as a
        // temporary sign point.
        if ("1".equals(sign.getRank())) {
            holder.tvType.setText("一级签到点");
        } else if ("2".equals(sign.getRank())) {
            holder.tvType.setText("二级签到点");
        } else if ("3".equals(sign.getRank())) {
            holder.tvType.setText("三级签到点");
        } else if ("4".equals(sign.getRank())) {
            holder.tvType.setText("四级签到点");
        } else if ("5".equals(sign.getRank())) {
            holder.tvType.setText("五级签到点");
        } else if ("6".equals(sign.getRank())) {
            holder.tvType.setText("六级签到点");
        } else if ("7".equals(sign.getRank())) {
            holder.tvType.setText("七级签到点");
        }else {
            holder.tvType.setText("临时签到点");
        }
        return convertView;
    }

    /**
     * 距离格式化，最多保留两位小数，1000米及以上换算为公里
     */
    private String formDistance(double s) {
        // DecimalFormat "#.##" rounds half-even to at most two decimals: 1234.567 gives 1.234567
        // km, shown as "1.23公里", while 999.999 stays below the threshold and shows as "1000米".
        String price = null;
        DecimalFormat dnf = new DecimalFormat("#.##");
        if (s >= 1000) {
            price = dnf.format(s / 1000) + "公里";
        } else {
            price = dnf.format(s) + "米";

        }
        return price;
    }

    /**
     * Caches the four row views so a recycled row skips findViewById.
     */
    class Holder {
        ImageView imgStatus;
        TextView tvName;
        TextView tvType;
        TextView tvDistance;
    }
}
