/*
 * Hydrant anomaly form: the user picks the recorded hydrant on the map, may pick its actual
 * location and hydrant, and submits a RecordXhsErrorInfo that compares the two. registerView
 * narrows the configured query items to the hydrant layer and wires both pickers. onActivityResult
 * fills the recorded fields and old_point from request 4369, and the actual fields and new_point
 * from request 4370. clickCommit builds the record without requiring any selection, and
 * uploadMessage sends attachments and then the record on a background thread.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.map.utils.QueryFeatureUtils;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsErrorInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消火栓异常上报
 */

public class XhsErrorFragment extends BaseRecordFragment {


    /**
     * The recorded-side fields (edtAddress, edtHyrantId, edtHyCal, edtype) pair with the
     * actual-side fields (edtRelAddress, edtRelHyrantId, edReltype).
     */
    @AFindView
    private InputTextLayout edtAddress, edtHyrantId, edtHyCal, edtRelAddress, edtRelHyrantId, edReltype, edtype;
    /**
     * old_point comes only from the hydrant feature picked for 4369, and new_point only from the
     * point picked for 4370; either one may stay null.
     */
    private Point old_point, new_point;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;


    @Override
    int getLayout() {
        return R.layout.fragment_xhs_error;
    }

    @Override
    void registerView() {

        final List<QueryItem> queryLayer = new ArrayList<>();
        // Keeps only items named 消火栓 inside groups named public, compared case-insensitively; if
        // nothing matches, the picker receives an empty array.
        List<QueryGroup> groups = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup group : groups) {
            if ("public".equalsIgnoreCase(group.getName())) {
                for (QueryItem item : group.getList()) {
                    if ("消火栓".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                    }
                }
            }
        }

        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryItem[] items = new QueryItem[queryLayer.size()];
                MapSelectorActivity.startMapSelectorForFragment(XhsErrorFragment.this, 4369, queryLayer.toArray(items), 650d);
            }
        });
        edtRelAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This picker passes no query layers, but its result may still carry a feature,
                // which onActivityResult reads for the actual hydrant number.
                MapSelectorActivity.startMapSelectorForFragment(XhsErrorFragment.this, 4370,new QueryItem[0], 650d);
            }
        });

    }

    public void clickCommit(View view) {
        RecordXhsErrorInfo info = new RecordXhsErrorInfo();
        // recordId fills the feature id, the record id and the work-order id alike.
        info.setFeatid(recordId);
        info.setXhs_errorid(recordId);
        info.setWorderid(recordId);

        // Empty inputs become null rather than empty strings, and non-empty values are converted
        // with toString.
        info.setAddress(StringUtils.isEmpty(edtAddress.getValue()) ? null : edtAddress.getValue().toString());
        info.setHydrantid(StringUtils.isEmpty(edtHyrantId.getValue()) ? null : edtHyrantId.getValue().toString());
        info.setFireplugtype(StringUtils.isEmpty(edtype.getValue()) ? null : edtype.getValue().toString());
        info.setCaliber(StringUtils.isEmpty(edtHyCal.getValue()) ? null : edtHyCal.getValue().toString());
        // The sub-unit comes from the logged-in user, not from the form.
        info.setSubunit(userInfo.getOldOrgCode());
        info.setRel_address(StringUtils.isEmpty(edtRelAddress.getValue()) ? null : edtRelAddress.getValue().toString());
        info.setHydrantid_xc(StringUtils.isEmpty(edtRelHyrantId.getValue()) ? null : edtRelHyrantId.getValue().toString());
        info.setRel_fireplugtype(StringUtils.isEmpty(edReltype.getValue()) ? null : edReltype.getValue().toString());
        info.setInput_person(userInfo.getUsername());
        info.setInput_time(new Date());
        // Coordinates are set only for points that were actually picked, so either coordinate pair
        // can be missing from the record.
        if (old_point != null) {
            info.setX(old_point.getX());
            info.setY(old_point.getY());
        }
        if (new_point != null) {
            info.setRel_x(new_point.getX());
            info.setRel_y(new_point.getY());

        }
        // No guard comes before the upload, so a form with nothing picked is still submitted.
        uploadMessage(info);
    }

    private void uploadMessage(final RecordXhsErrorInfo info) {
        // The dialog opens before the background work, and both callbacks cancel it.
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... values) throws Exception {
                // Attachments go first, then the record with the same list; distinct messages keep
                // the two failure cases apart for the error toast.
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
                // Unlike the meter forms, this success path shows no toast; it returns the record
                // and attachments to the host activity and then finishes it.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4369 fills the recorded side (address, hydrant number, pipe-diameter attribute
        // and old_point); the cast assumes the layer stores point geometry.
        if (requestCode == 4369 && resultCode == AppCompatActivity.RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {

                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();

                edtHyrantId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "消火栓编号"));
                old_point = (Point) feature.getGeometry();
                edtHyCal.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "所属管径"));
            }
        }
        // Request 4370 fills the actual side; the hydrant number is read only when a feature comes
        // back, and new_point changes only when a point does.
        if (requestCode == 4370 && resultCode == AppCompatActivity.RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtRelAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();
                edtRelHyrantId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "消火栓编号"));
            }
            if (resultInfo.getPoint() != null) {
                new_point = resultInfo.getPoint();
            }
        }
    }

    @Override
    String getMultiTableName() {
        // This table name is specific to the hydrant form.
        return "T_XHS_ERROR";
    }
}
