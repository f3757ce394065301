/*
 * Shows one repair work order and drives its workflow. The WorkOrder in the "info" extra supplies
 * the order number. refreshDetail fetches six related tables in one batched query, and
 * initRepairDetailView fills the fields, derives the delay flags and calls refreshButton.
 * refreshButton turns the current status node and the user's role into the label and visibility of
 * the bottom buttons. clickAccept then dispatches on that label to receive, send, accept, arrive
 * or dispose steps, and each step's returned node list goes back into refreshButton. Address
 * changes, delays, refusals and transfers run through dialogs and popups that reload the detail or
 * close the screen, with a result code telling the caller whether to reload.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.ICoordinateTransform;
import com.jalleto.android.core.gps.api.GpsApiUtils;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveCreateActivity;
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils;
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.OrderListActivity;
import com.jalleto.android.frame.phone.order.OrderMapActivity;
import com.jalleto.android.frame.phone.order.OrderToRobActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.Appointment;
import com.jalleto.android.frame.phone.order.bean.OrderCase;
import com.jalleto.android.frame.phone.order.bean.OrderPieceInfo;
import com.jalleto.android.frame.phone.order.bean.PersonName;
import com.jalleto.android.frame.phone.order.bean.RepairDelay;
import com.jalleto.android.frame.phone.order.bean.RepairDetailResult;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.bean.RepairOrderUrge;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.frame.phone.order.popupwindow.AppointmentTimePopupWindow;
import com.jalleto.android.frame.phone.order.popupwindow.DelayCheckPopupWindow;
import com.jalleto.android.frame.phone.order.popupwindow.RepairRefusedPopupWindow;
import com.jalleto.android.frame.phone.order.popupwindow.TrackPopupWindow;
import com.jalleto.android.frame.phone.order.repair.fragment.ArcgisEasyMapFragment;
import com.jalleto.android.frame.phone.order.repair.fragment.MultimediaFragment;
import com.jalleto.android.frame.phone.order.utils.CoordinateUtil;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.lib.base.ViewManager4Selector;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.fragment.FragmentManager;
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

/**
 * Most handlers assume the detail has loaded: repairDetailResult is null until refreshDetail
 * succeeds, and the bottom buttons get their meaning only once refreshButton has run. Role checks
 * throughout are substring tests on userInfo.getOldRole(), so one role string can match several
 * tested substrings at once.
 */
public class RepairDetailActivity extends AppServiceProjectActivity {
    /**
     * Result code compared in onActivityResult for the dispose request. Its value -2 differs from
     * Activity.RESULT_OK (-1), RESULT_CANCELED (0) and the 1 used there for success. When it
     * arrives, this screen closes with RESULT_OK so the caller reloads.
     */
    public static final int RESULT_EXIT = -2;

    /**
     * Logged-in user read once in onCreate. Its username is compared with the order's creator,
     * sender and accepter ids, and its old role string decides which checks and buttons apply.
     */
    private UserInfo userInfo;

    /**
     * Starts as the order passed in the intent. chekcReceiveStatus and checkSendStatus replace it
     * with a fresh server row when one comes back, and a successful dispose replaces it with the
     * "bigOrderInfo" extra.
     */
    private WorkOrder workOrder;
    /**
     * Holds the repair record (first row of the repair table, or null), the status nodes, media,
     * urges, delay replies and appointments from one detail load. The action methods overwrite
     * only its node list.
     */
    private RepairDetailResult repairDetailResult;

    /**
     * Tracks which tab view is selected. The two tab layouts are registered with it only in
     * initRepairDetailView, so clickTag ignores taps until the detail has loaded.
     */
    private ViewManager4Selector viewManager4Selector;

    /**
     * Hosts the media and map fragments in frameContent and swaps between them by class, handing
     * each the bundle built for it.
     */
    private FragmentManager fragmentManager;

    /**
     * Each onClick value names a public method of this class taking a View, such as clickReturn,
     * so renaming the method means changing the annotation too.
     */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private TextView tvTitle;
    /**
     * Transfer control. refreshButton shows it only for the 10001003 and 10001004 nodes, a tap
     * goes to clickReplace, and confirming the accept dialog hides it.
     */
    @AFindView(onClick = "clickReplace")
    private LinearLayout tvTitleReplace;
    /**
     * Both are hidden together when the order has no status nodes, which leaves no action button
     * on screen.
     */
    @AFindView
    private LinearLayout layoutBottom;
    @AFindView
    private View layoutBottomView;

    /**
     * Read-only detail rows filled by initRepairDetailView. tvAssigner and tvSender first show
     * login names, which translateEn2Cn may later replace with display names.
     */
    @AFindView
    private TextLayout tvHotlineId;
    @AFindView
    private TextLayout tvOrderId;
    @AFindView
    private TextLayout tvSender;
    @AFindView
    private TextLayout tvAssigner;
    @AFindView
    private TextLayout tvContactName;
    @AFindView
    private TextLayout tvContactPhone;
    @AFindView
    private TextLayout tvAddress;
    @AFindView
    private TextLayout tvComplaints;
    @AFindView
    private TextLayout repair_remark;
    @AFindView
    private TextLayout tvDeadLine;
    @AFindView
    private TextLayout tvUrgeTime;
    @AFindView
    private TextLayout tvUrgeReason;
    @AFindView
    private TextLayout tvDelayApplyReason;
    @AFindView
    private TextLayout tvDelayApplyTime;
    @AFindView
    private TextLayout tvDelayTime;
    @AFindView
    private TextLayout tvDelayCheckResult;
    @AFindView
    private TextLayout tvDelayCheckReason;
    @AFindView
    private TextLayout tvPhotos;
    @AFindView
    private TextLayout tvReservContactPhone;
    @AFindView
    private TextLayout tvRemark;
    @AFindView
    private TextLayout tvSendRemark;

    /**
     * Its text is the action selector: refreshButton writes the label, and clickAccept and
     * clickReback compare against it. Renaming a label in one place therefore breaks dispatch in
     * the other.
     */
    @AFindView
    private TextView tvAccept;
    @AFindView(onClick = "clickAccept")
    private LinearLayout layoutAccept;
    @AFindView(onClick = "clickReback")
    private LinearLayout layoutReback;
    @AFindView(onClick = "clickYanqi")
    private LinearLayout layoutYanqi;
    @AFindView(onClick = "clickDelayCheck")
    private LinearLayout layoutDelayCheck;
    @AFindView(onClick = "clickLocation")
    private LinearLayout layoutLocation;
    @AFindView(onClick = "clickTrack")
    private LinearLayout layoutTrack;
    @AFindView(onClick = "clickNewOrder")
    private LinearLayout layoutNewOrder;

    /**
     * Both tabs share clickTag, which tells them apart by view id. The media tab is hidden until
     * the detail shows at least one media item.
     */
    @AFindView(onClick = "clickTag")
    private RelativeLayout layoutTagMultimedia;
    @AFindView(onClick = "clickTag")
    private RelativeLayout layoutTagLocation;

    /**
     * Request code 0x101 (257) covers SendOrderActivity launches; any result for it closes this
     * screen with RESULT_OK.
     */
    private static final int REQUEST_CODE_DETAIL = 0x101;

    /**
     * Request code 0x201 (513) covers RepairDisposeActivity; its result either closes the screen
     * or updates the status nodes in place.
     */
    private static final int REQUEST_CODE_DISPOSE = 0x201;

    /**
     * Whether the delay button may show. It is set by initRepairDetailView from the newest
     * appointment and delay reply, and refreshButton reads it only for records with a real hotline
     * id.
     */
    private boolean isShowDelay = false;

    /**
     * Whether a delay is waiting for review. refreshButton uses it to show the review button, and
     * only to dispatch or duty users tied to the order.
     */
    private boolean isShowDelayCheck = false;

    /**
     * Set after a successful accept or dispose so clickReturn reports RESULT_OK and the caller
     * reloads its list.
     */
    private boolean isNeedFresh = false;

    /**
     * Cleared when the order is in progress under another accepter. clickAccept, clickReback,
     * clickYanqi and clickReplace then refuse with a toast. It is only ever set to false, so it
     * stays cleared for the life of the screen.
     */
    private boolean canOperation = true;

