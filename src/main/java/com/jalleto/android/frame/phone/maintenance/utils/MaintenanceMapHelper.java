/*
 * Loads hydrant discharge records for the user's branch and splits their map points into finished
 * and unfinished lists, and can later move one point from unfinished to finished after an update.
 * getXhsDischargeView builds a ViewXhsDisMap whose point lists store each record's position in the
 * full record list, and updateMapStatus depends on those positions matching the same list.
 * getMaintainReport fetches report data for a fixed trailing window, and
 * differentDaysByMillisecond supplies the whole-day differences used for the 180-day rule.
 */
package com.jalleto.android.frame.phone.maintenance.utils;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.maintenance.IMaintainRequest;
import com.jalleto.android.frame.phone.maintenance.bean.MaintainReportInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDisMap;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.frame.phone.maintenance.bean.XhsDisPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 消火栓管理帮助类
 *
 */
public class MaintenanceMapHelper {

    /**
     * Used only to obtain the IMaintainRequest model object.
     */
    private AppActivity context;

    public MaintenanceMapHelper(AppActivity mainActivity) {
        context = mainActivity;
    }


    /**
     * 获取消火栓放水点坐标信息
     */
    public ViewXhsDisMap getXhsDischargeView(UserInfo userInfo) throws IOException, CoreNetworkException {
        // Taken once so every record is measured against the same instant.
        Date nowDate = new Date();
        String branch = null;

        // Users whose role contains either keyword keep branch null, and null is passed unchanged
        // to queryXhsDischargeView.
        if (userInfo.getOldRole().contains("管理") || userInfo.getOldRole().contains("测试")) {
            branch = null;
        } else {
            // Both names must be non-null, since contains is called on them. Keywords are tried in
            // order and the first match wins, checking department or unit for each. If nothing
            // matches, branch stays null, the same as the keyword-role case.
            String departmentName = userInfo.getOldDepartmentName();  // 所属部门
            String orgName = userInfo.getOldBranchName();  //所属单位，
            if (departmentName.contains("蜀山") || orgName.contains("蜀山")) {
                branch = "1";
            } else if (departmentName.contains("瑶海") || orgName.contains("瑶海")) {
                branch = "2";
            } else if (departmentName.contains("包河") || orgName.contains("包河")) {
                branch = "3";
            } else if (departmentName.contains("北城") || orgName.contains("北城")) {
                branch = "4";
            } else if (departmentName.contains("庐阳") || orgName.contains("庐阳")) {
                branch = "5";
            } else if (departmentName.contains("经开") || orgName.contains("经开")) {
                branch = "6";
            } else if (departmentName.contains("滨湖") || orgName.contains("滨湖")) {
                branch = "7";
            }
        }

        IMaintainRequest request = context.getModelConfigObject(IMaintainRequest.class);
        List<ViewXhsDischarge> viewXhsDischargeList = request.queryXhsDischargeView(branch);
        // An empty or null result returns null rather than an empty map, so callers must handle
        // null.
        if (viewXhsDischargeList == null || viewXhsDischargeList.size() == 0) {
            return null;
        }
        List<XhsDisPoint> finishPointList = new ArrayList<>();
        List<XhsDisPoint> unFinishPointList = new ArrayList<>();

        // The loop index i is stored in each XhsDisPoint so a point can be traced back to its
        // record; updateMapStatus relies on this.
        for (int i = 0; i < viewXhsDischargeList.size(); i++) {
            ViewXhsDischarge viewXhsDischarge = viewXhsDischargeList.get(i);
            // A record with no water date counts as unfinished.
            if (viewXhsDischarge.getWater_date() == null) {
                Point point = new Point(viewXhsDischarge.getX(), viewXhsDischarge.getY());
                XhsDisPoint xhsDisPoint = new XhsDisPoint(i, point);
                unFinishPointList.add(xhsDisPoint);
            } else {

                // Whole days, truncated. For example, 179.9 days gives 179 and the point is
                // finished, while 180.0 gives 180 and it is unfinished. A future date gives a
                // negative value and counts as finished.
                long diff = differentDaysByMillisecond(viewXhsDischarge.getWater_date(), nowDate);

                // 180 天内放过水的算已完成
                if (diff < 180) {
                    Point point = new Point(viewXhsDischarge.getX(), viewXhsDischarge.getY());
                    XhsDisPoint xhsDisPoint = new XhsDisPoint(i, point);
                    finishPointList.add(xhsDisPoint);
                } else {

                    Point point = new Point(viewXhsDischarge.getX(), viewXhsDischarge.getY());
                    XhsDisPoint xhsDisPoint = new XhsDisPoint(i, point);
                    unFinishPointList.add(xhsDisPoint);
                }
            }
        }

        // The full record list is kept with the points so the same list and indices can be handed
        // back to updateMapStatus.
        ViewXhsDisMap viewXhsDisMap = new ViewXhsDisMap();
        viewXhsDisMap.setFinishPointList(finishPointList);
        viewXhsDisMap.setUnFinishPointList(unFinishPointList);
        viewXhsDisMap.setViewXhsDischargeList(viewXhsDischargeList);

        return viewXhsDisMap;
    }


    /**
     * 更新地图点
     *
     * @param viewXhsDischargeOne    数据
     * @param viewXhsDischargeList   数据
     * @param finishPointList        数据
     * @param unFinishPointList      数据
     * @return 更新的点的序号
     */
    public int updateMapStatus(ViewXhsDischarge viewXhsDischargeOne, List<ViewXhsDischarge> viewXhsDischargeList, List<XhsDisPoint> finishPointList, List<XhsDisPoint> unFinishPointList) {

        // If no record's featId matches, index stays 0, so the point for the first record is the
        // one moved.
        int index = 0;
        for (int j = 0; j < viewXhsDischargeList.size(); j++) {
            ViewXhsDischarge viewXhsDischarge = viewXhsDischargeList.get(j);
            // The match is case-insensitive, and every record in the list must have a non-null
            // featId. Each match gets the new disId and water date, and the last match decides the
            // returned index.
            if (viewXhsDischarge.getFeatId().equalsIgnoreCase(viewXhsDischargeOne.getFeatId())) {
                viewXhsDischarge.setDisId(viewXhsDischargeOne.getDisId());
                viewXhsDischarge.setWater_date(viewXhsDischargeOne.getWater_date());
                index = j;
            }
        }
        // An explicit iterator allows removal while looping without a
        // ConcurrentModificationException. The point moves to finished whatever the new water date
        // is.
        Iterator<XhsDisPoint> iterator = unFinishPointList.iterator();
        while (iterator.hasNext()) {
            XhsDisPoint pointTemp = iterator.next();
            if (index == pointTemp.getIndex()) {
                XhsDisPoint xhsDisPoint = new XhsDisPoint(pointTemp.getIndex(), pointTemp.getPoint());
                finishPointList.add(xhsDisPoint);
                iterator.remove();
            }
        }
        return index;
    }


    /**
     * 得到日报信息
     */
    public MaintainReportInfo getMaintainReport(String branch) throws IOException, CoreNetworkException {

        // The report covers from DateUtils.getStartDate(-30) up to the current moment.
        IMaintainRequest request = context.getModelConfigObject(IMaintainRequest.class);
        int day = -30;
        MaintainReportInfo info = request.queryReportInfo(branch, DateUtils.getStartDate(day), new Date());
        new ArrayList<>();
        return info;
    }

    /**
     * Divides the millisecond gap by 86,400,000, truncating toward zero; for example, 36 hours
     * gives 1. The value is negative when date2 is earlier than date1.
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        return (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
    }

}
