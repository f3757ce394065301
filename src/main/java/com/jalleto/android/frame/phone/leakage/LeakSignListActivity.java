/*
 * Lists the sign-in points of a leak patrol plan and lets the user sign in at each point once.
 * syncSignStatus turns each point of the "detailInfo" plan into a row holding its map point and
 * its distance from the current GPS fix, then fillAdapter shows the rows. Tapping a row checks the
 * local DAO for an existing sign-in, asks for confirmation, uploads a new sign record and then
 * stores it locally. isNeedRefresh notes a successful sign-in, and leaving by the back key or the
 * return button reports RESULT_OK only in that case.
 */
package com.jalleto.android.frame.phone.leakage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.common.util.CoordinateUtils;
import com.jalleto.android.frame.phone.leakage.adapter.LeakSignAdapter;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.leakage.bean.PatrolSignListInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 漏点签到列表
 */
public class LeakSignListActivity extends AppServiceProjectActivity {

	// 页面控件
	@AFindView
	private ListView lvShow;
	/**
	 * The onClick value names clickReturn by string, so keep the two in step when renaming.
	 */
	@AFindView(onClick = "clickReturn")
	private ImageView imgReturn;

	@AFindView
	private View viewImmersion;



	/**
	 * allDataList is filled on the worker thread and is copied into showDataList only once loading
	 * succeeds. The adapter and the item click both read showDataList, so click positions index
	 * that list.
	 */
	private List<PatrolSignListInfo> allDataList;// 原始数据
	private List<PatrolSignListInfo> showDataList;// 展示数据

	private Date now;

	private LeakSignAdapter adapter;
	/**
	 * Set only after a sign-in has been both uploaded and saved. clickReturn reads it to decide
	 * the activity result.
	 */
	private boolean isNeedRefresh = false;
	/**
	 * Taken from the intent once. Both loading and signing dereference its task info and its sign
	 * list.
	 */
	private LeakPlanDetail leakPlanDetail;

	@Override
	public void immersionLayoutInit(final int marginTop) {
		super.immersionLayoutInit(marginTop);
		// Sizes the placeholder view to the top inset, assuming its parent is a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
		layoutParams.height = marginTop;
		viewImmersion.setLayoutParams(layoutParams);
	}

