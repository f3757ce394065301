/*
 * Creates a hidden-danger record or shows an existing one. onCreate binds the option selectors to
 * the local GMobile.db dictionary and loads the query configuration. If an existing RecordYhInfo
 * arrives in objInfo, the form is filled and locked; otherwise it stays editable. The address
 * field's right menu opens a map picker, whose result sets currentPoint, the address and featId.
 * clickCommit needs a picked point, builds a RecordYhInfo from the fields and the user info, and
 * hands it to uploadMessage. uploadMessage sends the media and then the record on a background
 * thread and returns both to the caller.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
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
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 记录隐患
 */
public class RecordYhActivity extends BaseRecordActivity {
    @AFindView
    private InputTextLayout edtName, edtAddress, edtRemark;

    @AFindView
    private OptionSelectLayout selectFaci, selectProblems, selectTroubleType, selectDealStatus;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView
    private DateTimeSelectLayout dateSelectRecord;

    private EasyApplicationContext queryReader;
    private Point currentPoint;
    /**
     * Default id for a new record; it is replaced by the picked feature's id, or by a fresh UUID,
     * each time the map picker returns.
     */
    private String featId= AppUtils.getUUid();

    @Override
    int getLayout() {
        return R.layout.activity_yh_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the dictionary database cannot be opened, the error is shown as a toast and the
        // selectors stay unbound, but the rest of onCreate still runs.
        try {
            GMobileSqliteDao mobileDao = new GMobileSqliteDao(mContext, "GMobile.db");
            BaseSelectLayoutKt.initMobileDao(mobileDao,selectFaci,selectProblems,selectTroubleType,selectDealStatus);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        // A query_beans.xml on external storage wins; without one, the copy packaged in assets is
        // decoded to a cache file and read instead.
        File sdCardConfig = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (sdCardConfig == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(sdCardConfig);
        }
        List<String> list = new ArrayList<>();

        List<QueryGroup> queryGroupList = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup layer : queryGroupList) {
            if ("public".equalsIgnoreCase(layer.getName())) {
                for (QueryItem queryItem : layer.getList()) {
                    list.add(queryItem.getSpace());
                }

            }
        }
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4369 must match the check in onActivityResult, or the picked point
                // is never stored.
                MapSelectorActivity.startMapSelector(RecordYhActivity.this, 4369, new QueryItem[0]);
            }


        });
        // An existing RecordYhInfo turns the screen into a read-only view: the fields are filled,
        // the commit button is hidden and editing is switched off.
        if(objInfo!=null&&objInfo instanceof RecordYhInfo){
            initView();
            commitBtn.setVisibility(View.GONE);
            edtName.setEditable(false);
            selectFaci.setEditable(false);
            selectProblems.setEditable(false);
            selectTroubleType.setEditable(false);
            selectDealStatus.setEditable(false);
            edtName.setEditable(false);
            edtAddress.setEditable(false);
            edtRemark.setEditable(false);
        }
    }

    private void initView() {
        RecordYhInfo recordYhInfo = (RecordYhInfo) objInfo;
        edtName.setValue(recordYhInfo.getTrouble_name());
        selectFaci.setValue(recordYhInfo.getTrouble_faci());
        selectProblems.setValue(recordYhInfo.getDis_problem());
        selectTroubleType.setValue(recordYhInfo.getTrouble_type());
        selectDealStatus.setValue(recordYhInfo.getDeal_status());
        edtName.setValue(recordYhInfo.getTrouble_name());
        edtAddress.setValue(recordYhInfo.getLocation());
        edtRemark.setValue(recordYhInfo.getRemark());
    }

    public void clickCommit(View view) {
        // currentPoint is set only by a successful map pick, so a record cannot be committed
        // without one, even when an address was typed by hand.
        if(currentPoint==null){
            ToastUtils.showShortToast(mContext, "请在地图上选择");
            return;
        }
        try {
            RecordYhInfo recordYhInfo = new RecordYhInfo();
            recordYhInfo.setFeatid(featId);
            recordYhInfo.setTrouble_id(recordId);
            String currentPatrolWorderId = ((AppApplication) getApplication()).getCurrentPatrolWorderId();
            // The work order is the current patrol's when one is set; otherwise it falls back to
            // recordId, which also fills trouble_id.
            if(StringUtils.isNotEmpty(currentPatrolWorderId)){
                recordYhInfo.setWorderId(currentPatrolWorderId);
            }else {
                recordYhInfo.setWorderId(recordId);
            }
            // Blank fields are stored as null, not as empty strings.
            recordYhInfo.setTrouble_faci(StringUtils.isEmpty(selectFaci.getValue()) ? null : selectFaci.getValue().toString());
            recordYhInfo.setTrouble_name(StringUtils.isEmpty(edtName.getValue()) ? null : edtName.getValue().toString());
            recordYhInfo.setDis_problem(StringUtils.isEmpty(selectProblems.getValue()) ? null : selectProblems.getValue().toString());
            recordYhInfo.setTrouble_type(StringUtils.isEmpty(selectTroubleType.getValue()) ? null : selectTroubleType.getValue().toString());
            recordYhInfo.setDeal_status(StringUtils.isEmpty(selectDealStatus.getValue()) ? null : selectDealStatus.getValue().toString());
            recordYhInfo.setLocation(StringUtils.isEmpty(edtAddress.getValue()) ? null : edtAddress.getValue().toString());
            recordYhInfo.setRemark(StringUtils.isEmpty(edtRemark.getValue()) ? null : edtRemark.getValue().toString());
            recordYhInfo.setRecord_person(userInfo.getUsername());
            // The selected date text must match yyyy-MM-dd HH:mm; a parse failure lands in the
            // catch below and is shown as a toast, so nothing is uploaded.
            recordYhInfo.setRecord_date(DateUtils.getDateByFormat(dateSelectRecord.getValue().toString(), "yyyy-MM-dd HH:mm"));
            // Coordinates are saved as "x,y" text; for example, a point at x=512.5, y=300.0
            // becomes "512.5,300.0".
            recordYhInfo.setCoordinate(currentPoint.getX() + "," + currentPoint.getY());
            recordYhInfo.setSubunit(userInfo.getOldOrgCode());
            uploadMessage(recordYhInfo);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();

        }






    }

    private void uploadMessage(RecordYhInfo recordYhInfo) {

        // The dialog is cancelled in both the success and the error callbacks.
        DialogUtils.showProgressDialog(this, "上传中...");

        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

                                      @Override
                                      public Void doInBackground(Void... voids) throws Exception {
                                          // Media go up first; if that fails, the thrown exception
                                          // stops the work before the record itself is sent.
                                          if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                                              throw new RuntimeException("图片上传失败");
                                          }
                                          if (!getModelConfigObject(ICommonRequest.class).uploadObject(recordYhInfo,multimediaInfoList)) {
                                              throw new RuntimeException("提交失败");
                                          }
                                          return null;
                                      }
                                  }, new ThreadRunUtils.OnResultOK<Void>() {
                                      @Override
                                      public void onResultOK(Void aVoid) {
                                          DialogUtils.cancelProgressDialog();
                                          Intent intent = new Intent();
                                          // The caller receives the built record and the media
                                          // list; the list is cast to Serializable, so its runtime
                                          // type must support that.
                                          intent.putExtra("info", recordYhInfo);
                                          intent.putExtra("multi", (Serializable) multimediaInfoList);
                                          setResult(RESULT_OK, intent);
                                          finish();

                                      }
                                  },
                new ThreadRunUtils.OnResultError() {
                    @Override
                    public void onResultError(Exception e) {
                        DialogUtils.cancelProgressDialog();
                        ToastUtils.showShortToast(mContext, e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==4369  && resultCode==RESULT_OK){
            MapSelectorActivity.ResultInfo result = MapSelectorActivity.Companion.getResult(data);
            // The address is overwritten only when the picker resolved one; otherwise any typed
            // text stays.
            currentPoint = result.getPoint();
            if(result.getAddress()!=null){
                edtAddress.setValue(result.getAddress().getAddress());
            }
            if(result.getFeature()!=null){
                QueryFeatureInfo queryFeatureInfo = result.getFeature();
                queryFeatureInfo.getAttrMap();

                    // If reading the feature's id attribute fails, the error is only logged and
                    // featId keeps its previous value.
                    try {
                        featId=QueryFeatureUtils.getFeatureAttrs(mContext,queryFeatureInfo,"图形对象ID");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



            }else {
                // Picking a bare location with no feature gives the record a new UUID, dropping
                // any id taken from an earlier feature pick.
                featId=AppUtils.getUUid();
            }
        }
    }

    @Override
    String getMultiTableName() {
        return "T_HIDDEN_RECORD";
    }
}
