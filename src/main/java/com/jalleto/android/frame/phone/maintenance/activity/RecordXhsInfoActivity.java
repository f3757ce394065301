/*
 * Shows a stored fire-hydrant collection record read-only. The base activity supplies objInfo, the
 * layout from getLayout and the attachment table name from getMultiTableName. onCreate fills the
 * fields only when objInfo is a RecordXhsInfo and then hides the commit button; otherwise the form
 * stays empty and the button stays visible. Its click only closes the screen.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.os.Bundle;
import android.view.View;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.maintenance.R;

/**
 * 消火栓 档案详情
 */
public class RecordXhsInfoActivity extends BaseRecordActivity {
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private InputTextLayout edtHyid;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the object is missing or of another type, neither the fields nor the button are
        // touched.
        if (objInfo != null && objInfo instanceof RecordXhsInfo) {
            initView();
            commitBtn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        RecordXhsInfo info = (RecordXhsInfo) objInfo;
        edtAddress.setValue(info.getAddress());
        // The standard value goes through String.valueOf because the input field takes text.
        edtStandard.setValue(String.valueOf(info.getStandard()));
        edtHyid.setValue(info.getHydrantId());
        edtRemark.setValue(info.getRemark());
        // The collection date is shown with minute precision.
        dateSelectRecord.setValue(DateUtils.getStringByFormat(info.getColle_date(), "yyyy-MM-dd HH:mm"));

    }

    /**
     * The screen only shows a stored record; with nothing to save, the button just closes it.
     */
    public void clickCommit(View view) {
        finish();
    }

    @Override
    int getLayout() {
        return R.layout.activity_xhs_record;
    }

    @Override
    String getMultiTableName() {
        // Attachments for this screen belong to table "T_XHS_COLLECT".
        return "T_XHS_COLLECT";
    }
}
