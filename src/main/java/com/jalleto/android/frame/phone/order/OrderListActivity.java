/*
 * Shows a paged, filterable list of repair work orders for the logged-in user, plus a rob-order
 * tab held in a fragment. onCreate sets role flags from the user's role text, wires the
 * pull-to-refresh layout and the search box, then calls autoRefresh, which reaches refresh(). Both
 * refresh and loadMore ask getQuerySql for an Oracle SQL string and post it to the
 * mobile/queryBuild endpoint. That string is built from the type, date and status labels, the
 * search text and the role flags. The returned JSON rows become WorkOrder objects in
 * jsonArray2DataList, go into mDataList (which the adapter shares) and are mirrored into the
 * static needList that isOrderNeedWork scans. Filter picks, OK returns from the detail or creation
 * screens, push launches and MQTT messages all end in another autoRefresh, and currentPage is the
 * only paging state, advanced by loadMore and reused by refresh.
 */
package com.jalleto.android.frame.phone.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.KeyboardUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.adapter.OrderAdapter;
import com.jalleto.android.frame.phone.order.bean.RepairReplyBackInfo;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.frame.phone.order.repair.RepairDetailActivity;
import com.jalleto.android.frame.phone.order.repair.RepairWorkedActivity;
import com.jalleto.android.frame.phone.order.setting.UserSettingActivity;
import com.jalleto.android.lib.base.ViewManager4Selector;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：工单列表主页
 */
public class OrderListActivity extends AppServiceProjectActivity implements DialogInterface.OnClickListener {

    /**
     * Rows per page. getQuerySql multiplies currentPage by it to get the rownum window, and
     * loadMore treats any page shorter than this as the last one.
     */
    public static final int PAGE_NUMBER = 50;
    /**
     * Request code for the order detail screen; onActivityResult reloads the list when that screen
     * returns RESULT_OK.
     */
    private static final int REQUEST_CODE_DETAIL = 0x0101;
    /**
     * Request code for the new-order screen opened from clickAddWorked; a RESULT_OK return also
     * reloads the list.
     */
    private static final int REQUEST_CODE_SEND = 0x0102;
    /**
     * Static mirror of the loaded orders: refresh replaces its contents, loadMore appends to it,
     * and the static isOrderNeedWork scans it. Being static, it is shared by every instance of
     * this activity and keeps its rows after the activity is gone.
     */
    public static List<WorkOrder> needList = new ArrayList<>();

    /**
     * The three filter labels. Their current text, not a position, is what getOrderType,
     * getStartDate, getEndDate and getQuerySql compare against Chinese literals, so the text must
     * match those literals exactly.
     */
    @AFindView
    private TextView tvTaskType, tvTaskDate, tvTaskStatus;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    /**
     * Pull-to-refresh container around the list; its refresh and load-more callbacks are the only
     * callers of refresh and loadMore.
     */
    @AFindView
    RefreshLayout refreshLayout;
    @AFindView
    private RecyclerView recyclerView;

    /**
     * One handler, clickSelect, serves all three filter rows and tells them apart by view id.
     */
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskType, layoutTaskDate, layoutTaskStatus;
    @AFindView(onClick = "clickImgSearch")
    private ImageView imgSearch;
    @AFindView(onClick = "clickAddWorked")
    private ImageView imgAdd;
    /**
     * layoutMyOrder and layoutRobOrder are always switched as a pair, one VISIBLE and one GONE.
     * refreshMqttMessage reads layoutRobOrder's visibility to decide which tab to reload.
     */
    @AFindView
    private LinearLayout layoutMyOrder;
    @AFindView
    private TextView tvMyTask;
    @AFindView
    private TextView tvRobOrder;
    @AFindView
    private LinearLayout layoutRobOrder;
    /**
     * Search bar shown and hidden by clickImgSearch. Its text stays in etSearchShow while hidden,
     * so getQuerySql still filters by it.
     */
    @AFindView
    private LinearLayout layoutSearch;
    /**
     * Phone-number search text, read by getQuerySql on every query.
     */
    @AFindView
    private EditText etSearchShow;
    /**
     * Clear button; afterTextChanged keeps it visible only while the search box has text.
     */
    @AFindView
    private ImageView imgSearchClear;

    /**
     * Created by the first fillAdapter call; after that it is only re-flagged and notified.
     */
    private OrderAdapter orderAdapter;
    /**
     * True when the role text contains 派单 or 值班. It selects the dispatcher variants of the 全部 and
     * 催促 queries and of the status list.
     */
    private boolean isSender = false;
    /**
     * True for 派单 without 值班. Every check tests it before isSender, so for the status dialog and
     * the 审核, 全部 and 延期 queries it takes precedence.
     */
    private boolean isAdmin = false;
    /**
     * Number of pages already loaded, starting at 1. refresh re-reads pages 1 to currentPage.
     * loadMore increments it while building its query and takes the increment back when the server
     * reports failure.
     */
    private int currentPage = 1;
    //登陆用户
    private UserInfo userInfo;
    /**
     * Static copy of the login name for the static isOrderNeedWork; it is set in onCreate before
     * the permission check.
     */
    private static String mUserName;
    /**
     * True when the role text contains 值班. It picks the duty variants of the dispatcher 全部 and 催促
     * queries and the orderStatusType3 status list.
     */
    private boolean isZhiBan = false;//是否是值班人员
    /**
     * Backing list handed by reference to OrderAdapter. refresh clears and refills it, loadMore
     * appends to it, and fillAdapter only notifies, so once the adapter exists it must never be
     * swapped for a new list.
     */
    private List<WorkOrder> mDataList;
    /**
     * True when the role text contains 转单审核; it switches the non-dispatcher 全部 query to the
     * variant that also joins and matches CASE_TYPE3.
     */
    private boolean isZhuanDanShenhe = false;//是否转单审核人员
    /**
     * Groups tvMyTask and tvRobOrder; selectView is called with whichever tab is being shown.
     */
    private ViewManager4Selector viewManager4Selector = new ViewManager4Selector();


