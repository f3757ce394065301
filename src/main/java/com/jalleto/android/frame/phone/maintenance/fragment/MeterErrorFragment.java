/*
 * Water-meter anomaly form: the user picks an existing meter on the map, and the fragment fills
 * the form from that feature's attributes. The user may then pick a corrected location and submit
 * a RecordMeterErrorInfo. registerView narrows the configured query items to the water-meter layer
 * and wires the two map-picker buttons. onActivityResult routes the two request codes back into
 * the fields and into the featid, old_point and new_point state. clickCommit will not submit until
 * a meter feature has been chosen; it then builds the record and hands it to uploadMessage, which
 * uploads attachments and then the record on a background thread.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.map.utils.QueryFeatureUtils;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordMeterErrorInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 水表异常填报
 */

public class MeterErrorFragment extends BaseRecordFragment {

    /**
     * Set only when a meter feature comes back for request 4369; clickCommit treats null here as
     * meaning no meter has been chosen yet.
     */
    private String featid;
    /**
     * Both start as the chosen feature's geometry; only new_point moves when a location is picked
     * for request 4370, and new_point is the one that gets submitted.
     */
    private Point old_point, new_point;
    @AFindView
    private InputTextLayout edtAddress, edtRelAddress, edtAccountId, edtMeterNum, edtFactory, edtDiameter;
    @AFindView
    private OptionSelectLayout selectDistinct;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;

    /**
     * The onClick string must keep matching the name of the public clickCommit(View) method below.
     */
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;


    @Override
    int getLayout() {
        return R.layout.fragment_meter_error;
    }

    @Override
    void registerView() {
        try {
            // A failure loading the district options is only shown as a toast, so the query-layer
            // setup and picker listeners below are still registered.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectDistinct);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        final List<QueryItem> queryLayer = new ArrayList<>();
        // Keeps only items named 水表 inside groups named public, both compared case-insensitively;
        // if nothing matches, the picker receives an empty array.
        List<QueryGroup> groups = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup group : groups) {
            if ("public".equalsIgnoreCase(group.getName())) {
                for (QueryItem item : group.getList()) {
                    if ("水表".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                    }
                }
            }
        }

        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is sized from the list so that toArray fills it in place; for example,
                // one matching item gives a one-element array.
                QueryItem[] items = new QueryItem[queryLayer.size()];
                MapSelectorActivity.startMapSelectorForFragment(MeterErrorFragment.this, 4369, queryLayer.toArray(items), 650d);
            }
        });
        edtRelAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No query layers are passed here, because this picker only supplies the actual
                // address and point and is not used to choose a feature.
                MapSelectorActivity.startMapSelectorForFragment(MeterErrorFragment.this, 4370,new QueryItem[0],  650d);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4369 picks the meter itself; the returned address is written first and is then
        // overwritten by the feature's installation-position attribute when a feature is present.
        if (requestCode == 4369 && resultCode == AppCompatActivity.RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();
                featid = QueryFeatureUtils.getFeatureAttrs(mContext, feature, "图形对象ID");
                edtAddress.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "安装位置"));
                // The actual-location field starts as the recorded position, so a meter that has
                // not moved needs no second pick.
                edtRelAddress.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "安装位置"));
                // The cast assumes the meter layer stores point geometry.
                old_point = (Point) feature.getGeometry();
                new_point = (Point) feature.getGeometry();
                edtAccountId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "户号"));
                edtDiameter.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "口径"));
                edtFactory.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "生产厂家"));
                selectDistinct.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "所在分区"));
                edtMeterNum.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "表码"));
            }
        }
        // Request 4370 only moves the actual location; featid and the attribute fields stay as
        // they were set under 4369.
        if (requestCode == 4370 && resultCode == AppCompatActivity.RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtRelAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();
            }
            // Without a returned point, new_point keeps the feature geometry copied in under 4369.
            if (resultInfo.getPoint() != null) {
                new_point = resultInfo.getPoint();
            }
        }
    }

    public void clickCommit(View view) {
        try {
            // featid is set in the same step as new_point, so once past this guard new_point holds
            // a value whenever the feature had geometry.
            if (featid == null) {
                ToastUtils.showShortToast(mContext, "请选择水表");
                return;
            }

            RecordMeterErrorInfo info = new RecordMeterErrorInfo();
            // The inherited recordId serves as both the work-order id and this record's own id.
            info.setWORDERID(recordId);
            info.setMETER_ERRORID(recordId);
            info.setFEATID(featid);
            info.setX(new_point.getX());
            info.setY(new_point.getY());
            info.setINPUT_PERSON(userInfo.getUsername());
            info.setUPDATE_STATUS("0");
            info.setINSTALL_POSITION(getTextValue(edtRelAddress));
            info.setACCOUNTID(getTextValue(edtAccountId));
            info.setMETERNUM(getTextValue(edtMeterNum));
            info.setMANUFACTURER(getTextValue(edtFactory));
            // The diameter value is narrowed to int before it is stored.
            info.setDIAMETER((int) getNumberValue(edtDiameter));
            info.setDISTINCT_NAME(getTextValue(selectDistinct));
            // INPUT_TIME comes from the date picker, while COMP_DATE records the moment of
            // submission.
            info.setINPUT_TIME(getDateValue(dateSelectRecord));
            info.setCOMP_DATE(new Date());
            uploadMessage(info);
        } catch (Exception e) {
            // Any exception while building the record is shown as a toast, and nothing is
            // uploaded.
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }

    }


    private void uploadMessage(final RecordMeterErrorInfo info) {
        // The dialog opens before the background work starts, and both the success and error
        // callbacks cancel it.
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... values) throws Exception {
                // Attachments go first, and the record is sent only after they succeed, carrying
                // the same multimediaInfoList; each failure throws with its own message (image
                // upload failed or submission failed), so the two cases stay distinct for the
                // error callback's toast.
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
                // The result intent hands the record and the attachment list back to the host
                // activity before it finishes; the Serializable cast throws at runtime if the list
                // object does not implement that interface.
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
        // This table name is specific to the anomaly form; the other record fragments each return
        // their own.
        return "T_METER_ERROR";
    }
}