    /**
     * Id of the newest appointment from the last detail load, passed to the delay review popup. It
     * stays null when there is no appointment.
     */
    private String lastAppointmentId = null;
    /**
     * Transfer-to-rob-hall button. Its visibility comes from isCanToRob whenever refreshButton
     * runs and after a receive.
     */
    @AFindView(onClick = "clickRobOrder")
    private LinearLayout layoutRobOrder;
    /**
     * Map point chosen in the change-address request dialog. It is a field so the map picker
     * callback can overwrite it before the confirm handler reads it.
     */
    private Point selectPoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_repair);
        // View binding has to happen before any annotated field is touched, since those views are
        // null until findViews runs.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        // 请求数据
        workOrder = (WorkOrder) getIntent().getSerializableExtra("info");
        // Without an order there is no order number to query, so the screen closes at once with a
        // toast.
        if (workOrder == null) {
            ToastUtils.showShortToast(mContext, "工单获取失败");
            finish();
            return;
        }
        userInfo = UserConfig.INSTANCE.getUser();
        viewManager4Selector = new ViewManager4Selector();
        fragmentManager = FragmentManager.createFragmentManager(getExecuteIntent());
        List<Fragment> list = new ArrayList<>();
        list.add(new MultimediaFragment());
        list.add(new ArcgisEasyMapFragment());
        // Neither fragment is shown here; initRepairDetailView shows the map first once data
        // arrives.
        fragmentManager.addList(list, R.id.frameContent);

        // The media tab stays hidden until the detail load finds at least one media item.
        layoutTagMultimedia.setVisibility(View.GONE);
        // The order type code picks the title, and any type other than the two tested ones gets
        // the combined title.
        if ("10006005".equalsIgnoreCase(workOrder.getType())) {
            tvTitle.setText("抢修工单");
        } else if ("10006004".equalsIgnoreCase(workOrder.getType())) {
            tvTitle.setText("检漏工单");
        } else {
            tvTitle.setText("维抢修工单");
        }
        // 请求详情数据
        refreshDetail();
        // For orders opened from a push, ownership is checked against the intent's WorkOrder
        // before the detail arrives, and the screen closes if another user holds it.
        boolean isPush = getIntent().getBooleanExtra("isPush", false);
        if (isPush) {
            checkIsYourOrder(workOrder);
        }

        // Tapping the contact phone first asks for CALL_PHONE. Only when it is granted does the
        // code dial the shown value through ACTION_CALL; a denial just shows a toast, and any
        // exception from the request is printed and swallowed.
        tvContactPhone.setOnPhoneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    checkPermission(new OnCheckPermissionListener() {
                        @Override
                        public void permissionGranted() {
                            String value = tvContactPhone.getValue().toString();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + value);
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void permissionDenied() {
                            ToastUtils.showShortToast(mContext, "请授权动态权限");
                        }
                    }, Manifest.permission.CALL_PHONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same call flow for the reserve contact number.
        tvReservContactPhone.setOnPhoneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    checkPermission(new OnCheckPermissionListener() {
                        @Override
                        public void permissionGranted() {
                            String value = tvReservContactPhone.getValue().toString();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + value);
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void permissionDenied() {
                            ToastUtils.showShortToast(mContext, "请授权动态权限");
                        }
                    }, Manifest.permission.CALL_PHONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Address editing is offered only when the order flags it as needed and the role string
        // contains the duty or dispatch substring.
        String roles = userInfo.getOldRole();
        if (workOrder.needChangeAddress() && roles != null && (roles.contains("值班") || roles.contains("派单"))) {
            tvAddress.setOnLocationClick(com.jalleto.android.frame.phone.base.R.drawable.ic_base_text_right_edit,
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts from the order's original address and coordinate. The
                    // coordinate is parsed into a Point, which may be null if it cannot be parsed.
                    String value = workOrder.getOriginalAddress();
                    String coord = workOrder.getOriginalCoordinate();
                    Point point = (Point) CoordinateUtils.INSTANCE.coordinate2Geometry(coord);

                    addressChangedCheck(point, value);
                }
            });
        }
        // Orange text flags an address that has already been changed; grey is used otherwise.
        boolean changed = workOrder.hasAddressChanged();
        if (changed) {
            tvAddress.setTextColor(Color.parseColor("#FA8A02"));
        } else {
            tvAddress.setTextColor(Color.parseColor("#999999"));

        }
    }

    /**
     * Point being edited in the address-change dialog. It is held in a field so the map picker
     * callback can replace it before the confirm button reads it.
     */
    private Point changedPoint;

    /**
     * Builds a one-field dialog prefilled with the address and lets the user pick a point on the
     * map. On confirm it sends the change through changeOrderAddress, and only on success are the
     * row, the order, the map tab and the edit icon updated.
     */
    private void addressChangedCheck(Point rightPoint, String addressR) {
        LinearLayout mainLayout = new LinearLayout(mContext);
        FieldView fieldView = new FieldView(mContext);
        fieldView.setLabel("工单地址");
        fieldView.setHint("请选择工单地址");
        fieldView.setValueType(1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Ten-dip side margins keep the field off the dialog edges.
        int padding = (int) mContext.getResources().getDimension(R.dimen.dip_10);
        param.setMargins(padding, 0, padding, 0);
        mainLayout.addView(fieldView, param);
        changedPoint = rightPoint;
        fieldView.setValue(addressR);
        // The field's right icon opens MapSelectActivity at the current point. Its callback stores
        // the picked point and writes the returned text into the field.
        fieldView.setRightMenuClick(com.jalleto.android.frame.phone.order.R.mipmap.ic_base_map_overlay_position, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MapSelectActivity.Companion.startPoint(getExecuteIntent(), changedPoint, new Function2<Point, String, Unit>() {
                    @Override
                    public Unit invoke(Point point, String s) {
                        changedPoint = point;
                        fieldView.setValue(s);
                        return null;
                    }
                });
                return null;
            }
        });
        DialogUtil.showTitleMessageDialogCustom(RepairDetailActivity.this, mainLayout, "消息", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming without a point only warns. A null field value makes toString throw,
                // and the catch turns that into the same warning.
                if (changedPoint == null) {
                    ToastUtils.showShortToast(mContext, "请先选择坐标位置！");
                    return;
                }
                String address;
                try {
                    address = fieldView.getValue().toString();
                } catch (Exception e) {
                    ToastUtils.showShortToast(mContext, "请先选择坐标位置！");
                    return;
                }
                // Local state changes only after the server accepts the change. The coordinate is
                // converted back to a string, the map tab is shown again with a fresh bundle, and
                // the edit click is removed, so the address can be changed once per visit.
                changeOrderAddress(changedPoint, address, new Runnable() {
                    @Override
                    public void run() {
                        tvAddress.setValue(address);
                        workOrder.setAddress(address);
                        workOrder.setCoordinate(CoordinateUtils.INSTANCE.geometry2Coordinate(changedPoint, null));

                        fragmentManager.showFragment(ArcgisEasyMapFragment.class, getEasyMapBundle(), null);

                        tvAddress.setOnLocationClick(null);
                    }
                });
            }
        });
    }

    /**
     * Closes the screen with RESULT_OK when another user owns the order. Dispatch or duty users
     * may stay if they are the accepter in status 10001003, 10001004 or 10001005, the creator in
     * 10001014, or any of creator, sender or accepter in other states; for them status 10001001
     * always passes. Every other user must be the accepter. Example: a duty user opening a
     * 10001014 order created by someone else is sent back.
     */
    private void checkIsYourOrder(WorkOrder wo) {
        if (userInfo.getOldRole().contains("值班") || userInfo.getOldRole().contains("派单")) {
            if (wo.getCase_type2().equalsIgnoreCase("10001003") || wo.getCase_type2().equalsIgnoreCase("10001004")
                    || wo.getCase_type2().equalsIgnoreCase("10001005")) {// 判断当前状态是否是接单，到场，完成
                if (!wo.getAccepter_id().equalsIgnoreCase(userInfo.getUsername())) {
                    ToastUtils.showShortToast(mContext, "此工单已由他人处理");
                    goBackAndRefresh();
                    return;
                }
            } else if (wo.getCase_type2().equalsIgnoreCase("10001014")) {
                if (!wo.getCreator_id().equalsIgnoreCase(userInfo.getUsername())) {
                    ToastUtils.showShortToast(mContext, "此工单已处理");
                    goBackAndRefresh();
                    return;
                }
            } else if (!wo.getCase_type2().equalsIgnoreCase("10001001")) {
                if (!wo.getCreator_id().equalsIgnoreCase(userInfo.getUsername())
                        && !wo.getSendman_id().equalsIgnoreCase(userInfo.getUsername())
                        && !wo.getAccepter_id().equalsIgnoreCase(userInfo.getUsername())) {
                    ToastUtils.showShortToast(mContext, "此工单已由他人处理");
                    goBackAndRefresh();
                    return;
                }
            }
        } else {
            if (!wo.getAccepter_id().equalsIgnoreCase(userInfo.getUsername())) {
                ToastUtils.showShortToast(mContext, "此工单已由他人处理");
                goBackAndRefresh();
                return;
            }
        }
    }

    /**
     * Fetches everything the screen shows in one request: six queries keyed result1 to result6,
     * all bound to the order number. They return the repair record, status nodes newest first,
     * order media without an object type, urges, delay replies and appointments, each newest
     * first. A failed result only shows a toast and leaves the previous repairDetailResult in
     * place.
     */
    private void refreshDetail() {
        DialogUtils.showProgressDialog(this, "加载中..");
        new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result1",
                        "SELECT * FROM T_REPAIR where WORDERID = ?", workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result2",
                        "SELECT * FROM T_ORDER_CASES where ORDER_ID = ? order by BEGIN_TIME DESC",
                        workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result3",
                        "SELECT * FROM T_MULTIMEDIA where FEATID = ? and OBJTYPE is null",
                        workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result4",
                        "SELECT * FROM T_ORDER_URGE WHERE ORDER_ID =?  ORDER BY URGE_TIME DESC",
                        workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result5",
                        "SELECT * FROM T_ORDER_REPLY WHERE ORDER_ID = ? ORDER BY REPLY_TIME DESC",
                        workOrder.getOrder_number()))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result6",
                        "SELECT * FROM T_REPAIRORDER_BESPEAK where WORDERID = ? ORDER BY CREATE_TIME DESC",
                        workOrder.getOrder_number()))
                .build().connect(

                BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
                    @Override
                    public void success(GMobileResult result) {
                        // The progress dialog is cancelled before success is checked, so it never
                        // stays up after a reply.
                        DialogUtils.cancelProgressDialog();
                        if (!result.isSuccess()) {
                            ToastUtils.showShortToast(mContext, "返回错误:" + result.getMessage());
                            return;
                        }
                        JSONArray jsonArray1 = result.getResult("result1");
                        JSONArray jsonArray2 = result.getResult("result2");
                        JSONArray jsonArray3 = result.getResult("result3");
                        JSONArray jsonArray4 = result.getResult("result4");
                        JSONArray jsonArray5 = result.getResult("result5");
                        JSONArray jsonArray6 = result.getResult("result6");
                        // A missing result key is parsed as an empty JSON array, so missing
                        // sections become empty lists rather than nulls.
                        List<RepairInfo> repairInfoList = JSON
                                .parseArray(jsonArray1 == null ? "[]" : jsonArray1.toString(), RepairInfo.class);
                        List<OrderCase> orderCaseList = JSON
                                .parseArray(jsonArray2 == null ? "[]" : jsonArray2.toString(), OrderCase.class);
                        List<MultimediaInfoOld> multimediaInfoList = JSON
                                .parseArray(jsonArray3 == null ? "[]" : jsonArray3.toString(), MultimediaInfoOld.class);
                        List<RepairOrderUrge> repairOrderUrgeList = JSON
                                .parseArray(jsonArray4 == null ? "[]" : jsonArray4.toString(), RepairOrderUrge.class);
                        List<RepairDelay> repairDelayList = JSON
                                .parseArray(jsonArray5 == null ? "[]" : jsonArray5.toString(), RepairDelay.class);
                        List<Appointment> appointmentList = JSON
                                .parseArray(jsonArray6 == null ? "[]" : jsonArray6.toString(), Appointment.class);
                        // Only the first repair row is kept, with null for no record. The whole
                        // result object is replaced, so a node list set by an earlier action gives
                        // way to the server copy.
                        repairDetailResult = new RepairDetailResult(
                                repairInfoList != null && repairInfoList.size() > 0 ? repairInfoList.get(0) : null,
                                orderCaseList, multimediaInfoList, repairOrderUrgeList, repairDelayList,
                                appointmentList);
                        // Must run after repairDetailResult is assigned, since it reads every list
                        // from it and ends by rebuilding the buttons.
                        initRepairDetailView();//初始化视图
                    }

                    @Override
                    public void error(Exception e) {
                        // On network failure the progress dialog is dismissed and the exception
                        // message shown; the screen keeps whatever it showed before.
                        DialogUtils.cancelProgressDialog();
                        ToastUtils.showLongToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Switches the content between the media and map fragments. Taps on a view the selector does
     * not know, or on the tab already selected, do nothing, which also blocks taps before the
     * first load.
     */
    public void clickTag(View view) {
        int itemId = view.getId();
        if (!viewManager4Selector.contains(view) || viewManager4Selector.getSelectView() == view) {
            return;
        }
        viewManager4Selector.selectView(view);
        // Each fragment is shown with a bundle rebuilt from the current detail, so a reload takes
        // effect the next time a tab is picked.
        if (itemId == R.id.layoutTagMultimedia) {
            fragmentManager.showFragment(MultimediaFragment.class, getMultimediaBundle(), null);
        } else if (itemId == R.id.layoutTagLocation) {
            fragmentManager.showFragment(ArcgisEasyMapFragment.class, getEasyMapBundle(), null);
        }
    }

    /**
     * Passes the media list under "info", and returns null before the detail has loaded.
     */
    private Bundle getMultimediaBundle() {
        if (repairDetailResult == null) {
            return null;
        }
        List<MultimediaInfoOld> multimediaLst = repairDetailResult.getMultimediaList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", (Serializable) multimediaLst);
        return bundle;
    }

    /**
     * Login-name to display-name pairs for the user's branch. translateEn2Cn fills them on a
     * background thread and reads them on the main thread after it finishes.
     */
    private List<PersonName> personNameList;

    /**
     * Fills the detail rows, decides whether this user may operate, derives the delay flags,
     * selects the map tab and finally rebuilds the buttons. The order matters: refreshButton reads
     * isShowDelay and isShowDelayCheck, so it has to come after they are set.
     */
    private void initRepairDetailView() {
        RepairInfo repairInfo = repairDetailResult.getRepairInfo();
        // Without a repair record nothing can be shown or acted on, so the screen closes.
        if (repairInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的维修任务信息");
            finish();
            return;
        }
        // Creating a new task from this order needs both a hotline id and a login token; missing
        // either hides the button.
        if (TextUtils.isEmpty(repairInfo.getHotline_id()) || TextUtils.isEmpty(userInfo.getToken())) {
            layoutNewOrder.setVisibility(View.GONE);
        }

        // Outside statuses 10001014, 10001001, 10001006 and 10001008 the order belongs to its
        // accepter. Any other user gets a warning and canOperation is cleared. Example: an order
        // at 10001004 accepted by someone else blocks this user's actions.
        if (!workOrder.getCase_type2().equals("10001014") && !workOrder.getCase_type2().equals("10001001")
                && !workOrder.getCase_type2().equals("10001006") && !workOrder.getCase_type2().equals("10001008")) {
            String ownUserName = workOrder.getAccepter_id();
            if (!userInfo.getUsername().equals(ownUserName)) {
                ToastUtils.showShortToast(mContext, "此工单他人正在处理中，请勿操作");
                canOperation = false;
            }
        }
        // The success toast shows on every load, including reloads after a delay review or an
        // accept.
        ToastUtils.showShortToast(mContext, "同步成功");
        tvHotlineId.setValue(repairInfo.getReceipt_no());
        tvOrderId.setValue(repairInfo.getWorderId());
        // The sender row is set only when the order names a sender, so an empty sender keeps the
        // row's previous text.
        if (workOrder != null && StringUtils.isNotEmpty(workOrder.getSendman_id())) {
            tvSender.setValue(workOrder.getSendman_id());
        }
        tvAssigner.setValue(StringUtils.parseEmpty(repairInfo.getAssigner()));
        tvContactName.setValue(repairInfo.getContact_name());
        tvContactPhone.setValue(repairInfo.getContact_phone());
        tvAddress.setValue(repairInfo.getHappened_address());
        tvComplaints.setValue(repairInfo.getComplaints());
        tvDeadLine.setValue(DateUtils.getStringByFormat(repairInfo.getCommitment_deadline(), "yyyy-MM-dd HH:mm"));
        // The photos flag maps 1 to yes and 0 to no; any other value leaves the row unchanged.
        if ("1".equalsIgnoreCase(repairInfo.getPhotos())) {
            tvPhotos.setValue("是");
        } else if ("0".equalsIgnoreCase(repairInfo.getPhotos())) {
            tvPhotos.setValue("否");
        }
        tvReservContactPhone.setValue(repairInfo.getReserve_contact_phone());
        tvRemark.setValue(repairInfo.getRemark());
        tvSendRemark.setValue(repairInfo.getSend_remark());


        // Runs after the rows are filled, so its asynchronous name replacement overwrites the
        // login names rather than being overwritten by them.
        translateEn2Cn(repairInfo);

        // Urges come newest first, so the first one gives the latest urge time and reason.
        List<RepairOrderUrge> repairOrderUrgeList = repairDetailResult.getRepairOrderUrgeList();
        if (repairOrderUrgeList != null && repairOrderUrgeList.size() > 0) {
            tvUrgeTime.setValue(
                    DateUtils.getStringByFormat(repairOrderUrgeList.get(0).getUrge_time(), "yyyy-MM-dd HH:mm"));
            tvUrgeReason.setValue(repairOrderUrgeList.get(0).getUrge_reason());
        }
        // 延期

        List<Appointment> appointmentList = repairDetailResult.getAppointmentList();
        List<RepairDelay> delayList = repairDetailResult.getRepairDelayList();
        Appointment appointment = null;
        RepairDelay delay = null;
        // Appointments are ordered by CREATE_TIME and delay replies by REPLY_TIME, both
        // descending, so index 0 of each is the newest record.
        if (appointmentList != null && appointmentList.size() > 0) {
            appointment = appointmentList.get(0);
            lastAppointmentId = appointment.getId();
        }
        if (delayList != null && delayList.size() > 0) {
            delay = delayList.get(0);
        }
        if (appointment != null) {
            tvDelayApplyReason.setValue(appointment.getApplycomment());
            tvDelayApplyTime.setValue(DateUtils.getStringByFormat(appointment.getCreate_time(), "yyyy-MM-dd HH:mm"));
            tvDelayTime.setValue(DateUtils.getStringByFormat(appointment.getBespeakdate(), "yyyy-MM-dd HH:mm"));
        }
        // With no appointment the user may request a delay, and there is nothing to review.
        if (appointment == null) {// 没有申请就显示
            isShowDelay = true;
            isShowDelayCheck = false;
        } else { // 有预约工单
            // With an appointment, whichever of the appointment and the latest delay reply is
            // newer decides the flags. If there is no reply, or the appointment was created after
            // it, the appointment's result decides: 0 allows a new request and shows the rejection
            // reason, 1 hides both buttons, and anything else marks it for review. Example: an
            // appointment created at 10:05, a reply at 09:30 and result 0 give isShowDelay true,
            // isShowDelayCheck false and the appointment's result comment.
            if (delay == null) {
                if ("0".equalsIgnoreCase(appointment.getResult())) {// 没有预约延期,并且状态是值班条件不通过则需要重新申请，并且显示审核条件不通过的原因
                    isShowDelay = true;
                    isShowDelayCheck = false;
                    tvDelayCheckResult.setValue("不通过");
                    tvDelayCheckReason.setValue(appointment.getResultcomment());
                } else if ("1".equalsIgnoreCase(appointment.getResult())) {// 值班直接通过
                    isShowDelay = false;
                    isShowDelayCheck = false;
                } else {
                    isShowDelay = false;
                    isShowDelayCheck = true;
                }
            } else if (appointment.getCreate_time().getTime() > delay.getReply_time().getTime()) {// 把预约信息改为最新的,条件是预约信息中的申请时间比延期时间新，则把appointment中的信息显示到前台
                if ("0".equalsIgnoreCase(appointment.getResult())) {
                    isShowDelay = true;
                    isShowDelayCheck = false;
                    tvDelayCheckResult.setValue("不通过");
                    tvDelayCheckReason.setValue(appointment.getResultcomment());
                } else if ("1".equalsIgnoreCase(appointment.getResult())) {// 值班直接通过
                    isShowDelay = false;
                    isShowDelayCheck = false;
                } else {
                    isShowDelay = false;
                    isShowDelayCheck = true;
                }
            } else {
                // Here the latest delay reply is at least as new as the appointment, so its result
                // decides. Results 0 and 1 both allow a new request and show the reply outcome and
                // comment, while any other value hides both buttons. Equal timestamps land here
                // too, because the appointment must be strictly newer to win.
                if ("0".equalsIgnoreCase(delay.getResult())) {// 审核不通过显示重新申请，并且显示审核不通过的原因
                    isShowDelay = true;
                    isShowDelayCheck = false;
                    tvDelayCheckResult.setValue("不通过");
                    tvDelayCheckReason.setValue(delay.getReply_comment());
                } else if ("1".equalsIgnoreCase(delay.getResult())) {// 审核通过
                    isShowDelay = true;
                    isShowDelayCheck = false;
                    tvDelayCheckResult.setValue("通过");
                    tvDelayCheckReason.setValue(delay.getReply_comment());
                } else {
                    isShowDelay = false;
                    isShowDelayCheck = false;
                }
            }
        }

        // The map tab is always selected and shown first, even when getEasyMapBundle returns null
        // for a bad coordinate. With no media the location tab is disabled and the media tab stays
        // hidden, leaving the map as the only content.
        List<MultimediaInfoOld> multimediaLst = repairDetailResult.getMultimediaList();
        viewManager4Selector.addView(layoutTagLocation, layoutTagMultimedia);
        viewManager4Selector.selectView(layoutTagLocation);
        fragmentManager.showFragment(ArcgisEasyMapFragment.class, getEasyMapBundle(), null);
        if (multimediaLst.size() > 0) {
            layoutTagMultimedia.setVisibility(View.VISIBLE);
            layoutTagLocation.setEnabled(true);
        } else {
            layoutTagLocation.setEnabled(false);
        }

        // The status nodes from this load decide the buttons.
        refreshButton(repairDetailResult.getOrderCaseList());
    }

    /**
     * Fetches the branch's user list off the main thread. Once back, it swaps the assigner and
     * sender rows from login names to display names by case-insensitive match. An empty or failed
     * query leaves the login names, and errors are dropped by the empty error handler.
     */
    private void translateEn2Cn(RepairInfo repairInfo) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) throws Exception {
                IOrderRequest orderRequest = getModelConfigObject(IOrderRequest.class);
                List<UserInfoOld> users = orderRequest.queryUsers(userInfo.getOldBranchId(), "",
                        false);
                // The list is rebuilt only when users came back, so an empty reply keeps any list
                // from an earlier call.
                if (users != null && users.size() > 0) {// 人员的英文名和中文名做替换
                    personNameList = new ArrayList<>();
                    for (UserInfoOld u : users) {
                        PersonName p = new PersonName(u.getUsername(), u.getName());
                        personNameList.add(p);
                    }

                }

                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {

                // Runs on the main thread after the query. Each matching entry overwrites the row,
                // so with duplicate login names the last match wins.
                if (personNameList != null && personNameList.size() > 0) {
                    try {
                        for (PersonName p : personNameList) {
                            String loginName = p.getLoginName();
                            if (loginName == null) {
                                continue;
                            }
                            if (loginName != null && loginName.equalsIgnoreCase(repairInfo.getAssigner())) {
                                tvAssigner.setValue(p.getUserName());
                            }
                            if (workOrder != null) {
                                if (loginName != null && loginName.equalsIgnoreCase(workOrder.getSendman_id())) {
                                    tvSender.setValue(p.getUserName());
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
            }
        });

    }

    /**
     * Builds the map fragment's arguments from the repair coordinate: x, y and an info label with
     * the happened address. It returns null when the detail has not loaded, there is no repair
     * record or the coordinate cannot be parsed, so the fragment then gets no arguments.
     */
    private Bundle getEasyMapBundle() {
        if (repairDetailResult == null) {
            return null;
        }
        RepairInfo repairInfo = repairDetailResult.getRepairInfo();
        if (repairInfo == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        String coordinate = repairInfo.getCoordinate();
        com.esri.arcgisruntime.geometry.Point point = com.jalleto.android.frame.phone.common.util.CoordinateUtils
                .coordinateToPoint(coordinate);
        if (point == null) {// 坐标无效时不返回参数
            return null;
        }
        bundle.putDouble("x", point.getX());
        bundle.putDouble("y", point.getY());
        bundle.putString("info", "发生地点：" + repairInfo.getHappened_address());
        return bundle;
    }

    /**
     * Rebuilds the bottom buttons from the status nodes. The current status is the first node not
     * of types 10001011, 10001007, 10001013, 10001010 or 10001012, which for the detail query's
     * newest-first list is the latest such step. That status and the hotline id choose the main
     * label and the refuse, transfer and delay buttons. The role and isShowDelayCheck decide the
     * review button.
     */
    private void refreshButton(List<OrderCase> orderCaseList) {
        // With no nodes the workflow cannot be placed, so all bottom actions are hidden and a
        // developer-facing toast is shown.
        if (orderCaseList == null || orderCaseList.size() == 0) {
            ToastUtils.showShortToast(mContext, "@开发：该工单流程节点有误，请检查数据");
            layoutBottom.setVisibility(View.GONE);
            layoutBottomView.setVisibility(View.GONE);
            return;
        }
        layoutRobOrder.setVisibility(isCanToRob(workOrder) ? View.VISIBLE : View.GONE);
        // Tracking hides once any node has type 10001002. Example: nodes of 10001003 and 10001002
        // hide it, while nodes of 10001001 and 10001003 keep it visible.
        boolean isTrack = true;
        for (OrderCase oc : orderCaseList) {
            if ("10001002".equalsIgnoreCase(oc.getCase_type())) {
                isTrack = false;
            }
        }
        if (isTrack) {
            layoutTrack.setVisibility(View.VISIBLE);
        } else {
            layoutTrack.setVisibility(View.GONE);
        }
        // Example: nodes [10001011, 10001007, 10001004] skip the first two and pick 10001004, so
        // the button is labelled for arrival.
        OrderCase orderCase = null;
        for (OrderCase oc : orderCaseList) {

            if (!"10001011".equalsIgnoreCase(oc.getCase_type()) && !"10001007".equalsIgnoreCase(oc.getCase_type())
                    && !"10001013".equalsIgnoreCase(oc.getCase_type())
                    && !"10001010".equalsIgnoreCase(oc.getCase_type())
                    && !"10001012".equalsIgnoreCase(oc.getCase_type())) {// 跳过不代表工单当前状态的节点
                orderCase = oc;
                break;
            }
        }
        // For status 10001001, a record without a hotline id (empty or the text "null") offers
        // sending only. With a hotline id the label is receive while the order has no creator, and
        // send with refuse once it has one.
        if ("10001001".equalsIgnoreCase(orderCase.getCase_type())) {// 接收
            if (StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())
                    || ("null".equalsIgnoreCase(repairDetailResult.getRepairInfo().getHotline_id()))) {// 直接派出的工单只会有“派单”按钮，无论这个人在人员池还是配置人
                tvAccept.setText("派单");
                layoutReback.setVisibility(View.GONE);
                tvTitleReplace.setVisibility(View.GONE);
                layoutYanqi.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(workOrder.getCreator_id())) {
                    tvAccept.setText("接收");
                    layoutReback.setVisibility(View.GONE);
                    tvTitleReplace.setVisibility(View.GONE);
                    layoutYanqi.setVisibility(View.GONE);
                } else {
                    tvAccept.setText("派单");
                    layoutReback.setVisibility(View.VISIBLE);
                    tvTitleReplace.setVisibility(View.GONE);
                    layoutYanqi.setVisibility(View.GONE);
                }
            }
        } else if ("10001008".equalsIgnoreCase(orderCase.getCase_type())) {// 重新派单
            // Statuses 10001008 and 10001014 both offer send. Here only an empty hotline id hides
            // refuse.
            tvAccept.setText("派单");
            if (StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())) {
                layoutReback.setVisibility(View.GONE);
            } else {
                layoutReback.setVisibility(View.VISIBLE);
            }
            tvTitleReplace.setVisibility(View.GONE);
            layoutYanqi.setVisibility(View.GONE);
        } else if ("10001014".equalsIgnoreCase(orderCase.getCase_type())) {// 再次受理
            tvAccept.setText("派单");
            if (StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())) {
                layoutReback.setVisibility(View.GONE);
            } else {
                layoutReback.setVisibility(View.VISIBLE);
            }
            tvTitleReplace.setVisibility(View.GONE);
            layoutYanqi.setVisibility(View.GONE);
        } else if ("10001003".equalsIgnoreCase(orderCase.getCase_type())) {// 受理
            // In 10001003, 10001004 and 10001005 the delay button follows isShowDelay only for
            // records with a real hotline id; otherwise its visibility is left as it was.
            tvAccept.setText("接单");
            layoutReback.setVisibility(View.VISIBLE);
            tvTitleReplace.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())
                    && !"null".equalsIgnoreCase(repairDetailResult.getRepairInfo().getHotline_id())) {
                if (isShowDelay) {
                    layoutYanqi.setVisibility(View.VISIBLE);
                } else {
                    layoutYanqi.setVisibility(View.GONE);
                }
            }
        } else if ("10001004".equalsIgnoreCase(orderCase.getCase_type())) {// 到场
            tvAccept.setText("到场");
            layoutReback.setVisibility(View.VISIBLE);
            tvTitleReplace.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())
                    && !"null".equalsIgnoreCase(repairDetailResult.getRepairInfo().getHotline_id())) {
                if (isShowDelay) {
                    layoutYanqi.setVisibility(View.VISIBLE);
                } else {
                    layoutYanqi.setVisibility(View.GONE);
                }
            }
        } else if ("10001005".equalsIgnoreCase(orderCase.getCase_type())) {// 完工
            tvAccept.setText("处理");
            layoutReback.setVisibility(View.VISIBLE);
            tvTitleReplace.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(repairDetailResult.getRepairInfo().getHotline_id())
                    && !"null".equalsIgnoreCase(repairDetailResult.getRepairInfo().getHotline_id())) {
                if (isShowDelay) {
                    layoutYanqi.setVisibility(View.VISIBLE);
                } else {
                    layoutYanqi.setVisibility(View.GONE);
                }
            }
        } else if ("10001006".equals(orderCase.getCase_type())) {
            // 判断如果是指派人进来，需要显示“审核”按钮，判断如果领导值班发送过来需要显示“审核”按钮
            if ((userInfo.getUsername().equalsIgnoreCase(workOrder.getCreator_id())
                    || userInfo.getUsername().equalsIgnoreCase(workOrder.getSendman_id()))
                    || (userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班"))) {
                // For status 10001006, the creator or sender, or a dispatch user without the duty
                // role, sees the review label, and anyone else sees the completion label. Both
                // labels fall through to syncAndSetScore in clickAccept.
                tvAccept.setText("审核");
            } else {

                tvAccept.setText("完工");
            }

            layoutReback.setVisibility(View.GONE);
            tvTitleReplace.setVisibility(View.GONE);
            layoutYanqi.setVisibility(View.GONE);
        } else {
            // Any other status offers completion only.
            tvAccept.setText("完工");
            layoutReback.setVisibility(View.GONE);
            tvTitleReplace.setVisibility(View.GONE);
            layoutYanqi.setVisibility(View.GONE);
        }

        // The review button needs a dispatch or duty role plus a pending review. Among those
        // users, only the sender, the creator or a dispatch user without duty may see it.
        if (userInfo.getOldRole().contains("派单") || userInfo.getOldRole().contains("值班")) {
            if (isShowDelayCheck) {
                if (userInfo.getUsername().equals(workOrder.getSendman_id())
                        || userInfo.getUsername().equals(workOrder.getCreator_id())
                        || (userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班"))) {
                    layoutDelayCheck.setVisibility(View.VISIBLE);
                } else {
                    layoutDelayCheck.setVisibility(View.GONE);
                }

            } else {
                layoutDelayCheck.setVisibility(View.GONE);
            }
        } else {
            layoutDelayCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the step matching the label set by refreshButton. Accept asks first and then calls
     * acceptRepair, send and receive re-check the status on the server, and arrive may check the
     * distance first. Every other label opens the dispose screen through syncAndSetScore.
     */
    public void clickAccept(View view) {
        if (!canOperation) {// 判断是否可以操作

            ToastUtils.showShortToast(mContext, "请勿操作他人处理中的工单");

            return;
        }
        String title = tvAccept.getText().toString();
        if ("接单".equals(title)) {
            DialogUtils.showTitleMessageDialog(this, "消息", "是否确认接单？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tvTitleReplace.setVisibility(View.GONE);
                    acceptRepair();
                }
            });
        } else if ("派单".equals(title)) {
            // Orders currently in the rob hall cannot be sent. The progress dialog shown next is
            // dismissed by checkSendStatus when the reply comes.
            if (!workOrder.canSendOrder()) {
                ToastUtils.showShortToast(mContext, "正在抢单大厅内，暂不能派单！");
                return;
            }
            DialogUtils.showProgressDialog(this, "查询是否可派中...");
            checkSendStatus();
        } else if ("到场".equals(title)) {
            String role = userInfo.getOldRole();
            // Only users whose role contains the rob-staff substring must be near the site; others
            // just confirm.
            if (role != null && role.contains("抢单人员")) {// 抢单才判断距离
                RepairDetailResult viewModel = repairDetailResult;
                if (viewModel == null) {
                    return;
                }
                RepairInfo repairInfo = viewModel.getRepairInfo();
                if (repairInfo == null) {
                    return;
                }
                String coordinate = repairInfo.getCoordinate();
                // Both points are in map coordinates: the order's coordinate string is parsed, and
                // the device's last map point comes from GpsLocation. If either is missing, the
                // step stops with a toast.
                Point point = CoordinateUtil.coordinateToPoint(coordinate);
                if (point == null) {
                    ToastUtils.showShortToast(mContext, "无效的工单坐标数据");
                    return;
                }
                Point mapPoint = GpsLocation.getInstance(mContext).getMapPoint();
                if (mapPoint == null) {
                    ToastUtils.showShortToast(mContext, "未获取到GPS坐标，请到开阔地再试！");
                    return;
                }
                // Within 500 the user confirms a normal arrival; farther away they may ask for an
                // address change or force the arrival by phone. Example: 499.6 shows as 499 and
                // passes, while 500.2 shows as 500 and fails, because the message truncates but
                // the test uses the exact value.
                double distance = CoordinateUtils.INSTANCE.distance(mapPoint, point);
                if (distance <= 500) {
                    DialogUtils.showTitleMessageDialog(this, "消息",
                            "是否确认到场（您当前的位置距离工单位置" + (int) distance + "米）？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    arriveRepir(false);
                                }
                            });
                } else {
                    // Three buttons but two listeners: change address, arrive by phone with the
                    // force flag, and a cancel with no listener of its own.
                    DialogUtils.showTitleMessageDialog(this, "消息",
                            "到场未成功，您当前的位置距离工单位置：" + (int) distance + "米，请联系二级平台确认地址！",
                            new String[]{"改地址", "电话处置", "取消"},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showNeedChangeAddressDialog();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    arriveRepir(true);
                                }
                            }});
                }
            } else {
                DialogUtils.showTitleMessageDialog(this, "消息", "是否确认到场？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        arriveRepir(false);
                    }
                });
            }
        } else if ("接收".equalsIgnoreCase(title)) {
            // Receiving first re-reads the status on the server; only an order still at 10001001
            // reaches the confirmation.
            DialogUtils.showProgressDialog(this, "查询当前工单状态中...");
            chekcReceiveStatus();
        } else {
            // Labels other than accept, send, arrive and receive all open the dispose screen.
            syncAndSetScore(workOrder);
        }
    }

    /**
     * Opens RepairDisposeActivity with the order, the status nodes and the repair record. A
     * rob-hall order handled by rob staff first fetches the order's score info in the background
     * and passes it as "piece". If that query fails, the dispose screen is not opened.
     */
    public void syncAndSetScore(WorkOrder workOrder) {
        UserInfo user = userInfo;
        if (workOrder.hasToRob() && user != null && user.getOldRole().contains("抢单人员")) {
            ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, OrderPieceInfo>() {
                @Override
                public OrderPieceInfo doInBackground(Void... voids) throws Exception {
                    IOrderRequest request = getModelObject(IOrderRequest.class);
                    return request.queryOrderScore(workOrder);
                }
            }, new ThreadRunUtils.OnResultOK<OrderPieceInfo>() {
                @Override
                public void onResultOK(OrderPieceInfo orderPieceInfo) {
                    // Runs on the main thread with the fetched score; the dispose result comes
                    // back under REQUEST_CODE_DISPOSE.
                    Intent intent = new Intent(mContext, RepairDisposeActivity.class);
                    intent.putExtra("info", workOrder);
                    intent.putExtra("piece", orderPieceInfo);
                    intent.putExtra("nodeList", (Serializable) repairDetailResult.getOrderCaseList());
                    intent.putExtra("repairInfo", repairDetailResult.getRepairInfo());
                    startActivityForResult(intent, REQUEST_CODE_DISPOSE);
                }
            }, new ThreadRunUtils.OnResultError() {
                @Override
                public void onResultError(Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showShortToast(mContext, "查询计件制信息失败！");
                }
            });

        } else {
            Intent intent = new Intent(mContext, RepairDisposeActivity.class);
            intent.putExtra("info", workOrder);
            intent.putExtra("nodeList", (Serializable) repairDetailResult.getOrderCaseList());
            intent.putExtra("repairInfo", repairDetailResult.getRepairInfo());
            startActivityForResult(intent, REQUEST_CODE_DISPOSE);
        }

    }

    /**
     * Dialog asking for the order address to be changed, prefilled with the device's current
     * address and map point. The picker replaces selectPoint, and confirming submits through
     * updateNeedChangeAddress. Unlike addressChangedCheck, it changes nothing locally.
     */
    private void showNeedChangeAddressDialog() {
        LinearLayout mainLayout = new LinearLayout(mContext);
        FieldView fieldView = new FieldView(mContext);
        fieldView.setLabel("工单地址");
        fieldView.setHint("请选择工单地址");
        fieldView.setValueType(1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = (int) mContext.getResources().getDimension(R.dimen.dip_10);
        param.setMargins(padding, 0, padding, 0);
        mainLayout.addView(fieldView, param);
        AddressInfo address = GpsLocation.getInstance(mContext).getAddress();
        if (address != null) {
            fieldView.setValue(address.getAddress());
        }
        // Because it starts from the current GPS point, confirming without opening the map submits
        // the user's own location.
        selectPoint = GpsLocation.getInstance(mContext).getMapPoint();
        fieldView.setRightMenuClick(R.mipmap.ic_base_map_overlay_position, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MapSelectActivity.Companion.startPoint(getExecuteIntent(), selectPoint, new Function2<Point, String, Unit>() {
                    @Override
                    public Unit invoke(Point point, String s) {
                        selectPoint = point;
                        fieldView.setValue(s);
                        return null;
                    }
                });
                return null;
            }
        });
        DialogUtil.showTitleMessageDialogCustom(RepairDetailActivity.this, mainLayout, "消息", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectPoint == null) {
                    ToastUtils.showShortToast(mContext, "请先选择坐标位置！");
                    return;
                }
                String address = "";
                try {
                    address = fieldView.getValue().toString();
                } catch (Exception e) {
                    ToastUtils.showShortToast(mContext, "请先选择坐标位置！");
                    return;
                }
                updateNeedChangeAddress(address, selectPoint);
            }
        });
    }

    /**
     * Submits the address-change request in the background with the captured order, address and
     * point. Success sets RESULT_OK but keeps the screen open. Failure offers a retry that calls
     * this method again with the same arguments, as many times as the user agrees.
     */
    private void updateNeedChangeAddress(String address, Point point) {
        WorkOrder order = workOrder;
        if (order == null) {
            return;
        }
        DialogUtils.showProgressDialog(this, "正在提交地址修改申请...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                IOrderRequest request = getModelObject(IOrderRequest.class);
                request.updateNeedChangeAddress(order, address, point);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交成功！");
                setResult(Activity.RESULT_OK);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交失败！");
                ex.printStackTrace();
                DialogUtils.showTitleMessageDialog(RepairDetailActivity.this, "消息", "提交失败，是否重试？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateNeedChangeAddress(address, point);
                            }
                        });
            }
        });
    }

    /**
     * Changes the order address on the server. On success it sets RESULT_OK and runs ok on the
     * main thread. A failure offers a retry with the same point, address and callback, so ok still
     * runs once the retry succeeds.
     */
    private void changeOrderAddress(Point p, String address, Runnable ok) {
        WorkOrder order = workOrder;
        if (order == null) {
            return;
        }
        DialogUtils.showProgressDialog(this, "正在修改地址...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                IOrderRequest request = getModelObject(IOrderRequest.class);
                request.changeOrderAddress(order, address, p);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交成功！");
                setResult(Activity.RESULT_OK);
                if (ok != null) {
                    ok.run();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "提交失败！");
                ex.printStackTrace();
                DialogUtils.showTitleMessageDialog(RepairDetailActivity.this, "消息", "提交失败，是否重试？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeOrderAddress(p, address, ok);
                            }
                        });
            }
        });
    }

    /**
     * Re-reads this order from the server before receiving. The query joins the order's latest
     * status node by RECORD_TIME as CASE_TYPE2, ignoring types 10001002, 10001011, 10001007,
     * 10001013, 10001010 and 10001012, and adds the deadline and hotline id from the repair table.
     * The confirmation appears only if that status is still 10001001; otherwise the user is told
     * and the screen closes.
     */
    private void chekcReceiveStatus() {
        new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder(
                "result",
                "SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.COMMITMENT_DEADLINE,tr.HOTLINE_ID FROM WORK_ORDER t "
                        + "LEFT JOIN (select a.* from T_ORDER_CASES a ,(select ORDER_ID,MAX(RECORD_TIME) "
                        + "as RECORD_TIME from T_ORDER_CASES WHERE CASE_TYPE NOT IN('10001002','10001011','10001007',"
                        + "'10001013','10001010','10001012') "
                        + "GROUP BY ORDER_ID) b where a.ORDER_ID=b.ORDER_ID and a.RECORD_TIME=b.RECORD_TIME)aa "
                        + "ON t.ORDER_NUMBER = aa.ORDER_ID " + "LEFT JOIN T_REPAIR tr ON t.ORDER_NUMBER=tr.WORDERID "
                        + "where t.ORDER_NUMBER= ?", workOrder.getOrder_number())).build().connect(

                BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
                    @Override
                    public void success(GMobileResult result) {
                        DialogUtils.cancelProgressDialog();
                        if (!result.isSuccess()) {
                            ToastUtils.showShortToast(mContext, "返回错误:" + result.getMessage());
                            return;
                        }
                        JSONArray jsonArray = result.getResult("result");
                        List<WorkOrder> workList = JSON
                                .parseArray(jsonArray == null ? "[]" : jsonArray.toString(), WorkOrder.class);
                        // A fresh row replaces workOrder, while an empty reply keeps the old
                        // object and its old status.
                        if (workList != null && workList.size() > 0) {
                            workOrder = workList.get(0);
                        }
                        if ("10001001".equalsIgnoreCase(workOrder.getCase_type2())) {
                            showReceiveView();
                        } else {
                            DialogUtils.showAlertDialog(RepairDetailActivity.this, "提示",
                                    "该工单已经被其他人员接受，将返回刷新列表", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goBackAndRefresh();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        DialogUtils.cancelProgressDialog();
                        ToastUtils.showLongToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Confirmation step; receiving starts only after the user agrees.
     */
    private void showReceiveView() {
        DialogUtils.showTitleMessageDialog(this, "消息", "是否确认接收此工单？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receiveRepair();
                    }
                });
    }

    /**
     * 接收
     */
    private void receiveRepair() {
        DialogUtils.showProgressDialog(this, "接收中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                IOrderRequest orderRequest = getModelConfigObject(IOrderRequest.class);
                // The server returns the order's new status nodes, which are stored straight into
                // the detail result for refreshButton.
                List<OrderCase> orderCaseList = orderRequest.receiveRepair(workOrder.getOrder_number(),
                        userInfo.getUsername(), workOrder.getCreator_id());
                repairDetailResult.setOrderCaseList(orderCaseList);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "接收成功");
                // After receiving, the buttons rebuild from the new nodes and dealtheRing updates
                // the shared list entry. The current user is then set locally as the order's
                // creator, so isCanToRob sees a creator.
                refreshButton(repairDetailResult.getOrderCaseList());
                dealtheRing(repairDetailResult, repairDetailResult.getOrderCaseList());
                UserInfo userInfo = UserConfig.INSTANCE.getUser();
                if (userInfo != null) {
                    workOrder.setCreator_id(userInfo.getUsername());
                }
                layoutRobOrder.setVisibility(isCanToRob(workOrder) ? View.VISIBLE : View.GONE);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, ex.getMessage());
            }
        });
    }

    /**
     * 到场
     */
    private void arriveRepir(boolean isForce) {
        // Arrival on a rob-hall order by a user whose role contains the rob substring first
        // reports the device position to countMultipleByDistance, so a missing GPS point aborts
        // before anything is sent. isForce is passed to the server as the phone-handling flag.
        String roles = userInfo.getOldRole();
        boolean isNeedDistance = false;
        if (workOrder.hasToRob() && roles != null && roles.contains("抢单")) {
            isNeedDistance = true;
        }
        Point mapPoint = GpsLocation.getInstance(mContext).getMapPoint();
        if (isNeedDistance && mapPoint == null) {
            ToastUtils.showShortToast(mContext, "正在获取位置，请稍后再试！");
            return;
        }
        DialogUtils.showProgressDialog(this, "到场中...");
        // A final copy is required so the anonymous class can read the flag, since isNeedDistance
        // is reassigned above.
        boolean finalIsNeedDistance = isNeedDistance;
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                if (finalIsNeedDistance) {
                    IOrderRequest request = getModelObject(IOrderRequest.class);
                    request.countMultipleByDistance(userInfo.getUsername(), workOrder, mapPoint);
                }
                IOrderRequest orderRequest = getModelConfigObject(IOrderRequest.class);
                List<OrderCase> orderCaseList = orderRequest.arriveRepair(workOrder.getOrder_number(),
                        userInfo.getUsername(), workOrder.getCreator_id(), isForce);
                repairDetailResult.setOrderCaseList(orderCaseList);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "到场成功");
                // Only the buttons refresh here; the detail fields are not reloaded.
                refreshButton(repairDetailResult.getOrderCaseList());
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, ex.getMessage());
            }
        });
    }

    /**
     * 接单
     */
    private void acceptRepair() {
        DialogUtils.showProgressDialog(this, "接单中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                // Before accepting, an order without a coordinate gets one. The address is
                // geocoded to latitude and longitude, converted to a map point and stored as
                // "x,y". If that fails, a fixed fallback coordinate is used, and either way the
                // new coordinate is saved to the server before acceptOrder runs.
                boolean isNeedUpdateAddress = false;
                if (!workOrder.hasCoordinate()) {
                    // 获取经纬度
                    isNeedUpdateAddress = true;
                    String address = workOrder.getAddress();
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    // A fixed city name is prefixed when the address lacks it. Example: an empty
                    // address becomes the bare city name, while one already containing it is left
                    // alone.
                    if (!address.contains("合肥")) {
                        address = "合肥" + address;
                    }
                    LatLngInfo latLngInfo = null;
                    try {
                        // Geocoding errors are printed and treated like no result, leaving the
                        // fallback below to supply a coordinate.
                        latLngInfo = GpsApiUtils.geocodeToPoint(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ICoordinateTransform coordinateTransform = GpsLocation.getInstance(mContext).getCoordinateTransform();
                    if (latLngInfo != null && coordinateTransform != null) {
                        Location location = new Location("t");
                        location.setLatitude(latLngInfo.getLatitude());
                        location.setLongitude(latLngInfo.getLongitude());
                        Point point = coordinateTransform.gpsPoint2MapPoint(location);
                        if (point != null) {
                            workOrder.setCoordinate(point.getX() + "," + point.getY());
                        }
                    }
                }
                // The fallback string uses the same x,y form as a converted point.
                if (!workOrder.hasCoordinate()) {
                    ToastUtils.showShortToast(mContext, "地址转换失败，初始化为合肥市政府位置！");
                    workOrder.setCoordinate("520989.5118,3522286.8977");
                }
                // Only a coordinate produced here is pushed to the server; an order that already
                // had one is not rewritten.
                if (isNeedUpdateAddress && workOrder.hasCoordinate()) {
                    IOrderRequest orderRequest = getModelObject(IOrderRequest.class);
                    orderRequest.updateOrderAddressPoint(workOrder, workOrder.getCoordinate());
                }
                IOrderRequest orderRequest = getModelConfigObject(IOrderRequest.class);
                List<OrderCase> orderCaseList = orderRequest.acceptOrder(workOrder.getOrder_number(),
                        userInfo.getUsername(), workOrder.getCreator_id());
                repairDetailResult.setOrderCaseList(orderCaseList);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "接单成功");
                // Buttons refresh at once from the returned nodes, then refreshDetail reloads all
                // data and rebuilds them again. isNeedFresh makes the return path report
                // RESULT_OK.
                refreshButton(repairDetailResult.getOrderCaseList());
                refreshDetail();
                isNeedFresh = true;
                dealtheRing(repairDetailResult, repairDetailResult.getOrderCaseList());
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, ex.getMessage());
            }
        });
    }

    /**
     * 去掉铃声
     *
     * @param viewModel 工单信息
     * @param orderCase 工单步骤信息
     */
    private void dealtheRing(RepairDetailResult viewModel, List<OrderCase> orderCase) {
        // Nothing to do when the step returned no nodes.
        if (orderCase == null || orderCase.size() <= 0) {
            return;
        }
        // The first returned node becomes the status of the matching entry in OrderListActivity's
        // shared needList. Entries are matched case-insensitively by the order number taken from
        // the repair record.
        OrderCase oc = orderCase.get(0);
        String orderNumber = null;
        if (viewModel != null) {
            orderNumber = viewModel.getRepairInfo().getWorderId();
        }
        for (WorkOrder o : OrderListActivity.needList) {
            if (o.getOrder_number().equalsIgnoreCase(orderNumber)) {
                o.setCase_type2(oc.getCase_type());
            }
        }
        // cancelMusicGD is called only when OrderListActivity.isOrderNeedWork() returns false and
        // the common service exists.
        if (OrderListActivity.isOrderNeedWork() == false && getCommonService() != null) {
            getCommonService().cancelMusicGD();
        }
    }

    /**
     * Same fresh status query as chekcReceiveStatus, but sending is allowed in statuses 10001001,
     * 10001014 and 10001008. Any other status means the order has already been sent, and the
     * screen closes with RESULT_OK.
     */
    private void checkSendStatus() {
        new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder(
                "result",
                "SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.COMMITMENT_DEADLINE,tr.HOTLINE_ID FROM WORK_ORDER t "
                        + "LEFT JOIN (select a.* from T_ORDER_CASES a ,(select ORDER_ID,MAX(RECORD_TIME) "
                        + "as RECORD_TIME from T_ORDER_CASES WHERE CASE_TYPE NOT IN('10001002','10001011','10001007',"
                        + "'10001013','10001010','10001012') "
                        + "GROUP BY ORDER_ID) b where a.ORDER_ID=b.ORDER_ID and a.RECORD_TIME=b.RECORD_TIME)aa "
                        + "ON t.ORDER_NUMBER = aa.ORDER_ID " + "LEFT JOIN T_REPAIR tr ON t.ORDER_NUMBER=tr.WORDERID "
                        + "where t.ORDER_NUMBER= ?", workOrder.getOrder_number())).build().connect(

                BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
                    @Override
                    public void success(GMobileResult result) {
                        DialogUtils.cancelProgressDialog();
                        if (!result.isSuccess()) {
                            ToastUtils.showShortToast(mContext, "返回错误:" + result.getMessage());
                            return;
                        }
                        JSONArray jsonArray = result.getResult("result");
                        List<WorkOrder> workList = JSON
                                .parseArray(jsonArray == null ? "[]" : jsonArray.toString(), WorkOrder.class);
                        if (workList != null && workList.size() > 0) {
                            workOrder = workList.get(0);
                        }
                        if ("10001001".equalsIgnoreCase(workOrder.getCase_type2())
                                || "10001014".equalsIgnoreCase(workOrder.getCase_type2())
                                || "10001008".equalsIgnoreCase(workOrder.getCase_type2())) {
                            showSendView();
                        } else {
                            DialogUtils.showAlertDialog(RepairDetailActivity.this, "提示",
                                    "该工单已经被派出，将返回刷新列表", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goBackAndRefresh();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        DialogUtils.cancelProgressDialog();
                        ToastUtils.showLongToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Asks whether the repairer must upload attachments and opens SendOrderActivity in mode 4 with
     * photos set to "1" or "0". Whatever result comes back closes this screen through
     * REQUEST_CODE_DETAIL.
     */
    private void showSendView() {
        DialogUtils.showTitleMessageDialog(this, "消息", "您派出的此工单是否需要维修人员上传附件？",
                new String[]{"是", "否"}, new DialogInterface.OnClickListener[] {
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, SendOrderActivity.class);
                                intent.putExtra("type", 4);
                                intent.putExtra("repairInfo", repairDetailResult.getRepairInfo());
                                intent.putExtra("address", repairDetailResult.getRepairInfo().getHappened_address());
                                intent.putExtra("photos", "1");
                                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, SendOrderActivity.class);
                                intent.putExtra("type", 4);
                                intent.putExtra("repairInfo", repairDetailResult.getRepairInfo());
                                intent.putExtra("address", repairDetailResult.getRepairInfo().getHappened_address());
                                intent.putExtra("photos", "0");
                                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                            }
                        }});
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through clickReturn, so the refresh result is reported the same way as
        // for the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickReturn(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells the caller to reload and closes; used whenever the order has moved on or left this
     * user.
     */
    private void goBackAndRefresh() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Reports RESULT_OK after an accept or dispose changed the order. Otherwise the result stays
     * whatever was set earlier, such as by an address change, or the platform default.
     */
    public void clickReturn(View view) {
        if (isNeedFresh) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispose results: RESULT_EXIT closes and refreshes, and 1 carries the new node list and
        // the updated order. Any other code, including RESULT_OK (-1) and RESULT_CANCELED (0),
        // changes nothing.
        if (requestCode == REQUEST_CODE_DISPOSE) {
            if (resultCode == RESULT_EXIT) {
                goBackAndRefresh();
            } else if (resultCode == 1) {//处理工单成功后刷新数据
                // The returned nodes replace those in the detail result and rebuild the buttons,
                // and isNeedFresh is set; a null intent is ignored.
                if (data != null) {
                    List<OrderCase> orderCaseList = (List<OrderCase>) data.getSerializableExtra("nodeList");
                    workOrder = (WorkOrder) data.getSerializableExtra("bigOrderInfo");

                    if (repairDetailResult != null) {
                        repairDetailResult.setOrderCaseList(orderCaseList);
                    }
                    refreshButton(orderCaseList);
                    isNeedFresh = true;
                }
            }
        } else if (REQUEST_CODE_DETAIL == requestCode) {
            // Every SendOrderActivity result, even a cancel, closes this screen with RESULT_OK.
            goBackAndRefresh();
        }
    }

    /**
     * Opens the full map with the repair coordinate as x and y extras; an unparseable coordinate
     * opens it with no extras.
     */
    public void clickLocation(View view) {
        Intent intent = new Intent(this, OrderMapActivity.class);
        com.esri.arcgisruntime.geometry.Point point = com.jalleto.android.frame.phone.common.util.CoordinateUtils
                .coordinateToPoint(repairDetailResult.getRepairInfo().getCoordinate());
        if (point != null) {
            intent.putExtra("x", point.getX());
            intent.putExtra("y", point.getY());
        }
        startActivity(intent);
    }

    /**
     * Review popup for a pending delay. It gets the shown apply reason and requested time (empty
     * when unset) and the newest appointment id. A finished review reloads the whole detail so the
     * delay flags and buttons follow.
     */
    public void clickDelayCheck(View view) {
        String applyReason =
                tvDelayApplyReason.getValue() == null ? "" : tvDelayApplyReason.getValue().toString();
        String delayTime = tvDelayTime.getValue() == null ? "" : tvDelayTime.getValue().toString();
        DelayCheckPopupWindow checkPopupWindow = new DelayCheckPopupWindow(lastAppointmentId, this, userInfo, repairDetailResult.getRepairInfo(),
                getModelConfigObject(IOrderRequest.class), applyReason,
                delayTime, new DelayCheckPopupWindow.IDelayCheckListener() {
            @Override
            public void checkFinish() {
                refreshDetail();
            }
        });
        checkPopupWindow.show(view);
    }

    /**
     * Track popup for the repair record. Its finish callback does nothing, so the screen is not
     * reloaded after tracking.
     */
    public void clickTrack(View view) {
        TrackPopupWindow trackPopupWindow = new TrackPopupWindow(this, userInfo, repairDetailResult.getRepairInfo(),
                getModelConfigObject(IOrderRequest.class),
                new TrackPopupWindow.ITrackListener() {
                    @Override
                    public void trackFinish() {
                    }
                });
        trackPopupWindow.show(view);
    }

    public void clickReback(View view) {
        if (!canOperation) {// 判断是否可以操作

            ToastUtils.showShortToast(mContext, "请勿执行他人处理中的工单");

            return;
        }
        // The refuse popup works in send mode when the main label is send and the order has a
        // hotline id. A completed refusal closes this screen with RESULT_OK.
        boolean isSendStatus;
        isSendStatus = tvAccept.getText() != null && "派单".equalsIgnoreCase(tvAccept.getText().toString())
                && !StringUtils.isEmpty(workOrder.getHotline_id());
        RepairRefusedPopupWindow refusedPopupWindow = new RepairRefusedPopupWindow(this, userInfo, workOrder,
                getModelConfigObject(IOrderRequest.class),
                new RepairRefusedPopupWindow.IRefusedListener() {
                    @Override
                    public void refusedOk() {
                        goBackAndRefresh();
                    }
                }, isSendStatus);
        refusedPopupWindow.show(view);
    }

    /**
     * Delay request, blocked like the other actions when another user owns the order.
     */
    public void clickYanqi(View view) {
        if (!canOperation) {// 判断是否可以操作
            ToastUtils.showShortToast(mContext, "请勿操作他人处理中的工单");
            return;
        }
        showAppointPopup(view, null, null);
    }

    /**
     * Shows the appointment time popup, carrying text and type from an earlier opening. When the
     * popup asks to choose a time it reopens itself with those values, so the user's input
     * survives the round trip. A finished request reloads the detail, and cancel does nothing.
     */
    private void showAppointPopup(final View v, String oldText, String oldType) {
        AppointmentTimePopupWindow appointmentTimePopupWindow = new AppointmentTimePopupWindow(this, userInfo,
                repairDetailResult.getRepairInfo(), getModelConfigObject(IOrderRequest.class),
                oldText, oldType, new AppointmentTimePopupWindow.IAppointmentTimeListener() {
            @Override
            public void refusedOk(String applyOrDelay) {
                refreshDetail();
            }

            @Override
            public void chooseTime(String oldText, String oldType) { // 回调此函数表示不是关闭，而是重新打开选择时间界面
                showAppointPopup(v, oldText, oldType);
            }

            @Override
            public void cancel() {

            }
        });
        appointmentTimePopupWindow.show(v);
    }

    /**
     * Transfer opens SendOrderActivity in mode 3 with the transfer tag, and its result closes this
     * screen.
     */
    public void clickReplace(View view) {
        if (!canOperation) {// 判断是否可以操作

            ToastUtils.showShortToast(mContext, "请勿操作他人处理中的工单");

            return;
        }
        Intent intent = new Intent(mContext, SendOrderActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("zdtype", "zhuandan");
        intent.putExtra("repairInfo", repairDetailResult.getRepairInfo());
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * Creates a new task from a hotline repair. Options 0 and 1 of the two-item list start the two
     * create screens with the repair record.
     */
    public void clickNewOrder(View view) {
        final RepairInfo repairInfo = repairDetailResult.getRepairInfo();
        if (repairInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的维修任务信息");
            return;
        }
        if (TextUtils.isEmpty(repairInfo.getHotline_id())) {
            ToastUtils.showShortToast(mContext, "非热线工单，不支持转新抢维修");
            return;
        }
        String[] textArr = new String[]{"抢维修工单100以上", "抢维修工单100以下"};
        DialogUtils.showTextSelectDialog(this, textArr, new TextView(mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            TaskAboveCreateActivity.Companion.startFromOldRepair(getExecuteIntent(), repairInfo);
                        } else if (which == 1) {
                            TaskOpeCreateActivity.Companion.startFromOldRepair(getExecuteIntent(), repairInfo);
                        }
                    }
                });
    }

    /**
     * Moves the order to the rob hall; on success the screen reports RESULT_OK and closes.
     */
    public void clickRobOrder(View view) {
        OrderToRobActivity.Companion.start(getExecuteIntent(), workOrder, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(mContext, "转抢单大厅成功");
                setResult(Activity.RESULT_OK);
                RepairDetailActivity.this.finish();
                return null;
            }
        });
    }

    /**
     * Decides whether the transfer-to-rob button shows, using workOrder's case_type rather than
     * the node list. Status 10001001 allows it for orders without a real hotline id, or with one
     * once a creator is set, and 10001008 and 10001014 always allow it. The "isWaitSend" intent
     * extra allows it in any case. Example: a 10001001 hotline order with an empty creator id
     * gives false unless the extra is true.
     */
    private boolean isCanToRob(WorkOrder workOrder) {
        boolean isCanToRob = false;
        if ("10001001".equalsIgnoreCase(workOrder.getCase_type())) {
            if (StringUtils.isEmpty(workOrder.getHotline_id())
                    || ("null".equalsIgnoreCase(workOrder.getHotline_id()))) {// 直接派出的工单只会有“派单”按钮，无论这个人在人员池还是配置人
                isCanToRob = true;
            } else {
                isCanToRob = !StringUtils.isEmpty(workOrder.getCreator_id());

            }
        } else if ("10001008".equalsIgnoreCase(workOrder.getCase_type())
                || "10001014".equalsIgnoreCase(workOrder.getCase_type())) {// 重新派单、再次受理
            isCanToRob = true;

        }

        boolean isWaitSend = getIntent().getBooleanExtra("isWaitSend", false);


        return isCanToRob || isWaitSend;
    }
}
