/*
 * Builds a title bar as a vertical stack: a spacer whose height the host sets to cover the status
 * bar, then a 48dp bar. That bar holds a back arrow on the left, a centred single-line title and a
 * row of right-hand menu buttons. The title can come from the title XML attribute or from
 * setTitle, and setRightMenu rebuilds the right-hand buttons from MenuInfo entries.
 */
package com.jalleto.android.gw.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.system.entity.MenuInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 标题栏：状态栏占位、返回按钮、标题、右侧菜单
 */
public class NavBarView extends LinearLayout {

    private final View immersionView;
    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    /**
     * Last value passed to setImmersionHeight; starts at 0, matching the spacer's initial height.
     */
    private int immersionHeight = 0;

    public NavBarView(Context context) {
        this(context, null);
    }

    public NavBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        immersionView = new View(context);
        // The spacer starts with zero height and takes no space until setImmersionHeight is
        // called.
        addView(immersionView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        leftView = new TextView(context);
        leftView.setText("<");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        bar.addView(leftView, new FrameLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        // The title is centred across the full bar width, independent of the left and right views.
        bar.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(rightLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        if (attrs != null) {
            // Reads the title only when the view is inflated from XML; the TypedArray is recycled
            // right after.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavBarView);
            titleView.setText(array.getString(R.styleable.NavBarView_title));
            array.recycle();
        }
    }

    /**
     * Converts dp to pixels, truncating; at density 3.0, 48dp gives 144px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnLeftClickListener(Function0<Unit> listener) {
        // A null listener clears the click handler; otherwise each tap invokes the Kotlin
        // function.
        leftView.setOnClickListener(listener == null ? null : v -> listener.invoke());
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public int getImmersionHeight() {
        return immersionHeight;
    }

    /** 沉浸式状态栏高度 */
    public void setImmersionHeight(int immersionHeight) {
        this.immersionHeight = immersionHeight;
        // The spacer's params were set in the constructor, so they can be edited in place;
        // requestLayout is needed because changing params alone does not trigger a new layout
        // pass.
        immersionView.getLayoutParams().height = immersionHeight;
        immersionView.requestLayout();
    }

    /** 右侧菜单：有图标显示图标，否则显示名称；点击回调菜单的 clickListener */
    public void setRightMenu(List<MenuInfo> menuList) {
        // Existing buttons are removed first, so each call replaces the right-hand menu rather
        // than adding to it.
        rightLayout.removeAllViews();
        for (MenuInfo menu : menuList) {
            View view;
            if (menu.getResId() > 0) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(menu.getResId());
                view = imageView;
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(menu.getAlias());
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                view = textView;
            }
            view.setPadding(dp(8), 0, dp(8), 0);
            Function1<MenuInfo, Unit> click = menu.getClickListener();
            // Entries without a click listener get no handler and stay inert.
            if (click != null) view.setOnClickListener(v -> click.invoke(menu));
            // Inside this class LayoutParams means LinearLayout.LayoutParams, which suits
            // rightLayout; each button fills the bar height.
            rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }
}
