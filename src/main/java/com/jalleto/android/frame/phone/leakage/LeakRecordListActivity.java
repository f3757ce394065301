/*
 * Shows the leak patrol records for one work order and lets the user open one, add one or jump to
 * the map. The plan detail arrives in the "detailInfo" intent extra. onCreate sets up the title
 * bar, then syncRecordList loads the records from the local DAO on a worker thread and fillAdapter
 * binds them. Opening or adding a record starts LeakRecordActivity with request code 0x1234, and a
 * RESULT_OK reply reloads the list so changes made there show up here.
 */
package com.jalleto.android.frame.phone.leakage;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalleto.android.callback.IActivityOperation;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.leakage.adapter.LeakRecordAdapter;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.frame.phone.leakage.utils.PopupMenu;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 漏点巡线记录列表
 *
 */
public class LeakRecordListActivity extends AppServiceProjectActivity {


    //指定的用户
    private UserInfo userInfo;

    @AFindView
    private ListView listView;

    //头部控件
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private View viewImmersion;
    /**
     * The adapter reads this list directly. It is changed in place with clear and addAll and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<LeakRecordInfo> dataList = new ArrayList<>();
    private LeakRecordAdapter adapter;

    /**
     * Read once from the intent. syncRecordList, gotoRecord and the item click all dereference its
     * task info, so these paths assume the extra was supplied.
     */
    private LeakPlanDetail leakPlanDetail;

    @Override
    public void immersionLayoutInit(final int marginTop) {
        super.immersionLayoutInit(marginTop);
        // Sizes the placeholder view to the top inset passed in, so content starts below it. The
        // cast assumes the view sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = marginTop;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isImmersionLayout() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_record_list);
        // Must run right after setContentView, because it fills the annotated view fields that
        // every line below uses.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        leakPlanDetail = (LeakPlanDetail) getIntent().getSerializableExtra("detailInfo");
        // The records passed in the intent only prime dataList. Nothing is shown until the query
        // in syncRecordList succeeds, and that query clears and replaces them.
        if (leakPlanDetail != null && leakPlanDetail.getLeakRecordInfoList() != null && leakPlanDetail.getLeakRecordInfoList().size() > 0) {
            dataList.addAll(leakPlanDetail.getLeakRecordInfoList());
        }

        userInfo = UserConfig.INSTANCE.getUser();
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        List<TopMenuInfo> rightMenus = new ArrayList<>();
        rightMenus.add(new TopMenuInfo(R.drawable.selector_leak_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        }));
        // The single right-hand button opens the popup menu anchored under the title bar's right
        // area.
        topLayout.setRightMenu(rightMenus);

        syncRecordList();
    }

    private void syncRecordList() {
        // The DAO query runs on a worker thread. On success dataList is cleared before refilling,
        // so repeated loads never duplicate records. On failure the list keeps what it held and a
        // toast shows the exception message.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<LeakRecordInfo>>() {
            @Override
            public List<LeakRecordInfo> doInBackground(Void... voids) throws Exception {

                return getModelConfigObject(ILeakDao.class).queryLeakList(leakPlanDetail.getTaskInfo().getWorderId());
            }
        }, new ThreadRunUtils.OnResultOK<List<LeakRecordInfo>>() {
            @Override
            public void onResultOK(List<LeakRecordInfo> leakRecordInfos) {
                dataList.clear();
                dataList.addAll(leakRecordInfos);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showShortToast(mContext, "读取记录失败:" + e.getMessage());
            }
        });
    }

    /**
     * 展示菜单
     */
    private void showPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(mContext, new PopupMenu.IMenu() {

            @Override
            public void goToMap() {
                gotoMap();
            }

            @Override
            public void goToRecord() {
                gotoRecord();
            }
        });

        // A new PopupMenu is built on each tap, and its two entries call back into gotoMap and
        // gotoRecord.
        popupMenu.showAsDropDown(topLayout.getRightLayout());
    }

    /**
     * Map navigation is handed to an operation object held by the application. If the application
     * is not an AppApplication, or that object is not an IActivityOperation, the tap does nothing.
     */
    public void gotoMap() {
        Application app = getApplication();
        if (app instanceof AppApplication) {
            Object operationObj = ((AppApplication) app).getOperationObj();
            if (operationObj instanceof IActivityOperation) {
                ((IActivityOperation) operationObj).gotoMap("leak", leakPlanDetail);
            }
        }
    }

    /**
     * Returns the same record screen class that gotoRecord and the item click open.
     */
    public Class<?> getOd() {
        return LeakRecordActivity.class;
    }

    /**
     * Starts a new record. Only the work order id is passed, with no "info" extra, which is how
     * this differs from opening an existing record in the item click.
     */
    private void gotoRecord() {
        Intent intent = new Intent(LeakRecordListActivity.this, LeakRecordActivity.class);
        intent.putExtra("worderId", leakPlanDetail.getTaskInfo().getWorderId());
        startActivityForResult(intent, 0x1234);
    }

    private void fillAdapter() {
        // The adapter and the click listener are created only on the first successful load. Later
        // loads just notify, because the adapter already holds dataList.
        if (adapter == null) {
            adapter = new LeakRecordAdapter(mContext, dataList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(LeakRecordListActivity.this, LeakRecordActivity.class);
                    intent.putExtra("worderId", leakPlanDetail.getTaskInfo().getWorderId());
                    // position indexes dataList directly, since the adapter was built over that
                    // same list.
                    intent.putExtra("info", (Serializable) dataList.get(position));
                    startActivityForResult(intent, 0x1234);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 0x1234 reloads. Cancelled returns leave the list as it
        // is.
        if (resultCode == RESULT_OK && requestCode == 0x1234) {
            syncRecordList();

        }
    }

}
