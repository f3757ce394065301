/*
 * Shows one list row per piece of equipment in a pump inspection task and opens PumpRecordActivity
 * for the chosen row. syncRecordList loads the task's submitted records and the equipment for the
 * task's feat ids on a worker thread. It then swaps both into recordList and dataList on the UI
 * thread and refreshes the adapter. A row click passes the work order id, the row, and any record
 * with the same feat id, and a successful return reloads the lists. recordsLoading blocks row
 * clicks while a load is in progress.
 */
package com.jalleto.android.frame.phone.pump;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.pump.adapter.PumpRecordAdapter;
import com.jalleto.android.frame.phone.pump.bean.PatrolFeatidInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpEqpInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpRecordListInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;
import com.jalleto.android.frame.phone.pump.sqlite.IPumpDao;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PumpRecordListActivity extends AppServiceProjectActivity {
    /********************************XML控件*********************************/
    @AFindView
    private View viewImmersion;
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private ListView listView;

    /********************************上级页面传参*********************************/
    private PumpTaskDetail taskDetailInfo;

    /********************************业务参数*********************************/
    private List<PumpRecordListInfo> dataList = new ArrayList<>();
    /**
     * Submitted records for the work order, matched to rows by feat id when a row is opened.
     */
    private List<PumpRecord> recordList = new ArrayList<>();
    /**
     * True from the start of syncRecordList until either callback clears it; while it is set, row
     * clicks are ignored so a row is not opened with a half-loaded record list.
     */
    private boolean recordsLoading;
    private PumpRecordAdapter adapter;

    private UserInfo userInfo;

    /********************************生命周期*********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_record_list);
        FindViewUtils.getInstance(mContext).findViews(this, this);

        taskDetailInfo = (PumpTaskDetail) getIntent().getSerializableExtra("detailInfo");

        userInfo = UserConfig.INSTANCE.getUser();
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        List<TopMenuInfo> menuList = new ArrayList<>();
        TopMenuInfo mapMenuInfo = new TopMenuInfo(R.drawable.selector_pump_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMap();
            }
        });
        menuList.add(mapMenuInfo);
        syncRecordList();
    }

    private void syncRecordList() {
        recordsLoading = true;
        // Records are collected into this local list on the worker thread and copied to recordList
        // only on the UI thread, so the list read by row clicks is not filled from the background.
        final List<PumpRecord> fetchedRecords = new ArrayList<>();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<PumpRecordListInfo>>() {
            @Override
            public List<PumpRecordListInfo> doInBackground(Void... voids) throws Exception {
                //查找巡检列表数据
                List<PumpRecord> list = getModelConfigObject(IPumpDao.class).queryPumpRecordList(taskDetailInfo.getPumpTask().getWorderId());
                fetchedRecords.addAll(list);
                List<PumpRecordListInfo> pumpListInfo = new ArrayList<>();
                List<PatrolFeatidInfo> featidInfoList = taskDetailInfo.getPatrolFeatidInfoList();
                List<String> featids = new ArrayList<>();
                // Gathers the feat ids from the task so the equipment for all of them is fetched
                // in one query.
                for (PatrolFeatidInfo patrolFeatidInfo : featidInfoList
                        ) {
                    featids.add(patrolFeatidInfo.getFeatid());
                }
                List<PumpEqpInfo> eqpInfoList = getModelConfigObject(IPumpDao.class).queryPumpEqpInfo(featids);
                for (PumpEqpInfo eqpInfo : eqpInfoList
                        ) {
                    //每个设备对应一条列表数据
                    PumpRecordListInfo patrolInfo = new PumpRecordListInfo();
                    patrolInfo.setEqpInfo(eqpInfo);
                    pumpListInfo.add(patrolInfo);
                }


                return pumpListInfo;
            }
        }, new ThreadRunUtils.OnResultOK<List<PumpRecordListInfo>>() {
            @Override
            public void onResultOK(List<PumpRecordListInfo> o) {
                // Both lists are cleared and refilled in place because the adapter holds dataList
                // itself.
                recordList.clear();
                recordList.addAll(fetchedRecords);
                recordsLoading = false;
                dataList.clear();
                dataList.addAll(o);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // Clearing the flag on failure keeps rows clickable with whatever records were
                // loaded before.
                recordsLoading = false;
                ToastUtils.showShortToast(mContext, "\u8bfb\u53d6\u8bb0\u5f55\u5931\u8d25:" + e.getMessage());
            }
        });
    }

    private void fillAdapter() {
        if (adapter == null) {
            adapter = new PumpRecordAdapter(mContext, dataList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks during a reload are dropped rather than opening a row with the old
                    // record list.
                    if (recordsLoading) {
                        return;
                    }
                    Intent intent = new Intent(PumpRecordListActivity.this, PumpRecordActivity.class);
                    intent.putExtra("worderId", taskDetailInfo.getPumpTask().getWorderId());
                    intent.putExtra("listInfo", (Serializable) dataList.get(position));
                    // The loop does not stop at the first match, so if several records share the
                    // row's feat id, the last one is passed; with no match, info is left out and
                    // the detail screen treats the row as new.
                    for (PumpRecord record : recordList
                            ) {
                        if (record.getFeatId()!=null&&record.getFeatId().equals(dataList.get(position).getEqpInfo().getFeatId())) {
                            intent.putExtra("info", record);
                        }
                    }
                    // Request code 4660 is what onActivityResult checks before reloading.
                    startActivityForResult(intent, 4660);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted record: read the records again, so the room opens as its saved record.
        if (requestCode == 4660 && resultCode == RESULT_OK) {
            syncRecordList();
        }
    }

    /********************************初始化UI控件*********************************/


    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    @Override
    public void immersionLayoutInit(int statusBarHeight) {
        super.immersionLayoutInit(statusBarHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        lp.height = statusBarHeight;
        viewImmersion.setLayoutParams(lp);
    }

    /********************************点击事件*********************************/

    private void gotoMap() {
    }

}
