/*
 * Settings screen that shows the logged-in user's details, app and data versions, the last login
 * time and network traffic, and edits stored preferences for automatic equipment sorting, online
 * or offline map mode and which query entries are enabled. onCreate fills the views from the user
 * configuration, SharedPreferences and the query configuration file, defers the traffic listener
 * registration and then wires the map mode buttons. Preference changes are written at once under
 * fixed keys. Logout runs the server call on a background thread and, on success or a confirmed
 * forced exit, stops the app service and hands over to the application's login routine.
 */
package com.jalleto.android.frame.phone.order.setting;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvaro.easy.android.lib.privacy.policy.PrivacyRightActivity;
import com.jalleto.android.callback.IActivityOperation;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DeviceUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode;
import com.jalleto.android.frame.phone.base.map.query.QueryGroup;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.push.PushUtils;
import com.jalleto.android.frame.phone.base.service.ITrafficChangedListener;
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.utils.GMobileConfigUtils;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.OnMultiSelectChangedListener;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.widget.PageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 设置用户选项
 */
public class UserSettingActivity extends AppServiceProjectActivity implements ITrafficChangedListener {


    /**
     * Filled by trafficChanged with sizes formatted by flowToStr.
     */
    @AFindView
    private TextView tvUploadTraffic, tvDownloadTraffic;

    @AFindView
    private TextView tvRealName, tvBranch, tvDepartment, tvRole, tvVersionMS, tvDataVersionMS, tvLoadingTime;
    /**
     * Read once in onCreate to fill the profile fields; logout reads the user configuration again
     * rather than this field.
     */
    private UserInfo mUser;

    @AFindView
    private RadioGroup rg_mode;
    @AFindView
    private RadioButton rb_online, rb_offline;
    /**
     * 返回按钮
     */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn, imgPhone;

    /**
     * 修改距离限定
     */
    @AFindView(onClick = "clickNearbySearchR")
    private TextView tvNearbySearchR;

    /**
     * 自动排序
     */
    @AFindView(onClick = "clickEquipmentSort")
    private ImageView imgEquipmentSortType;

    /**
     * 采点频率
     */
    @AFindView(onClick = "clickCollectionGps")
    private TextView tvCollectionInterval;

    /**
     * 进入设备列表
     */
    @AFindView
    private OptionMultiSelectLayout entrySettingClick;
    /**
     * 退出按钮
     */
    @AFindView(onClick = "clickExit")
    private CommitLayout btnExit;
    @AFindView(onClick = "layoutPolicyCLick")
    private LinearLayout layoutPolicy;

    private void layoutPolicyCLick(View view) {
        Intent intent = new Intent(UserSettingActivity.this, PrivacyRightActivity.class);
        intent.putExtra("setting_intent", true);
        startActivity(intent);
    }

