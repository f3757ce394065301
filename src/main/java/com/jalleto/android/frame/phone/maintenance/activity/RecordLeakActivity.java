/*
 * Screen for recording a pipe leak, either new (no "info" extra) or an existing record passed in
 * as a serialized LeakRecordInfo. The user picks a point and pipe feature through the map
 * selector, whose result fills currentPoint, featId, address, material and diameter, and attaches
 * photos held in multimediaInfoList and shown in the grid. On commit, getViewInfo gathers the form
 * into a new LeakRecordInfo. uploadMessage then uploads the attachments and the record on a
 * background thread, and creatLeakOrder may create a work order and link it to the leak. Both
 * success paths return the record and attachment list to the caller through setResult with extras
 * "info" and "multi".
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.map.utils.QueryFeatureUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.maintenance.IMaintainRequest;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;
import com.jalleto.android.maintenance.R;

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
 * Acts as its own multimedia click listener, so the grid adapter calls back into addMultimedia,
 * showDetail and deleteMultimedia here.
 */
public class RecordLeakActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    @AFindView(onClick = "clickReturn")
    protected ImageView imgReturn;
    private MultimediaAdapter adapter;
    private MultimediaAddManager multimediaAddManager;
    /**
     * Shared by the grid adapter, the upload calls and the result intent; it is mutated in place
     * and refreshed through fillAdapter.
     */
    protected List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();//多媒体信息列表
    @AFindView
    protected GridView gvShow;
    /**
     * Leak id that every attachment is tied to and that getViewInfo writes as the leak id; a fresh
     * UUID for a new record, otherwise the existing leak id.
     */
    protected String recordId;
    /**
     * Feature id, replaced whenever a map selection returns a feature.
     */
    private String featId;
    protected LeakRecordInfo leakRecordInfo;
    /**
     * Stays null until a map selection or a successful coordinate parse; both commit buttons
     * refuse to proceed while it is null.
     */
    private Point currentPoint;

    /**
     * Config context built from the query bean XML, used only in onCreate to collect the layers
     * offered by the map selector.
     */
    private EasyApplicationContext queryReader;
    @AFindView
    private View viewImmersion;
    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView(onClick = "clickCreatOrder")
    private CommitLayout createOrderBtn;
    @AFindView
    private InputTextLayout edtMaterial,edtDiameter,edtAddress,edtTel,edtNub,edtRemark;
    @AFindView
    private OptionSelectLayout selectTaskSource,selectLeakType;

    /**
     * Generated once per screen instance, so even an existing record gets a new work order id on
     * each visit.
     */
    private String worderId;
    /**
     * Maps department display names (dialog items) to department codes.
     */
    private HashMap<String, String> unitMap = new HashMap<>();
    /**
     * Null until a department is picked in showDepart; creatLeakOrder then falls back to the
     * user's own org code.
     */
    private String chooseDeptCode=null;

    @Override
    public void immersionLayoutInit(int barHeight) {
        super.immersionLayoutInit(barHeight);
        // 加上沉浸式后的调整
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        // The placeholder view is sized to the status bar height so the content starts below it.
        layoutParams.height = barHeight;
        viewImmersion.setLayoutParams(layoutParams);
    }

    protected UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_leak);
        //获取传递
        leakRecordInfo= (LeakRecordInfo) getIntent().getSerializableExtra("info");
        // Must run before findViews only in the sense that the views are not needed here; field
        // injection below must precede any use of edtNub, commitBtn or other annotated views.
        worderId =AppUtils.getUUid();
        FindViewUtils.getInstance(mContext).findViews(this, this);
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);
        // Read once here; getViewInfo and creatLeakOrder dereference it, so a logged-in user is
        // assumed.
        userInfo= UserConfig.INSTANCE.getUser();
        //初始化页面相关
        if(leakRecordInfo==null){
            //地图新添加
            recordId = AppUtils.getUUid();
            featId=AppUtils.getUUid();
            // A new record's number defaults to the current time as a 14-digit yyyyMMddHHmmss
            // string.
            String date= DateUtils.getStringByFormat(new Date(),"yyyyMMddHHmmss");
            edtNub.setValue(date);
        }else{
            //已有数据
            recordId =leakRecordInfo.getLeakId();
            // Existing records keep their ids, so uploads update the same leak and feature.
            featId=leakRecordInfo.getFeatid();
            //坐标转换获取
            try{
                // Coordinate is stored as "x,y", e.g. "120.5,30.2" gives Point(120.5, 30.2); a
                // missing comma, a null coordinate or a non-numeric part is caught and leaves
                // currentPoint null.
                String coodinats[]=leakRecordInfo.getCoordinate().split(",");
                currentPoint=new Point(Double.valueOf(coodinats[0]).doubleValue(),Double.valueOf(coodinats[1]).doubleValue());
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            //先隐藏提交按钮
            commitBtn.setVisibility(View.GONE);
            if(StringUtils.isEmpty(leakRecordInfo.getWorderid_rel())){
                //可以生产工单
                createOrderBtn.setVisibility(View.VISIBLE);
            }
            // initView is called only for existing records, because it reads every field from
            // leakRecordInfo.
            initView();
        }
        //读取地图配置信息
        File queryFile= ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        // A config file on external storage takes precedence; otherwise the bundled asset is
        // decoded to a cache file and read instead.
        if(queryFile==null){
            queryReader=EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        }else{
            queryReader=EasyApplicationContext.getStorageApplicationContext(queryFile);
        }
        // Only items of the group named "public" whose names match the two pipe layer names are
        // kept; other groups and items are ignored, and the match ignores case.
        final List<QueryItem> queryLayer=new ArrayList<QueryItem>();
        List<QueryGroup> groupList=queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup group:groupList) {
            if("public".equalsIgnoreCase(group.getName())){
                for (QueryItem item:group.getList()) {
                    if("原水管线".equalsIgnoreCase(item.getName())){
                        queryLayer.add(item);
                    }else if("清水管".equalsIgnoreCase(item.getName())){
                        queryLayer.add(item);
                    }
                }
            }
        }
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从管线中图取点
                QueryItem[] array = new QueryItem[queryLayer.size()];
                // Request code 4369 must match the check in onActivityResult, which is what
                // applies the selected point and feature.
                MapSelectorActivity.startMapSelector(RecordLeakActivity.this,
                        4369,
                        queryLayer.toArray(array));
            }
        });
        // Creates the adapter on first call; for existing records initView has already created it,
        // so this call only refreshes it.
        fillAdapter();
        initDepart();
    }

    private void initDepart(){
        // The region dictionary comes from the base class; copying it into unitMap makes it the
        // source for the department dialog.
        Map<String,String> unitDept= getRegionDictMap(null);
        unitMap.putAll(unitDept);
    }

    public void clickReturn(View view) {
        finish();
    }

    private void initView() {
        if (leakRecordInfo != null) {
            edtNub.setValue(leakRecordInfo.getLeak_nub());
            edtTel.setValue(leakRecordInfo.getTel());
            edtAddress.setValue(leakRecordInfo.getLocation());
            // Diameter is stored as an int, so it is shown as its decimal string, e.g. 300 becomes
            // "300".
            edtDiameter.setValue(String.valueOf(leakRecordInfo.getDeameter()));
            edtMaterial.setValue(leakRecordInfo.getMeterial());
            edtRemark.setValue(leakRecordInfo.getRemark());

            selectLeakType.setValue(leakRecordInfo.getLeak_type());
            //检漏来源：
            selectTaskSource.setValue(leakRecordInfo.getTask_source());

            fillAdapter();
        }
    }

    /**
     * First call binds a new adapter over multimediaInfoList; later calls only notify it, so the
     * list object must never be replaced.
     */
    protected void fillAdapter() {
        if (adapter == null) {
            adapter = new MultimediaAdapter(mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Photos are limited to 102400 bytes and watermarked with the current time to the minute.
     */
    @Override
    public void addMultimedia() {
        // 调用此方法启动拍照向导
        multimediaAddManager.startPicture(new PictureConfig()
                        .setMaxSize(102400L)
                        .setWatermark(new WatermarkInfo().setContentList(
                                Arrays.asList(DateUtils.getStringByFormat(new Date(),"yyyy-MM-dd HH:mm"))
                        )),
                new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uris) {
                        // Each returned Uri becomes one attachment; a Uri that cannot be turned
                        // into a file is skipped without notice.
                        for (Uri uri : uris) {
                            File file = FileUtils.uri2File(mContext, uri);
                            if (file == null) continue;
                            String fileName = file.getName();
                            int i = fileName.lastIndexOf(".");
                            // Suffix is the text after the last dot: "IMG_1.jpg" gives "jpg",
                            // while "noext" (no dot) and "name." (dot last) both give "".
                            String suffix = (i == -1 || i == fileName.length() - 1) ? "" : fileName.substring(i + 1, fileName.length());
                            MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(AppUtils.getUUid()
                                    , recordId, "T_LEAKAGE_RECORD", null, fileName, suffix, file.getPath(), new Date(), fileName);
                            //给一个关联ID
                            multimediaInfo.setId_table(recordId);
                            // Marked not yet uploaded; uploadMultis receives the whole list,
                            // including these entries.
                            multimediaInfo.setIsupload(0);
                            multimediaInfoList.add(multimediaInfo);
                            fillAdapter();
                        }
                    }
                });
    }

    @Override
    public void showDetail(int position, String[] pictures) {
        // 查看图片
        if ("jpg".equals(multimediaInfoList.get(position).getFile_type())
                || "png".equals(multimediaInfoList.get(position).getFile_type())) {
            ArrayList<Uri> picArrayList=new ArrayList<>();
            int picIndex=0;
            for (MultimediaInfoOld entry :multimediaInfoList) {
                if ("jpg".equals(entry.getFile_type())
                        || "png".equals(entry.getFile_type())) {//图片类型
                    // Identity comparison finds the tapped entry's position among images only;
                    // e.g. list [jpg, mp4, png] with position 2 tapped yields two URIs and
                    // picIndex 1.
                    if (entry == multimediaInfoList.get(position)) {
                        picIndex = picArrayList.size();
                    }
                    String imgPath= MultimediaUtil.getPath(mContext,entry);
                    picArrayList.add(FileUtils.path2Uri(mContext, imgPath));
                }
            }
            // Ignores the pictures array from the adapter and rebuilds the URIs from
            // multimediaInfoList.
            PageUtils.startPictureDisplay(mContext,picArrayList,picIndex);
        }
    }

    @Override
    public void deleteMultimedia(MultimediaInfoOld multimediaInfo) {
        DialogUtils.showTitleMessageDialog(RecordLeakActivity.this, "消息", "是否确认删B除附件？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal happens only when the dialog is confirmed, and only from the local list.
                multimediaInfoList.remove(multimediaInfo);
                fillAdapter();
            }
        });
    }

    /**
     * Commit path for new records: validate the location, build the record, then ask whether a
     * work order is also wanted.
     */
    public void clickCommit(View view){
        //判断是否有位置存在，位置和属性信息必须存在
        if(currentPoint==null){
            ToastUtils.showShortToast(mContext,"请选择管段");
            return;
        }else{
            //获取相关信息
            try {
                // Building the record can throw, e.g. NumberFormatException from a non-numeric
                // diameter; the catch below shows its message as a toast and nothing is uploaded.
                final LeakRecordInfo info=getViewInfo();
                //上传数据，并且直接生成工单信息
                DialogUtils.showTitleMessageDialog(RecordLeakActivity.this,"提示","是否需要生成工单（如果选“是”请选择处理部门）？",
                        new String[]{"否", "是"}
                        , new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Answering no uploads only, then returns the record to
                                        // the caller.
                                        uploadMessage(info,false);
                                    }
                                },new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Answering yes picks a department first, then uploads and
                                        // creates the order in sequence.
                                        showDepart(info,true);
                                    }
                                }
                                }
                        );
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showShortToast(mContext,e.getMessage());
            }
        }
    }

    /**
     * isUploadMessage selects the follow-up: true uploads the record then creates the order, false
     * creates the order directly.
     */
    private void showDepart(final LeakRecordInfo info, final boolean isUploadMessage){
        final List<String> chooseItems = new ArrayList<>();

        // Items follow HashMap key order, so the dialog order is not fixed, but the index maps
        // back through chooseItems, so the chosen code is consistent.
        for (String key : unitMap.keySet()) {
            chooseItems.add(key);
        }
        DialogUtils.showTextSelectDialog(RecordLeakActivity.this, chooseItems, new TextView(mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int item) {
                // Stored in a field, so it also applies to any retry of creatLeakOrder.
                chooseDeptCode=unitMap.get(chooseItems.get(item));
                if(isUploadMessage){
                    uploadMessage(info,true);
                }else{
                    creatLeakOrder(info);
                }
            }
        });
    }



    /**
     * Builds a new object from the form each time instead of editing leakRecordInfo; currentPoint
     * must be non-null here, which both callers check first.
     */
    private LeakRecordInfo getViewInfo(){
        //页面获取所有信息
        LeakRecordInfo recordInfo=new LeakRecordInfo();
        recordInfo.setWorderId(worderId);
        recordInfo.setLeakId(recordId);
        recordInfo.setFeatid(featId);
        // Empty diameter becomes 0; decimals are truncated by the cast, e.g. "150.7" gives 150.
        recordInfo.setDeameter((int) getNumberValue(edtDiameter));
        recordInfo.setMeterial(getTextValue(edtMaterial));
        recordInfo.setLocation(getTextValue(edtAddress));
        // Written back in the same "x,y" form that onCreate parses.
        recordInfo.setCoordinate(currentPoint.getX()+","+currentPoint.getY());
        recordInfo.setRepDate(new Date());
        recordInfo.setRemark(getTextValue(edtRemark));
        // Empty text fields come through as null, not "", because getTextValue maps empty values
        // to null.
        recordInfo.setSubunit(userInfo.getOldOrgCode());
        recordInfo.setRecord_person(userInfo.getUsername());
        //独有信息
        recordInfo.setLeak_nub(getTextValue(edtNub));
        recordInfo.setLeak_type(getTextValue(selectLeakType));
        //联系方式
        recordInfo.setTel(getTextValue(edtTel));
        //任务来源
        recordInfo.setTask_source(getTextValue(selectTaskSource));
        recordInfo.setSubunit(userInfo.getOldOrgCode());
        return recordInfo;
    }


    /**
     * Create-order path for existing records; it skips uploading and only creates and links a work
     * order.
     */
    public void clickCreatOrder(View view){
        //不需要保存，直接生成工单信息
        if(currentPoint==null){
            ToastUtils.showShortToast(mContext,"请选择管段");
            return;
        }
        try{
            final LeakRecordInfo info=getViewInfo();
            //先确认后再进行调取
            DialogUtils.showTitleMessageDialog(RecordLeakActivity.this,"提示","是否需要生成工单（如果选“是”请选择处理部门）？",
                new String[]{"否", "是"}
                , new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //不做操作了
                            }
                        },new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDepart(info,false);
                            }
                        }
                }
            );
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortToast(mContext,e.getMessage());
        }
    }

    /**
     * Runs in a background thread behind a progress dialog; attachments go first and the record is
     * uploaded only if they succeed.
     */
    private  void uploadMessage(final LeakRecordInfo info, final boolean isNeedOrder){
        //上传功能
        DialogUtils.showProgressDialog(RecordLeakActivity.this,"上传中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                //先上传图片，在上传信息
                boolean result=getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList);
                if(!result){
                    // A false result becomes an exception so that it ends up in the error callback
                    // with this message.
                    throw new RuntimeException("图片上传失败");
                }
                // The record upload also receives the attachment list.
                boolean infoReult=getModelConfigObject(ICommonRequest.class).uploadObject(info,multimediaInfoList);
                if(!infoReult){
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void data) {
                DialogUtils.cancelProgressDialog();
                // After a successful upload, order creation continues with the same record object,
                // so the result intent carries the order id.
                if(isNeedOrder){
                    creatLeakOrder(info);
                }else{
                    //成功以后，带数据跳转回去
                    Intent intent=new Intent();
                    intent.putExtra("info",info);
                    // The list is cast to Serializable because ArrayList implements it; the caller
                    // receives the same attachment list that was uploaded.
                    intent.putExtra("multi", (Serializable) multimediaInfoList);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                // Retry calls uploadMessage again with the same arguments, which re-sends every
                // attachment, not only those that failed.
                DialogUtils.showTitleMessageDialog(RecordLeakActivity.this, "提示", "递交漏点信息失败:" + e.getMessage() + ",是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // 点击是后重新递交
                        uploadMessage(info,isNeedOrder);
                    }
                });
            }
        });
    }

    /**
     * Creates the order in a background thread, links it to the leak and records its id on info
     * before returning the record to the caller.
     */
    private void creatLeakOrder(final LeakRecordInfo info){
        //生成工单信息
        DialogUtils.showProgressDialog(RecordLeakActivity.this,"生成工单中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                //漏点基本信息上传完成以后，进行工单生成并且，返回信息
                final String orderId=getModelConfigObject(IMaintainRequest.class).createLeakOrder(info,"检漏工单","检漏-"+info.getLeak_nub()+"-"+info.getLeak_type(),
                        info.getLocation(),info.getRemark(),info.getRepDate(),userInfo.getUsername()
                        ,chooseDeptCode==null?userInfo.getOldOrgCode():chooseDeptCode);
                //绑定上对应关系
                try {
                    getModelConfigObject(IMaintainRequest.class).updateLeakRelId(info.getLeakId(),orderId);
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (CoreNetworkException e){
                    e.printStackTrace();
                }
                // Set whether or not linking succeeded, so the caller sees the new order id either
                // way.
                info.setWorderid_rel(orderId);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void data) {
                DialogUtils.cancelProgressDialog();
                //成功以后，带数据跳转回去
                Intent intent=new Intent();
                intent.putExtra("info",info);
                intent.putExtra("multi", (Serializable) multimediaInfoList);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(RecordLeakActivity.this, "提示", "工单生成失败:" + e.getMessage() + ",是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats order creation, so a failure after the order was created
                        // on the server could create a second one.
                        creatLeakOrder(info);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the map selector started in onCreate is handled; a
        // cancelled selection leaves the current point and fields unchanged.
        if(requestCode == 4369 && resultCode == Activity.RESULT_OK){
            MapSelectorActivity.ResultInfo info= MapSelectorActivity.Companion.getResult(intent);
            Point mapPoint= info.getPoint();
            // The point is taken even when no feature was hit, so commit is possible with a point
            // and no feature data.
            currentPoint=mapPoint;
            if(info.getAddress()!=null){
                edtAddress.setValue(info.getAddress().getAddress());
            }
            QueryFeatureInfo feature=info.getFeature();
            if(feature!=null){
                try{
                    // The return value is not used; the attribute reads below go through
                    // QueryFeatureUtils.
                    feature.getAttrMap();
                    //图形对象ID
                    String featureId=QueryFeatureUtils.getFeatureAttrs(mContext,feature,"图形对象ID");

                    // featId, material and diameter are overwritten only when a feature was
                    // selected; an exception while reading them leaves whatever was already
                    // assigned.
                    featId=featureId;
                    edtMaterial.setValue(QueryFeatureUtils.getFeatureAttrs(mContext,feature,"材质"));
                    edtDiameter.setValue(QueryFeatureUtils.getFeatureAttrs(mContext,feature,"口径"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    /**
     * Returns null for empty input so that unset fields are stored as null rather than "".
     */
    protected String getTextValue(InputTextLayout inputView){
        return StringUtils.isEmpty(inputView.getValue())?null:inputView.getValue().toString();
    }

    protected String getTextValue(OptionSelectLayout inputView){
        return StringUtils.isEmpty(inputView.getValue())?null:inputView.getValue().toString();
    }

    protected String getTextValue(OptionMultiSelectLayout inputView){
        return StringUtils.isEmpty(inputView.getValue())?null:inputView.getValue().toString();
    }

    /**
     * Empty input counts as "0", so the result is 0.0; non-numeric text throws
     * NumberFormatException to the caller.
     */
    protected double getNumberValue(InputTextLayout inputView){
        String textTemp=StringUtils.isEmpty(inputView.getValue())?"0":inputView.getValue().toString();
        return Double.valueOf(textTemp);
    }

    /**
     * Parses with the layout's own format, so the text must match it; empty gives null.
     */
    protected Date getDateValue(DateTimeSelectLayout inputView){
        return StringUtils.isEmpty(inputView.getValue())?null:DateUtils.getDateByFormat(inputView.getValue().toString(),inputView.getForm());
    }

}
