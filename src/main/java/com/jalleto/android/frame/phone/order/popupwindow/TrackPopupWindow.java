/*
 * Shows a centered popup where the user writes a free-text track note for a repair and uploads it.
 * clickConfirm reads the remark on the UI thread and sends it with the repair's worder id and the
 * username through IOrderRequest.uploadTrack on a worker thread. The Boolean result drives the
 * outcome. Only a true result closes the popup and notifies the optional listener. A false result
 * or an exception leaves the popup open with a toast and offers no retry dialog.
 */
package com.jalleto.android.frame.phone.order.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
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

public class TrackPopupWindow extends PopupWindow {
    @AFindView
    private TextView edt_remark;
    @AFindView(onClick = "clickCancle")
    private Button btnCancle;
    @AFindView(onClick = "clickConfirm")
    private Button btnConfirm;
    private Context mContext;
    private AppActivity mActivity;
    private UserInfo mUser;
    /**
     * Takes a RepairInfo rather than a WorkOrder, so the upload is keyed by getWorderId instead of
     * an order number.
     */
    private RepairInfo mInfo;
    private IOrderRequest orderRequest;
    private ITrackListener iTrackListener;

    public TrackPopupWindow(final AppActivity activity, final UserInfo user, final RepairInfo info,
                            final IOrderRequest orderRequest, ITrackListener trackListener) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mUser = user;
        mInfo = info;
        this.orderRequest = orderRequest;
        iTrackListener = trackListener;
        setContentView(onCreateView(mContext));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable for text entry; outside touch and the transparent background below let a tap
        // outside dismiss it.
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
        View rootView = inflater
                .inflate(R.layout.popup_order_track, null);
        FindViewUtils.getInstance(context).findViews(rootView, this);

        return rootView;
    }

    public void clickConfirm(final View view) {
        // A null text becomes an empty remark, and nothing checks the content, so an empty track
        // can be submitted.
        final String remark = edt_remark.getText() == null ? "" : edt_remark.getText().toString();
        DialogUtils.showProgressDialog(mActivity, "提交...");
        // The request's Boolean is returned as is rather than thrown on false, so a refusal and an
        // exception take separate callbacks below.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) throws Exception {
                return orderRequest.uploadTrack(mInfo.getWorderId(),
                        mUser.getUsername(), remark);
            }
        }, new ThreadRunUtils.OnResultOK<Boolean>() {
            @Override
            public void onResultOK(Boolean result) {
                DialogUtils.cancelProgressDialog();
                // On false the popup stays open with a toast, so the user can press confirm again
                // with the same text.
                if (!result) {
                    ToastUtils.showShortToast(mContext, "提交失败");
                } else {
                    ToastUtils.showShortToast(mContext, "提交成功");
                    dismiss();
                    // The listener is optional and runs only after the popup has been dismissed.
                    if (iTrackListener != null) {
                        iTrackListener.trackFinish();
                    }
                }

            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // An exception only closes the progress dialog and shows its message; the popup
                // stays open for another attempt.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    public void clickCancle(View view) {
        dismiss();
    }

    /**
     * Fired only after uploadTrack returned true.
     */
    public interface ITrackListener {
        public void trackFinish();
    }
}
