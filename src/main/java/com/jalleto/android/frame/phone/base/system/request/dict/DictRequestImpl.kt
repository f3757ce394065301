/*
 * Loads dictionary and table-field configuration through the request helpers of BaseRequest.
 * queryDict runs an SQL query through MobileRequest. queryTableDictConfig posts a table name and
 * flattens a tree of entries for each dictionary type. queryTableConfig posts a table name and
 * keeps only the fields flagged for a show type. Field lists are cached in memory and in the
 * SQLite cache of DataCacheUtils, and a cached hit is returned while a task refreshes both caches.
 */
package com.jalleto.android.frame.phone.base.system.request.dict

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.request.mobile.QueryParams
import com.jalleto.android.frame.phone.base.system.task.ThreadRunTaskManager
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import org.json.JSONArray

class DictRequestImpl : BaseRequest(), DictRequest {
    /**
     * In-memory field lists keyed by the string built in queryTableConfig, filled by direct
     * fetches and by each refresh task's callback.
     */
    private val cacheFieldsMap = LinkedHashMap<String,List<Field>>()

    override fun queryDict(): List<DictInfo> {
        val mobileRequest = getModelObject(MobileRequest::class.java)
        val version = mobileRequest.getVersion()
        // Version 1 reads the schema-qualified table with no database argument; other versions
        // read the plain table from DATABASE_DICT.
        val tableName = if (version == 1) "gmap.gmap_dict" else "gmap_dict"
        val sql = "select * from $tableName"
        val jsonNode = mobileRequest.queryForm(arrayListOf(QueryParams("result", sql)), if (version == 1) null else DATABASE_DICT).getJackResult<JsonNode?>("result")
        jsonNode?:return emptyList()
        val list = ArrayList<DictInfo>()
        for (node in jsonNode) {
            // Rows that are not objects are skipped; each kept row gets a fresh id from
            // AppUtils.getUUid, not one taken from the row.
            if (node !is ObjectNode) continue
            list.add(
                DictInfo(
                    AppUtils.getUUid(),
                    JacksonUtils.jsonNode2String(node.get("dict_name")),
                    JacksonUtils.jsonNode2String(node.get("dict_code")),
                    JacksonUtils.jsonNode2String(node.get("dict_alias")),
                    JacksonUtils.jsonNode2Int(node.get("type_level")),
                    JacksonUtils.jsonNode2Int(node.get("display_order")),
                    JacksonUtils.jsonNode2Int(node.get("is_leaf")),
                    JacksonUtils.jsonNode2String(node.get("parent_id")),
                    JacksonUtils.jsonNode2Int(node.get("seq_no")),
                    JacksonUtils.jsonNode2String(node.get("dict_type")),
                    JacksonUtils.jsonNode2String(node.get("description"))
                )
            )
        }
        return list
    }

    override fun queryTableConfig(tableName: String, type: FieldShowType): List<Field> {
        // For example, table t_user with LIST_SHOW gives the key table_config_t_user_show, used
        // for both the memory map and the disk cache.
        val key = "table_config_${tableName}_${type.code}"
        if(cacheFieldsMap.containsKey(key)){
            cacheFieldsMap.get(key)?.let {
                // An empty cached list counts as a miss; otherwise the cached list is returned at
                // once while the refresh updates disk and memory for later calls.
                if(it.isNotEmpty()) {
                    // 缓存了，刷下内存缓存和磁盘缓存，不着急返回值，返回内存缓存
                    queryTableConfigInTask(key,tableName,type)
                    return it
                }
            }
        }
        // A disk hit is returned but not put in the map here; the refresh task's callback fills
        // the map.
        val readCacheTableConfig = readCacheTableConfig(key)
        if(readCacheTableConfig.isNotEmpty()){
            // 缓存了，刷下内存缓存不着急返回值，返回磁盘缓存的数据
            queryTableConfigInTask(key,tableName,type)
            return readCacheTableConfig
        }
        // 未缓存，直接获取数据，并保存到磁盘缓存
        val queryTableConfigInThread = queryTableConfigInThread(tableName, type)
        writeCacheTableConfig(key,queryTableConfigInThread)
        cacheFieldsMap.put(key,queryTableConfigInThread)
        return queryTableConfigInThread
    }