    private List<View> queryLayerViewList;
    /**
     * Parsed query configuration loaded in onCreate, either from the SD-card copy or from the
     * bundled asset.
     */
    private EasyApplicationContext queryReader;
    private List<String> selectQueryLayerNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalleto.android.frame.phone.order.R.layout.activity_user_setting);
        FindViewUtils.getInstance(mContext).findViews(this, this);

        mUser = UserConfig.INSTANCE.getUser();
        tvRealName.setText(mUser.getRealName());
        tvBranch.setText(mUser.getOldBranchName());
        tvDepartment.setText(mUser.getOldDepartmentName());
        tvRole.setText(mUser.getOldRole());
        String version = AppUtils.getAppVersionName(mContext);
        tvVersionMS.setText(version);
        // Without this extra the data version field keeps its layout text.
        String dataVersion = getIntent().getStringExtra("dataVersion");
        if (dataVersion != null) {
            tvDataVersionMS.setText(dataVersion);
        }
        // Shows an empty string when no login time has been stored.
        String loadingTime = SPUtils.getPrefString(mContext, "COMMON_SP_KEY_LOGIN_TIME", "");
        tvLoadingTime.setText(loadingTime);
        // 自动排序
        boolean isAutoSort = SPUtils.getPrefBoolean(mContext, "autoSort", false);
        imgEquipmentSortType.setSelected(isAutoSort);

        //采点频率
        tvCollectionInterval.setText("10秒");

        //显示进入设备列表设置
        List<String> keys = new ArrayList<>();
        // A copy of the query configuration on the SD card takes precedence; otherwise the bundled
        // asset is decoded into a cache file and read from there.
        File sdCardConfig = ((AppApplication) getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (sdCardConfig == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(sdCardConfig);
        }

        List<QueryGroup> groupList = queryReader.getList("queryList", QueryGroup.class);
        // Names of every item in every group are collected in file order; duplicates are kept, and
        // groups with a null or empty list add nothing.
        for (QueryGroup queryGroup : groupList) {
            if (queryGroup.getList() != null && queryGroup.getList().size() > 0) {
                for (QueryItem queryItem : queryGroup.getList()) {
                    keys.add(queryItem.getName());
                }
            }
        }

        entrySettingClick.setOptions(keys);
        String historyValue = SPUtils.getPrefString(mContext, "sp_key_click_options_2000", "");
        // With nothing saved, every option starts selected; otherwise the saved string restores
        // the earlier choice. Each change overwrites that string with the layout's current value,
        // so the selection survives reopening the screen.
        if (TextUtils.isEmpty(historyValue)) {
            entrySettingClick.setValues(keys);
        } else {
            entrySettingClick.setValue(historyValue);
        }
        entrySettingClick.setOnMultiSelectChangedListener(new OnMultiSelectChangedListener() {
            @Override
            public void selectValue(List<? extends CharSequence> list) {
                SPUtils.setPrefString(mContext, "sp_key_click_options_2000", entrySettingClick.getValue().toString());
            }
        });

        // The traffic listener is added after a one-second delay, unless the screen is destroyed
        // by then. If the service is still null then, no listener is added and the traffic fields
        // are not updated on this screen. onDestroy removes the listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPermanentService() != null && !isDestroyed()) {
                    getPermanentService().addTrafficChangedListener(UserSettingActivity.this);
                }
            }
        }, 1000);

        initMapMode();
    }


    private void showLearingVideo() {
        PageUtils.startVideoPlayer(mContext, "手机设置", Uri.parse(""));
    }

    /*********************************************
     * 切换地图模式
     *********************************************/
    private void initMapMode() {
        // Online is the default when nothing is saved. Any other stored value, including the
        // string that switch2Offline writes, checks the offline button.
        String mode = SPUtils.getPrefString(mContext, "MAP_LAYER_MODE", "MAP_MODE_ONLINE");
        if (mode.equalsIgnoreCase("MAP_MODE_ONLINE")) {
            this.rb_online.setChecked(true);
            this.rb_offline.setChecked(false);
        } else {
            this.rb_online.setChecked(false);
            this.rb_offline.setChecked(true);
        }
        this.rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is compared against the base module's resources; any other checked id
                // switches to offline.
                if (checkedId == com.jalleto.android.frame.phone.base.R.id.rb_online) {
                    switch2Online();
                } else {
                    switch2Offline();
                }
            }
        });
    }


    private void switch2Online() {
        // The toast and the saved mode happen only inside the callback given to copyOnlineMap, so
        // the stored mode changes only when that callback runs.
        GMobileConfigUtils.INSTANCE.copyOnlineMap(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(mContext, "切换在线模式");
                MapLayerMode.setLayerMode(mContext, "MAP_MODE_ONLINE");
                return null;
            }
        });
    }

    private void switch2Offline() {
        // Same flow as switch2Online, but it saves a value that initMapMode later reads as offline
        // because it differs from the online string.
        GMobileConfigUtils.INSTANCE.copyOfflineMap(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(mContext, "切换离线模式");
                MapLayerMode.setLayerMode(mContext, "MAP_LAYER_OFFLINE");
                return null;
            }
        });

    }

    /**
     * 切换自动排序并保存
     */
    public void clickEquipmentSort(View view) {
        // Flips the view's selected state and saves the new state under the key that onCreate
        // reads to restore it.
        view.setSelected(!view.isSelected());
        SPUtils.setPrefBoolean(mContext, "autoSort", view.isSelected());
    }

    /**
     * 采点频率固定为10秒，不可修改
     */
    public void clickCollectionGps(View view) {
    }

    // -------退出---------begin
    public void clickReturn(View view) {
        finish();
    }

    public void clickExit(View view) {
        DialogUtils.showTitleMessageDialog(this, "消息", "是否确认退出系统", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
    }

    /**
     * Shows a progress dialog, then calls the configured login request's logout with the current
     * user and device id off the main thread. A false result is turned into an exception so that
     * it reaches the error callback with its message.
     */
    private void logout() {
        // Read once before the background work, so the server logout and the push unregistration
        // use the same user.
        final UserInfo userInfo = UserConfig.INSTANCE.getUser();
        //显示圆形进度框
        DialogUtils.showProgressDialog(this, "退出中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                if (!getModelConfigObject(ICustomLoginRequest.class).logout(userInfo, DeviceUtils.getDeviceId(mContext), true)) {
                    throw new RuntimeException("退出失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtil.cancelProgressDialog();
                // Success teardown order: stop the common service's sound, unregister this user
                // from push, stop the app service, then go to login only if the application's
                // operation object implements IActivityOperation.
                if (getCommonService() != null)
                    getCommonService().cancelMusicGD();
                PushUtils.INSTANCE.unregisterUser(mContext, userInfo.getUsername());
                UserSettingActivity.this.stopAppService();
                Application app = getApplication();
                if (app instanceof AppApplication) {
                    Object obj = ((AppApplication) app).getOperationObj();
                    if (obj instanceof IActivityOperation) {
                        ((IActivityOperation) obj).gotoLogin();
                    }
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtil.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
                // The error message is shown twice, as a toast and in a dialog offering a forced
                // exit. Confirming runs the same teardown as success except for the push
                // unregistration.
                DialogUtil.showTitleMessageDialog(UserSettingActivity.this, "提示", "退出失败，" + e.getMessage() + "，是否强制退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getCommonService() != null)
                            getCommonService().cancelMusicGD();
                        UserSettingActivity.this.stopAppService();
                        Application app = getApplication();
                        if (app instanceof AppApplication) {
                            Object obj = ((AppApplication) app).getOperationObj();
                            if (obj instanceof IActivityOperation) {
                                ((IActivityOperation) obj).gotoLogin();
                            }
                        }
                    }
                });
            }
        });
    }
    // -------退出--------end

    @Override
    protected void onDestroy() {
        // Undoes the delayed registration from onCreate before the base class tears the screen
        // down.
        if (getPermanentService() != null) {
            getPermanentService().removeTrafficChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    /**
     * At most two decimal places with trailing zeros dropped, so 1.50 prints as 1.5 and 2.00 as 2.
     */
    private DecimalFormat df = new DecimalFormat("0.##");

    @Override
    public void trafficChanged(long down, long up) {
        tvUploadTraffic.setText(flowToStr(up));
        tvDownloadTraffic.setText(flowToStr(down));
    }

    /**
     * Thresholds are strict, so a value equal to a unit boundary stays in the smaller unit: 1024
     * gives "1024B", 1536 gives "1.5 K", and 1048576 gives "1024 K". Byte counts carry no space
     * before the unit, while the larger units do.
     */
    private String flowToStr(Long flow) {
        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int before being compared with
        // the long value.
        if (flow > 1024 * 1024 * 1024) { //1G
            return df.format(flow * 1.0 / 1024D / 1024D / 1024D) + " G";
        } else if (flow > 1024 * 1024) { //1M
            return df.format(flow * 1.0 / 1024D / 1024D) + " M";
        } else if (flow > 1024) { //1K
            return df.format(flow * 1.0 / 1024D) + " K";
        }
        return flow + "B";
    }
}
