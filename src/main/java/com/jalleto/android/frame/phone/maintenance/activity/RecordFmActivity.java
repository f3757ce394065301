/*
 * Valve collection form built on BaseRecordActivity. The address field's right menu opens a map
 * selector, whose result supplies the point and, when present, an address string. clickCommit
 * requires that point and copies the form values into a RecordValveInfo keyed by recordId.
 * uploadMessage then sends the attachments first and the record second on a background thread, and
 * returns both to the caller with RESULT_OK once both uploads succeed.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.Date;

public class RecordFmActivity extends BaseRecordActivity {

    @AFindView
    private InputTextLayout edtAddress, edtStandard, edtType, edtDepth;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    /**
     * Set only by a successful map selection; clickCommit refuses to submit while it is null.
     */
    private Point currentPoint;

    @Override
    int getLayout() {
        return R.layout.activity_fm_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request code 4369 is checked in onActivityResult to pick up the
                // selection.
                MapSelectorActivity.startMapSelector(RecordFmActivity.this,
                        4369, new QueryItem[0]);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled selections are ignored, so currentPoint keeps any
        // earlier value.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            currentPoint = resultInfo.getPoint();
            // The address field is filled only when the selector returned an address; otherwise it
            // keeps what the user typed.
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                resultInfo.getFeature();
            }
        }
    }

    public void clickCommit(View view) {
        if (currentPoint == null) {
            ToastUtils.showShortToast(mContext, "请在地图上选择");
            return;
        }
        // Any exception while reading the fields, such as a non-numeric depth or standard from
        // getNumberValue, is shown as a toast and stops the submit.
        try {
            //获取数据
            //提交得数据
            RecordValveInfo valveInfo = new RecordValveInfo();
            valveInfo.setX(currentPoint.getX());
            valveInfo.setY(currentPoint.getY());
            valveInfo.setValveId(recordId);
            valveInfo.setAddress(getTextValue(edtAddress));
            valveInfo.setNodeType(getTextValue(edtType));
            valveInfo.setDepth(getNumberValue(edtDepth));
            // Standard is parsed as a double and then truncated, so 12.7 becomes 12.
            valveInfo.setStandard((int) getNumberValue(edtStandard));
            valveInfo.setColleDate(getDateValue(dateSelectRecord));
            // The collection date comes from the picker and may be null; the completion date is
            // always the submit time.
            valveInfo.setCompDate(new Date());
            //加载弹出框
            uploadMessage(valveInfo);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 上传信息
     *
     * @param info 阀门信息
     */
    private void uploadMessage(RecordValveInfo info) {
        DialogUtils.showProgressDialog(RecordFmActivity.this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) throws Exception {
                // Attachments are uploaded before the record. A false result from either call
                // throws, which sends control to the error callback with that message and leaves
                // the screen open.
                boolean state = getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList);
                if (!state) {
                    throw new RuntimeException("图片上传失败");
                }
                if (!getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                // Returns the submitted info and the attachment list to the calling activity under
                // the same "info" and "multi" keys that BaseRecordActivity reads from intents.
                intent.putExtra("info", info);
                intent.putExtra("multi", (Serializable) multimediaInfoList);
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


    @Override
    String getMultiTableName() {
        return "T_VALVE_COLLECT";
    }
}