    override fun queryTableDictConfig(tableName: String): List<DictInfo> {
        val url = getServer("frServe").getUrl(URL_CONFIG_DICT_TABLE)
        val result = post(url, arrayListOf(HttpTextEntity("tbne", tableName)))
        val jsonNode = result.jackResult as? JsonNode
        jsonNode?:return emptyList()
        val list = ArrayList<DictInfo>()
        // Each field of the response names a dictionary type and holds the root entries of that
        // type; values that are not arrays are skipped.
        jsonNode.fields().forEach {
            val dictType = it.key
            val value = it.value
            value?:return@forEach
            if(value !is ArrayNode) return@forEach
            organizationTableDict(dictType,null,1,list,value)
        }
        return list
    }

    private fun readCacheTableConfig(key:String):List<Field>{
        val read: String = DataCacheUtils.getSqliteCache().readStr(key, null)?:return emptyList()
        val jsonArray = JSONArray(read)
        val list = ArrayList<Field>()
        val size: Int = jsonArray.length()
        for (i in 0 until size) {
            val jsonObject = jsonArray.optJSONObject(i)
            list.add(Field.fromJson(jsonObject))
        }
        return list
    }

    private fun writeCacheTableConfig(key:String,fields:List<Field>) {
        // Empty lists are never written, so a table with no matching fields is fetched from the
        // network again on every call.
        if(fields.isEmpty())return
        val jsonArray = JSONArray()
        fields.forEach {
            jsonArray.put(it.toJson())
        }
        DataCacheUtils.getSqliteCache().writeStr(key,jsonArray.toString())
    }

    private fun queryTableConfigInTask(key:String,tableName: String, type: FieldShowType){
        // The first lambda fetches, writes the disk cache and returns the list; the second
        // receives that list and stores it in the map.
        val task = TableConfigNetTask(key, {
            val res = queryTableConfigInThread(tableName,type)
            writeCacheTableConfig(key, res)
            res
        }) { res ->
            cacheFieldsMap.put(key,res)
        }
        ThreadRunTaskManager.exeTask(task)
    }

    private fun queryTableConfigInThread(tableName: String, type: FieldShowType):List<Field>{
        val url = getServer("frServe").getUrl(URL_CONFIG_TABLE)
        val post = post(url, arrayListOf(HttpTextEntity("tbne", tableName)))
        val list = ArrayList<Field>()
        val jsonNode = post.jackResult as? ArrayNode
        jsonNode?:return emptyList()
        jsonNode.forEach { let->
            if ("1" != let.get("visible")?.textValue()) {
                return@forEach
            }
            val showFlag = let.get(type.code)
            // A boolean flag keeps the field when true; otherwise only the text "1" keeps it, and
            // a missing flag skips it.
            if (if (showFlag != null && showFlag.isBoolean) {
                    !showFlag.booleanValue()
                } else {
                    "1" != showFlag?.textValue()
                }
            ) {
                return@forEach
            }
            list.add(
                Field(
                    name = let.get("fieldName")?.textValue()?:"",
                    type = let.get("fieldType")?.textValue()?:"",
                    alias = let.get("fieldAlias")?.textValue()?:"",
                    dictType = let.get("dictTypeId")?.textValue()?:"",
                    required = let.get("required")?.booleanValue()?:false
                )
            )
        }
        return list
    }

    /**
     * Walks the entries depth first, adding each entry before its children, so a parent always
     * comes before its descendants in dictList.
     */
    private fun organizationTableDict(dictType:String,superDict:DictInfo?,level: Int,dictList:ArrayList<DictInfo>,arrayNode:ArrayNode){
        for (node in arrayNode) {
            val dictName: String? = node.get("dictName")?.textValue()
            val dictNameCode: String? = node.get("dictCode")?.textValue()
            val dictNameAlias: String? = node.get("dictName")?.textValue()
            val displayOrder: Int = ConvertUtils.objectToInt(node.get("displayOrder")?.textValue())
            // Level is the depth starting at 1 and the parent id is the parent's dictCode: a root
            // with one child gets level 1 and no parent id, and the child gets level 2 and the
            // root's code.
            val dict = DictInfo(
                AppUtils.getUUid(),
                dictName,
                dictNameCode,
                dictNameAlias,
                level,
                displayOrder,
                0,
                superDict?.dictCode,
                0,
                dictType,
                null
            )
            dictList.add(dict)
            val childrenNode = node.get("children") ?: continue
            if(childrenNode !is ArrayNode)continue
            organizationTableDict(dictType,dict,level+1,dictList,childrenNode)
        }
    }
    companion object {
        const val DATABASE_DICT = "dict"
        /**
         * 获取字典
         */
        const val URL_CONFIG_DICT_TABLE = "/dict/mapping/listsByTable"

        /**
         * 获取表配置列表
         */
        const val URL_CONFIG_TABLE = "/dict/config/list"

    }

}