    /**
     * Binds the views, sets the role flags, wires the listeners, then starts the first load. The
     * flags must be set before autoRefresh, because getQuerySql and clickSelect read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Fills every @AFindView field; all later view access depends on this running right after
        // setContentView.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        mDataList = new ArrayList<>();


        // A logged-in user is required here, since getUsername and getOldRole are called on the
        // result straight away.
        userInfo = UserConfig.INSTANCE.getUser();
        //工号
        mUserName = userInfo.getUsername();
        // Roles are matched by substring on the old role text: any of the five keywords grants
        // access. With none, a toast is shown and the activity finishes. The return is needed
        // because finish() does not end onCreate, and the rest would still wire listeners and
        // start a query.
        if (!userInfo.getOldRole().contains("维抢修") && !userInfo.getOldRole().contains("值班") && !userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("维修") && !userInfo.getOldRole().contains("抢单")) {//维抢修员，调度，值班，抢单员,有维修工单操作权限
            ToastUtils.showShortToast(mContext, "无工单操作权限");
            finish();
            return;
        }
        // Worked example: role text holding both 派单 and 值班 gives isSender and isZhiBan true but
        // isAdmin false. 派单 alone gives isSender and isAdmin true. 值班 alone gives isSender and
        // isZhiBan true.
        if (userInfo.getOldRole().contains("派单") || userInfo.getOldRole().contains("值班")) {//调度员，值班
            isSender = true;
        }
        if (userInfo.getOldRole().contains("值班")) {//值班
            isZhiBan = true;
        }
        if (userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班")) {//调度员,不是值班
            isAdmin = true;
        }

        if (userInfo.getOldRole().contains("转单审核")) {
            isZhuanDanShenhe = true;
        }


        // The my-tasks tab starts selected; the rob-order tab is in the group even when its text
        // view stays hidden.
        viewManager4Selector.addView(tvMyTask, tvRobOrder);
        viewManager4Selector.selectView(tvMyTask);
        // Only role text containing 抢单 shows the rob-order tab and wires both tab clicks. The
        // my-tasks tab reloads the order list, and the rob tab asks the fragment to reload its own
        // data.
        if (userInfo.getOldRole().contains("抢单")) {
            tvRobOrder.setVisibility(View.VISIBLE);
            tvMyTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewManager4Selector.selectView(v);
                    layoutMyOrder.setVisibility(View.VISIBLE);
                    layoutRobOrder.setVisibility(View.GONE);
                    refreshLayout.autoRefresh();
                }
            });
            tvRobOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewManager4Selector.selectView(v);
                    layoutMyOrder.setVisibility(View.GONE);
                    layoutRobOrder.setVisibility(View.VISIBLE);
                    getRobOrderFragment().refreshData();
                }
            });
        }

        // These listeners are set before the autoRefresh call below, so the automatic refresh
        // reaches refresh(). Both callbacks pass the field rather than the callback argument.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(OrderListActivity.this.refreshLayout);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore(OrderListActivity.this.refreshLayout);
            }
        });
        //自动刷新
        refreshLayout.autoRefresh();

        // A pushed order can arrive two ways: as an intent extra, handled by checkPushOrder, or as
        // a query parameter of the intent's data URI, handled by checkHuaWeiPush. Each opens the
        // detail screen once the order is found.
        checkPushOrder();
        checkHuaWeiPush();

        // Clearing the text also reloads, because getQuerySql drops the phone filter when the
        // search text is empty.
        imgSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchShow.setText("");
                refreshLayout.autoRefresh();
            }
        });

        // Only afterTextChanged does anything, so typing never starts a query; a search runs on
        // the IME search action or through the clear button.
        etSearchShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchClear.setVisibility(View.GONE);
                } else {
                    imgSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearchShow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so the
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshLayout.autoRefresh();
                    KeyboardUtils.hideSoftInput(mContext, v);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Finds the rob-order fragment by its container id. Callers call refreshData on the result
     * directly, so the layout must always contain that fragment.
     */
    private RobOrderFragment getRobOrderFragment() {
        return (RobOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentRobOrder);
    }

