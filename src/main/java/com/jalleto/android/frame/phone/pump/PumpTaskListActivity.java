/*
 * Shows the logged-in user's pump tasks in a pull-to-refresh, paged list, filtered by a date range
 * picked from a drop-down. onCreate binds the views, builds the drop-down data and registers the
 * refresh and load-more listeners, then starts an automatic refresh. refresh re-queries every row
 * loaded so far and replaces mDataList, while loadMore asks for the next PAGE_NUMBER rows and
 * appends them. Both turn the label currently shown in tvTaskDate into start and end date strings
 * before going to a background thread. mDataList is the same list the TaskAdapter displays, and
 * picking a drop-down item stores its position, relabels the header and refreshes.
 */
package com.jalleto.android.frame.phone.pump;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.ui.SelectItemInfo;
import com.jalleto.android.frame.phone.common.ui.TopSelectLayout;
import com.jalleto.android.frame.phone.pump.adapter.TaskAdapter;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.network.IPumpRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PumpTaskListActivity extends AppServiceProjectActivity {
    @AFindView
    private LinearLayout layoutSelectInfo;
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskDate;
    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutTaskStatus;
    @AFindView
    private TextView tvTaskDate;
    @AFindView
    private TextView tvTaskStatus;
    @AFindView
    private LinearLayout bottomLayout;
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private RecyclerView recyclerView;
    @AFindView
    private RefreshLayout refreshLayout;
    @AFindView
    private View viewImmersion;
    /**
     * Page size used both for the row bounds sent to queryTask and for detecting the last page in
     * loadMore.
     */
    public static final int PAGE_NUMBER = 50;
    /**
     * Created once and passed by reference to TaskAdapter, so clear/addAll here change what the
     * adapter shows once it is notified.
     */
    private List<PumpTask> mDataList;
    /**
     * 1-based count of pages loaded. refresh never resets it, so after two successful loadMore
     * calls (currentPage 3) a refresh asks for rows 0 to 150.
     */
    private int currentPage = 1;
    private UserInfo userInfo;
    private TaskAdapter adapter;
    /**
     * 弹出框相关
     **/
    private HashMap<String, List<SelectItemInfo>> popupDataMap;  // 弹出文字数据
    /**
     * Keyed like popupDataMap; the stored position is handed to TopSelectLayout as the current
     * selection and updated when an item is picked.
     */
    private HashMap<String, Integer> popupDataSelect; // 弹出文字选中数据,默认为0
    /**
     * Filled from bottomLayout's height on the first pre-draw, so it is 0 if the drop-down opens
     * before that.
     */
    private int popheight; // 弹出框高度

    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    @Override
    public void immersionLayoutInit(int topHeight) {
        super.immersionLayoutInit(topHeight);
        // 设置沉浸布局
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        // The cast requires viewImmersion's parent to be a LinearLayout; the spacer takes the top
        // height passed in.
        lp.height = topHeight;
        viewImmersion.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_task);
        // Resolves the @AFindView fields and the clickSelect handlers; it must follow
        // setContentView, and every later use of those fields depends on it.
        FindViewUtils.getInstance(this).findViews(this, this);
        mDataList = new ArrayList<>();
        // 获取用户信息
        userInfo = UserConfig.INSTANCE.getUser();
        // 头部
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PumpTaskListActivity.this.finish();
            }
        }));
        // 初始化选择框数据
        initSelectData();
        // 设置刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(PumpTaskListActivity.this.refreshLayout);
            }
        });
        // 设置加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore(PumpTaskListActivity.this.refreshLayout);
            }
        });
        // The first query comes from the refresh listener registered above, so that listener has
        // to be set before this call.
        refreshLayout.autoRefresh();// 第一次进入触发自动刷新
    }

    /**
     * 刷新
     */
    private void refresh(final RefreshLayout refreshLayout) {
        // The row bound and both date strings are computed here on the calling thread, because the
        // date strings are read from tvTaskDate and the background task only receives final
        // copies.
        final long endNum = currentPage * PAGE_NUMBER;
        final String date = getStartDate();
        final String nextDate = getEndDate();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<PumpTask>>() {
            @Override
            public List<PumpTask> doInBackground(Void... voids) throws Exception {
                // Always starts at row 0, so one request reloads every page loaded so far under
                // the current date filter.
                return getModelConfigObject(IPumpRequest.class).queryTask(userInfo.getUsername(), 0L, endNum, date, nextDate);
            }
        }, new ThreadRunUtils.OnResultOK<List<PumpTask>>() {
            @Override
            public void onResultOK(List<PumpTask> pumpTaskList) {
                refreshLayout.finishRefresh();
                // The whole list is replaced rather than merged, so rows that fell outside the new
                // date range disappear.
                mDataList.clear();
                mDataList.addAll(pumpTaskList);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // On failure the old rows stay in mDataList and the header is closed as
                // unsuccessful.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore(final RefreshLayout refreshLayout) {
        // currentPage is advanced before the request is sent. For example, with currentPage 1,
        // rows 51 to 100 are asked for (after startNum 50), and currentPage becomes 2.
        final long startNum = currentPage * PAGE_NUMBER;
        final long endNum = (++currentPage) * PAGE_NUMBER;
        final String date = getStartDate();
        final String nextDate = getEndDate();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<PumpTask>>() {

            @Override
            public List<PumpTask> doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(IPumpRequest.class).queryTask(userInfo.getUsername(), startNum, endNum, date, nextDate);
            }
        }, new ThreadRunUtils.OnResultOK<List<PumpTask>>() {
            @Override
            public void onResultOK(List<PumpTask> pumpTaskList) {
                mDataList.addAll(pumpTaskList);
                fillAdapter();
                // A short page ends paging: 30 rows returned stops further loads, while exactly 50
                // leaves load-more enabled even if the next page turns out empty.
                if (pumpTaskList.size() < PAGE_NUMBER) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // Undoes the increment made before the request, so a retry asks for the same range
                // again.
                currentPage--;
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * 下拉选择：任务日期 (key "0") 或任务状态 (key "1", no options for pump plans)
     */
    public void clickSelect(View view) {
        // Any view other than layoutTaskDate is treated as the status selector, key "1".
        final boolean isDate = view == layoutTaskDate;
        List<SelectItemInfo> list = popupDataMap.get(isDate ? "0" : "1");
        // initSelectData only fills key "0", so a tap on the status selector returns here without
        // opening anything.
        if (list == null || list.size() == 0) {
            return;
        }
        final TextView textView = isDate ? tvTaskDate : tvTaskStatus;
        TopSelectLayout topSelectLayout = new TopSelectLayout(mContext, list, isDate ? "0" : "1", popupDataSelect.get(isDate ? "0" : "1"), new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the selected state set just before showAsDropDown when the popup closes.
                view.setSelected(false);
            }
        }, new TopSelectLayout.OnItemSelectListener() {
            @Override
            public void selectItem(String key, int position, SelectItemInfo info) {
                popupDataSelect.put(key, position);
                // The label is set before refresh because getStartDate and getEndDate derive the
                // date range from this text.
                textView.setText(info.getAlias());
                refresh(refreshLayout);
            }
        }, layoutSelectInfo.getWidth(), popheight);
        view.setSelected(true);
        topSelectLayout.showAsDropDown(layoutSelectInfo);
    }

    /**
     * 弹窗初始化
     */
    private void initSelectData() {
        popupDataMap = new HashMap<>();
        // 下拉单1 任务日期
        List<SelectItemInfo> taskDateItemList = new ArrayList<>();
        // These labels must match the strings compared in getStartDate and getEndDate exactly; the
        // date range is derived from the displayed text, not from the position.
        taskDateItemList.add(new SelectItemInfo("今日", new ArrayList<String>()));
        taskDateItemList.add(new SelectItemInfo("三天内", new ArrayList<String>()));
        taskDateItemList.add(new SelectItemInfo("一周内", new ArrayList<String>()));
        taskDateItemList.add(new SelectItemInfo("一个月内", new ArrayList<String>()));
        taskDateItemList.add(new SelectItemInfo("全部", new ArrayList<String>()));
        popupDataMap.put("0", taskDateItemList);
        popupDataSelect = new HashMap<>();
        // Only the date key gets an initial position (0, the first label); no entry is made for
        // "1".
        popupDataSelect.put("0", 0);
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the height is captured only once, on the
                        // first draw after layout.
                        bottomLayout.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        popheight = bottomLayout.getHeight();
                        return true;
                    }
                });
    }

    /**
     * 获取开始时间
     */
    private String getStartDate() {
        // Each label maps to a day offset for DateUtils.getStartDate: -2 for three days and -6 for
        // a week (today plus the earlier days), but -30 for a month.
        String startPlaintTime = tvTaskDate.getText().toString();
        if ("今日".equals(startPlaintTime)) {
            // 搜索条件具体到几时几分几秒
            // 日期选最小小时分秒
            Date todayStartDate = DateUtils.getTodayStartDate();
            return DateUtils.getStringByFormat(todayStartDate, "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(startPlaintTime)) {
            Date threedayStartDate = DateUtils.getStartDate(-2);
            return DateUtils.getStringByFormat(threedayStartDate, "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(startPlaintTime)) {
            Date weekStartDate = DateUtils.getStartDate(-6);
            return DateUtils.getStringByFormat(weekStartDate, "yyyy-MM-dd HH:mm:ss");
        } else if ("一个月内".equalsIgnoreCase(startPlaintTime)) {
            Date monthStartDate = DateUtils.getStartDate(-30);
            return DateUtils.getStringByFormat(monthStartDate, "yyyy-MM-dd HH:mm:ss");
        } else {
            // "全部" and any unrecognised text fall through to epoch 0, formatted in the device's
            // time zone, so the start bound covers all earlier dates.
            Date defaultDate = new Date(0);
            return DateUtils.getStringByFormat(defaultDate, "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * 获取结束时间
     */
    private String getEndDate() {
        // Every branch returns today's end-of-day, so any chosen range ends today.
        String endPlaintTime = tvTaskDate.getText().toString();
        if ("今日".equals(endPlaintTime)) {
            // 日期选最大小时分秒
            Date todayEndDate = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(todayEndDate, "yyyy-MM-dd HH:mm:ss");
        } else if ("三天内".equals(endPlaintTime)) {
            Date threedayEndDate = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(threedayEndDate, "yyyy-MM-dd HH:mm:ss");
        } else if ("一周内".equals(endPlaintTime)) {
            Date weekEndDate = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(weekEndDate, "yyyy-MM-dd HH:mm:ss");
        } else {
            Date todayEndDate = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(todayEndDate, "yyyy-MM-dd HH:mm:ss");
        }
    }

    private void fillAdapter() {
        // The adapter and layout manager are set up once, on the first result; later results only
        // notify, since the adapter already holds mDataList.
        if (adapter == null) {
            adapter = new TaskAdapter(mContext, userInfo, mDataList);
            adapter.setListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void click(PumpTask pumpTask, int position) {
                    // 跳转到详情
                    Intent intent = new Intent(PumpTaskListActivity.this, PumpDetailActivity.class);
                    // putExtra accepts the task only because PumpTask is Serializable or
                    // Parcelable; PumpDetailActivity reads it under the key "info".
                    intent.putExtra("info", pumpTask);
                    startActivity(intent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            // A full notify redraws every row, which covers both the replace done by refresh and
            // the append done by loadMore.
            adapter.notifyDataSetChanged();
        }


    }

}
