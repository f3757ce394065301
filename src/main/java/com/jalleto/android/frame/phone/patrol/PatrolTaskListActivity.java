/*
 * Shows the signed-in user's patrol work orders as a paged list and reloads it when a filter
 * changes. onCreate binds the views and calls autoRefresh. That fires refresh, which builds a SQL
 * query from the date and status filter text and the user name. It posts the query to the
 * mobile/queryBuild endpoint and replaces the contents of mDataList, while loadMore appends the
 * next page to the same list. The adapter holds that same list instance, so fillAdapter only has
 * to notify it after each change. currentPage counts the pages loaded so far and sets the row
 * window of every query.
 */
package com.jalleto.android.frame.phone.patrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.patrol.adapter.PatrolTaskAdapter;
import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;
import com.jalleto.android.patrol.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * <p>任务管理列表</p>
 */

public class PatrolTaskListActivity extends AppServiceProjectActivity implements DialogInterface.OnClickListener {

    /**
     * Request code used when opening PatrolDetailActivity from a row tap.
     */
    private static final int REQUEST_CODE_DETAIL = 0X0101;

    /**
     * Page size in rows; loadMore treats a page shorter than this as the last one.
     */
    public static final int PAGE_NUMBER = 50;
    /**
     * Filled in by FindViewUtils.findViews in onCreate; onClick names the method that handles taps
     * on this view.
     */
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskDate;
    @AFindView
    private TextView tvTaskDate;
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskType;
    @AFindView
    private TextView tvTaskType;
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskStatus;
    @AFindView
    private TextView tvTaskStatus;

    @AFindView
    private RecyclerView recyclerView;
    private PatrolTaskAdapter adapter;
    @AFindView
    private RefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<BigOrderInfo> mDataList;
    private UserInfo userInfo;
    @AFindView(onClick = "click_back")
    private ImageView btn_back;

    /**
     * One-based count of loaded pages; getQuerySql advances it for each load-more, and the
     * load-more error path steps it back.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_tasklist);
        // Must run after setContentView and before the listeners below are set, because the
        // annotated view fields are null until this call.
        FindViewUtils.getInstance(PatrolTaskListActivity.this).findViews(this, PatrolTaskListActivity.this);
        mDataList = new ArrayList<>();
        // Read once here; getQuerySql uses this user's name as the assigner filter on every query.
        userInfo = UserConfig.INSTANCE.getUser();

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh(refreshLayout);
            }
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore(refreshLayout);
            }

        });
        // Triggers the refresh listener, so the first load starts without any user action.
        refreshLayout.autoRefresh();
    }
    /**
     * Fetches rows 1 to PAGE_NUMBER * currentPage, because currentPage is not reset here; after
     * two load-mores (currentPage 3) a refresh reloads rows 1 to 150.
     */
    private void refresh(final RefreshLayout refreshLayout){
        MobileNetwork.Builder builder = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", getQuerySql(true)));
        builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult data) {
                refreshLayout.finishRefresh(500);
                JSONArray result = data.getResult("result");
                // A missing result array is treated as an empty JSON array, so the list ends up
                // empty instead of keeping stale rows.
                String s = result == null ? "[]" : result.toString();
                List<BigOrderInfo> pageDataList = JSON.parseArray(s, BigOrderInfo.class);
                // Clear plus addAll keeps the same list instance the adapter was built with.
                mDataList.clear();
                mDataList.addAll(pageDataList);
                fillAdapter();
                // Skipped when getCommonService returns null.
                if (getCommonService() != null)
                    getCommonService().cancelMusicGD();
            }

            @Override
            public void error(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // On failure the refresh is marked unsuccessful and mDataList keeps its previous
                // rows.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    public void click_back(View view) {
        finish();
    }

    /**
     * getQuerySql(false) advances currentPage before the request is sent, so each call asks for
     * the next window of PAGE_NUMBER rows.
     */
    private void loadMore(final RefreshLayout refreshLayout) {
        MobileNetwork.Builder builder = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", getQuerySql(false)));
        builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult data) {
                JSONArray result = data.getResult("result");
                String s = result == null ? "[]" : result.toString();
                List<BigOrderInfo> pageDataList = JSON.parseArray(s, BigOrderInfo.class);
                mDataList.addAll(pageDataList);
                fillAdapter();
                // A page of, say, 30 rows is below 50, so the layout stops offering further
                // load-more.
                if (pageDataList.size() < PAGE_NUMBER) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else
                    refreshLayout.finishLoadMore();
                if (getCommonService() != null)
                    getCommonService().cancelMusicGD();
            }

