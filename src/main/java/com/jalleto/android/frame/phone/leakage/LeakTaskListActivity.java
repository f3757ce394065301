/*
 * Shows a paged, pull-to-refresh list of leak-detection plans for the logged-in user, filtered by
 * a time range picked from a drop-down. The date button opens a popup, and choosing an item writes
 * its alias into tvTaskDate and triggers a refresh. Both refresh and loadMore read that label
 * through getStartDate and getEndDate and query ILeakRequest on a background thread. Results land
 * in the shared mDataList, which the adapter displays. currentPage, stepped in units of
 * PAGE_NUMBER rows, is the state that links refresh and loadMore.
 */
package com.jalleto.android.frame.phone.leakage;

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
import com.jalleto.android.frame.phone.leakage.adapter.LeakPlanAdapter;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.leakage.network.ILeakRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 暗漏检测计划
 */
public class LeakTaskListActivity extends AppServiceProjectActivity {
    /**
     * Rows per page; used both to compute query offsets and to detect the last page when a load
     * returns fewer rows.
     */
    public static final int PAGE_NUMBER = 50;
    /** 顶部布局 */
    @AFindView
    private TopLayout topLayout;
    /** 沉浸式空白View */
    @AFindView
    private View viewImmersion;
    /** 下拉刷新布局 */
    @AFindView
    private RefreshLayout refreshLayout;
    /** 计划列表view */
    @AFindView
    private RecyclerView recyclerView;
    /** 下拉选择布局 */
    @AFindView
    private LinearLayout layoutSelectInfo;
    /** 下拉选择-时间选择-按钮 */
    @AFindView(onClick = "clickDate")
    private LinearLayout layoutSelectDate;
    /**
     * Its displayed text, not a stored index, decides the query's time range in getStartDate and
     * getEndDate.
     */
    @AFindView
    private TextView tvTaskDate;
    /**
     * Only its measured height is used, as the popup height.
     */
    @AFindView
    private LinearLayout bottomLayout;
    /** 下拉选择数据源 */
    private HashMap<String, List<SelectItemInfo>> popupDataMap;
    /**
     * Selected item index per popup key; initSelectData seeds key "0" with 0, so the unboxing in
     * showPopup has a value for that key.
     */
    private HashMap<String, Integer> popupDataSelect;
    /** 用户信息 */
    private UserInfo userInfo;
    /** 记录当前取的是第几页 */
    private int currentPage = 1;
    /** 列表适配器 */
    private LeakPlanAdapter adapter;
    /**
     * Stays 0 until bottomLayout's first pre-draw pass fills it in.
     */
    private int popheight;
    /** 计划列表数据 */
    private List<LeakPlan> mDataList;
    /**
     * 是否适配沉浸式布局
     * @return true:适配 false:不适配
     */
    @Override
    public boolean isImmersionLayout(){
        return true;
    }

