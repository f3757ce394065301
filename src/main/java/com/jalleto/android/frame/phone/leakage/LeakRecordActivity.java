/*
 * Runs one screen that either creates a new leak record or shows an existing one, chosen by
 * whether an "info" extra arrives. In new mode it generates ids, pre-fills a time-based number and
 * lets the user pick a pipe location on a map, offering only the two pipe layers listed in a query
 * config. In view mode the fields are filled and locked, attachments come from the local leak DAO,
 * and an order button appears when no work order is linked. Committing builds a LeakRecordInfo
 * from the fields. It then either uploads the attachments and the record in the background and
 * saves them locally, or passes both to LeakOrderActivity. Successful results from either path are
 * handed back to the caller before the screen closes.
 */
package com.jalleto.android.frame.phone.leakage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Point;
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
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeakRecordActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    @AFindView
    protected GridView gvShow;
    @AFindView
    private View viewImmersion;
    @AFindView(onClick = "clickReturn")
    protected ImageView imgReturn;
    @AFindView
    private InputTextLayout edtNub;
    @AFindView
    private InputTextLayout edtTel;
    @AFindView
    private OptionSelectLayout selectLeakType;
    @AFindView
    private OptionSelectLayout selectTaskSource;
    @AFindView
    private InputTextLayout edtAddress;
    @AFindView
    private InputTextLayout edtDiameter;
    @AFindView
    private InputTextLayout edtMaterial;
    @AFindView
    private InputTextLayout edtRemark;

    @AFindView(onClick = "clickCommit")
    private CommitLayout commitBtn;
    @AFindView(onClick = "clickCreatOrder")
    private CommitLayout createOrderBtn;


    /**
     * Null means new-record mode and non-null means view mode; onCreate, initView and fillAdapter
     * all branch on this.
     */
    protected LeakRecordInfo leakRecordInfo;
    /**
     * Key shared by the record and its attachments: each new attachment's id_table is set to it,
     * and it becomes the record's leak id.
     */
    protected String recordId;
   
    /**
     * Comes from the existing record, a fresh UUID, or the "图形对象ID" attribute of the feature
     * picked on the map.
     */
    private String featId;
    private MultimediaAdapter adapter;
    /**
     * Shared by the adapter, the upload and the intent extras; it is changed in place so the
     * adapter sees every add and remove.
     */
    protected List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();
    private MultimediaAddManager multimediaAddManager;
    private HashMap<String, String> unitMap = new HashMap<>();
    protected UserInfo userInfo;
    /**
     * 选中的部门
     */
    private String chooseDeptCode = null;
    /**
     * Holds the query config parsed in onCreate; only its "queryList" entry is read.
     */
    private EasyApplicationContext queryReader;
    /**
     * Stays null until a map pick or a successful parse of a stored coordinate; clickCommit
     * refuses to continue while it is null.
     */
    private Point currentPoint;
    /**
     * Copied from the launching intent into every record built by getViewInfo.
     */
    private String worderId;
    
    /**
     * 沉浸式状态栏
     */
    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    @Override
    public void immersionLayoutInit(int height) {
        super.immersionLayoutInit(height);
        // The cast requires viewImmersion's parent to be a LinearLayout; the view's height is set
        // to the given height so content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = height;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_record);
        // Either extra may be absent; a missing "info" yields null and selects new-record mode.
        this.leakRecordInfo = (LeakRecordInfo) getIntent().getSerializableExtra("info");
        this.worderId = getIntent().getStringExtra("worderId");
        // Binds every @AFindView field, so it must run before any field use below.
        FindViewUtils.getInstance(mContext).findViews(this, this);

        // 附件上传
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);
        userInfo = UserConfig.INSTANCE.getUser();
        // A config file on the SD card takes priority; when none is returned, the copy in assets
        // is decoded to a cache file and used instead.
        File file = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (file == null) {
            this.queryReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            this.queryReader = EasyApplicationContext.getStorageApplicationContext(file);
        }
        //读取配置文件获取可选图层
        List<QueryItem> queryLayer = new ArrayList<>();
        // Only groups named "public" (case-insensitive) are scanned, and from them only the items
        // named "原水管线" or "清水管" become choosable map layers.
        List<QueryGroup> groupList = queryReader.getList("queryList", QueryGroup.class);
        for (QueryGroup group : groupList) {
            if ("public".equalsIgnoreCase(group.getName())) {
                for (QueryItem item : group.getList()) {
                    if ("原水管线".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                        continue;
                    }
                    if ("清水管".equalsIgnoreCase(item.getName())) {
                        queryLayer.add(item);
                    }
                }

            }
        }
        // New-record mode: both ids are fresh UUIDs, and the number is the current time as a
        // 14-digit yyyyMMddHHmmss string.
        if (this.leakRecordInfo == null) {
            this.recordId = AppUtils.getUUid();
            this.featId = AppUtils.getUUid();
            edtNub.setValue(DateUtils.getStringByFormat(new Date(), "yyyyMMddHHmmss"));
            // Only new records get the map picker; request code 4369 is matched again in
            // onActivityResult.
            edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array is sized to the list so toArray fills it instead of allocating
                    // another one.
                    QueryItem[] choiceItems = new QueryItem[queryLayer.size()];
                    MapSelectorActivity.startMapSelector(
                            LeakRecordActivity.this, 4369, queryLayer.toArray(choiceItems));
                }
            });
        } else {
            this.recordId = this.leakRecordInfo.getLeakId();
            this.featId = this.leakRecordInfo.getFeatid();
            try {
                // Parses the "x,y" form that getViewInfo writes. A non-numeric part is logged and
                // leaves currentPoint null.
                String coordinateStr[] = this.leakRecordInfo.getCoordinate().split(",");
                this.currentPoint = new Point(Double.valueOf(coordinateStr[0]), Double.valueOf(coordinateStr[1]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // View mode hides commit and locks every input, so the only actions left are viewing
            // and creating an order.
            this.commitBtn.setVisibility(View.GONE);
            edtNub.setEditable(false);
            edtAddress.setEditable(false);
            edtDiameter.setEditable(false);
            edtMaterial.setEditable(false);
            edtTel.setEditable(false);
            edtRemark.setEditable(false);
            selectTaskSource.setEditable(false);
            selectLeakType.setEditable(false);
            // The order button is shown only when the record has no related work order id.
            if (StringUtils.isEmpty(leakRecordInfo.getWorderid_rel())) {
                createOrderBtn.setVisibility(View.VISIBLE);
            }
            // initView already builds the adapter, so the fillAdapter call after it only triggers
            // a refresh.
            initView();
        }
        fillAdapter();
        initDepart();
    }


    private void initDepart() {
        // Copies the region dictionary returned for a null argument into unitMap.
        Map<String, String> map = getRegionDictMap(null);
        unitMap.putAll(map);
    }

    public void clickReturn(View view) {
        finish();
    }


    /**
     * 初始化部分组件信息
     */
    private void initView() {
        if (this.leakRecordInfo != null) {
            edtNub.setValue(this.leakRecordInfo.getLeak_nub());
            edtTel.setValue(this.leakRecordInfo.getTel());
            edtAddress.setValue(this.leakRecordInfo.getLocation());
            // The diameter is an int, so an unset value shows as "0" rather than empty.
            edtDiameter.setValue(String.valueOf(this.leakRecordInfo.getDeameter()));
            edtMaterial.setValue(this.leakRecordInfo.getMeterial());
            edtRemark.setValue(this.leakRecordInfo.getRemark());
            selectLeakType.setValue(this.leakRecordInfo.getLeak_type());
            selectTaskSource.setValue(this.leakRecordInfo.getTask_source());
            //获取图片信息
            List<MultimediaInfoOld> multimediaInfo = getModelConfigObject(ILeakDao.class).queryLeakMulti(this.leakRecordInfo.getLeakId());
            if (multimediaInfo != null && multimediaInfo.size() > 0) {
                multimediaInfoList.addAll(multimediaInfo);
            }

            fillAdapter();
        }
    }


    protected void fillAdapter() {
        if (adapter == null) {
            // The adapter is created once, so the new-mode flag passed here (leakRecordInfo ==
            // null) is fixed for the screen's life.
            adapter = new MultimediaAdapter(leakRecordInfo == null, mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addMultimedia() {
        // Pictures are limited to 100 * 1024 = 102400 by PictureConfig and watermarked with the
        // current time to the minute.
        multimediaAddManager.startPicture(new PictureConfig()
                        .setMaxSize(100 * 1024)
                        .setWatermark(new WatermarkInfo().setContentList(Arrays.asList(new String[]{DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm")}))),
                new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uri) {
                        for (Uri u : uri) {
                            File file = FileUtils.uri2File(mContext, u);
                            // A Uri that cannot be turned into a file is skipped without stopping
                            // the rest.
                            if (file == null) continue;
                            String fileName = file.getName();
                            // The extension is taken after the last dot: "a.jpg" gives "jpg",
                            // while "a." or "a" give an empty string.
                            int index = fileName.lastIndexOf(".");
                            String postfix = "";
                            if (index != -1 && index != fileName.length() - 1) {
                                postfix = fileName.substring(index + 1, fileName.length());
                            }
                            // Each attachment gets its own UUID, is tied to recordId under table
                            // "T_LEAKAGE_RECORD", and has its upload flag set to 0.
                            MultimediaInfoOld info = new MultimediaInfoOld(AppUtils.getUUid(), recordId, "T_LEAKAGE_RECORD", null, fileName, postfix, file.getPath(), new Date(), fileName);
                            info.setId_table(recordId);
                            info.setIsupload(0);
                            multimediaInfoList.add(info);
                            fillAdapter();
                        }
                    }
                });
    }

    @Override
    public void showDetail(int index, String[] pathArr) {

        // Only attachments whose type is exactly "jpg" or "png" open a preview; any other type
        // does nothing.
        if ("jpg".equals(multimediaInfoList.get(index).getFile_type()) || "png".equals(multimediaInfoList.get(index).getFile_type())) {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            int position = 0;
            // The viewer receives only the images, so position is counted among images. For
            // example, types [png, mp4, jpg] tapped at index 2 give position 1.
            for (MultimediaInfoOld mm : multimediaInfoList) {
                if ("jpg".equals(mm.getFile_type()) || "png".equals(mm.getFile_type())) {
                    // The comparison is by reference, so the tapped object is found even if
                    // another entry has equal fields.
                    if (mm == multimediaInfoList.get(index)) {
                        position = uriArrayList.size();
                    }
                    uriArrayList.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, mm)));
                }
            }
            // 图片预览
            PageUtils.startPictureDisplay(mContext, uriArrayList, position);
        }
    }

    @Override
    public void deleteMultimedia(final MultimediaInfoOld info) {
        DialogUtils.showTitleMessageDialog(LeakRecordActivity.this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The attachment is removed only after the user confirms in the dialog.
                multimediaInfoList.remove(info);
                fillAdapter();
            }
        });
    }

    public void clickCommit(View view) {
        // A point is required because getViewInfo writes it into the coordinate.
        if (this.currentPoint == null) {
            ToastUtils.showShortToast(mContext, "请选择管段");
            return;
        }
        try {
            // A non-numeric diameter makes getViewInfo throw, and the message is shown as a toast.
            final LeakRecordInfo info = getViewInfo();
            // The buttons are "否" and "是". The first uploads the record directly; the second opens
            // the order screen with isNeedRecord true, so the record is handled there along with
            // the order.
            DialogUtils.showTitleMessageDialog(this, "提示", "是否需要生成工单？", new String[]{"否", "是"}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploadMessage(info);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent(LeakRecordActivity.this, LeakOrderActivity.class);
                    it.putExtra("leakInfo", info);
                    it.putExtra("multi", (Serializable) multimediaInfoList);
                    it.putExtra("isNeedRecord", true);
                    // The result for request 4660 is forwarded to this screen's caller in
                    // onActivityResult.
                    startActivityForResult(it, 4660);
                }
            }});
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    private LeakRecordInfo getViewInfo() {
        // A fresh object is built on each call, with the report date set to the moment of the
        // call.
        LeakRecordInfo leakRecordInfo = new LeakRecordInfo();
        leakRecordInfo.setWorderId(worderId);
        leakRecordInfo.setLeakId(recordId);
        leakRecordInfo.setFeatid(featId);
        // The diameter is parsed as a double and truncated: "12.7" becomes 12, and an empty field
        // becomes 0.
        leakRecordInfo.setDeameter((int) getNumberValue(edtDiameter));
        leakRecordInfo.setMeterial(getTextValue(edtMaterial));
        leakRecordInfo.setLocation(getTextValue(edtAddress));
        // Written as "x,y", the same form onCreate splits on a comma.
        leakRecordInfo.setCoordinate(this.currentPoint.getX() + "," + this.currentPoint.getY());
        leakRecordInfo.setRepDate(new Date());
        leakRecordInfo.setRemark(getTextValue(edtRemark));
        leakRecordInfo.setSubunit(userInfo.getOldOrgCode());
        leakRecordInfo.setRecord_person(userInfo.getUsername());
        leakRecordInfo.setLeak_nub(getTextValue(edtNub));
        leakRecordInfo.setLeak_type(getTextValue(selectLeakType));
        leakRecordInfo.setTel(getTextValue(edtTel));
        leakRecordInfo.setTask_source(getTextValue(selectTaskSource));
        leakRecordInfo.setSubunit(userInfo.getOldOrgCode());
        return leakRecordInfo;
    }

    public void clickCreatOrder(View view) {
        try {
            LeakRecordInfo info = getViewInfo();
            Intent it = new Intent(this, LeakOrderActivity.class);
            it.putExtra("leakInfo", info);
            it.putExtra("multi", (Serializable) multimediaInfoList);
            // isNeedRecord is false because this path runs only for an already stored record.
            it.putExtra("isNeedRecord", false);
            startActivityForResult(it, 4660);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    private void uploadMessage(final LeakRecordInfo info) {
        DialogUtils.showProgressDialog(this, "上传中...");
        //在线程中上传附件和漏点信息,成功后保存到本地
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(multimediaInfoList)) {
                    throw new RuntimeException("图片上传失败");
                }
                if (getModelConfigObject(ICommonRequest.class).uploadObject(info, multimediaInfoList)) {
                } else {
                    throw new RuntimeException("递交失败");
                }
                getModelConfigObject(ILeakDao.class).createOrUpdate(info, multimediaInfoList);
                return null;
            }

        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void resulData) {
                // The built record and the attachment list go back to the caller before the screen
                // closes.
                DialogUtils.cancelProgressDialog();
                Intent it = new Intent();
                it.putExtra("info", info);
                it.putExtra("multi", (Serializable) multimediaInfoList);
                setResult(RESULT_OK, it);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                // The retry calls uploadMessage again with the same info, restarting the whole
                // sequence including the attachment upload.
                DialogUtils.showTitleMessageDialog(LeakRecordActivity.this, "提示", "递交漏点信息失败:" + e.getMessage() + ",是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadMessage(info);  //重新递交
                    }
                });
            }
        });
    }

    /**
     * 处理地图选点和工单页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map pick always replaces the point; the address and the feature attributes are applied
        // only when present.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            currentPoint = resultInfo.getPoint();
            if (resultInfo.getAddress() != null) {
                edtAddress.setValue(resultInfo.getAddress().getAddress());
            }

            if (resultInfo.getFeature() != null) {
                QueryFeatureInfo info = resultInfo.getFeature();
                try {
                    // Attributes are read by the feature's field names. If a later read throws,
                    // values already assigned here, such as featId, are kept.
                    featId = QueryFeatureUtils.getFeatureAttrs(mContext, info, "图形对象ID");
                    edtMaterial.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, info, "材质"));
                    edtDiameter.setValue(QueryFeatureUtils.getFeatureAttrs(mContext, info, "口径"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // The order screen's result is forwarded unchanged; with no data an empty intent is
        // returned, still with RESULT_OK.
        if (requestCode == 4660 && resultCode == RESULT_OK) {
            Intent it = new Intent();
            if (data != null) {
                it.putExtra("info", data.getSerializableExtra("info"));
                it.putExtra("multi", data.getSerializableExtra("multi"));
            }
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * 获得文本信息
     */
    protected String getTextValue(InputTextLayout inputLayout) {
        // An empty field becomes null, so unfilled inputs are stored as null rather than "".
        return StringUtils.isEmpty(inputLayout.getValue()) ? null : inputLayout.getValue().toString();
    }


    protected String getTextValue(OptionSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : selectLayout.getValue().toString();
    }

    protected String getTextValue(OptionMultiSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : selectLayout.getValue().toString();
    }

    protected double getNumberValue(InputTextLayout inputLayout) {
        // An empty field becomes 0, while non-numeric text throws NumberFormatException to the
        // caller.
        return Double.valueOf(StringUtils.isEmpty(inputLayout.getValue()) ? "0" : inputLayout.getValue().toString());
    }

    /**
     * 获得日期信息
     */
    protected Date getDateValue(DateTimeSelectLayout dateLayout) {
        // The date is parsed with the layout's own format, and an empty field yields null.
        return StringUtils.isEmpty(dateLayout.getValue()) ? null : DateUtils.getDateByFormat(dateLayout.getValue().toString(), dateLayout.getForm());
    }

}
