/*
 * Shows the sign points of one patrol order as a list sorted by distance from the current GPS fix,
 * lets the user filter it by rank, sign status and name, and submit a manual sign. The patrol
 * detail arrives as an intent extra, and a background task turns each sign point into a list item
 * with its distance. The adapter is bound to a single display list that every later refresh clears
 * and refills in place. A bound PatrolService runs an automatic sign timer whose status callbacks,
 * like sticky EventBus events, just redraw the list. A manual sign is uploaded before it is stored
 * locally, and returning reports RESULT_OK once a manual sign attempt has completed.
 */
package com.jalleto.android.frame.phone.patrol;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.service.DaemonUtils;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.util.CoordinateUtils;
import com.jalleto.android.frame.phone.leakage.ISignStatusChangeListener;
import com.jalleto.android.frame.phone.patrol.adapter.PatrolListAdapter;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignListInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest;
import com.jalleto.android.frame.phone.patrol.service.AutoSignPointTimer;
import com.jalleto.android.frame.phone.patrol.service.PatrolService;
import com.jalleto.android.frame.phone.patrol.util.SignUtils;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.patrol.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ISignStatusChangeListener so the automatic sign timer, and the service after a
 * resume, can call back into this screen when a sign point's status changes.
 */
public class PatrolSignListActivity extends AppServiceProjectActivity implements ISignStatusChangeListener {
    /**
     * Views are bound by FindViewUtils in onCreate; each onClick name must match one of the public
     * click methods below that take a View.
     */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView(onClick = "clickMenuMap")
    private ImageView imgMenuMap;

    @AFindView(onClick = "clickSelect")
    private LinearLayout layoutSelect;
    @AFindView
    private TextView tvSelectContent;
    @AFindView
    private ImageView imgDeleteContent;
    @AFindView
    private EditText editContent;
    @AFindView
    private ListView lvShow;
    /**
     * Set after a manual sign attempt finishes its background work; clickReturn reads it to decide
     * whether to report RESULT_OK to the caller.
     */
    private boolean isNeedRefresh = false;

    /**
     * Every sign point of the order as list items, built once by syncSignStatus and sorted by the
     * items' natural ordering; the filters read from it and never change it.
     */
    private List<PatrolSignListInfo> allDataList;
    /**
     * This same list instance is handed to PatrolListAdapter, so it must be cleared and refilled,
     * never reassigned, or the adapter would keep showing a stale list.
     */
    private List<PatrolSignListInfo> showDataList;
    private Date now;