    /**
     * 根据状态栏高度设置布局适配
     * 在顶部空白View中铺满状态栏
     * @param statusBarHeight 状态栏高度
     */
    @Override
    public void immersionLayoutInit(int statusBarHeight) {
        super.immersionLayoutInit(statusBarHeight);
        // The cast requires viewImmersion's parent to be a LinearLayout, otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewImmersion.getLayoutParams();
        params.height = statusBarHeight;
        viewImmersion.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_task_list);
        // Must follow setContentView, since annotated fields are looked up in the inflated layout;
        // every later line relies on them being non-null.
        FindViewUtils.getInstance(this).findViews(this,this);
        // The adapter keeps this exact list instance, so later code clears and refills it rather
        // than replacing it.
        mDataList=new ArrayList<>();
        userInfo= UserConfig.INSTANCE.getUser();
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        // Sets up the popup data and the height listener before the first refresh can open
        // anything that depends on them.
        initSelectData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh(refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore(refreshLayout);
            }
        });
        //加载数据
        refreshLayout.autoRefresh();
    }
    /*********************************************  下拉列表选择  ***********************************************/
    public void clickDate(View view) {
        showPopup("0",layoutSelectDate,tvTaskDate);
    }

    /**
     * 显示下拉选择popup
     * @param key
     * @param view
     */
    private void showPopup(String key, final View view,final TextView textView) {
        List<SelectItemInfo> list =popupDataMap.get(key);
        // Silently does nothing when the key has no items.
        if (list == null || list.size() == 0) {
            return;
        }
        int select = popupDataSelect.get(key);
        TopSelectLayout topSelectLayout = new TopSelectLayout(mContext, list, key, select, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        }, new TopSelectLayout.OnItemSelectListener() {
            @Override
            public void selectItem(String key, int position, SelectItemInfo info) {
                // The label must be set before refresh, because refresh reads the range from
                // tvTaskDate's text at call time.
                popupDataSelect.put(key, position);
                textView.setText(info.getAlias());
                refresh(refreshLayout);
            }
        }, layoutSelectInfo.getWidth(), popheight);
        // Marks the button selected while open; the dismiss listener clears it again.
        view.setSelected(true);
        topSelectLayout.showAsDropDown(layoutSelectInfo);
    }
    /*********************************************  列表刷新  ***********************************************/
    /**
     * 刷新
     */
    private void refresh(final RefreshLayout refreshLayout) {
        // Requests rows 0 to currentPage*PAGE_NUMBER and does not reset currentPage. After two
        // load-mores, currentPage is 3, so a refresh reloads rows 0 to 150, the same amount
        // already shown.
        final long endNum=currentPage*PAGE_NUMBER;
        final String startTime=getStartDate();
        final String endTime =getEndDate();
        final String date =getDate();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<LeakPlan>>() {
            @Override
            public List<LeakPlan> doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(ILeakRequest.class).queryLeakTask(userInfo.getUsername(),0L,endNum,startTime,endTime);
            }
        }, new ThreadRunUtils.OnResultOK<List<LeakPlan>>() {
            @Override
            public void onResultOK(List<LeakPlan> result) {
                // On success the list is cleared and refilled in place, so the adapter sees the
                // new contents through notifyDataSetChanged.
                refreshLayout.finishRefresh();
                mDataList.clear();
                mDataList.addAll(result);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // Passing false marks the refresh as failed; the existing rows are left untouched.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    private String getDate() {
        String select=tvTaskDate.getText().toString();
        if ("今日".equals(select)) {
            Date todayEndDate= DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(todayEndDate, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    /**
     * 加载更多
     */
    private void loadMore(final RefreshLayout refreshLayout) {
        // The query takes rows after startNum up to endNum. With currentPage 1 this asks for rows
        // 51 to 100 and leaves currentPage at 2. The counter advances before the request is sent.
        final long startNum=currentPage*PAGE_NUMBER;
        final long endNum=(++currentPage)*PAGE_NUMBER;
        final String startTime=getStartDate();
        final String endTime =getEndDate();
        final String date =getDate();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<LeakPlan>>() {
            @Override
            public List<LeakPlan> doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(ILeakRequest.class).queryLeakTask(userInfo.getUsername(), startNum, endNum,startTime,endTime);
            }
        }, new ThreadRunUtils.OnResultOK<List<LeakPlan>>() {
            @Override
            public void onResultOK(List<LeakPlan> result) {
                // Appends to the shared list, so earlier pages stay visible.
                mDataList.addAll(result);
                fillAdapter();
                // A short page means the server has no more rows. For example, 30 results for a
                // 50-row page turns off further load-more.
                if (result.size() < PAGE_NUMBER) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, e.getMessage());
                // Rolls back the earlier increment so the next attempt asks for the same row range
                // again.
                currentPage--;
                refreshLayout.finishLoadMore(false);
            }
        });
    }
    /**
     * 初始化时间选择布局信息
     */
    private void initSelectData() {
        // Only key "0", the time-range popup, is defined, with three choices.
        popupDataMap = new HashMap<>();
        List<SelectItemInfo> dateItems = new ArrayList<>();
        dateItems.add(new SelectItemInfo("今日", new ArrayList<>()));
        dateItems.add(new SelectItemInfo("当月", new ArrayList<>()));
        dateItems.add(new SelectItemInfo("全部", new ArrayList<>()));
        popupDataMap.put("0", dateItems);
        popupDataSelect = new HashMap<>();
        popupDataSelect.put("0", 0);
        // Reads bottomLayout's height once it has been laid out and keeps it for sizing the
        // drop-down popup.
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed on first call so the height is captured only once; returning
                        // true lets this frame draw normally.
                        bottomLayout.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        popheight = bottomLayout.getHeight();
                        return true;
                    }
                });
    }
    /**
     * 查询开始时间
     */
    private String getStartDate() {
        // Matches the label text exactly, case-insensitively for two of the options. For example,
        // "当月" yields the first day of this month at 00:00:00.
        String select=tvTaskDate.getText().toString();
        if ("今日".equals(select)) {
            Date todayStartDate = DateUtils.getTodayStartDate();
            return DateUtils.getStringByFormat(todayStartDate, "yyyy-MM-dd HH:mm:ss");
        }
        if ("三天内".equals(select)) {
            Date date = DateUtils.getStartDate(-2);
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        if ("一周内".equals(select)) {
            Date date = DateUtils.getStartDate(-6);
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        if ("一个月内".equalsIgnoreCase(select)) {
            Date date = DateUtils.getStartDate(-30);
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        if ("当月".equalsIgnoreCase(select)) {
            Date date = getFirstDateOfMonth();
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        // Any label not matched above, such as "全部", starts from the epoch instant, so in effect
        // there is no lower bound.
        Date date = new Date(0);
        return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取当月第一天
     * @return Date
     */
    private Date getFirstDateOfMonth(){
        Calendar calendar = new GregorianCalendar();
        // Milliseconds are left as the current value, but the seconds-level format drops them from
        // the returned string.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }
    /**
     * 查询结束时间
     */
    private String getEndDate() {
        // Every branch, including the fallback, returns the end of today, so only the start of the
        // range varies with the label.
        String select=tvTaskDate.getText().toString();
        if ("今日".equals(select)) {
            Date todayEndDate = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(todayEndDate, "yyyy-MM-dd HH:mm:ss");
        }
        if ("三天内".equals(select)) {
            Date date = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        if ("一周内".equals(select)) {
            Date date = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        if ("一个月内".equals(select)) {
            Date date = DateUtils.getTodayEndDate();
            return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
        Date date = DateUtils.getTodayEndDate();
        return DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
    }
    private void fillAdapter() {
        // The adapter is built on the first successful load and bound to mDataList; later loads
        // only notify it of changes.
        if (adapter == null){
            adapter = new LeakPlanAdapter(mContext, userInfo, mDataList);
            adapter.setListener(new LeakPlanAdapter.OnItemClickListener() {
                @Override
                public void click(LeakPlan info, int position) {
                    Intent intent=new Intent(LeakTaskListActivity.this,LeakDetailActivity.class);
                    // Passes the tapped plan as an extra under "info", which requires LeakPlan to
                    // be Serializable or Parcelable.
                    intent.putExtra("info",info);
                    startActivity(intent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
