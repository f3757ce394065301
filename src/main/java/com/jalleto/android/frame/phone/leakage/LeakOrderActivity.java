/*
 * Builds a leak-detection work order from the record passed in the intent and submits it,
 * returning the updated record and its attachments to the caller. commitOrder reads the form and
 * merges the attachments added in the grid into the upload list. Depending on the isNeedRecord
 * extra, it either calls uploadMessage, which uploads the attachments and the record, saves them
 * locally and then calls createLeakOrder, or it calls createLeakOrder directly. createLeakOrder
 * creates the order once, links the record to it remotely and stores the link locally. Both steps
 * run off the UI thread and offer a retry dialog on failure.
 */
package com.jalleto.android.frame.phone.leakage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.network.ILeakRequest;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the attachment grid's click listener; the grid always shows
 * multimediaInfoList_order, while multimediaInfoList is the list that gets uploaded and returned.
 */
public class LeakOrderActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    @AFindView
    private TopLayout topLayout;//通用标题

    @AFindView
    private InputTextLayout inputOrderName;//工单名称

    @AFindView
    private InputTextLayout inputOrderContent;//工单内容

    @AFindView
    private InputTextLayout inputddress;//地址

    @AFindView
    private InputTextLayout inputRemark;//备注

    @AFindView
    private DateTimeSelectLayout dateSelectHappenDate;//发生时间

    @AFindView
    private OptionSelectLayout selectOrg;//归口单位

    @AFindView
    private InputTextLayout inputConnect;//联系方式

    @AFindView
    private InputTextLayout inputConnectPerson;//联系人

    @AFindView
    private OptionSelectLayout selectEmer;//紧急程度

    @AFindView
    private OptionSelectLayout selectDateEnd;//承诺完结时限

    @AFindView(onClick = "commitOrder")
    private CommitLayout btnCommit;//提交按钮

    @AFindView
    protected GridView gvShow;//附件管理

    @AFindView
    private View viewImmersion;//占位空间

    private MultimediaAddManager multimediaAddManager;
    /**
     * Replaced in onCreate by the "multi" intent extra, so it can be null afterwards; commitOrder
     * and deleteMultimedia both check for that.
     */
    private List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();//组装数据
    private MultimediaAdapter adapter;

    private UserInfo userInfo;

    private LeakRecordInfo leakRecordInfo;//检漏数据

    /**
     * Read from the "isNeedRecord" extra, which also defaults to true; false skips the record
     * upload in commitOrder.
     */
    private boolean isNeedRecord=true;//是否需要创建检漏记录

    /**
     * Written on a background thread and read again when a retry runs, hence volatile; once set,
     * later retries link to this order instead of creating another.
     */
    private volatile String createdWorkId;//已生成的工单id

    @Override
    public void immersionLayoutInit(int currentHigh) {
        super.immersionLayoutInit(currentHigh);
        // Sizes the placeholder view to the height passed in, so the content below it starts past
        // that space.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = currentHigh;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isImmersionLayout() {
        // Returning true opts this screen into the immersion layout, which leads to
        // immersionLayoutInit being called.
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_order);
        FindViewUtils.getInstance(this).findViews(this, this);
        // The manager is created here because addMultimedia uses it for every capture request.
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);
        leakRecordInfo = (LeakRecordInfo) getIntent().getSerializableExtra("leakInfo");
        multimediaInfoList  = (List<MultimediaInfoOld>) getIntent().getSerializableExtra("multi");
        isNeedRecord=getIntent().getBooleanExtra("isNeedRecord",true);
        userInfo = UserConfig.INSTANCE.getUser();
        try {
            // Failure only shows a toast; the rest of the form still initialises, but selectEmer
            // may then lack its options.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectEmer);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }

        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        initViewData();
        // initMap must run before any commit, since getOrgCode looks up the chosen unit in the map
        // it fills.
        initMap();


        // Builds the grid adapter over multimediaInfoList_order, which starts empty; attachments
        // received in the intent are not shown in the grid.
        fillAdapter();
    }

    private void fillAdapter() {
        if (adapter == null) {
            // The adapter keeps a reference to multimediaInfoList_order, so later adds and
            // removals only need notifyDataSetChanged.
            adapter = new MultimediaAdapter(mContext, multimediaInfoList_order, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViewData() {
        // Without a record the name, content, address and remark fields stay empty for the user to
        // fill in.
        if (leakRecordInfo != null) {
            inputOrderName.setValue("检漏工单");
            inputOrderContent.setValue("检漏-"+leakRecordInfo.getLeak_nub()+"-"+leakRecordInfo.getLeak_type());
            inputddress.setValue(leakRecordInfo.getLocation());
            inputRemark.setValue(leakRecordInfo.getRemark());
        }
    }

    /**
     * Maps the chosen completion time limit label to the code sent to the server; any other label,
     * including an empty selection, yields an empty string.
     */
    private String getDateEndV(String dateV) {
        String value = "";
        switch (dateV) {

            case "2小时":
                value = "3";
                break;
            case "24小时":
                value = "4";
                break;
            case "48小时":
                value = "5";
                break;
            case "10天":
                value = "6";
                break;
            case "2个工作日":
                value = "7";
                break;
        }
        return value;
    }

    //上传附件与检漏记录，成功后生成工单
    private void uploadMessage(final LeakRecordInfo info, final String title, final String Content, final String address, final String remark,
                               final Date happenDate, final String creator, final String organization, final String connect, final String connect_person, final String create_depart,
                               final String urgencyLevel, final String commitment_level) {
        DialogUtils.showProgressDialog(this, "上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // Attachments are uploaded only when the list is non-empty; a false result throws
                // so the error callback shows the retry dialog instead of creating the order.
                if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
                    boolean state = getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList);
                    if (!state) {
                        throw new RuntimeException("图片上传失败");
                    }
                }
                // The record is sent with its attachment list, and it is saved locally only after
                // the server accepts it.
                boolean state_order = getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList);
                if (!state_order) {
                    throw new RuntimeException("递交失败");
                } else {
                    //更新状态
                    getModelConfigObject(ILeakDao.class).createOrUpdate(info, multimediaInfoList);
                    return null;
                }
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                // The progress dialog is closed first because createLeakOrder opens its own.
                createLeakOrder(info, title, Content, address, remark, happenDate, creator, organization, connect, connect_person, create_depart, urgencyLevel, commitment_level);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(LeakOrderActivity.this, "提示", "递交漏点信息失败:" + ex.getMessage() + ",是否重新递交？", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry repeats the whole step, including re-uploading every attachment
                        // in the list.
                        uploadMessage(info, title, Content, address, remark, happenDate, creator, organization, connect, connect_person, create_depart, urgencyLevel, commitment_level);
                    }
                });
            }
        });
    }

    public void commitOrder(View view) {
        try {
            String title = inputOrderName.getValue().toString();
            String Content = inputOrderContent.getValue().toString();
            String address = inputddress.getValue().toString();
            String remark = inputRemark.getValue().toString();
            String organizationC = selectOrg.getValue().toString();
            String connect = inputConnect.getValue().toString();
            // The picker value must match "yyyy-MM-dd HH:mm:ss"; if parsing throws, the catch
            // below shows the message as a toast and nothing is submitted.
            Date happenDate = DateUtils.getDateByFormat(dateSelectHappenDate.getValue().toString(), "yyyy-MM-dd HH:mm:ss");
            String connect_person = inputConnectPerson.getValue().toString();
            // Creator and department come from the user loaded in onCreate, not from the form.
            String create_depart = userInfo.getOldOrgCode();
            String creator = userInfo.getUsername();
            if (leakRecordInfo!=null&&leakRecordInfo.getCoordinate()!=null){
                leakRecordInfo.getCoordinate();
            }
            String urgencyLevel = selectEmer.getValue().toString();
            // For example, a selection of "24小时" is sent as "4".
            String commitment_level = getDateEndV(selectDateEnd.getValue().toString());
            // The upload list may be null when the intent carried no "multi" extra.
            if (multimediaInfoList == null) {
                multimediaInfoList = new ArrayList<>();
            }
            // The contains check keeps a grid attachment from being added twice when the user
            // commits again after an earlier attempt, since the grid list is merged into the same
            // upload list each time.
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList_order) {
                if (!multimediaInfoList.contains(multimediaInfo)) {
                    multimediaInfoList.add(multimediaInfo);
                }
            }
            if (isNeedRecord){
                // The unit name shown in selectOrg is converted to its code here; a name missing
                // from unitMap becomes null.
                uploadMessage(leakRecordInfo, title, Content, address, remark, happenDate, creator, getOrgCode(organizationC), connect, connect_person, create_depart, urgencyLevel, commitment_level);
            }else{
                createLeakOrder(leakRecordInfo, title, Content, address, remark, happenDate, creator, getOrgCode(organizationC), connect, connect_person, create_depart, urgencyLevel, commitment_level);
            }

        } catch (Exception e1) {
            ToastUtils.showShortToast(mContext, e1.getMessage());
        }
    }

    /**
     * Plain HashMap lookup, so a name that was never loaded gives null.
     */
    private String getOrgCode(String unitName) {

        return unitMap.get(unitName);
    }

    private void createLeakOrder(final LeakRecordInfo info, final String title, final String Content, final String address, final String remark,
                                final Date happenDate, final String creator, final String organization, final String connect, final String connect_person, final String create_depart,
                                final String urgencyLevel, final String commitment_level) {
        DialogUtils.showProgressDialog(this, "生成工单中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // The order is created only on the first attempt; if linking fails afterwards, the
                // retry skips creation and reuses the stored id.
                if (createdWorkId == null) {
                    createdWorkId = getModelConfigObject(ILeakRequest.class).createLeakOrder(info, title, Content, address, remark, happenDate, creator, organization, connect, connect_person, create_depart, urgencyLevel, commitment_level);
                }
                String workId = createdWorkId;

                //关联检漏记录与工单
                try {
                    // A failure here goes to the error dialog, and the local workId is not saved.
                    getModelConfigObject(ILeakRequest.class).updateLeakRelId(info.getLeakId(), workId);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing after the trace sends the failure to the error callback, so the
                    // retry dialog appears and the local record stays unchanged.
                    throw e;
                } catch (CoreNetworkException e) {
                    e.printStackTrace();
                    throw e;
                }
                //更新本地工单id
                info.setWorderid_rel(workId);
                //更新本地
                getModelConfigObject(ILeakDao.class).createOrUpdate(info, null);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "检漏信息与工单递交成功");
                Intent intent = new Intent();
                // The caller receives the updated record, which now carries the work order id, via
                // RESULT_OK.
                intent.putExtra("info", info);
                // The returned list is the one received in the intent, with the grid's attachments added.
                intent.putExtra("multi",(Serializable) multimediaInfoList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(LeakOrderActivity.this, "提示", "工单生成失败:" + ex.getMessage() + ",是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A retry reuses the work order already created, if there is one.
                        createLeakOrder(info, title, Content, address, remark, happenDate, creator, organization, connect, connect_person, create_depart, urgencyLevel, commitment_level);
                    }
                });
            }
        });
    }

    /**
     * Keys are the unit names offered in selectOrg and values are the codes sent to the server.
     */
    private HashMap<String, String> unitMap = new HashMap<>();

    //初始化归口单位字典
    private void initMap() {
        // Passing null here requests the region dictionary; its keys become the selectable options
        // and the whole map is kept for the lookup in getOrgCode.
        Map<String, String> regionDictMap = getRegionDictMap(null);//归口维修
        unitMap.putAll(regionDictMap);
        // Options follow HashMap key order, which is not guaranteed to match the dictionary's own
        // order.
        selectOrg.setOptions(new ArrayList<>(unitMap.keySet()));
    }

    //附件管理
    //增加现场附件对象
    @Override
    public void addMultimedia() {
        // Each capture is limited by setMaxSize(100 * 1024) and watermarked with the time
        // formatted when the capture starts, not when the picture is taken.
        multimediaAddManager.startPicture(
                new PictureConfig().setMaxSize(100 * 1024).setWatermark(new WatermarkInfo().setContentList(Arrays.asList(DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm")))), new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uris) {
                        for (Uri uri : uris) {
                            File file = FileUtils.uri2File(mContext, uri);
                            // Uris that cannot be turned into a file are skipped instead of
                            // stopping the rest of the batch.
                            if (file == null) continue;
                            String fileName = file.getName();
                            int indexOf = fileName.lastIndexOf(".");
                            String fileType = "";
                            // The type is the text after the last dot: "leak.jpg" gives "jpg",
                            // while "leak." or a name with no dot gives an empty type.
                            if (!(indexOf == -1 || indexOf == fileName.length() - 1)) {
                                fileType = fileName.substring(indexOf + 1, fileName.length());
                            }
                            // Two fresh UUIDs are generated per file, and the table name is set
                            // both in the constructor and again on the next line.
                            MultimediaInfoOld fileInfo = new MultimediaInfoOld(AppUtils.getUUid(), AppUtils.getUUid(), "T_REPAIR", null, fileName, fileType, file.getPath(), new Date(), fileName);
                            fileInfo.setId_table("T_REPAIR");
                            // New attachments start with the upload flag set to 0.
                            fileInfo.setIsupload(0);
                            multimediaInfoList_order.add(fileInfo);

                            // Refreshes the grid after each file, so a batch of several uris
                            // triggers several refreshes.
                            fillAdapter();
                        }
                    }
                });
    }

    /**
     * Holds only attachments added on this screen; commitOrder copies them into the upload list
     * before submitting.
     */
    private List<MultimediaInfoOld> multimediaInfoList_order=new ArrayList<>();

    @Override
    public void showDetail(int position, String[] paths) {
        // Only attachments whose type is exactly "jpg" or "png" open the viewer; other types and
        // differently cased extensions do nothing on click.
        if ("jpg".equals(multimediaInfoList_order.get(position).getFile_type()) || "png".equals(multimediaInfoList_order.get(position).getFile_type())) {
            ArrayList<Uri> listImage = new ArrayList<>();
            int current = 0;
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList_order) {
                if ("jpg".equals(multimediaInfo.getFile_type()) || "png".equals(multimediaInfo.getFile_type())) {
                    // The start index counts images only: for grid items jpg, mp4, png, tapping
                    // the png (position 2) opens the viewer at index 1.
                    if (multimediaInfo == multimediaInfoList_order.get(position)) {
                        current = listImage.size();
                    }
                    // Every image in the grid is passed so the viewer can page through all of
                    // them, starting at the tapped one.
                    listImage.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, multimediaInfo)));
                }
            }
            PageUtils.startPictureDisplay(mContext, listImage, current);
        }
    }

    @Override
    public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
        DialogUtils.showTitleMessageDialog(this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After confirmation, the item is removed from the grid's list and the upload list.
                multimediaInfoList_order.remove(multimediaInfo);
                // The upload list is null only when the intent carried no "multi" extra and no
                // commit has happened yet.
                if (multimediaInfoList != null) {
                    multimediaInfoList.remove(multimediaInfo);
                }
                // The grid refreshes only after the user confirms; cancelling leaves both lists
                // untouched.
                fillAdapter();
            }
        });
    }


}
