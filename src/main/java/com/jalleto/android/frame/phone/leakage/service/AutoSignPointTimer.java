/*
 * Checks the device position against a work order's sign-in points on a repeating timer, signs the
 * nearest unsigned point automatically when it is close enough, and uploads that sign together
 * with any earlier records that were never uploaded. On each tick, doInBackground runs
 * uploadAutoSign. That method prunes points that are already signed from the shared list, stores
 * upload results through ILeakDao, publishes the new record, and appends a log block to a text
 * file for the current day. onProgressUpdate then posts the record as a sticky EventBus event and
 * notifies the optional listener.
 */
package com.jalleto.android.frame.phone.leakage.service;

import android.content.Context;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.core.service.SubWorkTimer;
import com.jalleto.android.frame.phone.common.util.CoordinateUtils;
import com.jalleto.android.frame.phone.leakage.ISignStatusChangeListener;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.leakage.network.ILeakRequest;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class AutoSignPointTimer extends SubWorkTimer {
    private long startInterval, timeInterval;
    private ILeakDao iLeakDao;
    /**
     * This is the caller's list, changed in place: points found already signed are removed, so
     * later ticks scan fewer points.
     */
    private List<PatrolSignInfo> signInfoList;
    /**
     * Compared with a strict less-than against GeometryEngine.distanceBetween, in whatever units
     * that call yields for these points.
     */
    private double signDistance;
    private LeakPlan leakPlan;
    private ILeakRequest iLeakRequest;
    private Context mContext;
    private GpsLocation gpsLocation;
    private ISignStatusChangeListener iSignStatusChangeListener;

    public AutoSignPointTimer(Context context, double signDistance, long startInterval, long timeInterval, ILeakDao iLeakDao, ILeakRequest iLeakRequest, List<PatrolSignInfo> signInfoList, LeakPlan leakPlan) {
        this.mContext = context;
        this.startInterval = startInterval;
        this.timeInterval = timeInterval;
        this.iLeakDao = iLeakDao;
        this.signInfoList = signInfoList;
        this.leakPlan = leakPlan;
        this.signDistance = signDistance;
        this.iLeakRequest = iLeakRequest;
    }

    /**
     * The listener is read on every progress update, so it can be set or replaced after the timer
     * starts.
     */
    public void setiSignStatusChangeListener(ISignStatusChangeListener iSignStatusChangeListener) {
        this.iSignStatusChangeListener = iSignStatusChangeListener;
    }

    @Override
    public long getStartInterval() {
        return startInterval;
    }

    @Override
    public long getTimeInterval() {
        return timeInterval;
    }

    @Override
    public Object doInBackground() {
        uploadAutoSign();
        return null;
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
        super.onProgressUpdate(progress);
        // Each SignStatusInfo is posted sticky, so subscribers that register later still get the
        // latest one; null and other objects are ignored.
        if (progress != null && progress.length > 0) {
            for (int i = 0; i < progress.length; i++) {
                Object object = progress[i];
                if (object instanceof SignStatusInfo) {
                    EventBus.getDefault().postSticky((SignStatusInfo) object);
                    if (iSignStatusChangeListener != null) {
                        iSignStatusChangeListener.signStatusChanged(((SignStatusInfo) object).getPsign_id());
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }

    private void uploadAutoSign() {
        StringBuffer stringBuffer = new StringBuffer();
        String startTime = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        stringBuffer.append("记录时间：" + startTime);
        // The GPS instance is fetched on the first tick and reused on later ones.
        if (gpsLocation == null) gpsLocation = GpsLocation.getInstance(mContext);
        Point myLocation = gpsLocation.getMapPoint();
        // Records not yet uploaded are read on every tick, so a failed upload is retried along
        // with the next upload.
        List<SignStatusInfo> signStatusInfoList = iLeakDao.queryUnUploadSignStatus();
        SignStatusInfo signStatusInfo = null;
        // With no GPS fix or no points left, nothing is signed or uploaded; only the time line is
        // logged and null is published.
        if (gpsLocation.hasGpsPoint() && signInfoList.size() > 0) {
            PatrolSignInfo patrolSignInfo = null;
            // -1 is only a starting value: the null check below makes the first unsigned point set
            // the real distance. If every point is signed, the log shows -1 and "无".
            double dis = -1;
            ListIterator<PatrolSignInfo> patrolSignInfoListIterator = signInfoList.listIterator();
            while (patrolSignInfoListIterator.hasNext()) {
                PatrolSignInfo signInfo = patrolSignInfoListIterator.next();
                // Any stored status for this point and work order counts as signed, whether or not
                // it was uploaded.
                SignStatusInfo signStatus = iLeakDao.querySignStatusInfo(signInfo.getPsign_id(), leakPlan.getWorderId());
                boolean hasSigned = signStatus != null;
                if (hasSigned) {
                    // Removing through the iterator keeps the loop valid while it shrinks the
                    // list.
                    patrolSignInfoListIterator.remove();
                    continue;
                }
                com.esri.arcgisruntime.geometry.Point signPoint = CoordinateUtils.coordinateToPoint(signInfo.getCoordinate());
                double signPointDis = GeometryEngine.distanceBetween(signPoint, new com.esri.arcgisruntime.geometry.Point(myLocation.getX(), myLocation.getY()));
                // The strict less-than keeps the earlier point on a tie. For distances 30, 12, 12,
                // the second point is chosen.
                if (patrolSignInfo == null || signPointDis < dis) {
                    dis = signPointDis;
                    patrolSignInfo = signInfo;
                }
            }
            stringBuffer.append("\n最近未签到的签到点编号：" + (patrolSignInfo != null ? patrolSignInfo.getPsign_id() : "无"));
            stringBuffer.append("\n最近未签到的签到点距离：" + dis + "");
            // With signDistance 20, a nearest distance of 12 signs the point; a distance of
            // exactly 20 does not.
            boolean isSignIn = patrolSignInfo != null && dis < signDistance;
            if (isSignIn)
                signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd"), leakPlan.getWorderId(), patrolSignInfo.getPsign_id(), new Date(), "1", "GW013001", "GW014001");
            stringBuffer.append("\n是否进行自动签到：" + isSignIn);
            // The new record joins the backlog list, so a single upload call carries both.
            if (signStatusInfo != null)
                signStatusInfoList.add(signStatusInfo);
            if (!signStatusInfoList.isEmpty()) {
                boolean uploadStatus = false;
                try {
                    // An IOException or CoreNetworkException leaves uploadStatus false, which is
                    // handled the same as a rejected upload.
                    uploadStatus = iLeakRequest.uploadSign(signStatusInfoList);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (CoreNetworkException e) {
                    e.printStackTrace();
                }
                stringBuffer.append("\n上传状态：" + uploadStatus);
                if (uploadStatus) {
                    // Marking every record "1" and saving it stops queryUnUploadSignStatus from
                    // returning them again.
                    for (SignStatusInfo o : signStatusInfoList) o.setUp_status("1");
                    iLeakDao.createOrUpdateSignStatusInfo(signStatusInfoList);
                } else if (signStatusInfo != null) {
                    signStatusInfo.setUp_status("0");
                    iLeakDao.createOrUpdateSignStatusInfo(signStatusInfo);
                }
            }
        }
        // Published even when null; the instanceof check in onProgressUpdate skips it.
        publishProgress(signStatusInfo);
        stringBuffer.append("\n\n\n");
        // The file name comes from today's date, so all ticks on the same day append to one file;
        // the trailing blank lines separate their blocks.
        String fileNamePath = new File(AppPath.getAppProjectFolder(mContext), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd") + ".txt").getPath();
        FileUtils.writeFileFromString(new File(fileNamePath), stringBuffer.toString(), true);
    }
}
