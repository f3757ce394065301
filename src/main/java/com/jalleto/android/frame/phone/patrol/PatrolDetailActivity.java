/*
 * Shows the detail of one patrol work order and starts a patrol from it. onCreate reads the order
 * passed as the "info" extra and the current user, then synchronousPlanDetail runs on a background
 * thread: it fetches the detail, ends the order if the plan's end date has passed, loads users for
 * the person selector and stores sign status rows locally. On success, initView fills in the plan
 * dates, the sign counts by rank and the selectors, and labels the button from isComplete.
 * clickPatrol then runs uploadPatrolRecordInfo, which creates or reuses the day's record and moves
 * a GW006001 order to GW006002, and afterwards opens PatrolMapActivity with the detail.
 */
package com.jalleto.android.frame.phone.patrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolPlanInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.patrol.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The loaded detail, the order and the record sit in fields that both the background tasks and
 * their UI-thread callbacks read and write.
 */
public class PatrolDetailActivity extends AppServiceProjectActivity {
    /** 返回 */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;

    /**
     * Each of tv1Sign to tv7Sign shows how many sign entries have rank "1" to "7"; tvTempSign
     * counts the entries with any other rank.
     */
    @AFindView
    private TextLayout tv1Sign, tv2Sign, tv3Sign, tv4Sign, tv5Sign, tv6Sign, tv7Sign, tvTempSign;
    @AFindView
    private TextLayout tvPlanDate, tvStartDate, tvEndDate;
    @AFindView
    private TextLayout tvName, tvRemark;

    /**
     * Its options are the names from userInfoList, and its selected value is sent as the record's
     * names.
     */
    @AFindView
    private OptionMultiSelectLayout layoutSelectPerson;
    /**
     * Bound to the local GMobile.db dao in onCreate; its selected value becomes the record's
     * weather.
     */
    @AFindView
    private OptionSelectLayout layoutSelectWeather;

    /**
     * Its label decides what a click does: "计划结束" blocks the patrol, while "开始巡查" uploads the
     * record and opens the map.
     */
    @AFindView(onClick = "clickPatrol")
    private CommitLayout btnStartPatrol;
    /** 是否已结束 */
    private boolean isComplete = false;

