package com.jalleto.android.frame.phone.order.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

/**
 * Popup where a reviewer approves or rejects a delay request. The applicant's reason and date are
 * shown for reference.
 */
public class DelayCheckPopupWindow extends PopupWindow {
    @AFindView
    private EditText edtReason;

    @AFindView
    private TextView edtApply_reason;
    @AFindView
    private TextView edtApply_date;

    private AppActivity mActivity;
    private Context mContext;

    private UserInfo mUser;
    private RepairInfo mInfo;

    private IOrderRequest orderRequest;
    private IDelayCheckListener iDelayCheckListener;

    private String appointmentId;

    private String apply_reason;

    private String apply_date;

    @AFindView
    private RadioButton rb_yes;
    @AFindView
    private RadioButton rb_no;
    @AFindView
    private RadioGroup rg_check;

    /**
     * Starts as approve and changes only when rg_check reports a new selection.
     */
    private boolean isPass=true;

    public DelayCheckPopupWindow(String appointmentId, AppActivity activity, UserInfo userInfo, RepairInfo repairInfo, IOrderRequest orderRequest, String apply_reason,String apply_date,
                                 IDelayCheckListener delayCheckListener) {
        super();
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mUser = userInfo;
        this.mInfo = repairInfo;
        this.orderRequest = orderRequest;

        this.iDelayCheckListener = delayCheckListener;

        // These fields must be set before onCreateView runs in the constructor, because it copies
        // them into the views.
        this.apply_date=apply_date;
        this.apply_reason=apply_reason;

        // Passed to delayCheck as checkId to identify which request is being decided.
        this.appointmentId=appointmentId;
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
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_order_delay_check, null);
        FindViewUtils.getInstance(context).findViews(mMenuView, this);

        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_yes counts as a rejection, including -1 when the
                // group is cleared.
                if (checkedId == R.id.rb_yes){
                    isPass=true;
                }else {
                    isPass=false;
                }
            }
        });

        edtApply_reason.setText(apply_reason);
        edtApply_date.setText(apply_date);
        return mMenuView;
    }

    @AFindView(onClick = "clickConfirm")
    private Button btnConfirm;
    @AFindView(onClick = "clickCancle")
    private Button btnCancle;

    /**
     * 点击提交
     *
     * @param v
     */
    public void clickConfirm(View v) {

        // Read on the UI thread before the background task starts. Nothing checks for an empty
        // value, so an empty reply is sent as is.
        final String reason = edtReason.getText().toString();

        DialogUtils.showProgressDialog(mActivity, "提交...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) throws Exception {

                // isPass is read when the task runs, so it holds the choice made at the time of
                // the tap.
                return orderRequest.delayCheck(mInfo.getWorderId(), mUser.getUsername(), isPass, reason
                , appointmentId);
            }
        }, new ThreadRunUtils.OnResultOK<Boolean>() {
            @Override
            public void onResultOK(Boolean t) {
                // Closed before the result is checked, so the progress dialog never stays open
                // after a response.
                DialogUtils.cancelProgressDialog();
                if (!t){
                    ToastUtils.showShortToast(mContext, "提交失败");
                    return;
                }

                ToastUtils.showShortToast(mContext, "提交成功");
                dismiss();
                if (iDelayCheckListener != null) {
                    // Fires only after dismiss, once the server has accepted the decision.
                    iDelayCheckListener.checkFinish();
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

    public interface IDelayCheckListener {
        void checkFinish();
    }


}
