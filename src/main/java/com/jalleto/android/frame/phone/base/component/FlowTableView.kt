/*
 * Shows a vertical table of form rows, one reusable item binding per Field, and converts between
 * dictionary codes and display names for those rows. setFieldList fills existing rows, hides extra
 * ones and inflates new ones. initFieldView configures each row from the Field type, the editable
 * and showHint flags and any per-name callback registered beforehand. Each row's FieldView carries
 * its Field in tag, which setFeature, getFieldViewByName, result and getSaveResult read back to
 * map values. showHint and the callbacks are read only when rows are initialized, so they must be
 * set before setFieldList to affect those rows.
 */
package com.jalleto.android.frame.phone.base.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.databinding.ViewOrderFlowTableBinding
import com.jalleto.android.frame.phone.base.databinding.ViewOrderFlowTableItemBinding
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.ActivityGetView
import com.jalleto.android.gw.base.view.FieldView

/**
 * 流程表格
 */
class FlowTableView : ActivityGetView {
    /**
     * Root layout binding; item rows are added to its layoutShow container.
     */
    private var binding: ViewOrderFlowTableBinding
    /**
     * Row bindings in display order. Rows are never removed: surplus ones are hidden with GONE and
     * reused by later setFieldList calls, so GONE marks an unused row throughout this class.
     */
    private var childBindingList = ArrayList<ViewOrderFlowTableItemBinding>()//字段对应布局binding列表