    /**
     * Read from the detailInfo extra and dereferenced without a null check in the service callback
     * and the sync task, so the launching screen must supply it.
     */
    private PatrolDetailInfo patrolDetailInfo;
    private PatrolListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_signlist);
        //视图注入
        FindViewUtils.getInstance(this).findViews(this, this);

        // Views must already be injected here because the two register methods below use lvShow
        // and editContent; both lists exist before any background task or callback can touch them.
        allDataList = new ArrayList<>();
        showDataList = new ArrayList<>();
        //获得数据源
        patrolDetailInfo = (PatrolDetailInfo) getIntent().getSerializableExtra("detailInfo");
        //注册监听
        registerListener();
        registerContentListener();

        now = new Date();

        // Loading starts in the background before the service binds; onResume may create the
        // adapter over the still empty display list, and the sync's completion then fills that
        // list and notifies.
        syncSignStatus();
        bindService();
        // Registering after the lists and detail info are set matters, because a SignStatusInfo
        // already posted as sticky is delivered on registration and triggers fillAdapter.
        EventBus.getDefault().register(this);
    }

    private PatrolService patrolService = null;//定时器及方法调用处理的后台服务
    /**
     * Bound in onCreate and unbound in onDestroy; the automatic sign timer for this order is
     * created only once the connection is made.
     */
    private ServiceConnection patrolServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获得服务
            WorkBinder binder = (WorkBinder) service;
            // The binder is taken to be the WorkBinder returned by PatrolService; any other binder
            // would fail this cast.
            patrolService = (PatrolService) binder.getService();
            //新增定时器
            List<PatrolSignInfo> signInfoList = new ArrayList();
            // The sign points are copied into a fresh list so the timer does not share the
            // detail's list; a null list gives the timer an empty one.
            if (patrolDetailInfo.getSignInfoList() != null) {
                signInfoList.addAll(patrolDetailInfo.getSignInfoList());
            }
            AutoSignPointTimer signTimer = new AutoSignPointTimer(mContext, 50, 2000, 5 * 1000,
                    ((AppApplication) getApplication()).getModelConfigObject(IPatrolDao.class),
                    ((AppApplication) getApplication()).getModelConfigObject(IPatrolRequest.class),
                    signInfoList, patrolDetailInfo.getRecordInfo());
            // The timer gets the DAO and request implementations from the application's model
            // config plus the order's record, and reports status changes back through
            // signStatusChanged.
            signTimer.setiSignStatusChangeListener(PatrolSignListActivity.this);
            patrolService.addTimer(signTimer);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 启动并绑定巡检服务
     */
    private void bindService() {
        DaemonUtils.startService(mContext, PatrolService.class);
        bindService(new Intent(mContext, PatrolService.class), patrolServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Delivered on the main thread; the event payload is ignored and only the list is redrawn,
     * since the adapter already shows the shared display list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(SignStatusInfo data) {
        fillAdapter();
    }

    @Override
    public void signStatusChanged(String signId) {
        // Timer callbacks are serialized on the class object before the list is redrawn.
        synchronized (PatrolSignListActivity.class) {
            fillAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering here balance the bind and register done in onCreate;
        // skipping either would leave the connection or the subscriber attached after the activity
        // is gone.
        unbindService(patrolServiceConnection);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 同步签到点列表
     */
    private void syncSignStatus() {
        //计算各签到点与当前位置的距离
        DialogUtils.showProgressDialog(this, "正在同步签到点");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                // Each sign point's coordinate is converted to a map point and measured against
                // the latest GPS fix; without a fix, getDistance gives -1 for every point.
                for (PatrolSignInfo item : patrolDetailInfo.getSignInfoList()) {
                    Point point = CoordinateUtils.coordinateToPoint(item.getCoordinate());
                    //计算距离
                    double distance = getDistance(point);
                    PatrolSignListInfo data = new PatrolSignListInfo(patrolDetailInfo.getRecordInfo(), patrolDetailInfo.getBigOrderInfo(), point, item, distance);
                    allDataList.add(data);
                }
                // Sorted once here by the items' own ordering; refreshShowData keeps this order
                // because it walks allDataList in sequence.
                Collections.sort(allDataList);
                return null;
            }

        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                // The display list is refilled in place with all items, and fillAdapter then
                // either creates the adapter or notifies the existing one.
                showDataList.clear();
                showDataList.addAll(allDataList);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                //弹出同步失败
                ToastUtils.showShortToast(mContext, "同步失败：" + ex.getMessage());
            }
        });
    }

    /**
     * 填充adapter，刷新数据
     */
    private void fillAdapter() {
        // The adapter is created only once and the sort runs only on that first call, so later
        // refills rely on the order their source already has.
        if (adapter == null) {
            Collections.sort(showDataList);
            adapter = new PatrolListAdapter(showDataList, patrolDetailInfo.getBigOrderInfo(), mContext, getModelConfigObject(IPatrolDao.class));
            lvShow.setAdapter(adapter);
        } else {
            // Works because the adapter holds the same showDataList instance that callers refill.
            adapter.notifyDataSetChanged();
        }
    }

    private void registerListener() {
        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                // The position indexes the filtered display list, not allDataList, so it matches
                // the row the user tapped.
                PatrolSignListInfo selectInfo = showDataList.get(arg2);
                itemClickSign(selectInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillAdapter();
        // Null until the service connects, so on the first resume only the timer's listener set in
        // onServiceConnected is in place; later resumes reattach this screen to the service.
        if(patrolService != null){
            patrolService.setiSignStatusChangeListener(this);
        }
    }

    private void itemClickSign(final PatrolSignListInfo selectInfo) {
        boolean isSign = false;
        // Two checks decide whether the point is already signed: a stored sign status for this
        // sign id and order, or the latest stored sign judged by SignUtils.isSign; the confirm
        // dialog appears only when both fail.
        if (getModelConfigObject(IPatrolDao.class).isExistSignStatus(((PatrolSignInfo) selectInfo.getData()).getPsign_id(),
                selectInfo.getOrderInfo().getWorderId())) {
            //已经签过到了
            ToastUtils.showShortToast(mContext, "此签到点已经签到");
        } else {
            //查询后进行判断
            SignStatusInfo signStatus = getModelConfigObject(IPatrolDao.class).queryLatestSign(((PatrolSignInfo) selectInfo.getData()).getPsign_id(),
                    selectInfo.getOrderInfo().getWorderId());
            if (signStatus != null) {
                // With no stored sign at all, isSign stays false and the manual sign is offered.
                isSign = SignUtils.isSign(((PatrolSignInfo) selectInfo.getData()),signStatus);
            }
            if (isSign) {
                ToastUtils.showShortToast(mContext, "此签到点已签到");
            }else{
                final PatrolSignInfo signInfo=(PatrolSignInfo)selectInfo.getData();
                DialogUtils.showTitleMessageDialog(PatrolSignListActivity.this, "消息", "是否确认手动签到？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        //发起签到事件
                        DialogUtils.showProgressDialog(PatrolSignListActivity.this, "正在提交签到信息...");
                        // Upload and storage run off the main thread; the progress dialog shown
                        // just above is closed in both result callbacks.
                        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                            @Override
                            public Void doInBackground(Void... voids) throws Exception {
                                //构建签到状态
                                SignStatusInfo signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), selectInfo.getRecordInfo().getPatrol_id(),
                                        selectInfo.getOrderInfo().getWorderId(), signInfo.getPsign_id(),
                                        new Date(), "1", "GW013002", "GW014001");
                                //上传至服务端
                                boolean res = getModelConfigObject(IPatrolRequest.class).uploadSign(signStatusInfo);
                                // The status record gets a new UUID and the current time; it is
                                // stored locally only when uploadSign returns true, so a rejected
                                // upload leaves no local record.
                                if (res) {
                                    //保存至dao
                                    getModelConfigObject(IPatrolDao.class).createOrUpdateSignStatusInfo(signStatusInfo);
                                }
                                // Set whether or not the upload returned true, as long as nothing
                                // was thrown, so returning will report RESULT_OK.
                                isNeedRefresh = true;
                                return null;
                            }
                        }, new ThreadRunUtils.OnResultOK<Void>() {
                            @Override
                            public void onResultOK(Void result) {
                                DialogUtils.cancelProgressDialog();
                                fillAdapter();
                            }
                        }, new ThreadRunUtils.OnResultError() {
                            @Override
                            public void onResultError(Exception ex) {
                                DialogUtils.cancelProgressDialog();
                                ToastUtils.showShortToast(mContext, ex.getMessage());
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through clickReturn so the result flag is applied the same way as with
        // the return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.clickReturn(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void clickReturn(View sender) {
        // Without a manual sign attempt the result is left unset, which the caller receives as
        // RESULT_CANCELED.
        if (isNeedRefresh) {
            setResult(RESULT_OK);
        }
        this.finish();
    }

    /**
     * 获取当前定位与点位之间的距离，无定位或点位为空时返回-1
     */
    private double getDistance(Geometry point) {
        GpsLocation gps = GpsLocation.getInstance(mContext);
        // -1 marks an unknown distance, used both when there is no GPS fix and when the sign point
        // is null.
        if ( gps.hasGpsPoint() && point != null) {
            com.jalleto.android.core.base.coord.geometry.Point gpsPoint = gps.getMapPoint();
            // The GPS map point from the core library is rebuilt as an ArcGIS Point from its X and
            // Y so GeometryEngine can measure it against the sign point.
            return GeometryEngine.distanceBetween(new Point(gpsPoint.getX(), gpsPoint.getY()), point);
        } else {
            return -1;
        }
    }
    /**
     * 点击跳转到地图模式
     */
    public void clickMenuMap(View sender) {
        Intent intent = new Intent(this, PatrolMapActivity.class);
        // The map screen receives the same detail object under the same extra key this activity
        // reads.
        intent.putExtra("detailInfo", patrolDetailInfo);
        startActivity(intent);
    }

    public void clickSelect(View sender) {
        // The helper is given tvSelectContent along with the signStatus array; refreshShowData
        // takes the filter from that view's text once a choice is made.
        DialogUtils.showTextSelectDialog(this, R.array.signStatus, tvSelectContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshShowData();
            }
        });
    }

    private void refreshShowData() {
        // Both filter inputs are read on the main thread before the task starts, so the background
        // code never touches views.
        final String selectTxt = tvSelectContent.getText().toString().trim();
        final String content = editContent.getText().toString();
        // Each call filters into its own list; if several calls overlap, the display shows the
        // result of whichever task's callback runs last.
        final List<PatrolSignListInfo> filtered = new ArrayList<>();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                // This fills a separate list, copied into the adapter's list on the UI thread. A selection of "N级" keeps items
                // whose rank equals "N". "已签到" or "未签到" checks for any stored sign record for this
                // order. Any other text applies no status filter. The name filter then keeps
                // everything when the text is empty; otherwise it keeps only non-null names
                // containing it, case-sensitively.
                List<PatrolSignListInfo> showDataList = filtered;
                for (PatrolSignListInfo item : allDataList) {
                    PatrolSignInfo data = (PatrolSignInfo) item.getData();
                    // For example, with 1级 selected and empty search text, an item of rank "1" is
                    // kept and one of rank "2" is dropped; with text "A", a rank "1" item named
                    // "A1" is kept and one with a null name is dropped. Each rank branch below
                    // repeats this test for its own number.
                    if ("1级".equalsIgnoreCase(selectTxt)) {
                        if ("1".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("2级".equalsIgnoreCase(selectTxt)) {
                        if ("2".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("3级".equalsIgnoreCase(selectTxt)) {
                        if ("3".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("4级".equalsIgnoreCase(selectTxt)) {
                        if ("4".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("5级".equalsIgnoreCase(selectTxt)) {
                        if ("5".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("6级".equalsIgnoreCase(selectTxt)) {
                        if ("6".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("7级".equalsIgnoreCase(selectTxt)) {
                        if ("7".equalsIgnoreCase(data.getRank())) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("已签到".equalsIgnoreCase(selectTxt)) {
                        // Signed here means queryLatestSign finds any stored record for the sign
                        // id and the order's worderId; SignUtils.isSign is not applied.
                        if (getModelConfigObject(IPatrolDao.class).queryLatestSign(data.getPsign_id(), patrolDetailInfo.getBigOrderInfo().getWorderId()) != null) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else if ("未签到".equalsIgnoreCase(selectTxt)) {
                        if (getModelConfigObject(IPatrolDao.class).queryLatestSign(data.getPsign_id(), patrolDetailInfo.getBigOrderInfo().getWorderId()) == null) {
                            if (StringUtils.isEmpty(content)) {
                                showDataList.add(item);
                            } else if (data.getName() != null && data.getName().contains(content)) {
                                showDataList.add(item);
                            }
                        }
                    } else {
                        if (StringUtils.isEmpty(content)) {
                            showDataList.add(item);
                        } else if (data.getName() != null && data.getName().contains(content)) {
                            showDataList.add(item);
                        }
                    }
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                // Refilled in place so the adapter keeps its list instance; no sort is needed
                // because allDataList was already sorted.
                showDataList.clear();
                showDataList.addAll(filtered);
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                // On failure the display list is left as it was.
                ToastUtils.showShortToast(mContext, ex.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 注册搜索框change事件
     */
    private void registerContentListener() {
        this.editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search box has text; every edit,
                // including clearing it, refilters the list.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    imgDeleteContent.setVisibility(View.GONE);
                } else {
                    imgDeleteContent.setVisibility(View.VISIBLE);
                }
                refreshShowData();
            }
        });
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
