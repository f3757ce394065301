/*
 * A horizontal form field made of a label, a value box, an optional clear mark and a right-side
 * icon, usable either as a free-text input or as a chooser over a list of options. The shown text
 * and a separate option code are kept together: setShow sets both and fires onChanged, while
 * typing clears the code. Taps go to onSelectorClick, which uses a custom click selector, a multi
 * selector or the single selector (an AlertDialog by default). Options come from XML, from
 * setOptions or from level-one entries of the dictionary type. getValue and getAlias add the
 * required-field check on top of their non-throwing forms.
 */
package com.jalleto.android.gw.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.map.dict.Dict;
import com.jalleto.android.gw.base.map.dict.DictInfo;
import com.jalleto.android.gw.base.system.entity.Option;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 表单字段：标签、值（输入或选择）、必填标记、选项；必填字段为空时 getValue/getAlias 抛出异常
 */
public class FieldView extends LinearLayout {

    private final TextView labelView;
    private final EditText valueView;
    private final TextView cancelView;
    private final ImageView rightView;

    /**
     * When the XML label attribute is absent, reading it replaces this with null.
     */
    private String label = "";
    private boolean required = false;
    private boolean editable = true;
    private boolean selector = false;
    private boolean canCancel = false;
    private String dictType;
    private final List<Option> options = new ArrayList<>();
    /** 选中项的值（选项的 value），为空时值即显示文字 */
    private String code;
    /**
     * The last code reported to codeChangedCallback, so that callback fires only when the code
     * actually changes.
     */
    private String lastCode;
    /**
     * Set while setShow writes the text, so the text watcher leaves the code alone.
     */
    private boolean innerChange = false;
    /**
     * 0 means no custom icon, so the default down arrow is shown.
     */
    private int rightMenuResId = 0;

    /**
     * When set, it takes over every selector tap; its second argument clears the value.
     */
    private Function2<FieldView, Function0<Unit>, Unit> clickSelector;
    /**
     * The default single selector is a plain dialog listing the option names.
     */
    private Function3<FieldView, List<Option>, Function1<? super Option, Unit>, Unit> singleSelector = (view, list, callback) -> {
        showOptionDialog(list, callback);
        return Unit.INSTANCE;
    };
    private Function3<FieldView, List<Option>, Function1<? super List<Option>, Unit>, Unit> multiSelector;
    private Function1<? super String, Unit> codeChangedCallback;
    private Function1<? super String, Unit> valueChangedCallback;
    private Function0<Unit> rightMenuClick;
    private AlertDialog optionDialog;

    public FieldView(Context context) {
        this(context, null);
    }

