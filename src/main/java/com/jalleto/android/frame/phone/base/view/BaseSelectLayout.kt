/*
 * Abstract selection widget base whose options come either from a comma-separated XML attribute or
 * from a data dictionary queried through mobileDao. A dictionary type set in XML is loaded only
 * once mobileDao is assigned. Loading replaces dictList and calls the subclass's initOptionViews.
 * getOptions shows dictionary names while a dictionary is active, and getOptionCode and
 * getOptionAlias translate between displayed names and stored codes.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.esri.bean.GMapDict
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

/**
 * 单选框基类
 */
abstract class BaseSelectLayout : BaseValueLayout {

    /**
     * 选项集（多选之间用逗号分隔）
     */
    private var options: ArrayList<CharSequence> = arrayListOf()
    /**
     * Filled only by initDictType from the DAO, and cleared when the dictionary type is reset to
     * empty.
     */
    private var dictList: ArrayList<GMapDict> = arrayListOf()

    /**
     * 数据字典编号
     */
    private var dictType: String? = null
    /**
     * Assigning the DAO starts a dictionary load only if dictType is already set; otherwise the
     * DAO is just stored.
     */
    var mobileDao: IGMobileSqliteDao? = null
        set(value) {
            field = value
            if (TextUtils.isEmpty(dictType)) {
                //数据字典未设置-跳过
                return
            }
            initDictType()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //获取自定义属性
        val types: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BaseSelectLayout
        )
        dictType = types.getString(R.styleable.BaseSelectLayout_dictType)
        // An absent or empty attribute adds nothing. "a,b" becomes two options, and spaces are
        // kept, so "a, b" yields " b" as the second option.
        options.addAll(
            (types.getString(R.styleable.BaseSelectLayout_options) ?: "")
                .takeIf { data -> !TextUtils.isEmpty(data) }?.split(",") ?: arrayListOf()
        )
        types.recycle()
    }

    /**
     * 设置选项集
     */
    fun setOptions(options: List<CharSequence>) {
        this.options.clear()
        this.options.addAll(options)
        initOptionViews()
    }

    /**
     * 设置数据字典编号
     */
    fun setDictType(dictType: String?) {
        // An empty dictType clears the loaded dictionary, so getOptions falls back to the plain
        // options list. With a non-empty type but no mobileDao yet, nothing loads until the DAO is
        // assigned.
        this.dictType = dictType
        if (TextUtils.isEmpty(dictType)) {
            dictList.clear()
            initOptionViews()
        } else {
            initDictType()
        }
    }

    protected fun getOptions(): List<CharSequence> {
        // Whenever a dictionary type is set, dictionary names are used even if the query returned
        // nothing, which gives an empty list instead of the plain options.
        return if (TextUtils.isEmpty(dictType) && dictList.isEmpty()) {
            options
        } else {
            dictList.map { it.dictName }
        }
    }

    /**
     * Maps a displayed name to its dictionary code. A name with no match, or any name when no
     * dictionary type is set, is returned unchanged, so an unknown "Other" comes back as "Other".
     */
    protected fun getOptionCode(alias: CharSequence): CharSequence {
        if (TextUtils.isEmpty(dictType)) {
            return alias
        }
        dictList.forEach {
            if (it.dictName == alias) {
                return it.dictCode
            }
        }
        return alias
    }

    /**
     * The reverse of getOptionCode; a code with no matching dictionary entry is returned as is.
     */
    protected fun getOptionAlias(code: CharSequence): CharSequence {
        if (TextUtils.isEmpty(dictType)) {
            return code
        }
        dictList.forEach {
            if (it.dictCode == code) {
                return it.dictName
            }
        }
        return code
    }

    /**
     * Does nothing without a DAO and keeps any previous dictList. A null query result leaves
     * dictList empty but still refreshes the option views.
     */
    private fun initDictType() {
        mobileDao ?: return
        dictList.clear()
        mobileDao?.queryDictInfoList(dictType)?.forEach {
            dictList.add(it)
        }
        initOptionViews()
    }

    /**
     * 初始化下拉框选项
     */
    abstract fun initOptionViews()
}
