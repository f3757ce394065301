/*
 * Shows a centered popup that sends a work order back, either to the hotline or to the repair
 * side, with a reason and an optional remark. clickConfirm checks that a reason was chosen, joins
 * it with the remark, and runs one of two IOrderRequest calls on a worker thread. The isHotline
 * flag set at construction picks the call. On success the popup closes and the listener is told.
 * Any failure offers a retry that repeats the whole confirm step, including the check.
 */
package com.jalleto.android.frame.phone.order.popupwindow;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

public class RepairRefusedPopupWindow extends PopupWindow {
	// 退单原因
	@AFindView(onClick = "clickRefusedMessage")
	private TextView tvRefusedMessage;
	// 退单备注
	@AFindView
	private EditText etRefusedRemark;
	// 取消
	@AFindView(onClick = "clickCancle")
	private Button btnCancle;
	// 确定
	@AFindView(onClick = "clickConfirm")
	private Button btnConfirm;

	private Context mContext;
	private AppActivity mActivity;
	private UserInfo mUser;
	private WorkOrder mInfo;
	private IOrderRequest orderRequest;
	/**
	 * Called without a null check after a successful return, so the constructor must receive a
	 * non-null listener.
	 */
	private IRefusedListener mRefusedListener;
	// 是否是退单到热线
	private boolean isHotline;

	/**
	 * isHotline stays fixed for the popup's lifetime and decides in clickConfirm which return
	 * request is sent.
	 */
	public RepairRefusedPopupWindow(final AppActivity activity,
                                    final UserInfo user, final WorkOrder info, final IOrderRequest orderRequest,
                                    IRefusedListener refusedListener, boolean isHotline) {
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mUser = user;
		mInfo = info;
		this.isHotline = isHotline;
		this.orderRequest = orderRequest;
		mRefusedListener = refusedListener;
		setContentView(onCreateView(mContext));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the remark field accepts input; outside touch with the transparent
		// background set below lets a tap outside dismiss the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 获取界面View
	 */
	private View onCreateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.popup_order_repair_refused,
				null);
		FindViewUtils.getInstance(context).findViews(rootView, this);
		return rootView;
	}

	/**
	 * 退单原因
	 */
	public void clickRefusedMessage(final View view) {

		// The reason list comes from the repairRefused array, and the clicked view,
		// tvRefusedMessage, is passed as the target TextView.
		String[] sexString = mContext.getResources().getStringArray(
				R.array.repairRefused);
		DialogUtils.showTextSelectDialog(mActivity, sexString,
				(TextView) view, null);
	}

	public void clickConfirm(final View view) {
		final String refusedMessage = tvRefusedMessage.getText().toString();
		final String refusedRemark = etRefusedRemark.getText().toString();
		// An empty value or the placeholder 请选择 means no reason was picked; this stops with a
		// toast before any progress dialog or request.
		if (TextUtils.isEmpty(refusedMessage)
				|| "请选择".equalsIgnoreCase(refusedMessage)) {
			ToastUtils.showShortToast(mContext, "请选择退单原因");
			return;
		}
		// Example: reason A with remark B gives A：B with a full-width colon, and with an empty
		// remark the content is just A, with no trailing colon.
		String reason = refusedMessage;
		if (!TextUtils.isEmpty(refusedRemark)) {
			reason += "：" + refusedRemark;
		}
		DialogUtils.showProgressDialog(mActivity, "正在退单...");
		final String content = reason;
		ThreadRunUtils.doInThread(
				new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
					@Override
					public Void doInBackground(Void... params) throws Exception {
						boolean result = false;
						if (isHotline) { // 退单到热线
							result = orderRequest.reback2Hotline(
									mInfo.getOrder_number(),
									mUser.getUsername(), content);
						} else {
							// Unlike the hotline call, this one also sends the order's creator id,
							// read from mInfo when the task runs.
							result = orderRequest
									.rebackRepair(mInfo.getOrder_number(),
											mUser.getUsername(), content,
											mInfo.getCreator_id());
						}
						// A false result is turned into an exception so it reaches the same retry
						// path as a thrown error, with 提交失败 as the shown message.
						if (!result) {
							throw new RuntimeException("提交失败");
						}
						return null;
					}
				}, new ThreadRunUtils.OnResultOK<Void>() {
					@Override
					public void onResultOK(Void result) {
						DialogUtils.cancelProgressDialog();
						ToastUtils.showShortToast(mContext, "提交成功");
						// The popup is dismissed before refusedOk runs.
						dismiss();
						mRefusedListener.refusedOk();
					}
				}, new ThreadRunUtils.OnResultError() {
					@Override
					public void onResultError(Exception e) {
						// The retry calls clickConfirm(null), which re-reads both fields and runs
						// the reason check again; the view argument is unused, so null is
						// accepted.
						DialogUtils.cancelProgressDialog();
						ToastUtils.showShortToast(mContext, e.getMessage());
						// 提示重试
						DialogUtils.showTitleMessageDialog(mActivity, "消息", e.getMessage() + "，是否重新退单？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								clickConfirm(null);
							}
						});
					}
				});
	}

	/**
	 * 取消
	 */
	public void clickCancle(View view){
		dismiss();
	}

	/**
	 * 退单完成
	 */
	public interface IRefusedListener {
		public void refusedOk();
	}
}