    public FieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Row layout: label, value box taking the remaining width, clear mark, then right icon.
        int padding = dp(8);
        setPadding(0, padding, 0, padding);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(Color.DKGRAY);
        labelView.setMinWidth(dp(96));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueView = new EditText(context);
        valueView.setBackground(null);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setTextColor(Color.BLACK);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        valueView.setInputType(InputType.TYPE_CLASS_TEXT);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelView = new TextView(context);
        cancelView.setText("✕");
        cancelView.setPadding(padding, 0, 0, 0);
        // The clear mark empties both the text and the code.
        cancelView.setOnClickListener(v -> setValue((String) null));
        addView(cancelView);
        rightView = new ImageView(context);
        rightView.setPadding(padding, 0, 0, 0);
        // A custom right-menu action wins; otherwise the icon acts like a tap on the field.
        rightView.setOnClickListener(v -> {
            if (rightMenuClick != null) rightMenuClick.invoke();
            else onSelectorClick();
        });
        addView(rightView, new LayoutParams(dp(32), dp(24)));
        valueView.setOnClickListener(v -> onSelectorClick());
        // Taps on the whole row and on the value box both open the selector.
        setOnClickListener(v -> onSelectorClick());
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing replaces any chosen option; values set from code keep theirs.
                if (innerChange) return;
                code = null;
                onChanged();
            }
        });
        // XML options are comma-separated names, each used as both name and value; when there are
        // none, level-one dictionary entries are used.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FieldView);
            label = array.getString(R.styleable.FieldView_label);
            valueView.setHint(array.getString(R.styleable.FieldView_android_hint));
            dictType = array.getString(R.styleable.FieldView_dictType);
            required = array.getBoolean(R.styleable.FieldView_required, false);
            editable = array.getBoolean(R.styleable.FieldView_editable, true);
            // A field with a dictionary type acts as a chooser unless isSelector says otherwise.
            selector = array.getBoolean(R.styleable.FieldView_isSelector, !TextUtils.isEmpty(dictType));
            String optionNames = array.getString(R.styleable.FieldView_options);
            if (!TextUtils.isEmpty(optionNames)) {
                for (String name : optionNames.split(",")) options.add(new Option(name, name));
            }
            if (options.isEmpty()) options.addAll(dictOptions());
            array.recycle();
        }
        refreshView();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean isChoosing() {
        // The field is a chooser when flagged as one, when it has a click selector, or when it
        // holds options.
        return selector || clickSelector != null || !options.isEmpty();
    }

    /**
     * A required label gets a red "*" prefix. Free typing is possible only when the field is
     * editable and not a chooser; the box stays enabled in choose mode so taps still reach the
     * selector.
     */
    private void refreshView() {
        labelView.setText(required ? "*" + (label == null ? "" : label) : label);
        if (required) labelView.setTextColor(Color.rgb(204, 0, 0));
        else labelView.setTextColor(Color.DKGRAY);
        boolean choosing = isChoosing();
        valueView.setFocusable(editable && !choosing);
        valueView.setFocusableInTouchMode(editable && !choosing);
        valueView.setCursorVisible(editable && !choosing);
        valueView.setEnabled(editable || choosing);
        if (rightMenuResId != 0) {
            rightView.setImageResource(rightMenuResId);
            rightView.setVisibility(editable ? VISIBLE : GONE);
        } else {
            rightView.setImageResource(android.R.drawable.arrow_down_float);
            // The default arrow appears only for editable choosers.
            rightView.setVisibility(editable && choosing ? VISIBLE : GONE);
        }
        // The clear mark needs an editable field, canCancel, and some text.
        cancelView.setVisibility(editable && canCancel && !TextUtils.isEmpty(valueView.getText()) ? VISIBLE : GONE);
    }

    /**
     * Nothing happens when the field is not editable. Priority is clickSelector, then
     * multiSelector, then singleSelector; the last two need options.
     */
    private void onSelectorClick() {
        if (!editable) return;
        if (clickSelector != null) {
            clickSelector.invoke(this, () -> {
                setValue((String) null);
                return Unit.INSTANCE;
            });
        } else if (!options.isEmpty() && multiSelector != null) {
            multiSelector.invoke(this, options, list -> {
                List<String> names = new ArrayList<>();
                List<String> values = new ArrayList<>();
                for (Option option : list) {
                    names.add(option.getName());
                    values.add(option.getValue());
                }
                // Picking (A,1) and (B,2) shows "A,B" with code "1,2".
                setShow(TextUtils.join(",", names), TextUtils.join(",", values));
                return Unit.INSTANCE;
            });
        } else if (!options.isEmpty() && singleSelector != null) {
            singleSelector.invoke(this, options, option -> {
                setValue(option);
                return Unit.INSTANCE;
            });
        }
    }

    private void showOptionDialog(List<Option> list, Function1<? super Option, Unit> callback) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) names[i] = list.get(i).getName();
        // Any earlier dialog is closed first so only one is shown; the dialog title is the hint.
        hideOptionView();
        optionDialog = new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setItems(names, (dialog, which) -> callback.invoke(list.get(which)))
                .show();
    }

    /** 关闭默认的选项列表 */
    public void hideOptionView() {
        // Does nothing when no dialog is open.
        if (optionDialog != null && optionDialog.isShowing()) optionDialog.dismiss();
        optionDialog = null;
    }

    private void setShow(String text, String code) {
        // The flag makes the text watcher skip, so the code survives setText and onChanged runs
        // only once.
        innerChange = true;
        this.code = code;
        valueView.setText(text);
        innerChange = false;
        onChanged();
    }

    private void onChanged() {
        refreshView();
        String value = getValueWithoutThrows();
        // The value callback receives the code or the text on every change.
        if (valueChangedCallback != null) valueChangedCallback.invoke(value);
        if (codeChangedCallback == null) return;
        String newCode = getCode();
        if (!TextUtils.equals(newCode, lastCode)) {
            lastCode = newCode;
            codeChangedCallback.invoke(newCode);
        }
    }

    /** 编码：选项的值，或按字典类型由显示文字（多级时取最后一级）查得的编码 */
    private String getCode() {
        // With plain options and no dictionary type, only a chosen option's code counts; typed
        // text gives null.
        if (code != null || (!options.isEmpty() && TextUtils.isEmpty(dictType))) return code;
        String text = valueView.getText().toString();
        // Without a dictionary type, the text itself is the code; empty text gives null.
        if (TextUtils.isEmpty(dictType) || TextUtils.isEmpty(text)) return TextUtils.isEmpty(text) ? null : text;
        Dict dict = MapView.Companion.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name));
        if (dict == null) return text;
        String[] names = text.split("/");
        // Only the type before the first "_" and the last "/" segment are looked up: type ROAD_A
        // with text a/b/c looks up c under ROAD, and no match returns the text.
        String result = dict.getDictCodeByName(dictType.split("_")[0], names[names.length - 1]);
        return result == null ? text : result;
    }

    private void checkRequired(String value) {
        // A field whose own visibility is not VISIBLE skips the check; the message is the hint, or
        // one built from the label when the hint is empty.
        if (required && getVisibility() == VISIBLE && TextUtils.isEmpty(value)) {
            CharSequence hint = getHint();
            throw new IllegalStateException(TextUtils.isEmpty(hint) ? label + "不能为空" : hint.toString());
        }
    }

    /** 值：选中选项的值，否则为显示文字；必填且为空时抛出异常 */
    public String getValue() {
        String value = getValueWithoutThrows();
        checkRequired(value);
        return value;
    }

    public String getValueWithoutThrows() {
        String text = valueView.getText().toString();
        // A chosen code takes precedence over the shown text.
        return code != null ? code : text;
    }

    /** 设置值：有选项时按选项的值或名称（多个以逗号分隔）匹配，显示其名称 */
    public void setValue(String value) {
        // Null value or no options: the text is shown as is, with no code.
        if (value == null || options.isEmpty()) {
            setShow(value == null ? "" : value, null);
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Each comma part matches the first option with that value or name. With options (男,1) and
        // (女,2), "1,女" shows "男,女" with code "1,2", but "1,3" has no match for 3 and shows "1,3"
        // with no code.
        for (String part : value.split(",")) {
            Option found = null;
            for (Option option : options) {
                if (part.equals(option.getValue()) || part.equals(option.getName())) {
                    found = option;
                    break;
                }
            }
            if (found == null) {
                setShow(value, null);
                return;
            }
            names.add(found.getName());
            values.add(found.getValue());
        }
        setShow(TextUtils.join(",", names), TextUtils.join(",", values));
    }

    public void setValue(Option option) {
        // Shows the option's name and keeps its value as the code.
        setShow(option.getName(), option.getValue());
    }

    /** 显示文字；必填且为空时抛出异常 */
    public String getAlias() {
        String alias = getAliasWithoutThrows();
        checkRequired(alias);
        return alias;
    }

    @androidx.annotation.Nullable
    public String getAliasWithoutThrows() {
        String text = valueView.getText().toString();
        // Empty text is reported as null.
        return TextUtils.isEmpty(text) ? null : text;
    }

    /** 设置显示文字（清除已选的值） */
    public void setText(String text) {
        // Any chosen code is dropped, and null shows as empty text.
        setShow(text == null ? "" : text, null);
    }

    public CharSequence getText() {
        return valueView.getText();
    }

    /** 设置显示文字对应的值 */
    public void setDefaultValue(String value) {
        // Sets the code without touching the text; typing afterwards clears it again.
        this.code = value;
        onChanged();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        refreshView();
    }

    public CharSequence getHint() {
        // Never null: a missing hint reads as an empty string.
        CharSequence hint = valueView.getHint();
        return hint == null ? "" : hint;
    }

    public void setHint(CharSequence hint) {
        valueView.setHint(hint);
    }

    public String getDictType() {
        return dictType;
    }

    /** 字典类型：其一级项（名称，编码）即选项 */
    public void setDictType(String dictType) {
        this.dictType = dictType;
        // Options are rebuilt from the dictionary, and the current value is matched against them.
        setOptions(dictOptions());
    }

    private List<Option> dictOptions() {
        List<Option> list = new ArrayList<>();
        // No dictionary type, or no loaded dictionary, yields no options.
        Dict dict = TextUtils.isEmpty(dictType) ? null : MapView.Companion.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name));
        if (dict == null) return list;
        // Only level-one entries with both a name and a code become options, keyed by the type
        // before the first "_".
        for (DictInfo info : dict.getDictList(dictType.split("_")[0])) {
            if (info.getTypeLevel() == 1 && info.getDictName() != null && info.getDictCode() != null) list.add(new Option(info.getDictName(), info.getDictCode()));
        }
        return list;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
        refreshView();
    }

    public boolean getEditable() {
        return editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refreshView();
    }

    public boolean getRequired() {
        return required;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
        refreshView();
    }

    public boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        refreshView();
    }

    public List<Option> getOptions() {
        // The live internal list is returned, not a copy.
        return options;
    }

    public List<Option> getOptionList() {
        return options;
    }

    /** 设置选项，当前值按新选项重新匹配 */
    public void setOptions(List<Option> options) {
        // Read before clearing, so the current code or text can be matched against the new
        // options.
        String value = getValueWithoutThrows();
        this.options.clear();
        this.options.addAll(options);
        setValue(value);
    }

    /** 1：多行文本，其他：单行文本 */
    public void setValueType(int valueType) {
        if (valueType == 1) {
            // Multi-line input needs both the input flag and setSingleLine(false).
            valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            valueView.setSingleLine(false);
        } else {
            valueView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setClickSelector(Function2<FieldView, Function0<Unit>, Unit> clickSelector) {
        this.clickSelector = clickSelector;
        // A click selector makes the field a chooser, so the view is refreshed.
        refreshView();
    }

    public Function3<FieldView, List<Option>, Function1<? super Option, Unit>, Unit> getSingleSelector() {
        return singleSelector;
    }

    public void setSingleSelector(Function3<FieldView, List<Option>, Function1<? super Option, Unit>, Unit> singleSelector) {
        // No refresh here, because this does not change whether the field is a chooser.
        this.singleSelector = singleSelector;
    }

    public void setMultiSelector(Function3<FieldView, List<Option>, Function1<? super List<Option>, Unit>, Unit> multiSelector) {
        this.multiSelector = multiSelector;
    }

    public void setCodeChangedCallback(Function1<? super String, Unit> codeChangedCallback) {
        this.codeChangedCallback = codeChangedCallback;
    }

    public void setValueChangedCallback(Function1<? super String, Unit> valueChangedCallback) {
        this.valueChangedCallback = valueChangedCallback;
    }

    /** 右侧菜单图标及点击事件 */
    public void setRightMenuClick(int resId, Function0<Unit> click) {
        this.rightMenuResId = resId;
        this.rightMenuClick = click;
        // A custom icon shows whenever the field is editable, even when it is not a chooser.
        refreshView();
    }
}