            @Override
            public void error(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // Undoes the increment made in getQuerySql so the next attempt requests the same
                // window again.
                currentPage--;
                refreshLayout.finishLoadMore(false);

            }
        });
    }

    /**
     * Rows are numbered by status, then by plan date descending, and only those with r in the
     * half-open range (start, end] are returned.
     */
    private String getQuerySql(boolean isFirst) {
        long start;
        long end;
        String dateStart = getStartDate();
        String dateEnd = getEndDate();
        String curStatus = getOrderStatus();
        String postMan = userInfo.getUsername();
        // escape quotes so the user name stays inside its SQL string literal
        if (postMan != null) {
            postMan = postMan.replace("'", "''");
        }
        userInfo.getOldOrgCode();
        // Example with currentPage 1: a refresh gives start 0 and end 50, which is rows 1 to 50. A
        // load-more gives start 50, sets currentPage to 2 and gives end 100, which is rows 51 to
        // 100.
        if (isFirst) {
            start = 0;
            end = PAGE_NUMBER * currentPage;
        } else {
            start = PAGE_NUMBER * currentPage;
            currentPage++;
            end = PAGE_NUMBER * currentPage;
        }

        // The filter keeps one work order type, orders assigned to this user, plan dates between
        // the two bounds, and the status codes from getOrderStatus; the dates and status codes
        // come from fixed strings built in this class.
        String sql = "SELECT b.* FROM (SELECT row_number() over(order by t.CURSTATUS,t.PLAN_DATE DESC) r,t.* FROM T_ORDER t " +
                "where (t.WORDER_TYPE = 'GW005002' " +
                "and t.ASSIGNER = '" + postMan + "' " +
                "and t.PLAN_DATE >= TO_DATE('" + dateStart + "','YYYY-MM-DD HH24:MI:SS') " +
                "and t.PLAN_DATE <= TO_DATE('" + dateEnd + "','YYYY-MM-DD HH24:MI:SS') " +
                "and t.CURSTATUS IN (" + curStatus + ")) ) b " +
                "WHERE b.r > " + start + " and b.r <= " + end + "";

        return sql;
    }

    /**
     * Maps the status label in tvTaskStatus to a quoted code list for the IN clause; any unmatched
     * label, including the initial one, selects four codes.
     */
    private String getOrderStatus() {
        String status = tvTaskStatus.getText().toString();
        if ("待办".equals(status)) {
            return "'GW006001','GW006005'";
        } else if ("处理".equals(status)) {
            return "'GW006002'";
        } else if ("完成".equals(status)) {
            return "'GW006003','GW006004'";
        } else {
            return "'GW006001','GW006002','GW006003','GW006004'";
        }
    }

    /**
     * Opens a picker for the date or the status filter and passes this activity as the dialog's
     * click listener, so onClick reloads the list after a choice.
     */
    public void clickSelect(View v) {
        int id = v.getId();
        if (id == R.id.layoutTaskDate) {
            DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.orderDateType), tvTaskDate, this);
        } else if (id == R.id.layoutTaskStatus) {
            DialogUtils.showTextSelectDialog(this, mContext.getResources().getStringArray(R.array.patorlOrderStatusType), tvTaskStatus, this);
        }
    }

    /**
     * Turns the date label into the lower bound by passing offsets of -2, -6 and -30 days to
     * DateUtils.getStartDate; any other label uses new Date(0), the Unix epoch, which leaves the
     * range open below.
     */
    private String getStartDate() {
        String status = tvTaskDate.getText().toString();
        if ("今日".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getTodayStartDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getStartDate(-2), "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getStartDate(-6), "yyyy-MM-dd HH:mm:ss");
        } else if ("一个月内".equalsIgnoreCase(status)) {
            return DateUtils.getStringByFormat(DateUtils.getStartDate(-30), "yyyy-MM-dd HH:mm:ss");
        } else {
            return DateUtils.getStringByFormat(new Date(0), "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Every branch returns the end of today, so the upper bound never depends on the chosen label.
     */
    private String getEndDate() {
        String status = tvTaskDate.getText().toString();
        if ("今日".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(status)) {
            return DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        } else {
            return DateUtils.getStringByFormat(DateUtils.getTodayEndDate(), "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * The first call creates the adapter over mDataList and sets the layout manager and row
     * listener; later calls only notify the existing adapter.
     */
    private void fillAdapter() {
        if (adapter == null) {
            adapter = new PatrolTaskAdapter(mContext, userInfo, mDataList);
            recyclerView.setLayoutManager(new LinearLayoutManager(PatrolTaskListActivity.this));
            recyclerView.setAdapter(adapter);
            adapter.setListener(new PatrolTaskAdapter.OnItemClickListener() {
                @Override
                public void click(BigOrderInfo info, int position) {
                    Intent intent = new Intent(mContext, PatrolDetailActivity.class);
                    intent.putExtra("info", info);
                    // Passes the tapped order to the detail screen under the "info" extra.
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for any choice in either picker; the chosen index is ignored because the query reads
     * the filter TextViews directly.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
