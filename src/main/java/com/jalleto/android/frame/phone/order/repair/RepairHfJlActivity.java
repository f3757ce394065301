/*
 * Shows a leak-detection record linked to a work order and lets the user record whether the leak
 * was repaired, whether its location was accurate, and the actual leakage amount. The record comes
 * from the launching intent's "info" extra or, when that is absent, is loaded in the background by
 * work order ID. Either way initView fills the read-only rows and initEdtContent prefills the
 * editable inputs. clickSave validates the input and passes it to uploadMessage, which sends it on
 * a background thread and, on success, returns the updated record to the caller as the "info"
 * result extra. The save button is hidden when the order is complete or no record is available.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.Date;

public class RepairHfJlActivity extends AppServiceProjectActivity {
    @AFindView
    private TextView tvTitle;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private LinearLayout layoutContent;

    @AFindView
    private RadioGroup rgRepair;
    @AFindView
    private RadioButton repairYes;
    @AFindView
    private RadioButton repairNo;

    @AFindView
    private RadioGroup rgLocation;
    @AFindView
    private RadioButton locationYes;
    @AFindView
    private RadioButton locationNo;

    @AFindView
    private TextLayout tvLeakId;
    @AFindView
    private TextLayout tvAddress;
    @AFindView
    private TextLayout tvStandard;
    @AFindView
    private TextLayout tvMaterial;
    @AFindView
    private TextLayout tvLeakType;
    @AFindView
    private TextLayout tvSource;
    @AFindView
    private TextLayout tvTel;
    @AFindView
    private TextLayout tvRemark;

    @AFindView
    private EditText etActLeakage;//实际漏水量
    @AFindView(onClick = "clickSave")
    private Button btnSave;

    private String worderId;//工单ID
    /**
     * Record being shown and edited; it is null until supplied by the intent or loaded, and
     * uploadMessage reads its leak ID and writes the saved values back into it.
     */
    private RepairHFJl recordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_jl);
        // Runs after setContentView so the annotated fields can be resolved from the inflated
        // layout; the onClick names in the annotations point at clickReturn and clickSave.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        worderId = getIntent().getStringExtra("worderId");
        //记录信息
        recordInfo = (RepairHFJl) getIntent().getSerializableExtra("info");
        //工单流程是否已完成
        boolean isComplete = getIntent().getBooleanExtra("isComplete", false);
        // A completed order can still be viewed, but without the button nothing can be submitted.
        if (isComplete) btnSave.setVisibility(View.GONE);
        initView(recordInfo);
        initEdtContent();
        // The server is queried only when no record was passed in; initView and initEdtContent
        // above do nothing on null, so the screen stays empty until the load callback fills it.
        if (recordInfo == null) asyncJlInfo();
    }

    /**
     * Loads the record by worderId off the main thread while a progress dialog is shown, and every
     * outcome cancels the dialog. A null result or an error hides the save button, because
     * uploadMessage needs a record for its leak ID.
     */
    private void asyncJlInfo() {
        DialogUtils.showProgressDialog(this, "加载中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, RepairHFJl>() {
            public RepairHFJl doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(IOrderRequest.class).queryRepairHfJl(worderId);
            }
        }, new ThreadRunUtils.OnResultOK<RepairHFJl>() {
            @Override
            public void onResultOK(RepairHFJl hfJl) {
                DialogUtils.cancelProgressDialog();
                if (hfJl != null) {
                    recordInfo = hfJl;
                    initView(recordInfo);
                    initEdtContent();
                } else {
                    ToastUtils.showShortToast(mContext, "无法查询到此工单关联的检漏信息");
                    btnSave.setVisibility(View.GONE);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                btnSave.setVisibility(View.GONE);
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * The radio buttons are checked only when the stored flag is exactly "是" or "否". Any other
     * value, including null, leaves the group unchecked, so clickSave will then ask the user to
     * choose.
     */
    private void initEdtContent() {
        if (recordInfo != null) {
            etActLeakage.setText(String.valueOf(recordInfo.getAct_leakage()));
            String isRepaie = recordInfo.getIs_repaie();
            String isAcc = recordInfo.getIs_acc();
            if ("是".equals(isRepaie)) repairYes.setChecked(true);
            if ("否".equals(isRepaie)) repairNo.setChecked(true);
            if ("是".equals(isAcc)) locationYes.setChecked(true);
            if ("否".equals(isAcc)) locationNo.setChecked(true);
        }
    }

    /**
     * Diameter is numeric and is converted with String.valueOf before display; a null record
     * leaves every row unchanged.
     */
    private void initView(RepairHFJl info) {
        if (info == null) return;
        tvLeakId.setValue(info.getLeak_id());
        tvAddress.setValue(info.getLocation());
        tvStandard.setValue(String.valueOf(info.getDiameter()));
        tvMaterial.setValue(info.getMaterial());
        tvLeakType.setValue(info.getLeak_type());
        tvSource.setValue(info.getTask_source());
        tvTel.setValue(info.getTel());
        tvRemark.setValue(info.getRemark());
    }

    @Override
    public boolean isImmersionLayout() {
        return false; //不启用沉浸式顶栏功能
    }

    /**
     * Checks in order that leakage text is present, a repair choice is made, a location choice is
     * made, then that the leakage parses, stopping with a toast at the first failure. Example:
     * "12.5" with 是 and 否 selected uploads ("是", "否", 12.5), while "abc" passes the empty check
     * but fails parsing.
     */
    public void clickSave(View view) {
        String strLeakage = etActLeakage.getText().toString();//实际漏水量字符串
        if (StringUtils.isEmpty(strLeakage)) {
            ToastUtils.showShortToast(mContext, "请输入漏水量");
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither id and
        // leaves isRepair empty.
        int repairId = rgRepair.getCheckedRadioButtonId();
        String isRepair = "";
        if (repairId == R.id.repairYes) {
            isRepair = "是";
        } else if (repairId == R.id.repairNo) {
            isRepair = "否";
        }
        if (StringUtils.isEmpty(isRepair)) {
            ToastUtils.showShortToast(mContext, "请选择是否修复");
            return;
        }
        int locationId = rgLocation.getCheckedRadioButtonId();
        String isLocation = "";
        if (locationId == R.id.locationYes) {
            isLocation = "是";
        } else if (locationId == R.id.locationNo) {
            isLocation = "否";
        }
        if (StringUtils.isEmpty(isLocation)) {
            ToastUtils.showShortToast(mContext, "请选择是否定位准确");
            return;
        }
        double leakage;
        try {
            leakage = Double.valueOf(strLeakage);
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(mContext, "请输入有效的漏水量");
            return;
        }
        uploadMessage(isRepair, isLocation, leakage);
    }

    /**
     * One timestamp is captured before the background call, so the server update and the returned
     * record carry the same repair date.
     */
    private void uploadMessage(String isRepair, String isAcc, double actLeakage) {
        DialogUtils.showProgressDialog(RepairHfJlActivity.this, "递交中");
        final Date now = new Date();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                getModelConfigObject(IOrderRequest.class).updateRepairHFJL(isRepair, isAcc, actLeakage, now, recordInfo.getLeak_id());
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                // The local record is changed only after the server call succeeds, then handed
                // back through setResult so the caller can refresh without reloading.
                recordInfo.setIs_repaie(isRepair);
                recordInfo.setIs_acc(isAcc);
                recordInfo.setAct_leakage(actLeakage);
                recordInfo.setRepaie_date(now);
                intent.putExtra("info", recordInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    public void clickReturn(View view) {
        finish();
    }
}
