/*
 * Queries pump-station features from one map-service feature table by their FEATID values and
 * hands the results to an Android Handler. A single lazily created instance owns the
 * ServiceFeatureTable, so every query reuses the same table. queryPumpInfo starts an asynchronous
 * query. When it finishes, the done listener turns each feature into a QueryFeatureInfo and posts
 * the whole list as one Message.
 */
package com.jalleto.android.frame.phone.pump.utils;

import android.os.Handler;
import android.os.Message;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class FeatureUtils {

    /**
     * Built from the "gmap" server address plus the layer path when the singleton is first
     * constructed, then reused by every query.
     */
    final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(BaseRequestOld.Companion.getServerConfig("gmap").getUrl("") + "/arcgis/rest/services/DEMO/WATER_PUMPINGSTATION/MapServer/0");

    private FeatureUtils() {
    }

    private static FeatureUtils intance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static FeatureUtils getInstance() {

        if (null == intance) {
            intance = new FeatureUtils();
        }

        return intance;
    }

    public void queryPumpInfo(String ids, final Handler handler) {
        QueryParameters query = new QueryParameters();
        // ids is pasted into the clause as it is, so it must already be a comma-separated list:
        // "12,15" gives FEATID IN (12,15), and an empty string gives FEATID IN ().
        query.setWhereClause("FEATID IN (" + ids + ")");
        query.setReturnGeometry(true);
        final ListenableFuture<FeatureQueryResult> featureQueryResult = serviceFeatureTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        // Runs after the query completes, so get() below returns at once instead of waiting.
        featureQueryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    FeatureQueryResult tempResult = featureQueryResult.get();
                    Iterator<Feature> iterator = tempResult.iterator();
                    List<QueryFeatureInfo> infoList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Feature feature = iterator.next();
                        Map<String, Object> attributes = feature.getAttributes();
                        final Geometry geometry = feature.getGeometry();
                        infoList.add(new QueryFeatureInfo(geometry, attributes));
                    }
                    // The list goes in msg.obj with no what code, so the receiving Handler must
                    // read obj as a List of QueryFeatureInfo; the list is empty when nothing
                    // matched.
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.obj = infoList;
                        handler.sendMessage(msg);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
