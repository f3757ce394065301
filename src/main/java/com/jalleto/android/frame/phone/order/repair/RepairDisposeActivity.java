/*
 * Runs the disposal screen for one repair work order. The screen has a six-step timeline built
 * from the order's node list, three photo strips for the before, middle and after groups, and
 * entry points for a reply, a RepairHFJl record and a RecordRepair record; from it the user
 * submits or reviews the order. onCreate reads the order, node list and repair info from the
 * launching Intent. It then lets initBottom decide whether the order is finished (isComplete) and
 * which bottom buttons show, and loads disposeMessageInfo from the server for a finished order or
 * from the local draft store otherwise. Every editing path changes disposeMessageInfo and calls
 * initView to redraw, and child activities return their records through onActivityResult.
 * commitRepair uploads, caches, submits and redraws, while the review and refuse actions close the
 * screen with RESULT_EXIT.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.utils.TimeSyncUtils;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.adapter.MultimediaAdapter2;
import com.jalleto.android.frame.phone.order.bean.CateRelation;
import com.jalleto.android.frame.phone.order.bean.DisposeMessageInfo;
import com.jalleto.android.frame.phone.order.bean.OrderCase;
import com.jalleto.android.frame.phone.order.bean.OrderPieceInfo;
import com.jalleto.android.frame.phone.order.bean.RecordRepair;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.dao.IOrderDao;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.frame.phone.order.popupwindow.ExamineRefusePopupWindow;
import com.jalleto.android.frame.phone.order.popupwindow.ExamineSuggestionPopupWindow;
import com.jalleto.android.frame.phone.order.popupwindow.RepairRefusedPopupWindow;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.frame.phone.order.utils.PhotoUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.FileMobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.ActionPickConfig;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 维修信息
 */
public class RepairDisposeActivity extends AppServiceProjectActivity {

    @AFindView
    private TextView tvTitle;
    /**
     * starPic1 to starPic3 mark which photo groups are required. onCreate shows them by the same
     * role and repairInfo.getPhotos() rules that commitRepair later enforces.
     */
    @AFindView
    private TextView starPic1;// 标记前
    @AFindView
    private TextView starPic2;// 标记中
    @AFindView
    private TextView starPic3;// 标记后
    /**
     * Clicks go to clickReturn, which the hardware back key also reaches through onKeyDown.
     */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    //进度条相关
    @AFindView
    private ImageView imgSelect1, imgSelect2, imgSelect3, imgSelect4, imgSelect5, imgSelect6;

    /**
     * imgSelect1..6 and progressbar1..6 form the six timeline steps. initOrderCases always marks
     * the first four as done, and marks the last two only when a node of case type 10001006 is
     * present.
     */
    @AFindView
    private ProgressBar progressbar1, progressbar2, progressbar3, progressbar4, progressbar5, progressbar6;

    /**
     * Request codes passed to startActivityForResult by clickDeal, clickJl and clickQx.
     * onActivityResult matches on them to decide which record of disposeMessageInfo the returned
     * "info" extra replaces.
     */
    public static final int REQUEST_REPAIR_REPLY = 4370;
    public static final int REQUEST_REPAIR_HF_JL = 4376;
    public static final int REQUEST_REPAIR_HF_QX = 4377;
    /**
     * Each time view receives the record_time of one node case type in initOrderCases, formatted
     * as yyyy-MM-dd HH:mm. tvShowTime5 and tvShowTime6 both take the time of the same 10001006
     * node.
     */
    @AFindView
    private TextView tvShowTime1;//接单时间
    @AFindView
    private TextView tvShowTime2;//抵达时间
    @AFindView
    private TextView tvShowTime3;//完成现场勘查时间
    @AFindView
    private TextView tvShowTime4;//选择维修方案时间
    @AFindView
    private TextView tvShowTime5;//点击完成时间
    @AFindView
    private TextView tvShowTime6;//维修结束时间

    /**
     * For the two matching workOrder types, onCreate shows rl_showJl or rl_showQx and hides the
     * other two sections. For any other type it leaves the layout's own visibility in place.
     */
    @AFindView
    private RelativeLayout rl_showdeal;
    @AFindView
    private RelativeLayout rl_showJl;
    @AFindView
    private RelativeLayout rl_showQx;


    /**
     * All three shoot buttons share clickShoot, which tells them apart by view id to choose the
     * photo group. initView hides them once the order is complete.
     */
    @AFindView(onClick = "clickShoot")
    private ImageView imgShoot1;
    @AFindView(onClick = "clickShoot")
    private ImageView imgShoot2;
    @AFindView(onClick = "clickShoot")
    private ImageView imgShoot3;

    /**
     * Horizontal strips for the before, middle and after attachment lists. initView attaches one
     * MultimediaAdapter2 to each on first use and hides a strip while its list is empty.
     */
    @AFindView
    private RecyclerView lvShow1;
    @AFindView
    private RecyclerView lvShow2;
    @AFindView
    private RecyclerView lvShow3;
    /**
     * Each of these opens a child editor for one record. initView swaps its icon between the add
     * and edit selectors depending on whether that record already exists.
     */
    @AFindView(onClick = "clickDeal")
    private ImageView imgDeal;
    @AFindView(onClick = "clickJl")
    private ImageView imgJlAdd;
    @AFindView(onClick = "clickQx")
    private ImageView imgQxAdd;


    @AFindView
    private RecyclerView lvShowOperation;


    /**
     * Both bottom buttons dispatch on their current label text, and initBottom rewrites those
     * labels for review mode. The labels therefore also act as the mode flag.
     */
    @AFindView(onClick = "clickReback")
    private LinearLayout layoutReback;
    @AFindView(onClick = "clickCommit")
    private LinearLayout layoutCommit;

    @AFindView
    private TextView tvReback;
    @AFindView
    private TextView tvCommit;

    /**
     * These two views are hidden for finished orders, and initBottom shows them again in review
     * mode.
     */
    @AFindView
    private LinearLayout layoutBottom;
    @AFindView
    private LinearLayout layoutCenter;

    @AFindView
    private View layoutBottomView;

    /**
     * Loaded on a worker thread by getCategroyRelation and only handed on to
     * RepairReplyCustomActivity by clickDeal. It stays null until that query succeeds.
     */
    private List<CateRelation> cateRelationList;//服务类型关系表

    /**
     * 当前工单
     */
    private WorkOrder workOrder;

