/*
 * Popup menu of field-report entries grouped under four tabs: report, hydrant, valve and meter.
 * clickShow switches which entry rows are visible and highlights the active tab. clickBtn
 * dismisses the popup and opens the matching record activity. The hazard, hydrant, discharge and
 * valve-report entries use startActivityForResult so the map activity gets a result; the other
 * entries use plain startActivity. When the host activity was started with type "valveManage", the
 * constructor selects the valve tab and hides the other tab headers.
 */
package com.jalleto.android.frame.phone.maintenance.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmAssessActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmChangeActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmQbActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmReportActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmWhActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordLeakActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordMeterReportActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsDischargeActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsReportActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordYhActivity;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.maintenance.R;

/**
 * 消火栓、阀门、隐患上报管理
 *
 */
public class ReportMainPopupWindow extends BaseMapPopupWindow {
	// --------------------ViewPart START------------------

	@AFindView(onClick = "clickShow")
	private TextView btn_report;
	/**
	 * Tab headers route to clickShow, and the entry frames below route to clickBtn; each handler
	 * switches on the view id.
	 */
	@AFindView(onClick = "clickShow")
	private TextView b_xhs;
	@AFindView(onClick = "clickShow")
	private TextView b_fm;
	@AFindView(onClick = "clickShow")
	private TextView b_meter;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_yh;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_xhs;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_discharge;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_fm;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_xc;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_fm_gh;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_fm_by;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_fm_qb;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_jl;
	@AFindView(onClick = "clickBtn")
	private FrameLayout btn_meter;
	@AFindView
	private LinearLayout ly_yh;
	@AFindView
	private LinearLayout ly_xhs;
	@AFindView
	private LinearLayout ly_xhs_discharge;
	@AFindView
	private LinearLayout ly_fm;
	@AFindView
	private LinearLayout ly_fm_xc;
	@AFindView
	private LinearLayout ly_fm_gh;
	@AFindView
	private LinearLayout ly_fm_by;
	@AFindView
	private LinearLayout ly_fm_qb;
	@AFindView
	private LinearLayout ly_jl;
	@AFindView
	private LinearLayout ly_meter;
	// --------------------ViewPart END------------------

	// ------------------局部变量----------------------

	private BaseMapActivity context;

	// ------------------局部变量END----------------------

	public ReportMainPopupWindow(BaseMapActivity context, Object data) {
		super(context, data);
		// This field is null while onCreateView runs inside super(), which is why onCreateView
		// uses the base class's mContext instead.
		this.context = context;
		// Calling equals on the literal means a missing "type" extra simply skips this block.
		if("valveManage".equals(context.getIntent().getStringExtra("type"))){
			// The views were already bound during super(), so passing b_fm runs the valve branch
			// of clickShow exactly as a tap would.
			clickShow(b_fm);
			// Only the valve tab header stays visible, so the user cannot switch to another group.
			btn_report.setVisibility(View.GONE);
			b_xhs.setVisibility(View.GONE);
			b_meter.setVisibility(View.GONE);
		}
	}

	@Override
	public int getPopupHeight() {
		// The popup spans the full width at a fixed dimension-resource height.
		return (int) (mContext.getResources().getDimension(R.dimen.dip_256));
	}

	@Override
	public Drawable getBackgroundDrawable() {
		// The background is black with 0x99 alpha, about 60% opacity, so the map stays partly
		// visible behind it.
		return new ColorDrawable(0x99000000);
	}