    /**
     * Captured once in onCreate and used as the query date, the plan end cutoff and the same-day
     * record check, so a screen left open past midnight still compares against its creation time.
     */
    private Date now;
    /**
     * Starts as the intent extra and is replaced by the server copy in onResultOK.
     */
    private BigOrderInfo bigOrderInfo;
    private PatrolDetailInfo patrolDetailInfo;
    /**
     * The record for this order; null means none exists yet, so uploadPatrolRecordInfo creates
     * one.
     */
    private PatrolRecordInfo recordInfo;
    /** 当前用户 */
    private UserInfo userInfo;
    /**
     * Stays null when the user has no old branch id, and initView then shows no options.
     */
    private List<UserInfoOld> userInfoList;
    private List<CheckBox> checkBoxList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_detail);
        // Binds the @AFindView fields and their onClick handlers, so it must run after
        // setContentView and before any field is used.
        FindViewUtils.getInstance(this).findViews(this, this);

        try {
            // A failure here only shows a toast; the screen carries on without the weather dao.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), layoutSelectWeather);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // The extra must hold a BigOrderInfo, because its worder id drives every request below.
        bigOrderInfo = (BigOrderInfo) intent.getSerializableExtra("info");
        userInfo = UserConfig.INSTANCE.getUser();
        now = new Date();
        checkBoxList = new ArrayList<>();
        synchronousPlanDetail();
    }

    /** 从服务器获取详细信息 */
    private void synchronousPlanDetail() {
        // The dialog stays up until one of the two callbacks cancels it.
        DialogUtils.showProgressDialog(this, "同步巡查工单中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // 获取最新状态
                patrolDetailInfo = getModelConfigObject(IPatrolRequest.class).queryPatrolDetailInfo(bigOrderInfo.getWorderId(), userInfo.getUsername(), now);

                // 计划已过结束日期且工单未结束时，将工单置为结束
                if (!bigOrderInfo.getCurStatus().equals("GW006004") &&
                        patrolDetailInfo.getPlanInfo() != null && patrolDetailInfo.getBigOrderInfo() != null &&
                        DateUtils.getEndDate(patrolDetailInfo.getPlanInfo().getEnd_date()).getTime() < now.getTime()) {
                    // The server is updated first and the local copy afterwards, so onResultOK
                    // sees the order as ended. Example: the plan ended yesterday and the order is
                    // GW006002, so it is changed to GW006004 and isComplete becomes true.
                    getModelConfigObject(IPatrolRequest.class).changeBigOrderStatus(bigOrderInfo.getWorderId(), "GW006004");
                    patrolDetailInfo.getBigOrderInfo().setCurStatus("GW006004");
                    isComplete = true;
                }

                // 主管人员
                if (!TextUtils.isEmpty(StringUtils.parseEmpty(userInfo.getOldBranchId()))) {
                    // Runs only when the user has an old branch id; otherwise userInfoList keeps
                    // its previous value.
                    userInfoList = getModelConfigObject(ICustomLoginRequest.class).queryUsers(userInfo.getOldBranchId(), "002", false);
                }

                // 同步签到状态
                List<SignStatusInfo> signStatusInfoList = patrolDetailInfo.getStatusInfoList();
                // A null or empty list skips the local write.
                if (signStatusInfoList != null && signStatusInfoList.size() > 0) {
                    getModelConfigObject(IPatrolDao.class).createOrUpdateSignStatusInfo(signStatusInfoList);
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                // Recomputed on the UI thread from the refreshed order, so it also covers orders
                // the server had already set to GW006004.
                isComplete = patrolDetailInfo.getBigOrderInfo() != null && "GW006004".equals(patrolDetailInfo.getBigOrderInfo().getCurStatus());
                // initView and the later steps need both the plan and the order; without them the
                // screen closes with a toast.
                if (patrolDetailInfo.getPlanInfo() != null && patrolDetailInfo.getBigOrderInfo() != null) {
                    bigOrderInfo = patrolDetailInfo.getBigOrderInfo();// 这个对象中有一些信息被更新了
                    recordInfo = patrolDetailInfo.getRecordInfo();
                    initView();
                } else {
                    ToastUtils.showShortToast(mContext, "当前巡查无详情信息");
                    finish();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // If the query itself failed, patrolDetailInfo stays null and the screen stays
                // open, so clickPatrol retries the load.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /** 设置界面 */
    private void initView() {
        // 显示巡查计划
        PatrolPlanInfo patrolPlanInfo = patrolDetailInfo.getPlanInfo();
        // A format call that throws, for example on a null date, leaves that string and every
        // later one empty. Example: with only the start date null, planDate is filled while
        // startDate and endDate stay "".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String planDate = "";
        String startDate = "";
        String endDate = "";
        try {
            planDate = simpleDateFormat.format(patrolPlanInfo.getPlan_date());
            startDate = simpleDateFormat.format(patrolPlanInfo.getStar_date());
            endDate = simpleDateFormat.format(patrolPlanInfo.getEnd_date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 主题显示
        tvPlanDate.setValue(planDate);
        tvStartDate.setValue(startDate);
        tvEndDate.setValue(endDate);
        tvName.setValue(patrolPlanInfo.getName());
        tvRemark.setValue(patrolPlanInfo.getRemark());

        // 签到情况统计
        List<PatrolSignInfo> signInfoList = patrolDetailInfo.getSignInfoList();
        List<PatrolSignInfo> signInfoList1 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList2 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList3 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList4 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList5 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList6 = new ArrayList<>();
        List<PatrolSignInfo> signInfoList7 = new ArrayList<>();
        List<PatrolSignInfo> signInfoListOthers = new ArrayList<>();
        // Ranks are compared as strings; anything other than "1" to "7", including null, goes to
        // the others bucket. Example: ranks "1", "1", "3" and "9" give tv1Sign "2个", tv3Sign "1个"
        // and tvTempSign "1个".
        for (PatrolSignInfo signInfo : signInfoList) {
            if ("1".equals(signInfo.getRank())) {
                signInfoList1.add(signInfo);
            } else if ("2".equals(signInfo.getRank())) {
                signInfoList2.add(signInfo);
            } else if ("3".equals(signInfo.getRank())) {
                signInfoList3.add(signInfo);
            } else if ("4".equals(signInfo.getRank())) {
                signInfoList4.add(signInfo);
            } else if ("5".equals(signInfo.getRank())) {
                signInfoList5.add(signInfo);
            } else if ("6".equals(signInfo.getRank())) {
                signInfoList6.add(signInfo);
            } else if ("7".equals(signInfo.getRank())) {
                signInfoList7.add(signInfo);
            } else {
                signInfoListOthers.add(signInfo);
            }
        }
        tv1Sign.setValue(signInfoList1.size() + "个");
        tv2Sign.setValue(signInfoList2.size() + "个");
        tv3Sign.setValue(signInfoList3.size() + "个");
        tv4Sign.setValue(signInfoList4.size() + "个");
        tv5Sign.setValue(signInfoList5.size() + "个");
        tv6Sign.setValue(signInfoList6.size() + "个");
        tv7Sign.setValue(signInfoList7.size() + "个");
        tvTempSign.setValue(signInfoListOthers.size() + "个");

        // 随行人员选项
        List<String> names = new ArrayList<>();
        if (userInfoList != null) {
            for (UserInfoOld userInfo : userInfoList) {
                names.add(userInfo.getName());
            }
        }
        layoutSelectPerson.setOptions(names);

        // clickPatrol reads this label rather than isComplete to decide whether patrolling is
        // blocked.
        if (isComplete) {
            btnStartPatrol.setAlias("计划结束");
        } else {
            btnStartPatrol.setAlias("开始巡查");
        }
    }

    /** 上传记录主表并进入巡查地图 */
    private void uploadPatrolRecordInfo(final String weather, final String names) {
        DialogUtils.showProgressDialog(this, "正在上传巡查记录表");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // For an ended order, every upload is skipped, but onResultOK still opens the map.
                if (!isComplete) {
                    if (recordInfo == null) {
                        // 创建并上传记录主表
                        String username = userInfo.getUsername();
                        String planType = bigOrderInfo.getPlan_type();
                        // 取计划类型的末位字符，缺省为 "1"
                        String typeSuffix = planType != null && planType.length() >= 1
                                ? planType.substring(planType.length() - 1, planType.length()) : "1";
                        String recordId = getModelConfigObject(IPatrolRequest.class).getPatrolRecordId("HF", username, typeSuffix);
                        recordInfo = new PatrolRecordInfo(bigOrderInfo.getWorderId(), recordId,
                                new Date(), username, weather, names, "");
                        // The first record of this order is sent through updatePatrolRecordInfo
                        // together with the order status, a pending order moving to GW006002.
                        String curStatus = bigOrderInfo.getCurStatus();
                        // The status sent with the first record moves GW006001 to GW006002 and
                        // leaves any other status unchanged.
                        getModelConfigObject(IPatrolRequest.class).updatePatrolRecordInfo(recordInfo, "GW006001".equals(curStatus) ? "GW006002" : curStatus, true);
                    } else {
                        // A record from an earlier day is replaced by a new one sent through
                        // uploadPatrolRecordInfo, while a record from the same day is reused and
                        // nothing is uploaded; the weather and names from this click are only used
                        // in a new record.
                        if (!isSameDate(now, recordInfo.getPatrol_date())) {
                            // 记录主表日期不是当天，新建并上传
                            String username = userInfo.getUsername();
                            String planType = bigOrderInfo.getPlan_type();
                            String typeSuffix = planType != null && planType.length() >= 1
                                    ? planType.substring(planType.length() - 1, planType.length()) : "1";
                            String recordId = getModelConfigObject(IPatrolRequest.class).getPatrolRecordId("HF", username, typeSuffix);
                            recordInfo = new PatrolRecordInfo(bigOrderInfo.getWorderId(), recordId,
                                    new Date(), username, weather, names, "");
                            getModelConfigObject(IPatrolRequest.class).uploadPatrolRecordInfo(recordInfo);
                        }
                        // A pending order whose record already existed moves from GW006001 to
                        // GW006002 here.
                        if (bigOrderInfo.getCurStatus().equalsIgnoreCase("GW006001")) {
                            getModelConfigObject(IPatrolRequest.class).changeBigOrderStatus(bigOrderInfo.getWorderId(), "GW006002");
                        }
                    }
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                if (!isComplete) {
                    // The record is stored back so the map screen receives it and a later click on
                    // the same day reuses it.
                    patrolDetailInfo.setRecordInfo(recordInfo);
                    ToastUtils.showShortToast(mContext, "记录主表上传成功");
                }
                // Runs for ended orders too, so they can still be viewed on the map.
                goToList();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 进入巡查地图 */
    private void goToList() {
        Intent intent = new Intent(mContext, PatrolMapActivity.class);
        // Sends the whole detail as the "detailInfo" extra, including the record just set.
        intent.putExtra("detailInfo", patrolDetailInfo);
        startActivityForResult(intent, 1);
    }


    public void clickPatrol(View view) {
        // Checked before the null test, so an ended plan never triggers a reload.
        if ("计划结束".equals(btnStartPatrol.getAlias().toString())) {
            ToastUtils.showShortToast(mContext, "本计划已结束");
            return;
        }
        if (patrolDetailInfo == null) {
            // Reached when the first sync failed; the click only reloads, and the user must click
            // again to start.
            synchronousPlanDetail();
            return;
        }
        ((AppApplication) getApplication()).setCurrentPatrolWorderId(bigOrderInfo.getWorderId());

        // A blank selection becomes "" so that a null is never placed in the record.
        String weather = StringUtils.isEmpty(layoutSelectWeather.getValue()) ? "" : layoutSelectWeather.getValue().toString();
        String names = StringUtils.isEmpty(layoutSelectPerson.getValue()) ? "" : layoutSelectPerson.getValue().toString();

        uploadPatrolRecordInfo(weather, names);
    }

    @Override
    protected void onDestroy() {
        // After super, the app-wide current patrol order id that clickPatrol set is cleared.
        super.onDestroy();
        ((AppApplication) getApplication()).setCurrentPatrolWorderId(null);
    }

    public void clickReturn(View view) {
        finish();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;// 是否进行沉浸顶部栏
    }

    /**
     * Compares the year, month and day in the default calendar and time zone, ignoring the time of
     * day. Example: 23:59 on one day and 00:01 on the next give false.
     */
    private boolean isSameDate(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = sameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        return sameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Inflates item_base_view_option_select with no parent and puts the text into its tvSelect
     * view.
     */
    protected View createItemView(String text) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_base_view_option_select, null);
        ((TextView) view.findViewById(R.id.tvSelect)).setText(text);
        return view;
    }
}
