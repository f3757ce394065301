/*
 * Water-meter collection form: the user picks a location on the map, fills in the meter details
 * and submits a RecordMeterInfo. registerView fills the district selector and wires the address
 * field's map picker. onActivityResult stores the returned address and point. clickCommit requires
 * that point, builds the record and passes it to uploadMessage, which sends attachments and then
 * the record on a background thread and returns both to the host activity on success.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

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
import com.jalleto.android.frame.phone.maintenance.bean.RecordMeterInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.Date;

/**
 * 水表信息采集
 */

public class MeterRecordFragment extends BaseRecordFragment {

    /**
     * Stays null until the map picker returns a point; clickCommit will not submit without it.
     */
    private Point currentPoint;
    @AFindView
    private InputTextLayout edtAddress, edtRemark, edtAccountId, edtMeterNum, edtFactory, edtDiameter;


    @AFindView
    private OptionSelectLayout selectDistinct;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;

    /**
     * The onClick string must match the name of the public clickCommit(View) method.
     */
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;


    @Override
    int getLayout() {
        return R.layout.fragment_meter_report_record;
    }

    @Override
    void registerView() {
        try {
            // A failure loading the district options is only shown as a toast, so the picker
            // listener below is still set.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectDistinct);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }

        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty query array is passed because this form records a new location and
                // needs only an address and point, not an existing feature.
                MapSelectorActivity.startMapSelectorForFragment(MeterRecordFragment.this, 4369,new QueryItem[0],  650d);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4369 && resultCode == AppCompatActivity.RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            // Address and point are handled independently, so a result with an address but no
            // point fills the field yet still leaves clickCommit blocked.
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getPoint() != null) {
                currentPoint = resultInfo.getPoint();
            }
        }
    }

    public void clickCommit(View view) {
        try {
            // The guard checks the picked point, not the address text, so an address typed by hand
            // is not enough to submit.
            if (currentPoint == null) {
                ToastUtils.showShortToast(mContext, "请在地图上选择水表位置");
                return;
            }
            RecordMeterInfo info = new RecordMeterInfo();
            info.setWORDERID(recordId);
            // recordId is reused as both the work-order id and the collection id.
            info.setCOLLECT_ID(recordId);
            info.setX(currentPoint.getX());
            info.setY(currentPoint.getY());
            info.setSTATUS("0");
            info.setINSTALL_POSITION(getTextValue(edtAddress));
            info.setACCOUNTID(getTextValue(edtAccountId));
            info.setMETERNUM(getTextValue(edtMeterNum));
            info.setMANUFACTURER(getTextValue(edtFactory));
            // The diameter is narrowed to int; any exception while building the record lands in
            // the catch below, is shown as a toast, and stops the upload.
            info.setDIAMETER((int) getNumberValue(edtDiameter));
            info.setREMARK(getTextValue(edtRemark));
            info.setDISTINCT_NAME(getTextValue(selectDistinct));
            // COLLE_DATE comes from the date picker, while COMP_DATE is the submission time.
            info.setCOLLE_DATE(getDateValue(dateSelectRecord));
            info.setCOMP_DATE(new Date());
            info.setRECORD_PERSON(userInfo.getUsername());
            uploadMessage(info);

        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }


    }


    private void uploadMessage(final RecordMeterInfo info) {
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... values) throws Exception {
                // Attachments upload first, and the record follows only if that succeeds; each
                // failure throws with a distinct message that the error callback shows as a toast.
                if (getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList))
                    if (getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                        return null;
                    } else throw new RuntimeException("递交失败");
                else
                    throw new RuntimeException("图片上传失败");
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "递交成功");
                // On success the record and the attachment list go back to the host activity,
                // which then finishes.
                Intent intent = new Intent();
                intent.putExtra("info", info);
                intent.putExtra("multi", (Serializable) multimediaInfoList);
                getActivity().setResult(AppCompatActivity.RESULT_OK, intent);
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
        // This table name is specific to the collection form.
        return "T_METER_COLLECT";
    }
}
