/*
 * Serves as the home screen after login. It builds a grid of menu entries from the logged-in
 * user's role strings and sends each tap to the matching feature screen. Two order entries get
 * counts that are refreshed on resume and on MQTT refresh. On creation it starts the location
 * service, registers a network callback, submits the stored push token and checks the server for a
 * newer map data package, offering download, then unzip, then recording the version. After local
 * sdcard data is initialised it syncs the dictionary and unlocks menu taps. The back key leads to
 * a logout confirmation that returns to login.
 */
package com.jalleto.android.frame.phone.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.callback.IActivityOperation;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DeviceUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.VersionUtils;
import com.jalleto.android.core.base.util.ZipUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.network.DownloadUtils;
import com.jalleto.android.core.service.DaemonUtils;
import com.jalleto.android.frame.gw.order.leak.LeakOrderHomeActivity;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.push.PushUtils;
import com.jalleto.android.frame.phone.base.service.GpsLocationService;
import com.jalleto.android.frame.phone.base.setting.ServerQRScanActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.utils.PgyerUtils;
import com.jalleto.android.frame.phone.base.utils.GMobileConfigUtils;
import com.jalleto.android.frame.phone.base.utils.NetworkCallbackImpl;
import com.jalleto.android.frame.phone.base.v2.MapShowActivity;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.dao.IVersionDao;
import com.jalleto.android.frame.phone.leakage.LeakTaskListActivity;
import com.jalleto.android.frame.phone.map.MapActivity;
import com.jalleto.android.frame.phone.map.SearchMapActivity;
import com.jalleto.android.frame.phone.order.OrderListActivity;
import com.jalleto.android.frame.phone.order.setting.UserSettingActivity;
import com.jalleto.android.frame.phone.patrol.PatrolTaskListActivity;
import com.jalleto.android.frame.phone.pump.PumpTaskListActivity;
import com.jalleto.android.frame.phone.repair.RepairOrderHomeActivity;
import com.jalleto.android.frame.phone.url.IBusinessRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;
import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

/**
 * Implements HomeAdapter.OnMenuClick so the grid adapter reports taps to clickMenu. mContext,
 * getModelConfigObject, getExecuteIntent and the permission helpers are inherited from
 * AppServiceProjectActivity.
 */
public class HomeActivity extends AppServiceProjectActivity implements HomeAdapter.OnMenuClick {

    @AFindView
    private TopLayout topLayout;
    @AFindView
    private GridView home_gridView;

    private HomeAdapter adapter;
    /**
     * The same list instance is handed to HomeAdapter. Entries added in initView and counts
     * changed by getNewOrderCount reach the grid through fillAdapter's notifyDataSetChanged, not
     * by rebuilding the adapter.
     */
    private List<HomeMenu> homeMenuList = new ArrayList<>();

    /**
     * Read once in onCreate. initView's roles, the order count query, the push token submission
     * and goout's push unregistration all use this snapshot, while click_quit reads the user again
     * from UserConfig.
     */
    private UserInfo userInfo; // 登录用户

    /**
     * Holds a value only between netWorkListener and onDestroy. onDestroy sets it back to null
     * after unregistering, so a second unregister is never attempted.
     */
    private NetworkCallbackImpl networkCallback;

    public static final boolean ISDEBUG = false;

