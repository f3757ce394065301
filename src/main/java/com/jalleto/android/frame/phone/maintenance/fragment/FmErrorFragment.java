/*
 * Reports a valve whose real position or attributes differ from what the map shows. The user picks
 * the original valve from two query layers, which fills its id, diameter and point, and separately
 * picks the actual position, which fills the new address and point. Both picks return through
 * onActivityResult, and clickCommit refuses to build a record until both points are set. The
 * commit copies the old and new type, function, diameter and coordinates into a
 * RecordValveErrorInfo. It then uploads the attachments and the record on a background thread and
 * hands both back to the calling activity.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.map.utils.QueryFeatureUtils;
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveErrorInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FmErrorFragment extends BaseRecordFragment {

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView
    private OptionSelectLayout selectFmType;
    @AFindView
    private OptionSelectLayout selectFmFunc;
    @AFindView
    private OptionSelectLayout selectOldFmType;
    @AFindView
    private OptionSelectLayout selectOldFmFunc;

    @AFindView
    private InputTextLayout edtOldStandard;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private InputTextLayout edtFmId;
    @AFindView
    private InputTextLayout edtOldAddress;
    @AFindView
    private InputTextLayout edtAddress;

    /**
     * Set only from request 4370, from the picked map point.
     */
    private Point new_point;
    /**
     * Set only from request 4369, and only when a feature was picked, because it comes from the
     * feature's geometry.
     */
    private Point old_point;

    @Override
    int getLayout() {
        return R.layout.fragment_fm_error;
    }

    @Override
    void registerView() {
        try {
            // Gives the four option selectors the local GMobile.db as their data source. If
            // opening it fails, a toast is shown and the form still opens without those options.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"),
                    selectOldFmFunc, selectFmFunc, selectOldFmType, selectFmType);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        // Rebuilds queryReader the same way as onCreate, replacing the instance the base class
        // created.
        File queryXmlFile = ((AppApplication) getActivity().getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (queryXmlFile == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(
                    AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(queryXmlFile);
        }
        List<QueryItem> queryLayer = new ArrayList<>();
        // Collects the items named 控制阀 or 调节阀 from the group named "public", ignoring case for
        // both names. If none match, the original-valve picker receives an empty layer array.
        for (QueryGroup queryInfo :
                queryReader.getList("queryList", QueryGroup.class)) {
            if ("public".equalsIgnoreCase(queryInfo.getName())) {
                for (QueryItem item :
                        queryInfo.getList()) {
                    if ("控制阀".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                    } else if ("调节阀".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                    }
                }
            }
        }
        edtOldAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sized from queryLayer when clicked, so the array covers every item collected in
                // registerView.
                QueryItem[] queryItems = new QueryItem[queryLayer.size()];
                MapSelectorActivity.startMapSelectorForFragment(FmErrorFragment.this,
                        4369, queryLayer.toArray(queryItems), 650d);
            }
        });
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 4370 passes no query layers, so only a location or address comes back
                // for the actual position.
                MapSelectorActivity.startMapSelectorForFragment(FmErrorFragment.this,
                        4370, new QueryItem[0], 650d);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the original valve: the address fills edtOldAddress. A picked feature supplies the
        // valve number ("阀门编号"), the diameter ("口径") and old_point, and its geometry is cast to
        // Point, so a non-point feature would throw here. Picking only an address leaves old_point
        // unset and blocks commit.
        if (requestCode == 4369 && resultCode == getActivity().RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtOldAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();
                edtFmId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "阀门编号"));
                edtOldStandard.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "口径"));
                old_point = (Point) feature.getGeometry();
            }
        } else if (requestCode == 4370 && resultCode == getActivity().RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo feature = resultInfo.getFeature();
                feature.getAttrMap();
                edtStandard.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, feature, "口径"));
            }
            if (resultInfo.getPoint() != null) {
                new_point = resultInfo.getPoint();
            }
        }
    }

    public void clickCommit(View view) {
        // Both checks run before anything is built, so a missing pick just shows a toast and
        // returns.
        if (old_point == null) {
            ToastUtils.showShortToast(mContext, "请选择原阀门位置");
            return;
        }
        if (new_point == null) {
            ToastUtils.showShortToast(mContext, "请选择实际阀门位置");
            return;
        }
        try {
            RecordValveErrorInfo recordValveErrorInfo = new RecordValveErrorInfo();
            recordValveErrorInfo.setValve_errorid(recordId);
            recordValveErrorInfo.setAddress(getTextValue(edtOldAddress));
            recordValveErrorInfo.setRel_address(getTextValue(edtAddress));
            // The status is the string "0", not a number.
            recordValveErrorInfo.setUpdateStatus("0");
            recordValveErrorInfo.setDiameter(getTextValue(edtOldStandard));
            recordValveErrorInfo.setRel_diameter(getTextValue(edtStandard));
            recordValveErrorInfo.setValve_id(getTextValue(edtFmId));
            recordValveErrorInfo.setValve_func(getTextValue(selectOldFmFunc));
            recordValveErrorInfo.setRel_valve_func(getTextValue(selectFmFunc));
            recordValveErrorInfo.setValvetype(getTextValue(selectOldFmType));
            recordValveErrorInfo.setRel_valvetype(getTextValue(selectFmType));
            recordValveErrorInfo.setInputPerson(userInfo.getUsername());
            recordValveErrorInfo.setInputTime(new Date());
            recordValveErrorInfo.setSubunit(userInfo.getOldOrgCode());
            // x/y come from the original valve and rel_x/rel_y from the actual position, matching
            // the old/rel_ split of the other fields.
            recordValveErrorInfo.setX(old_point.getX());
            recordValveErrorInfo.setY(old_point.getY());
            recordValveErrorInfo.setRel_x(new_point.getX());
            recordValveErrorInfo.setRel_y(new_point.getY());
            uploadMessage(recordValveErrorInfo);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then works in the background: attachments are uploaded first, and
     * only if that returns true is the record uploaded with the same list. A false result becomes
     * a RuntimeException whose message the error callback shows as a toast. On success the dialog
     * closes, the record and list are returned under "info" and "multi", and the activity
     * finishes.
     */
    private void uploadMessage(RecordValveErrorInfo recordValveErrorInfo) {
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("图片上传失败");
                }
                if (!getModelConfigObject(ICommonRequest.class).uploadObject(recordValveErrorInfo, multimediaInfoList)) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {

            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                Intent data = new Intent();
                data.putExtra("info", recordValveErrorInfo);
                // The cast holds because the base class creates this list as an ArrayList, which
                // is Serializable.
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
        return "T_VALVE_ERROR";
    }
}