	@Override
	public int getPopupWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public boolean canOutsideTouchDismiss() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, Object data) {
		View view = inflater.inflate(R.layout.map_popup_report, null);
		FindViewUtils.getInstance(mContext).findViews(view, this);
		return view;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void clickBtn(View v) {
		int id = v.getId();
		// Every branch dismisses the popup before launching its activity.
		if (id == R.id.btn_yh) { // 隐患上报
			dismiss();
			Intent intentYh = new Intent(context, RecordYhActivity.class);
			context.startActivityForResult(intentYh, 0x1112);
		} else if (id == R.id.btn_xhs) { // 消火栓上报
			dismiss();
			Intent intentXhs = new Intent(context, RecordXhsReportActivity.class);
			// Hydrant report and discharge share request code 0x1113, so the result code alone
			// cannot tell them apart.
			context.startActivityForResult(intentXhs, 0x1113);
		} else if (id == R.id.btn_discharge) {
			dismiss();
			Intent intentDischarge = new Intent(context, RecordXhsDischargeActivity.class);
			// This "isReport" flag is the only extra any entry passes.
			intentDischarge.putExtra("isReport",true);
			context.startActivityForResult(intentDischarge, 0x1113);
		} else if (id == R.id.btn_fm) { // 阀门上报
			dismiss();
			Intent intentFm = new Intent(context, RecordFmReportActivity.class);
			context.startActivityForResult(intentFm, 0x1114);
		} else if (id == R.id.btn_xc) { // 阀门巡查评估
			dismiss();
			Intent intentXc = new Intent(context, RecordFmAssessActivity.class);
			// Valve assessment, change, maintenance, open/close, leak check and meter entries use
			// startActivity, so the map activity gets no result from them.
			context.startActivity(intentXc);
		} else if (id == R.id.btn_fm_gh) { // 阀门更换
			dismiss();
			Intent intentFm_gh = new Intent(context, RecordFmChangeActivity.class);
			context.startActivity(intentFm_gh);
		} else if (id == R.id.btn_fm_by) { // 阀门维护
			dismiss();
			Intent intentFm_by = new Intent(context, RecordFmWhActivity.class);
			context.startActivity(intentFm_by);
		} else if (id == R.id.btn_fm_qb) { // 阀门启闭
			dismiss();
			Intent intentFm_qb = new Intent(context, RecordFmQbActivity.class);
			context.startActivity(intentFm_qb);
		} else if (id == R.id.btn_jl) { // 漏损检查
			dismiss();
			Intent intentJl = new Intent(context, RecordLeakActivity.class);
			context.startActivity(intentJl);
		} else if (id == R.id.btn_meter) { // 水表上报
			dismiss();
			Intent intentMeter = new Intent(context, RecordMeterReportActivity.class);
			context.startActivity(intentMeter);
		}
	}

	public void clickShow(View v) {
		int id = v.getId();
		// Each tab branch sets all ten rows explicitly, so nothing from the previous tab stays
		// visible. The report tab shows the hazard and leak-check rows.
		if (id == R.id.btn_report) { // 上报
			ly_yh.setVisibility(View.VISIBLE);
			ly_xhs.setVisibility(View.GONE);
			ly_xhs_discharge.setVisibility(View.GONE);
			ly_fm.setVisibility(View.GONE);
			ly_fm_xc.setVisibility(View.GONE);
			ly_fm_gh.setVisibility(View.GONE);
			ly_fm_by.setVisibility(View.GONE);
			ly_fm_qb.setVisibility(View.GONE);
			ly_meter.setVisibility(View.GONE);
			ly_jl.setVisibility(View.VISIBLE);
			// txt_select marks the active tab, and the other three headers get txt_normal.
			btn_report.setTextColor(mContext.getResources().getColor(R.color.txt_select));
			b_xhs.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_fm.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_meter.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
		} else if (id == R.id.b_xhs) { // 消火栓
			ly_yh.setVisibility(View.GONE);
			ly_xhs.setVisibility(View.VISIBLE);
			// The hydrant tab shows both the hydrant report row and the discharge row.
			ly_xhs_discharge.setVisibility(View.VISIBLE);
			ly_fm.setVisibility(View.GONE);
			ly_fm_xc.setVisibility(View.GONE);
			ly_fm_gh.setVisibility(View.GONE);
			ly_fm_by.setVisibility(View.GONE);
			ly_fm_qb.setVisibility(View.GONE);
			ly_jl.setVisibility(View.GONE);
			ly_meter.setVisibility(View.GONE);
			btn_report.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_xhs.setTextColor(mContext.getResources().getColor(R.color.txt_select));
			b_fm.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_meter.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
		} else if (id == R.id.b_fm) { // 阀门
			ly_yh.setVisibility(View.GONE);
			ly_xhs.setVisibility(View.GONE);
			ly_xhs_discharge.setVisibility(View.GONE);
			// The valve tab shows the report, change, maintenance and open/close rows and keeps
			// the assessment row hidden.
			ly_fm.setVisibility(View.VISIBLE);
			ly_fm_xc.setVisibility(View.GONE);
			ly_fm_gh.setVisibility(View.VISIBLE);
			ly_fm_by.setVisibility(View.VISIBLE);
			ly_fm_qb.setVisibility(View.VISIBLE);
			ly_jl.setVisibility(View.GONE);
			ly_meter.setVisibility(View.GONE);
			btn_report.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_xhs.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_fm.setTextColor(mContext.getResources().getColor(R.color.txt_select));
			b_meter.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
		} else if (id == R.id.b_meter) { // 水表
			ly_yh.setVisibility(View.GONE);
			ly_xhs.setVisibility(View.GONE);
			ly_xhs_discharge.setVisibility(View.GONE);
			ly_fm.setVisibility(View.GONE);
			ly_fm_xc.setVisibility(View.GONE);
			ly_fm_gh.setVisibility(View.GONE);
			ly_fm_by.setVisibility(View.GONE);
			ly_fm_qb.setVisibility(View.GONE);
			ly_jl.setVisibility(View.GONE);
			// The meter tab shows only the meter row.
			ly_meter.setVisibility(View.VISIBLE);
			btn_report.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_xhs.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_fm.setTextColor(mContext.getResources().getColor(R.color.txt_normal));
			b_meter.setTextColor(mContext.getResources().getColor(R.color.txt_select));
		}
	}
}
