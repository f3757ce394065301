package com.jalleto.android.frame.phone.order.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.Appointment;
import com.jalleto.android.frame.phone.order.bean.RepairDelay;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 选择预约时间的窗口
 */
public class AppointmentTimePopupWindow extends PopupWindow {
    /**
     * Holds the delay reason. The constructor may prefill it, and clickConfirm requires it to be
     * non-empty.
     */
    @AFindView
    private EditText edtReason;

    private AppActivity mActivity;
    private Context mContext;
    private View mView;

    private UserInfo mUser;
    private RepairInfo mInfo;
    private String dateStr;
    private String reasonStr;

    private IOrderRequest orderRequest;
    private IAppointmentTimeListener mRefusedListener;

    /**
     * appointmentDate and appointmentReason prefill the form. Either may be null, which leaves
     * that view as the layout defines it.
     */
    public AppointmentTimePopupWindow(AppActivity activity, UserInfo userInfo, RepairInfo repairInfo, IOrderRequest orderRequest,String appointmentDate,String appointmentReason,
                                      IAppointmentTimeListener listener) {
        super();
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mUser = userInfo;
        this.mInfo = repairInfo;
        this.dateStr=appointmentDate;
        this.reasonStr=appointmentReason;
        this.orderRequest = orderRequest;

        this.mRefusedListener = listener;

        // Must run after dateStr and reasonStr are assigned, because onCreateView reads them.
        // findViews also binds every @AFindView field, so tvTime and edtReason are usable only
        // after this call.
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
        this.mView = v;
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private View onCreateView(Context context) {
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_order_appointment_time, null);
        FindViewUtils.getInstance(context).findViews(mMenuView, this);
        if (dateStr!=null){
            tvTime.setText(dateStr);
        }
        if (reasonStr!=null){
            edtReason.setText(reasonStr);
        }
        return mMenuView;
    }

    @AFindView(onClick = "clickTime")
    private TextView tvTime;

    /**
     * 点击选择预约时间
     *
     * @param v
     */
    public void clickTime(View v) {
        // Only the final OnDateTimeChange callback checks the value. The per-field date and time
        // listeners do nothing.
        DialogUtil.showQuickDateTimeSelectDialog(mActivity, tvTime, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {

            }
        }, new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {

            }
        }, new DialogUtil.OnDateTimeChange() {
            @Override
            public void onChange(Date theDate) {
                Date theLocalDate=new Date();
                // Compared to the millisecond against the current clock. A past choice clears
                // tvTime, so the user has to pick again.
                if (theDate.getTime()<theLocalDate.getTime()){
                    ToastUtils.showShortToast(mContext,"请勿选择更早的日期");
                    tvTime.setText("");
                }
            }
        });
    }
    /**
     * 两个日期是不是同一天
     * @param date1
     * @param date2
     * @return
     */
    public boolean isSameDay(Date date1, Date date2) {
        // Compares calendar dates as formatted in the default time zone. For example, 23:59 and
        // 00:01 of the next day give different strings and return false. A new formatter is built
        // on each call rather than shared.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String c1=fmt.format(date1);
        String c2=fmt.format(date2);
        if(c1.equals(c2)){
            return true;
        }else {
            return false;
        }
    }



    private void setmFocusable(boolean isFocuse) {
        setFocusable(true);
    }

    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(mContext.INPUT_METHOD_SERVICE);
        // peekDecorView does not create a decor view. If none exists yet, nothing is hidden.
        View currentFocus = mActivity.getWindow().peekDecorView();
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }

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
        // All view values are read here on the UI thread and kept final, so the background task
        // below never touches views.
        final String timeStr = tvTime.getText().toString();
        // The pattern must match the text tvTime holds. A null result counts as no time chosen.
        final Date date=DateUtils.getDateByFormat(timeStr,"yyyy-MM-dd HH:mm");
        final String reason=edtReason.getText().toString();
        if (date==null){
            ToastUtils.showShortToast(mContext,"请选择延期时间");
            return;
        }
        if (StringUtils.isEmpty(reason)){
            ToastUtils.showShortToast(mContext,"请输入延期理由");
            return;
        }

        DialogUtils.showProgressDialog(mActivity, "正在提交延期申请...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) throws Exception {

                // Both lists are fetched fresh on each submit. In each list the first element is
                // taken as the most recent entry.
                List<Appointment> appointments=orderRequest.getAppointInfoList(mInfo.getWorderId());
                List<RepairDelay> lstRepairDelays=orderRequest.getOrderReply(mInfo.getWorderId());
                //最新的
                Appointment appointment=null;
                if (appointments!=null&&appointments.size()>0){
                    appointment=appointments.get(0);
                }
                //最新的
                RepairDelay lastRepairDelay=null;
                if (lstRepairDelays!=null&&lstRepairDelays.size()>0){
                    lastRepairDelay=lstRepairDelays.get(0);
                }
                boolean isCanDelay=false;

                // Rules for a new delay request. With no earlier appointment, it is allowed. With
                // an appointment and no reply, it is allowed only if the appointment result is
                // "0". If the appointment is newer than the last reply, the same "0" rule applies.
                // Otherwise the reply is the latest step, and a reply result of "0" or "1" allows
                // it. Equal timestamps go to the reply branch.
                if (appointment!=null){
                    if (lastRepairDelay==null){//之前没有延期申请
                        //申请结果为0时才能再次延期
                        if ("0".equalsIgnoreCase(appointment.getResult())){
                            isCanDelay=true;
                        }
                    }else {//之前有延期回复
                        //最近的是申请则有申请回复
                        if (appointment.getCreate_time().getTime()>lastRepairDelay.getReply_time().getTime()){
                            //申请结果为0时才能再次延期
                            if ("0".equalsIgnoreCase(appointment.getResult())){
                                isCanDelay=true;
                            }
                        }else {//否则回复是最近的延期操作
                            //被拒绝或者同意了
                            if ("0".equalsIgnoreCase(lastRepairDelay.getResult())||"1".equalsIgnoreCase(lastRepairDelay.getResult())){
                                isCanDelay=true;
                            }
                        }
                    }
                }else {//之前没有申请则能进行延期
                    isCanDelay=true;
                }

                //能否延期
                if (!isCanDelay){
                    // This message reaches the user through the toast in onResultError.
                    throw new RuntimeException("当前工单正在审核或者已经审核延期通过，请勿再次审核");
                }
                // Sends the chosen time as epoch milliseconds in the appointmentId parameter.
                return orderRequest.appointmentRepair(mInfo.getWorderId(), mUser.getUsername(), date.getTime(), reason);
            }
        }, new ThreadRunUtils.OnResultOK<Boolean>() {
            @Override
            public void onResultOK(Boolean t) {
                if (t == null || !t) {
                    DialogUtils.cancelProgressDialog();
                    ToastUtils.showShortToast(mContext, "提交失败");
                    return;
                }
                ToastUtils.showShortToast(mContext, "提交成功");
                DialogUtils.cancelProgressDialog();
                dismiss();
                if (mRefusedListener != null) {
                    // Reports the time text exactly as shown in tvTime.
                    mRefusedListener.refusedOk(timeStr);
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

    /**
     * Within this class only refusedOk is ever invoked.
     */
    public interface IAppointmentTimeListener {
        void cancel();

        void chooseTime(String time,String reason);

        void refusedOk(String time);
    }


}
