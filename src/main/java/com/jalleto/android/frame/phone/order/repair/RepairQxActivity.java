/*
 * Creates or edits a pipe repair record for a work order. When the launching intent carries a
 * RecordRepair in "info", its fields fill the form and its report and feature IDs are reused;
 * otherwise two new UUIDs are generated. The option selectors are given a DAO on the local
 * GMobile.db, and the address can be picked on a map, with the result arriving through
 * onActivityResult. clickSave reads every input through the getTextValue, getNumberValue and
 * getDateValue helpers into a fresh RecordRepair. uploadMessage then sends it in the background
 * and, on success, returns it to the caller as the "info" result extra.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.RecordRepair;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;

import java.util.Date;

public class RepairQxActivity extends AppServiceProjectActivity {
    @AFindView
    private TextView tvTitle;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private LinearLayout layoutContent;
    @AFindView(onClick = "clickSave")
    private CommitLayout btnSave;//递交按钮

    @AFindView
    private InputTextLayout edtAddress;//地点
    @AFindView
    private InputTextLayout edtWeather;//天气
    @AFindView
    private InputTextLayout edtDirector;//负责人
    @AFindView
    private InputTextLayout edtSource;//来源
    @AFindView
    private InputTextLayout edtMaterial;//管材
    @AFindView
    private InputTextLayout edtDiameter;//管径
    /**
     * Yes/no selector whose "是"/"否" display value is stored as "1"/"0" in IS_GUSTY.
     */
    @AFindView
    private OptionSelectLayout selectGusty;
    @AFindView
    private InputTextLayout edtRoadArea;//路面面积
    @AFindView
    private InputTextLayout edtLayDepth;//管道埋深
    @AFindView
    private InputTextLayout edtWorkload;//工程量
    @AFindView
    private InputTextLayout edtPersonNum;//人数
    @AFindView
    private OptionSelectLayout selectGWType;//管网类型
    @AFindView
    private OptionSelectLayout selectJkMaterial;
    @AFindView
    private OptionSelectLayout selectFFMaterial;
    @AFindView
    private OptionSelectLayout selectRoadTYpe;//路面类型
    @AFindView
    private OptionSelectLayout selectSoilType;//土质类型
    @AFindView
    private OptionSelectLayout selectLeakPart;//漏点部位
    @AFindView
    private OptionSelectLayout selectPipePart;//管段部位
    @AFindView
    private OptionSelectLayout selectJKPart;
    @AFindView
    private OptionSelectLayout selectFittingPart;//附属设施部位
    @AFindView
    private OptionSelectLayout selectISLIGORSH;//是明漏还是暗漏
    @AFindView
    private OptionSelectLayout selectInfoSource;//信息来源
    @AFindView
    private OptionSelectLayout selectLeakType;//漏水类型
    @AFindView
    private OptionSelectLayout selectISRange;//是否波及范围
    @AFindView
    private DateTimeSelectLayout dateBuildYear;//建设年代

    /**
     * Current user, read once in onCreate; its username becomes REPAIR_PEOPLE on every save.
     */
    private UserInfo userInfo;
    private String worderId;
    /**
     * recordId and featId are set once in onCreate, so repeated saves from the same screen send
     * the same IDs.
     */
    private String recordId;
    private String featId;
    private RecordRepair recordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_qx);
        FindViewUtils.getInstance(mContext).findViews(this, this);
        //初始化选择字典
        GMobileSqliteDao mobileDao = new GMobileSqliteDao(mContext, "GMobile.db");
        BaseSelectLayoutKt.initMobileDao(mobileDao, selectGWType, selectJkMaterial, selectFFMaterial,
                selectRoadTYpe, selectSoilType, selectLeakPart, selectPipePart, selectJKPart, selectFittingPart,
                selectISLIGORSH, selectInfoSource, selectLeakType, selectISRange, selectGusty);

        userInfo = UserConfig.INSTANCE.getUser();
        worderId = getIntent().getStringExtra("worderId");
        //如果传递了记录则是修改操作，否则是新增
        recordInfo = (RecordRepair) getIntent().getSerializableExtra("info");
        // Editing keeps the stored REPORTID and FEATID so the upload carries the existing record's
        // IDs, while a new record gets fresh UUIDs for both.
        if (recordInfo == null) {
            recordId = AppUtils.getUUid();//新增记录ID
            featId = AppUtils.getUUid();//要素ID
        } else {
            recordId = recordInfo.getREPORTID();
            featId = recordInfo.getFEATID();
            initView(recordInfo);
        }
        //工单流程是否已完成
        boolean isComplete = getIntent().getBooleanExtra("isComplete", false);
        if (isComplete) btnSave.setVisibility(View.GONE);
        //地址选择赋值
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map picker with no query items; 0x1111 is the request code that
                // onActivityResult checks before reading the chosen address.
                MapSelectorActivity.startMapSelector(RepairQxActivity.this, 0x1111, new QueryItem[0]);
            }
        });
    }

    /**
     * IS_GUSTY and IS_RANGE are stored as "1"/"0" and shown as "是"/"否", and any other value leaves
     * that selector untouched. ROAD_AREA and LAY_DEPTH are numeric, so String.valueOf turns, for
     * example, 2.5 into "2.5". BUILD_YEAR is formatted as yyyy-MM-dd.
     */
    private void initView(RecordRepair recordInfo) {
        edtAddress.setValue(recordInfo.getADDRESS());
        edtWeather.setValue(recordInfo.getWEATER());
        edtDirector.setValue(recordInfo.getDIRECTOR());
        edtSource.setValue(recordInfo.getSOURCE());
        edtMaterial.setValue(recordInfo.getMATERIAL());
        edtDiameter.setValue(recordInfo.getDIAMETER());
        if ("1".equals(recordInfo.getIS_GUSTY())) {
            selectGusty.setValue("是");
        } else if ("0".equals(recordInfo.getIS_GUSTY())) {
            selectGusty.setValue("否");
        }
        edtRoadArea.setValue(String.valueOf(recordInfo.getROAD_AREA()));
        edtLayDepth.setValue(String.valueOf(recordInfo.getLAY_DEPTH()));
        edtWorkload.setValue(recordInfo.getWORKLOAD());
        edtPersonNum.setValue(recordInfo.getPEOPLE_NUM());
        selectGWType.setValue(recordInfo.getGW_TYPE());
        selectJkMaterial.setValue(recordInfo.getJK_MATERIAL());
        selectFFMaterial.setValue(recordInfo.getFF_MATERIAL());
        selectRoadTYpe.setValue(recordInfo.getROAD_TYPE());
        selectSoilType.setValue(recordInfo.getSOIL_TYPE());
        selectLeakPart.setValue(recordInfo.getLEAKAGE_PART());
        selectPipePart.setValue(recordInfo.getPIPE_PART());
        selectJKPart.setValue(recordInfo.getJK_PART());
        selectFittingPart.setValue(recordInfo.getFITTING_PART());
        selectISLIGORSH.setValue(recordInfo.getISLIGORSH());
        selectInfoSource.setValue(recordInfo.getINFO_SOURCE());
        selectLeakType.setValue(recordInfo.getLEAKAGE_TYPE());
        if ("1".equals(recordInfo.getIS_RANGE())) {
            selectISRange.setValue("是");
        } else if ("0".equals(recordInfo.getIS_RANGE())) {
            selectISRange.setValue("否");
        }
        dateBuildYear.setValue(DateUtils.getStringByFormat(recordInfo.getBUILD_YEAR(), "yyyy-MM-dd"));
    }

    public void clickReturn(View view) {
        finish();
    }

    /**
     * Builds a new RecordRepair instead of changing recordInfo, so a failed upload leaves the
     * passed-in record as it was. Empty text fields become null and empty numeric fields become
     * 0.0. Text such as "abc" in a numeric field throws NumberFormatException, which the catch
     * below turns into a toast, and nothing is sent.
     */
    public void clickSave(View view) {
        try {
            RecordRepair recordRepair = new RecordRepair();
            recordRepair.setREPORTID(recordId);
            recordRepair.setWORDERID(worderId);
            recordRepair.setFEATID(featId);
            recordRepair.setREPAIR_PEOPLE(userInfo.getUsername());
            // Repair time is the moment of submission, not a value the user enters.
            recordRepair.setREPAIR_TIME(new Date());
            recordRepair.setADDRESS(getTextValue(edtAddress));
            recordRepair.setWEATER(getTextValue(edtWeather));
            recordRepair.setDIRECTOR(getTextValue(edtDirector));
            recordRepair.setSOURCE(getTextValue(edtSource));
            recordRepair.setMATERIAL(getTextValue(edtMaterial));
            recordRepair.setDIAMETER(getTextValue(edtDiameter));
            // Reverses the mapping in initView, with "是" giving "1" and "否" giving "0"; with
            // nothing selected, IS_GUSTY is left unset.
            if ("是".equals(getTextValue(selectGusty))) {
                recordRepair.setIS_GUSTY("1");
            } else if ("否".equals(getTextValue(selectGusty))) {
                recordRepair.setIS_GUSTY("0");
            }
            recordRepair.setROAD_AREA(getNumberValue(edtRoadArea));
            recordRepair.setLAY_DEPTH(getNumberValue(edtLayDepth));
            recordRepair.setWORKLOAD(getTextValue(edtWorkload));
            recordRepair.setPEOPLE_NUM(getTextValue(edtPersonNum));
            recordRepair.setGW_TYPE(getTextValue(selectGWType));
            recordRepair.setJK_MATERIAL(getTextValue(selectJkMaterial));
            recordRepair.setFF_MATERIAL(getTextValue(selectFFMaterial));
            recordRepair.setROAD_TYPE(getTextValue(selectRoadTYpe));
            recordRepair.setSOIL_TYPE(getTextValue(selectSoilType));
            recordRepair.setLEAKAGE_PART(getTextValue(selectLeakPart));
            recordRepair.setPIPE_PART(getTextValue(selectPipePart));
            recordRepair.setJK_PART(getTextValue(selectJKPart));
            recordRepair.setFITTING_PART(getTextValue(selectFittingPart));
            recordRepair.setISLIGORSH(getTextValue(selectISLIGORSH));
            recordRepair.setINFO_SOURCE(getTextValue(selectInfoSource));
            recordRepair.setLEAKAGE_TYPE(getTextValue(selectLeakType));
            if ("是".equals(getTextValue(selectISRange))) {
                recordRepair.setIS_RANGE("1");
            } else if ("否".equals(getTextValue(selectISRange))) {
                recordRepair.setIS_RANGE("0");
            }
            // Null when the date selector is empty; otherwise the text is parsed with the
            // selector's own pattern from getForm.
            recordRepair.setBUILD_YEAR(getDateValue(dateBuildYear));
            uploadMessage(recordRepair);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地图选点返回
        if (requestCode == 0x1111 && resultCode == RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }
        }
    }

    /**
     * uploadData reports failure as false, which is turned into an exception. Both a false result
     * and a thrown error therefore reach onResultError and show a toast, while the form stays open
     * for another try.
     */
    private void uploadMessage(final RecordRepair recordRepair) {
        DialogUtils.showProgressDialog(this, "递交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                boolean isSuccess = getModelConfigObject(IOrderRequest.class).uploadData(recordRepair, null);
                if (!isSuccess) throw new RuntimeException("递交失败");
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                // The submitted record, including its IDs and REPAIR_TIME, is returned so the
                // caller can show it without reloading.
                intent.putExtra("info", recordRepair);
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

    /**
     * Maps an empty value to null so blank fields are sent as missing rather than as empty
     * strings; the three overloads differ only in the layout type.
     */
    protected String getTextValue(InputTextLayout textLayout) {
        return StringUtils.isEmpty(textLayout.getValue()) ? null : textLayout.getValue().toString();
    }

    protected String getTextValue(OptionSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : selectLayout.getValue().toString();
    }

    protected String getTextValue(OptionMultiSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : selectLayout.getValue().toString();
    }

    /**
     * Blank input counts as zero, so an empty road area yields 0.0; non-numeric text throws
     * NumberFormatException to the caller.
     */
    protected double getNumberValue(InputTextLayout textLayout) {
        String strVal = StringUtils.isEmpty(textLayout.getValue()) ? "0" : textLayout.getValue().toString();
        return Double.valueOf(strVal);//double默认赋0
    }

    protected Date getDateValue(DateTimeSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : DateUtils.getDateByFormat(selectLayout.getValue().toString(), selectLayout.getForm());
    }

    @Override
    public boolean isImmersionLayout() {
        return false; //不启用沉浸式顶栏功能
    }
}
