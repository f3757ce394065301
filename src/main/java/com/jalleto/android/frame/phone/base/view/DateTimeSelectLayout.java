/*
 * A form row that shows a date or date-time as text and lets the user change it with a wheel
 * picker dialog. The constructor inflates the row, reads the form, def and limit XML attributes,
 * and fills in the current time when def asks for it. A tap on the value calls showDialog, which
 * chooses the picker columns from form and writes the chosen time back in that same pattern. The
 * base-class hooks read and set the value, with getValue enforcing the required flag, and size the
 * alias label.
 */
package com.jalleto.android.frame.phone.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.R;

import java.util.Date;

public class DateTimeSelectLayout extends BaseInputLayout {

    /**
     * showDialog and hideInput cast this to Activity, so any other Context type throws
     * ClassCastException when the value is tapped.
     */
    private Context mContext;
    private AttributeSet attrs;
    private TextView tvValue;
    private TextView tvAlias;

    private String def;//默认时间，sys_date:系统当前时间
    /**
     * Only the three exact patterns matched in showDialog open a picker; any other value,
     * including an unset attribute, gets an error toast instead.
     */
    private String form;//时间格式：yyyy-MM-dd[HH:mm:ss]
    /**
     * Only the exact, case-sensitive value sys_date has an effect: it rejects picks at or before
     * the current instant.
     */
    private String limit;//时间限制
    public DateTimeSelectLayout(Context context) {
        this(context, null);
    }
    public DateTimeSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DateTimeSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.attrs=attrs;

        // Inflated with no parent and not attached, so the full-width params passed to addView
        // are the ones that apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_view_date, null, false);
        tvValue = (TextView) view.findViewById(R.id.tvValue);
        tvAlias = (TextView) view.findViewById(R.id.tvAlias);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Each attribute is null when not set in XML; a null def leaves the value empty, and a
        // null form sends every tap to the unknown-format toast.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.DateTimeSelectLayout);
        form = a.getString(R.styleable.DateTimeSelectLayout_form);
        def = a.getString(R.styleable.DateTimeSelectLayout_def);
        limit = a.getString(R.styleable.DateTimeSelectLayout_limit);

        a.recycle();
        tvValue.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog();
            }
        });
        //处理默认值
        if("sys_date".equalsIgnoreCase(def)){
            // Reached when def matches sys_date ignoring case, unlike the case-sensitive limit
            // check; for example, def SYS_DATE with form yyyy-MM-dd shows today's date.
            tvValue.setText(DateUtils.getStringByFormat(new Date(),form));
        }
    }

    /**
     * 显示日期
     */
    private void showDialog(){
        // Each branch hides the soft keyboard before building the picker. The six setType flags
        // enable the year, month, day, hour, minute and second columns in that order, so this
        // branch shows only the date columns.
        if ("yyyy-MM-dd".equals(form)) {
            hideInput();
            TimePickerView pickerView = new TimePickerBuilder((Activity) mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    if(StringUtils.isNotEmpty(limit) && "sys_date".equals(limit)){
                        // The difference is in milliseconds and zero counts as too early, so only
                        // a strictly later instant passes. For example, a pick one minute ago
                        // gives about -60000, shows the toast and returns with the old text kept.
                        if(date.getTime()-new Date().getTime()<=0){
                            ToastUtils.showShortToast(mContext, "请勿选择更早时间");
                            return;
                        }

                    }
                    // Formatted with the same pattern as form, so the text matches the configured
                    // format.
                    tvValue.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(22)
                    .build();
            pickerView.show();
        }
        else if ("yyyy-MM-dd HH:mm".equals(form)) {
            // Same flow with the hour and minute columns added and seconds left off.
            hideInput();
            TimePickerView pickerView = new TimePickerBuilder((Activity) mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    if(StringUtils.isNotEmpty(limit) && "sys_date".equals(limit)){
                        if(date.getTime()-new Date().getTime()<=0){
                            ToastUtils.showShortToast(mContext, "请勿选择更早时间");
                            return;
                        }

                    }
                    tvValue.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm"));
                }
            })
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setContentTextSize(22)
                    .build();
            pickerView.show();
        }
        else if ("yyyy-MM-dd HH:mm:ss".equals(form)) {
            hideInput();
            TimePickerView pickerView = new TimePickerBuilder((Activity) mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    if(StringUtils.isNotEmpty(limit) && "sys_date".equals(limit)){
                        if(date.getTime()-new Date().getTime()<=0){
                            ToastUtils.showShortToast(mContext, "请勿选择更早时间");
                            return;
                        }

                    }
                    tvValue.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss"));
                }
            })
                    .setType(new boolean[]{true, true, true, true, true, true})
                    .setContentTextSize(22)
                    .build();
            pickerView.show();
        }
        else{
            // Reached for a null or unrecognised form; no picker opens and the text stays
            // unchanged.
            ToastUtils.showShortToast(mContext,"未知的时间输出格式["+form+"]");
        }
    }

    @Override
    public int getAliasWidth() {
        // Returns 0 until the label has been laid out, because View.getWidth reports the laid-out
        // size.
        return tvAlias.getWidth();
    }
    @Override
    public void setAliasWidth(int alisWidth) {
        // The cast requires tvAlias's parent in the inflated layout to be a RelativeLayout; the
        // pixel width replaces whatever the layout file set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAlias.getLayoutParams();
        params.width=alisWidth;
        tvAlias.setLayoutParams(params);
    }
    @Override
    public void setValue(CharSequence value) {
        tvValue.setText(value);
    }
    @Override
    public void setUnit(CharSequence unit) {
    }
    @Override
    public void appendValue(CharSequence value) {
        tvValue.append(value);
    }
    @Override
    public CharSequence getValue() {
        boolean required=getRequired();
        // An empty value throws only when the row is required, with the input-hint string filled
        // with the alias; an empty optional value comes back as an empty string.
        if(StringUtils.isEmpty(tvValue.getText().toString()) && required){
            throw new RuntimeException(mContext.getResources().getString(R.string.base_view_hint_input_text, getAlias()));
        }
        return tvValue.getText().toString();
    }

    /**
     * 返回获取的时间格式
     */
    public String getForm(){
        return form;
    }

    @Override
    public void initView() {
        tvAlias.setText(getAlias());
        initInputType(tvValue);
        initInputGravity(tvValue);
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager)((Activity)mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then the hide call
        // is skipped.
        View v = ((Activity)mContext).getWindow().peekDecorView();
        if(null != v){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
