/*
 * Reads the device's map point and GPS fix on each timer tick and batches them for upload. Ticks
 * one to five store a PatrolMonitorInfo record through the DAO, and every sixth tick sends up to
 * 50 stored records plus the new one through the request interface. A successful upload deletes
 * the sent records; a failed one writes them all back so a later batch can retry them. The battery
 * percentage comes in through the battery listener registered in the constructor and is read each
 * time a record is built, so the watch has to be stopped in onDestroy.
 */
package com.jalleto.android.frame.phone.common.service;

import android.content.Context;
import android.location.Location;

import com.jalleto.android.core.base.broadcast.bean.BatteryInfo;
import com.jalleto.android.core.base.broadcast.listen.BatteryBroadcast;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.core.service.SubWorkTimer;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.common.bean.PatrolMonitorInfo;
import com.jalleto.android.frame.phone.common.dao.ICommonDao;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GpsUploadTimer extends SubWorkTimer implements BatteryBroadcast.OnBatteryListener {

    private long startInterval;
    private long timeInterval;
    private Context mContext;
    private GpsLocation gpsLocation;

    private ICommonRequest iCommonRequest;
    private ICommonDao iCommonDao;
    private UserInfo userInfo;

    private BatteryBroadcast mBatteryBroadcast;

    /**
     * Last reported charge as a whole percentage; it stays 0 until the first battery broadcast
     * arrives.
     */
    private int battery = 0;
    /**
     * Tick counter for the batching cycle; it is reset to 0 whenever an upload is attempted.
     */
    private int count = 0;

    public GpsUploadTimer(Context context, long startInterval, long timeInterval, ICommonRequest iCommonRequest, ICommonDao iCommonDao, UserInfo userInfo) {
        super();
        this.mContext = context;
        this.startInterval = startInterval;
        this.timeInterval = timeInterval;
        this.iCommonRequest = iCommonRequest;
        this.iCommonDao = iCommonDao;
        this.userInfo = userInfo;

        // The battery watch starts here and runs for the timer's whole life; onDestroy is the only
        // place it is stopped.
        mBatteryBroadcast = new BatteryBroadcast(mContext, this);
        mBatteryBroadcast.startWatch();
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
        uploadGps();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBatteryBroadcast.stopWatch();
    }

    private void uploadGps() {
        // 防止错误，在内部实例化GPS服务
        if (gpsLocation == null) {
            gpsLocation = GpsLocation.getInstance(mContext);
        }
        Point point = gpsLocation.getMapPoint();
        Location gpsPoint = gpsLocation.getGpsPoint();
        // The point and the Location are read before this check, but nothing is recorded without a
        // GPS fix; when a fix exists, a null point or a null Location still gives -1 in the
        // affected fields.
        if (!gpsLocation.hasGpsPoint()) {
            return;
        }

        // Every numeric field is rounded to three decimals; for example, a bearing of 87.65432
        // becomes 87.654.
        PatrolMonitorInfo patrolMonitorInfo = new PatrolMonitorInfo(userInfo.getUsername(), AppUtils.getUUid(), userInfo.getUsername(), new Date(),
                point == null ? -1 : convert2limit3(point.getX()),
                point == null ? -1 : convert2limit3(point.getY()),
                gpsPoint == null ? -1 : convert2limit3(gpsPoint.getSpeed()),
                convert2limit3(battery), gpsPoint == null ? -1 : convert2limit3(gpsPoint.getBearing()));
        count++;
        // Counting from 1, ticks 1 to 5 save and return here, and tick 6 gives 6 % 6 == 0 and goes
        // on to the upload path. After that count restarts at 0, so the next upload comes on tick
        // 12 of the run.
        if (count % 6 != 0) {
            try {
                // 保存本条数据
                iCommonDao.createOrUpdateGps(patrolMonitorInfo);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 每6次（或本地保存失败时），上传数据
        count = 0;
        boolean result = false;
        // 查询50条数据
        List<PatrolMonitorInfo> patrolMonitorInfoList;
        try {
            patrolMonitorInfoList = iCommonDao.queryGpsLimit(userInfo.getUsername(), 50);
        } catch (Exception e) {
            e.printStackTrace();
            // If the query fails, the current record is still uploaded on its own rather than the
            // tick being skipped.
            patrolMonitorInfoList = new ArrayList<>();
        }
        // 加入当前最新的一条数据
        patrolMonitorInfoList.add(patrolMonitorInfo);
        // 加入list，以传递给服务器
        List<Object> objectList = new ArrayList<>();
        objectList.addAll(patrolMonitorInfoList);
        // 上传数据
        try {
            // If the request throws, result stays false, which sends the batch into the save-back
            // branch.
            result = iCommonRequest.uploadObjects(objectList);
        } catch (IOException | CoreNetworkException e) {
            e.printStackTrace();
        }
        if (result) {
            // 删除所有本地数据
            iCommonDao.deleteGps(patrolMonitorInfoList);
        } else {
            // The current record is written here too, so after a failed upload it is in storage
            // and a later query can pick it up.
            for (PatrolMonitorInfo info : patrolMonitorInfoList) {
                // 保存所有本地数据
                iCommonDao.createOrUpdateGps(info);
            }
        }
    }

    /**
     * Rounds half-up to three decimal places through BigDecimal; for example, 1.23456 becomes
     * 1.235 and a battery value of 57 becomes 57.0.
     */
    private double convert2limit3(double origin) {
        BigDecimal bigDecimal = new BigDecimal(origin);
        bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    @Override
    public void onBatteryResult(BatteryInfo batteryInfo) {
        // The level is scaled to a percentage and truncated by the int cast; for example, level 7
        // of scale 15 gives 46.67, which is stored as 46.
        battery = (int) (batteryInfo.getLevel() * 100d / batteryInfo.getScale());
    }
}
