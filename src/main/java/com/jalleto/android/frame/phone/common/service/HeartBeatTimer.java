/*
 * Sends the logged-in user and the device id to the server on each tick, and tells the registered
 * kick listener when the server rejects the heartbeat. The worker path only publishes progress;
 * the listener is called from onProgressUpdate, and nothing happens if no listener has been set
 * yet.
 */
package com.jalleto.android.frame.phone.common.service;

import android.content.Context;

import com.jalleto.android.core.base.util.DeviceUtils;
import com.jalleto.android.core.service.SubWorkTimer;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;

public class HeartBeatTimer extends SubWorkTimer {

    private long startInterval;
    private long timeInterval;
    private Context context;
    private ICustomLoginRequest iCustomLoginRequest;
    /**
     * Can be set after construction; ProjectCommonService passes it on both when it creates this
     * timer and when its own listener changes.
     */
    private ProjectCommonService.UserKickListener userKickListener;

    public HeartBeatTimer(Context context, long startInterval, long timeInterval, ICustomLoginRequest iCustomLoginRequest) {
        super();
        this.context = context;
        this.iCustomLoginRequest = iCustomLoginRequest;
        this.startInterval = startInterval;
        this.timeInterval = timeInterval;
    }

    public void setUserKickListener(ProjectCommonService.UserKickListener userKickListener) {
        this.userKickListener = userKickListener;
    }

    @Override
    public Object doInBackground() {
        heartbeat();
        return null;
    }

    private void heartbeat() {
        UserInfo userInfo = UserConfig.INSTANCE.getUser();
        // The current user is read again on every tick instead of being cached, so a change of
        // account is picked up by the next heartbeat.
        boolean heartbeatAccepted = iCustomLoginRequest.loginHeartbeat(userInfo.getUsername(), DeviceUtils.getDeviceId(context));
        if (!heartbeatAccepted) {
            // The two empty strings only make the values array non-empty; onProgressUpdate checks
            // the array's length, not its content.
            publishProgress("", "");
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0) {
            if (userKickListener != null) {
                userKickListener.kickUser();
            }
        }
    }

    @Override
    public boolean isWaitResult() {
        return true;
    }

    @Override
    public long getStartInterval() {
        return startInterval;
    }

    @Override
    public long getTimeInterval() {
        return timeInterval;
    }
}
