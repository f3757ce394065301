/*
 * Lets a user fill in, attach photos to and submit one pump inspection record for a piece of
 * equipment within a work order, or view a record that was already submitted. The caller passes
 * the work order id, the list entry holding the equipment, and optionally an existing record. With
 * no record, a draft is restored from the temp DAO, and leaving asks before caching the draft back
 * there. Submitting uploads the attachments, then the record, then stores the record in IPumpDao
 * and returns both to the caller. The shared multimediaInfoList backs the grid adapter, so it is
 * only changed in place, with fillAdapter called after each change.
 */
package com.jalleto.android.frame.phone.pump;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpRecordListInfo;
import com.jalleto.android.frame.phone.pump.sqlite.IPumpDao;
import com.jalleto.android.frame.phone.pump.sqlite.IPumpTempDao;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PumpRecordActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    /********************************XML控件*********************************/
    @AFindView
    private View viewImmersion;
    @AFindView(onClick = "clickReturn")
    protected ImageView imgReturn;
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView
    protected GridView gvShow;
    @AFindView
    private OptionSelectLayout selectHandleStatus;//处理情况
    @AFindView
    private OptionSelectLayout selectPipeCondition;//管道状况
    @AFindView
    private OptionSelectLayout selectGaugeCondition;//压力表状况
    @AFindView
    private OptionSelectLayout selectPressureCondition;//压井运行状况
    @AFindView
    private OptionSelectLayout selectPumpCondition;//压井管理状况
    @AFindView
    private OptionSelectLayout selectPumpHouseCondition;//压井池状况
    @AFindView
    private InputTextLayout edtRemark;//备注信息

    /********************************上级页面传参*********************************/
    private String worderId;
    /**
     * Non-null only when the caller opened an already submitted record; its presence hides the
     * commit button and lets the back key close the screen without the save prompt.
     */
    protected PumpRecord pumpRecord;
    /**
     * Source of the equipment feat id that keys both the draft cache and every record built from
     * the view; onCreate does not check it, so the caller must pass it.
     */
    protected PumpRecordListInfo pumpListInfo;

    /********************************业务参数*********************************/
    protected String recordId;
    private MultimediaAdapter adapter;
    /**
     * Backs the MultimediaAdapter directly, so it must be mutated in place; background loads add
     * to it before fillAdapter creates or refreshes the adapter.
     */
    protected List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>(); //查询添加的多媒体集合
    private MultimediaAddManager multimediaAddManager;
    protected UserInfoOld userInfo;


    /********************************生命周期*********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_record);

        FindViewUtils.getInstance(mContext).findViews(this, this);
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);

        worderId = getIntent().getStringExtra("worderId");
        pumpRecord = (PumpRecord) getIntent().getSerializableExtra("info");
        pumpListInfo = (PumpRecordListInfo) getIntent().getSerializableExtra("listInfo");

        // With no record passed in, this is a new entry: it starts from a fresh id and then tries
        // to restore a cached draft.
        if (pumpRecord == null) {
            recordId = AppUtils.getUUid();
            asyncLocalData();//从本地缓存中读取数据
        } else {
            recordId = pumpRecord.getPump_id();
            // An existing record cannot be resubmitted, so the commit button is hidden and only
            // its fields and attachments are shown.
            commitBtn.setVisibility(View.GONE);
            initView(pumpRecord);
            getLocalInfo();
        }
    }

    //获取已有记录的多媒体关联记录
    private void getLocalInfo() {
        // Loads the attachments stored with the submitted record from IPumpDao on a worker thread,
        // then builds or refreshes the grid on success; a failure only shows the exception
        // message.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                String pumpId = pumpRecord.getPump_id();
                List<MultimediaInfoOld> multis = getModelConfigObject(IPumpDao.class).queryRecordInfoMulti(pumpId);
                multimediaInfoList.addAll(multis);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void o) {
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    //异步读取本地缓存
    private void asyncLocalData() {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, PumpRecord>() {
            @Override
            public PumpRecord doInBackground(Void... voids) throws Exception {
                // The draft is looked up by work order and equipment feat id; if there is no
                // draft, the method returns null and no attachments are loaded.
                PumpRecord record = getModelConfigObject(IPumpTempDao.class).queryPumpRecord(worderId, pumpListInfo.getEqpInfo().getFeatId());
                if (record == null) {
                    return null;
                }
                List<MultimediaInfoOld> multis = getModelConfigObject(IPumpTempDao.class).queryRecordInfoMulti(record.getPump_id());
                multimediaInfoList.addAll(multis);
                return record;
            }
        }, new ThreadRunUtils.OnResultOK<PumpRecord>() {
            @Override
            public void onResultOK(PumpRecord record) {
                // initView ignores null, so with no draft the fields stay blank and recordId keeps
                // its new UUID; with a draft, the id switches to the draft's, so the draft's id is
                // reused when the record is saved or submitted.
                initView(record);
                if (record != null) {
                    recordId = record.getPump_id();
                }
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /********************************初始化UI控件*********************************/


    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    /**
     * Sizes the placeholder view to the status bar height so the content starts below it in the
     * immersive layout; the cast assumes the view sits in a LinearLayout.
     */
    @Override
    public void immersionLayoutInit(int statusBarHeight) {
        super.immersionLayoutInit(statusBarHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        lp.height = statusBarHeight;
        viewImmersion.setLayoutParams(lp);
    }

    //初始化控件
    private void initView(PumpRecord record) {
        // Null means there was nothing to restore, which leaves every field empty.
        if (record != null) {
            edtRemark.setValue(record.getRemark());
            selectPumpCondition.setValue(record.getPump_condition());
            selectPressureCondition.setValue(record.getPressure_condition());
            selectPumpHouseCondition.setValue(record.getPumphouse_condition());
            selectPipeCondition.setValue(record.getPipe_condition());
            selectHandleStatus.setValue(record.getHandle_status());
            selectGaugeCondition.setValue(record.getGauge_condition());
        }
    }

    /********************************点击事件*********************************/
    public void clickCommit(View v) {
        // Any exception while reading the fields or starting the upload is shown as a toast
        // instead of closing the screen.
        try {
            PumpRecord info = getViewInfo();//获取控件内容
            uploadMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    //提交时获取控件内容，空值记为null
    private PumpRecord getViewInfo() {
        // Builds the record to submit, with the patrol id equal to the pump id; empty fields
        // become null through getTextValue, unlike the draft builder below, which keeps the raw
        // strings.
        PumpRecord record = new PumpRecord();
        record.setWorderId(worderId);
        record.setPump_id(recordId);
        record.setFeatId(pumpListInfo.getEqpInfo().getFeatId());
        record.setPatrol_id(recordId);

        record.setPipe_condition(getTextValue(selectPipeCondition));
        record.setGauge_condition(getTextValue(selectGaugeCondition));
        record.setPressure_condition(getTextValue(selectPressureCondition));
        record.setPump_condition(getTextValue(selectPumpCondition));
        record.setPumphouse_condition(getTextValue(selectPumpHouseCondition));
        record.setHandle_status(getTextValue(selectHandleStatus));
        record.setRemark(getTextValue(edtRemark));


        return record;
    }

    //本地缓存时直接读取控件原始内容
    private PumpRecord getViewInfoWithoutException() {
        // Builds the draft for the temp cache from each control's raw value, so an empty field is
        // saved as an empty string rather than null, and initView later puts that text back.
        PumpRecord record = new PumpRecord();

        record.setWorderId(worderId);
        record.setPump_id(recordId);
        record.setFeatId(pumpListInfo.getEqpInfo().getFeatId());
        record.setPatrol_id(recordId);

        record.setPipe_condition(selectPipeCondition.getRawValue().toString());
        record.setGauge_condition(selectGaugeCondition.getRawValue().toString());
        record.setPressure_condition(selectPressureCondition.getRawValue().toString());
        record.setPump_condition(selectPumpCondition.getRawValue().toString());
        record.setPumphouse_condition(selectPumpHouseCondition.getRawValue().toString());
        record.setHandle_status(selectHandleStatus.getRawValue().toString());
        record.setRemark(edtRemark.getEdt().getText().toString());
        return record;
    }

    private void uploadMessage(final PumpRecord info) {
        // The progress dialog stays up until one of the two callbacks cancels it. Attachments go
        // first, then the record with its attachment list, and the record is stored in IPumpDao
        // only after both report success. A false result from either upload throws, which skips
        // the later steps and reaches onResultError with that message.
        DialogUtils.showProgressDialog(this, "\u4e0a\u4f20\u4e2d...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                }
                if (!getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                    throw new RuntimeException("\u63d0\u4ea4\u5931\u8d25");
                }
                getModelConfigObject(IPumpDao.class).createOrUpdate(info, multimediaInfoList);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void o) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                // The caller gets back the submitted record and its attachment list, with the list
                // cast to Serializable so it fits into the intent.
                intent.putExtra("info", info);
                intent.putExtra("multi", (Serializable) multimediaInfoList);
                PumpRecordActivity.this.setResult(RESULT_OK, intent);
                PumpRecordActivity.this.finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());

            }
        });
    }

    /********************************通用方法*********************************/
    protected void fillAdapter() {
        // The adapter is created once around multimediaInfoList itself; later calls only notify
        // it, which works because every change adds to or removes from that same list.
        if (adapter == null) {
            adapter = new MultimediaAdapter(mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through clickReturn and consumed, so a new record cannot be left without
        // the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickReturn(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clickReturn(View v) {
        // Only a new record can be lost; confirming the dialog caches it as a draft before
        // closing, while a submitted record closes at once.
        if (pumpRecord == null) {
            DialogUtils.showTitleMessageDialog(this, "\u63d0\u793a", "\u60a8\u5c1a\u672a\u63d0\u4ea4\u8bb0\u5f55\uff0c\u662f\u5426\u9000\u51fa\u754c\u9762\uff1f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveLoaclData();
                }
            });
        } else {
            finish();
        }
    }

    private void saveLoaclData() {
        // A draft is cached only when there is at least one attachment or the pump condition has a
        // value; other fields alone do not count, and otherwise the screen just closes.
        if (multimediaInfoList.size() > 0 || StringUtils.isNotEmpty(selectPumpCondition.getRawValue().toString())) {
            try {
                final PumpRecord info = getViewInfoWithoutException();//获取控件内容

                ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) throws Exception {
                        // Written to IPumpTempDao rather than IPumpDao, which is where
                        // asyncLocalData looks for it the next time this equipment is opened
                        // without a record.
                        getModelConfigObject(IPumpTempDao.class).createOrUpdate(info, multimediaInfoList);
                        return null;
                    }
                }, new ThreadRunUtils.OnResultOK<Void>() {
                    @Override
                    public void onResultOK(Void o) {
                        finish();
                    }
                }, new ThreadRunUtils.OnResultError() {
                    @Override
                    public void onResultError(Exception e) {
                        // The screen closes even when the cache write fails, after showing the
                        // error.
                        ToastUtils.showShortToast(mContext, "\u672c\u5730\u7f13\u5b58\u4fdd\u5b58\u5931\u8d25:" + e.getMessage());
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    public void addMultimedia() {
        // Each photo taken is watermarked with the current time formatted as yyyy-MM-dd HH:mm.
        multimediaAddManager.startPicture(new PictureConfig().setWatermark(new WatermarkInfo()
                        .setContentList(Arrays.asList(DateUtils.getStringByFormat(new Date(),
                                "yyyy-MM-dd HH:mm")))),
                new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uris) {
                        for (Uri uri : uris) {
                            File file = FileUtils.uri2File(mContext, uri);
                            // A Uri that cannot be resolved to a file is skipped without adding
                            // anything.
                            if (file == null) continue;
                            String fileName = file.getName();
                            String extension = "";
                            int lastIndexOf = fileName.lastIndexOf(".");
                            // The extension is the text after the last dot, or empty when there is
                            // no dot or the dot is last: IMG_1.jpg gives jpg, while scan. gives an
                            // empty string.
                            if (lastIndexOf != -1 && lastIndexOf != fileName.length() - 1) {
                                extension = fileName.substring(lastIndexOf + 1, fileName.length());
                            }
                            // Each attachment gets its own UUID and is tied to recordId under the
                            // T_PUMP_RECORD table name, with isupload set to 0.
                            MultimediaInfoOld multimediaInfoOld = new MultimediaInfoOld(AppUtils.getUUid(), recordId, "T_PUMP_RECORD", null, fileName,
                                    extension, file.getPath(), new Date(), fileName);
                            multimediaInfoOld.setId_table(recordId);
                            multimediaInfoOld.setIsupload(0);
                            multimediaInfoList.add(multimediaInfoOld);
                            fillAdapter();
                        }
                    }
                });
    }

    @Override
    public void showDetail(int index, String[] paths) {
        // Only jpg and png attachments open the viewer; a click on any other type does nothing.
        if ("jpg".equals(multimediaInfoList.get(index).getFile_type()) || "png".equals(multimediaInfoList.get(index).getFile_type())) {
            ArrayList<Uri> list = new ArrayList<>();
            int position = 0;
            for (MultimediaInfoOld mm : multimediaInfoList) {
                if ("jpg".equals(mm.getFile_type()) || "png".equals(mm.getFile_type())) {
                    // The position is the clicked item's index among the images only, found by
                    // identity: for jpg, mp4, png with index 2, the viewer opens at 1.
                    if (mm == multimediaInfoList.get(index)) {
                        position = list.size();
                    }
                    list.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, mm)));
                }
            }
            PageUtils.startPictureDisplay(mContext, list, position);
        }
    }

    @Override
    public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
        DialogUtils.showTitleMessageDialog(this, "\u6d88\u606f", "\u662f\u5426\u786e\u8ba4\u5220B\u9664\u9644\u4ef6\uff1f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multimediaInfoList.remove(multimediaInfo);
                fillAdapter();
            }
        });
    }

    /********************************定制接口*********************************/
    protected String getTextValue(InputTextLayout textLayout) {
        // Empty values become null, so the submitted record carries null instead of empty text;
        // the three overloads differ only in the control type.
        return StringUtils.isEmpty(textLayout.getValue()) ? null : textLayout.getValue().toString();
    }

    protected String getTextValue(OptionSelectLayout textLayout) {
        return StringUtils.isEmpty(textLayout.getValue()) ? null : textLayout.getValue().toString();
    }

    protected String getTextValue(OptionMultiSelectLayout textLayout) {
        return StringUtils.isEmpty(textLayout.getValue()) ? null : textLayout.getValue().toString();
    }

    protected double getNumberValue(InputTextLayout textLayout) {
        // An empty field counts as 0; a non-numeric value makes Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(StringUtils.isEmpty(textLayout.getValue()) ? "0" : textLayout.getValue().toString());
    }

    protected Date getDateValue(DateTimeSelectLayout dateLayout) {
        // Parses with the control's own format, so the stored text and the pattern must match; an
        // empty value gives null.
        return StringUtils.isEmpty(dateLayout.getValue()) ? null : DateUtils.getDateByFormat(dateLayout.getValue().toString(), dateLayout.getForm());
    }
}
