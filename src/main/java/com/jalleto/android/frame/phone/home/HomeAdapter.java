/*
 * Feeds a list of HomeMenu entries to an AdapterView. Each cell shows the entry's icon and name,
 * plus a count badge that appears only when the entry's order count is nonzero. Taps on the icon
 * are passed to the OnMenuClick callback given at construction. The adapter keeps the caller's
 * list itself rather than a copy, so changes to it show after the view is told to refresh.
 */
package com.jalleto.android.frame.phone.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.frame.phone.R;

import java.util.List;

/**
 * 主页功能适配器
 */

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeMenu> data;
    private OnMenuClick onMenuClick;

    public HomeAdapter(Context context, List<HomeMenu> data, OnMenuClick onMenuClick) {
        this.context = context;
        this.data = data;
        this.onMenuClick = onMenuClick;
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
        // The row id is just the position, so ids are not stable if entries are inserted or
        // removed.
        return position;
    }

    /**
     * Cached in the cell's tag so that a recycled cell skips the three findViewById calls.
     */
    class Holder {
        ImageView img_show;
        TextView tv_show, tvSize;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so no layout params from the grid are applied; the
            // SuppressLint annotation silences the lint warning about this.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_griditem, null);
            holder.img_show = (ImageView) convertView.findViewById(R.id.img_show);
            holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tvSize);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeMenu homeMenu = data.get(position);
        holder.img_show.setImageResource(homeMenu.getResId());
        holder.tv_show.setText(homeMenu.getName());
        // A new listener is set on every bind, so a recycled cell reports its current position and
        // not the one it had when created; the entry is read from data at click time.
        holder.img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick.clickMenu(data.get(position));
            }
        });
        // Both branches set visibility, because a recycled cell may still show the previous
        // entry's badge; for example, a count of 3 shows "3", while a count of 0 hides the badge
        // and frees its space.
        if(homeMenu.getOrderCount()==0){
            holder.tvSize.setVisibility(View.GONE);
        }else {
            holder.tvSize.setVisibility(View.VISIBLE);
            holder.tvSize.setText(String.valueOf(homeMenu.getOrderCount()));
        }
        return convertView;
    }

    /**
     * Implemented by the screen that creates the adapter; it receives the tapped entry.
     */
    interface OnMenuClick {
        // 点击menu
        void clickMenu(HomeMenu homeMenu);
    }

}
