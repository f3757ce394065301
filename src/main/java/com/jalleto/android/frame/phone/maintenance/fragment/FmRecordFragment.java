/*
 * Collects a new valve record. One map pick supplies the location and address, a selector backed
 * by the local database supplies the district, and the remaining fields are typed in. clickCommit
 * requires a picked point and then builds a RecordValveInfo, using the base recordId as both valve
 * id and system id. The attachments and the record are uploaded in that order on a background
 * thread, and both are returned to the calling activity.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.Date;

public class FmRecordFragment extends BaseRecordFragment {

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView
    private InputTextLayout edtDepth;
    @AFindView
    private InputTextLayout edtDiameter;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;
    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private OptionSelectLayout selectDistinct;
    @AFindView
    private OptionSelectLayout edtValveType;
    @AFindView
    private OptionSelectLayout edtType;
    @AFindView
    private InputTextLayout edtStandard;

    /**
     * Replaced on every successful 4369 result, even by null when the result carries no point.
     */
    private Point currentPoint;

    @Override
    int getLayout() {
        return R.layout.fragment_fm_record;
    }

    @Override
    void registerView() {
        try {
            // Only the district selector is backed by GMobile.db here. A failure to open it is
            // shown as a toast, and the form stays usable.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"),
                    selectDistinct);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No query layers are passed, so only a point and address are expected back.
                MapSelectorActivity.startMapSelectorForFragment(FmRecordFragment.this,
                        4369, new QueryItem[0], 650d);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4369 && resultCode == getActivity().RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            // Assigned before any null check, so a result without a point clears an earlier pick
            // and commit is blocked again.
            currentPoint = resultInfo.getPoint();
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                resultInfo.getFeature();
            }
        }
    }

    public void clickCommit(View view) {
        // Without a picked point nothing is built, and only a toast is shown.
        if (currentPoint == null) {
            ToastUtils.showShortToast(mContext, "请在地图上选择");
            return;
        }
        try {
            RecordValveInfo recordValveInfo = new RecordValveInfo();
            recordValveInfo.setX(currentPoint.getX());
            recordValveInfo.setY(currentPoint.getY());
            // The same generated id serves as both valve id and system id, and it is also the
            // id_table of every attachment.
            recordValveInfo.setValveId(recordId);
            recordValveInfo.setSysId(recordId);
            recordValveInfo.setAddress(getTextValue(edtAddress));
            recordValveInfo.setNodeType(getTextValue(edtType));
            // Blank numeric fields become 0. Diameter and standard are cut to int by truncation,
            // so "150.7" is stored as 150.
            recordValveInfo.setDepth(getNumberValue(edtDepth));
            recordValveInfo.setStandard((int) getNumberValue(edtStandard));
            // The collection date comes from the picker and is null if left empty; the completion
            // date is the moment of commit.
            recordValveInfo.setColleDate(getDateValue(dateSelectRecord));
            recordValveInfo.setCompDate(new Date());
            recordValveInfo.setRemark(getTextValue(edtRemark));
            recordValveInfo.setRecordPerson(userInfo.getUsername());
            recordValveInfo.setValveType(getTextValue(edtValveType));
            recordValveInfo.setDiameter((int) getNumberValue(edtDiameter));
            recordValveInfo.setRegion(getTextValue(selectDistinct));
            recordValveInfo.setSubunit(userInfo.getOldOrgCode());
            uploadMessage(recordValveInfo);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * The same sequence as the error report: progress dialog, attachments before the record, the
     * failure message shown as a toast, and on success the record and list returned as "info" and
     * "multi" before the activity finishes.
     */
    private void uploadMessage(RecordValveInfo recordValveInfo) {
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("图片上传失败");
                }
                if (!getModelConfigObject(ICommonRequest.class).uploadObject(recordValveInfo, multimediaInfoList)) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {

            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                Intent data = new Intent();
                data.putExtra("info", recordValveInfo);
                // Serializable because the base class creates this list as an ArrayList.
                data.putExtra("multi", (Serializable) multimediaInfoList);
                getActivity().setResult(getActivity().RESULT_OK, data);
                getActivity().finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    String getMultiTableName() {
        // Table name stamped on each attachment picked in this screen.
        return "T_VALVE_COLLECT";
    }
}
