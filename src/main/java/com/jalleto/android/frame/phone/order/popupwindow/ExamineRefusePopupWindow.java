package com.jalleto.android.frame.phone.order.popupwindow;

import android.content.Context;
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
 * 审核拒绝窗口
 */
public class ExamineRefusePopupWindow extends PopupWindow {
    /**
     * Free-text remark, sent after the chosen reason as "原因：备注".
     */
    @AFindView
    private EditText etRefusedRemark;

    private AppActivity mActivity;
    private Context mContext;

    private UserInfo mUser;
    private WorkOrder mInfo;

    private IOrderRequest orderRequest;
    private IExamineListener mExamineListener;

    /**
     * The refusal applies to an order taken as a WorkOrder. Its order number, not the worder id,
     * is sent to the server.
     */
    public ExamineRefusePopupWindow(AppActivity activity, UserInfo userInfo, WorkOrder repairInfo, IOrderRequest orderRequest,
                                    IExamineListener listener) {
        super();
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mUser = userInfo;
        this.mInfo = repairInfo;
        this.orderRequest = orderRequest;

        this.mExamineListener = listener;

        setContentView(onCreateView(mContext));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x0000);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private View onCreateView(Context context) {
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_order_repair_examine, null);
        FindViewUtils.getInstance(context).findViews(mMenuView, this);
        return mMenuView;
    }


    @AFindView(onClick = "clickConfirm")
    private Button btnConfirm;
    @AFindView(onClick = "clickCancle")
    private Button btnCancle;
    @AFindView(onClick = "clickRefusedMessage")
    private TextView tvRefusedMessage;

    /**
     * 点击选择拒绝原因
     *
     * @param v
     */
    public void clickRefusedMessage(View v) {
        // Options come from the repairRefused string array. The picked text is written into the
        // tapped TextView.
        String[] antFlags = mContext.getResources().getStringArray(R.array.repairRefused);
        DialogUtils.showTextSelectDialog(mActivity, antFlags, (TextView) v, null);
    }

    /**
     * 点击提交
     *
     * @param v
     */
    public void clickConfirm(View v) {
        // Captured on the UI thread so the background task does not read views.
        final String reasonDescription = reasonAndRemark(tvRefusedMessage.getText().toString(), etRefusedRemark.getText().toString());

        DialogUtils.showProgressDialog(mActivity, "提交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {

                // A false result becomes an exception, so the user sees "提交失败" through
                // onResultError instead of the success path.
                if (!orderRequest.refuseExamine(mInfo.getOrder_number(), mUser.getUsername(), reasonDescription)) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void t) {
                // The progress dialog is closed on both the success and error paths before any
                // toast appears.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交成功");
                dismiss();
                if (mExamineListener != null) {
                    // Called only after the server confirms and the popup has been dismissed.
                    mExamineListener.examineRefuseSuccess();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }


    public void clickCancle(View v) {
        dismiss();
    }

    public interface IExamineListener {

        void examineRefuseSuccess();
    }



    /**
     * "原因：备注"；未选原因（空或"请选择"）时只有备注，备注为空时只有原因
     */
    static String reasonAndRemark(String reason, String remark) {
        if (TextUtils.isEmpty(reason) || "请选择".equals(reason)) {
            return remark;
        }
        return TextUtils.isEmpty(remark) ? reason : reason + "：" + remark;
    }
}
