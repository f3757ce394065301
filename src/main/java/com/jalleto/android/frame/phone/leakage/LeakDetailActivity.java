/*
 * Shows the details of one leakage plan. onCreate reads a LeakPlan from the "info" intent extra
 * and captures the current user and time. A background task fetches the plan detail from the
 * network and saves it through the local DAO. On the UI thread, the detail then fills the text
 * rows and adds one row per line. The start button sends the loaded detail to LeakMapActivity, and
 * detailInfo stays null until a sync succeeds.
 */
package com.jalleto.android.frame.phone.leakage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.leakage.network.ILeakRequest;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.Date;
import java.util.List;

/**
 * 类说明：漏损计划详情界面
 */
public class LeakDetailActivity extends AppServiceProjectActivity {
    @AFindView(onClick = "clickStart")
    private CommitLayout btnStart;
    @AFindView
    private View viewImmersion;
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private TextLayout tvTaskType;//任务类型
    @AFindView
    private TextLayout tvPlanStartTime;//计划开始时间
    @AFindView
    private TextLayout tvPlanEndTime;//计划结束时间
    @AFindView
    private TextLayout tvStartTime;//开始时间
    @AFindView
    private TextLayout tvEndTime;//结束时间
    @AFindView
    private TextLayout tvRemark;//备注
    @AFindView
    private TextLayout tvTaskName;//任务名称
    @AFindView
    private LinearLayout layoutContent;
    //普通成员变量
    private LeakPlan taskInfo;
    private LeakPlanDetail detailInfo;
    private UserInfo userInfo;
    /**
     * Captured once in onCreate and passed to the detail query, so the request carries the moment
     * the screen opened, not the moment of the sync.
     */
    private Date now;

    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    @Override
    public void immersionLayoutInit(int height) {
        super.immersionLayoutInit(height);
        // The cast requires viewImmersion to sit inside a LinearLayout; the placeholder is then
        // sized to the height handed in, so the content below starts after it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = height;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_detail);
        // Binds every @AFindView field and the clickStart handler; it must follow setContentView
        // and precede any use of topLayout or the other bound views.
        FindViewUtils.getInstance(this).findViews(this, this);
        // The extra key "info" must match the key used by the launching screen, and the task id
        // for the query is read from this object.
        taskInfo = (LeakPlan) getIntent().getSerializableExtra("info");
        userInfo = UserConfig.INSTANCE.getUser();
        now = new Date();
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        //同步数据
        synchronousPlanDetail();
    }

    /**
     * 同步详情(联网)
     */
    private void synchronousPlanDetail() {
        DialogUtils.showProgressDialog(this, "同步工单中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, LeakPlanDetail>() {
            @Override
            public LeakPlanDetail doInBackground(Void... voids) throws Exception {
                // Runs off the main thread: the query comes first, then the local save, so a
                // failure in either step goes to the error callback and nothing is displayed.
                LeakPlanDetail detail = getModelConfigObject(ILeakRequest.class).queryTaskDetail(taskInfo.getWorderId(), userInfo.getUsername(), now);
                getModelConfigObject(ILeakDao.class).saveDetailInfo(detail);
                return detail;
            }
        }, new ThreadRunUtils.OnResultOK<LeakPlanDetail>() {
            @Override
            public void onResultOK(LeakPlanDetail detail) {
                // Both callbacks close the progress dialog, so it never stays open after the task
                // ends.
                DialogUtils.cancelProgressDialog();
                detailInfo = detail;
                initView(detailInfo);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception exception) {
                DialogUtils.cancelProgressDialog();
                // On failure only the exception message is shown; detailInfo keeps its previous
                // value and no fields are filled.
                ToastUtils.showShortToast(mContext, exception.getMessage());
            }
        });
    }

    /**
     * 初始化
     *
     * @param detail
     */
    private void initView(LeakPlanDetail detail) {
        LeakPlan plan = detail.getTaskInfo();
        // When the detail has no plan, the header rows stay empty but the line rows below are
        // still added.
        if (plan != null) {
            tvTaskType.setValue(plan.getPlan_type());
            tvPlanStartTime.setValue(DateUtils.getStringByFormat(plan.getPlan_date(), "yyyy-MM-dd HH:mm"));
            tvPlanEndTime.setValue(DateUtils.getStringByFormat(plan.getEnd_date(), "yyyy-MM-dd HH:mm"));
            tvStartTime.setValue(DateUtils.getStringByFormat(plan.getStart_date(), "yyyy-MM-dd HH:mm"));
            tvEndTime.setValue(DateUtils.getStringByFormat(plan.getEnd_date(), "yyyy-MM-dd HH:mm"));
            tvRemark.setValue(plan.getRemark());
            tvTaskName.setValue(plan.getName());
        }
        List<PatrolLineInfo> infoList = detail.getLineInfoList();
        // Each PatrolLineInfo adds one new TextLayout labelled with its name, for example three
        // lines give three rows; layoutContent is appended to, never cleared.
        for (PatrolLineInfo lineInfo : infoList) {
            TextLayout layout = new TextLayout(mContext);
            layout.setAlias("线路名称：");
            layout.setValue(lineInfo.getName());
            layoutContent.addView(layout);
        }
    }

    public void clickStart(View view) {
        Intent intent = new Intent(this, LeakMapActivity.class);
        intent.putExtra("detailInfo", detailInfo);
        // The map screen is opened for a result, which comes back under request code 4369.
        startActivityForResult(intent, 4369);
    }
}
