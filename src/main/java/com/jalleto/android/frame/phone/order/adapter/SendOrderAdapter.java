/*
 * A ListView adapter that lists candidate assignees as UserInfoOld entries, showing name with
 * number, branch, duty text and distance. getView reuses convertView by keeping a Holder in the
 * view's tag, so inflation and view lookup happen only for new rows. Distance is shown only when
 * the user's monitor time is within the last ten minutes; otherwise a dash placeholder is shown.
 */
package com.jalleto.android.frame.phone.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.order.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 派发工单适配器
 */
public class SendOrderAdapter extends BaseAdapter {
	/**
	 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
	 */
	private static final int OFFLINE_INTERVAL_TIME = 10 * 60 * 1000;

	private Context mContext;
	private List<UserInfoOld> mList;
	
	public SendOrderAdapter(Context context, List<UserInfoOld> list) {
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view;
		if(convertView != null){
			// Recycled views always carry the Holder set below, so the cast relies on this adapter
			// having inflated them.
			holder = (Holder) convertView.getTag();
			view = convertView;
		}
		
		else{
			holder = new Holder();
			// Inflating with a null parent drops the root's layout_ attributes, and the ListView
			// supplies default params.
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_xhs_select_assigner_item, null);
			holder.tvShow1 = view.findViewById(R.id.tvShow1);
			holder.tvShow2 = view.findViewById(R.id.tvShow2);
			holder.tvShow3 = view.findViewById(R.id.tvShow3);
			holder.tvShow4 = view.findViewById(R.id.tvShow4);
			view.setTag(holder);
		}
		
		UserInfoOld info = mList.get(position);
		holder.tvShow1.setText(info.getName() + "【" + info.getNumber() + "】");
		holder.tvShow2.setText("" + info.getOldBranchName());
		holder.tvShow3.setText(info.getIsDuty());
		Date date = info.getMonitorTime();
		// no recent position report means the user is treated as offline
		if (date == null || new Date().getTime() - date.getTime() >= OFFLINE_INTERVAL_TIME) {
			holder.tvShow4.setText("----");
		}else{
			holder.tvShow4.setText(formDistance(info.getDistance()));
		}
		return view;
	}

	/**
	 * A value of -1 means no distance and gives "----". Values of 1000 or more are shown in
	 * kilometres with up to two decimals, so 1534 gives "1.53公里", while 850.456 gives "850.46米".
	 */
	private String formDistance(double distance){
		if(distance == -1){
			return "----";
		}

		DecimalFormat df = new DecimalFormat("#.##");
		String str ;

		if(distance >= 1000){
			str = df.format(distance / 1000) + "公里";
		}
		else{
			str = df.format(distance) + "米";
		}

		return str;
	}


	class Holder {
		TextView tvShow1;
		TextView tvShow2;
		TextView tvShow3;
		TextView tvShow4;
	}
}
