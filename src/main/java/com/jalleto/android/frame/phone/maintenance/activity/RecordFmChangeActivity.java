/*
 * Records a valve replacement. The user may pick a valve on the map to prefill address, number and
 * diameter, then commits one RecordValveChangeInfo built from the form. onCreate loads the query
 * config, taking the SD-card copy first and otherwise a decoded asset. It keeps the "控制阀" and
 * "调节阀" items of the "public" group and opens the map selector from the address field's right menu
 * with request code 4369. Commit needs no map pick; featId then keeps its generated UUID. The
 * upload runs in the background with media first, and on success the record and media list go back
 * to the caller.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalleto.android.core.base.util.AppUtils;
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
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveChangeInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阀门变更
 */
public class RecordFmChangeActivity extends BaseRecordActivity {
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtFmId;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private OptionMultiSelectLayout selectReason;
    @AFindView
    private OptionSelectLayout selectType;
    @AFindView
    private OptionSelectLayout selectInstall;
    @AFindView
    private InputTextLayout edtFactory;
    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    /**
     * Starts as a fresh UUID and is replaced by the feature's "图形对象ID" attribute when the selector
     * returns a feature, so submitting without a pick still sends a non-empty ID.
     */
    private String featId = AppUtils.getUUid();

    /**
     * Reader over the query bean configuration, set in onCreate from the SD-card file when one
     * exists and otherwise from the decoded asset.
     */
    private EasyApplicationContext queryReader;

    @Override
    int getLayout() {
        return R.layout.activity_fm_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File sdcardFile = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (sdcardFile == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(sdcardFile);
        }

        // Each item is tested against both names without skipping ahead. Because the two names
        // differ, an item matches at most one test and is added at most once. Non-"public" groups
        // contribute nothing.
        List<QueryItem> queryLayer=new ArrayList<>();
        //配置的查询列表
        List<QueryGroup> groups = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup queryGroup : groups) {
            if ("public".equalsIgnoreCase(queryGroup.getName())) {
                List<QueryItem> list = queryGroup.getList();
                for (QueryItem queryItem : list) {
                    if("控制阀".equalsIgnoreCase(queryItem.getName())){
                        queryLayer.add(queryItem);
                    }
                    if("调节阀".equalsIgnoreCase(queryItem.getName())){
                        queryLayer.add(queryItem);
                    }
                }
            }
        }

        // The array is built at click time from the list captured in onCreate. 4369 must match the
        // check in onActivityResult.
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryItem[] queryItems = new QueryItem[queryLayer.size()];
                MapSelectorActivity.startMapSelector(RecordFmChangeActivity.this, 4369, queryLayer.toArray(queryItems));
            }
        });
    }

    /**
     * Reads every form field into one record; recordId from the base class becomes the work order
     * ID. An exception from any getter is logged and toasted, and no upload starts.
     */
    public void clickCommit(View v) {
        try {
            RecordValveChangeInfo info = new RecordValveChangeInfo();
            info.setWorderId(recordId);
            info.setFeatId(featId);
            info.setAddress(getTextValue(edtAddress));
            info.setValveId(getTextValue(edtFmId));
            // The cast drops any fraction, so a diameter read as 150.7 is stored as 150.
            info.setStandrd((int) getNumberValue(edtStandard));
            info.setManufacture(getTextValue(edtFactory));
            info.setRemark(getTextValue(edtRemark));
            info.setValvetype(getTextValue(selectType));
            info.setInstallMethod(getTextValue(selectInstall));
            info.setRecord_person(userInfo.getUsername());
            info.setReason(getTextValue(selectReason));
            info.setReplaceDate(getDateValue(dateSelectRecord));
            info.setCompDate(new Date());
            info.setSubunit(userInfo.getOldOrgCode());
            info.setRecord_person(userInfo.getUsername());

            uploadMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    /**
     * Shows a progress dialog, then runs the uploads on a background thread. Both callbacks
     * dismiss the dialog before doing anything else.
     */
    private void uploadMessage(RecordValveChangeInfo info) {
        DialogUtils.showProgressDialog(this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) throws Exception {
                //先上传图片信息
                boolean muST = getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList);
                if(!muST){
                    throw new RuntimeException("图片上传失败");
                }
                // Runs only after the media upload returned true. Each false result is thrown as
                // an exception, which sends control to onResultError.
                boolean result = getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList);
                if (!result) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {

            @Override
            public void onResultOK(Void aVoid) {
                // The caller receives the record under "info" and the media list under "multi".
                // The Serializable cast selects the matching putExtra overload.
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", info);
                intent.putExtra("multi", (Serializable) multimediaInfoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {

            @Override
            public void onResultError(Exception e) {
                // The activity stays open with the form filled in, so commit can be retried; the
                // media upload is repeated on the next attempt.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or another request code leaves the fields and featId as they were.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            MapSelectorActivity.ResultInfo info = MapSelectorActivity.Companion.getResult(data);
            if (info.getAddress() != null) {
                edtAddress.setValue(info.getAddress().getAddress());
            }
            if (info.getFeature() != null) {
                QueryFeatureInfo queryFeatureInfo = info.getFeature();
                queryFeatureInfo.getAttrMap();
                // A failing lookup is only logged, with no toast. Values set before the failure
                // stay, so featId may change while the number and diameter fields keep their
                // earlier text.
                try {
                    //从图形对象中取图形Id
                    featId = QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "图形对象ID");
                    edtFmId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "编号"));
                    edtStandard.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "口径"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    String getMultiTableName() {
        return "T_VALVE_CHANGE";
    }
}
