/*
 * Signs a patrol point automatically on a periodic background timer when the device is close
 * enough to it. On each run it reads the current GPS position and removes points that are already
 * signed for the work order from the shared list. It then picks the nearest remaining point and,
 * if that point is closer than the sign distance, creates a sign record. The record is uploaded in
 * one batch with every record the local store still holds as not uploaded, and the result is
 * written back to the store. The new record, or null, then goes to the progress callback, which
 * posts it on the event bus, and a log block is appended to a per-day text file.
 */
package com.jalleto.android.frame.phone.patrol.service;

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
import com.jalleto.android.frame.phone.patrol.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest;
import com.jalleto.android.frame.phone.patrol.util.SignUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class AutoSignPointTimer extends SubWorkTimer {
    private Context mContext;

    /**
     * Delay before the first run, returned unchanged by getStartInterval.
     */
    private long startInterval;
    /**
     * Period between runs, returned unchanged by getTimeInterval.
     */
    private long timeInterval;

    private IPatrolDao iPatrolDao;
    /**
     * The same list object the caller passed in; each run removes the points it finds signed, so
     * the caller sees them disappear too and later runs check fewer points.
     */
    private List<PatrolSignInfo> signInfoList;
    private PatrolRecordInfo patrolRecordInfo;
    /**
     * Compared strictly against the distance from GeometryEngine, so it must be in the same units
     * as the point coordinates.
     */
    private double signDistance;
    private IPatrolRequest iPatrolRequest;
    /**
     * Fetched on the first run and reused on later runs.
     */
    private GpsLocation gpsLocation;
    private ISignStatusChangeListener iSignStatusChangeListener;

    public AutoSignPointTimer(Context mContext, double signDistance, long startInterval, long timeInterval, IPatrolDao iPatrolDao, IPatrolRequest iPatrolRequest,
                              List<PatrolSignInfo> signInfoList, PatrolRecordInfo patrolRecordInfo) {
        this.mContext = mContext;
        this.startInterval = startInterval;
        this.timeInterval = timeInterval;

        this.iPatrolDao = iPatrolDao;
        this.signInfoList = signInfoList;
        this.patrolRecordInfo = patrolRecordInfo;
        this.signDistance = signDistance;
        this.iPatrolRequest = iPatrolRequest;
    }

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
    public void onProgressUpdate(Object[] objects) {
        super.onProgressUpdate(objects);
        if (objects != null && objects.length > 0) {
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object instanceof SignStatusInfo) {
                    EventBus.getDefault().postSticky((SignStatusInfo) object);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }

    private void uploadAutoSign() {
        boolean isSign = false;
        SignStatusInfo signStatusInfo = null;
        // Collects one block of log lines per run, written to the day's file at either exit.
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("记录时间：" + DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        if (this.gpsLocation == null) {
            this.gpsLocation = GpsLocation.getInstance(mContext);
        }
        Point location = gpsLocation.getMapPoint();

        // Read before the GPS check but only used when a fix exists; these pending records are
        // resent in the same batch below.
        List<SignStatusInfo> uploadSignList = iPatrolDao.queryUnUploadSignStatus();

        // With no fix, or with no points left, the run only publishes null and writes the log
        // header, so no upload is tried and pending records wait for a later run.
        if (!gpsLocation.hasGpsPoint() || signInfoList.size() <= 0) {
            publishProgress(signStatusInfo);
            logBuffer.append("\n\n\n");
            FileUtils.writeFileFromString(new File(AppPath.getAppProjectFolder(mContext), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd") + ".txt"), logBuffer.toString(), true);
            return;
        }

        PatrolSignInfo signInfo = null;
        // Stays -1 in the log when no unsigned point remains.
        double shortestDistance = -1;
        ListIterator<PatrolSignInfo> iterator = signInfoList.listIterator();
        while (iterator.hasNext()) {
            PatrolSignInfo patrolSignInfo = iterator.next();
            // A point counts as signed only when its latest stored record for this work order
            // passes SignUtils.isSign.
            SignStatusInfo doneSignInfo = iPatrolDao.queryLatestSign(patrolSignInfo.getPsign_id(), patrolRecordInfo.getWorderId());
            boolean isSigned = false;
            if (doneSignInfo != null) {
                isSigned = SignUtils.isSign(patrolSignInfo, doneSignInfo);
            }
            if (isSigned) {
                iterator.remove();//已签到的点不再参与自动签到
            } else {
                com.esri.arcgisruntime.geometry.Point signPoint = CoordinateUtils.coordinateToPoint(patrolSignInfo.getCoordinate());
                // The current position is rebuilt as an ArcGIS point without a spatial reference,
                // so the distance is measured in the coordinates' own units.
                double distance = GeometryEngine.distanceBetween(signPoint, new com.esri.arcgisruntime.geometry.Point(location.getX(), location.getY()));
                // The first unsigned point sets the starting minimum; with distances 30, 12 and 50
                // the point at 12 is kept, and on a tie the earlier point wins.
                if (signInfo == null || distance < shortestDistance) {
                    shortestDistance = distance;
                    signInfo = patrolSignInfo;
                }
            }
        }

        logBuffer.append("\n最近未签到的签到点编号：" + (signInfo != null ? signInfo.getPsign_id() : "无"));
        logBuffer.append("\n最近未签到的签到点距离：" + shortestDistance);
        if (signInfo != null && shortestDistance < signDistance) {//最近的未签到点在签到范围内时自动签到
            isSign = true;
            // Stamped with the current time and the literal codes shown; manual signing in
            // PatrolMapHelper uses "GW013002" in place of "GW013001".
            signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), patrolRecordInfo.getPatrol_id(), patrolRecordInfo.getWorderId()
                    , signInfo.getPsign_id(), new Date(), "1", "GW013001", "GW014001");
            // Appended to the list read from the store, so one request carries the old pending
            // records and the new one together.
            uploadSignList.add(signStatusInfo);
        }
        logBuffer.append("\n是否进行自动签到：" + isSign);

        boolean status = false;
        // Network and IO errors are printed and leave status false; other exceptions are not
        // caught here.
        try {
            status = iPatrolRequest.uploadSign(uploadSignList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CoreNetworkException e) {
            e.printStackTrace();
        }
        logBuffer.append("\n上传状态：" + status);
        // On success every record in the batch, old and new, is marked "1" and saved; on failure
        // only the new record is saved, with "0", so it joins the pending records for the next
        // run.
        if (status) {
            for (SignStatusInfo unUploadSignInfo : uploadSignList) {
                unUploadSignInfo.setUp_status("1");
            }
            iPatrolDao.createOrUpdateSignStatusInfo(uploadSignList);
        } else if (signStatusInfo != null) {
            signStatusInfo.setUp_status("0");
            iPatrolDao.createOrUpdateSignStatusInfo(signStatusInfo);
        }

        // Publishes the new record even when its upload failed; null when no point was in range.
        publishProgress(signStatusInfo);

        logBuffer.append("\n\n\n");
        // Appended to a file named after today's date in the project folder, so all runs on the
        // same day share one file.
        FileUtils.writeFileFromString(new File(AppPath.getAppProjectFolder(mContext), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd") + ".txt"), logBuffer.toString(), true);
    }
}
