/*
 * Shows a map search bar whose text can be typed, passed in through arguments or dictated by
 * voice, and forwards it to a search list screen. onCreateView creates an iFlytek recognizer
 * dialog and a SpeechRecognizer. After permissions are granted, startVoiceInput sets the dictation
 * parameters and shows the dialog. Each result segment then reaches onResult, where parseIatResult
 * extracts its words and resultMap joins the segments by their "sn" key. On the last segment the
 * joined text fills tvSearch, and goToSearchList opens MapSearchListFragment with the arguments
 * plus the current text. onDestroyView releases both speech objects.
 */
package com.jalleto.android.frame.phone.base.map.search

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.personal.ChangePasswordFragment
import com.jalleto.android.frame.phone.base.map.personal.PersonalSettingFragment
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.iflytek.sunflower.FlowerCollector
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 地图搜索页面
 */
class MapSearchFragment : AppFragment(), InitListener, RecognizerDialogListener {
    companion object {
        const val KEY_BUNDLE_TYPE = "type"
        const val KEY_BUNDLE_CONTENT = "content"
        /**
         * Copies every entry of the given bundle into a new one, so later changes to the caller's
         * bundle do not reach these arguments; a null input gives empty arguments.
         */
        fun newInstance(data: Bundle?): MapSearchFragment {
            val fragment = MapSearchFragment()
            val bundle = Bundle()
            data?.let {
                bundle.putAll(it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 语音听写UI
     */
    private var recognizerDialog: RecognizerDialog? = null
    // 用HashMap存储听写结果
    private val resultMap = LinkedHashMap<String, String>()
    private var speechRecognizer: SpeechRecognizer? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a BaseMapActivity host no view is created and both speech objects stay null, so
        // every later call made through ?. on them does nothing.
        val activity = activity as? BaseMapActivity ?: return null
        // Passing this as the InitListener makes onInit report the engine's start-up code.
        recognizerDialog = RecognizerDialog(activity, this)
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(mContext, this)
        return inflater.inflate(R.layout.fragment_base_map_search_old, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? BaseMapActivity ?: return
        // The hint comes from the activity's map config, and the text is prefilled from
        // KEY_BUNDLE_CONTENT, so a fragment created with content shows that query again.
        requireView().findViewById<TextView>(R.id.tvSearch).hint = activity.getMapConfig().searchHint
        requireView().findViewById<TextView>(R.id.tvSearch).text = arguments?.getString(KEY_BUNDLE_CONTENT)
        // 个人设置
        requireView().findViewById<ImageView>(R.id.imgUser).setOnClickListener {
            activity.createFragmentStackManager(
                arrayListOf(
                    FragmentInfo(getString(R.string.base_map_personal_setting), PersonalSettingFragment()),
                    FragmentInfo(getString(R.string.base_map_personal_change_password), ChangePasswordFragment()),
                ), null, null
            )
        }
        // 语音输入
        requireView().findViewById<ImageView>(R.id.imgVoice).setOnClickListener {
            // Dictation starts only after all three permissions are granted; clearing resultMap
            // first keeps segments from the previous dictation out of the new text.
            checkPermission(object : OnCheckPermissionListener {
                override fun permissionGranted() {
                    resultMap.clear()
                    startVoiceInput()
                }

                override fun permissionDenied() {}
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
        // 跳转搜索数据列表
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            goToSearchList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed and the recognizer cancelled before it is destroyed, and both
        // fields are nulled, so any later ?. call on them is skipped.
        recognizerDialog?.dismiss()
        recognizerDialog = null
        speechRecognizer?.cancel()
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * 输入语音监听
     */
    override fun onInit(code: Int) {
        // Zero means the engine started; any other code is shown in a short toast with the code
        // filled into the message.
        if (code != 0) {
            ToastUtils.showShortToast(mContext, getString(R.string.base_xunfei_error, code))
        }
    }

    /**
     * 听写结果监听
     */
    override fun onResult(result: RecognizerResult?, isLast: Boolean) {
        // Each callback carries one segment keyed by its "sn" field, and a segment whose text is
        // not a JSON object is dropped. Because resultMap is a LinkedHashMap, the texts join in
        // first-arrival order of their keys, and a repeated sn replaces the earlier text. For
        // example, sn 1 "北京" and sn 2 "天安门" give "北京天安门".
        val text = parseIatResult(result?.resultString)
        val key = try {
            val json = JSONObject(result?.resultString)
            json.optString("sn")
        } catch (e: JSONException) {
            return
        }
        resultMap[key] = text
        val resultBuffer = StringBuilder()
        for (currText in resultMap.keys) {
            resultBuffer.append(resultMap[currText])
        }
        // Earlier segments only accumulate; only the final one writes the joined text into
        // tvSearch and navigates.
        if (isLast) {
            requireView().findViewById<TextView>(R.id.tvSearch).text = resultBuffer.toString()
            // 跳转搜索列表
            goToSearchList()
        }
    }

    override fun onError(error: SpeechError?) {
    }

    /**
     * Reads the "ws" array and, for each entry, appends the "w" of the first candidate in its "cw"
     * array. A parse error stops the loop and returns the words gathered so far, and null gives
     * "". For example, ws=[{cw:[{w:"地图"}]},{cw:[{w:"搜索"}]}] yields "地图搜索".
     */
    private fun parseIatResult(json: String?): String {
        if (json == null) {
            return ""
        }
        val ret = StringBuilder()
        try {
            val tokener = JSONTokener(json)
            val mJsonObject = JSONObject(tokener)
            val words = mJsonObject.getJSONArray("ws")
            for (i in 0 until words.length()) {
                val items = words.getJSONObject(i).getJSONArray("cw")
                val obj = items.getJSONObject(0)
                ret.append(obj.getString("w"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    /**
     * 设置搜索内容
     */
    fun setSearchContent(content: String?) {
        // requireView throws IllegalStateException when the fragment has no view, so call this
        // only between onCreateView and onDestroyView.
        requireView().findViewById<TextView>(R.id.tvSearch).text = content
    }

    /**
     * 当前搜索内容
     */
    fun getSearchContent(): String? {
        // Has the same view-lifetime requirement as setSearchContent.
        return requireView().findViewById<TextView>(R.id.tvSearch)?.text?.toString()
    }

    /**
     * 语音输入
     */
    internal fun startVoiceInput() {
        // 移动数据分析，收集开始听写事件
        FlowerCollector.onEvent(mContext, "iat_recognize")
        // 设置参数
        // 清空参数
        speechRecognizer?.setParameter("params", null)
// 设置听写引擎
        speechRecognizer?.setParameter("engine_type", "cloud")
// 设置返回结果格式
        speechRecognizer?.setParameter("result_type", "json")
// 设置语言
        speechRecognizer?.setParameter("language", "zh_cn")
// 设置语言区域
        speechRecognizer?.setParameter("accent", "mandarin")
// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer?.setParameter("vad_bos", "4000")
// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer?.setParameter("vad_eos", "1000")
// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer?.setParameter("asr_ptt", "0")
// 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        speechRecognizer?.setParameter("audio_format", "wav")
        // Recorded audio is saved as iat.wav in an msc folder under the app project folder.
        speechRecognizer?.setParameter("asr_audio_path", File(AppPath.getAppProjectFolder(mContext), "/msc/iat.wav").path)
        // Registering this fragment as the listener routes dialog results to onResult and errors
        // to onError.
        recognizerDialog?.setListener(this)
        recognizerDialog?.show()
    }

    /**
     * 跳转搜索到的数据列表
     */
    private fun goToSearchList() {
        // Without a BaseMapActivity host nothing opens.
        val activity = activity as? BaseMapActivity ?: return
        activity.createFragmentStackManager(
            arrayListOf(
                FragmentInfo(getString(R.string.base_map_search_title), MapSearchListFragment()),
            ), null, bundle
        )
    }

    /**
     * Each read builds a fresh bundle: the arguments are copied first, then KEY_BUNDLE_CONTENT is
     * overwritten with the current tvSearch text. For example, arguments type=a, content="old"
     * with "new" typed give type=a, content="new".
     */
    private val bundle: Bundle
        private get() {
            val bundle = Bundle()
            arguments?.let {
                bundle.putAll(it)
            }
            bundle.putString(KEY_BUNDLE_CONTENT, requireView().findViewById<TextView>(R.id.tvSearch).text.toString())
            return bundle
        }
}
