/*
 * Binds form widgets to pickers and dialogs: date and time wheels, single and multi option
 * dialogs, dictionary pickers of one to three levels, and uploader widgets with their media
 * config, delete, upload and preview hooks. Dictionary data is read from the dictionary that
 * MapView.getDict returns for a resource-named file, and is memoized per dict type in two
 * in-process maps, so later selectors of the same type reuse the first non-empty result. Each
 * dictionary picker calls initDictOptions to turn the flat, parent-linked list into column lists
 * and start indices. Its submit callback then joins the chosen names with a separator and writes
 * them to the field. Deletes and uploads run through ThreadRunUtils with separate success and
 * failure handlers.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.page.picture.CustomPictureDisplayActivity
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaStorageImpl
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.system.entity.MultimediaType
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.gw.base.view.FieldView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.base.view.UploaderView
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper
import com.jalleto.android.lib.widget.config.ActionPickConfig
import com.jalleto.android.lib.widget.config.PictureConfig
import com.jalleto.android.lib.widget.config.VideoConfig
import com.jalleto.android.lib.widget.config.WatermarkInfo
import java.util.Calendar
import java.util.Date

object ViewInitUtils {

    /**
     * Tree helpers keyed by dict type. Only helpers built from a non-empty list are stored, so a
     * type with no data is reloaded on every call. Nothing in this object ever removes an entry.
     * It is a plain HashMap with no locking.
     */
    private val tmpData = HashMap<String, TreeNodeHelper<DictInfo>>()
    /**
     * Flat dictionary lists keyed by dict type, filled by getDictListByType under the same rule:
     * empty or missing lists are never stored.
     */
    private val tmpDictData = HashMap<String, List<DictInfo>>()

    /**
     * Passes null start and end, so the picker has no date range limit.
     */
    fun initDateSelector(activity: AppActivity, form: String = "yyyy-MM-dd HH:mm", vararg fields: FieldView) {
        initDateSelector(activity, form, null, null, *fields)
    }

    /**
     * On each click, the current field value is parsed with form to set the wheel's start
     * position. The chosen date is written back in the same form, so a value picked here parses
     * again on the next click. form also decides which wheel columns showTimePick shows.
     */
    fun initDateSelector(activity: AppActivity, form: String = "yyyy-MM-dd HH:mm", start: Date? = null, end: Date? = null, vararg fields: FieldView) {
        fields.forEach { field ->
            field.setClickSelector { fieldView, _ ->
                val selectDate = DateUtils.getDateByFormat(fieldView.value, form)
                // If selectDate is null, showTimePick starts the wheels at the current time.
                showTimePick(activity, form, selectDate, start, end) { date ->
                    fieldView.setText(DateUtils.getStringByFormat(date, form))
                }
            }
        }
    }

    /**
     * Opens a single-choice dialog over field.optionList, which is treated as empty when null. The
     * field's current value is pre-selected.
     */
    fun initOptionSingleSelector(activity: AppActivity, field: FieldView) {
        field.setSingleSelector { _, _, _ ->
            DialogUtils.showSingleSelector(activity, activity.getString(R.string.core_view_init_expand_single_select_hint), field.valueWithoutThrows, field.hint.toString(), field.optionList ?: emptyList(), null) {
                // Closes the inline option view only after the value is stored, so the field shows
                // the new choice.
                field.setValue(it)
                field.hideOptionView()
            }
        }
    }

    /**
     * field.dictType is read on every click, so a change to it takes effect on the next tap. Its
     * form is "type" or "type_name". The part before the first underscore picks the dictionary
     * list. The second part names the item whose children become the first column. For example,
     * "area_X" loads type "area", and the children of the item named X form column one. Any parts
     * after the second are ignored.
     */
    fun initDictSingleSelector(activity: AppActivity, field: FieldView, separator: String) {
        val baseContext = activity.applicationContext
        field.setClickSelector { _, _ ->
            val dictType = field.dictType ?: return@setClickSelector
            if (TextUtils.isEmpty(dictType)) return@setClickSelector
            val dictTypes = dictType.split("_")
            if (dictTypes.isEmpty()) return@setClickSelector
            val curType = dictTypes[0]
            val levelOne = if (dictTypes.size < 2) null else dictTypes[1]
            val dictList = getDictListByType(curType)

            val option1 = ArrayList<String>()
            val option2 = ArrayList<List<String>>()
            val option3 = ArrayList<List<List<String>>>()
            // initDictOptions clears and refills the three lists in place. It returns [typeLevel,
            // selectOne, selectTwo, selectThree], where -1 means the current value matched nothing
            // at that level.
            val inits = initDictOptions(field.valueWithoutThrows, separator, dictList, option1, option2, option3, levelOne)
            val typeLevel = inits[0]
            val selectOne = inits[1]
            val selectTwo = inits[2]
            val selectThree = inits[3]

            // The picker has at most three columns, so any depth outside 1..3 is turned away with
            // a short toast.
            if (typeLevel < 1 || typeLevel > 3) {
                ToastUtils.showShortToast(baseContext, "只支持1~3级数据结构")
                return@setClickSelector
            }
            // The second and third names are looked up inside try blocks because a branch with
            // fewer levels has empty rows, and indexing them throws. A level that throws is left
            // out of the text. For example, names A and B with separator "/" give "A/B", and a
            // third level appends "/C".
            val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, v ->//返回的分别是三个级别的选中位置
                val tx = option1[options1]
                var ty: String? = null
                try {
                    ty = option2[options1][options2]
                } catch (e: Exception) {
                }
                var tz: String? = null
                try {
                    tz = option3[options1][options2][options3]
                } catch (e: Exception) {
                }
                field.setText("$tx${if (ty == null) "" else "$separator$ty"}${if (tz == null) "" else "$separator$tz"}")
            }.setCancelText(AppData.getContext().getString(R.string.core_base_cancel)).setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
                .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
                .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))
                .setTitleText(field.hint.toString()).setOutSideCancelable(true).setTitleColor(Color.BLACK).build<String>()
            // The picker columns match the depth found. -1 becomes 0, so a value that matches
            // nothing opens on the first entry of each column.
            when (typeLevel) {
                1 -> {
                    pvOptions.setPicker(option1)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne)
                }
                2 -> {
                    pvOptions.setPicker(option1, option2)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne, if (selectTwo == -1) 0 else selectTwo)
                }
                3 -> {
                    pvOptions.setPicker(option1, option2, option3)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne, if (selectTwo == -1) 0 else selectTwo, if (selectThree == -1) 0 else selectThree)
                }
                else -> return@setClickSelector
            }
            pvOptions.show() //弹出选择器
        }
    }

    /**
     * Works like the FieldView version, but dictType, title and current value are passed in. value
     * is captured once, when the listener is bound, so every later click pre-selects from that
     * original value, not from text an earlier pick wrote. The callback receives the same joined
     * text that is written into the TextView.
     */
    fun initDictSingleSelector(
        activity: AppActivity,
        field: TextView,
        dictType: String,
        label: String,
        value: String,
        separator: String,
        callback: (String) -> Unit
    ) {
        val baseContext = activity.applicationContext
        field.setOnClickListener {
            if (TextUtils.isEmpty(dictType)) return@setOnClickListener
            val dictTypes = dictType.split("_")
            if (dictTypes.isEmpty()) return@setOnClickListener
            val curType = dictTypes[0]
            val dictList = getDictListByType(curType)
            val levelOne = if (dictTypes.size < 2) null else dictTypes[1]

            val option1 = ArrayList<String>()
            val option2 = ArrayList<List<String>>()
            val option3 = ArrayList<List<List<String>>>()
            val inits = initDictOptions(value, separator, dictList, option1, option2, option3, levelOne)
            val typeLevel = inits[0]
            val selectOne = inits[1]
            val selectTwo = inits[2]
            val selectThree = inits[3]

            if (typeLevel < 1 || typeLevel > 3) {
                ToastUtils.showShortToast(baseContext, "只支持1~3级数据结构")
                return@setOnClickListener
            }
            val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, v ->//返回的分别是三个级别的选中位置
                val tx = option1[options1]
                var ty: String? = null
                try {
                    ty = option2[options1][options2]
                } catch (e: Exception) {
                }
                var tz: String? = null
                try {
                    tz = option3[options1][options2][options3]
                } catch (e: Exception) {
                }
                field.setText("$tx${if (ty == null) "" else "$separator$ty"}${if (tz == null) "" else "$separator$tz"}")
                callback("$tx${if (ty == null) "" else "$separator$ty"}${if (tz == null) "" else "$separator$tz"}")
            }.setCancelText(AppData.getContext().getString(R.string.core_base_cancel)).setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
                .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
                .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))
                .setTitleText(label).setOutSideCancelable(true).setTitleColor(Color.BLACK).build<String>()
            when (typeLevel) {
                1 -> {
                    pvOptions.setPicker(option1)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne)
                }
                2 -> {
                    pvOptions.setPicker(option1, option2)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne, if (selectTwo == -1) 0 else selectTwo)
                }
                3 -> {
                    pvOptions.setPicker(option1, option2, option3)
                    pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne, if (selectTwo == -1) 0 else selectTwo, if (selectThree == -1) 0 else selectThree)
                }
                else -> return@setOnClickListener
            }
            pvOptions.show() //弹出选择器
        }
    }

    /**
     * Opens an expandable multi-select dialog over the dictionary tree for dictType, seeded with
     * the field's current value. The field's text is not changed here. The caller gets the
     * selected nodes' dictCodes joined with commas, and a null code becomes an empty string, e.g.
     * "a,,c".
     */
    fun initBottomExpandMultiOptionSelector(activity: Activity, view: FieldView, dictType: String, callback: (String) -> Unit) {
        view.setClickSelector { fieldView, _ ->
            DialogUtils.showBottomExpandMultiOptionSelector(activity, activity.getString(R.string.core_view_init_expand_option_multi_select_hint), fieldView.valueWithoutThrows, fieldView.hint.toString(), getTreeNodeHelperByType(dictType), 1, null) {
                callback(it.map { e -> e.`object` }.joinToString(",") { info -> info.dictCode ?: "" })
            }
        }
    }

    /**
     * Opens a multi-select dialog over each field's optionList. The selected labels, joined with
     * commas, become the visible text. The matching values, joined the same way, become the
     * field's default value, so text and value stay index-aligned.
     */
    fun initBottomMultiOptionSelector(activity: Activity, vararg fields: FieldView) {
        fields.forEach { field ->
            field.setMultiSelector { fieldView, _, _ ->
                DialogUtils.showBottomMultiOptionSelector(activity, activity.getString(R.string.core_view_init_multi_select_hint), fieldView.valueWithoutThrows, fieldView.hint.toString(), fieldView.optionList ?: emptyList(), null) {
                    fieldView.setText(it.map { selected -> selected.label }.joinToString(","))
                    fieldView.setDefaultValue(it.map { s -> s.value }.joinToString(","))
                    fieldView.hideOptionView()
                }
            }
        }
    }

    /**
     * Reads the string array resource, copies it into a list and hands it to the list-based
     * overload.
     */
    fun initDataSelector(activity: AppActivity, title: String, field: FieldView, arrayId: Int) {
        val baseContext = activity.applicationContext
        val dataFromArray = baseContext.resources.getStringArray(arrayId)
        val dataList = ArrayList<String>()
        dataFromArray.iterator().forEach {
            dataList.add(it)
        }
        initDataSelector(activity, title, field, dataList)
    }

    /**
     * A one-column picker. On submit, the chosen string is used as both the field's text and its
     * default value. The wheel starts at the position of the field's current text in the list.
     */
    fun initDataSelector(activity: AppActivity, title: String, field: FieldView, dataList: List<String>) {
        val baseContext = activity.applicationContext
        field.setClickSelector { fieldView, _ ->
            val option1 = ArrayList<String>()
            // The list is copied on every click, so the picker reflects dataList's contents at
            // that moment.
            dataList.forEach { option1.add(it) }
            val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, v ->//返回的分别是三个级别的选中位置
                fieldView.setText(option1[options1])
                fieldView.setDefaultValue(option1[options1])
            }.setCancelText(AppData.getContext().getString(R.string.core_base_cancel)).setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
                .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
                .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))
                .setTitleText(title).setOutSideCancelable(true).setTitleColor(Color.BLACK).build<String>()
            pvOptions.setPicker(option1)
            pvOptions.setSelectOptions(option1.indexOf(fieldView.getText().toString()))
            pvOptions.show() //弹出选择器
        }
    }

    /**
     * A two-column picker built from the dictionary tree. Items with a null dictName are skipped
     * at both levels. A child pick is shown as "parent-child", and the wheels start on the pair
     * whose text equals the field's current text.
     */
    fun initDataSelector2(activity: AppActivity, title: String, field: FieldView, dictType: String) {
        val baseContext = activity.applicationContext
        field.setClickSelector { fieldView, _ ->
            val tree = getTreeNodeHelperByType(dictType)
            val treeNodes = tree.treeNodeList
            var selectOne: Int = -1
            var selectTwo: Int = -1
            val option1 = ArrayList<String>()
            val option2 = ArrayList<List<String>>()
            treeNodes.forEach { node ->
                val txt: String?
                txt = node.getObject().dictName
                if (txt != null) {
                    option1.add(txt)

                    val tmpOption2 = ArrayList<String>()
                    val child = node.getChildList()
                    child.forEach { node ->
                        val txt: String?
                        txt = node.getObject().dictName
                        if (txt != null) {
                            tmpOption2.add(txt)
                            // For example, parent "A" and child "B" match a field that reads
                            // "A-B". The indices are the positions just appended, so they line up
                            // with option1 and the inner list.
                            if (fieldView.getText().toString() == "${option1[option1.size - 1]}-${tmpOption2[tmpOption2.size - 1]}") {
                                selectOne = option1.size - 1
                                selectTwo = tmpOption2.size - 1
                            }
                        }
                    }
                    option2.add(tmpOption2)
                }
            }
            val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, v ->//返回的分别是三个级别的选中位置
                fieldView.setText(option2[options1].getOrNull(options2)?.let { "${option1[options1]}-$it" } ?: option1[options1])
            }.setCancelText(AppData.getContext().getString(R.string.core_base_cancel)).setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
                .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
                .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))
                .setTitleText(title).setOutSideCancelable(true).setTitleColor(Color.BLACK).build<String>()
            pvOptions.setPicker(option1, option2)
            pvOptions.setSelectOptions(if (selectOne == -1) 0 else selectOne, if (selectTwo == -1) 0 else selectTwo)
            pvOptions.show() //弹出选择器
        }
    }

    /**
     * The reverse of initDataSelector2. It walks the same tree and returns the dictCode of the
     * first child whose "parent-child" text equals the field value. It returns null when nothing
     * matches. A parent's own code is never returned, so text holding only a parent name gives
     * null.
     */
    fun getDataSelector2Code(field: FieldView, dictType: String): String? {
        val fText = field.value
        val tree = getTreeNodeHelperByType(dictType)
        val treeNodes = tree.treeNodeList
        treeNodes.forEach { node ->
            val txt: String?
            txt = node.getObject().dictName
            if (txt != null) {
                val tmpOption2 = ArrayList<String>()
                val child = node.getChildList()
                child.forEach { childNode ->
                    val childTxt: String?
                    childTxt = childNode.getObject().dictName
                    if (childTxt != null) {
                        tmpOption2.add(childTxt)
                        if (fText == "$txt-$childTxt") {
                            // forEach is inline, so this return leaves getDataSelector2Code itself
                            // at the first match.
                            return childNode.getObject().dictCode
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Each uploader gets lambdas, not fixed objects, so its picture, video and pick configs are
     * rebuilt whenever the widget asks. That means the watermark's user, time and location are
     * current at capture time. Stored media is loaded by forTable plus the widget's own forId.
     */
    fun initUploaderView(activity: AppActivity, forTable: String, vararg fields: UploaderView) {
        val baseContext = activity.applicationContext
        fields.forEach { field ->
            field.setActivityGet { activity }
            field.setPictureConfigGet { getPictureConfig() }
            field.setVideoConfigGet { getVideoConfig() }
            field.setPickConfigGet { getPickConfig() }
            // Only MultimediaInfo items go through deleteMultimedia. For any other media, callback
            // is never invoked from here.
            field.setOnBeforeDeleteListener { media, callback ->
                if (media is MultimediaInfo) {
                    deleteMultimedia(activity, media) {
                        callback(media)
                    }
                }
            }
            field.setMultimediaGet {
                MultimediaStorageImpl(AppData.getContext()).getByListByForId(forTable, it.getForId())
            }
            initSetCustomReviewCallback(field, activity)
        }
    }

    /**
     * Same wiring as the forTable overload, but stored media is also filtered by forNode.
     */
    fun initUploaderView(activity: AppActivity, forNode: String, forTable: String, vararg fields: UploaderView) {
        val baseContext = activity.applicationContext
        fields.forEach { field ->
            field.setActivityGet { activity }
            field.setPictureConfigGet { getPictureConfig() }
            field.setVideoConfigGet { getVideoConfig() }
            field.setPickConfigGet { getPickConfig() }
            field.setOnBeforeDeleteListener { media, callback ->
                if (media is MultimediaInfo) {
                    deleteMultimedia(activity, media) {
                        callback(media)
                    }
                }
            }
            field.setMultimediaGet {
                MultimediaStorageImpl(AppData.getContext()).getByListByForTableAndByForNode(forTable, forNode, it.getForId())
            }
            initSetCustomReviewCallback(field, activity)
        }
    }

    /**
     * For image items, a preview opens CustomPictureDisplayActivity with the widget's URI list and
     * the tapped position.
     */
    fun initSetCustomReviewCallback(field: UploaderView, activity: Context) {
        field.setCustomReviewCallback(MultimediaType.IMAGE) { list, position ->
            startPictureDisplay2(
                context = activity.applicationContext,
                uriList = list,
                index = position
            )
            return@setCustomReviewCallback
        }
    }

    /**
     * The context passed in is the application context, not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is needed to start the activity. The receiving activity has to read the same "uriList" and
     * "index" keys.
     */
    internal fun startPictureDisplay2(context: Context, uriList: ArrayList<Uri>, index: Int) {
        val intent = Intent(context, CustomPictureDisplayActivity::class.java)
        intent.putParcelableArrayListExtra("uriList", uriList)
        intent.putExtra("index", index)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Unlike the other overloads, media is loaded by the forId and forNode given here, not by each
     * widget's own forId. Uploads are routed through request.
     */
    fun initUploaderView(activity: AppActivity, forId: String, forNode: String, request: MobileRequest, vararg fields: UploaderView) {
        val baseContext = activity.applicationContext
        fields.forEach { field ->
            field.setActivityGet { activity }
            field.setPictureConfigGet { getPictureConfig() }
            field.setVideoConfigGet { getVideoConfig() }
            field.setPickConfigGet { getPickConfig() }
            field.setOnBeforeDeleteListener { media, callback ->
                if (media is MultimediaInfo) {
                    deleteMultimedia(activity, media) {
                        callback(media)
                    }
                }
            }
            // All fields passed in share this one query, so they list the same stored media.
            field.setMultimediaGet {
                MultimediaStorageImpl(AppData.getContext()).getByListByForForIdNodeKey(forId, forNode)
            }

            field.setMultimediaUploadCallback { multimedia, callback, progressCallback ->
                multimediaUpload(request, multimedia, callback, progressCallback)
            }

            initSetCustomReviewCallback(field, activity)
        }
    }

    internal fun multimediaUpload(mobileRequest: MobileRequest, m: Multimedia, callback: (Boolean) -> Unit, progressCallback: (Float) -> Unit) {
        // Media that is not MultimediaInfo returns at once, and neither callback is called.
        // Otherwise no progress is reported until the upload finishes, and success then reports 1f
        // before callback(true).
        if (m !is MultimediaInfo) return
        // The upload runs in the background; its outcome (and full progress once done) is reported
        // on the main thread.
        ThreadRunUtils.doInThread(java.util.concurrent.Callable<Unit> {
            mobileRequest.uploadFile(m)
        }, {
            progressCallback(1f)
            callback(true)
        }, {
            callback(false)
        })
    }

    /**
     * Builds and shows a date/time wheel. form selects the visible columns. select sets the start
     * position, and start and end, when non-null, bound the range. Text sizes come from sp
     * dimension resources that are read in pixels and converted back to sp. isCyclic(true) lets
     * each wheel wrap around.
     */
    fun showTimePick(
        activity: AppActivity,
        form: String,
        select: Date?,
        start: Date?,
        end: Date?,
        callback: (Date) -> Unit
    ) {
        val baseContext = activity.applicationContext

        val pvTime = TimePickerBuilder(activity) { date,v ->//选中事件回调
            callback(date)
        }
        // Matching is exact string equality. Any other pattern, such as "yyyy/MM/dd", falls to the
        // else branch and shows year through minute.
        when (form) {
            "yyyy-MM-dd HH:mm" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, true, true, true, true, false))
            }
            "yyyy-MM-dd HH" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, true, true, true, false, false))
            }
            "yyyy-MM" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, true, false, false, false, false))
            }
            "yyyy-MM-dd" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
            }
            "yyyy" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, false, false, false, false, false))
            }
            "yyyy-MM-dd HH:mm:ss" -> {
                //列顺序 年月日时分秒
                pvTime.setType(booleanArrayOf(true, true, true, true, true, true))
            }
            else -> {
                pvTime.setType(booleanArrayOf(true, true, true, true, true, false))
            }
        }
        pvTime.setCancelText(baseContext.getString(R.string.core_base_cancel)).setSubmitText(baseContext.getString(R.string.core_base_confirm))
            .setContentTextSize(SizeUtils.px2sp(baseContext, baseContext.resources.getDimension(R.dimen.sp_18)))
            .setTitleSize(SizeUtils.px2sp(baseContext, baseContext.resources.getDimension(R.dimen.sp_20)))
            .setTitleText(baseContext.getString(R.string.core_view_init_date_time_title)).setOutSideCancelable(true)
            .isCyclic(true)
            .setTitleColor(Color.BLACK)

        // Without select, Calendar.getInstance() leaves the wheels on the current time.
        val selectedCalendar: Calendar = Calendar.getInstance()
        if (select != null) selectedCalendar.setTime(select)
        // A null start or end is passed through as null, leaving that side of the range open.
        var startCalendar: Calendar? = null
        if (start != null) {
            startCalendar = Calendar.getInstance()
            startCalendar.setTime(start)
        }
        var endCalendar: Calendar? = null
        if (end != null) {
            endCalendar = Calendar.getInstance()
            endCalendar.setTime(end)
        }
        //时间选择器
        pvTime.setDate(selectedCalendar).setRangDate(startCalendar, endCalendar)
            .isCenterLabel(true)
            .isDialog(false) //是否显示为对话框样式

        // All builder settings must be applied before build(), since the view is created from them
        // here.
        val pickerView: TimePickerView = pvTime.build()
        pickerView.show()
    }

    /**
     * Returns the cached helper when present. Otherwise it loads the dictionary file named by a
     * string resource. A missing dictionary yields a new empty helper, and an empty list yields an
     * uncached helper, so both are retried on the next call.
     */
    fun getTreeNodeHelperByType(dictType: String): TreeNodeHelper<DictInfo> {
        if (tmpData.containsKey(dictType)) {
            return tmpData[dictType]!!
        }
        val dict = MapView.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name)) ?: return TreeNodeHelper(emptyList<DictInfo>())
        val dictList = dict.getDictList(dictType)
        val ret = TreeNodeHelper(dictList)
        if (dictList.isNullOrEmpty()) {
            return ret
        }
        tmpData[dictType] = ret
        return ret
    }

    /**
     * Keeps only items whose typeLevel equals level and maps each to an Option of (name, code). A
     * null name or code becomes "".
     */
    fun getDictToOptionList(dictType: String, level: Int): List<Option> {
        val ret = ArrayList<Option>()
        getDictListByType(dictType).filter { it.typeLevel == level }
            .toList()
            .forEach { item ->
                ret.add(Option(item.dictName ?: "", item.dictCode ?: ""))
            }
        return ret
    }

    /**
     * Same caching rule as getTreeNodeHelperByType, but for the raw list.
     */
    fun getDictListByType(dictType: String): List<DictInfo> {
        if (tmpDictData.containsKey(dictType)) {
            return tmpDictData[dictType]!!
        }
        val dict = MapView.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name)) ?: return emptyList<DictInfo>()
        val dictList = dict.getDictList(dictType)
        if (dictList.isNullOrEmpty()) {
            return dictList
        }
        tmpDictData[dictType] = dictList
        return dictList
    }

    /**
     * Groups items by parentId, with an empty or null parent counted as "root". It then walks up
     * to three levels down from rootPid. At each level the name lists are filled, and the selected
     * index is set where the matching part of selectedValue equals an item's name. A deeper level
     * is matched only under the already-selected parent. typeLevel rises to 2 or 3 as soon as any
     * child is found, and items below the third level are ignored.
     */
    internal fun initDictOptions(
        selectedValue: String?,
        split: String,
        dictList: List<DictInfo>,
        option1: ArrayList<String>,
        option2: ArrayList<List<String>>,
        option3: ArrayList<List<List<String>>>,
        levelOne: String?
    ): Array<Int> {
        option1.clear()
        option2.clear()
        option3.clear()
        var typeLevel = 1
        var selectOne = -1
        var selectTwo = -1
        var selectThree = -1

        val treeHelper = HashMap<String, ArrayList<DictInfo>>() //这里的key取pid的值，pid可能为空

        var rootPid = "root" //获取root节点Id
        dictList.forEach { item ->
            val pid = if (TextUtils.isEmpty(item.parentId)) "root" else item.parentId ?: "root"
            if (treeHelper.containsKey(pid)) {
                treeHelper[pid]?.add(item)
            } else {
                treeHelper[pid] = ArrayList<DictInfo>().apply { add(item) }
            }
            // When several items share the levelOne name, the last one in the list wins. If none
            // match, rootPid stays "root".
            if (levelOne != null && levelOne == item.dictName) {
                rootPid = item.dictCode ?: "root"
            }
        }
        //判断选取位置使用
        val temp = selectedValue?.split(split) ?: emptyList()
        // Example: P (code p, no parent) and C (code c, parent p), with selectedValue "P/C" and
        // split "/". This gives option1 [P], option2 [[C]], option3 [[[]]], and returns [2, 0, 0,
        // -1].
        val one = treeHelper[rootPid] ?: emptyList()
        one.forEachIndexed { indexOne, itemOne ->
            if (temp.isNotEmpty() && temp[0] == itemOne.dictName) selectOne = indexOne
            val two = treeHelper[itemOne.dictCode ?: ""] ?: emptyList()
            if (two.isNotEmpty() && typeLevel < 2) {
                typeLevel = 2
            }
            option1.add(itemOne.dictName ?: "")
            // An empty row is added for every first-level item, even one with no children, so
            // option2 and option3 stay index-aligned with option1 for the picker and for the
            // submit lookups.
            option2.add(ArrayList<String>())
            option3.add(ArrayList<List<String>>())

            // The name match only sets selectTwo when the parent at this index was the one
            // selected, so a same-named child under another parent is not picked.
            two.forEachIndexed { indexTwo, itemTwo ->
                if (selectOne == indexOne && temp.size > 1 && temp[1] == itemTwo.dictName) selectTwo = indexTwo
                val three = treeHelper[itemTwo.dictCode ?: ""] ?: emptyList()
                if (three.isNotEmpty() && typeLevel < 3) {
                    typeLevel = 3
                }
                (option2[indexOne] as ArrayList<String>).add(itemTwo.dictName ?: "")
                (option3[indexOne] as ArrayList<List<String>>).add(ArrayList<String>())
                three.forEachIndexed { indexThree, itemThree ->
                    if (selectOne == indexOne && selectTwo == indexTwo && temp.size > 2 && temp[2] == itemThree.dictName) selectThree = indexThree
                    (option3[indexOne].get(indexTwo) as ArrayList<String>).add(itemThree.dictName ?: "")
                }
            }
        }
        // The order of this array is what callers read as inits[0..3].
        return arrayOf(typeLevel, selectOne, selectTwo, selectThree)
    }

    /**
     * Each access builds a new config object. The JvmName annotations expose them to Java as
     * pictureConfig(), videoConfig() and pickConfig().
     */
    internal val pictureConfig: PictureConfig @JvmName("pictureConfig") get() = getPictureConfig()
    internal val videoConfig: VideoConfig @JvmName("videoConfig") get() = getVideoConfig()
    internal val pickConfig: ActionPickConfig @JvmName("pickConfig") get() = getPickConfig()

    /** 选项选择器选中后：三级选中值以label相连，写入target并回调done */
    fun handleOptionSelected(options: ArrayList<*>?, options1: ArrayList<*>?, options2: ArrayList<*>?, target: TextView, label: String,
                             done: Function1<*, *>, o1: Int, o2: Int, o3: Int, v: View?) {
        // The joined text is written to target before done runs, so done sees the field already
        // updated.
        val text = joinSelected(options, options1, options2, label, o1, o2, o3)
        target.text = text
        // done must accept a CharSequence. One declared with an incompatible parameter type fails
        // when it is called here.
        @Suppress("UNCHECKED_CAST")
        (done as (CharSequence) -> Any?)(text)
    }

    /** 选项选择器选中后：三级选中值以label相连后回调done */
    fun handleOptionSelected(options: ArrayList<*>?, options1: ArrayList<*>?, options2: ArrayList<*>?, done: (CharSequence) -> Unit,
                             label: String, o1: Int, o2: Int, o3: Int, v: View?) {
        // Same joining as the overload above, but nothing is written to a view.
        done(joinSelected(options, options1, options2, label, o1, o2, o3))
    }

    /**
     * Every lookup is bounds-checked and type-checked, so a missing level is simply left out. A
     * missing first level gives "". For example, options [A], options1 [[B]], options2 null,
     * separator "-" and indices 0,0,0 give "A-B".
     */
    private fun joinSelected(options: List<*>?, options1: List<*>?, options2: List<*>?, separator: String, o1: Int, o2: Int, o3: Int): String {
        val tx = options?.getOrNull(o1) ?: ""
        val ty = (options1?.getOrNull(o1) as? List<*>)?.getOrNull(o2)
        val tz = ((options2?.getOrNull(o1) as? List<*>)?.getOrNull(o2) as? List<*>)?.getOrNull(o3)
        return "$tx${if (ty == null) "" else "$separator$ty"}${if (tz == null) "" else "$separator$tz"}"
    }

    /**
     * Builds watermark lines: the user's real name ("" without a user), the time from
     * TimeSyncUtils, and, when GPS has an address, a location line with a fixed prefix removed.
     * The image limit is 200 * 1024, and the watermark size is 100 / 28f (about 3.57).
     */
    private fun getPictureConfig(): PictureConfig {
        val baseContext = AppData.getContext()
        val pictureInfoList = ArrayList<String>()
        val user = UserConfig.getUser()
        val userName: String = user?.realName ?: ""
        pictureInfoList.add("拍摄人：${userName}")
        val dateTime: Date = TimeSyncUtils.getDate()
        pictureInfoList.add("时间：${DateUtils.getStringByFormat(dateTime, "yyyy-MM-dd HH:mm")}")
        val gpsInfo = GpsLocation.getInstance(baseContext)
        val gpsAddress = gpsInfo.getAddress()
        if (gpsAddress != null) {
            val address = "地点：${(gpsAddress.getAddress() ?: "").replace("安徽省合肥市", "", false)}"

            // Long location lines are cut into pieces of 20 characters, and count is the
            // rounded-up length / 20. A 45-character line gives 3 pieces of 20, 20 and 5. A line
            // of exactly 20 gives 1, and a shorter line is added whole.
            if (address.length >= 20) {
                val count = if (address.length % 20 == 0) address.length / 20 else address.length / 20 + 1
                for (i in 0 until count) {
                    pictureInfoList.add(address.substring(i * 20, Math.min(address.length, (i + 1) * 20)))
                }
            } else {
                pictureInfoList.add(address)
            }
        }

        return PictureConfig()
            .setMaxSize(200 * 1024L)
            .setWatermark(WatermarkInfo().setContentList(pictureInfoList).setSize(100 / 28f))
    }

    /**
     * A new UUID name is made on each call, so each recording gets its own name. Time is 20,
     * compression is on and quality is 1.
     */
    private fun getVideoConfig(): VideoConfig {
        return VideoConfig()
            .setTime(20)
            .setVideoCompress(true)
            .setQuality(1)
            .setName(AppUtils.getUUid())
    }

    private fun getPickConfig(): ActionPickConfig {
        return ActionPickConfig()
            .setAcceptType("image/*")
    }

    /**
     * Returns without calling callback if the activity is already finishing. Otherwise it shows a
     * progress dialog and deletes the stored record in the background. On success it calls
     * callback. On failure it shows the error message, and the dialog's button runs the whole
     * deletion again with the same callback.
     */
    internal fun deleteMultimedia(activity: AppActivity, multimedia: MultimediaInfo, callback: () -> Unit) {
        if (activity.isFinishing) return
        DialogUtils.showProgressDialog(
            activity,
            activity.applicationContext.getString(R.string.core_view_init_dialog_multimedia_delete_ing)
        )
        // the multimedia record is removed in the background; on failure the user may retry
        ThreadRunUtils.doInThread(java.util.concurrent.Callable<Unit> {
            MultimediaStorageImpl(activity.applicationContext).delete(multimedia)
        }, {
            DialogUtils.cancelProgressDialog()
            // The dialog is dismissed first in every case. Then the finishing check stops callback
            // from reaching an activity that is closing.
            if (activity.isFinishing) return@doInThread
            callback()
        }, {
            DialogUtils.cancelProgressDialog()
            // A finishing activity gets no error dialog, so no retry is offered.
            if (activity.isFinishing) return@doInThread
            DialogUtils.showTitleMessageDialog(
                activity,
                activity.applicationContext.getString(R.string.core_base_message),
                activity.applicationContext.getString(
                    R.string.core_view_init_dialog_multimedia_delete_error,
                    it.message
                )
            ) { dialog, which ->
                deleteMultimedia(activity, multimedia, callback)
            }
        })
    }

}
