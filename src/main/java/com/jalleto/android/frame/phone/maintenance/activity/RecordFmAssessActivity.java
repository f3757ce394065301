/*
 * Records a valve inspection. The user picks a valve on a map, the form is filled from the picked
 * feature, and on commit a ValveProblem is uploaded off the UI thread, together with a
 * RecordYhInfo when the hazard section is showing. onCreate builds the list of query layers the
 * map selector offers and opens the selector with request code 4369. onActivityResult stores the
 * picked point and feature attributes, and clickCommit refuses to go on until a point exists.
 * Pictures in multimediaInfoList are uploaded before the records; on success the activity hands
 * the ValveProblem and the media list back to its caller and finishes.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Point;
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
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OnSelectChangedListener;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ValveProblem;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阀门巡检
 */
public class RecordFmAssessActivity extends BaseRecordActivity {
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtFmId;
    @AFindView
    private InputTextLayout edtStandard;
    @AFindView
    private LinearLayout layoutYh;
    @AFindView
    private OptionSelectLayout selectProblems;
    @AFindView
    private OptionSelectLayout selectDealStatus;
    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private InputTextLayout edtInspContent;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    @AFindView
    private OptionSelectLayout selectTroubleType;

    @AFindView
    private OptionSelectLayout selectFindProblem;

    /**
     * Map point returned by the selector. It stays null until a location is picked, and
     * clickCommit blocks submission while it is null. It also supplies the hazard record's
     * coordinate text.
     */
    private Point currentPoint;

    /**
     * Starts as a fresh UUID, so a record always carries some feature ID. It is replaced by the
     * picked feature's "图形对象ID" attribute when the selector returns a feature.
     */
    private String featId = AppUtils.getUUid();

    /**
     * Reader over the query bean configuration, assigned once in onCreate before the layer list is
     * built from it.
     */
    private EasyApplicationContext queryReader;

    @Override
    int getLayout() {
        return R.layout.acitivty_fm_assess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // One GMobileSqliteDao is handed to the three option selectors. A failure here is only
            // toasted and logged, so the activity still opens, but those selectors may have no
            // options.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectProblems, selectTroubleType, selectDealStatus);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }

        // A config file on the SD card takes priority. A null result means there is none, so the
        // bundled asset is decoded to a cache file and read instead.
        File sdcardFile = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (sdcardFile == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(sdcardFile);
        }

        // Only items named "控制阀" or "调节阀" inside a group named "public" are kept, with names
        // compared case-insensitively. If no group or item matches, the list stays empty and the
        // selector gets an empty array.
        List<QueryItem> queryLayer=new ArrayList<>();
        //配置的查询列表
        List<QueryGroup> groups = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup queryGroup : groups) {
            if ("public".equalsIgnoreCase(queryGroup.getName())) {
                List<QueryItem> list = queryGroup.getList();
                for (QueryItem queryItem : list) {
                    if("控制阀".equalsIgnoreCase(queryItem.getName())){
                        queryLayer.add(queryItem);
                        continue;
                    }
                    if("调节阀".equalsIgnoreCase(queryItem.getName())){
                        queryLayer.add(queryItem);
                        continue;
                    }
                }
            }
        }