    /**
     * 当前工单节点列表
     */
    private List<OrderCase> nodeInfoList;
    /**
     * 问题工单信息
     */
    private RepairInfo repairInfo;
    /**
     * 工单信息
     */
    private DisposeMessageInfo disposeMessageInfo;//全局维修信息对象，后期要在该对象中取数据
    /**
     * "工作流程"对应的 {@link PageUtils} 对象
     */
    private PageUtils pageUtils;
    /**
     * 多媒体控件集合
     */
    private MultimediaAddManager multimediaAddManager;
    /**
     * 当前拍照标识
     */
    private String tagPicture;
    /**
     * These values are written into each attachment's objType. synDisposeMessage splits server
     * rows back into the three lists by comparing against them, and drops rows with any other
     * objType.
     */
    public static final String TAG_PICTURE_BEFORE = "前";
    public static final String TAG_PICTURE_CENTER = "中";
    public static final String TAG_PICTURE_AFTER = "后";
    /**
     * 当前用户信息
     */
    private UserInfo userInfo;
    /**
     * initView creates each adapter once, around the list object current at that moment. Later
     * initView calls only call notifyDataSetChanged, so additions and removals must be made on
     * those same list objects to appear.
     */
    private MultimediaAdapter2 multimediaAdapter1;
    private MultimediaAdapter2 multimediaAdapter2;
    private MultimediaAdapter2 multimediaAdapter3;
    /**
     * 是否已经完成的工单
     */
    private boolean isComplete = false;
    /**
     * 需要刷新返回
     */
    private boolean isNeedRefreshBack = false;
    /**
     * isleak and isQx are set in onCreate from workOrder.getType(). When either is set,
     * commitRepair requires the RepairHFJl or RecordRepair record instead of a reply.
     */
    private boolean isleak = false;
    private boolean isQx = false;
    /**
     * Kept so that the shared onClickListener can dismiss the source-choice dialog built by
     * showDialog.
     */
    AlertDialog dlg = null; //弹出框对象
    protected TextView tvshowBf, tvshowAf;
    /**
     * Result code for the review, refuse and audit-pass exits. -2 differs from the platform's
     * RESULT_OK (-1) and RESULT_CANCELED (0), and from the 1 used by goBackAndRefresh, so the
     * caller can tell these exits apart.
     */
    public static final int RESULT_EXIT = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_repair_dispose);
        FindViewUtils.getInstance(mContext).findViews(this, this);
        //获取上个页面传递的对象
        workOrder = (WorkOrder) getIntent().getSerializableExtra("info");
        // initOrderCases reverses this list in place and goBackAndRefresh reverses it back, so its
        // order is part of the state returned to the caller.
        nodeInfoList = (List<OrderCase>) getIntent().getSerializableExtra("nodeList");
        repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
        userInfo = UserConfig.INSTANCE.getUser();
        // The two type checks are independent. A type matching neither keeps the default section
        // and leaves isleak and isQx false.
        if (workOrder != null && "10006004".equalsIgnoreCase(workOrder.getType())) {
            rl_showJl.setVisibility(View.VISIBLE);
            rl_showdeal.setVisibility(View.GONE);
            rl_showQx.setVisibility(View.GONE);
            isleak = true;
            tvTitle.setText("检漏工单");
        }
        if (workOrder != null && "10006005".equalsIgnoreCase(workOrder.getType())) {//抢修工单
            rl_showQx.setVisibility(View.VISIBLE);
            rl_showJl.setVisibility(View.GONE);
            rl_showdeal.setVisibility(View.GONE);
            isQx = true;
            tvTitle.setText("抢修工单");
        }
        // Both the order and at least one node are required; otherwise the screen closes at once
        // with a developer toast. A list with exactly one node passes here, but initBottom then
        // only toasts and skips its setup.
        if (workOrder != null && nodeInfoList != null && nodeInfoList.size() != 0) {
            multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);
            // The photo markers follow the submit rules. An isRobOpeNormal user needs before and
            // after photos, and the middle marker is INVISIBLE so the row keeps its spacing. An
            // isRobOpePhone user needs none. Any other user needs all three only when
            // repairInfo.getPhotos() is "1".
            if (isRobOpeNormal()) {
                starPic1.setVisibility(View.VISIBLE);
                starPic2.setVisibility(View.INVISIBLE);
                starPic3.setVisibility(View.VISIBLE);
            } else if (isRobOpePhone()) {
                starPic1.setVisibility(View.GONE);
                starPic2.setVisibility(View.GONE);
                starPic3.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(repairInfo.getPhotos())) {//是否拍照
                starPic1.setVisibility(View.VISIBLE);
                starPic2.setVisibility(View.VISIBLE);
                starPic3.setVisibility(View.VISIBLE);
            }
            // initBottom must run first because it sets isComplete. That flag decides the data
            // source chosen below and whether initView offers deletion.
            initBottom();
            initOrderCases();

            // A finished order is re-read from the server and cached, replacing any local draft;
            // an unfinished one resumes from the draft stored by saveRepairDispose. In the server
            // case initView runs only from the network callback. Until then disposeMessageInfo is
            // null, and clickJl, clickQx and clickDeal return without doing anything.
            if (isComplete) {
                synDisposeMessage();
            } else {
                readRepairDispose();
                initView();
            }
            getCategroyRelation();
        } else {
            ToastUtils.showShortToast(mContext, "@开发：请确认工单数据和节点数据是否存在");
            finish();
        }
    }

    //保存维修处置信息
    private void saveRepairDispose(DisposeMessageInfo disposeMessageInfo) {
        // A null argument skips the DAO call, so a load that has not finished leaves the stored
        // record untouched.
        if (disposeMessageInfo != null) {
            getModelConfigObject(IOrderDao.class).saveRepairDispose(disposeMessageInfo);
        }
    }

    /**
     * True for a user whose old role text contains 抢单人员 when the Intent carries an OrderPieceInfo
     * whose item is anything other than GW448001. isRobOpePhone is the same test with the item
     * equal to GW448001, so at most one of the two is true. Both re-read the "piece" extra on
     * every call and return false when it is absent.
     */
    private boolean isRobOpeNormal() {
        OrderPieceInfo piece = (OrderPieceInfo) getIntent().getSerializableExtra("piece");
        if (piece != null && userInfo != null && userInfo.getOldRole().contains("抢单人员") && !"GW448001".equals(piece.getItem())) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRobOpePhone() {
        OrderPieceInfo piece = (OrderPieceInfo) getIntent().getSerializableExtra("piece");
        if (piece != null && userInfo != null && userInfo.getOldRole().contains("抢单人员") && "GW448001".equals(piece.getItem())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取已经保存的恢复信息
     */
    private void readRepairDispose() {
        // The draft is keyed by order number. If reading throws, the error text is shown and the
        // screen starts over with an empty record: three empty photo lists and no reply,
        // RepairHFJl or RecordRepair.
        try {
            //读取工单修改后的缓存信息
            disposeMessageInfo = getModelConfigObject(IOrderDao.class).
                    readRepairDispose(workOrder.getOrder_number());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
            disposeMessageInfo = new DisposeMessageInfo(new ArrayList<MultimediaInfoOld>(), new ArrayList<MultimediaInfoOld>(),
                    new ArrayList<MultimediaInfoOld>(), null, null, null);
        }
    }

    private void getCategroyRelation() {
        // Runs the query on a worker thread behind a progress dialog. The background step writes
        // cateRelationList directly, so the success callback only closes the dialog. On failure
        // the list keeps its previous value and the message is toasted.
        DialogUtil.showProgressDialog(this, "查找服务类型关系");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                cateRelationList = getModelConfigObject(IOrderRequest.class).queryCateRelation();
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void bean) {
                DialogUtil.cancelProgressDialog();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtil.cancelProgressDialog();
                ToastUtils.showShortToast(RepairDisposeActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 已完成 = 进行异步数据同步
     */
    private void synDisposeMessage() {
        // Sends four named SQL queries in one queryBuild request, each bound to the order number.
        // They fetch the T_REPAIR attachments, the reply rows, the leakage records newest first by
        // REP_DATE, and the repair records. The callback picks each array out by its name, so
        // result1 to result4 here and below must stay in step.
        new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result1",
                        "SELECT * FROM T_MULTIMEDIA where FEATID = ? AND TABLENAME = 'T_REPAIR'", workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result2",
                        "SELECT * FROM T_REPAIR_REPLY WHERE WORDERID = ?", workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result3",
                        "SELECT * FROM T_LEAKAGE_REC WHERE WORDERID_REL = ? ORDER BY REP_DATE DESC", workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result4",
                        "SELECT * FROM T_REPAIR_REC WHERE WORDERID = ?", workOrder.getOrder_number()))
                .build().connect(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult result) {
                if (result.isSuccess()) {
                    JSONArray jsonArray1 = result.getResult("result1");
                    JSONArray jsonArray2 = result.getResult("result2");
                    JSONArray jsonArray3 = result.getResult("result3");
                    JSONArray jsonArray4 = result.getResult("result4");

                    // A missing array is parsed as "[]", so an absent result gives an empty list
                    // instead of a parse error.
                    List<MultimediaInfoOld> multimediaList = JSON.parseArray(jsonArray1 == null ? "[]" : jsonArray1.toString(), MultimediaInfoOld.class);
                    List<MultimediaInfoOld> multimediaBeforeList = new ArrayList<>();
                    List<MultimediaInfoOld> multimediaCenterList = new ArrayList<>();
                    List<MultimediaInfoOld> multimediaAfterList = new ArrayList<>();

                    // Example: rows with objType 前, 后, 后 and one with an empty objType give one
                    // before photo and two after photos, and the fourth row is discarded.
                    for (MultimediaInfoOld multimediaInfo : multimediaList) {
                        if (TAG_PICTURE_BEFORE.equals(multimediaInfo.getObjType())) {
                            multimediaBeforeList.add(multimediaInfo);
                        } else if (TAG_PICTURE_CENTER.equals(multimediaInfo.getObjType())) {
                            multimediaCenterList.add(multimediaInfo);
                        } else if (TAG_PICTURE_AFTER.equals(multimediaInfo.getObjType())) {
                            multimediaAfterList.add(multimediaInfo);
                        }
                    }
                    List<RepairReplyInfo> repairReplyList = JSON.parseArray(jsonArray2 == null ? "[]" : jsonArray2.toString(), RepairReplyInfo.class);

                    List<RepairHFJl> parseArray = JSON.parseArray(jsonArray3 == null ? "[]" : jsonArray3.toString(), RepairHFJl.class);
                    // Only the first row of each result is kept. For the leakage records that is
                    // the one with the latest REP_DATE because of the DESC ordering. The reply and
                    // repair-record rows are taken in whatever order the server returns them.
                    RepairHFJl jlInfo = parseArray.size() == 0 ? null : parseArray.get(0);

                    List<RecordRepair> parseArray1 = JSON.parseArray(jsonArray4 == null ? "[]" : jsonArray4.toString(), RecordRepair.class);
                    RecordRepair qxInfo = parseArray1.size() == 0 ? null : parseArray1.get(0);

                    RepairReplyInfo repairReplyInfo = repairReplyList.size() == 0 ? null : repairReplyList.get(0);
                    disposeMessageInfo = new DisposeMessageInfo(multimediaBeforeList, multimediaCenterList,
                            multimediaAfterList, repairReplyInfo, jlInfo, qxInfo);

                    // Marks every server attachment with isupload 1. Newly taken or picked photos
                    // get 0, and multimediaAdd(File) gives 99.
                    for (MultimediaInfoOld m : disposeMessageInfo.getMultimediaAfterList()) {
                        m.setIsupload(1);
                    }
                    for (MultimediaInfoOld m : disposeMessageInfo.getMultimediaBeforeList()) {
                        m.setIsupload(1);
                    }
                    for (MultimediaInfoOld m : disposeMessageInfo.getMultimediaCenterList()) {
                        m.setIsupload(1);
                    }
                    // The server copy is cached before drawing. This is the only save for a
                    // finished order, because clickReturn saves only unfinished ones.
                    saveRepairDispose(disposeMessageInfo);//同步完成后进行保存
                    initView();
                } else {
                    // On a failed result, or in the error callback, disposeMessageInfo stays null
                    // and initView does not run, so the record buttons do nothing.
                    ToastUtils.showShortToast(mContext, "同步失败，返回错误:" + result.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                ToastUtils.showLongToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * 图片显示相关-已拍照图片展示
     */
    private void initView() {
        // Called after every change to disposeMessageInfo. It recomputes visibility and icons from
        // scratch each time but builds the adapters only once.
        if (isComplete) {
            imgShoot1.setVisibility(View.GONE);
            imgShoot2.setVisibility(View.GONE);
            imgShoot3.setVisibility(View.GONE);
        }

        if (disposeMessageInfo.getMultimediaBeforeList() != null && disposeMessageInfo.getMultimediaBeforeList().size() != 0) {
            lvShow1.setVisibility(View.VISIBLE);
        } else {
            lvShow1.setVisibility(View.GONE);
        }
        if (disposeMessageInfo.getMultimediaCenterList() != null && disposeMessageInfo.getMultimediaCenterList().size() != 0) {
            lvShow2.setVisibility(View.VISIBLE);
        } else {
            lvShow2.setVisibility(View.GONE);
        }
        if (disposeMessageInfo.getMultimediaAfterList() != null && disposeMessageInfo.getMultimediaAfterList().size() != 0) {
            lvShow3.setVisibility(View.VISIBLE);
        } else {
            lvShow3.setVisibility(View.GONE);
        }
        if (disposeMessageInfo != null && disposeMessageInfo.getRepairHFJl() != null) {
            imgJlAdd.setImageResource(R.drawable.selector_repair_edit_record);
        } else {
            imgJlAdd.setImageResource(R.drawable.selector_repair_add_record);
        }
        if (disposeMessageInfo != null && disposeMessageInfo.getRecordRepair() != null) {
            imgQxAdd.setImageResource(R.drawable.selector_repair_edit_record);
        } else {
            imgQxAdd.setImageResource(R.drawable.selector_repair_add_record);
        }
        if (multimediaAdapter1 == null) {
            // A finished order gets a null delete listener, so its attachments can only be viewed.
            // Otherwise a delete asks for confirmation, removes the item from the before list and
            // redraws.
            multimediaAdapter1 = new MultimediaAdapter2(mContext, disposeMessageInfo.getMultimediaBeforeList(), isComplete ? null : new MultimediaAdapter2.IMultimediaDeleteListener() {
                @Override
                public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
                    DialogUtils.showTitleMessageDialog(RepairDisposeActivity.this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            disposeMessageInfo.getMultimediaBeforeList().remove(multimediaInfo);
                            initView();
                        }
                    });
                }
            });
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            lvShow1.setLayoutManager(layoutManager1);
            lvShow1.setAdapter(multimediaAdapter1);
            // The adapter reports a position in the full before list, and showMedias maps it to a
            // position among the image files only.
            multimediaAdapter1.setItemClickListener(new MultimediaAdapter2.OnItemClickListener() {
                @Override
                public void click(int index) {
                    showMedias(disposeMessageInfo.getMultimediaBeforeList(), index);
                }
            });
        } else {
            multimediaAdapter1.notifyDataSetChanged();
        }
        if (multimediaAdapter2 == null) {
            multimediaAdapter2 = new MultimediaAdapter2(mContext, disposeMessageInfo.getMultimediaCenterList(), isComplete ? null : new MultimediaAdapter2.IMultimediaDeleteListener() {
                @Override
                public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
                    DialogUtils.showTitleMessageDialog(RepairDisposeActivity.this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            disposeMessageInfo.getMultimediaCenterList().remove(multimediaInfo);
                            initView();
                        }
                    });
                }
            });
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            lvShow2.setLayoutManager(layoutManager2);
            lvShow2.setAdapter(multimediaAdapter2);
            multimediaAdapter2.setItemClickListener(new MultimediaAdapter2.OnItemClickListener() {
                @Override
                public void click(int index) {
                    showMedias(disposeMessageInfo.getMultimediaCenterList(), index);
                }
            });
        } else {
            multimediaAdapter2.notifyDataSetChanged();
        }
        if (multimediaAdapter3 == null) {
            multimediaAdapter3 = new MultimediaAdapter2(mContext, disposeMessageInfo.getMultimediaAfterList(), isComplete ? null : new MultimediaAdapter2.IMultimediaDeleteListener() {
                @Override
                public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
                    DialogUtils.showTitleMessageDialog(RepairDisposeActivity.this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            disposeMessageInfo.getMultimediaAfterList().remove(multimediaInfo);
                            initView();
                        }
                    });
                }
            });
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            lvShow3.setLayoutManager(layoutManager3);
            lvShow3.setAdapter(multimediaAdapter3);
            multimediaAdapter3.setItemClickListener(new MultimediaAdapter2.OnItemClickListener() {
                @Override
                public void click(int index) {
                    showMedias(disposeMessageInfo.getMultimediaAfterList(), index);
                }
            });
        } else {
            multimediaAdapter3.notifyDataSetChanged();
        }
        // The reply icon follows the same add/edit rule as the RepairHFJl and RecordRepair icons
        // above.
        if (disposeMessageInfo != null && disposeMessageInfo.getRepairReplyInfo() != null) {
            imgDeal.setImageResource(R.drawable.selector_repair_edit_record);
        } else {
            imgDeal.setImageResource(R.drawable.selector_repair_add_record);
        }

    }

    /**
     * 点击检漏
     *
     * @param view
     */
    public void clickJl(View view) {
        // Passes the current RepairHFJl, which is null when none exists yet, along with isComplete
        // and the order number. The edited record comes back in onActivityResult under
        // REQUEST_REPAIR_HF_JL.
        if (disposeMessageInfo == null) {
            return;
        }
        Intent intent = new Intent(this, RepairHfJlActivity.class);
        intent.putExtra("worderId", workOrder.getOrder_number());
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("info", disposeMessageInfo.getRepairHFJl());
        startActivityForResult(intent, REQUEST_REPAIR_HF_JL);
    }

    /**
     * 点击抢修
     *
     * @param view
     */
    public void clickQx(View view) {
        // Same pattern as clickJl, but for the RecordRepair record, returned under
        // REQUEST_REPAIR_HF_QX.
        if (disposeMessageInfo == null) {
            return;
        }
        Intent intent = new Intent(this, RepairQxActivity.class);
        intent.putExtra("worderId", workOrder.getOrder_number());
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("info", disposeMessageInfo.getRecordRepair());
        startActivityForResult(intent, REQUEST_REPAIR_HF_QX);
    }

    /**
     * 底部提交图标相关初始化
     */
    private void initBottom() {
        // With fewer than two nodes or an empty case type, all bottom setup is skipped and
        // isComplete stays false.
        if (nodeInfoList.size() == 0 || nodeInfoList.size() == 1 || workOrder == null || StringUtils.isEmpty(workOrder.getCase_type())) {
            ToastUtils.showShortToast(mContext, "@开发：该工单流程节点有误，请检查数据");
            return;
        }
        // These case types, or a case_type2 of 10001006, mark a finished order: the screen becomes
        // read-only and the bottom bar is hidden. commitRepair sets the case type to 10001006, so
        // calling initBottom again after a submit moves the screen into this state.
        if (workOrder.getCase_type().equals("10001006")
                || workOrder.getCase_type2().equalsIgnoreCase("10001006")
                || workOrder.getCase_type().equals("10001007")
                || workOrder.getCase_type().equals("10001009")
                || workOrder.getCase_type().equals("10001002")) {
            isComplete = true;
            layoutBottom.setVisibility(View.GONE);
            layoutBottomView.setVisibility(View.GONE);
        }
        // Review mode applies to a 10001006 order when the user is the order's sendman, case_type3
        // is 10001013, or the role text contains 派单 without 值班. In that case the bar comes back,
        // but isComplete stays true, so photos and records stay read-only and only the review
        // buttons act.
        if (workOrder.getCase_type().equals("10001006")
                && (userInfo.getUsername().equalsIgnoreCase(workOrder.getSendman_id())//派单员
                || "10001013".equalsIgnoreCase(workOrder.getCase_type3())
                || (userInfo.getOldRole().contains("派单")//没有值班权限的派单
                && !userInfo.getOldRole().contains("值班")))) {
            layoutBottom.setVisibility(View.VISIBLE);
            layoutBottomView.setVisibility(View.VISIBLE);
            //热线
            if (repairInfo.getHotline_id() == null || "null".equals(repairInfo.getHotline_id()) || StringUtils.isEmpty(repairInfo.getHotline_id())) {//非热线
                tvCommit.setText("审核通过");
                tvReback.setText("审核不通过");
            } else {
                tvCommit.setText("审核意见");
                layoutCenter.setVisibility(View.GONE);
                layoutReback.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 节点操作列表初始化
     */
    private void initOrderCases() {
        // The first four steps are marked done unconditionally. Only their time texts depend on
        // matching nodes, and a step without a node keeps whatever text it already had.
        imgSelect1.setSelected(true);
        imgSelect2.setSelected(true);
        imgSelect3.setSelected(true);
        imgSelect4.setSelected(true);

        progressbar1.setProgress(100);
        progressbar2.setProgress(100);
        progressbar3.setProgress(100);
        progressbar4.setProgress(100);

        // Reverses nodeInfoList in place before scanning. When two nodes share a case type the
        // later write wins, which after the reversal is the one that came first in the incoming
        // list. For example, with [X(10001003, 10:05), Y(10001003, 09:00)] the second step shows
        // 10:05. Each call reverses once more, and goBackAndRefresh undoes the last reversal.
        Collections.reverse(nodeInfoList);
        for (OrderCase orderCase : nodeInfoList) {
            if (orderCase.getCase_type().equals("10001001")) {
                tvShowTime1.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
            } else if (orderCase.getCase_type().equals("10001003")) {
                tvShowTime2.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
            } else if (orderCase.getCase_type().equals("10001004")) {
                tvShowTime3.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
            } else if (orderCase.getCase_type().equals("10001005")) {
                tvShowTime4.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
            } else if (orderCase.getCase_type().equals("10001006")) {
                imgSelect5.setSelected(true);
                imgSelect6.setSelected(true);

                progressbar5.setProgress(100);
                progressbar6.setProgress(100);

                tvShowTime5.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
                tvShowTime6.setText(DateUtils.getStringByFormat(orderCase.getRecord_time(), "yyyy-MM-dd HH:mm"));
            }
        }
    }

    /**
     * 拍照相关
     *
     * @param view
     */
    public void clickShoot(View view) {
        // tagPicture is kept in a field because the photo callbacks run later and read it to
        // choose the target list. An isRobOpeNormal user goes straight to the camera; everyone
        // else first chooses between camera and gallery in showDialog.
        int id = view.getId();
        if (R.id.imgShoot1 == id) {
            tagPicture = TAG_PICTURE_BEFORE;
        } else if (R.id.imgShoot2 == id) {
            tagPicture = TAG_PICTURE_CENTER;
        } else if (R.id.imgShoot3 == id) {
            tagPicture = TAG_PICTURE_AFTER;
        }
        if (isRobOpeNormal()) {
            startShootPic();
        } else {
            showDialog();
        }
    }

    /**
     * Builds a new dialog on each call and stores it in dlg. lyshow is hidden so that only the
     * camera and gallery choices remain, and onClickListener handles both.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_imagedraw_show, null);
        builder.setView(contentView);
        LinearLayout lyShow = contentView.findViewById(R.id.lyshow);
        LinearLayout dialogPhotoPic = contentView.findViewById(R.id.dialogPhotoPic);
        LinearLayout dialogPhotoImages = contentView.findViewById(R.id.dialogPhotoImages);
        tvshowBf = contentView.findViewById(R.id.tvshowBf);
        tvshowAf = contentView.findViewById(R.id.tvshowAf);
        dialogPhotoPic.setOnClickListener(onClickListener);
        lyShow.setVisibility(View.GONE);
        dialogPhotoImages.setOnClickListener(onClickListener);
        dlg = builder.create();
        dlg.show();
    }

    /**
     * The dialog is dismissed right after the camera or picker is launched. The chosen photos
     * arrive later through OnMultimediaAddListener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialogPhotoPic) {
                startShootPic();
            } else if (id == R.id.dialogPhotoImages) {
                ActionPickConfig config = new ActionPickConfig();
                config.setAcceptType("image/*");

                // The picker is limited to image MIME types. Each returned URI becomes one
                // attachment in the group named by tagPicture.
                multimediaAddManager.startActionPick(config, new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uri) {
                        //最终转换成的File对象
                        for (Uri uri1 : uri) {
                            // FileUtils.uri2File turns the picked content into a File, and
                            // getRealFilePath supplies a MediaStore path when that returns null.
                            // The file then goes through PhotoUtil.saveSmallPicture before its
                            // name is recorded.
                            File destFile = FileUtils.uri2File(mContext, uri1);
                            if (destFile == null) {//通过工具类获取不到文件时，查询uri对应的本地路径
                                destFile = new File(getRealFilePath(mContext, uri1));
                            }
                            PhotoUtil.saveSmallPicture(destFile);
                            String name = destFile.getName();
                            // The extension is the text after the last dot, and stays empty when
                            // there is no dot or the dot is the last character. "IMG_7.jpg" gives
                            // index 5 and "jpg", while "scan." and "scan" both give "". showMedias
                            // compares it exactly against "jpg" and "png", so "JPG" is not treated
                            // as an image.
                            int index = name.lastIndexOf(".");
                            String fileType = "";
                            if (index != -1 && index != name.length() - 1) {
                                fileType = name.substring(index + 1, name.length());
                            }
                            // The "T_REPAIR" table name and tagPicture as objType are what
                            // synDisposeMessage later filters and groups on. isupload 0 separates
                            // these local photos from server rows marked 1.
                            MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(AppUtils.getUUid(), workOrder.getOrder_number(),
                                    "T_REPAIR", tagPicture, name, fileType, destFile.getPath(), TimeSyncUtils.INSTANCE.getDate(), name);
                            multimediaInfo.setIsupload(0);
                            if (TAG_PICTURE_BEFORE.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaBeforeList().add(multimediaInfo);
                            } else if (TAG_PICTURE_CENTER.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaCenterList().add(multimediaInfo);
                            } else if (TAG_PICTURE_AFTER.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaAfterList().add(multimediaInfo);
                            }
                            // Redraws once per picked file, so selecting n files calls initView n
                            // times.
                            initView();
                        }
                    }
                });
            }
            dlg.dismiss();
        }
    };


    /**
     * 开始拍照
     */
    private void startShootPic() {
        // The watermark carries the synced current time and the GPS address text, or an empty line
        // when no address is known. The size limit passed to PictureConfig is 100 * 1024 = 102400
        // in that class's unit.
        AddressInfo address = GpsLocation.getInstance(mContext).getAddress();
        String title = address == null ? "" : address.getAddress();

        multimediaAddManager.startPicture(
                new PictureConfig()
                        .setMaxSize(100 * 1024L)
                        .setWatermark(new WatermarkInfo()
                                .setPositionType(WatermarkInfo.PositionType.TOP_START)
                                .setContentList(Arrays.asList(
                                        DateUtils.getStringByFormat(TimeSyncUtils.INSTANCE.getDate(), "yyyy-MM-dd HH:mm"),
                                        title
                                ))), new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uri) {
                        for (Uri uri1 : uri) {
                            //最终转换成的File对象
                            File destFile = FileUtils.uri2File(mContext, uri1);
                            // Unlike the gallery path, a URI that cannot be turned into a File is
                            // skipped, with no path lookup and no saveSmallPicture call.
                            if (destFile == null) continue;
                            String name = destFile.getName();
                            int index = name.lastIndexOf(".");
                            String fileType = "";
                            if (index != -1 && index != name.length() - 1) {
                                fileType = name.substring(index + 1, name.length());
                            }
                            MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(AppUtils.getUUid(), workOrder.getOrder_number(),
                                    "T_REPAIR", tagPicture, name, fileType, destFile.getPath(), TimeSyncUtils.INSTANCE.getDate(), name);
                            multimediaInfo.setIsupload(0);

                            if (TAG_PICTURE_BEFORE.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaBeforeList().add(multimediaInfo);
                            } else if (TAG_PICTURE_CENTER.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaCenterList().add(multimediaInfo);
                            } else if (TAG_PICTURE_AFTER.equals(tagPicture)) {
                                disposeMessageInfo.getMultimediaAfterList().add(multimediaInfo);
                            }
                            initView();
                        }

                    }
                });
    }

    /**
     * 获取图片的真实路径
     *
     * @param context 此activity的上下文
     * @param uri     选取图片的uri
     * @return 图片的真实路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 多媒体添加
     *
     * @param file
     */
    public void multimediaAdd(File file) {
        // Builds a record the same way as the camera and gallery callbacks, for a file handed in
        // by onActivityResult for request 4359, but with isupload 99. A null file is ignored.
        // tagPicture picks the list; if it matches no tag, the record is built but added nowhere.
        if (file == null) {
            return;
        }

        String name = file.getName();
        int index = name.lastIndexOf(".");
        String fileType = "";
        if (index != -1 && index != name.length() - 1) {
            fileType = name.substring(index + 1, name.length());
        }

        MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(AppUtils.getUUid(), workOrder.getOrder_number(),
                "T_REPAIR", tagPicture, name, fileType, file.getPath(), TimeSyncUtils.INSTANCE.getDate(), name);
        multimediaInfo.setIsupload(99);

        if (TAG_PICTURE_BEFORE.equals(tagPicture)) {
            disposeMessageInfo.getMultimediaBeforeList().add(multimediaInfo);
        } else if (TAG_PICTURE_CENTER.equals(tagPicture)) {
            disposeMessageInfo.getMultimediaCenterList().add(multimediaInfo);
        } else if (TAG_PICTURE_AFTER.equals(tagPicture)) {
            disposeMessageInfo.getMultimediaAfterList().add(multimediaInfo);
        }

        initView();
    }

    /**
     * 显示附件
     */
    private void showMedias(List<MultimediaInfoOld> multimediaInfoList, int index) {
        // Only jpg and png entries open the viewer, and clicking any other type does nothing. The
        // viewer receives the image entries alone, so start is the clicked item's position among
        // them: for [a.jpg, b.mp4, c.png] and index 2, the URIs are a and c and start is 1. The
        // clicked item is found by reference, not by equals.
        if ("jpg".equals(multimediaInfoList.get(index).getFile_type())
                || "png".equals(multimediaInfoList.get(index).getFile_type())) {
            ArrayList<Uri> uriList = new ArrayList<>();
            int start = 0;
            for (MultimediaInfoOld multimedia : multimediaInfoList) {
                if ("jpg".equals(multimedia.getFile_type())
                        || "png".equals(multimedia.getFile_type())) {
                    if (multimedia == multimediaInfoList.get(index)) start = uriList.size();
                    uriList.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, multimedia)));
                }
            }
            PageUtils.startPictureDisplay(mContext, uriList, start);
        }
    }

    /**
     * 审核意见 || 审核通过 || 提交
     *
     * @param view
     */
    public void clickCommit(final View view) {
        // The label set by initBottom picks the action. 审核通过 confirms and then calls passExamine.
        // 审核意见 opens ExamineSuggestionPopupWindow and exits on success. Any other label confirms
        // and then calls commitRepair.
        if ("审核通过".equalsIgnoreCase(tvCommit.getText().toString())) {
            DialogUtils.showTitleMessageDialog(this, "确认", "是否通过审核", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    passExamine();
                }
            });
        } else if ("审核意见".equals(tvCommit.getText().toString())) {
            new ExamineSuggestionPopupWindow(this, userInfo, workOrder, getModelConfigObject(IOrderRequest.class), new ExamineSuggestionPopupWindow.IExamineSuggestionListener() {
                @Override
                public void examineSuggestionSuccess() {
                    ToastUtils.showShortToast(mContext, "提交成功");
                    goBackAndExit();
                }
            }).show(view);
        } else {
            DialogUtils.showTitleMessageDialog(this, "消息", "是否确认提交？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commitRepair();
                }
            });
        }
    }


    /**
     * 提交维修工单数据
     */
    private void commitRepair() {
        //判断是否已进行拍照
        if (isRobOpeNormal()) {
            // Checks run in order and stop at the first failure: the photo rules by role, then the
            // reply for ordinary orders, then the RepairHFJl record for isleak orders and the
            // RecordRepair record for isQx orders. An isRobOpePhone user skips the photo check
            // entirely.
            List<MultimediaInfoOld> beforeList = disposeMessageInfo.getMultimediaBeforeList();
            List<MultimediaInfoOld> afterList = disposeMessageInfo.getMultimediaAfterList();
            if (beforeList == null || beforeList.size() == 0
                    || afterList == null || afterList.size() == 0) {
                ToastUtils.showShortToast(mContext, "请前后各拍照片后再递交！");
                return;
            }
        } else if (!isRobOpePhone()) {
            if ("1".equalsIgnoreCase(repairInfo.getPhotos())) {//是否拍照
                List<MultimediaInfoOld> beforeList = disposeMessageInfo.getMultimediaBeforeList();
                List<MultimediaInfoOld> centerList = disposeMessageInfo.getMultimediaCenterList();
                List<MultimediaInfoOld> afterList = disposeMessageInfo.getMultimediaAfterList();
                if (beforeList == null || beforeList.size() == 0
                        || centerList == null || centerList.size() == 0
                        || afterList == null || afterList.size() == 0) {
                    ToastUtils.showShortToast(mContext, "请前中后各拍照片后再递交！");
                    return;
                }
            }
        }

        //判断是否已进行回复意见填写
        if (disposeMessageInfo.getRepairReplyInfo() == null && !(isleak || isQx)) {
            ToastUtils.showShortToast(mContext, "请填写处理结果后再递交");
            return;
        }
        if (isleak && disposeMessageInfo.getRepairHFJl() == null) {
            ToastUtils.showShortToast(mContext, "请先填写检漏信息后提交");
            return;
        }
        if (isQx && disposeMessageInfo.getRecordRepair() == null) {
            ToastUtils.showShortToast(mContext, "请先填写抢修信息后递交");
            return;
        }


        // All network and storage work runs on a worker thread. Any exception thrown there ends in
        // onResultError, which closes the progress dialog and toasts the message.
        DialogUtils.showProgressDialog(RepairDisposeActivity.this, "提交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                List<MultimediaInfoOld> beforeList = disposeMessageInfo.getMultimediaBeforeList();
                List<MultimediaInfoOld> centerList = disposeMessageInfo.getMultimediaCenterList();
                List<MultimediaInfoOld> afterList = disposeMessageInfo.getMultimediaAfterList();
                MultimediaInfoOld lastMultimedia = null;

                //附件上传
                List<File> files = new ArrayList<>();
                for (MultimediaInfoOld multimedia : beforeList) {
                    files.add(new File(multimedia.getPath()));
                }
                for (MultimediaInfoOld multimedia : centerList) {
                    files.add(new File(multimedia.getPath()));
                }
                // Every attachment file goes into the upload, but only the after-photos decide the
                // disposal time, and the latest create_time wins. For example, after-photos taken
                // at 10:02 and 10:15 set 10:15. With no after-photo the disposal time is left
                // alone.
                for (MultimediaInfoOld multimedia : afterList) {
                    files.add(new File(multimedia.getPath()));
                    if (lastMultimedia == null) {
                        lastMultimedia = multimedia;
                    } else if (lastMultimedia.getCreate_time().getTime() < multimedia.getCreate_time().getTime()) {
                        lastMultimedia = multimedia;
                    }
                }

                //最晚的拍照时间设置为实际处置时间
                if (null != lastMultimedia) {
                    // This update runs before the upload, so it stays in effect even if the upload
                    // below then fails.
                    getModelObject(IOrderRequest.class).changeOrderDisposalTime(workOrder, lastMultimedia.getCreate_time());
                }

                //附件上传
                String url = BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/uploadFile");
                try {
                    if (files.size() > 0) {
                        // The upload returns a map from each new server name to the original file
                        // name. Every attachment whose attach_name matches an original name,
                        // ignoring case, takes the new name; for example, a new name mapped from
                        // "IMG_7.jpg" also renames an attachment named "img_7.jpg". Attachments
                        // with no match keep their name.
                        Map<String, String> map = new FileMobileNetwork.Builder()
                                .addFileList(files)
                                .build().connect(url);
                        for (String newName : map.keySet()) {
                            String oldName = map.get(newName);
                            for (MultimediaInfoOld multimedia : beforeList) {
                                if (multimedia.getAttach_name().equalsIgnoreCase(oldName)) {
                                    multimedia.setName(newName);
                                }
                            }
                            for (MultimediaInfoOld multimedia : centerList) {
                                if (multimedia.getAttach_name().equalsIgnoreCase(oldName)) {
                                    multimedia.setName(newName);
                                }
                            }
                            for (MultimediaInfoOld multimedia : afterList) {
                                if (multimedia.getAttach_name().equalsIgnoreCase(oldName)) {
                                    multimedia.setName(newName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error in this block, including one from the renaming loops, is replaced
                    // by this fixed message, which is the text the user sees.
                    throw new RuntimeException("附件上传失败");
                }

                //缓存提交数据
                saveRepairDispose(disposeMessageInfo);
                //提交数据
                List<OrderCase> nodeList = getModelConfigObject(IOrderRequest.class).commitRepair(workOrder.getOrder_number(),
                        userInfo.getUsername(), workOrder.getCreator_id(), disposeMessageInfo);
                // These fields are written on the worker thread and read afterwards by onResultOK
                // on the UI thread. isNeedRefreshBack makes clickReturn hand the new data back.
                // Setting case type 10001006 makes the next initBottom treat the order as
                // finished. The server's node list replaces the old contents in place so that
                // initOrderCases can redraw the timeline.
                isNeedRefreshBack = true;
                workOrder.setCase_type("10001006");
                nodeInfoList.clear();
                nodeInfoList.addAll(nodeList);

                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交成功");
                // Re-running the three init steps redraws the screen in its finished state without
                // reloading from the server. isComplete is now true, so initView hides the shoot
                // buttons.
                initBottom();
                initOrderCases();
                initView();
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
     * 驳回
     *
     * @param view
     */
    public void clickReback(View view) {
        // 审核不通过 opens ExamineRefusePopupWindow, and any other label opens
        // RepairRefusedPopupWindow. Both close the screen with RESULT_EXIT once their action
        // succeeds.
        if ("审核不通过".equalsIgnoreCase(tvReback.getText().toString())) {
            //审核不通过
            new ExamineRefusePopupWindow(RepairDisposeActivity.this, userInfo, workOrder, getModelConfigObject(IOrderRequest.class), new ExamineRefusePopupWindow.IExamineListener() {
                @Override
                public void examineRefuseSuccess() {
                    ToastUtils.showShortToast(mContext, "提交成功");
                    goBackAndExit();
                }
            }).show(view);
        } else {

            RepairRefusedPopupWindow rf = new RepairRefusedPopupWindow(RepairDisposeActivity.this, userInfo, workOrder,
                    getModelConfigObject(IOrderRequest.class), new RepairRefusedPopupWindow.IRefusedListener() {
                @Override
                public void refusedOk() {
                    goBackAndExit();
                }
            }, false);
            rf.show(view);
        }
    }

    /**
     * 审核通过
     */
    private void passExamine() {
        // A false result from passExamine is turned into an exception, so the failure shares the
        // error callback and its toast. On success the screen closes with RESULT_EXIT.
        DialogUtils.showProgressDialog(this, "递交审核中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                boolean isSuccess = getModelConfigObject(IOrderRequest.class).passExamine(workOrder.getOrder_number(), userInfo.getUsername());

                if (isSuccess == false) {
                    throw new RuntimeException("审核递交失败");
                }

                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "递交成功");
                goBackAndExit();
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
     * 驳回或提交操作后退出界面
     */
    private void goBackAndExit() {
        setResult(RESULT_EXIT);
        finish();
    }

    /**
     * 需要刷新返回到列表页面
     */
    private void goBackAndRefresh() {
        // Returns result code 1 with the node list and with the workOrder whose case type
        // commitRepair changed. The reverse here undoes the in-place reversal made by the last
        // initOrderCases. No draft is saved at this point because commitRepair has already cached
        // it.
        Intent intent = new Intent();
        Collections.reverse(nodeInfoList);
        intent.putExtra("nodeList", (Serializable) nodeInfoList);
        intent.putExtra("bigOrderInfo", workOrder);
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through clickReturn, so the draft is saved or the refreshed data is returned.
        // Returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickReturn(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clickReturn(View view) {
        // After a submit, the caller gets the refreshed data. Otherwise the current edits of an
        // unfinished order are written to the draft store before closing, and readRepairDispose
        // restores them next time.
        if (isNeedRefreshBack) {
            goBackAndRefresh();
        } else {
            if (!isComplete && disposeMessageInfo != null) {
                saveRepairDispose(disposeMessageInfo);
            }
            finish();
        }
    }

    /**
     * 处理维修回复
     */
    public void clickDeal(View v) {
        // isCheckStatus is true whenever the commit label contains 审核, which only initBottom's
        // review mode sets. Nothing opens until disposeMessageInfo exists.
        boolean isCheckStatus = false;
        if (tvCommit.getText().toString().contains("审核")) {
            isCheckStatus = true;
        }
        if (disposeMessageInfo == null) {
            return;
        }
        Intent intent = new Intent(this, RepairReplyCustomActivity.class);
        intent.putExtra("repairReply", disposeMessageInfo.getRepairReplyInfo());
        // cateRelationList is still null here if getCategroyRelation has not yet succeeded.
        intent.putExtra("relation", (Serializable) cateRelationList);
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("isCheckStatus", isCheckStatus);
        intent.putExtra("worderId", workOrder.getOrder_number());
        intent.putExtra("repairInfo", repairInfo);
        startActivityForResult(intent, REQUEST_REPAIR_REPLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result replaces its record only on RESULT_OK with data, so a cancel leaves the
        // record unchanged. A null "info" extra clears the record, and initView then switches its
        // icon back to add.
        if (requestCode == REQUEST_REPAIR_REPLY) {
            if (resultCode == RESULT_OK && data != null) {
                RepairReplyInfo repairReplyInfo = (RepairReplyInfo) data.getSerializableExtra("info");
                disposeMessageInfo.setRepairReplyInfo(repairReplyInfo);
                initView();
            }
        } else if (requestCode == REQUEST_REPAIR_HF_JL) {
            if (resultCode == RESULT_OK && data != null) {
                RepairHFJl repairHFJl = (RepairHFJl) data.getSerializableExtra("info");
                disposeMessageInfo.setRepairHFJl(repairHFJl);
                initView();
            }
        } else if (requestCode == REQUEST_REPAIR_HF_QX) {
            if (resultCode == RESULT_OK && data != null) {
                RecordRepair recordRepair = (RecordRepair) data.getSerializableExtra("info");
                disposeMessageInfo.setRecordRepair(recordRepair);
                initView();
            }
        }
        // This check runs after the branches above and independently of them. A request-4359
        // result carrying a data URI is resolved to a path by PhotoUtil, using getPath_above19
        // when Build.VERSION.SDK parses to 19 or more. The file is then shrunk by saveSmallPicture
        // and added through multimediaAdd to the group named by tagPicture.
        if (resultCode == RESULT_OK && requestCode == 4359 && null != data && null != data.getData()) {
            Uri uri = data.getData();
            String path;
            if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                //判断版本是否在4.4以上
                path = PhotoUtil.getPath_above19(mContext, uri);
            } else {
                //4.4以下调用旧的方法
                path = PhotoUtil.getFilePath_below19(mContext, uri);
            }
            File photo = new File(path);
            PhotoUtil.saveSmallPicture(photo);
            multimediaAdd(photo);
        }
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
