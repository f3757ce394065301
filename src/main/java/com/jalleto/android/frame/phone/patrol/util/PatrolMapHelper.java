/*
 * Turns a patrol's detail data into what the map and list screens draw, and handles manual signing
 * of a point. getPatrolMapInfo converts area and line coordinates into geometries and splits sign
 * points into signed and unsigned sets, tagging each point with its position in the sign list. The
 * uploadSign and refreshSignStatus methods later use that position, or the point id, to move a
 * point between the sets and report the change through IPatrolMapHelper. Signed state comes from
 * the local store's latest record for each point and work order, and data access objects are
 * looked up on the activity by interface class.
 */
package com.jalleto.android.frame.phone.patrol.util;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.common.util.CoordinateUtils;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolMapInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignListInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignMapPoint;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PatrolMapHelper {

    /**
     * Supplies the data access objects and serves as the UI context for dialogs and toasts.
     */
    private AppActivity context;

    public PatrolMapHelper(AppActivity context) {
        this.context = context;
    }


    /**
     * 根据PatrolDetailInfo获取PatrolMapInfo
     */
    public PatrolMapInfo getPatrolMapInfo(PatrolDetailInfo patrolDetailInfo, SpatialReference spatialReference) {
        PatrolMapInfo patrolMapInfo = null;
        List<Polygon> polygons = new ArrayList<Polygon>();
        List<Polyline> polylines = new ArrayList<Polyline>();
        List<SignMapPoint> finishSign = new ArrayList<SignMapPoint>();
        List<SignMapPoint> unFinishSing = new ArrayList<SignMapPoint>();

        List<PatrolAreaInfo> patrolAreaInfoList = patrolDetailInfo.getAreaInfoList();
        List<PatrolLineInfo> patrolLineInfoList = patrolDetailInfo.getLineInfoList();
        List<PatrolSignInfo> patrolSignInfoList = patrolDetailInfo.getSignInfoList();
        // A null or empty area or line list just leaves the matching geometry list empty.
        if (patrolAreaInfoList != null && patrolAreaInfoList.size() > 0) {//面
            for (PatrolAreaInfo patrolArea : patrolAreaInfoList) {
                polygons.add(CoordinateUtils.coordinateToPolygon(patrolArea.getCoordinate(), spatialReference));
            }
        }
        if (patrolLineInfoList != null && patrolLineInfoList.size() > 0) {
            for (PatrolLineInfo patrolLineInfo : patrolLineInfoList) {
                polylines.add(CoordinateUtils.coordinateToPolyline(patrolLineInfo.getCoordinate(), spatialReference));
            }
        }
        // With a null sign list both point sets stay empty, but the null list is still stored on
        // the result below.
        if (patrolSignInfoList != null) {
            IPatrolDao iPatrolDao = (IPatrolDao) context.getModelConfigObject(IPatrolDao.class);
            for (int i = 0; i < patrolSignInfoList.size(); i++) {
                PatrolSignInfo patrolSignInfo = patrolSignInfoList.get(i);
                // Needs the detail's big order info, whose work order id scopes the lookup.
                SignStatusInfo lastSignStatus = iPatrolDao.queryLatestSign(patrolSignInfo.getPsign_id(), patrolDetailInfo.getBigOrderInfo().getWorderId());
                boolean isSign = lastSignStatus == null ? false : SignUtils.isSign(patrolSignInfo, lastSignStatus);
                if (isSign) {
                    // The SignMapPoint keeps i, its position in the sign list, which
                    // uploadSign(PatrolMapInfo, ...) and the screen later use as the point's
                    // index.
                    finishSign.add(new SignMapPoint(i, CoordinateUtils.coordinateToPoint(patrolSignInfo.getCoordinate()), patrolSignInfo.getPsign_id()));
                } else {
                    unFinishSing.add(new SignMapPoint(i, CoordinateUtils.coordinateToPoint(patrolSignInfo.getCoordinate()), patrolSignInfo.getPsign_id()));
                }
            }
        }

        patrolMapInfo = new PatrolMapInfo();
        patrolMapInfo.setFinishSign(finishSign);
        patrolMapInfo.setUnFinishSing(unFinishSing);
        patrolMapInfo.setPatrolArea(polygons);
        patrolMapInfo.setPatrolLine(polylines);
        // Stores the detail's own list object, so the indices kept in the point sets stay valid
        // for it.
        patrolMapInfo.setPatrolSignInfoList(patrolDetailInfo.getSignInfoList());
        patrolMapInfo.setWorderId(patrolDetailInfo.getBigOrderInfo().getWorderId());
        patrolMapInfo.setPatrolId(patrolDetailInfo.getRecordInfo().getPatrol_id());
        return patrolMapInfo;
    }

    /**
     * Looks up the latest stored record; returns false when the item is null, its data is not a
     * PatrolSignInfo, or no record exists.
     */
    public boolean isSigned(PatrolSignListInfo patrolSignListInfo) {
        boolean isSign = false;
        if (patrolSignListInfo != null && patrolSignListInfo.getData() instanceof PatrolSignInfo) {
            PatrolSignInfo signInfo = (PatrolSignInfo) patrolSignListInfo.getData();
            IPatrolDao iPatrolDao = (IPatrolDao) context.getModelConfigObject(IPatrolDao.class);
            SignStatusInfo signStatusInfo = iPatrolDao.queryLatestSign(signInfo.getPsign_id(), patrolSignListInfo.getRecordInfo().getWorderId());
            if (signStatusInfo != null) {
                isSign = SignUtils.isSign(signInfo, signStatusInfo);
            }

        }
        return isSign;
    }

    /**
     * Checks a list already in memory instead of the store: any status with the same point id
     * counts as signed, without the SignUtils.isSign test the other overloads apply; the list must
     * be non-null once the data is a PatrolSignInfo.
     */
    public boolean isSigned(PatrolSignListInfo patrolSignListInfo, List<SignStatusInfo> signStatusInfos) {
        boolean isSign = false;
        if (patrolSignListInfo != null && patrolSignListInfo.getData() instanceof PatrolSignInfo) {
            PatrolSignInfo signInfo = (PatrolSignInfo) patrolSignListInfo.getData();
            String psignId = signInfo.getPsign_id();
            // The guard is needed because equals is called on this id below; a point without an id
            // is treated as unsigned.
            if (psignId == null) return false;
            for (SignStatusInfo signStatusInfo : signStatusInfos) {
                if (psignId.equals(signStatusInfo.getPsign_id())) {
                    isSign = true;
                    break;
                }
            }
        }
        return isSign;
    }

    /**
     * Same store lookup as the first overload, with the point and work order id passed in
     * directly.
     */
    public boolean isSigned(PatrolSignInfo patrolSignInfo, String worderId) {
        boolean isSign = false;
        if (patrolSignInfo != null) {
            IPatrolDao iPatrolDao = (IPatrolDao) context.getModelConfigObject(IPatrolDao.class);
            SignStatusInfo signStatusInfo = iPatrolDao.queryLatestSign(patrolSignInfo.getPsign_id(), worderId);
            if (signStatusInfo != null) {
                isSign = SignUtils.isSign(patrolSignInfo, signStatusInfo);
            }
        }
        return isSign;
    }

    /**
     * The detail's sign list must be non-null because it is iterated directly; each item carries
     * its distance from the GPS fix at the time of this call.
     */
    public List<PatrolSignListInfo> getPatrolSignListInfo(PatrolDetailInfo patrolDetailInfo) {
        List<PatrolSignListInfo> patrolSignListInfoList = new ArrayList<PatrolSignListInfo>();
        List<PatrolSignInfo> signInfoList = patrolDetailInfo.getSignInfoList();
        for (PatrolSignInfo patrolSignInfo : signInfoList) {
            Point point = CoordinateUtils.coordinateToPoint(patrolSignInfo.getCoordinate());
            PatrolSignListInfo info = new PatrolSignListInfo(patrolDetailInfo.getRecordInfo(), patrolDetailInfo.getBigOrderInfo()
                    , point, patrolSignInfo, getDistance(point));
            patrolSignListInfoList.add(info);
        }
        return patrolSignListInfoList;
    }

    /**
     * Returns -1 when there is no fix or no geometry, so callers can tell an unknown distance from
     * a real one, which is never negative.
     */
    private double getDistance(Geometry geometry) {
        GpsLocation gpsLocation = GpsLocation.getInstance(context);
        if (!gpsLocation.hasGpsPoint() || geometry == null) return -1;
        com.jalleto.android.core.base.coord.geometry.Point currentGpsPoint = gpsLocation.getMapPoint();
        // The GPS map point is rebuilt as an ArcGIS point without a spatial reference, as
        // AutoSignPointTimer also does.
        return GeometryEngine.distanceBetween(new Point(currentGpsPoint.getX(), currentGpsPoint.getY()), geometry);
    }

    /**
     * index addresses the given list, and the same value is passed back to updateMapStatus on
     * success.
     */
    public void uploadSign(List<PatrolSignListInfo> list, final int index, final IPatrolMapHelper iPatrolMapHelper) {
        final PatrolSignListInfo patrolSignListInfo = list.get(index);
        PatrolRecordInfo patrolRecordInfo = patrolSignListInfo.getRecordInfo();
        final PatrolSignInfo patrolSignInfo = (PatrolSignInfo) patrolSignListInfo.getData();
        // Built on the calling thread before the dialog opens, with a new UUID and the current
        // time.
        final SignStatusInfo signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), patrolRecordInfo.getPatrol_id(), patrolRecordInfo.getWorderId()
                , patrolSignInfo.getPsign_id(), new Date(), "1", "GW013002", "GW014001");
        DialogUtils.showProgressDialog(context, "上传中");
        // The upload runs off the UI thread, and the local save happens only after the server
        // accepts the record, so a failed attempt leaves nothing in the store.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                IPatrolRequest iPatrolRequest = (IPatrolRequest) context.getModelConfigObject(IPatrolRequest.class);
                boolean result = iPatrolRequest.uploadSign(signStatusInfo);
                if (!result) {
                    // Turns a false result into an exception, so the error callback runs and shows
                    // this message as a toast.
                    throw new RuntimeException("提交失败");
                }
                IPatrolDao iPatrolDao = (IPatrolDao) context.getModelConfigObject(IPatrolDao.class);
                iPatrolDao.createOrUpdateSignStatusInfo(signStatusInfo);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                // The dialog is cancelled on both outcomes; otherwise it would stay on screen.
                DialogUtils.cancelProgressDialog();
                iPatrolMapHelper.updateMapStatus(index);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(context, e.getMessage());
            }
        });
    }

    /**
     * Here index addresses the map info's sign list, which matches the index stored in each
     * SignMapPoint by getPatrolMapInfo.
     */
    public void uploadSign(final PatrolMapInfo patrolMapInfo, final int index, final IPatrolMapHelper iPatrolMapHelper) {
        List<PatrolSignInfo> patrolSignInfos = patrolMapInfo.getPatrolSignInfoList();
        final PatrolSignInfo patrolSignInfo = patrolSignInfos.get(index);
        final SignStatusInfo signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), patrolMapInfo.getPatrolId(), patrolMapInfo.getWorderId()
                , patrolSignInfo.getPsign_id(), new Date(), "1", "GW013002", "GW014001");
        DialogUtils.showProgressDialog(context, "上传中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                IPatrolRequest iPatrolRequest = (IPatrolRequest) context.getModelConfigObject(IPatrolRequest.class);
                boolean result = iPatrolRequest.uploadSign(signStatusInfo);
                if (!result) {
                    throw new RuntimeException("提交失败");
                }
                IPatrolDao iPatrolDao = (IPatrolDao) context.getModelConfigObject(IPatrolDao.class);
                iPatrolDao.createOrUpdateSignStatusInfo(signStatusInfo);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                List<SignMapPoint> finishSign = patrolMapInfo.getFinishSign();
                List<SignMapPoint> unFinishSing = patrolMapInfo.getUnFinishSing();
                // Every unsigned point with this index moves to the signed set, since the loop
                // does not stop at the first match; removal goes through the iterator to keep the
                // iteration valid.
                Iterator<SignMapPoint> iterator = unFinishSing.iterator();
                while (iterator.hasNext()) {
                    SignMapPoint signMapPoint = iterator.next();
                    if (signMapPoint.getIndex() == index) {
                        Point point = signMapPoint.getPoint();
                        String psignId = signMapPoint.getPsign_id();
                        finishSign.add(new SignMapPoint(index, point, psignId));
                        iterator.remove();
                    }
                }
                iPatrolMapHelper.updateMapStatus(index);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(context, e.getMessage());
            }
        });
    }

    /**
     * 刷新签到点状态
     */
    public void refreshSignStatus(PatrolMapInfo patrolMapInfo, String signId, IPatrolMapHelper iPatrolMapHelper) {
        List<PatrolSignInfo> patrolSignInfos = patrolMapInfo.getPatrolSignInfoList();
        List<SignMapPoint> finishSign = patrolMapInfo.getFinishSign();
        List<SignMapPoint> unFinishSing = patrolMapInfo.getUnFinishSing();
        int index = -1;
        // Matches ids ignoring case, and every match moves to the signed set; index ends as the
        // last match's index. Each map point's id must be non-null because equalsIgnoreCase is
        // called on it.
        Iterator<SignMapPoint> iterator = unFinishSing.iterator();
        while (iterator.hasNext()) {
            SignMapPoint signMapPoint = iterator.next();
            if (signMapPoint.getPsign_id().equalsIgnoreCase(signId)) {
                index = signMapPoint.getIndex();
                int indexTemp = signMapPoint.getIndex();
                Point point = signMapPoint.getPoint();
                String psignId = signMapPoint.getPsign_id();
                finishSign.add(new SignMapPoint(indexTemp, point, psignId));
                iterator.remove();
            }
        }
        // Still called with -1 when no unsigned point had this id, so the screen must accept that
        // value.
        iPatrolMapHelper.updateMapStatus(index);
    }

    /**
     * Computes the bounding box of all area coordinates, where each coordinate string is a series
     * of space-separated "x,y" pairs; pairs with fewer than two parts are skipped, and parts after
     * the second are ignored.
     */
    public Envelope getEnvelopeView(List<PatrolAreaInfo> areaInfos, SpatialReference spatialReference) {
        // If no usable pair is found, the box stays at 0,0 to 0,0.
        double xMin = 0;
        double yMin = 0;
        double xMax = 0;
        double yMax = 0;
        boolean seeded = false;
        for (int i = 0; i < areaInfos.size(); i++) {
            PatrolAreaInfo areaInfo = areaInfos.get(i);
            String coordinate = areaInfo.getCoordinate();
            if (!TextUtils.isEmpty(coordinate)) {
                // Splitting on a single space turns repeated spaces into empty entries, which
                // split into one part each and are skipped by the check below.
                String[] coords = coordinate.trim().split(" ");
                for (int j = 0; j < coords.length; j++) {
                    String[] xy = coords[j].split(",");
                    if (xy.length < 2) continue;

                    // The first usable pair seeds both the minimum and the
                    // maximum.
                    if (!seeded) {
                        seeded = true;
                        // A non-numeric part makes Double.valueOf throw, which ends the whole
                        // call.
                        xMin = Double.valueOf(xy[0]);
                        yMin = Double.valueOf(xy[1]);
                        xMax = Double.valueOf(xy[0]);
                        yMax = Double.valueOf(xy[1]);
                    } else {
                        // The else-if is enough because the minimum never exceeds the maximum
                        // after seeding. For example, "1,5 3,2 2,9" seeds (1,5); 3 raises xMax and
                        // 2 lowers yMin; 9 raises yMax, giving a box from 1,2 to 3,9.
                        if (Double.valueOf(xy[0]) < xMin) {
                            xMin = Double.valueOf(xy[0]);
                        } else if (Double.valueOf(xy[0]) > xMax) {
                            xMax = Double.valueOf(xy[0]);
                        }

                        if (Double.valueOf(xy[1]) < yMin) {
                            yMin = Double.valueOf(xy[1]);
                        } else if (Double.valueOf(xy[1]) > yMax) {
                            yMax = Double.valueOf(xy[1]);
                        }
                    }
                }
            }
        }
        return new Envelope(xMin, yMin, xMax, yMax, spatialReference);
    }
}