    /**
     * Handles launch extras. orderType "qiangdan" switches to the rob-order tab, reloads it and
     * stops. Otherwise a non-null pushWorker id loads that order in the background and opens its
     * detail screen with isPush set, under REQUEST_CODE_DETAIL.
     */
    private void checkPushOrder() {
        final String worderId = getIntent().getStringExtra("pushWorker");
        String orderType = getIntent().getStringExtra("orderType");
        if ("qiangdan".equals(orderType)) {
            layoutMyOrder.setVisibility(View.GONE);
            layoutRobOrder.setVisibility(View.VISIBLE);
            viewManager4Selector.selectView(tvRobOrder);
            getRobOrderFragment().refreshData();
            return;
        }
        if ( worderId == null) {
            return;
        }

        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, WorkOrder>() {
            @Override
            public WorkOrder doInBackground(Void... params) throws Exception {
                // The lookup by order id runs in doInBackground, off the calling thread.
                return getModelConfigObject(IOrderRequest.class).queryWorkOrder(worderId);
            }
        }, new ThreadRunUtils.OnResultOK<WorkOrder>() {
            @Override
            public void onResultOK(WorkOrder result) {
                // A null result or an error opens nothing and leaves the list as it is.
                if (result != null) {
                    //跳转详情
                    Intent it = new Intent(mContext,RepairDetailActivity.class);
                    it.putExtra("isPush", true);
                    it.putExtra("info",result);
                    startActivityForResult(it, REQUEST_CODE_DETAIL);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {

            }
        });

    }
    /**
     * Same lookup and detail launch as checkPushOrder, but the order id comes from the pushWorker
     * query parameter of the intent's data URI. With no URI or no such parameter, nothing happens.
     */
    private void checkHuaWeiPush() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            final String worderId = uri.getQueryParameter("pushWorker");
            if (worderId == null) {
                return;
            }

            ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, WorkOrder>() {
                @Override
                public WorkOrder doInBackground(Void... params) throws Exception {
                    return getModelConfigObject(IOrderRequest.class).queryWorkOrder(worderId);
                }
            }, new ThreadRunUtils.OnResultOK<WorkOrder>() {
                @Override
                public void onResultOK(WorkOrder result) {
                    if (result != null) {
                        //跳转详情
                        Intent it = new Intent(mContext,RepairDetailActivity.class);
                        it.putExtra("info",result);
                        it.putExtra("isPush", true);
                        startActivityForResult(it, REQUEST_CODE_DETAIL);
                    }
                }
            }, new ThreadRunUtils.OnResultError() {
                @Override
                public void onResultError(Exception ex) {

                }
            });

        }
    }

    public void clickReturn(View v) {
        finish();
    }

    /**
     * Builds the SQL text for the current filters and page. Every candidate query is built first,
     * then the status label picks one. isRefresh chooses between the whole-list window and the
     * next-page window.
     */
    private String getQuerySql(boolean isRefresh) {
        // The raw search text is read even when the search bar is hidden.
        String value = etSearchShow.getText().toString();

        boolean isEmpty = TextUtils.isEmpty(value);
        // telPhoneSql gives one row per repair record, joined to its newest rework row: row_number
        // over ORDER_ID by REDOTIME descending, kept where rn is 1 or no rework exists. Its
        // columns, such as BACK_ID, REDOTIME, ADDRESS and IS_KEY_AREA, are what jsonArray2DataList
        // later copies into each order. Every query left-joins it as tr on ORDER_NUMBER =
        // WORDERID.
        String telPhoneSql = "select t1.WORDERID, t1.ADDRESS, t1.COORDINATE, t1.ORIGINAL_ADDRESS, t1.ORIGINAL_COORDINATE, t1.NEED_MODIFY_ADDRESS, t1.CONTACT_PHONE, t1.IS_KEY_AREA, t1.COMMITMENT_DEADLINE, t1.EMERLEVEL, t1.REFLECT_SOURCE, t1.HOTLINE_ID, t2.SYSID as BACK_ID, t2.REDOTIME, t2.REDOREASON, t2.STATE as BACK_STATE from T_REPAIR t1 LEFT JOIN (select t.*, row_number() OVER (PARTITION BY t.ORDER_ID ORDER BY t.REDOTIME DESC) as rn from T_ORDER_REWORK t) t2 on t1.WORDERID = t2.ORDER_ID where (t2.rn = 1 or t2.rn is null) ";
        // With search text, the LIKE matches it anywhere in CONTACT_PHONE; for example "1234"
        // matches "13812345678".
        if (!isEmpty) {
            // 搜索词中的单引号转义，避免拼接进 SQL 后破坏语句
            telPhoneSql = "select t1.WORDERID, t1.ADDRESS, t1.COORDINATE, t1.ORIGINAL_ADDRESS, t1.ORIGINAL_COORDINATE, t1.NEED_MODIFY_ADDRESS, t1.CONTACT_PHONE, t1.IS_KEY_AREA, t1.COMMITMENT_DEADLINE, t1.EMERLEVEL, t1.REFLECT_SOURCE, t1.HOTLINE_ID, t2.SYSID as BACK_ID, t2.REDOTIME, t2.REDOREASON, t2.STATE as BACK_STATE from T_REPAIR t1 LEFT JOIN (select t.*, row_number() OVER (PARTITION BY t.ORDER_ID ORDER BY t.REDOTIME DESC) as rn from T_ORDER_REWORK t) t2 on t1.WORDERID = t2.ORDER_ID where (t2.rn = 1 or t2.rn is null)  and t1.CONTACT_PHONE like '%" + value.replace("'", "''") + "%'";
        }


        // Both bounds are yyyy-MM-dd HH:mm:ss strings, which matches the TO_DATE mask 'YYYY-MM-DD
        // HH24:MI:SS' every query applies to CREATE_TIME.
        String startDate = getStartDate();
        String endDate = getEndDate();

        // orderType is pasted inside IN (...), so it has to be a comma-separated list of quoted
        // codes, as getOrderType returns.
        String orderType = getOrderType();
        // The login name and old organisation code are pasted in as quoted literals. User-scoped
        // branches compare ACCEPTER_ID, CREATOR_ID, SENDMAN_ID or STAKEHOLDER_ID with userName,
        // and department branches compare DEPARTMENT_ID with oldOrgCode.
        String userName = userInfo.getUsername();
        String oldOrgCode = userInfo.getOldOrgCode();
        // The status label text is the switch key below.
        String orderStatus = tvTaskStatus.getText().toString();


        // rownum numbers the sorted rows from 1, and the outermost filter is an inclusive BETWEEN
        // on those numbers.
        long startNumber;
        long endNumber;
        // A refresh re-reads everything loaded so far. With currentPage 1 the window is 0..50,
        // which gives rows 1..50. After two load-mores currentPage is 3 and the window is 0..150,
        // so the list keeps its length.
        if (isRefresh) {
            startNumber = 0;
            endNumber = currentPage * PAGE_NUMBER;
        } else {
            // Load-more advances the page while building the window. From currentPage 1: start =
            // 1*50+1 = 51, currentPage becomes 2, end = 2*50 = 100, which gives rows 51..100.
            startNumber = currentPage * PAGE_NUMBER + 1;
            endNumber = ++currentPage * PAGE_NUMBER;
        }


        //待接收
        String QUERY_ORDER_SQLWaitReceive = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2, tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.TYPE in (" + orderType + ")and ( (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) ) and k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x ) where rn between " + startNumber + " and " + endNumber;


        //待派
        String QUERY_ORDER_SQLWaitSend = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and (   (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') ) and k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //待办
        String QUERY_ORDER_SQLToDO = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  (k.CASE_TYPE2 ='10001003' and \nk.ACCEPTER_ID='" + userName + "') and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //处理
        String QUERY_ORDER_SQLHandling = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  (k.CASE_TYPE2 IN ('10001004','10001005') and \nk.ACCEPTER_ID='" + userName + "')  and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //完成
        String QUERY_ORDER_SQLDone = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 ='10001006' and \nk.ACCEPTER_ID='" + userName + "' and k.CREATOR_ID ='" + userName + "' and k.CASE_TYPE <>'10001006') or(k.CASE_TYPE2 ='10001006' and k.CREATOR_ID <>'" + userName + "' and k.ACCEPTER_ID='" + userName + "')) and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //审核
        String QUERY_ORDER_SQLReview = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.TYPE in (" + orderType + ") and  (k.CASE_TYPE ='10001006' and \nk.SENDMAN_ID='" + userName + "') and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //审核（管理员）
        String QUERY_ORDER_SQLReviewAdmin = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.TYPE in (" + orderType + ") and  (k.CASE_TYPE ='10001006' and \nk.DEPARTMENT_ID='" + oldOrgCode + "') and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //延期（审核）
        String QUERY_ORDER_SQLDelay = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  (k.CASE_TYPE ='10001010' and \nk.ACCEPTER_ID='" + userName + "')  and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //延期（管理员）
        String QUERY_ORDER_SQLDelayAdmin = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  (k.CASE_TYPE ='10001010' and \nk.DEPARTMENT_ID='" + oldOrgCode + "')  and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //延期申请
        String QUERY_ORDER_SQLDelayApply = "SELECT  * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT  t.*,aa.CASE_TYPE AS CASE_TYPE2,zzz.CASE_TYPE AS CASE_TYPE3,tr.*,cc.URGE_TIME,nf.RESULT AS DELAY_RESULT,nf.CREATE_TIME AS DELAY_CREATE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select z.* from T_ORDER_CASES z,(select ORDER_ID,MAX(RECORD_TIME) AS RECORD_TIME FROM T_ORDER_CASES WHERE CASE_TYPE = '10001013' and STAKEHOLDER_ID = '" + userName + "' GROUP BY ORDER_ID)zz where z.ORDER_ID=zz.ORDER_ID and z.RECORD_TIME=zz.RECORD_TIME) zzz on t.ORDER_NUMBER = zzz.ORDER_ID LEFT JOIN (select nn.* from T_REPAIRORDER_BESPEAK nn,(select WORDERID,MAX(CREATE_TIME) as DELAY_TIME FROM T_REPAIRORDER_BESPEAK GROUP BY WORDERID) nt where nn.WORDERID=nt.WORDERID AND nn.CREATE_TIME=nt.DELAY_TIME ) nf on nf.WORDERID=t.ORDER_NUMBER LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  (k.DELAY_CREATE_TIME IS NOT NULL AND k.DELAY_RESULT IS NULL AND  k.DEPARTMENT_ID ='" + oldOrgCode + "')   " +
                "and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;
        //全部(调度员)
        String QUERY_ORDER_SQLSenderAll = "";
        // Duty staff get a dispatcher 全部 query whose WHERE lacks the two branches that match on
        // DEPARTMENT_ID = oldOrgCode. Both variants share one ORDER BY CASE that puts matching
        // rows in ranks 0 to 5 and all others in 6, newest CREATE_TIME first within each rank.
        if (!isZhiBan) {
            // Ranking example: a row with CASE_TYPE2 '10001001', DEPARTMENT_ID equal to
            // oldOrgCode, a HOTLINE_ID and no CREATOR_ID gets rank 0. So does a row with a BACK_ID
            // and BACK_STATE '0'. Either one sorts above a row with CASE_TYPE2 '10001003' accepted
            // by the user, which gets rank 2.
            QUERY_ORDER_SQLSenderAll = "SELECT  * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT  t.*,aa.CASE_TYPE AS CASE_TYPE2,zzz.CASE_TYPE AS CASE_TYPE3,tr.*,cc.URGE_TIME,nf.RESULT AS DELAY_RESULT,nf.CREATE_TIME AS DELAY_CREATE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select z.* from T_ORDER_CASES z,(select ORDER_ID,MAX(RECORD_TIME) AS RECORD_TIME FROM T_ORDER_CASES WHERE CASE_TYPE = '10001013' and STAKEHOLDER_ID = '" + userName + "' GROUP BY ORDER_ID)zz where z.ORDER_ID=zz.ORDER_ID and z.RECORD_TIME=zz.RECORD_TIME) zzz on t.ORDER_NUMBER = zzz.ORDER_ID LEFT JOIN (select nn.* from T_REPAIRORDER_BESPEAK nn,(select WORDERID,MAX(CREATE_TIME) as DELAY_TIME FROM T_REPAIRORDER_BESPEAK GROUP BY WORDERID) nt where nn.WORDERID=nt.WORDERID AND nn.CREATE_TIME=nt.DELAY_TIME ) nf on nf.WORDERID=t.ORDER_NUMBER LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "') or (k.CASE_TYPE2 ='10001001' and " +
                    "k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) or(k.CASE_TYPE2 ='10001014' and k.CREATOR_ID='" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or(k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID ='" + oldOrgCode + "' and k.HOTLINE_ID IS NULL) or (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "')  " +
                    "or (k.CASE_TYPE2='10001008' AND k.CASE_TYPE <> '10001002'  AND k.SENDMAN_ID='" + userName + "') or (k.CASE_TYPE2='10001006' and k.SENDMAN_ID='" + userName + "') or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "') or (k.CASE_TYPE3='10001013') OR ( k.BACK_ID IS NOT NULL AND k.BACK_STATE = '0') ) " +
                    "and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY case  when (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) or (k.BACK_ID is not null and k.BACK_STATE = '0') then 0  when (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') then 1  when (k.CASE_TYPE2 ='10001003' and k.ACCEPTER_ID='" + userName + "') then 2  when (k.CASE_TYPE2 IN ('10001004','10001005')and k.ACCEPTER_ID='" + userName + "') then 3  when (k.CASE_TYPE ='10001006' and k.SENDMAN_ID='" + userName + "') then 4  when (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "') then 5 else 6 end ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        } else {
            // In this duty variant, rank 0 is still reachable through the BACK_ID and BACK_STATE
            // branch even though the department branch is not in WHERE.
            QUERY_ORDER_SQLSenderAll = "SELECT  * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT  t.*,aa.CASE_TYPE AS CASE_TYPE2,zzz.CASE_TYPE AS CASE_TYPE3,tr.*,cc.URGE_TIME,nf.RESULT AS DELAY_RESULT,nf.CREATE_TIME AS DELAY_CREATE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select z.* from T_ORDER_CASES z,(select ORDER_ID,MAX(RECORD_TIME) AS RECORD_TIME FROM T_ORDER_CASES WHERE CASE_TYPE = '10001013' and STAKEHOLDER_ID = '" + userName + "' GROUP BY ORDER_ID)zz where z.ORDER_ID=zz.ORDER_ID and z.RECORD_TIME=zz.RECORD_TIME) zzz on t.ORDER_NUMBER = zzz.ORDER_ID LEFT JOIN (select nn.* from T_REPAIRORDER_BESPEAK nn,(select WORDERID,MAX(CREATE_TIME) as DELAY_TIME FROM T_REPAIRORDER_BESPEAK GROUP BY WORDERID) nt where nn.WORDERID=nt.WORDERID AND nn.CREATE_TIME=nt.DELAY_TIME ) nf on nf.WORDERID=t.ORDER_NUMBER LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "')  or(k.CASE_TYPE2 ='10001014' and k.CREATOR_ID='" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 ='10001001' and " +
                    "k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2='10001008' AND k.CASE_TYPE <> '10001002'  AND k.SENDMAN_ID='" + userName + "') or (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "') " +
                    "or (k.CASE_TYPE2='10001006' and k.SENDMAN_ID='" + userName + "') or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "') or (k.CASE_TYPE3='10001013') OR ( k.BACK_ID IS NOT NULL AND k.BACK_STATE = '0') ) " +
                    "and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY case  when (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) or (k.BACK_ID is not null and k.BACK_STATE = '0') then 0  when (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') then 1  when (k.CASE_TYPE2 ='10001003' and k.ACCEPTER_ID='" + userName + "') then 2  when (k.CASE_TYPE2 IN ('10001004','10001005')and k.ACCEPTER_ID='" + userName + "') then 3  when (k.CASE_TYPE ='10001006' and k.SENDMAN_ID='" + userName + "') then 4  when (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "') then 5 else 6 end ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        }
        //全部(管理员)
        String QUERY_ORDER_SQLAllAdmin = "SELECT  * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT  t.*,aa.CASE_TYPE AS CASE_TYPE2,zzz.CASE_TYPE AS CASE_TYPE3,tr.*,cc.URGE_TIME,nf.RESULT AS DELAY_RESULT,nf.CREATE_TIME AS DELAY_CREATE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select z.* from T_ORDER_CASES z,(select ORDER_ID,MAX(RECORD_TIME) AS RECORD_TIME FROM T_ORDER_CASES WHERE CASE_TYPE = '10001013' and STAKEHOLDER_ID = '" + userName + "' GROUP BY ORDER_ID)zz where z.ORDER_ID=zz.ORDER_ID and z.RECORD_TIME=zz.RECORD_TIME) zzz on t.ORDER_NUMBER = zzz.ORDER_ID LEFT JOIN (select nn.* from T_REPAIRORDER_BESPEAK nn,(select WORDERID,MAX(CREATE_TIME) as DELAY_TIME FROM T_REPAIRORDER_BESPEAK GROUP BY WORDERID) nt where nn.WORDERID=nt.WORDERID AND nn.CREATE_TIME=nt.DELAY_TIME ) nf on nf.WORDERID=t.ORDER_NUMBER LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "') or (k.CASE_TYPE2 ='10001001' and " +
                "k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) or(k.CASE_TYPE2 ='10001014' and k.CREATOR_ID='" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2='10001010' and k.DEPARTMENT_ID ='" + oldOrgCode + "' ) or (k.DELAY_CREATE_TIME IS NOT NULL AND k.DELAY_RESULT IS NULL AND  k.DEPARTMENT_ID ='" + oldOrgCode + "') or  (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID ='" + oldOrgCode + "' and k.HOTLINE_ID IS NULL) or (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "')  " +
                "or (k.CASE_TYPE2='10001008' AND k.CASE_TYPE <> '10001002'  AND k.SENDMAN_ID='" + userName + "') or (k.CASE_TYPE2='10001006' and k.DEPARTMENT_ID='" + oldOrgCode + "')  or (k.CASE_TYPE3='10001013') ) " +
                "and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY case  when (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) OR (k.BACK_ID is not null and k.BACK_STATE = '0') then 0  when (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') then 1  when (k.CASE_TYPE ='10001006' and k.DEPARTMENT_ID='" + oldOrgCode + "') then 2  when (k.DELAY_CREATE_TIME IS NOT NULL AND k.DELAY_RESULT IS NULL AND  k.DEPARTMENT_ID ='" + oldOrgCode + "') then 3 when (k.CASE_TYPE2='10001010' and k.DEPARTMENT_ID ='" + oldOrgCode + "') then 4 when (k.CASE_TYPE2 ='10001003' and k.ACCEPTER_ID='" + userName + "') then 5  when (k.CASE_TYPE2 IN ('10001004','10001005')and k.ACCEPTER_ID='" + userName + "') then 6  when (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "') then 7 else 8 end ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        //全部（维抢修人员）
        String QUERY_ORDER_SQLAllMine = "";
        // Without 转单审核, the non-dispatcher 全部 list holds only orders the user accepted with
        // CASE_TYPE2 '10001003' to '10001006'. It is sorted by CASE_TYPE2 ascending, then newest
        // first.
        if (!isZhuanDanShenhe) {
            QUERY_ORDER_SQLAllMine = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 )aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "')  or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "')) and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY K.CASE_TYPE2 ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        } else {
            // With 转单审核 the list also joins zzz: for each order, the user's T_ORDER_CASES row of
            // type '10001013' with the latest RECORD_TIME, where the user is STAKEHOLDER_ID. Any
            // order where such a row exists, exposed as CASE_TYPE3, is included.
            QUERY_ORDER_SQLAllMine = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,zzz.CASE_TYPE AS CASE_TYPE3,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select z.* from T_ORDER_CASES z,(select ORDER_ID,MAX(RECORD_TIME) AS RECORD_TIME FROM T_ORDER_CASES WHERE CASE_TYPE = '10001013' and STAKEHOLDER_ID = '" + userName + "' GROUP BY ORDER_ID)zz where z.ORDER_ID=zz.ORDER_ID and z.RECORD_TIME=zz.RECORD_TIME) zzz on t.ORDER_NUMBER = zzz.ORDER_ID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "')  or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "') or k.CASE_TYPE3 = '10001013') and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY K.CASE_TYPE2 ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        }
        //催促（维抢修人员）
        String QUERY_ORDER_SQLUrge = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.URGE_TIME is not null AND  k.TYPE in (" + orderType + ") and ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "')  or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "')) and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY K.CASE_TYPE2 ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        //催促（调度员）
        String QUERY_ORDER_SQLUrge_Sender = "";
        // The dispatcher 催促 queries keep only orders with an urge row (URGE_TIME not null). They
        // apply the dispatcher 全部 branches minus the CASE_TYPE3 branch, the BACK_ID branch and the
        // branch for orders sent by the user but accepted by someone else, and rank matches 0 to 4
        // with 5 for the rest.
        if (!isZhiBan) {
            QUERY_ORDER_SQLUrge_Sender = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.URGE_TIME is not null AND  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "') or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL and k.CREATOR_ID IS NULL) or(k.CASE_TYPE2 ='10001014' and k.CREATOR_ID='" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or(k.CASE_TYPE2 ='10001001'and k.DEPARTMENT_ID ='" + oldOrgCode + "' and k.HOTLINE_ID IS NULL) or (k.CASE_TYPE2='10001008' AND k.CASE_TYPE <> '10001002'  AND k.SENDMAN_ID='" + userName + "') or (k.CASE_TYPE2='10001006' and k.SENDMAN_ID='" + userName + "') or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "')) and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY case  when k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL  and k.CREATOR_ID IS NULL then 0  when (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') then 1  when (k.CASE_TYPE2 ='10001003' and k.ACCEPTER_ID='" + userName + "') then 2  when (k.CASE_TYPE2 IN ('10001004','10001005')and k.ACCEPTER_ID='" + userName + "') then 3  when (k.CASE_TYPE ='10001006' and k.SENDMAN_ID='" + userName + "') then 4  else 5 end ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        } else {
            // Duty variant: the same conditions without the branch for department rows that have a
            // HOTLINE_ID and no CREATOR_ID.
            QUERY_ORDER_SQLUrge_Sender = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE k.URGE_TIME is not null AND  k.TYPE in (" + orderType + ") and  ((k.CASE_TYPE2 IN ('10001003','10001004','10001005') and k.ACCEPTER_ID='" + userName + "')or(k.CASE_TYPE2 ='10001014' and k.CREATOR_ID='" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or(k.CASE_TYPE2 ='10001001'and k.DEPARTMENT_ID ='" + oldOrgCode + "' and k.HOTLINE_ID IS NULL) or (k.CASE_TYPE2='10001008' AND k.CASE_TYPE <> '10001002'  AND k.SENDMAN_ID='" + userName + "') or (k.CASE_TYPE2='10001006' and k.SENDMAN_ID='" + userName + "') or(k.CASE_TYPE2='10001006' and k.ACCEPTER_ID='" + userName + "')) and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY case  when k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' and k.HOTLINE_ID IS NOT NULL  and k.CREATOR_ID IS NULL then 0  when (k.CASE_TYPE2 ='10001001' and k.CREATOR_ID='" + userName + "' AND k.HOTLINE_ID IS NOT NULL  ) or (k.CASE_TYPE2 ='10001001' and k.DEPARTMENT_ID='" + oldOrgCode + "' AND k.HOTLINE_ID IS NULL ) or (k.CASE_TYPE2 ='10001014' and k.CREATOR_ID = '" + userName + "' and k.HOTLINE_ID IS NOT NULL) or (k.CASE_TYPE2 = '10001008' AND k.CASE_TYPE <> '10001002' AND k.SENDMAN_ID='" + userName + "') then 1  when (k.CASE_TYPE2 ='10001003' and k.ACCEPTER_ID='" + userName + "') then 2  when (k.CASE_TYPE2 IN ('10001004','10001005')and k.ACCEPTER_ID='" + userName + "') then 3  when (k.CASE_TYPE ='10001006' and k.SENDMAN_ID='" + userName + "') then 4  else 5 end ASC,k.CREATE_TIME DESC) x )where rn between " + startNumber + " and " + endNumber;
        }
        //处理中
        String QUERY_ORDER_SQLProcess = "SELECT * FROM (SELECT x.*,rownum rn FROM (SELECT * FROM (SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.*,cc.URGE_TIME,nf.RESULT AS DELAY_RESULT,nf.CREATE_TIME AS DELAY_CREATE_TIME FROM WORK_ORDER t LEFT JOIN (SELECT * FROM (SELECT row_number () OVER ( PARTITION BY a.ORDER_ID ORDER BY a.RECORD_TIME DESC, a.CASE_TYPE DESC ) AS rn, a.ORDER_ID, a.RECORD_TIME, a.CASE_TYPE FROM T_ORDER_CASES a where a.CASE_TYPE NOT IN ( '10001002', '10001011', '10001007', '10001013', '10001010', '10001012')) a WHERE a.rn = 1 ) aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN (" + telPhoneSql + ") tr ON t.ORDER_NUMBER=tr.WORDERID LEFT JOIN (select nn.* from T_REPAIRORDER_BESPEAK nn,(select WORDERID,MAX(CREATE_TIME) as DELAY_TIME FROM T_REPAIRORDER_BESPEAK GROUP BY WORDERID) nt where nn.WORDERID=nt.WORDERID AND nn.CREATE_TIME=nt.DELAY_TIME ) nf on nf.WORDERID=t.ORDER_NUMBER LEFT JOIN (select c.* from T_ORDER_URGE c,(select ORDER_ID,MAX(URGE_TIME) as URGE_TIME FROM T_ORDER_URGE GROUP BY ORDER_ID) ct where c.ORDER_ID=ct.ORDER_ID AND c.URGE_TIME=ct.URGE_TIME ) cc ON t.ORDER_NUMBER=cc.ORDER_ID) K WHERE  k.TYPE in (" + orderType + ") and  (k.CASE_TYPE2 IN ('10001003','10001004','10001005') and \n k.SENDMAN_ID = '" + userName + "' and k.ACCEPTER_ID <> '" + userName + "')  and  k.CREATE_TIME >= TO_DATE('" + startDate + "','YYYY-MM-DD HH24:MI:SS') and k.CREATE_TIME <= TO_DATE('" + endDate + "','YYYY-MM-DD HH24:MI:SS') ORDER BY k.CREATE_TIME DESC ) x )where rn between " + startNumber + " and " + endNumber;


        // Every candidate query has one shape. WORK_ORDER t is left-joined to aa (each order's
        // newest T_ORDER_CASES row by RECORD_TIME then CASE_TYPE descending, skipping six case
        // types, exposed as CASE_TYPE2), to tr (telPhoneSql), and to cc (the T_ORDER_URGE row at
        // each order's latest URGE_TIME). Some queries also join nf, the newest
        // T_REPAIRORDER_BESPEAK row as DELAY_RESULT and DELAY_CREATE_TIME, and zzz. The filtered,
        // sorted rows get rownum rn in an outer select, and the outermost select keeps the window.
        String querySql = null;
        // The labels offered by clickSelect come from string arrays, and each entry must equal one
        // of these case strings exactly, or no query is chosen.
        switch (orderStatus) {
            // 待接收 lists department orders with CASE_TYPE2 '10001001', a HOTLINE_ID and no
            // CREATOR_ID. 待派 instead covers rows the user created or sent, plus department rows
            // without a HOTLINE_ID.
            case "待接收":
                querySql = QUERY_ORDER_SQLWaitReceive;
                break;
            case "待派":
                querySql = QUERY_ORDER_SQLWaitSend;
                break;
            case "待办":
                querySql = QUERY_ORDER_SQLToDO;
                break;
            case "处理":
                querySql = QUERY_ORDER_SQLHandling;
                break;
            case "完成":
                querySql = QUERY_ORDER_SQLDone;
                break;
            case "审核":
                // For 审核, admins filter CASE_TYPE '10001006' by DEPARTMENT_ID and everyone else
                // filters it by SENDMAN_ID.
                if (isAdmin)
                    querySql = QUERY_ORDER_SQLReviewAdmin;
                else
                    querySql = QUERY_ORDER_SQLReview;
                break;
            case "全部":
                // isAdmin is tested first because an admin is also a sender. The admin 全部 query
                // adds several department-wide branches: CASE_TYPE2 '10001010' rows, open delay
                // requests (DELAY_CREATE_TIME set, DELAY_RESULT null) and CASE_TYPE2 '10001006'
                // rows. It ranks them 0 to 7, with 8 for the rest.
                if (isAdmin)
                    querySql = QUERY_ORDER_SQLAllAdmin;
                else if (isSender)
                    querySql = QUERY_ORDER_SQLSenderAll;
                else
                    querySql = QUERY_ORDER_SQLAllMine;
                break;
            case "延期":
                // For 延期, admins get department-wide CASE_TYPE '10001010' rows and everyone else
                // gets such rows they accepted.
                if (isAdmin)
                    querySql = QUERY_ORDER_SQLDelayAdmin;
                else
                    querySql = QUERY_ORDER_SQLDelay;
                break;
            // This label holds a comma and a space, so the array entry must carry exactly that
            // text. The query lists orders the user sent (SENDMAN_ID) that someone else accepted,
            // with CASE_TYPE2 '10001003' to '10001005'.
            case "已派发, 处理中":
                querySql = QUERY_ORDER_SQLProcess;
                break;
            // 延期申请 has no role variant and no TYPE filter. It lists department orders whose newest
            // T_REPAIRORDER_BESPEAK row exists but has no RESULT.
            case "延期申请":
                querySql = QUERY_ORDER_SQLDelayApply;
                break;
            case "催促":
                // Admins and duty staff are both senders, so they get a dispatcher urge query;
                // everyone else sees only urged orders they accepted.
                if (isSender)
                    querySql = QUERY_ORDER_SQLUrge_Sender;
                else
                    querySql = QUERY_ORDER_SQLUrge;
                break;

            // An unlisted label leaves querySql null, and the null is logged and returned as is.
            default:
                break;
        }
        // This is needed because the LIKE sits inside tr: under a LEFT JOIN, a failed match only
        // blanks tr's columns and every order would still be listed. The replace targets the whole
        // LEFT JOIN (telPhoneSql) text, which occurs once in each query, so the other outer joins
        // stay unchanged.
        if (!isEmpty && querySql != null) {
            // 按电话搜索时只保留电话匹配的工单
            querySql = querySql.replace("LEFT JOIN (" + telPhoneSql + ")", "JOIN (" + telPhoneSql + ")");
        }
        LogUtils.d("query sql: " + querySql);
        return querySql;
    }

    /**
     * Maps the type label to the quoted code list used in k.TYPE IN (...). 全部 yields all five
     * codes, each other known label yields one code, and an unknown label returns null.
     */
    private String getOrderType() {
        String typeString = null;
        if ("全部".equalsIgnoreCase(tvTaskType.getText().toString())) {
            typeString = "'10006002','10006003','10006004','10006005', '10006006'";
        } else if ("维抢修".equalsIgnoreCase(tvTaskType.getText().toString())) {
            typeString = "'10006003'";
        } else if ("清表".equalsIgnoreCase(tvTaskType.getText().toString())) {
            typeString = "'10006002'";
        } else if ("检漏".equals(tvTaskType.getText().toString())) {
            typeString = "'10006004'";
        } else if ("抢修".equalsIgnoreCase(tvTaskType.getText().toString())) {
            typeString = "'10006005'";
        } else if ("户表工单".equalsIgnoreCase(tvTaskType.getText().toString())) {
            typeString = "'10006006'";
        }
        return typeString;
    }

    private String getOrderStatus() {
        String statusString = tvTaskStatus.getText().toString();
        String typeString = null;
        if ("待办".equals(statusString)) {
            typeString = "'10001003'";
        } else if ("待接收".equalsIgnoreCase(statusString)) {
            typeString = "'10001014'";
        } else if ("待派".equals(statusString)) {
            typeString = "'10001001'";
        } else if ("处理".equals(statusString)) {
            typeString = "'10001004','10001005'";
        } else if ("完成与审核".equals(statusString)) {
            typeString = "'10001006','10001007','10001009','10001002','10001011'";
        } else if ("催促".equalsIgnoreCase(statusString)) {
            typeString = "'10001012'";
        } else if ("延期".equalsIgnoreCase(statusString)) {
            typeString = "'10001010'";
        } else if ("转单".equalsIgnoreCase(statusString)) {
            typeString = "'10001013'";
        } else {
            typeString = "'10001001','10001002','10001003','10001004','10001005','10001006','10001007','10001008','10001009','10001010','10001011','10001012','10001013'";
        }
        return typeString;
    }

    /**
     * Runs the whole-list window query (isRefresh true) and replaces the list with the result. The
     * spinner closes with a 500 ms delay whether or not the server reports success. A server-side
     * failure only shows the message and keeps the old rows.
     */
    private void refresh(final RefreshLayout refreshLayout) {
        Date startDate = new Date();
        // This SQL_INFO log line and the one on success bracket the request time.
        LogUtils.d("SQL_INFO", DateUtils.getStringByFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
        MobileNetwork mobileNetwork = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", getQuerySql(true)))
                .build();
        // The statement goes to the repairOrder server's mobile/queryBuild endpoint under the key
        // "result", and the rows are read back under the same key.
        mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult result) {
                refreshLayout.finishRefresh(500);
                if (!result.isSuccess()) {
                    ToastUtils.showShortToast(mContext, "返回错误:" + result.getMessage());
                    return;
                }
                Date startDate = new Date();
                LogUtils.d("SQL_INFO", DateUtils.getStringByFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                JSONArray jsonArray = result.getResult("result");
                // Clearing and refilling keeps the same list object that the adapter holds.
                mDataList.clear();
                mDataList.addAll(jsonArray2DataList(jsonArray));
                fillAdapter();

                // needList is rebuilt from mDataList, so isOrderNeedWork sees exactly the rows now
                // shown. When no row qualifies, cancelMusicGD is called on the common service, if
                // there is one.
                needList.clear();
                needList.addAll(mDataList);
                if (!isOrderNeedWork()) {
                    if (getCommonService() != null) {
                        getCommonService().cancelMusicGD();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // A transport error marks the refresh as failed and leaves the list untouched.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Turns response rows into WorkOrder objects with fastjson, then sets extra fields from each
     * order's raw JSON object, found by ORDER_NUMBER. Every matched order gets keyArea and backId;
     * the rework and address fields are copied only when backId is non-empty. A null array gives
     * an empty list. Each order scans the whole array, so n rows cost about n×n comparisons.
     */
    private List<WorkOrder> jsonArray2DataList(JSONArray jsonArray) {
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // The org.json array is serialised and parsed again, because fastjson's parseArray takes
        // text.
        List<WorkOrder> dataList = JSON.parseArray(jsonArray.toString(), WorkOrder.class);
        for (WorkOrder info : dataList) {
            String taskId = info.getOrder_number();
            JSONObject json = getJsonObjectByTaskId(taskId, jsonArray);
            if (json == null) {
                continue;
            }

            // The comparison is case-sensitive, so only the exact text "True" sets keyArea; "true"
            // or "TRUE" give false.
            info.setKeyArea("True".equals(optStringFromJson(json, "IS_KEY_AREA")));
            info.setBackId(optStringFromJson(json, "BACK_ID"));
            // Orders without a rework row skip the setters below, so their address and redo fields
            // keep whatever fastjson parsed.
            if (TextUtils.isEmpty(info.getBackId())) {
                continue;
            }

            info.setRedoTime(optStringFromJson(json, "REDOTIME"));
            info.setRedoReason(optStringFromJson(json, "REDOREASON"));
            info.setBackState(optStringFromJson(json, "BACK_STATE"));
            info.setAddress(optStringFromJson(json, "ADDRESS"));
            info.setCoordinate(optStringFromJson(json, "COORDINATE"));
            info.setNeedModifyAddress(optStringFromJson(json, "NEED_MODIFY_ADDRESS"));
            info.setOriginalAddress(optStringFromJson(json, "ORIGINAL_ADDRESS"));
            info.setOriginalCoordinate(optStringFromJson(json, "ORIGINAL_COORDINATE"));
        }
        return dataList;
    }

    /**
     * Tries the key as given, then in lower case, then in upper case, and stops at the first
     * non-empty value; org.json's optString gives "" for a missing key. Example: "back_id" is
     * tried as "back_id", "back_id" again, then "BACK_ID".
     */
    private String optStringFromJson(JSONObject json, String key) {
        String value = StringUtils.parseEmpty(json.optString(key));
        if (TextUtils.isEmpty(value)) {
            value = StringUtils.parseEmpty(json.optString(key.toLowerCase()));
        }
        if (TextUtils.isEmpty(value)) {
            value = StringUtils.parseEmpty(json.optString(key.toUpperCase()));
        }
        return value;
    }

    /**
     * Linear scan for the object whose ORDER_NUMBER equals taskId, with order_number used when
     * that key is missing. It returns the first match, or null when taskId is null or nothing
     * matches.
     */
    private JSONObject getJsonObjectByTaskId(String taskId, JSONArray jsonArray) {
        if (taskId == null) {
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            String taskId2 = json.optString("ORDER_NUMBER", null);
            if (taskId2 == null) {
                taskId2 = json.optString("order_number", null);
            }
            if (taskId.equals(taskId2)) {
                return json;
            }
        }
        return null;
    }

    /**
     * Returns true when any order in needList has CASE_TYPE2 '10001001' with a hotline id and no
     * creator id, or has CASE_TYPE2 '10001003' and was accepted by mUserName (ignoring case).
     * Otherwise it returns false. It is static and reads only the two static fields. Any exception
     * inside, such as a null mUserName meeting a '10001003' row, is printed and yields false.
     */
    public static boolean isOrderNeedWork() {
        try {
            for (WorkOrder workOrder : needList) {
                if ("10001001".equalsIgnoreCase(workOrder.getCase_type2()) && StringUtils.isNotEmpty(workOrder.getHotline_id()) && StringUtils.isEmpty(workOrder.getCreator_id())) {
                    return true;
                }
                if ("10001003".equalsIgnoreCase(workOrder.getCase_type2()) && mUserName.equalsIgnoreCase(workOrder.getAccepter_id())) {
                    return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Fetches the next window (isRefresh false), which increments currentPage while the query is
     * built. A server-side failure undoes the increment. On success the rows are appended to
     * mDataList and needList. A page shorter than PAGE_NUMBER ends loading: 50 rows means more may
     * follow, while 12 rows switches the footer to no more data.
     */
    private void loadMore(final RefreshLayout refreshLayout) {
        MobileNetwork mobileNetwork = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", getQuerySql(false)))
                .build();
        mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult result) {
                if (!result.isSuccess()) {
                    ToastUtils.showShortToast(mContext, "返回错误:" + result.getMessage());
                    currentPage--;
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                JSONArray jsonArray = result.getResult("result");
                // The new rows are kept apart so their count decides whether more pages exist.
                List<WorkOrder> newList = jsonArray2DataList(jsonArray);
                mDataList.addAll(newList);

                fillAdapter();
                if (newList.size() < PAGE_NUMBER) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // needList gets only the new rows, so it stays equal to mDataList after a
                // successful refresh.
                needList.addAll(newList);
                if (!isOrderNeedWork()) {
                    if (getCommonService() != null) {
                        getCommonService().cancelMusicGD();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * The first call creates the adapter on mDataList and sets the layout manager and click
     * handling; later calls only update the wait-to-send flag and notify. The flag is true only
     * while the status label is 待派.
     */
    private void fillAdapter() {
        final String statusName = tvTaskStatus.getText().toString();
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(getExecuteIntent(), userInfo, mDataList);
            orderAdapter.setWaitSend("待派".equals(statusName));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.setListener(new OrderAdapter.OnItemClickListener() {
                @Override
                public void click(WorkOrder info, int type) {
                    Intent intent = new Intent(mContext, RepairDetailActivity.class);
                    intent.putExtra("info", info);
                    // The flag is read when the item is clicked, so it follows the current status
                    // label rather than the label at adapter creation.
                    intent.putExtra("isWaitSend", "待派".equals(tvTaskStatus.getText().toString()));
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }

                @Override
                public void clickToRob(final WorkOrder info) {
                    // Orders for which hasToRob is true are refused with a toast. Otherwise the
                    // rob screen opens, and its completion callback sets is_qd to "1" and redraws
                    // the list through fillAdapter.
                    if (info.hasToRob()) {
                        ToastUtils.showShortToast(mContext, "已进过抢单大厅，不能重复操作！");
                        return;
                    }

                    OrderToRobActivity.Companion.start(getExecuteIntent(), info, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            info.setIs_qd("1");
                            fillAdapter();
                            return null;
                        }
                    });
                }

                @Override
                public void clickReplyBack(WorkOrder info) {
                    syncAndGotoReplyBack(info);
                }
            });
        } else {
            orderAdapter.setWaitSend("待派".equals(statusName));
            orderAdapter.notifyDataSetChanged();
        }
    }

    public void clickSetting(View v) {
        startActivity(new Intent(mContext, UserSettingActivity.class));
    }

    /**
     * Loads the reply data for the order in the background, then opens OrderReplyBackActivity with
     * it; that screen's completion callback reloads the list. On error, the exception text is
     * shown only when it equals the login-expired message, and a generic failure toast is shown
     * otherwise.
     */
    private void syncAndGotoReplyBack(final WorkOrder info) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, RepairReplyBackInfo>() {
            @Override
            public RepairReplyBackInfo doInBackground(Void... params) throws Exception {
                return getModelConfigObject(IOrderRequest.class).queryReplyData(info.getOrder_number());
            }
        }, new ThreadRunUtils.OnResultOK<RepairReplyBackInfo>() {
            @Override
            public void onResultOK(RepairReplyBackInfo result) {
                OrderReplyBackActivity.Companion.start(getExecuteIntent(), info, result, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        refreshLayout.autoRefresh();
                        return null;
                    }
                });
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                ex.printStackTrace();
                if ("用户登录信息失效，需重新登录！".equals(ex.getMessage())) {
                    ToastUtils.showShortToast(mContext, ex.getMessage());
                } else {
                    ToastUtils.showShortToast(mContext, "查询返工处理的字典失败");
                }
            }
        });
    }

    /**
     * Only RESULT_OK returns reload the list; a cancelled detail or creation screen leaves it as
     * it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_DETAIL == requestCode && resultCode == RESULT_OK) {
            // 工单详情界面返回
            refreshLayout.autoRefresh();
        } else if (REQUEST_CODE_SEND == requestCode && resultCode == RESULT_OK) {
            // 新建工单界面返回
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Opens a pick-list dialog for the tapped filter, with this activity as the dialog's listener,
     * so any pick lands in onClick and reloads. The type list is fixed and must match
     * getOrderType's labels.
     */
    public void clickSelect(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layoutTaskType) {
            DialogUtils.showTextSelectDialog(this, new String[]{"维抢修", "清表", "检漏", "抢修","户表工单","全部"}, tvTaskType, this);
        } else if (viewId == R.id.layoutTaskDate) {
            DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderDateType), tvTaskDate, this);
        } else if (viewId == R.id.layoutTaskStatus) {
            // Status list by role: orderStatusType4 for admins, orderStatusType for dispatchers
            // off duty, orderStatusType3 for duty staff, and orderStatusType2 for everyone else.
            if (isAdmin) {
                DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderStatusType4), tvTaskStatus, this);
            } else {
                if (isSender) {
                    if (!isZhiBan)
                        DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderStatusType), tvTaskStatus, this);
                    else
                        DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderStatusType3), tvTaskStatus, this);
                } else {
                    DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderStatusType2), tvTaskStatus, this);
                }
            }
        }
    }

    /**
     * Any pick in the three filter dialogs reloads with the current labels and the already-loaded
     * page count.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        refreshLayout.autoRefresh();
    }

    /**
     * Sets the lower bound for CREATE_TIME. 今日 is the start of today. 三天内, 一周内 and 一个月内 pass -2,
     * -6 and -30 to DateUtils.getStartDate. Any other label uses new Date(0), the epoch in local
     * time (1970-01-01 08:00:00 in a UTC+8 zone), which in effect sets no lower bound.
     */
    private String getStartDate() {
        String datestr = tvTaskDate.getText().toString();
        String dateStart = null;
        if ("今日".equals(datestr)) {
            dateStart = DateUtils.getStringByFormat(DateUtils.getTodayStartDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(datestr)) {
            dateStart = DateUtils.getStringByFormat(DateUtils.getStartDate(-2), "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(datestr)) {
            dateStart = DateUtils.getStringByFormat(DateUtils.getStartDate(-6), "yyyy-MM-dd HH:mm:ss");
        } else if ("一个月内".equalsIgnoreCase(datestr)) {
            dateStart = DateUtils.getStringByFormat(DateUtils.getStartDate(-30), "yyyy-MM-dd HH:mm:ss");
        } else {
            dateStart = DateUtils.getStringByFormat(new Date(0), "yyyy-MM-dd HH:mm:ss");
        }
        return dateStart;
    }

    /**
     * Every label gives the same upper bound, the end of today, so orders created later today are
     * included.
     */
    private String getEndDate() {
        String datestr = tvTaskDate.getText().toString();
        String dateEnd = null;
        if ("今日".equals(datestr)) {
            dateEnd = DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(datestr)) {
            dateEnd = DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(datestr)) {
            dateEnd = DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else {
            dateEnd = DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        }
        return dateEnd;
    }
    /**
     * The chooser has a single entry. Picking index 0 opens RepairWorkedActivity under
     * REQUEST_CODE_SEND, so an OK return reloads the list. The TextView passed in is a fresh one
     * that nothing else reads.
     */
    private void clickAddWorked(View v) {
        DialogUtils.showTextSelectDialog(this, new String[]{"维抢修工单"}, new TextView(mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0){
                            Intent it = new Intent(mContext,RepairWorkedActivity.class);
                            startActivityForResult(it, REQUEST_CODE_SEND);
                        }
                    }
                });
    }
    /**
     * Only the bar's visibility changes; the search text and the list stay as they are.
     */
    private void clickImgSearch(View view){
        if (layoutSearch.getVisibility() == View.GONE){
            layoutSearch.setVisibility(View.VISIBLE);
        }else {
            layoutSearch.setVisibility(View.GONE);
        }
    }

    /**
     * On an MQTT message, waits one second and then reloads whichever tab is visible: the
     * rob-order fragment when layoutRobOrder is shown, otherwise the order list. The no-argument
     * Handler uses the calling thread's looper.
     */
    @Override
    public void refreshMqttMessage() {
        super.refreshMqttMessage();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutRobOrder.getVisibility() == View.VISIBLE) {
                    getRobOrderFragment().refreshData();
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        }, 1000);
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
