/*
 * A form row for entering a verification code, with a send button that swaps places with a
 * countdown label ticking once per second. The constructor inflates the row, and initView fills
 * the label, input type, gravity and hint from state the base class holds. getValue enforces the
 * required rule. startCountDown hides the button, then refreshCountDown and the main-thread
 * handler take turns, one delayed message per second, until count reaches zero and the button
 * comes back.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalleto.android.frame.phone.base.R

/**
 * 验证码输入布局
 */
class InputSMSLayout : BaseInputLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated without a parent, then added with full-width params so the inflated view
        // fills this layout's width, at the height of its own row.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_base_view_input_sms, null, false)
        addView(rootView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        val etValue = findViewById<EditText>(R.id.etValue)
        this.initInputType(etValue)
        this.initInputGravity(etValue)
        // A non-empty hint is used as it is. With hintShow false the hint is applied even when
        // empty, so no default text appears. Otherwise the alias is formatted into the default
        // hint string.
        if (!TextUtils.isEmpty(hint) || !this.hintShow)
            findViewById<EditText>(R.id.etValue).hint = hint
        else
            findViewById<EditText>(R.id.etValue).hint = context.resources.getString(R.string.base_view_hint_input_text, alias)
    }

    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        // The cast needs tvAlias to sit directly in a LinearLayout in the inflated row. Assigning
        // the params back makes the new width take effect.
        val params = findViewById<TextView>(R.id.tvAlias).layoutParams as LinearLayout.LayoutParams
        params.width = width
        findViewById<TextView>(R.id.tvAlias).layoutParams = params
    }

    override fun setValue(value: CharSequence?) {
        findViewById<EditText>(R.id.etValue).setText(value)
    }

    override fun getValue(): CharSequence? {
        val value = findViewById<EditText>(R.id.etValue).text

        // Empty text on a required row throws instead of returning. The message is the hint, or
        // the default hint formatted with alias when the hint is empty.
        if (TextUtils.isEmpty(value) && required) {
            if (TextUtils.isEmpty(hint))
                throw Exception(context.resources.getString(R.string.base_view_hint_input_text, alias))
            else
                throw Exception(hint)
        }

        return value
    }

    override fun appendValue(value: CharSequence?) {
        findViewById<EditText>(R.id.etValue).append(value)
    }

    override fun setUnit(unit: CharSequence?) {

    }

    fun setOnSendClickListener(clickListener: View.OnClickListener?) {
        findViewById<Button>(R.id.btnSend).setOnClickListener(clickListener)
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(count: Int) {
        // A count of zero or less keeps whatever value count already holds.
        if (count > 0)
            this.count = count
        findViewById<TextView>(R.id.tvCountDown).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSend).visibility = View.GONE
        // Drops a tick still pending from an earlier run, so two chains never decrement count
        // together.
        handler.removeMessages(1)
        refreshCountDown()
    }

    private var count = 60

    private fun refreshCountDown() {
        findViewById<TextView>(R.id.tvCountDown).setText(context.resources.getString(R.string.base_view_sms_countdown, this.count))
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Example: startCountDown(3) shows 3, then 2 and 1 a second apart. The third tick
                // brings count to 0 and restores the send button instead of showing 0.
                1 -> {
                    count--
                    if (count <= 0) {
                        findViewById<Button>(R.id.btnSend).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCountDown).visibility = View.GONE
                    } else {
                        refreshCountDown()
                    }
                }
            }
        }
    }
}