	@Override
	public boolean isImmersionLayout() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leak_sign_list);
		FindViewUtils.getInstance(this).findViews(this, this);

		allDataList = new ArrayList<>();
		showDataList = new ArrayList<>();
		leakPlanDetail = (LeakPlanDetail) getIntent().getSerializableExtra("detailInfo");
		now = new Date();

		registerListener();

		// Loading starts at once behind a progress dialog, which the OK or error callback
		// dismisses.
		syncSignStatus();
	}

	/**
	 * 同步签到状态
	 */
	private void syncSignStatus() {
		DialogUtils.showProgressDialog(this, "正在同步签到点");
		ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... voids) throws Exception {

				// Each sign point yields one row. CoordinateUtils converts the stored coordinate
				// to a map point, and getDistance returns -1 when there is no fix, so rows still
				// load without GPS.
				for (PatrolSignInfo signInfo : leakPlanDetail.getSignInfoList()) {
					com.esri.arcgisruntime.geometry.Point geo = CoordinateUtils.coordinateToPoint(signInfo.getCoordinate());
					allDataList.add(new PatrolSignListInfo(leakPlanDetail.getTaskInfo(), geo, signInfo, getDistance(geo)));
				}
				return null;
			}
		}, new ThreadRunUtils.OnResultOK<Void>() {
			@Override
			public void onResultOK(Void aVoid) {
				DialogUtils.cancelProgressDialog();
				// No filtering is applied, so the shown list holds the same rows as allDataList.
				showDataList.clear();
				showDataList.addAll(allDataList);
				fillAdapter();
			}
		}, new ThreadRunUtils.OnResultError() {
			@Override
			public void onResultError(Exception e) {
				e.printStackTrace();
				DialogUtils.cancelProgressDialog();
				ToastUtils.showShortToast(mContext, "同步失败：" + e.getMessage());
			}
		});
	}


	/**
	 * 填充listView
	 */
	private void fillAdapter() {
		if (adapter == null) {
			// Created once over showDataList, together with the task info and the DAO. Later calls
			// only notify it of changes.
			adapter = new LeakSignAdapter(showDataList, leakPlanDetail.getTaskInfo(), mContext, getModelConfigObject(ILeakDao.class));
			lvShow.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 注册点击监听
	private void registerListener() {
		lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatrolSignListInfo info = showDataList.get(position);
				itemClickSign(info);

			}
		});
	}

	/**
	 * 签到点点击
	 *
	 * @param info
	 */
	private void itemClickSign(final PatrolSignListInfo info) {
		//先判断是否已经签到了
		SignStatusInfo status = getModelConfigObject(ILeakDao.class).querySignStatusInfo(((PatrolSignInfo) info.getData()).getPsign_id(),leakPlanDetail.getTaskInfo().getWorderId());
		// The local record is the only guard against signing in twice. A point counts as signed
		// once a status exists for its sign id and this work order. This lookup runs on the
		// calling thread, before any dialog is shown.
		if (status != null) {
			ToastUtils.showShortToast(mContext, "此签到点已经签到");
			return;
		}

		DialogUtils.showTitleMessageDialog(this, "提示", "是否签到", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				// Runs only when the user confirms. The upload and the save then happen off the
				// main thread behind a progress dialog.
				DialogUtils.showProgressDialog(LeakSignListActivity.this, "递交中..");
				ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
					@Override
					public Void doInBackground(Void... voids) throws Exception {

						// The record takes a fresh id, today's date as yyyy-MM-dd, the work order
						// and sign point ids, the current time, and fixed code values passed as
						// they stand.
						SignStatusInfo statusInfo = new SignStatusInfo(AppUtils.getUUid(), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd"), info.getOrderInfo().getWorderId(), ((PatrolSignInfo) info.getData()).getPsign_id(), new Date(), "1", "GW013002", "GW014001");
						boolean result = getModelConfigObject(ICommonRequest.class).uploadObject(statusInfo, null);
						// A failed upload throws, so nothing is saved locally and the error
						// callback shows the message.
						if (!result) {
							throw new RuntimeException("递交失败");
						}
						try {
							// Saving comes after the upload, so the local status that blocks
							// repeat sign-ins exists only for records that uploaded successfully.
							// A save error is logged and rethrown to the error callback.
							getModelConfigObject(ILeakDao.class).saveSignStatusInfo(statusInfo);
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}


						return null;
					}
				}, new ThreadRunUtils.OnResultOK<Void>() {
					@Override
					public void onResultOK(Void aVoid) {
						DialogUtils.cancelProgressDialog();
						// Refreshes the rows so the adapter can reflect the new status, and flags
						// that the caller should reload.
						fillAdapter();
						isNeedRefresh = true;
					}
				}, new ThreadRunUtils.OnResultError() {
					@Override
					public void onResultError(Exception e) {
						DialogUtils.cancelProgressDialog();

						ToastUtils.showShortToast(mContext, e.getMessage());
					}
				});


			}
		});

	}

	// 获取当前站位距离
	private double getDistance(Geometry geon) {
		// Returns -1 as a no-distance marker when there is no GPS fix or no geometry. Otherwise it
		// measures from the current GPS map point to the sign point.
		GpsLocation gpsLocation = GpsLocation.getInstance(mContext);
		if (!gpsLocation.hasGpsPoint() || geon == null) {
			return -1;
		}
		// This Point type is written out in full because the ArcGIS Point is imported under the
		// simple name. Its coordinates are copied into an ArcGIS Point for GeometryEngine.
		com.jalleto.android.core.base.coord.geometry.Point p = gpsLocation.getMapPoint();
		Point geo = new Point(p.getX(), p.getY());
		return GeometryEngine.distanceBetween(geo, geon);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through clickReturn so the result is set the same way as with the
		// on-screen return button. Returning true stops the default handling of the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickReturn(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击返回
	public void clickReturn(View view) {
		// Without a successful sign-in no result is set, so the caller gets the default result and
		// does not reload.
		if (isNeedRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
