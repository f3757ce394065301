/*
 * Declares the business server calls that BusinessRequest carries out: the dictionary load, two
 * burst-analysis steps, the related-person lookup and the home order counts.
 */
package com.jalleto.android.frame.phone.url;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.home.HomeOrderCount;
import com.jalleto.android.lib.esri.bean.GMapDict;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IBusinessRequest {
    /**
     * 查询业务字典
     */
    List<GMapDict> queryDictList() throws IOException, CoreNetworkException;

    String queryBurstAnalysis(String type, String analyXY) throws IOException, CoreNetworkException;

    String queryBurstAnalysis2(String type, String sourceValveFeatids, String flagPoints, String sourceValveIndex);

    /**
     * The implementation splices featIds directly into an SQL IN list, so it must be pre-joined
     * with commas.
     */
    List<RelatedPerson> queryRelatedPerson(String featIds) throws IOException, CoreNetworkException;

    HomeOrderCount queryHomeOrderCount(UserInfo userInfo, Date startTime, Date endTime) throws IOException, CoreNetworkException;
}
