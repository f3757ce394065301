/*
 * Turns data dictionary codes into display names and names back into codes, and caches the
 * dictionary lists and trees for each type. It also attaches a cascading picker of one to three
 * levels to a FieldView. getDictListByType is the shared loader: it reads the dictionary file
 * named by a string resource through MapView.getDict and caches only non-empty lists, so a missing
 * type is loaded again on a later call. valueDictOpeFill looks up names on a background thread and
 * writes them back only if the field is still the same. initDictSingleSelector builds nested name
 * lists through initDictOptions, shows them with OptionsPickerBuilder, and writes the chosen names
 * back joined by a separator.
 */
package com.jalleto.android.frame.phone.order.utils

import android.graphics.Color
import android.text.TextUtils

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.KeyboardUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.view.FieldView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper

object OrderViewInitUtils {
    /**
     * Joins several codes or names inside one field value, for example "A,B".
     */
    const val SEPARATOR = ","
    /**
     * Keyed by dictionary type and filled only by getTreeNodeHelperByType, which stores non-empty
     * types only.
     */
    private val dictTreeCache = HashMap<String, TreeNodeHelper<DictInfo>>()
    /**
     * Keyed by dictionary type, and read and written only inside the synchronized
     * getDictListByType.
     */
    private val dictListCache = HashMap<String, List<DictInfo>>()

