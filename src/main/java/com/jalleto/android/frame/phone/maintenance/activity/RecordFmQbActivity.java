/*
 * Records one valve open/close operation in a form and sends it. onCreate loads a query
 * configuration, either the SD-card file or the decoded asset copy. From it, it keeps the items
 * named "控制阀" or "调节阀" in the group named "public", so the map selector opened from the address
 * field offers only those layers. A map pick comes back through onActivityResult and fills the
 * address, valve number and diameter fields and replaces featId. clickCommit builds a
 * RecordValveQbInfo, and uploadMessage sends the media list and then the record on a background
 * thread, handing both back to the caller on success.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.jalleto.android.frame.phone.base.view.OnSelectChangedListener;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordValveQbInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阀门启闭数据记录
 */
public class RecordFmQbActivity extends BaseRecordActivity {

    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtFmId;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private OptionSelectLayout selectType;
    @AFindView
    private OptionSelectLayout selectQbStatus;
    @AFindView
    private OptionSelectLayout selectReason;
    @AFindView
    private InputTextLayout edtRemark;
    /**
     * onClick names the public method that handles taps, so renaming clickCommit means changing
     * this string too.
     */
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    /**
     * Shown only while selectQbStatus holds "圈数"; see the listener set in onCreate.
     */
    @AFindView
    private InputTextLayout edtCycleNumber;
    @AFindView
    private LinearLayout layoutCycleNumber;

    /**
     * Parsed query configuration; only read in onCreate to collect the selectable layers.
     */
    private EasyApplicationContext queryReader;
    /**
     * Sent as the record's feature id: the value from AppUtils.getUUid() until a map feature is
     * picked, then that feature's "图形对象ID" attribute.
     */
    private String featId;

    @Override
    int getLayout() {
        return R.layout.activity_fm_qb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取查询参数配置文件
        File file = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        // No SD-card copy of the configuration means the asset copy is decoded to a cache file and
        // read instead.
        if (file == null) {
            // 未配置则加载内置图层
            queryReader = EasyApplicationContext.getStorageApplicationContext(
                    AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else
            queryReader = EasyApplicationContext.getStorageApplicationContext(file);
        // 获取需要查询的图层
        final List<QueryItem> queryLayer = new ArrayList<>();
        List<QueryGroup> queryList = queryReader.getList("queryList", QueryGroup.class);
        // equalsIgnoreCase only affects the Latin group name; the two valve names match exactly. A
        // name listed twice in the configuration is added twice.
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
                // The array is sized to the list so toArray fills it in place; queryLayer is not
                // changed after onCreate.
                QueryItem[] queryItems = new QueryItem[queryLayer.size()];
                // 0x1111 is the request code that onActivityResult checks; the two must stay
                // equal.
                MapSelectorActivity.startMapSelector(RecordFmQbActivity.this, 0x1111, queryLayer.toArray(queryItems));
            }
        });

        featId = AppUtils.getUUid();
        selectQbStatus.setOnSelectChangedListener(new OnSelectChangedListener() {
            @Override
            public void selectValue(CharSequence value) {
                // Any value other than exactly "圈数", including null, hides the cycle-count row.
                if ("圈数".equals(value)) {
                    layoutCycleNumber.setVisibility(View.VISIBLE);
                } else {
                    layoutCycleNumber.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any exception thrown while reading the fields is shown as a toast and nothing is uploaded.
     */
    public void clickCommit(View view) {
        try {
            final RecordValveQbInfo info = new RecordValveQbInfo();
            info.setWorderId(recordId);
            info.setFeatId(featId);
            info.setValveId(getTextValue(edtFmId));
            info.setReason(getTextValue(selectReason));
            info.setQb_statutus(getTextValue(selectQbStatus));
            info.setCompDate(new Date());
            info.setOpePerson(userInfo.getUsername());
            info.setRemark(getTextValue(edtRemark));
            info.setDiameter(getTextValue(edtStandard));
            info.setValvetype(getTextValue(selectType));
            info.setSubunit(userInfo.getOldOrgCode());
            // In cycle-count mode the count is required: an empty field shows a toast and returns
            // before upload. Otherwise the status becomes, for example, "圈数:3" when the count is
            // 3.
            if ("圈数".equals(info.getQb_statutus())) {
                if (TextUtils.isEmpty(edtCycleNumber.getValue())) {
                    ToastUtils.showShortToast(mContext, "请输入圈数");
                    return;
                }
                info.setQb_statutus("圈数:" + getTextValue(edtCycleNumber));
            }
            uploadMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    /**
     * The progress dialog is closed in both callbacks. Media are uploaded before the record, so a
     * failed media upload throws before the record is sent. Either false result becomes a
     * RuntimeException whose message the error callback shows as a toast.
     */
    private void uploadMessage(final RecordValveQbInfo info) {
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
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", info);
                // The cast needs the list's runtime type to be Serializable, or it throws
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
        return "T_VALVE_QB";
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled selector, leave every field unchanged.
        if (requestCode == 0x1111 && resultCode == RESULT_OK) {
            final MapSelectorActivity.ResultInfo info = MapSelectorActivity.Companion.getResult(data);
            // Address and feature are applied independently, so a result may update only one of
            // them.
            if (info.getAddress() != null) {
                edtAddress.setValue(info.getAddress().getAddress());
            }
            if (info.getFeature() != null) {
                final QueryFeatureInfo featureInfo = info.getFeature();
                featureInfo.getAttrMap();
                // If a lookup throws, nothing is assigned and featId and the fields keep their
                // previous contents.
                try {
                    String newFeatId = QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "图形对象ID");
                    String fmId = QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "编号");
                    String standard = QueryFeatureUtils.getFeatureAttrs(mContext, featureInfo, "口径");
                    // Assigned only after all three lookups have succeeded.
                    featId = newFeatId;
                    edtFmId.setValue(fmId);
                    edtStandard.setValue(standard);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(mContext, e.getMessage());
                }
            }
        }
    }

}