    private var fieldList = ArrayList<Field>()//字段列表
    /**
     * Read by initFieldView when rows are built, and pushed to visible rows directly by
     * setEditable.
     */
    private var editable = true//是否可编辑
    /**
     * Only affects rows initialized after it is set; setShowHint does not refresh existing rows.
     */
    private var showHint = true//是否显示hint
    private var showCancel = true//是否显示清空按钮
    /**
     * Looked up by Field.name in initFieldView; a registered callback replaces the built-in
     * type-specific setup for that field.
     */
    private val customInitCallbackMap = HashMap<String, (FieldView, Field, Any?) -> Unit>()//自定义初始化回调，key-字段name，value-回调
    /**
     * Base map for result: its getter writes row values into this same map and returns it. Keys
     * that match no row pass through, and row values persist between calls. It is replaced only
     * when setFieldList gets a non-null map.
     */
    private val dataMap = HashMap<String, Any?>()//额外数据表（配置字段外的字段配置）

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated without a parent, then attached with explicit params so the table fills the
        // width and wraps its height.
        binding = ViewOrderFlowTableBinding.inflate(LayoutInflater.from(context))
        addView(
            binding.root,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * 设置自定义初始化回调
     *
     * @param fieldName     字段name
     * @param callback      回调（为null时移除）
     */
    fun setCustomInitCallback(fieldName: String, callback: ((FieldView, Field, Any?) -> Unit)?) {
        // A null callback removes any registration for the name; a non-null one overwrites the
        // previous one.
        if (null == callback) {
            if (customInitCallbackMap.containsKey(fieldName)) {
                customInitCallbackMap.remove(fieldName)
            }
        } else {
            customInitCallbackMap[fieldName] = callback
        }
    }

    /**
     * 设置是否可编辑，默认true
     *
     * @param editable
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        // Hidden rows are skipped; they pick up the current flag from initFieldView when they are
        // reused.
        for (binding in childBindingList) {
            if (binding.root.visibility == View.GONE) {
                continue
            }
            binding.fieldView.editable = editable
        }
    }

    /**
     * 设置是否显示hint，默认true
     *
     * @param showHint
     */
    fun setShowHint(showHint: Boolean) {
        this.showHint = showHint
    }

    /**
     * 设置是否显示“清空”按钮
     *
     * @param showCancel
     */
    fun setCanCancel(showCancel: Boolean) {
        this.showCancel = showCancel
    }

    /**
     * 设置字段列表
     *
     * @param fieldList 字段列表
     * @param dataMap   额外数据表（配置字段外的字段配置，可无）
     */
    fun setFieldList(fieldList: List<Field>, dataMap: Map<String, Any?>? = null) {
        // The list is copied, so later changes to the caller's list do not reach getFields.
        this.fieldList.clear()
        this.fieldList.addAll(fieldList)

        // With a null dataMap the stored extra data is kept for result, but rows are initialized
        // with the null argument, so they get no initial values.
        if (null != dataMap) {
            this.dataMap.clear()
            this.dataMap.putAll(dataMap)
        }

        // 可用布局添加字段
        val availableSize = childBindingList.size
        // Existing rows are reused first. With 5 rows and 3 fields, rows 0-2 are reinitialized and
        // rows 3-4 hidden; with 3 rows and 5 fields, all 3 are reused and 2 are inflated below
        // them.
        for (index in 0 until availableSize) {
            val childBinding = childBindingList[index]
            if (index >= fieldList.size) {
                childBinding.root.visibility = View.GONE
            } else {
                // The row is made visible before reinitializing, so a row hidden by an earlier,
                // shorter list comes back.
                childBinding.root.visibility = View.VISIBLE
                initFieldView(childBinding.fieldView, fieldList[index], dataMap)
            }
        }

        // 补充布局添加字段
        if (fieldList.size > availableSize) {
            for (index in availableSize until fieldList.size) {
                val childBinding = ViewOrderFlowTableItemBinding.inflate(LayoutInflater.from(context))
                initFieldView(childBinding.fieldView, fieldList[index], dataMap)
                // Adding the row to the layout is posted (held until the view is attached), but
                // the binding joins childBindingList at once. Lookups can therefore find a field
                // before its row is on screen.
                post {
                    binding.layoutShow.addView(childBinding.root)
                }
                childBindingList.add(childBinding)
            }
        }
    }

    /**
     * 通过Feature设置字段数据
     *
     * @param feature
     */
    fun setFeature(feature: Feature?) {
        if (null == feature) {
            return
        }
        for (childBinding in childBindingList) {
            // Rows without a Field tag are skipped; hidden rows still carry an old Field tag and
            // are written too.
            val field = childBinding.fieldView.tag as? Field ?: continue
            // Attributes are looked up by the field's alias, not its name; a missing attribute
            // sets the row value to null.
            val fieldName = field.alias
            childBinding.fieldView.value = feature.attributes[fieldName]?.toString()
        }
    }

    /**
     * 通过字段英文名字获取FieldView
     *
     * @param name 字段英文名
     */
    fun getFieldViewByName(name: String): FieldView? {
        // Matches on Field.name, and the first visible row with that name wins.
        for (childBinding in childBindingList) {
            if (childBinding.root.visibility == View.GONE) {
                continue
            }
            val field = childBinding.fieldView.tag as? Field
            if (null != field && name == field.name) {
                return childBinding.fieldView
            }
        }
        return null
    }

    /**
     * 获取字段列表
     */
    fun getFields(): MutableList<Field> {
        // Returns the internal list itself, so a caller's edits change the stored fields.
        return fieldList
    }

    /**
     * 输出字段数据表
     */
    val result: HashMap<String, Any?>
        get() {
            // outMap is the dataMap field itself, not a copy, so this getter mutates it.
            val outMap = dataMap
            for (childBinding in childBindingList) {
                if (childBinding.root.visibility == View.GONE) {
                    continue
                }
                val field = childBinding.fieldView.tag as? Field ?: continue
                // A row whose FieldView is hidden, for example by a custom callback, is left out
                // of the output.
                if (childBinding.fieldView.visibility == View.GONE) {
                    continue
                }

                // 如果为编码字段，则要将名称转为编码
                val fieldValue = childBinding.fieldView.value?.let { it.toString() }
                var fieldOutValue: Any? = fieldValue
                val outFieldName = field.name

                // Dictionary fields turn display names back into codes through valueDictToCode;
                // other fields are normalized by type.
                if (!TextUtils.isEmpty(field.dictType)) {
                    // 编码字段
                    val dictType = field.dictType ?: ""
                    // A null value stays null here, unlike getSaveResult, which stores an empty
                    // string.
                    fieldOutValue = valueDictToCode(fieldValue, dictType)
                } else {
                    // Dates are parsed and re-formatted with the same pattern, so the stored
                    // string keeps that layout. Double fields go through
                    // ConvertUtils.objectToDouble with 0.0 as the default argument.
                    if (field.type == "datetime") {
                        // 日期时间类型
                        fieldOutValue = DateUtils.getStringByFormat(
                            DateUtils.getDateByFormat(
                                fieldValue,
                                "yyyy-MM-dd HH:mm"
                            ), "yyyy-MM-dd HH:mm"
                        )
                    } else if (field.type == "date") {
                        // 日期类型
                        fieldOutValue = DateUtils.getStringByFormat(
                            DateUtils.getDateByFormat(fieldValue, "yyyy-MM-dd"),
                            "yyyy-MM-dd"
                        )
                    } else if (field.type == "double") {
                        // 数字类型
                        fieldOutValue = ConvertUtils.objectToDouble(fieldOutValue, 0.0)
                    }
                }

                // Keys are Field.name, so a later row with the same name overwrites an earlier
                // one.
                outMap[outFieldName] = fieldOutValue
            }
            return outMap
        }

    /**
     * 输出字段数据表（不验证）
     */
    fun getSaveResult(): HashMap<String, Any?> {
        // Builds a fresh map on each call and, unlike result, includes no dataMap entries.
        val outMap = HashMap<String, Any?>()
        for (childBinding in childBindingList) {
            if (childBinding.root.visibility == View.GONE) {
                continue
            }
            val field = childBinding.fieldView.tag as? Field ?: continue
            if (childBinding.fieldView.visibility == View.GONE) {
                continue
            }

            // 如果为编码字段，则要将名称转为编码
            val fieldValue = childBinding.fieldView.valueWithoutThrows?.let { it.toString() }
            // Reads valueWithoutThrows where result reads value; the conversions that follow are
            // the same.
            var fieldOutValue: Any? = fieldValue
            val outFieldName = field.name
            if (!TextUtils.isEmpty(field.dictType)) {
                // 编码字段
                val dictType = field.dictType ?: ""
                fieldOutValue = valueDictToCode(fieldValue, dictType)
                // A null conversion becomes an empty string, so every dictionary field appears
                // with a string value.
                if (null == fieldOutValue) {
                    fieldOutValue = ""
                }
            } else {
                if (field.type == "datetime") {
                    // 日期时间类型
                    fieldOutValue = DateUtils.getStringByFormat(
                        DateUtils.getDateByFormat(
                            fieldValue,
                            "yyyy-MM-dd HH:mm"
                        ), "yyyy-MM-dd HH:mm"
                    )
                } else if (field.type == "date") {
                    // 日期类型
                    fieldOutValue = DateUtils.getStringByFormat(
                        DateUtils.getDateByFormat(fieldValue, "yyyy-MM-dd"),
                        "yyyy-MM-dd"
                    )
                } else if (field.type == "double") {
                    // 数字类型
                    fieldOutValue = ConvertUtils.objectToDouble(fieldOutValue, 0.0)
                }
            }
            outMap[outFieldName] = fieldOutValue
        }
        return outMap
    }

    /**
     * 初始化字段View
     *
     * @param fieldView 字段View
     * @param field     字段
     * @param dataMap   额外数据表
     */
    private fun initFieldView(fieldView: FieldView, field: Field, dataMap: Map<String, Any?>? = null) {
        // The tag is set before the activity check, so even a row that gets no further setup is
        // still found by name and included in the outputs.
        fieldView.tag = field
        // Type-specific setup needs an AppActivity; with any other activity the row keeps its
        // earlier label, hint and value.
        val activity = getExecuteManager().activity
        if (activity !is AppActivity) {
            return
        }

        // 初始化各个FieldView
        val fieldValue = dataMap?.get(field.name)
        // The initial value comes from the dataMap argument, keyed by Field.name.
        fieldView.editable = editable
        fieldView.label = field.alias
        fieldView.required = field.required
        // Only optional rows get a clear button, and only while editable: required or read-only
        // rows get none.
        fieldView.canCancel = !field.required && editable

        // The common properties above are set even when a custom callback is used; the callback
        // receives the raw value from dataMap.
        if (customInitCallbackMap.containsKey(field.name)) {
            // 有自定义初始化回调
            customInitCallbackMap[field.name]?.invoke(fieldView, field, fieldValue)
        } else {
            // A non-empty dictType takes priority over field.type. After it come datetime and
            // date, and anything else is treated as free text.
            if (!TextUtils.isEmpty(field.dictType)) {
                // 编码字段
                fieldView.hint = if (editable && showHint) "请选择" + field.alias else ""
                // Hint example: alias Status with editable and showHint both true gives 请选择Status;
                // otherwise the hint is empty.
                fieldView.isSelector = true
                fieldView.dictType = field.dictType
                // 编码单选
                ViewInitUtils.initDictSingleSelector(activity, fieldView, SEPARATOR)
                // 根据值填充标题
                valueDictOpeFill(fieldView, fieldValue)
            } else if (field.type == "datetime") {
                // 日期时间类型
                fieldView.hint = if (editable && showHint) "请选择" + field.alias else ""
                fieldView.isSelector = true
                // Copies the field's dictType, which here is null or empty because non-empty ones
                // took the branch above.
                fieldView.dictType = field.dictType
                // 日期时间选择
                ViewInitUtils.initDateSelector(activity, "yyyy-MM-dd HH:mm", fieldView)
                // The incoming value is normalized by parsing and formatting with the selector's
                // pattern; null stays null.
                fieldView.value = if (null == fieldValue) {
                    null
                } else {
                    DateUtils.getStringByFormat(
                        DateUtils.getDateByFormat(
                            fieldValue.toString(),
                            "yyyy-MM-dd HH:mm"
                        ), "yyyy-MM-dd HH:mm"
                    )
                }
            } else if (field.type == "date") {
                // 日期类型
                fieldView.hint = if (editable && showHint) "请选择" + field.alias else ""
                fieldView.isSelector = true
                fieldView.dictType = field.dictType
                // 日期选择
                ViewInitUtils.initDateSelector(activity, "yyyy-MM-dd", fieldView)
                fieldView.value = if (null == fieldValue) {
                    null
                } else {
                    DateUtils.getStringByFormat(
                        DateUtils.getDateByFormat(
                            fieldValue.toString(),
                            "yyyy-MM-dd"
                        ), "yyyy-MM-dd"
                    )
                }
            } else {
                // 其他类型
                fieldView.hint = if (editable && showHint) "请输入" + field.alias else ""
                // Free-text rows are cleared of any earlier selector setup, since a reused row may
                // have held a dictionary or date field.
                fieldView.isSelector = false
                fieldView.dictType = null
                fieldView.setSingleSelector(null)
                fieldView.value = fieldValue?.let { it.toString() }
            }
        }
    }

    companion object {
        /**
         * Joins several codes or names in one value; for example, codes 01/03 map to names A/C.
         */
        const val SEPARATOR = "/"

        /**
         * 根据编码选择器字段值填充字段
         */
        fun valueDictOpeFill(fieldView: FieldView, value: Any?) {
            // Only the part before the first underscore names the dictionary: dictType area_city
            // loads the area list.
            var dictType = fieldView.dictType
            val dictTypeList = dictType?.split("_")
            if (null != dictTypeList && dictTypeList.isNotEmpty()) {
                dictType = dictTypeList[0]
            }
            // Snapshot of the row's tag and dictType, compared again when the title arrives.
            val oldTag = fieldView.tag
            val oldDictType = fieldView.dictType
            // executeRequest gets three lambdas: the first builds the title, the second applies it
            // and the third handles an error.
            executeRequest({
                // There is no lookup for a missing type or a null or empty value. The null title
                // then makes the second lambda fall back to the raw value.
                if (null == dictType || null == value || TextUtils.isEmpty(value.toString())) {
                    null
                } else {
                    val dictInfoList = ViewInitUtils.getDictListByType(dictType)
                    // Each code is mapped separately. An unknown code after a known one adds the
                    // separator with an empty name, so 01/xx gives name1/ when only 01 exists.
                    val codeList = value.toString().split(SEPARATOR)
                    var title = ""
                    for (code in codeList) {
                        val dictInfo = getDictInfoByCode(dictInfoList, code)
                        if (TextUtils.isEmpty(title)) {
                            title += dictInfo?.dictName ?: ""
                        } else {
                            title += SEPARATOR + (dictInfo?.dictName ?: "")
                        }
                    }
                    title
                }
            }, { showTitle ->
                // 防止标题更新过程中值已发生改变，必须验证tag是否和更新前相同
                if (oldDictType == fieldView.dictType && oldTag == fieldView.tag) {
                    // An empty title means no code matched, so the raw value is shown instead.
                    fieldView.value = if (TextUtils.isEmpty(showTitle)) {
                        value?.let { it.toString() }
                    } else {
                        showTitle
                    }
                }
            }, { error ->
                error.printStackTrace()
            })
        }

        /**
         * 编码字段类型数据转换成显示用数据
         *
         * @param code     编码串
         * @param dictType 设置 设置编码选择数据类型
         * @param separator 设置 编码分隔符
         */
        fun codeDictToValue(code: String?, dictType: String, separator: String = SEPARATOR): String? {
            // A null code returns null; if no code matches a name, the code string itself is
            // returned.
            code ?: return null
            val dictTypeList = dictType.split("_")
            val dictInfoList = if (dictTypeList.isNotEmpty()) {
                ViewInitUtils.getDictListByType(dictTypeList[0])
            } else {
                ViewInitUtils.getDictListByType(dictType)
            }
            // With codes 1/2 whose names are X and Y, the result is X/Y. The separator parameter
            // lets callers split on another character.
            val codeList = code.split(separator)
            var title = ""
            for (codeItem in codeList) {
                val dictInfo = getDictInfoByCode(dictInfoList, codeItem)
                if (TextUtils.isEmpty(title)) {
                    title += dictInfo?.dictName ?: ""
                } else {
                    title += separator + (dictInfo?.dictName ?: "")
                }
            }
            return if (TextUtils.isEmpty(title)) {
                code
            } else {
                title
            }
        }

        /**
         * 编码字段名称数据转换成编码代码
         *
         * @param value     编码名称串
         * @param dictType  设置 设置编码选择数据类型
         */
        fun valueDictToCode(value: String?, dictType: String): String? {
            // Reverse of codeDictToValue, always using SEPARATOR: names are matched by exact
            // dictName and replaced by their dictCode.
            value ?: return null
            val dictTypeList = dictType.split("_")
            val dictInfoList = if (dictTypeList.isNotEmpty()) {
                ViewInitUtils.getDictListByType(dictTypeList[0])
            } else {
                ViewInitUtils.getDictListByType(dictType)
            }
            val valueList = value.split(SEPARATOR)
            var code = ""
            for (valueItem in valueList) {
                val dictInfo = getDictInfoByName(dictInfoList, valueItem)
                if (TextUtils.isEmpty(code)) {
                    code += dictInfo?.dictCode ?: ""
                } else {
                    code += SEPARATOR + (dictInfo?.dictCode ?: "")
                }
            }
            // If no name matched, the input is returned unchanged, so plain text passes through.
            return if (TextUtils.isEmpty(code)) {
                value
            } else {
                code
            }
        }

        /**
         * Linear scan that returns the first entry whose code equals the argument; it returns null
         * when there is no match or when code is null.
         */
        private fun getDictInfoByCode(dictList: List<DictInfo>, code: String?): DictInfo? {
            if (null == code) {
                return null
            }
            for (dict in dictList) {
                if (dict.dictCode == code) {
                    return dict
                }
            }
            return null
        }

        /**
         * Same scan as getDictInfoByCode but on dictName; when names repeat, the first entry wins.
         */
        private fun getDictInfoByName(dictList: List<DictInfo>, name: String?): DictInfo? {
            if (null == name) {
                return null
            }
            for (dict in dictList) {
                if (dict.dictName == name) {
                    return dict
                }
            }
            return null
        }
    }
}