    /**
     * 根据数据字典编码填充到字段中
     * @param fieldView 字段对象
     * @param value 数据字典编码
     */
    fun valueDictOpeFill(fieldView: FieldView, value: Any?) {
        // Only the part before the first "_" is used, so a type "area_2" is looked up as "area".
        var dictType = fieldView.dictType//数据字典类型
        val dictTypes = dictType?.split("_")
        if (dictTypes?.isNotEmpty() == true) {
            dictType = dictTypes[0]
        }
        // The tag is captured now so the callback can tell whether the field was rebound while the
        // lookup ran.
        val tag = fieldView.tag
        ThreadRunUtils.doInThread<Void, Void, String?>(object : ThreadRunUtils.DoInBackground<Void, Void, String?>() {
            override fun doInBackground(vararg voids: Void): String? {
                if (dictType == null) {
                    return null
                }
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    //查询数据集合
                    val dataList = getDictListByType(dictType)
                    //分割编码
                    val codeArr = value.toString().split(SEPARATOR)
                    // Unmatched codes add an empty name. Codes "01,02" where only 01 maps to "Red"
                    // give "Red,", and where only 02 maps to "Red" they give "Red".
                    var result = ""
                    //循环编码
                    for (code in codeArr) {
                        val bean = getDictInfoByCode(dataList, code)
                        //数据字典名称
                        var dictName = bean?.dictName ?: ""
                        //分割
                        if (!TextUtils.isEmpty(result)) {
                            dictName = SEPARATOR + dictName
                        }
                        result += dictName
                    }
                    return result
                } else {
                    return null
                }
            }
        }, { result ->
            val currentType = fieldView.dictType ?: ""
            // The result is dropped if the field's type prefix or tag changed in the meantime, and
            // it never overwrites a value already present.
            if (dictType != null && currentType.startsWith(dictType)) {
                if (tag == fieldView.tag) {
                    if (TextUtils.isEmpty(fieldView.valueWithoutThrows)) {
                        // When no code matched, the raw codes are shown instead of names.
                        fieldView.setValue(if (TextUtils.isEmpty(result)) value?.toString() else result)
                    }
                }
            }
        }) { e -> e.printStackTrace() }
    }

    /**
     * 根据当前的数据字典值查询数据字典编码
     * @param value 数据字典值
     * @param dictType 数据字典类型
     * @param isParent 是否按层级逐级匹配（上一级的编码作为下一级的父级）
     * @return
     */
    fun valueDictToCode(value: String?, dictType: String, isParent: Boolean = false): String? {
        // A null value gives a null result, and an empty value is returned unchanged at the end.
        if (value == null) {
            return null
        }
        //数据字典类型，解析多级
        val dictTypeArr = dictType.split("_")
        //数据集合
        val dictList = if (dictTypeArr.isNotEmpty()) getDictListByType(dictTypeArr[0]) else getDictListByType(dictType)
        //分割值
        val valueArr = value.split(SEPARATOR)
        // Starting from "" means the first appended code gets no separator in front.
        var result: String? = ""
        if (valueArr.isNotEmpty()) {
            //是否逐级匹配
            if (isParent) {
                //上一级的编码
                var parentCode: String? = null
                //循环值
                for (item in valueArr) {
                    // Each name is matched only among entries whose parentId is the previous
                    // level's code, and level one matches any parent. "Hubei,Wuhan" gives Hubei's
                    // code, then Wuhan is searched under that code, for example "42,4201". An
                    // unmatched name is kept as it is and becomes the next parent.
                    val dictInfo = getDictInfoByName(dictList, item, parentCode)
                    //当前的数据字典值匹配编码，匹配不到时沿用原值
                    val dicCode = dictInfo?.dictCode ?: item
                    parentCode = dicCode
                    result += if (TextUtils.isEmpty(result)) dicCode else SEPARATOR + dicCode
                }
            } else {
                //当前的数据字典值匹配编码
                val bean = getDictInfoByName(dictList, valueArr[valueArr.size - 1])
                // Without isParent only the last name is converted, so "Hubei,Wuhan" returns only
                // Wuhan's code, matched by name at any level.
                result = bean?.dictCode ?: valueArr[valueArr.size - 1]
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = value
        }
        return result
    }

    /**
     * 根据数据字典code获取数据实体
     * @param dictList 数据集合
     * @param code     数据字典编码
     * @return
     */
    private fun getDictInfoByCode(dictList: List<DictInfo>, code: String?): DictInfo? {
        if (code == null) {
            return null
        }
        // This is a linear scan in which the first entry with an equal code wins.
        for (data in dictList) {
            if (data.dictCode == code) {
                return data
            }
        }
        return null
    }

    /**
     * 根据数据字典名称获取实体
     * @param dictList   集合
     * @param name       数据字典名称
     * @param parentCode 关联父级ID
     * @return
     */
    private fun getDictInfoByName(dictList: List<DictInfo>, name: String?, parentCode: String? = null): DictInfo? {
        if (name == null) {
            return null
        }
        for (data in dictList) {
            // With a null parentCode every entry qualifies, so the first entry with that name wins
            // even when it sits on another level.
            if (null == parentCode || parentCode == data.parentId) {
                if (data.dictName == name) {
                    return data
                }
            }
        }
        return null
    }

    /**
     * 初始化数据字典单选控件
     * @param activity
     * @param field
     * @param separator 拼接分割符
     */
    fun initDictSingleSelector(activity: AppActivity, field: FieldView, separator: String) {
        // The application context is used only for the toast.
        val context = activity.applicationContext
        field.setClickSelector(clicker@{ view, _ ->
            //关闭软件盘
            val handler = activity.handler
            // Hiding the keyboard is posted to the handler and skipped if the activity is
            // finishing when the post runs.
            handler.post {
                if (!activity.isFinishing) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
            // A field without a dictType opens nothing.
            val dictType = field.dictType ?: return@clicker
            //获取数据集合
            val dataList = getDictListByType(dictType.split("_")[0])
            val option1: ArrayList<String> = ArrayList()
            val option2: ArrayList<MutableList<String>> = ArrayList()
            val option3: ArrayList<MutableList<MutableList<String>>> = ArrayList()
            //组织下拉待选数据
            val options = initDictOptions(view.aliasWithoutThrows, separator, dataList, option1, option2, option3, null)
            //级联层级
            val option123Count = options[0]
            //默认展示
            var option1Position = options[1]//一级列表默认位置
            var option2Position = options[2]//二级列表默认位置
            var option3Position = options[3]//三级列表默认位置
            if (option123Count < 1 || option123Count > 3) {
                ToastUtils.showShortToast(context, "只支持1~3级数据结构")
                return@clicker
            }
            // Nothing is shown when there is no top-level entry to pick.
            if (option1.isEmpty()) {
                return@clicker
            }
            //列表选择器
            val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, _ ->
                //返回的分别是三个级别的选中位置
                val tx1 = option1[options1]
                var tx2: String? = null
                // option2 has an entry for every level-one item, but it may be empty, so indexing
                // can throw and tx2 stays null. tx3 works the same way one level lower.
                try {
                    tx2 = option2[options1][options2]
                } catch (ignored: Exception) {
                    //IndexOutOfBoundsException、NullPointerException
                }
                var tx3: String? = null
                try {
                    tx3 = option3[options1][options2][options3]
                } catch (ignored: Exception) {
                    //IndexOutOfBoundsException、NullPointerException
                }
                // Levels that are absent add nothing, giving for example "Hubei" + separator +
                // "Wuhan", or just "Hubei".
                field.setText(tx1 + (if (tx2 == null) "" else (separator + tx2)) + if (tx3 == null) "" else (separator + tx3))
            }
                    .setCancelText(AppData.getContext().getString(R.string.core_base_cancel))
                    .setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
                    .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
                    .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))
                    .setTitleText(field.label?.toString())
                    .setOutSideCancelable(true)
                    .setTitleColor(Color.BLACK)
                    .build<String>()
            // The picker depth follows the deepest level found, and a -1 position becomes 0 so
            // that the first item is preselected.
            when (option123Count) {
                1 -> {
                    pvOptions.setPicker(option1)
                    pvOptions.setSelectOptions(if (option1Position == -1) 0 else option1Position)
                }
                2 -> {
                    pvOptions.setPicker(option1, option2)
                    pvOptions.setSelectOptions(if (option1Position == -1) 0 else option1Position, if (option2Position == -1) 0 else option2Position)
                }
                3 -> {
                    //联动初始化、option3Position初始化
                    pvOptions.setPicker(option1, option2, option3)
                    pvOptions.setSelectOptions(if (option1Position == -1) 0 else option1Position, if (option2Position == -1) 0 else option2Position, if (option3Position == -1) 0 else option3Position)
                }
                else -> return@clicker
            }
            pvOptions.show()
        })
    }

    fun getTreeNodeHelperByType(dictType: String): TreeNodeHelper<DictInfo> {
        var treeNodeHelper: TreeNodeHelper<DictInfo>
        // A cached tree is returned as it is.
        if (dictTreeCache.containsKey(dictType)) {
            return dictTreeCache[dictType]!!
        }
        //数据字典文件名
        val dictName = AppData.getContext().getString(R.string.core_g_mobile_file_name)
        //取得数据字典
        val dict: Dict? = MapView.getDict(dictName)
        // If the dictionary file is missing, an empty tree is returned and not cached.
        if (dict == null) {
            return TreeNodeHelper(emptyList<DictInfo>()).let {
                treeNodeHelper = it
                treeNodeHelper
            }
        }
        //数据集合
        val dataList = dict.getDictList(dictType)

        TreeNodeHelper(dataList).let {
            treeNodeHelper = it

            // An empty type is not cached, so a later call builds the tree again.
            if (dataList.isEmpty()) {//数据不存在也不执行缓存理
                return treeNodeHelper
            }
            dictTreeCache[dictType] = treeNodeHelper
        }
        return treeNodeHelper
    }

    /**
     * Synchronized because valueDictOpeFill calls this from a background thread while UI code
     * calls it too.
     */
    @Synchronized
    fun getDictListByType(dictType: String): List<DictInfo> {
        if (dictListCache.containsKey(dictType)) {
            return dictListCache[dictType]!!
        }
        //数据字典文件名
        val dictName = AppData.getContext().getString(R.string.core_g_mobile_file_name)
        //取得数据字典
        val dict = MapView.getDict(dictName) ?: return emptyList()
        //数据集合
        val dataList = dict.getDictList(dictType)
        if (dataList.isEmpty()) {
            return dataList
        }
        dictListCache[dictType] = dataList
        return dataList
    }

    /**
     * 初始化字典级联列表数据
     * @param select 选中值
     * @param separator 间隔符
     * @param dataList 集合
     * @param option1 一级数据
     * @param option2 二级数据
     * @param option3 三级数据
     * @param defaultValue 一级默认数据名称
     * @return
     */
    private fun initDictOptions(select: String?, separator: String, dataList: List<DictInfo>, option1: ArrayList<String>, option2: ArrayList<MutableList<String>>, option3: ArrayList<MutableList<MutableList<String>>>, defaultValue: String?): Array<Int> {
        // The caller's lists are reused, so they are emptied before being filled.
        option1.clear()
        option2.clear()
        option3.clear()
        // Entries are grouped by parentId, and a null or empty parentId is filed under "root".
        val hCache: HashMap<String, ArrayList<DictInfo>> = HashMap()
        //一级数据所在的父级ID
        var rootId = "root"
        //循环集合
        for (data in dataList) {
            var parentId: String = "root"
            if (data.parentId != null && !TextUtils.isEmpty(data.parentId)) {
                parentId = data.parentId ?: "root"
            }
            var childList: ArrayList<DictInfo>? = hCache[parentId]
            if (childList == null) {
                childList = ArrayList()
                hCache[parentId] = childList
            }
            childList.add(data)
            //默认为顶部root节点
            if (defaultValue != null) {
                // A defaultValue that matches a level-one name makes that entry's code the root,
                // so its children become the first picker level.
                if (defaultValue == data.dictName && data.typeLevel == 1) {
                    rootId = data.dictCode ?: "root"
                }
            }
        }
        //默认选中值
        val selectedNames = select?.split(separator) ?: emptyList()
        // The first picker level is the children of rootId, and an empty list here leaves option1
        // empty.
        val options1List: List<DictInfo> = hCache[rootId] ?: emptyList()
        // The depth rises to 2 when any level-one item has children and to 3 when any level-two
        // item has children.
        var optionsCount = 1
        var option1Position = -1
        var option2Position = -1
        var option3Position = -1
        for ((p1, data1) in options1List.withIndex()) {
            //一级默认选中
            if (!selectedNames.isEmpty() && selectedNames[0] == data1.dictName) {
                // "Hubei,Wuhan" selects Hubei's index, and a later entry with the same name
                // overwrites it.
                option1Position = p1
            }
            //查询下级数据
            val key2 = data1.dictCode ?: ""
            val options2List: List<DictInfo> = hCache[key2] ?: emptyList()
            if (options2List.isNotEmpty() && optionsCount < 2) {
                optionsCount = 2
            }
            //集合add一级数据
            option1.add(data1.dictName ?: "")
            //二级数据初始化
            option2.add(ArrayList())
            // An empty list is added for every level-one item so that option2 and option3 stay
            // aligned with option1 by p1.
            option3.add(ArrayList())
            for ((p2, data2) in options2List.withIndex()) {
                //二级默认选中
                if (selectedNames.size > 1 && selectedNames[1] == data2.dictName && selectedNames[0] == data1.dictName) {
                    // A level-two position counts only under the level-one item whose name matches
                    // the first selected name.
                    option2Position = p2
                }
                //查询下级数据
                val key3 = data2.dictCode ?: ""
                val options3List: List<DictInfo> = hCache[key3] ?: emptyList()
                if (options3List.isNotEmpty() && optionsCount < 3) {
                    optionsCount = 3
                }
                //集合add二级数据
                option2[p1].add(data2.dictName ?: "")
                //三级数据初始化
                option3[p1].add(ArrayList())
                // A level-three position needs all three selected names to match along this path.
                for ((p3, data3) in options3List.withIndex()) {
                    //三级默认选中
                    if (selectedNames.size > 2 && selectedNames[2] == data3.dictName && selectedNames[0] == data1.dictName && selectedNames[1] == data2.dictName) {
                        option3Position = p3
                    }
                    //集合add三级数据
                    option3[p1][p2].add(data3.dictName ?: "")
                }
            }
        }
        // The array order is depth first, then the positions for levels one, two and three.
        return arrayOf(optionsCount, option1Position, option2Position, option3Position)
    }
}
