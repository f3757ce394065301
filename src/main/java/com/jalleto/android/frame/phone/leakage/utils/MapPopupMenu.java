/*
 * Shows a map popup with three tappable rows. Each row calls its matching IMenu callback, if one
 * was given, and then closes the popup.
 */
package com.jalleto.android.frame.phone.leakage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.frame.phone.base.AppPopup;
import com.jalleto.android.maintenance.R;

/**
 * 说明：地图菜单
 * 
 */
public class MapPopupMenu extends AppPopup
{
	private IMenu menu;

	public MapPopupMenu(Context context, IMenu menu)
	{
		super(context);
		this.menu = menu;
	}

	// 设置弹出窗口的高度
	@Override
	protected int getHeight()
	{
		// getDimension converts the dip value to pixels for the current screen, and the cast drops
		// the fraction.
		return (int) getContext().getResources().getDimension(R.dimen.dip_200);
	}

	@Override
	protected View onCreateView(LayoutInflater inflater)
	{
		// The layout and ids come from the leakage module's R, while the height dimension comes
		// from the maintenance R.
		View view = inflater.inflate(com.jalleto.android.frame.phone.leakage.R.layout.leak_pop_map_menu, null, false);
		LinearLayout layoutLeakRecord = view.findViewById(com.jalleto.android.frame.phone.leakage.R.id.layoutLeakRecord);
		LinearLayout layoutLeakList = view.findViewById(com.jalleto.android.frame.phone.leakage.R.id.layoutLeakList);
		LinearLayout layoutSignList = view.findViewById(com.jalleto.android.frame.phone.leakage.R.id.layoutSignList);
		layoutLeakRecord.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (menu != null)
				{
					menu.goToLeakRecord();
				}
				dismiss();
			}
		});
		layoutLeakList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (menu != null)
				{
					menu.goToLeakList();
				}
				dismiss();
			}
		});
		layoutSignList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (menu != null)
				{
					menu.goToSignList();
				}
				dismiss();
			}
		});
		return view;
	}

	@Override
	protected void onDestroy()
	{

	}

	/**
	 * Implemented by the host screen; one method runs per tap, just before dismissal.
	 */
	public interface IMenu
	{
		void goToLeakRecord();

		void goToLeakList();

		void goToSignList();
	}
}
