package com.jalleto.android.frame.phone.maintenance;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.maintenance.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.maintenance.bean.MaintainReportInfo;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IMaintainRequest {
    /**
     * 查询消火栓放空信息
     *
     * @param distinctName
     * @return
     */
    List<ViewXhsDischarge> queryXhsDischargeView(String distinctName) throws IOException, CoreNetworkException;

    /**
     * 查询消火栓放空记录
     *
     * @param featId
     * @return
     */
    List<RecordXhsDischargeInfo> querXhsDischargeInfo(String featId)
        throws IOException, CoreNetworkException;

    /**
     * 查询多媒体文件信息
     *
     * @param idTable
     * @return
     */
    List<MultimediaInfoOld> queryMutliInfosByIdTable(String idTable)
        throws IOException, CoreNetworkException;

    /**
     * 查询多媒体文件信息
     *
     * @param idTables
     * @return
     */
    List<MultimediaInfoOld> queryMultiInfosByIdTables(List<String> idTables)
        throws IOException, CoreNetworkException;

    /**
     * 查询养护报告表信息
     *
     * @param recordPerson
     * @param startTime
     * @param endTime
     * @return
     * @throws IOException
     * @throws CoreNetworkException
     */
    MaintainReportInfo queryReportInfo(String recordPerson, Date startTime, Date endTime)
        throws IOException, CoreNetworkException;

    /**
     * 创建漏损维修工单
     *
     * @param leakInfo
     * @param title 工单标题
     * @param content 工单内容
     * @param happenedAddress 漏点地址
     * @param remark 备注描述
     * @param happenedDate 漏点时间
     * @param recordPerson
     * @param nextOrganization
     * @return
     */
    String createLeakOrder(LeakRecordInfo leakInfo, String title, String content, String happenedAddress, String remark, Date happenedDate, String recordPerson, String nextOrganization)
        throws IOException, CoreNetworkException;

    /**
     * 更新漏损关联工单编号
     *
     * @param leakId
     * @param relId
     * @return
     * @throws IOException
     * @throws CoreNetworkException
     */
    boolean updateLeakRelId(String leakId, String relId)
        throws IOException, CoreNetworkException;
}
