/*
 * Shows one pump-room patrol task. onCreate reads the task passed in, then synchronousTaskDetail
 * fetches the task detail on a background thread and stores it locally. On success the detail
 * fills the text rows, and its feature ids drive a map query whose results are also stored. The
 * start button opens the record list, but only once detailInfo has been set by a successful sync.
 */
package com.jalleto.android.frame.phone.pump;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.pump.bean.PatrolFeatidInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;
import com.jalleto.android.frame.phone.pump.network.IPumpRequest;
import com.jalleto.android.frame.phone.pump.sqlite.IPumpDao;
import com.jalleto.android.frame.phone.pump.utils.FeatureUtils;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;

import java.util.Date;
import java.util.List;

/**
 * 泵房巡检任务详情（与检漏计划详情同一布局）：同步任务详情并保存到本地，再查询任务下的泵房设备，开始后进入设备列表
 */
public class PumpDetailActivity extends AppServiceProjectActivity {
    /**
     * The onClick value names clickStart, so that method's name and its View parameter must stay
     * as they are for the lookup in onCreate to wire the button.
     */
    @AFindView(onClick = "clickStart")
    private CommitLayout btnStart;
    @AFindView
    private View viewImmersion;
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private TextLayout tvTaskName;//任务名称
    @AFindView
    private TextLayout tvTaskType;//任务类型
    @AFindView
    private TextLayout tvPlanStartTime;//计划时间
    @AFindView
    private TextLayout tvStartTime;//开始时间
    @AFindView
    private TextLayout tvEndTime;//结束时间
    @AFindView
    private TextLayout tvRemark;//备注

    /**
     * Task passed in under the "info" extra; it is shown when the synced detail carries no task of
     * its own.
     */
    private PumpTask taskInfo;
    /**
     * Stays null until a sync succeeds; clickStart refuses to continue while it is null.
     */
    private PumpTaskDetail detailInfo;

    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    /**
     * Gives the placeholder view the height passed in; the cast requires its parent in the layout
     * to be a LinearLayout.
     */
    @Override
    public void immersionLayoutInit(int height) {
        super.immersionLayoutInit(height);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = height;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_detail);
        // Must follow setContentView, since the annotated fields are looked up in the inflated
        // layout.
        FindViewUtils.getInstance(this).findViews(this, this);
        taskInfo = (PumpTask) getIntent().getSerializableExtra("info");
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        synchronousTaskDetail();
    }

    private void synchronousTaskDetail() {
        // Read here on the calling thread and captured for the background task.
        final String username = UserConfig.INSTANCE.getUser().getUsername();
        DialogUtils.showProgressDialog(this, "同步工单中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, PumpTaskDetail>() {
            @Override
            public PumpTaskDetail doInBackground(Void... voids) throws Exception {
                // Fetch and local save run in the same background call, so an exception from
                // either one reaches onResultError and leaves detailInfo unset.
                PumpTaskDetail detail = getModelConfigObject(IPumpRequest.class).queryTaskDetail(taskInfo.getWorderId(), username, new Date());
                getModelConfigObject(IPumpDao.class).savePumpDetail(detail);
                return detail;
            }
        }, new ThreadRunUtils.OnResultOK<PumpTaskDetail>() {
            @Override
            public void onResultOK(PumpTaskDetail detail) {
                DialogUtils.cancelProgressDialog();
                detailInfo = detail;
                initView(detail.getPumpTask() == null ? taskInfo : detail.getPumpTask());
                queryPumpEqp(detail.getPatrolFeatidInfoList());
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception exception) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, exception.getMessage());
            }
        });
    }

    /**
     * Copies the task fields into the rows; the three times use the yyyy-MM-dd HH:mm format.
     */
    private void initView(PumpTask task) {
        tvTaskName.setValue(task.getName());
        tvTaskType.setValue(task.getPlan_type());
        tvPlanStartTime.setValue(DateUtils.getStringByFormat(task.getPlan_date(), "yyyy-MM-dd HH:mm"));
        tvStartTime.setValue(DateUtils.getStringByFormat(task.getStart_date(), "yyyy-MM-dd HH:mm"));
        tvEndTime.setValue(DateUtils.getStringByFormat(task.getEnd_date(), "yyyy-MM-dd HH:mm"));
        tvRemark.setValue(task.getRemark());
    }

    /**
     * 查询任务关联的泵房设备（地图服务），结果保存到本地供设备列表使用
     */
    private void queryPumpEqp(List<PatrolFeatidInfo> featidInfoList) {
        // Builds a quoted, comma-separated id list with each single quote doubled; ids A and B'C
        // give 'A','B''C'.
        StringBuilder ids = new StringBuilder();
        for (PatrolFeatidInfo featidInfo : featidInfoList) {
            ids.append(ids.length() == 0 ? "" : ",").append("'").append(featidInfo.getFeatid().replace("'", "''")).append("'");
        }
        // An empty list sends no query, so nothing is saved.
        if (ids.length() == 0) {
            return;
        }
        // The handler is bound to the main looper, so the save in handleMessage runs on the main
        // thread; msg.obj is cast to a list of QueryFeatureInfo.
        FeatureUtils.getInstance().queryPumpInfo(ids.toString(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getModelConfigObject(IPumpDao.class).savePumpEqpInfo((List<QueryFeatureInfo>) msg.obj);
            }
        });
    }

    public void clickStart(View view) {
        if (detailInfo == null) {
            ToastUtils.showShortToast(mContext, "工单未同步");
            return;
        }
        // The record list gets the whole synced detail under the "detailInfo" extra.
        Intent intent = new Intent(this, PumpRecordListActivity.class);
        intent.putExtra("detailInfo", detailInfo);
        startActivity(intent);
    }
}
