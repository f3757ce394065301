/*
 * Centered popup form for applying to have this device authorised. The constructor inflates the
 * layout, binds the annotated fields and fills in the device ID and model, then makes the popup
 * focusable and closable by an outside touch. clickConfirm validates the typed fields and builds a
 * UserDeviceInfo with a fresh UUID and an authorisation value of "否". uploadMessage sends it
 * through the injected ICommonRequest on a background thread, and the popup closes only on
 * success.
 */
package com.jalleto.android.frame.phone.login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DeviceUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.login.common.UserDeviceInfo;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

public class DeviceRegisterPopWin extends PopupWindow {

    /**
     * The activity is used for inflating, reading resources and showing progress dialogs; mContext
     * is used for toasts and the device ID.
     */
    private AppActivity mActivity;

    private Context mContext;

    @AFindView
    private EditText etRealName;

    @AFindView
    private EditText etPhoneNumber;

    @AFindView
    private TextView tvPhoneId;

    @AFindView
    private TextView tvPhoneType;

    @AFindView
    private EditText etRemark;

    @AFindView
    private EditText etSubunit;

    @AFindView
    private EditText etImei;

    @AFindView(onClick = "clickCancel")
    private Button btnCancel;

    @AFindView(onClick = "clickConfirm")
    private Button btnConfirm;

    private String selectSub;

    private String[] subUnitData;

    private ICommonRequest iCommonRequest;

    public DeviceRegisterPopWin(AppActivity mActivity, Context mContext, ICommonRequest iCommonRequest) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.iCommonRequest = iCommonRequest;
        //内容，高度，宽度
        setContentView(onCreateView(mContext));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //菜单获取焦点 如果不设置，那么text不会获取焦点
        setFocusable(true);
        // Outside touches close the popup. setBackgroundDrawable below gives it a transparent
        // background drawable.
        setOutsideTouchable(true);
        update();
        //设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);

    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private View onCreateView(Context context) {
        // Inflates with the activity and no parent view, then binds the annotated fields; the
        // setText calls below depend on that binding.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.device_register_pop, null);
        FindViewUtils.getInstance(context).findViews(view, this);
        subUnitData = mActivity.getResources().getStringArray(R.array.subUnitGWS);
        // These text views are for display only; clickConfirm reads the device ID and model again
        // instead of taking them from here.
        tvPhoneId.setText(DeviceUtils.getDeviceId(mContext));
        tvPhoneType.setText(android.os.Build.MODEL + "");
        return view;
    }

    /**
     * Remark is optional. The other four fields are checked in order, and the first empty one
     * stops the submit with a toast.
     */
    public void clickConfirm(View view) {
        String realName = etRealName.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString();
        String phoneId = DeviceUtils.getDeviceId(mContext);
        String phoneType = android.os.Build.MODEL + "";
        String remark = etRemark.getText().toString();
        String subUnit = etSubunit.getText().toString();
        String imei = etImei.getText().toString();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showShortToast(mContext, "请输入用户名");
            return;
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortToast(mContext, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(subUnit)) {
            ToastUtils.showShortToast(mContext, "请输入所在部门");
            return;
        }
        if (StringUtils.isEmpty(imei)) {
            ToastUtils.showShortToast(mContext, "请输入IMEI");
            return;
        }
        // A new UUID is made on every confirm, so a retry after a failure submits a new record.
        // "否" marks the request as not yet authorised; the login screen compares is_auth against
        // "是".
        UserDeviceInfo userDeviceInfo = new UserDeviceInfo(AppUtils.getUUid(), phoneId, phoneType, "否",
                realName, phoneNumber, subUnit, remark, imei);
        uploadMessage(userDeviceInfo);
    }

    private void uploadMessage(final UserDeviceInfo userDeviceInfo) {
        DialogUtil.showProgressDialog(mActivity, "递交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // A false result is turned into an exception so it reaches onResultError with the
                // "递交失败" message, and the popup stays open for another try.
                boolean flag = iCommonRequest.uploadObject(userDeviceInfo, null);
                if (!flag) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                //关闭进度框
                DialogUtil.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "递交成功");
                // The popup closes only here, after a successful upload.
                dismiss();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtil.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * Closes without sending anything; the typed values are not kept.
     */
    public void clickCancel(View view) {
        dismiss();
    }

}
