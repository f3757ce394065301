/*
 * Reads and writes the map configuration tables (base maps, layer trees, field controls, settings,
 * dictionaries, marks and quick-locate entries) through the query, insert and transaction helpers
 * inherited from BaseSqliteDao, on a database opened by GMobileSqliteOpenHelper. Dictionary
 * lookups share an in-memory cache keyed by dictionary type: queryDictInfoList fills it,
 * queryDictName and queryDictCode read through it, createOrUpdateDict evicts the types it
 * rewrites, and clearDictCache empties it. initDatabase adds columns that older databases may
 * lack. Quick-locate searches turn a keyword into a LIKE pattern, then either count matches per
 * data type or return rows in pages of 20 or up to a fixed cap.
 */
package com.jalleto.android.lib.esri.sqlite;

import android.content.Context;
import android.text.TextUtils;

import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.builder.AntiSqlInjection;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.CallTransaction;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo;
import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.esri.bean.GMapFieldControl;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapMarkInfo;
import com.jalleto.android.lib.esri.bean.GMapMoudles;
import com.jalleto.android.lib.esri.bean.GMapOfflineMap;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;
import com.jalleto.android.lib.esri.bean.GMapQuickLocate;
import com.jalleto.android.lib.esri.bean.GMapSetting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GMobileSqliteDao extends BaseSqliteDao implements IGMobileSqliteDao {
    /**
     * CONTROL_KEY value in GMAP_CONTROL_INFO that marks a control as a title field; isFieldTitle
     * and both queryTitleFieldInfo overloads filter on it.
     */
    private static final String CONTROL_KEY_TITLE = "title";
    /**
     * 字典内存缓存
     */
    private final Map<String, List<GMapDict>> tmpDictMap = new ConcurrentHashMap<>();

    /**
     * Formats a number with at most two decimals and drops trailing zeros, so 3.50 becomes "3.5"
     * and 3.0 becomes "3"; queryDictName uses it to retry with a normalized code.
     */
    private final DecimalFormat df = new DecimalFormat("0.##");

    public GMobileSqliteDao(Context context, String dbName) {
        super(new GMobileSqliteOpenHelper(context, dbName));
    }

    /**
     * Because the helper's onUpgrade is empty, passing a higher version changes no tables by
     * itself; the column additions in initDatabase are done separately.
     */
    public GMobileSqliteDao(Context context, String dbName, int dbVersion) {
        super(new GMobileSqliteOpenHelper(context, dbName, dbVersion));
    }

    @Override
    public void initDatabase() {
        // 补充新增字段，字段已存在时忽略异常
        try {
            // Each ALTER has its own try so a failure on one column, such as when it already
            // exists, does not skip the remaining ones; every exception here is swallowed without
            // logging.
            executeSql("ALTER TABLE GMAP_LAYERTREE_BUSINESS_REL ADD BUSINESS_ALIAS Text");
        } catch (Exception e) {}
        try {
            executeSql("ALTER TABLE GMAP_LAYERTREE_BUSINESS_REL ADD BUSINESS_NAME Text");
        } catch (Exception e) {}
        try {
            executeSql("ALTER TABLE GMAP_LAYERTREE_BUSINESS_REL ADD LAYER_ID Text");
        } catch (Exception e) {}
        try {
            executeSql("ALTER TABLE GMAP_LAYER_TABLE_RELATION ADD DESCRIPTION Text");
        } catch (Exception e) {}
    }

    @Override
    public boolean deleteAllDict() {
        // The "1=1" condition removes every row; the result is false when the table was already
        // empty, not only when the delete fails.
        int count = executeDelete("GMAP_DICT", "1=1", new String[0]);
        return count > 0;
    }

    @Override
    public boolean createOrUpdateDict(final List<GMapDict> dictList) {
        // An empty list returns true without touching the database or the cache; a null list would
        // throw here.
        if (dictList.isEmpty()) {
            return true;
        }
        // 查处需要更新的字典类别
        final List<String> typeList = new ArrayList<>();
        // Collects each distinct dictionary type once, in first-seen order, so the transaction
        // below deletes every affected type exactly once.
        for (GMapDict dict : dictList) {
            String dictType = dict.getDictType();
            if (!typeList.contains(dictType)) {
                typeList.add(dictType);
            }
        }
        try {
            // Within one transaction each affected type is fully replaced by the rows in dictList,
            // while rows of other types stay untouched; any exception thrown out of the
            // transaction is printed and false is returned.
            return executeTransaction(new CallTransaction<Boolean>() {
                @Override
                public Boolean call() {
                    for (String dictType : typeList) {
                        executeDelete("GMAP_DICT", "DICT_TYPE = ?", new String[] { dictType });
                    }
                    for (GMapDict dict : dictList) {
                        try {
                            // If the plain insert throws, for example on a key conflict, the row
                            // is written again with a create-or-update instead.
                            executeInsertBuilder(BuilderMaker.createInsertBuilder(dict));
                        } catch (Exception e) {
                            executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(dict));
                        }
                    }
                    // 清除已更新字典的内存缓存
                    for (String dictType : typeList) {
                        // Eviction runs only after the writes in this call. Clearing the removed
                        // list also empties any list a caller got earlier from queryDictInfoList,
                        // because that method hands out the cached object itself.
                        List<GMapDict> list = tmpDictMap.remove(dictType);
                        if (list != null) {
                            list.clear();
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<GMapBaseMapInfo> queryBaseMapInfoList() {
        return executeQueryBuilder(GMapBaseMapInfo.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_BASEMAP_INFO order by DISPLAY_ORDER asc"));
    }

    @Override
    public List<GMapLayerTree> queryLayerTreeList() {
        return executeQueryBuilder(GMapLayerTree.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_LAYERTREE order by DISPLAY_ORDER asc"));
    }

    @Override
    public List<GMapLayerTreeRelate> queryLayerTreeRelateList() {
        return executeQueryBuilder(GMapLayerTreeRelate.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_LAYERTREE_RELATE order by LAYER_INDEX asc"));
    }

    @Override
    public List<GMapLayerTreeBusinessRel> queryLayerTreeBusinessRel() {
        return executeQueryBuilder(GMapLayerTreeBusinessRel.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_LAYERTREE_BUSINESS_REL"));
    }

    @Override
    public List<GMapLayerTableRelation> queryLayerTableRelationList() {
        return executeQueryBuilder(GMapLayerTableRelation.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_LAYER_TABLE_RELATION"));
    }

    @Override
    public List<GMapOfflineMap> queryOfflineMapList() {
        return executeQueryBuilder(GMapOfflineMap.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_OFFLINE_MAP"));
    }

    @Override
    public List<GMapOnlineService> queryOnlineServiceList() {
        return executeQueryBuilder(GMapOnlineService.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_ONLINE_SERVICE"));
    }

    @Override
    public boolean createOrUpdateOnlineService(final List<GMapOnlineService> infoList) {
        try {
            return executeTransaction(new CallTransaction<Boolean>() {
                @Override
                public Boolean call() {
                    for (GMapOnlineService info : infoList) {
                        executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(info));
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<GMapMoudles> queryModuleList() {
        return executeQueryBuilder(GMapMoudles.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_MOUDLES"));
    }

    @Override
    public List<GMapSetting> querySettingList() {
        return executeQueryBuilder(GMapSetting.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_SETTING"));
    }

    @Override
    public void createOrUpdateSetting(GMapSetting setting) {
        executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(setting));
    }

    @Override
    public boolean isFieldTitle(String controlId) {
        // A null controlId is bound as an empty string; the result is true when at least one row
        // pairs the control with the title key.
        Object object = executeQueryFirstValue("select id from GMAP_CONTROL_INFO where CONTROL_ID = ? and CONTROL_KEY = ?", controlId == null ? "" : controlId, CONTROL_KEY_TITLE);
        return object != null;
    }

    @Override
    public List<GMapFieldControl> queryFieldInfoList(String layerId) {
        // Limits the fields to those of scenes flagged IS_DEFAULT = 1, ordered by DISPLAY_ORDER; a
        // null layerId is bound as an empty string.
        return executeQueryBuilder(GMapFieldControl.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_FIELD_CONTROL WHERE RELATE_ID = ? and SCENE_ID in (select SCENE_ID from GMAP_SCENE WHERE IS_DEFAULT = 1) order by DISPLAY_ORDER", layerId == null ? "" : layerId));
    }

    @Override
    public List<GMapFieldControl> queryFieldInfoList(String layerId, String sceneName) {
        return executeQueryBuilder(GMapFieldControl.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_FIELD_CONTROL WHERE RELATE_ID = ? and SCENE_ID in (select SCENE_ID from GMAP_SCENE WHERE SCENE_NAME = ?) order by DISPLAY_ORDER", layerId == null ? "" : layerId, sceneName == null ? "" : sceneName));
    }

    @Override
    public GMapFieldControl queryTitleFieldInfo(String layerId) {
        // Among the layer's default-scene fields whose control carries the title key, returns the
        // first by DISPLAY_ORDER, or null when none match.
        List<GMapFieldControl> list = executeQueryBuilder(GMapFieldControl.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_FIELD_CONTROL WHERE RELATE_ID = ? and SCENE_ID in (select SCENE_ID from GMAP_SCENE WHERE IS_DEFAULT = 1) AND CONTROL_ID in (select CONTROL_ID from GMAP_CONTROL_INFO where CONTROL_KEY = ?) order by DISPLAY_ORDER", layerId == null ? "" : layerId, CONTROL_KEY_TITLE));
        return list.size() == 0 ? null : list.get(0);
    }

    @Override
    public GMapFieldControl queryTitleFieldInfo(String layerId, String sceneName) {
        List<GMapFieldControl> list = executeQueryBuilder(GMapFieldControl.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_FIELD_CONTROL WHERE RELATE_ID = ? and SCENE_ID in (select SCENE_ID from GMAP_SCENE WHERE SCENE_NAME = ?) AND CONTROL_ID in (select CONTROL_ID from GMAP_CONTROL_INFO where CONTROL_KEY = ?) order by DISPLAY_ORDER", layerId == null ? "" : layerId, sceneName == null ? "" : sceneName, CONTROL_KEY_TITLE));
        return list.size() == 0 ? null : list.get(0);
    }

    @Override
    public void clearDictCache() {
        tmpDictMap.clear();
    }

    @Override
    public List<GMapDict> queryDictInfoList(String dictType) {
        // A null type gets a new empty list that is not cached.
        if (dictType == null) {
            return new ArrayList<>();
        }
        // 如果缓存中存在则直接拿，否则去查
        if (tmpDictMap.containsKey(dictType)) {
            List<GMapDict> list = tmpDictMap.get(dictType);
            // An empty cached list counts as a miss, so a type with no rows, or one just emptied
            // by createOrUpdateDict, is queried again on every call.
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        List<GMapDict> list = executeQueryBuilder(GMapDict.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_DICT where DICT_TYPE = ? ORDER BY DISPLAY_ORDER, DICT_CODE", dictType));
        // 放入缓存
        tmpDictMap.put(dictType, list);
        return list;
    }

    @Override
    public String queryDictName(String dictType, String dictCode) {
        if (dictType == null || dictCode == null) {
            return null;
        }
        // 先从字典缓存中查找
        List<GMapDict> dictList = queryDictInfoList(dictType);
        // queryDictInfoList may itself query the database and fill the cache before this loop
        // runs.
        if (dictList != null && !dictList.isEmpty()) {
            for (GMapDict gMapDict : dictList) {
                if (dictCode.equals(gMapDict.getDictCode())) {
                    return gMapDict.getDictName();
                }
            }
        }

        // 再根据数据库数据进行查询
        Object object = executeQueryFirstValue("select DICT_NAME from GMAP_DICT where DICT_TYPE = ? and DICT_CODE = ?", dictType, dictCode);
        // A null or empty DICT_NAME counts as not found here, and the method moves on to the
        // normalized retry.
        if (object != null && !TextUtils.isEmpty(object.toString())) {
            return object.toString();
        }
        // 由于字典code存在小数点后补0或不补0的情况，因此这里在根据数据库查询一次
        double dictCodeDouble = ConvertUtils.objectToDouble(dictCode, Double.NaN);
        object = executeQueryFirstValue("select DICT_NAME from GMAP_DICT where DICT_TYPE = ? and DICT_CODE = ?", dictType, !Double.isNaN(dictCodeDouble) ? df.format(dictCodeDouble) : dictCode);
        // Unlike the first query, an empty name found here is returned as an empty string.
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    @Override
    public String queryDictCode(String dictType, String dictName) {
        if (dictType == null || dictName == null) {
            return null;
        }
        // 先从字典缓存中查找
        List<GMapDict> dictList = queryDictInfoList(dictType);
        if (dictList != null && !dictList.isEmpty()) {
            for (GMapDict gMapDict : dictList) {
                if (dictName.equals(gMapDict.getDictName())) {
                    return gMapDict.getDictCode();
                }
            }
        }
        // 再查找数据库
        Object object = executeQueryFirstValue("select DICT_CODE from GMAP_DICT where DICT_TYPE = ? and DICT_NAME = ?", dictType, dictName);
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    @Override
    public List<GMapMarkInfo> queryMarkInfoList(String userId, String applicationId) {
        // The filter is built into the SQL text by the AntiSqlInjection builder rather than bound
        // as parameters. Both ids filter on both columns, one id filters on that column alone, and
        // two nulls return every mark.
        AntiSqlInjection.Builder builder = new AntiSqlInjection.Builder().appendContent("select * FROM ").appendTable("GMAP_MARK_INFO");
        if (userId != null && applicationId != null) {
            builder.appendWhere().appendField("USER_ID").appendEqual().appendValue(userId).appendAnd().appendField("APPLICATION_ID").appendEqual().appendValue(applicationId);
        } else if (userId != null || applicationId != null) {
            builder.appendWhere();
            if (userId != null) {
                builder.appendField("USER_ID").appendEqual().appendValue(userId);
            } else {
                builder.appendField("APPLICATION_ID").appendEqual().appendValue(applicationId);
            }
        }
        return executeQueryBuilder(GMapMarkInfo.class, BuilderMaker.createSqlQueryBuilder(builder.build().getSql()));
    }

    @Override
    public boolean createOrUpdateMarkInfo(GMapMarkInfo info) {
        // True only when the builder reports more than zero affected rows.
        return executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(info)) > 0;
    }

    @Override
    public boolean deleteMarkInfo(GMapMarkInfo info) {
        return executeDeleteBuilder(BuilderMaker.createDeleteBuilder(info)) > 0;
    }

    @Override
    public boolean deleteAllMark(String userId, String applicationId) {
        // Uses the same filter rules as queryMarkInfoList, so two nulls delete every mark. The
        // result is true whenever executeSql does not throw, even if no row matched.
        AntiSqlInjection.Builder builder = new AntiSqlInjection.Builder().appendContent("delete from ").appendTable("GMAP_MARK_INFO");
        if (userId != null && applicationId != null) {
            builder.appendWhere().appendField("USER_ID").appendEqual().appendValue(userId).appendAnd().appendField("APPLICATION_ID").appendEqual().appendValue(applicationId);
        } else if (userId != null || applicationId != null) {
            builder.appendWhere();
            if (userId != null) {
                builder.appendField("USER_ID").appendEqual().appendValue(userId);
            } else {
                builder.appendField("APPLICATION_ID").appendEqual().appendValue(applicationId);
            }
        }
        try {
            executeSql(builder.build().getSql());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isMarkExist(String id) {
        return executeQueryCount("select count(*) from GMAP_MARK_INFO where ID = ?", id) > 0;
    }

    @Override
    public Map<String, Integer> queryQuickTypeCountMap(String keyWord, String dataType) {
        // Spaces become wildcards, so "river bank" becomes "%river%bank%" and matches a TITLE or
        // CONTENT that contains both words in that order; a null keyWord throws.
        keyWord = "%" + keyWord.replace(" ", "%") + "%";
        List<Map<String, Object>> list;
        // A null or empty dataType counts matches across all data types; otherwise the result has
        // at most that one type.
        if (TextUtils.isEmpty(dataType)) {
            list = executeQuery("select DATA_TYPE, COUNT(DATA_TYPE) AS COUNT from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or CONTENT like ?)" +
                    " GROUP BY DATA_TYPE", new String[] { keyWord, keyWord });
        } else {
            list = executeQuery("select DATA_TYPE, COUNT(DATA_TYPE) AS COUNT from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or CONTENT like ?)" +
                    " and DATA_TYPE = ?" +
                    " GROUP BY DATA_TYPE", new String[] { keyWord, keyWord, dataType });
        }
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Map<String, Object> row : list) {
            Object typeObj = row.get("DATA_TYPE");
            Object countObj = row.get("COUNT");
            // Columns are read by their SQL names, with COUNT coming from the alias. The
            // LinkedHashMap keeps the order the rows arrive in, and a null DATA_TYPE becomes the
            // key "null".
            map.put(typeObj + "", ConvertUtils.objectToInt(countObj));
        }
        return map;
    }

    @Override
    public List<GMapQuickLocate> queryQuickLocateList(String keyWord, String dataType, int page) {
        keyWord = "%" + keyWord.replace(" ", "%") + "%";
        if (TextUtils.isEmpty(dataType)) {
            // Pages are 1-based and values below 1 act as 1, so page 3 gives offset 40 and page 0
            // gives offset 0. There is no ORDER BY, so which rows fall on a page depends on
            // SQLite's row order.
            int offSet = (Math.max(page, 1) - 1) * 20;
            return executeQueryBuilder(GMapQuickLocate.class, BuilderMaker.createSqlQueryBuilder("select * from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or " +
                    "CONTENT like ?) limit 20 OFFSET " + offSet, keyWord, keyWord));
        } else {
            int offSet = (Math.max(page, 1) - 1) * 20;
            return executeQueryBuilder(GMapQuickLocate.class, BuilderMaker.createSqlQueryBuilder("select * from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or " +
                    "CONTENT like ?) and DATA_TYPE = ? limit 20 OFFSET " + offSet,
                    keyWord, keyWord, dataType));
        }
    }

    @Override
    public List<GMapQuickLocate> queryQuickLocateList(String keyWord, String dataType) {
        // Same keyword pattern as the paged overload, but returns one unpaged batch capped at
        // MapHelper.QUERY_NUMBER_MAX rows.
        keyWord = "%" + keyWord.replace(" ", "%") + "%";
        if (TextUtils.isEmpty(dataType)) {
            return executeQueryBuilder(GMapQuickLocate.class, BuilderMaker.createSqlQueryBuilder("select * from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or " +
                    "CONTENT like ?) limit " + MapHelper.QUERY_NUMBER_MAX, keyWord, keyWord));
        } else {
            return executeQueryBuilder(GMapQuickLocate.class, BuilderMaker.createSqlQueryBuilder("select * from " +
                    "GMAP_QUICK_LOCATE WHERE (TITLE like ? or CONTENT like ?)" +
                    " and DATA_TYPE = ? limit " + MapHelper.QUERY_NUMBER_MAX, keyWord, keyWord, dataType));
        }
    }
}
