/*
 * Runs speech dictation through the iFlytek SDK and hands the recognized text to a caller-supplied
 * callback. iflytekRecord stores the callback, rebuilds the recognizer and dialog when needed,
 * sets dictation parameters on the recognizer, then shows the dialog with the shared listener. The
 * listener collects partial results keyed by their "sn" value, and only on the last result joins
 * them in arrival order and invokes the callback. The dialog, its activity, the recognizer, the
 * result map and the callback are object-level state shared by every call.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.lib.base.IExecuteManager
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 讯飞语音
 */
object IflytekUtils {

    /**
     * The dialog and recognizer persist across calls and are rebuilt when the dialog is null or
     * the current activity is not the one the dialog was created with.
     */
    private var recognizerDialog: RecognizerDialog? = null
    /** 创建对话框时的界面 */
    private var dialogActivity: Any? = null
    /**
     * Created only together with the dialog, so it is non-null whenever the parameter calls below
     * run.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    /** 结果集 */
    private val mIatResults = LinkedHashMap<String, String>()
    /** 完成回调 */
    private var iflytekRecordDone: ((String) -> Unit)? = null

    /**
     * 检测语音
     */
    fun iflytekRecord(done: (String) -> Unit, getExecuteManager: () -> IExecuteManager) {
        // Each call replaces the stored callback, so if calls overlap only the latest caller
        // receives the text.
        iflytekRecordDone = done
        val activity = getExecuteManager().activity
        // A finishing activity, or one other than the dialog's own, cannot host the dialog, so
        // dropping it forces a new one to be built on the current activity.
        if (activity.isFinishing || dialogActivity !== activity) {
            // Both the dialog and the recognizer are rebuilt in the next block, not just the
            // dialog.
            recognizerDialog = null
        }
        if (recognizerDialog == null) {
            // One listener serves both SDK objects; any non-zero init code from either one shows a
            // toast containing that code.
            val initListener =
                InitListener { code ->
                    if (code != 0) {
                        ToastUtils.showShortToast(
                            AppData.getContext(),
                            "初始化失败，错误码：$code"
                        )
                    }
                }

            speechRecognizer =
                SpeechRecognizer.createRecognizer(
                    AppData.getContext(),
                    initListener
                )

            recognizerDialog = RecognizerDialog(activity, initListener)
            // Remembered by reference so the identity check above can tell whether a later call
            // comes from the same activity.
            dialogActivity = activity
        }
        // 设置参数
        speechRecognizer!!.setParameter("params", null)
        // 设置听写引擎
        speechRecognizer!!.setParameter("engine_type", "cloud")
        // 设置返回结果格式
        speechRecognizer!!.setParameter("result_type", "json")
        // 设置语言
        speechRecognizer!!.setParameter("language", "zh_cn")
        // 设置语言区域
        speechRecognizer!!.setParameter("accent", "mandarin")
        // 设置语音前端点
        speechRecognizer!!.setParameter("vad_bos", "4000")
        // 设置语音后端点
        speechRecognizer!!.setParameter("vad_eos", "1000")
        // 设置标点符号
        speechRecognizer!!.setParameter("asr_ptt", "0")
        // 设置音频保存路径
        speechRecognizer!!.setParameter("audio_format", "wav")
        // The recording path is rebuilt from the app project folder on every call.
        speechRecognizer!!.setParameter(
            "asr_audio_path",
            File(
                AppPath.getAppProjectFolder(AppData.getContext()),
                "/msc/iat.wav"
            ).path
        )

        try {
            // 设置回调接口
            recognizerDialog!!.setListener(mRecognizerDialogListener)
            recognizerDialog!!.show()
        } catch (e: Exception) {
            // A failed show drops the dialog, so the next call builds a new one instead of reusing
            // it.
            recognizerDialog = null
        }
    }

    /**
     * 回调
     */
    private val mRecognizerDialogListener: RecognizerDialogListener = object : RecognizerDialogListener {
        override fun onResult(
            results: RecognizerResult,
            isLast: Boolean
        ) {
            val json = results.resultString
            val text = parseIatResult(json)
            // 获取听写结果中的sn
            var sn: String? = null
            try {
                // The raw string is parsed a second time here only to read "sn"; the parse failure
                // is logged and sn stays null.
                val resultJson = JSONObject(results.resultString)
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Results with the same sn overwrite each other, and LinkedHashMap keeps
            // first-insertion order for the final join.
            mIatResults[sn!!] = text
            // Partial results are held until the last one arrives, so the callback fires once per
            // dictation. Example: sn 1 gives "你" and sn 2 gives "好", so the callback receives
            // "你好".
            if (isLast) {
                val resultBuffer = StringBuilder()
                for (key in mIatResults.keys) {
                    resultBuffer.append(mIatResults[key])
                }
                // Cleared before the callback runs, so a callback that starts a new dictation
                // begins with an empty map.
                mIatResults.clear()
                iflytekRecordDone?.invoke(resultBuffer.toString())
            }
        }

        // Only a toast is shown and mIatResults is cleared; the callback is not invoked here.
        override fun onError(error: SpeechError) {
            mIatResults.clear()
            ToastUtils.showShortToast(
                AppData.getContext(),
                error.getPlainDescription(true)
            )
        }

        // Takes the first candidate "w" from each entry of the "ws" array and concatenates them.
        // Example: ws [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好".
        private fun parseIatResult(json: String): String {
            val ret = StringBuilder()
            try {
                val tokener = JSONTokener(json)
                val joResult = JSONObject(tokener)
                val words = joResult.getJSONArray("ws")
                for (i in 0 until words.length()) {
                    // 转写结果词，默认使用为位于第一候选位的词
                    val wSame = words.getJSONObject(i)
                    val wOne = wSame.getJSONArray("cw").getJSONObject(0)
                    ret.append(wOne.getString("w"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ret.toString()
        }
    }
}
