/*
 * Combines a single-line search field with a clear button and a voice button in one horizontal
 * row. A search is signalled without the text through searchContentCallback, and the host reads
 * the query from value. Voice input is handed to the host, which gets a function to call with the
 * recognized text.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 搜索栏：输入框、语音输入、清除；回车或语音结果触发搜索
 */
class SearchView : LinearLayout {
    private val editText: EditText
    /**
     * Takes the function that delivers recognized text back into the field; while null, the voice
     * button does nothing.
     */
    private var audioRecordCallback: (((String) -> Unit) -> Unit)? = null
    private var clearCallback: (() -> Unit)? = null
    private var searchContentCallback: (() -> Unit)? = null

    /** 搜索内容 */
    val value: CharSequence
        get() = editText.text

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
        editText = EditText(context)
        editText.setSingleLine(true)
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.hint = "搜索"
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                searchContentCallback?.invoke()
                true
            } else false
        }
        // Zero width with weight 1 makes the field take all the space the two buttons leave.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            text = "✕"
            setPadding(16, 0, 16, 0)
            setOnClickListener {
                editText.setText("")
                clearCallback?.invoke()
            }
        })
        addView(TextView(context).apply {
            text = "语音"
            setPadding(16, 0, 16, 0)
            setOnClickListener {
                // When the host calls the supplied function, the text replaces the field contents
                // and a search runs, just as pressing Enter would.
                audioRecordCallback?.invoke { result ->
                    editText.setText(result)
                    searchContentCallback?.invoke()
                }
            }
        })
    }

    /** 点击语音输入：回调中传入接收识别结果的方法 */
    fun setClickAudioRecordCallback(callback: ((String) -> Unit) -> Unit) {
        audioRecordCallback = callback
    }

    fun setClickClearCallback(callback: () -> Unit) {
        clearCallback = callback
    }

    fun setSearchContentCallback(callback: () -> Unit) {
        searchContentCallback = callback
    }
}
