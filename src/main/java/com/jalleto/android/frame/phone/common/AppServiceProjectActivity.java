/*
 * Base screen that starts and binds ProjectCommonService when it is created. Once the binding
 * connects, it registers itself as the service's user-kick, MQ-refresh and order-refresh listener.
 * Subclasses reach the service through getCommonService, which returns null until
 * onServiceConnected has run. kickUser shows an alert, and on confirmation it unbinds and stops
 * the service and asks the application's operation object to open login. onDestroy detaches the
 * listeners and unbinds, unless stopAppService has already cleared the connection.
 */
package com.jalleto.android.frame.phone.common;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.jalleto.android.callback.IActivityOperation;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.service.DaemonUtils;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.AppServiceActivity;
import com.jalleto.android.frame.phone.base.system.utils.TimeSyncUtils;
import com.jalleto.android.frame.phone.common.service.IOrderFreshListener;
import com.jalleto.android.frame.phone.common.service.ProjectCommonService;

public abstract class AppServiceProjectActivity extends AppServiceActivity implements
        ProjectCommonService.UserKickListener, ProjectCommonService.MqRefreshListener, IOrderFreshListener {

    private ProjectCommonService commonService = null;
    /**
     * Set to null once unbound, so onDestroy and stopAppService can each test it and avoid
     * unbinding twice.
     */
    private ServiceConnection commonServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to WorkBinder, and its getService result is cast to
            // ProjectCommonService; a binder of another type would throw ClassCastException here.
            WorkBinder bdr = (WorkBinder) service;
            commonService = (ProjectCommonService) bdr.getService();
            commonService.setUserKickListener(AppServiceProjectActivity.this);
            commonService.setMqRefreshListener(AppServiceProjectActivity.this);
            commonService.setmOrderFreshListener(AppServiceProjectActivity.this);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding completes asynchronously, so commonService is still null when onCreate returns.
        bindService();
        TimeSyncUtils.INSTANCE.syncTime(null);
    }

    private void bindService() {
        // The service is started through DaemonUtils before binding; stopAppService pairs this
        // with DaemonUtils.stopService.
        DaemonUtils.startService(mContext, ProjectCommonService.class);
        Intent serviceIntent = new Intent(mContext, ProjectCommonService.class);
        bindService(serviceIntent, commonServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public ProjectCommonService getCommonService() {
        return commonService;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commonService != null) {
            // A newer screen may already have registered itself; only this screen's listeners go.
            if (commonService.getUserKickListener() == this) {
                commonService.setMqRefreshListener(null);
                commonService.setmOrderFreshListener(null);
            }
            commonService.setUserKickListener(null);
        }
        if (commonServiceConnection != null) {
            unbindService(commonServiceConnection);
            commonServiceConnection = null;
        }
    }

    @Override
    public void kickUser() {
        // A finishing screen gets no alert. The alert tells the user that the account has logged
        // in on another device.
        if (this.isFinishing()) {
            return;
        }
        DialogUtils.showAlertDialog(this, "提示", "已在别的设备上登录", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getCommonService() != null) {
                            getCommonService().cancelMusicGD();
                        }
                        // Unbinds and stops the service before any navigation to login.
                        stopAppService();
                        Application application = getApplication();
                        if (application instanceof AppApplication) {
                            Object object = ((AppApplication) application)
                                    .getOperationObj();
                            // Login opens only when the application is an AppApplication whose
                            // operation object implements IActivityOperation; otherwise the
                            // service is stopped but the screen stays.
                            if (object instanceof IActivityOperation) {
                                stopAppService();
                                ((IActivityOperation) object).gotoLogin();
                            }
                        }
                    }
                });
    }

    /**
     * Empty defaults, so a subclass overrides only the refresh callbacks it needs.
     */
    @Override
    public void refreshMqttMessage() {

    }

    @Override
    public void freshOrder() {

    }

    /**
     * Also called from kickUser's dialog; after it runs, onDestroy finds the connection null and
     * skips unbinding.
     */
    public void stopAppService() {
        if (commonServiceConnection != null) {
            unbindService(commonServiceConnection);
            commonServiceConnection = null;
        }
        DaemonUtils.stopService(mContext, ProjectCommonService.class);

    }

}
