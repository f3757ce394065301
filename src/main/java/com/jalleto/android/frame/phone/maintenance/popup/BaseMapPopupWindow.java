/*
 * Base class for popup windows shown over the map screen. The constructor asks the subclass hooks
 * for the content view, size, dismiss behaviour, background and animation, and applies them. The
 * show methods then place the popup next to, above, or at an offset from an anchor view. The hooks
 * run inside this constructor, before any subclass field initializer or constructor body.
 * Overrides can therefore rely only on mContext, mData and state they set themselves.
 */
package com.jalleto.android.frame.phone.maintenance.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalleto.android.frame.phone.base.map.BaseMapActivity;

/**
 * 地图全局的popupWindow
 *
 */
public abstract class BaseMapPopupWindow<T> extends PopupWindow {

	protected BaseMapActivity mContext;
	private T mData;

	public BaseMapPopupWindow(BaseMapActivity context, T data) {
		super();
		this.mContext = context;
		this.mData = data;

		// 设置PopupWindow的View
		View view = onCreateView(LayoutInflater.from(mContext), mData);
		if (view != null) {
			setContentView(view);
		}
		// 设置PopupWindow弹出窗体的宽
		setWidth(getPopupWidth());
		// 设置PopupWindow弹出窗体的高
		setHeight(getPopupHeight());
		// 设置PopupWindow弹出窗体可点击
		boolean canClick = canOutsideTouchDismiss();
		// One flag drives both focus and outside-touch, so a popup that dismisses on outside taps
		// also takes focus.
		setFocusable(canClick);
		setOutsideTouchable(canClick);
		update();
		// 设置PopupWindow弹出窗体的背景
		setBackgroundDrawable(getBackgroundDrawable());
		// 设置PopupWindow弹出窗体动画效果
		setAnimationStyle(getAnimationStyle());
	}

	/**
	 * 默认背景
	 */
	public Drawable getBackgroundDrawable() {
		return new ColorDrawable(0x00000000);
	}

	/**
	 * 设置popupWindow的样式
	 */
	@Override
	public int getAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}

	/**
	 * 获取popupWindow的宽
	 */
	public int getPopupWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 获取popupWindow的高
	 */
	public int getPopupHeight() {
		return LayoutParams.MATCH_PARENT;
	}

	/**
	 * 为true时点击外围关闭
	 */
	public abstract boolean canOutsideTouchDismiss();

	/**
	 * 创建视图
	 */
	public abstract View onCreateView(LayoutInflater inflater, T data);

	public void showLeft(View parent) {
		// showAsDropDown anchors at the parent's bottom-left. Shifting by minus the width and
		// minus the parent height puts the popup's top-left at the parent's top-left minus the
		// popup width. For example, a 280px popup beside a 48px-tall parent ends up 280px to its
		// left, level with its top.
		this.showAsDropDown(parent, -this.getWidth(),
				-parent.getHeight());
	}

	public void showXY(View parent, int x, int y) {
		this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	}

	public void showUpCenter(View parent) {
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		DisplayMetrics displayMetrics = getDisplayMetrics(mContext);
		// With BOTTOM gravity, y is measured up from the screen bottom. On a 1920px screen with
		// the parent's top at 1700, y is 220, so the popup's bottom edge meets the parent's top.
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, location[0],
				displayMetrics.heightPixels - location[1]);
	}

	/**
	 * 获取分辨率
	 */
	private DisplayMetrics getDisplayMetrics(Context context) {
		// Metrics come from the default display of the window service.
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

}