    @AFindView
    private View viewImmersion;

    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    @Override
    public void immersionLayoutInit(int statusBarHeight) {
        super.immersionLayoutInit(statusBarHeight);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar. The cast requires the spacer's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        params.height = statusBarHeight;
        viewImmersion.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViews runs, because findViews looks the annotated
        // fields up in it.
        setContentView(R.layout.activity_home);
        FindViewUtils.getInstance(mContext).findViews(this, this);

        // Must come before initView, which reads the roles and token from userInfo to decide which
        // menu entries exist.
        userInfo = UserConfig.INSTANCE.getUser();
        initView();

        // 启动定位服务
        DaemonUtils.startService(mContext, GpsLocationService.class);
        // The left top-bar icon opens settings through click_set, passing null because click_set
        // never reads its view.
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.ic_base_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_set(null);
            }
        }));

        // 初始化华为push
        setHuaWeiPushToken();
        setHuaWeiNotifyMsg(true);

        // The callback registered here is the one onDestroy unregisters.
        netWorkListener();

        // 检查数据是否需要更新
        checkDataVersion();

        // isInit becomes true only when this callback runs, so clickMenu ignores every tap until
        // the sdcard data is ready. The dictionary sync is started from here so it runs only after
        // that initialisation. Returning null satisfies the Function0<Unit> signature.
        GMobileConfigUtils.INSTANCE.initSdcardData(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                isInit = true;
                syncDict();
                return null;
            }
        });

        // ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q). A denial only shows a toast, and
        // the location service started above keeps running either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkPermissionNoHint(new OnCheckPermissionListener() {
                @Override
                public void permissionGranted() {

                }

                @Override
                public void permissionDenied() {
                    ToastUtils.showShortToast(mContext, "不允许后台定位，会影响轨迹记录的准确性");
                }
            }, "android.permission.ACCESS_BACKGROUND_LOCATION");
        }
    }

    @Override
    public void refreshMqttMessage() {
        super.refreshMqttMessage();
        // This catch only covers exceptions thrown while scheduling the task. Failures inside the
        // background query arrive at getNewOrderCount's error callback instead.
        try {
            getNewOrderCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getNewOrderCount() {
        // Queries order counts from DateUtils.getStartDate(-30) up to now on a background thread,
        // then writes them onto the matching menu entries on the result callback. An exception
        // shows its message as a long toast.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, HomeOrderCount>() {
            @Override
            public HomeOrderCount doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(IBusinessRequest.class)
                        .queryHomeOrderCount(userInfo, DateUtils.getStartDate(-30), new Date());
            }
        }, new ThreadRunUtils.OnResultOK<HomeOrderCount>() {
            @Override
            public void onResultOK(HomeOrderCount result) {
                // Entries are matched by label. Only "抢维修工单" and "检漏工单" get counts, and initView
                // adds those two only when the user has a token, so for other users the loop
                // changes nothing. For example, a result with repairCount 3 and leakCount 1 sets 3
                // on the first entry and 1 on the second.
                for (HomeMenu menu : homeMenuList) {
                    if ("抢维修工单".equalsIgnoreCase(menu.getName())) {
                        menu.setOrderCount(result.getRepairCount());
                    } else if ("检漏工单".equalsIgnoreCase(menu.getName())) {
                        menu.setOrderCount(result.getLeakCount());
                    }
                }
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                ToastUtils.showLongToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查应用是否需要更新
        PgyerUtils.INSTANCE.checkUpdateAndDownload(getExecuteIntent());
        try {
            // onResume also follows onCreate, so this is where the first count load happens.
            getNewOrderCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netWorkListener() {
        networkCallback = new NetworkCallbackImpl(mContext);

        // A NetworkRequest built with no added capabilities or transports is passed unchanged, and
        // networkCallback hears the network changes that request matches.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        // Registered through the application's ConnectivityManager, so the registration lasts
        // until onDestroy removes it.
        ConnectivityManager connectMgr = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            connectMgr.registerNetworkCallback(request, networkCallback);
        }
    }

    @Override
    protected void onDestroy() {
        ConnectivityManager connectMgr = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check on networkCallback keeps a repeated onDestroy, or a run where
        // registration was skipped, from unregistering a callback that was never registered.
        if (connectMgr != null && networkCallback != null) {
            connectMgr.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    /**
     * 检测系统是否有新版本APP
     */
    private void checkApkVersion() {
        // Asks the server, through the "mobile/queryBuild" endpoint, for the single newest
        // T_VERSION_MANAGE row of TYPE 1, ranked by YPLOAD_DATE descending with row_number r = 1.
        new MobileNetwork.Builder().addMobileBuilder(
                BuilderMaker.getInstance()
                        .createQueryBuilder("result", "SELECT t.* FROM (SELECT a.*, row_number() over(order by YPLOAD_DATE DESC) r " +
                                "FROM T_VERSION_MANAGE a " +
                                "WHERE TYPE = 1) t WHERE t.r = 1")
        ).build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult mobileResult) {
                JSONArray jsonArray = mobileResult.getResult("result");
                // A missing "result" array becomes "[]", so fastjson returns an empty list and
                // versionInfo stays null.
                String arrayResult = jsonArray == null ? "[]" : jsonArray.toString();
                List<VersionInfo> list = JSON.parseArray(arrayResult, VersionInfo.class);
                VersionInfo versionInfo = null;
                if (list.size() > 0) {
                    versionInfo = list.get(0);
                }
                String versionCode = AppUtils.getAppVersionName(mContext);
                // Compares version strings lexicographically with compareTo. For example,
                // installed "2.3.1" against server "2.4.0" compares '3' with '4', which is
                // negative, so the update dialog appears. When the strings are equal or the
                // installed one is greater, nothing happens.
                if (versionInfo != null && versionCode.compareTo(versionInfo.getVersion()) < 0) {
                    final VersionInfo finalVersionInfo = versionInfo;
                    DialogUtils.showTitleMessageDialog(HomeActivity.this, "消息", "有版本更新，是否确认更新",
                            new String[]{"确认", "取消"}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downNewVersion(finalVersionInfo);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }});
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * 检查数据是否需要更新
     */
    private void checkDataVersion() {
        // Same query shape as checkApkVersion but with TYPE 2, giving the newest data package
        // record. Its version is compared with the locally stored one from IVersionDao, which
        // unzipData writes after a successful update.
        new MobileNetwork.Builder().addMobileBuilder(
                BuilderMaker.getInstance()
                        .createQueryBuilder("result", "SELECT t.* FROM (SELECT a.*, row_number() over(order by YPLOAD_DATE DESC) r " +
                                "FROM T_VERSION_MANAGE a " +
                                "WHERE TYPE = 2) t WHERE t.r = 1")
        ).build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"), new OnMobileNetResultListener() {
            @Override
            public void success(GMobileResult mobileResult) {
                JSONArray jsonArray = mobileResult.getResult("result");
                String arrayResult = jsonArray == null ? "[]" : jsonArray.toString();
                List<VersionInfo> list = JSON.parseArray(arrayResult, VersionInfo.class);
                VersionInfo versionInfo = null;
                if (list.size() > 0) {
                    versionInfo = list.get(0);
                }
                VersionInfo localVersionInfo = null;
                try {
                    // A SQLException leaves localVersionInfo null, which the checks below treat as
                    // "no local data", so the user is offered the download.
                    localVersionInfo = getModelConfigObject(IVersionDao.class).queryDataVersion();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // No server record means there is nothing to offer. Returning here comes before
                // any use of versionInfo below.
                if (versionInfo == null) {
                    return;
                }
                final String version = versionInfo.getVersion();
                // A missing local record, a null version on either side, or versions of different
                // length each prompt at once. For example, local "12" against server "123" prompts
                // without any comparison. The return after the dialog stops the second check from
                // showing a duplicate dialog.
                if (localVersionInfo == null
                        || (localVersionInfo.getVersion() == null
                        || versionInfo.getVersion() == null)
                        || localVersionInfo.getVersion().length() != versionInfo.getVersion().length()) { // 不是一个版本
                    final VersionInfo finalVersionInfo = versionInfo;
                    DialogUtils.showTitleMessageDialog(HomeActivity.this, "更新提醒", "有新的管网数据(" + version + ")，更新时间可能稍长，是否确认更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadData(finalVersionInfo);
                        }
                    });
                    return;
                }
                // At this point both versions exist and have equal length. For equal-length digit
                // strings lexicographic order matches numeric order, so local "1205" against
                // server "1210" prompts, while equal versions do not.
                if (localVersionInfo == null
                        || (localVersionInfo.getVersion() == null
                        || versionInfo.getVersion() == null)
                        || localVersionInfo.getVersion().compareTo(versionInfo.getVersion()) < 0) {
                    final VersionInfo finalVersionInfo = versionInfo;
                    DialogUtils.showTitleMessageDialog(HomeActivity.this, "更新提醒", "有新的管网数据(" + version + ")，更新时间可能稍长，是否确认更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadData(finalVersionInfo);
                        }
                    });
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Menu entries are added in grid display order from substring or member checks on
        // getOldRole. A user whose role contains "地图查询" gets only the map entry and skips every
        // check in the else branch.
        if (userInfo.getOldRole().contains("地图查询")) {
            homeMenuList.add(new HomeMenu(R.drawable.ic_home_dtcx, "地图查询"));
        } else {
            // Every other user also gets the map entry first, followed by the entries unlocked by
            // each role check.
            homeMenuList.add(new HomeMenu(R.drawable.ic_home_dtcx, "地图查询"));
            if (userInfo.getOldRole().contains("稽查模块")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_jcgl, "水表稽查"));
            }
            if (userInfo.getOldRole().contains("巡检模块")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_xjgl, "巡检系统"));
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_xhsgl, "消火栓管理"));
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_fmgl, "阀门管理"));
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_jlgl, "检漏系统"));
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_xjgl, "二次泵房"));
            }
            if (userInfo.getOldRole().contains("抄表模块")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_jcgl, "水表管理"));
            }
            if (userInfo.getOldRole().contains("稽查模块")) {
            }
            if (userInfo.getOldRole().contains("抢单") || userInfo.getOldRole().contains("维修") || userInfo.getOldRole().contains("维抢修") || userInfo.getOldRole().contains("值班") || userInfo.getOldRole().contains("派单")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_gdgl, "工单系统"));
            }

            // The two order entries depend on having a token, not on role text. These are the
            // entries getNewOrderCount updates with counts.
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_gdgl, "抢维修工单"));
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_jlgl, "检漏工单"));
            }

            // The "巡检模块" exclusion stops a second "阀门管理" entry for users who already got one from
            // the inspection block above.
            if (userInfo.getOldRole().contains("阀门管理员") && !userInfo.getOldRole().contains("巡检模块")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_fmgl, "阀门管理"));
            }

            if (userInfo.getOldRole().contains("设备管理员") || userInfo.getOldRole().contains("水厂管理员") || userInfo.getOldRole().contains("财务审核员")) {
                homeMenuList.add(new HomeMenu(R.drawable.ic_home_saoma, "扫码"));
            }
        }
        SPUtils.getPrefString(mContext, "COMMON_SP_KEY_LOGIN_TIME", DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm"));
        // The first call creates the adapter. Later calls from getNewOrderCount only notify it.
        fillAdapter();
    }

    /**
     * 适配器
     */
    private void fillAdapter() {
        // A null adapter means the grid has not been bound yet. After that the shared homeMenuList
        // is only refreshed, never replaced.
        if (adapter == null) {
            adapter = new HomeAdapter(this, homeMenuList, this);
            home_gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clickMenu(HomeMenu homeMenu) {
        // Taps are ignored until initSdcardData's callback sets isInit, since most targets read
        // that local data.
        if (!isInit) {
            return;
        }
        // Routing compares the tapped label with the exact strings used in initView, ignoring
        // case. A label with no matching branch is ignored. MapActivity is reused for several
        // entries and tells them apart by the "type" extra: "dicharge", "valveManage", or none.
        if ("消火栓管理".equalsIgnoreCase(homeMenu.getName())) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("type", "dicharge");
            startActivity(intent);
        } else if ("巡检系统".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(this, PatrolTaskListActivity.class));
        } else if ("工单系统".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(mContext, OrderListActivity.class));
        } else if ("抢维修工单".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(mContext, RepairOrderHomeActivity.class));
        } else if ("检漏工单".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(mContext, LeakOrderHomeActivity.class));
        } else if ("检漏系统".equalsIgnoreCase(homeMenu.getName())) {
            // The chooser's position decides the target. Position 0, "任务内", opens the leak task
            // list, and position 1, "任务外", opens MapActivity with no type extra.
            String items[] = { "任务内", "任务外" };
            DialogUtils.showTextSelectDialog(this, items, new TextView(mContext),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int pos) {
                            if (pos == 0) {
                                // 任务内
                                Intent intent = new Intent(mContext, LeakTaskListActivity.class);
                                startActivity(intent);
                            } else if (pos == 1) {
                                // 任务外
                                Intent intent = new Intent(mContext, MapActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        } else if ("二次泵房".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(mContext, PumpTaskListActivity.class));
        } else if ("阀门管理".equalsIgnoreCase(homeMenu.getName())) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("type", "valveManage");
            startActivity(intent);
        } else if ("地图查询".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(this, SearchMapActivity.class));
        } else if ("新地图".equalsIgnoreCase(homeMenu.getName())) {
            MapShowActivity.Companion.start(getExecuteIntent(), "地图浏览");
        } else if ("水表管理".equalsIgnoreCase(homeMenu.getName())) {
            startActivity(new Intent(this, MapActivity.class));
        } else if ("扫码".equalsIgnoreCase(homeMenu.getName())) {
            // Scanning needs the camera permission. A denial simply leaves the menu. Request code
            // 17 ties the scan result to onActivityResult.
            checkPermission(new OnCheckPermissionListener() {
                @Override
                public void permissionGranted() {
                    Intent intent = new Intent(mContext, ServerQRScanActivity.class);
                    startActivityForResult(intent, 17);
                }

                @Override
                public void permissionDenied() {
                }
            }, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful scan started with code 17 that carries data. The "result"
        // string is forwarded as the "qrCode" extra, and a null string is forwarded as is.
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
            String qrCode = data.getStringExtra("result");
            Intent intent = new Intent(this, HomeQrcodeResultActivity.class);
            intent.putExtra("qrCode", qrCode);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never finishes the activity directly. It opens the quit
        // confirmation, and leaving happens through goout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            click_quit(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void click_quit(View view) {
        DialogUtils.showTitleMessageDialog(this, "提示", "是否退出系统", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserInfo userInfo = UserConfig.INSTANCE.getUser();
                // Re-reads the current user from UserConfig, not the userInfo field, and sends it
                // with the device id to the server logout.
                processLogout(userInfo, DeviceUtils.getDeviceId(mContext));
            }
        });
    }

    /**
     * 退出登陆
     */
    private void processLogout(final UserInfo userInfo, final String deviceId) {
        // The progress dialog shown here is cancelled on both result paths before any follow-up
        // dialog appears.
        DialogUtils.showProgressDialog(this, "正在退出...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) throws Exception {
                return getModelConfigObject(ICustomLoginRequest.class).logout(userInfo, deviceId, true);
            }
        }, new ThreadRunUtils.OnResultOK<Boolean>() {
            @Override
            public void onResultOK(Boolean result) {
                DialogUtils.cancelProgressDialog();
                // A false result from the server and a thrown exception both end in
                // showQuitDialog, which lets the user force the local logout anyway. Only true
                // leaves directly.
                if (result) {
                    goout();
                } else {
                    showQuitDialog("退出失败");
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                showQuitDialog(e.getMessage());
            }
        });
    }

    private void showQuitDialog(String errorMsg) {
        // The error text is placed in front of the force-quit question. Confirming runs goout
        // without retrying the server logout.
        DialogUtils.showTitleMessageDialog(this, "提示", errorMsg + ",是否强制退出？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goout();
            }
        });
    }

    private void goout() {
        // 注销时解绑push
        PushUtils.INSTANCE.unregisterUser(mContext, userInfo.getUsername());
        Application app = this.getApplication();
        // The service stops and the login screen opens only when the application is an
        // AppApplication whose operation object implements IActivityOperation. Otherwise goout
        // does nothing after the push unregistration.
        if (app instanceof AppApplication) {
            Object obj = ((AppApplication) app).getOperationObj();
            if (obj instanceof IActivityOperation) {
                stopAppService();
                ((IActivityOperation) obj).gotoLogin();
            }
        }
    }

    public void click_set(View view) {
        Intent intent = new Intent(this, UserSettingActivity.class);
        // The local data version is passed to settings as "dataVersion". The extra is left out
        // when the query fails or no version has been recorded yet.
        VersionInfo localVersionInfo = null;
        try {
            localVersionInfo = getModelConfigObject(IVersionDao.class).queryDataVersion();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (localVersionInfo != null) {
            intent.putExtra("dataVersion", localVersionInfo.getVersion());
        }
        startActivity(intent);
    }

    /**
     * 下载数据
     */
    private void downloadData(final VersionInfo info) {
        // Downloads the package at the trimmed path into the app project folder on a background
        // thread. Progress is sent through handler as message what = 1 so the dialog is updated on
        // the main thread.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, File>() {
            @Override
            public File doInBackground(Void... voids) throws Exception {
                return DownloadUtils.downLoadFile(info.getPath().trim(), AppPath.getAppProjectFolder(mContext),
                        new DownloadUtils.OnDownloadListener() {
                            @Override
                            public void downloadProgress(long total, long progress) {
                                Bundle bundle = new Bundle();
                                // Converts to a percentage in floating point. For example, 500 of
                                // 2000 bytes gives 0.25 * 100, which is 25.
                                bundle.putInt("progress", (int)((double) progress / total * 100));

                                Message msg = new Message();
                                msg.what = 1;
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        });
            }
        }, new ThreadRunUtils.OnResultOK<File>() {
            @Override
            public void onResultOK(File file) {
                DialogUtils.cancelHorizontalProgressDialog();
                // Success closes the progress bar and goes straight to unzipping. The version is
                // not recorded yet, so an interrupted update is offered again on the next launch.
                unzipData(file, info);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelHorizontalProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
                // The retry starts a new download with the same VersionInfo.
                DialogUtils.showTitleMessageDialog(HomeActivity.this, "提示", "下载失败是否重新下载?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadData(info);
                    }
                });
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so messages sent from the download
     * thread are handled on the main looper, where dialogs may be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what = 1 carry a "progress" int. Other codes are passed to the
            // superclass and then ignored.
            if (msg.what == 1) {
                int progress = msg.getData().getInt("progress");
                DialogUtils.showHorizontalProgressDialog(HomeActivity.this, progress);
            }
        }
    };

    /**
     * 解压缩数据
     */
    private void unzipData(final File zipFile, final VersionInfo info) {
        // Runs three steps in order: extract into the project folder, record the version, then
        // delete the zip. The version is recorded only after extraction succeeds, and the zip
        // stays until both steps are done, so a retry can reuse zipFile.
        DialogUtils.showProgressDialog(this, "解压中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                ZipUtils.unzipFile(zipFile, AppPath.getAppProjectFolder(mContext));
                // This record is what checkDataVersion and click_set later read through
                // queryDataVersion.
                getModelConfigObject(IVersionDao.class).createOrUpdate(info);
                FileUtils.deleteFile(zipFile);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showAlertDialog(HomeActivity.this, "消息", "数据更新成功", null);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
                DialogUtils.showTitleMessageDialog(HomeActivity.this, "消息", "解压失败，是否重新解压", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries with the same file. This works because the zip is deleted only
                        // after extraction and the version write have both succeeded.
                        unzipData(zipFile, info);
                    }
                });
            }
        });
    }

    /**
     * 下载app
     */
    private void downloadApp(final VersionInfo info) {
        // Downloads an APK to the project folder and starts installation. Here the percentage is
        // computed in long arithmetic, so 500 of 2000 gives 50000 / 2000, which is 25.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, File>() {
            @Override
            public File doInBackground(Void... voids) throws Exception {
                return DownloadUtils.downLoadFile(info.getPath().trim(), AppPath.getAppProjectFolder(mContext),
                        new DownloadUtils.OnDownloadListener() {
                            @Override
                            public void downloadProgress(long total, long progress) {
                                DialogUtils.showHorizontalProgressDialog(HomeActivity.this, (int) (progress * 100 / total));
                            }
                        });
            }
        }, new ThreadRunUtils.OnResultOK<File>() {
            @Override
            public void onResultOK(File file) {
                DialogUtils.cancelHorizontalProgressDialog();
                if (VersionUtils.hasNougat()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mContext,
                            AppUtils.getAppPackageName(mContext), file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    AppUtils.installApp(mContext, file);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelHorizontalProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
                DialogUtils.showTitleMessageDialog(HomeActivity.this, "提示", "下载失败是否重新下载?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp(info);
                    }
                });
            }
        });
    }

    /**
     * 下载app
     */
    private void downNewVersion(final VersionInfo info) {
        // Same download and install as downloadApp, but built on the pre-execute and progress
        // hooks. The bar is shown at 0 before the download begins.
        ThreadRunUtils.doInThread(new ThreadRunUtils.OnPreExecute() {
            @Override
            public void onPreExecute() {
                DialogUtils.showHorizontalProgressDialog(HomeActivity.this, 0);
            }
        }, new ThreadRunUtils.DoInBackground<Void, Integer, File>() {
            @Override
            public File doInBackground(Void... params) throws Exception {
                return DownloadUtils.downLoadFile(info.getPath().trim(), AppPath.getAppProjectFolder(mContext),
                        new DownloadUtils.OnDownloadListener() {
                            @Override
                            public void downloadProgress(long total, long progress) {
                                // Percentages are passed through publishProgress, so
                                // onProgressUpdate receives them and the dialog is updated from
                                // the progress callback and not from inside the download listener.
                                Integer[] integers = new Integer[1];
                                integers[0] = (int) (progress * 100 / total);
                                publishProgress(integers);
                            }
                        });
            }
        }, new ThreadRunUtils.OnProgressUpdate<Integer>() {
            @Override
            public void onProgressUpdate(Integer ... values) {
                DialogUtils.showHorizontalProgressDialog(HomeActivity.this, values[0]);
            }
        }, new ThreadRunUtils.OnResultOK<File>() {
            @Override
            public void onResultOK(File file) {
                DialogUtils.cancelHorizontalProgressDialog();
                if (VersionUtils.hasNougat()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mContext,
                            AppUtils.getAppPackageName(mContext), file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    AppUtils.installApp(mContext, file);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelHorizontalProgressDialog();
                DialogUtils.showTitleMessageDialog(HomeActivity.this, "消息", "更新失败，是否重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downNewVersion(info);
                    }
                });
            }
        }, new Void[]{});
    }

    /**
     * 设置华为推送code
     */
    public void setHuaWeiPushToken() {
        // Submits the push token stored under "HUAWEI_PUSH_TOKEN" with the username and device id.
        // A missing or empty token skips the request. A false answer is turned into an exception,
        // but both callbacks are empty, so success and failure are silent.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                String pushToken = SPUtils.getPrefString(mContext, "HUAWEI_PUSH_TOKEN", null);
                if (StringUtils.isEmpty(pushToken)) {
                    return null;
                }
                boolean result = getModelConfigObject(ICustomLoginRequest.class).setPushToken(userInfo.getUsername(), pushToken, DeviceUtils.getDeviceId(mContext));
                if (!result) {
                    throw new RuntimeException("pushToken递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
            }
        });
    }

    /**
     * Downloads the dictionary list from the server and writes it into the local "GMobile.db"
     * through GMobileSqliteDao. It is started only from the initSdcardData callback in onCreate. A
     * failure prints the stack trace and shows a short toast.
     */
    private void syncDict() {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                List<GMapDict> dictList = getModelConfigObject(IBusinessRequest.class).queryDictList();
                GMobileSqliteDao gMobileSqliteDao = new GMobileSqliteDao(mContext, "GMobile.db");
                gMobileSqliteDao.createOrUpdateDict(dictList);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(mContext, "数据字典同步失败");
            }
        });
    }

    /**
     * Shared between the initSdcardData callback, which sets it, and clickMenu, which reads it. It
     * starts false, so menu taps wait for initialisation.
     */
    private boolean isInit = false;

    public void setHuaWeiNotifyMsg(boolean isInit) {
    }
}
