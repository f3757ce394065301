/*
 * Records one fire-hydrant water discharge and uploads it with photo attachments. The hydrant
 * comes either from a ViewXhsDischarge passed in the intent, which locks the address, or in report
 * mode from a map pick returned to onActivityResult. The start and end pickers fill the duration
 * field, and photos added through the multimedia manager join a list shared with the grid adapter.
 * clickCommit builds a RecordXhsDischargeInfo from the form. uploadMessage then sends attachments
 * before the record on a background thread and returns both objects to the caller on success. A
 * single recordId generated in onCreate links the record to every attachment.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.map.utils.QueryFeatureUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RecordXhsDischargeActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private InputTextLayout edtRemark;
    @AFindView
    private InputTextLayout etAddress;
    @AFindView
    private DateTimeSelectLayout dateSelectWater;
    @AFindView(onClick = "selectStartDate")
    private TextView etStartValue;
    @AFindView(onClick = "selectStartDate")
    private ImageView imgStartArrow;
    @AFindView(onClick = "selectEndDate")
    private TextView etEndValue;
    @AFindView(onClick = "selectEndDate")
    private ImageView imgEndArrow;
    @AFindView
    private InputTextLayout edtWaterTime;
    @AFindView
    private InputTextLayout edtWaterYield;
    @AFindView
    private InputTextLayout edtPressure;
    @AFindView
    private OptionSelectLayout selectIsNormal;
    @AFindView
    private OptionSelectLayout selectDealStatus;
    @AFindView
    private OptionSelectLayout selectProblems;
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;

    @AFindView
    private TextLayout tvHyId;

    @AFindView
    private GridView gvShow;

    private ViewXhsDischarge mDischargeView;
    private UserInfo mUserInfo;
    /**
     * Read from the "isReport" extra; when true, a hydrant must be picked on the map before
     * committing, even if a view object was also passed.
     */
    private boolean isReport;//是否是上报
    /**
     * Set only by a map pick in onActivityResult; stays null when the hydrant came from
     * mDischargeView.
     */
    private QueryFeatureInfo queryFeatureInfo;

    /**
     * Start time requires the discharge date to be filled first; the picker offers all six fields,
     * from year to second.
     */
    public void selectStartDate(View view) {
        if (TextUtils.isEmpty(dateSelectWater.getValue())) {
            ToastUtils.showShortToast(this, "请先选择排放日期");
            return;
        }
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                etStartValue.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setContentTextSize(16);

        TimePickerView pv = builder.build();
        pv.show();
    }

    public void selectEndDate(View view) {
        // The end time needs a start time because the listener parses it to compare and to compute
        // the duration.
        if (TextUtils.isEmpty(etStartValue.getText())) {
            ToastUtils.showShortToast(this, "请先选择开始排放时间");
            return;
        }
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Date stime = DateUtils.getDateByFormat(etStartValue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                // An end earlier than the start is rejected before any field changes; equal times
                // are accepted and give a duration of 0.
                if (stime.getTime() > date.getTime()) {
                    ToastUtils.showShortToast(mContext, "请勿选择早于开始排放时间");
                    return;
                }
                etEndValue.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss"));
                Date etime = DateUtils.getDateByFormat(etEndValue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                // Duration in whole seconds, e.g. start 10:00:00 and end 10:05:30 give 330000 ms /
                // 1000 = 330, written into the water-time field.
                long time = (etime.getTime() - stime.getTime()) / 1000;
                edtWaterTime.setValue(String.valueOf(time));
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setContentTextSize(16);

        TimePickerView pv = builder.build();
        pv.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before initView, which branches on both of them.
        mDischargeView = (ViewXhsDischarge) getIntent().getSerializableExtra("view");
        isReport = getIntent().getBooleanExtra("isReport", false);
        setContentView(R.layout.activity_maintenace_discharge_record);
        FindViewUtils.getInstance(mContext).findViews(this, this);
        // Loads option lists for the three select fields from the local GMobile.db; on failure the
        // message is toasted and the screen still opens with those selects unfilled.
        try {
            GMobileSqliteDao dao = new GMobileSqliteDao(mContext, "GMobile.db");
            BaseSelectLayoutKt.initMobileDao(dao, selectIsNormal, selectDealStatus, selectProblems);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(RecordXhsDischargeActivity.this);
        // Generated once per screen: it becomes both the discharge id and the work-order id and is
        // stamped on every attachment, so one screen always submits one record.
        recordId = AppUtils.getUUid();
        mUserInfo = UserConfig.INSTANCE.getUser();

        initView();
    }

    private MultimediaAddManager multimediaAddManager;
    private MultimediaAdapter adapter;
    /**
     * The adapter holds this same list instance, so adding or removing items here and calling
     * fillAdapter refreshes the grid.
     */
    private List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();
    private String recordId;

    public void clickReturn(View view) {
        finish();
    }

    private void initView() {
        // With no view object outside report mode there is nothing to record; returning here also
        // skips fillAdapter, so the photo grid gets no adapter.
        if (mDischargeView == null && !isReport) {
            ToastUtils.showShortToast(mContext, "@错误,缺失传递数据");
            return;
        }
        // A known hydrant fixes id and address; otherwise the address field gets a location button
        // that opens the map picker.
        if (mDischargeView != null) {
            tvHyId.setValue(mDischargeView.getHydrantId());
            etAddress.setEditable(false);
            etAddress.setValue(mDischargeView.getAddress());
        } else {
            etAddress.setRightRes(R.mipmap.ic_base_input_location);
            etAddress.setOnRightMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMapSelect();
                }
            });
        }
        fillAdapter();
    }

    private void gotoMapSelect() {
        EasyApplicationContext context = null;
        // A config file on the SD card takes precedence; only when it is absent is the bundled
        // asset decoded to a cache file and used.
        File sdDecodeFile = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (sdDecodeFile == null) {
            context = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            context = EasyApplicationContext.getStorageApplicationContext(sdDecodeFile);
        }
        List<QueryItem> list = new ArrayList<>();
        List<QueryGroup> groupList = context.getList("queryList", QueryGroup.class);
        if (groupList == null) {
            return;
        }
        // Only items named "消火栓" inside groups named "public" (case-insensitive) are offered, so
        // the map picker can only select hydrant features.
        for (QueryGroup group : groupList) {
            if ("public".equalsIgnoreCase(group.getName())) {
                List<QueryItem> itemList = group.getList();
                if (itemList == null) {
                    continue;
                }
                for (QueryItem item : itemList) {
                    if ("消火栓".equalsIgnoreCase(item.getName())) {
                        list.add(item);
                    }
                }
            }
        }
        // Request code 4369 is the value onActivityResult checks to recognise this picker's
        // result.
        MapSelectorActivity.startMapSelector(this, 4369, list.toArray(new QueryItem[list.size()]), 650d);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code or a non-OK result code (for example a cancelled pick)
        // are ignored.
        if (requestCode == 4369 && resultCode == RESULT_OK) {

            MapSelectorActivity.ResultInfo qiInfo = MapSelectorActivity.Companion.getResult(data);
            if (qiInfo == null) {
                return;
            }
            // Address and feature are applied independently, so a result may update the address
            // alone, the hydrant alone, or both.
            if (qiInfo.getAddress() != null) {
                etAddress.setValue(qiInfo.getAddress().getAddress());
            }
            if (qiInfo.getFeature() != null) {
                queryFeatureInfo = qiInfo.getFeature();
                // The hydrant id shown comes from the picked feature's "消火栓编号" attribute; the
                // feature itself is kept for clickCommit.
                tvHyId.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, queryFeatureInfo, "消火栓编号"));
            }
        }
    }

    public void clickCommit(View view) {
        // The second check covers the non-report case: some hydrant source, either the passed view
        // or a map pick, must exist.
        if (isReport && queryFeatureInfo == null) {
            ToastUtils.showShortToast(mContext, "请先选择消火栓");
            return;
        }
        if (queryFeatureInfo == null && mDischargeView == null) {
            ToastUtils.showShortToast(mContext, "请先选择消火栓");
            return;
        }
        try {
            RecordXhsDischargeInfo info = new RecordXhsDischargeInfo();
            info.setDisId(recordId);
            info.setWorderId(recordId);
            // A passed view wins over a map pick for both feature id and hydrant id; the map
            // attributes are read only when no view was given.
            if (mDischargeView != null) {
                info.setFeatId(mDischargeView.getFeatId());
            } else {
                info.setFeatId(queryFeatureInfo.getAttrAlias("图形对象ID", null));
            }
            if (mDischargeView != null) {
                info.setHydrantId(mDischargeView.getHydrantId());
            } else {
                info.setHydrantId(queryFeatureInfo.getAttrAlias("消火栓编号", null));
            }
            // Discharge date is parsed with minute precision, unlike the start and end pickers,
            // which format to seconds.
            info.setWaterDate(DateUtils.getDateByFormat(dateSelectWater.getValue().toString(), "yyyy-MM-dd HH:mm"));
            info.setCompDate(new Date());
            // Blank numeric fields become 0; text that is not a number throws, and the catch below
            // shows the message, so nothing is uploaded.
            info.setWaterTime(Double.valueOf(StringUtils.isEmpty(edtWaterTime.getValue()) ? "0" : edtWaterTime.getValue().toString()));
            info.setWaterYield(Double.valueOf(StringUtils.isEmpty(edtWaterYield.getValue()) ? "0" : edtWaterYield.getValue().toString()));
            info.setPressure(Double.valueOf(StringUtils.isEmpty(edtPressure.getValue()) ? "0" : edtPressure.getValue().toString()));
            // Blank selects and text fields are stored as null rather than empty strings.
            info.setIsNormal(StringUtils.isEmpty(selectIsNormal.getValue()) ? null : selectIsNormal.getValue().toString());
            info.setDeal_status(StringUtils.isEmpty(selectDealStatus.getValue()) ? null : selectDealStatus.getValue().toString());
            info.setProblems(StringUtils.isEmpty(selectProblems.getValue()) ? null : selectProblems.getValue().toString());
            info.setRemark(StringUtils.isEmpty(edtRemark.getValue()) ? null : edtRemark.getValue().toString());
            info.setAddress(StringUtils.isEmpty(etAddress.getValue()) ? null : etAddress.getValue().toString());
            info.setSubunit(mUserInfo.getOldOrgCode());
            uploadMessage(info);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    private void uploadMessage(RecordXhsDischargeInfo info) {
        // The dialog opened here is cancelled in both the success and the error callback.
        DialogUtils.showProgressDialog(RecordXhsDischargeActivity.this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... aVoid) throws Exception {
                // Attachments go first; if they fail the record itself is never sent. Either
                // failure is thrown so that onResultError shows its message and the screen stays
                // open for a retry.
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("图片上传失败");
                }
                if (!getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                    throw new RuntimeException("提交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                // The caller receives the original view (null in pure report mode) and the
                // submitted info before the screen closes.
                intent.putExtra("view", mDischargeView);
                intent.putExtra("info", info);
                RecordXhsDischargeActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception exception) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, exception.getMessage());
            }
        });
    }

    private void fillAdapter() {
        // The adapter is created once around the shared list; later calls only notify it of
        // changes.
        if (adapter == null) {
            adapter = new MultimediaAdapter(mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addMultimedia() {
        // Each pick is limited by setMaxSize(100 * 1024L), which is 102400, and is watermarked
        // with the current date and time to the minute.
        multimediaAddManager.startPicture(new PictureConfig().setMaxSize(100 * 1024L).setWatermark(new WatermarkInfo().setContentList(Arrays.asList(DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm")))), new OnMultimediaAddListener() {
            @Override
            public void multimediaAdd(Uri... uris) {
                for (Uri uri : uris) {
                    File croppedFile = FileUtils.uri2File(mContext, uri);
                    // URIs that cannot be turned into a file are skipped and the rest are still
                    // added.
                    if (croppedFile == null) continue;
                    String name = croppedFile.getName();
                    String fileType = "";
                    // The extension is whatever follows the last dot, e.g. "a.b.jpg" gives "jpg";
                    // a name with no dot, or one ending in a dot, gets "".
                    int index = name.lastIndexOf(".");
                    if (index != -1 && index != name.length() - 1) {
                        fileType = name.substring(index + 1, name.length());
                    }
                    // Each attachment gets its own UUID but is tied to recordId under table
                    // "T_XHS_DISCHARGE", and is marked not yet uploaded.
                    MultimediaInfoOld info = new MultimediaInfoOld(AppUtils.getUUid(), recordId, "T_XHS_DISCHARGE", null, name, fileType, croppedFile.getPath(), new Date(), name);
                    info.setId_table(recordId);
                    info.setIsupload(0);
                    multimediaInfoList.add(info);
                    fillAdapter();
                }
            }
        });
    }

    @Override
    public void showDetail(int position, String[] paths) {
        // Only "jpg" and "png" (exact lowercase match) open the viewer; tapping any other type
        // does nothing.
        if ("jpg".equals(multimediaInfoList.get(position).getFile_type()) || "png".equals(multimediaInfoList.get(position).getFile_type())) {//图片类型
            ArrayList<Uri> list = new ArrayList<>();
            int current = 0;
            for (MultimediaInfoOld info : multimediaInfoList) {
                if ("jpg".equals(info.getFile_type()) || "png".equals(info.getFile_type())) {//图片类型
                    // current is the tapped item's index within the image-only list, e.g. items
                    // [jpg, mp4, png] with position 2 give current 1.
                    if (info == multimediaInfoList.get(position)) {
                        current = list.size();
                    }
                    list.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, info)));
                }
            }
            PageUtils.startPictureDisplay(mContext, list, current);
        }
    }

    @Override
    public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
        DialogUtils.showTitleMessageDialog(this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal happens only after the user confirms; the item is removed from the
                // shared list and the grid is refreshed.
                multimediaInfoList.remove(multimediaInfo);
                fillAdapter();
            }
        });
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
