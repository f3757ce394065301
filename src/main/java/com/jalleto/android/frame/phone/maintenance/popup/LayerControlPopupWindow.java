/*
 * Popup that switches two map graphics overlays on and off: the hidden-danger report layer and the
 * hydrant report layer. onCreateView runs from the base constructor. It binds the views, looks up
 * both overlays by name and colours each label blue or grey to match its current visibility.
 * clickBtn flips the chosen overlay, recolours its label, shows a toast and then dismisses the
 * popup.
 */
package com.jalleto.android.frame.phone.maintenance.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.maintenance.R;

/**
 * 图层开关popupWindow
 *
 */
public class LayerControlPopupWindow extends BaseMapPopupWindow {

	/**
	 * Both image buttons name clickBtn as their handler, and clickBtn tells them apart by view id.
	 */
	@AFindView(onClick = "clickBtn")
	private ImageButton ib_yh;

	@AFindView
	private TextView tvYh;

	@AFindView(onClick = "clickBtn")
	private ImageButton ib_xhs;

	@AFindView
	private TextView tvXhs;

	// --------------------ViewPart END------------------

	// ------------------局部变量----------------------

	private GraphicsOverlay yhLayer;
	/**
	 * Both overlays are assigned inside onCreateView, during the base constructor. Adding an
	 * explicit initializer such as "= null" here would overwrite them once super() returns.
	 */
	private GraphicsOverlay xhsLayer;

	// ------------------局部变量END----------------------

	public LayerControlPopupWindow(BaseMapActivity context, Object data) {
		super(context, data);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, Object data) {
		View view = inflater.inflate(R.layout.map_popup_kittool, null);
		FindViewUtils.getInstance(mContext).findViews(view, this);
		// createOrFindOverlay looks overlays up by name, so every popup instance toggles the same
		// two overlays the map already shows.
		yhLayer = mContext.getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("LAYER_YH_REPORT");
		xhsLayer = mContext.getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("LAYER_XHS_REPORT");
		// The label colour shows the visibility at the time the popup was created: blue for
		// visible, grey for hidden.
		if (yhLayer.isVisible()) {
			tvYh.setTextColor(mContext.getResources().getColor(R.color.layer_blue));
		} else {
			tvYh.setTextColor(mContext.getResources().getColor(R.color.layer_grew));
		}

		if (xhsLayer.isVisible()) {
			tvXhs.setTextColor(mContext.getResources().getColor(R.color.layer_blue));
		} else {
			tvXhs.setTextColor(mContext.getResources().getColor(R.color.layer_grew));
		}
		return view;
	}

	@Override
	public int getPopupWidth() {
		// Width comes from a dimension resource, while height wraps the content.
		return (int) mContext.getResources().getDimension(R.dimen.dip_280);
	}

	@Override
	public int getPopupHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	public boolean canOutsideTouchDismiss() {
		return true;
	}

	public void clickBtn(View v) {
		int id = v.getId();
		if (id == R.id.ib_yh) { // 开关隐患图层
			if (yhLayer != null) {
				// The overlay is flipped first and then read back, so the toast and colour always
				// match the new state.
				yhLayer.setVisible(!yhLayer.isVisible());
				if (yhLayer.isVisible()) {
					ToastUtils.showShortToast(mContext, "隐患图层打开");
					tvYh.setTextColor(mContext.getResources().getColor(R.color.layer_blue));
				} else {
					ToastUtils.showShortToast(mContext, "隐患图层关闭");
					tvYh.setTextColor(mContext.getResources().getColor(R.color.layer_grew));
				}
			}
		} else if (id == R.id.ib_xhs) { // 开关消火栓图层
			if (xhsLayer != null) {
				xhsLayer.setVisible(!xhsLayer.isVisible());
				if (xhsLayer.isVisible()) {
					ToastUtils.showShortToast(mContext, "消火栓图层打开");
					tvXhs.setTextColor(mContext.getResources().getColor(R.color.layer_blue));
				} else {
					ToastUtils.showShortToast(mContext, "消火栓图层关闭");
					tvXhs.setTextColor(mContext.getResources().getColor(R.color.layer_grew));
				}
			}
		}
		// The popup closes after every click, including a click on an id that matches neither
		// branch.
		dismiss();
	}
}
