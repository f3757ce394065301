/*
 * Shows a two-row popup. A tap on either row calls goToMap or goToRecord on the supplied IMenu,
 * skipping it when null, and always dismisses the popup.
 */
package com.jalleto.android.frame.phone.leakage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.frame.phone.base.AppPopup;
import com.jalleto.android.frame.phone.leakage.R;

/**
 * 说明：菜单
 * 
 */
public class PopupMenu extends AppPopup
{
	private IMenu menu;

	public PopupMenu(Context context, IMenu menu)
	{
		super(context);
		this.menu = menu;
	}

	/**
	 * No getHeight override here, so the height is whatever AppPopup provides.
	 */
	@Override
	protected View onCreateView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.leak_pop_menu, null, false);
		LinearLayout layoutMap = view.findViewById(R.id.layoutMap);
		LinearLayout layoutRecord = view.findViewById(R.id.layoutRecord);
		layoutMap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (menu != null)
				{
					menu.goToMap();
				}
				dismiss();
			}
		});
		layoutRecord.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (menu != null)
				{
					menu.goToRecord();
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

	public interface IMenu
	{
		void goToMap();

		void goToRecord();
	}
}
