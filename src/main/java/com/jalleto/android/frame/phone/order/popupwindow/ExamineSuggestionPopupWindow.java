/*
 * Shows a centered popup where a reviewer picks a reason from a list, types a remark and submits
 * an examine suggestion for one work order. The constructor inflates the layout and binds the
 * annotated views, and show() then places it. clickConfirm reads both fields on the UI thread and
 * calls IOrderRequest.examineSuggestion on a worker thread with the order number and username. The
 * outcome is handled on result callbacks: success closes the popup and tells the optional
 * listener, and failure offers a resubmit that runs clickConfirm again.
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

/**
 * Centered popup that submits an examine suggestion for one work order. The chosen reason and the
 * remark are sent as "原因：备注", and success is reported through the listener.
 */
public class ExamineSuggestionPopupWindow extends PopupWindow {
    /**
     * Each onClick value spells out one public click method below, so renaming either side means
     * renaming both.
     */
    @AFindView(onClick = "clickRefusedMessage")
    private TextView tvRefusedMessage;
    @AFindView
    private EditText etRefusedRemark;
    @AFindView(onClick = "clickCancle")
    private Button btnCancle;
    @AFindView(onClick = "clickConfirm")
    private Button btnConfirm;
    /**
     * Application context used for inflation, resources and toasts; dialogs get mActivity instead,
     * since a dialog needs an activity window.
     */
    private Context mContext;
    private AppActivity mActivity;
    private UserInfo mUser;
    private WorkOrder mInfo;
    private IOrderRequest orderRequest;
    private IExamineSuggestionListener mExamineListener;

    public ExamineSuggestionPopupWindow(final AppActivity activity, final UserInfo user, final WorkOrder info,
                                        final IOrderRequest orderRequest,
                                        IExamineSuggestionListener examineListener) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mUser = user;
        mInfo = info;
        this.orderRequest = orderRequest;
        mExamineListener = examineListener;
        setContentView(onCreateView(mContext));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the remark EditText can take keyboard input; outside touch together with
        // the background drawable set below lets a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Fully transparent, so only the inflated layout is visible while the popup still has a
        // non-null background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Centers the popup over the window that parent belongs to; the offsets are zero, so there is
     * no shift from the center.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消
     */
    public void clickCancle(View view){
        dismiss();
    }

    /**
     * 获取界面View
     */
    private View onCreateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.popup_order_repair_examine_suggestion, null);
        // Fills the annotated fields from rootView, so clickConfirm's reads of tvRefusedMessage
        // and etRefusedRemark depend on this running during construction.
        FindViewUtils.getInstance(context).findViews(rootView, this);
        return rootView;
    }

    /**
     * 退单原因
     */
    public void clickRefusedMessage(final View view) {
        // The options come from the repairRefused array resource, and the clicked view,
        // tvRefusedMessage, is passed as the dialog's TextView target.
        String[] sexString = mContext.getResources().getStringArray(
                R.array.repairRefused);
        DialogUtils.showTextSelectDialog(mActivity, sexString,
                (TextView) view, null);
    }

    public void clickConfirm(final View view) {
        // Both fields are read here on the UI thread and captured in a final string for the
        // worker; a retry calls this method again, so edits made before retrying are the ones
        // sent.
        final String remark = ExamineRefusePopupWindow.reasonAndRemark(tvRefusedMessage.getText().toString(), etRefusedRemark.getText().toString());
        DialogUtils.showProgressDialog(mActivity, "正在递交审核结果...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // A false result becomes an exception so that a rejected submission and a thrown
                // error both end in onResultError, whose message the user then sees.
                boolean result = false;
                result = orderRequest.examineSuggestion(mInfo.getOrder_number(),
                        mUser.getUsername(), remark);
                if (!result) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                // On success the progress dialog is closed and the popup dismissed before the
                // listener, which may be null, is told.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "审核成功");
                dismiss();
                if (mExamineListener != null) {
                    mExamineListener.examineSuggestionSuccess();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // Example: a false result gives the message 提交失败, so the prompt reads
                // 提交失败，是否重新递交？; confirming calls clickConfirm(null), which works because the view
                // argument is never used, and shows a fresh progress dialog.
                ToastUtils.showShortToast(mContext, e.getMessage());
                // 提示重试
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(mActivity, "消息", e.getMessage() + "，是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickConfirm(null);
                    }
                });
            }
        });
    }

    /**
     * Called once per successful submission and carries no result data.
     */
    public interface IExamineSuggestionListener {
        public void examineSuggestionSuccess();
    }
}
