/*
 * A form row with a label, a text field, a unit label and an optional icon on the right. The
 * constructor reads the editable and rightRes attributes, inflates the row, sets the icon and the
 * field's enabled state, and installs one TextWatcher that forwards each edit to whatever listener
 * textChangedListener holds at that moment. initView later fills the label, unit, input type,
 * gravity and hint from base-class state. getValue refuses empty input when the row is required.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalleto.android.frame.phone.base.R

/**
 * 文本输入布局
 */
class InputTextLayout : BaseInputLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputTextLayout)
        val editable = typedArray.getBoolean(R.styleable.InputTextLayout_editable, true)
        // -1 marks an unset attribute, which leaves the icon hidden.
        val rightRes = typedArray.getResourceId(R.styleable.InputTextLayout_rightRes, -1)
        // The TypedArray is recycled once its two values are copied into locals.
        typedArray.recycle()

        val rootView = LayoutInflater.from(context).inflate(R.layout.view_base_view_input_text, null, false)
        addView(rootView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))

        if (rightRes != -1) {
            findViewById<ImageView>(R.id.imgRight).setImageResource(rightRes)
            findViewById<ImageView>(R.id.imgRight).visibility = View.VISIBLE
        } else
            findViewById<ImageView>(R.id.imgRight).visibility = View.GONE

        findViewById<EditText>(R.id.etValue).isEnabled = editable

        // The watcher reads textChangedListener on every edit, so a listener set after
        // construction is still reached. It fires for setText and append as well as for typing,
        // and passes the field's current text.
        findViewById<EditText>(R.id.etValue).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (textChangedListener != null)
                    textChangedListener!!.textChanged(findViewById<EditText>(R.id.etValue).text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        this.initUnit(findViewById<TextView>(R.id.tvUnit))
        val etValue = findViewById<EditText>(R.id.etValue)
        this.initInputType(etValue)
        this.initInputGravity(etValue)
        // A non-empty hint is used as it is. With hintShow false the hint is applied even when
        // empty. Otherwise the alias is formatted into the default hint string.
        if (!TextUtils.isEmpty(hint) || !this.hintShow)
            findViewById<EditText>(R.id.etValue).hint = hint
        else
            findViewById<EditText>(R.id.etValue).hint = context.resources.getString(R.string.base_view_hint_input_text, alias)
    }

    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        // The cast needs tvAlias to sit directly in a LinearLayout in view_base_view_input_text.
        val params = findViewById<TextView>(R.id.tvAlias).layoutParams as LinearLayout.LayoutParams
        params.width = width
        findViewById<TextView>(R.id.tvAlias).layoutParams = params
    }

    override fun setValue(value: CharSequence?) {
        findViewById<EditText>(R.id.etValue).setText(value)
    }

    override fun getValue(): CharSequence? {
        val value = findViewById<EditText>(R.id.etValue).text

        // Empty text on a required row throws. The message is the hint, or the default hint built
        // from alias when the hint is empty.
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
        // Stores the unit in the base class, then reapplies it to tvUnit so the change shows at
        // once.
        super.unit = unit?.toString()
        this.initUnit(findViewById<TextView>(R.id.tvUnit))
    }

    fun setEditable(editable: Boolean) {
        // Disabling the field blocks typing and focus. This is the same switch the editable
        // attribute sets.
        findViewById<EditText>(R.id.etValue).isEnabled = editable
    }

    fun setRightRes(rightRes: Int) {
        // -1 hides the icon, matching the rightRes default.
        if (rightRes != -1) {
            findViewById<ImageView>(R.id.imgRight).setImageResource(rightRes)
            findViewById<ImageView>(R.id.imgRight).visibility = View.VISIBLE
        } else
            findViewById<ImageView>(R.id.imgRight).visibility = View.GONE
    }

    private var textChangedListener: OnTextChangedListener? = null
    /**
     * Replaces any earlier listener. Passing null stops the forwarding.
     */
    fun setOnTextChangedListener(textChangedListener: OnTextChangedListener?) {
        this.textChangedListener = textChangedListener
    }

    fun setOnRightMenuClickListener(rightMenuClickListener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.imgRight).setOnClickListener(rightMenuClickListener)
    }

    fun setFocusChangeListener(focusChangeListener: View.OnFocusChangeListener?) {
        findViewById<EditText>(R.id.etValue).onFocusChangeListener = focusChangeListener
    }

    fun setDateChangeListener(textWatcher: TextWatcher) {
        // Each call adds another watcher and none is ever removed, unlike
        // setOnTextChangedListener, which replaces.
        findViewById<EditText>(R.id.etValue).addTextChangedListener(textWatcher)
    }

    fun setValueTextColor(color: Int) {
        findViewById<EditText>(R.id.etValue).setTextColor(color)
    }

    fun getEdt(): EditText = findViewById<EditText>(R.id.etValue)

}