        // The layer list is copied into an array on each click. 4369 is the request code that
        // onActivityResult checks for.
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryItem[] queryItems = new QueryItem[queryLayer.size()];
                MapSelectorActivity.startMapSelector(RecordFmAssessActivity.this, 4369, queryLayer.toArray(queryItems));
            }
        });

        // The default is set before the listener is attached. From then on only "是" makes layoutYh
        // visible and any other value hides it, and clickCommit reads that visibility to decide
        // whether to build a hazard record.
        selectFindProblem.setValue("否");
        selectFindProblem.setOnSelectChangedListener(new OnSelectChangedListener() {

            @Override
            public void selectValue(CharSequence str) {
                if ("是".equalsIgnoreCase(str.toString())) {
                    layoutYh.setVisibility(View.VISIBLE);
                } else if ("否".equalsIgnoreCase(str.toString())) {
                    layoutYh.setVisibility(View.GONE);
                } else {
                    layoutYh.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or any other request code is ignored, leaving the earlier point and
        // field values untouched.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            MapSelectorActivity.ResultInfo info = MapSelectorActivity.Companion.getResult(data);
            // The point is taken on every successful pick, so a second pick replaces the first.
            currentPoint = info.getPoint();
            if (info.getAddress() != null) {
                edtAddress.setValue(info.getAddress().getAddress());
            }
            if (info.getFeature() != null) {
                QueryFeatureInfo queryFeatureInfo = info.getFeature();
                queryFeatureInfo.getAttrMap();
                // If an attribute lookup throws, the error is toasted, but assignments made before
                // the failure stay. For example, featId may already hold the new ID while the
                // number and diameter fields keep their old text.
                try {
                    //从图形对象中取图形Id
                    featId = QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "图形对象ID");
                    edtFmId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "编号"));
                    edtStandard.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "口径"));
                } catch (Exception e) {
                    ToastUtils.showLongToast(mContext, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * recordId from the base class fills the work order ID and sysid of the valve record, and the
     * work order, trouble and patrol IDs of the hazard record, so both records share one key. Any
     * exception while reading the form is shown as a short toast, and nothing is uploaded.
     */
    public void clickCommit(View v) {
        if (currentPoint == null) {
            ToastUtils.showShortToast(mContext, "请选择阀门位置");
            return;
        }
        try {
            ValveProblem valveProblem = new ValveProblem();
            valveProblem.setWorderId(recordId);
            valveProblem.setSysid(recordId);
            valveProblem.setFeatid(featId);
            valveProblem.setValve_id(getTextValue(edtFmId));
            valveProblem.setStandard(getTextValue(edtStandard));
            valveProblem.setCompDate(new Date());
            valveProblem.setRecordPerson(userInfo.getUsername());
            valveProblem.setSubunit(userInfo.getOldOrgCode());
            valveProblem.setFind_problem(getTextValue(selectFindProblem));
            valveProblem.setInsp_content(getTextValue(edtInspContent));
            valveProblem.setRemark(getTextValue(edtRemark));

            // Stays null unless the hazard section is visible. In that case uploadMessage sends
            // only the valve record.
            RecordYhInfo recordYhInfo = null;
            if (layoutYh.getVisibility() == View.VISIBLE) {
                recordYhInfo = new RecordYhInfo();
                recordYhInfo.setTrouble_name("阀门巡视发现隐患");
                recordYhInfo.setWorderId(recordId);
                recordYhInfo.setFeatid(featId);
                recordYhInfo.setTrouble_id(recordId);
                recordYhInfo.setPatrol_id(recordId);

                recordYhInfo.setDis_problem(getTextValue(selectProblems));
                recordYhInfo.setTrouble_type(getTextValue(selectTroubleType));
                recordYhInfo.setDeal_status(getTextValue(selectDealStatus));

                recordYhInfo.setRecord_date(new Date());
                recordYhInfo.setRecord_person(userInfo.getUsername());
                // The coordinate is stored as "x,y" text. A point at x 500.5, y 300.25 gives
                // "500.5,300.25".
                recordYhInfo.setCoordinate(currentPoint.getX() + "," + currentPoint.getY());
            }
            uploadMessage(valveProblem, recordYhInfo);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then runs both uploads on a background thread. Each of the two
     * callbacks dismisses the dialog. The list sent holds info first and yhinfo second when it is
     * present.
     */
    private void uploadMessage(ValveProblem info, RecordYhInfo yhinfo) {
        DialogUtils.showProgressDialog(this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) throws Exception {
                List<Object> list = new ArrayList<>();
                list.add(info);
                if (yhinfo != null) {
                    list.add(yhinfo);
                }
                //先上传图片信息
                if(!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)){
                    throw new RuntimeException("图片上传失败");
                }
                // Records are uploaded only after the media upload returned true. Either false
                // result becomes an exception, which routes to onResultError and its toast instead
                // of the success path.
                boolean ok = getModelConfigObject(ICommonRequest.class).uploadObjects(list, multimediaInfoList);
                if (!ok) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {

            @Override
            public void onResultOK(Void aVoid) {
                // The caller gets the ValveProblem under "info" and the media list under "multi";
                // the hazard record is not returned. The cast is needed to pick the Serializable
                // overload of putExtra.
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", info);
                intent.putExtra("multi",(Serializable) multimediaInfoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {

            @Override
            public void onResultError(Exception e) {
                // On failure the activity stays open with its form intact, so commit can be
                // pressed again; the media upload is then attempted again as well.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }

        });
    }

    @Override
    String getMultiTableName() {
        return "T_VALVE_PROBLEM";
    }
}
