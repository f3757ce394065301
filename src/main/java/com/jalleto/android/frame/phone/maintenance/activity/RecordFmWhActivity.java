/*
 * Records one valve maintenance job and sends it. onCreate loads the query configuration from the
 * SD-card file or the decoded asset copy. It keeps only the "控制阀" and "调节阀" items of the "public"
 * group, and those are the layers the map selector offers from the address field. A map pick fills
 * the address, valve number and diameter fields and replaces featId. clickCommit gathers the
 * fields, including a multi-select list of operations and the diameter read as a number, into a
 * RecordValveWhInfo. uploadMessage sends media then the record in the background and returns both
 * as the activity result.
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
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveWhInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阀门维护数据记录
 */
public class RecordFmWhActivity extends BaseRecordActivity {
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtFmId;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private OptionSelectLayout selectType;

    /**
     * Multi-select list of operations; its text is stored as the record's ope value.
     */
    @AFindView
    private OptionMultiSelectLayout selectOpe;
    @AFindView
    private InputTextLayout edtRemark;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    /**
     * Parsed query configuration; only read in onCreate.
     */
    private EasyApplicationContext queryReader;
    /**
     * Set once per instance in the constructor, then replaced by the "图形对象ID" attribute when a map
     * feature is picked.
     */
    private String featId;

    @Override
    int getLayout() {
        return R.layout.activity_fm_wh;
    }

    public RecordFmWhActivity() {
        featId = AppUtils.getUUid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取查询参数配置文件
        File file = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        // Without an SD-card copy, the asset version is decoded to a cache file and read instead.
        if (file == null) {
            // 未配置则加载内置图层
            queryReader = EasyApplicationContext.getStorageApplicationContext(
                    AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else
            queryReader = EasyApplicationContext.getStorageApplicationContext(file);
        // 获取需要查询的图层
        final List<QueryItem> queryLayer = new ArrayList<>();
        List<QueryGroup> queryList = queryReader.getList("queryList", QueryGroup.class);
        // Only the group named "public" is scanned. A valve layer listed twice in the
        // configuration is offered twice.
        for (QueryGroup item : queryList) {
            if ("public".equalsIgnoreCase(item.getName())) {
                for (QueryItem queryItem : item.getList()) {
                    if ("控制阀".equalsIgnoreCase(queryItem.getName())) {
                        queryLayer.add(queryItem);
                    } else if ("调节阀".equalsIgnoreCase(queryItem.getName())) {
                        queryLayer.add(queryItem);
                    }
                }
            }
        }
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryItem[] queryItems = new QueryItem[queryLayer.size()];
                // 0x1111 must match the request code checked in onActivityResult.
                MapSelectorActivity.startMapSelector(RecordFmWhActivity.this, 0x1111, queryLayer.toArray(queryItems));
            }
        });
    }

    /**
     * Nothing is validated here beyond what getTextValue and getNumberValue do. Any exception they
     * throw becomes a toast and stops the commit before upload.
     */
    public void clickCommit(View view) {
        try {
            final RecordValveWhInfo info = new RecordValveWhInfo();
            info.setWorderId(recordId);
            info.setFeatId(featId);
            info.setValve_id(getTextValue(edtFmId));
            info.setAddress(getTextValue(edtAddress));
            // The (int) cast truncates toward zero, so a floating value such as 150.9 is stored as
            // 150.
            info.setStandard((int) getNumberValue(edtStandard));
            info.setValve_type(getTextValue(selectType));
            info.setOpe(getTextValue(selectOpe));
            info.setRemark(getTextValue(edtRemark));
            info.setComp_date(new Date());
            info.setRecord_person(userInfo.getUsername());
            info.setSubunit(userInfo.getOldOrgCode());
            uploadMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    /**
     * Media go first; a false result from either call becomes a RuntimeException whose message is
     * toasted after the dialog closes. On success, the record and the media list are returned
     * under "info" and "multi" with RESULT_OK, then the activity finishes.
     */
    private void uploadMessage(final RecordValveWhInfo info) {
        DialogUtils.showProgressDialog(this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                if (!getModelConfigObject(ICommonRequest.class)
                        .uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("图片上传失败");
                }
                if (!getModelConfigObject(ICommonRequest.class)
                        .uploadObject(info, multimediaInfoList)) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", info);
                // The cast requires the list's runtime type to be Serializable, or it throws
                // ClassCastException.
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
        // Table name this screen gives BaseRecordActivity for its media.
        return "T_VALVE_WH";
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or another request code leaves the form as it was.
        if (requestCode == 0x1111 && resultCode == RESULT_OK) {
            final MapSelectorActivity.ResultInfo info = MapSelectorActivity.Companion.getResult(data);
            if (info.getAddress() != null) {
                edtAddress.setValue(info.getAddress().getAddress());
            }
            if (info.getFeature() != null) {
                final QueryFeatureInfo featureInfo = info.getFeature();
                featureInfo.getAttrMap();
                // The fields are assigned one lookup at a time. If a later lookup throws, featId
                // or the valve number may already hold the new feature's values while later fields
                // keep the old ones. The error is only printed, not shown to the user.
                try {
                    featId = QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "图形对象ID");
                    edtFmId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "编号"));
                    edtStandard.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "口径"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
