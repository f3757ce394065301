/*
 * Records a fire hydrant: the user picks a location in a map selector, fills in the form, and
 * commits it. onActivityResult stores the picked point in currentPoint and copies the picked
 * address into the address field. clickCommit refuses to run until that point exists. It then
 * builds a RecordXhsInfo from the form, the inherited recordId and userInfo, and passes it to
 * uploadMessage. uploadMessage uploads the inherited multimedia list and then the record on a
 * background thread. On success it finishes the host activity with both the record and the media
 * list as its result.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.Intent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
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
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;

/**
 * 消防栓上报
 */
public class XhsRecordFragment extends BaseRecordFragment {
    @AFindView
    private InputTextLayout edtStandard;

    @AFindView
    private InputTextLayout edtAddress;

    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private InputTextLayout edtHyid;
    @AFindView
    private OptionSelectLayout selectDistinct;   //选择分区
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;
    /**
     * The annotation names clickCommit as the click handler, so renaming that method means
     * changing this string as well.
     */
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    /**
     * Null until the map selector returns a point; clickCommit checks it first and stops with a
     * toast while it is still null.
     */
    private Point currentPoint;

    @Override
    int getLayout() {
        return R.layout.fragment_xhs_record;
    }

    @Override
    String getMultiTableName() {
        return "T_XHS_COLLECT";
    }

    @Override
    void registerView() {
        try {
            // If opening the local database or setting up the district selector fails, the error
            // is shown as a toast and the address listener below is still registered.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectDistinct);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0x1111 must match the check in onActivityResult, or the picked
                // location is ignored.
                MapSelectorActivity.startMapSelectorForFragment(XhsRecordFragment.this, 0x1111, new QueryItem[0], 650.0);
            }
        });
    }


    public void clickCommit(View v){
        try {
            if (null == currentPoint) {
                ToastUtils.showShortToast(mContext, "请在地图上选择消火栓位置");
                return;
            }
            final RecordXhsInfo infoCell = new RecordXhsInfo();
            // The same recordId is used as both the collection id and the work-order id.
            infoCell.setColid(recordId);
            infoCell.setWorderId(recordId);
            infoCell.setRecord_person(userInfo.getUsername());
            infoCell.setX(currentPoint.getX());
            infoCell.setY(currentPoint.getY());
            infoCell.setAddress(StringUtils.isEmpty(edtAddress.getValue())?null:edtAddress.getValue().toString());
            // An empty standard field becomes 0; non-numeric text such as "abc" makes
            // Integer.valueOf throw, and the catch below shows the message as a toast without
            // uploading.
            infoCell.setStandard(StringUtils.isEmpty(edtStandard.getValue())?0:Integer.valueOf(edtStandard.getValue().toString()));
            infoCell.setRemark(StringUtils.isEmpty(edtRemark.getValue())?null:edtRemark.getValue().toString());
            infoCell.setHydrantId(StringUtils.isEmpty(edtHyid.getValue())?null:edtHyid.getValue().toString());
            // Both dates are parsed from the same picker text in "yyyy-MM-dd HH:mm", so the
            // collection and completion times are always equal.
            infoCell.setColle_date(DateUtils.getDateByFormat(dateSelectRecord.getValue().toString(), "yyyy-MM-dd HH:mm"));
            infoCell.setComp_date(DateUtils.getDateByFormat(dateSelectRecord.getValue().toString(), "yyyy-MM-dd HH:mm"));
            infoCell.setRegion(getTextValue(selectDistinct));
            infoCell.setSubunit(userInfo.getOldOrgCode());

            uploadMessage(infoCell);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


    private void uploadMessage(final RecordXhsInfo info) {
        // The progress dialog opens before the background work, and both the success and error
        // callbacks close it.
        DialogUtils.showProgressDialog(getActivity(), "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // Media is uploaded first and the record only after that succeeds; each failure
                // throws a RuntimeException whose message reaches onResultError as a toast.
                if (getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    if (getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                        return null;
                    } else {
                        throw new RuntimeException("提交失败");
                    }
                } else {
                    throw new RuntimeException("图片上传失败");
                }
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {

            @Override
            public void onResultOK(Void response) {
                DialogUtils.cancelProgressDialog();
                Intent intentCell = new Intent();
                intentCell.putExtra("info", info);
                // The cast throws ClassCastException if the runtime list type is not Serializable.
                intentCell.putExtra("multi", (Serializable) multimediaInfoList);
                getActivity().setResult(getActivity().RESULT_OK, intentCell);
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
        // Only a RESULT_OK reply to 0x1111 is handled; a cancelled selector leaves currentPoint
        // and the address field unchanged.
        if(requestCode==0x1111&&getActivity().RESULT_OK==resultCode){
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            // Address and point are applied independently, so a result with a point but no address
            // still allows a commit.
            if(null != resultInfo.getAddress()){
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
            if(null != resultInfo.getPoint()){
                currentPoint = resultInfo.getPoint();
            }
        }
    }
}
