/*
 * SlidingDrawer subclass that adds no behaviour; both constructors pass straight through, and the
 * deprecation warning of the framework widget is suppressed.
 */
package com.jalleto.android.lib.widget.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 抽屉控件：布局中须以android:handle、android:content指定拖动柄与内容视图的id，
 * android:orientation为vertical时自底部拉出、horizontal时自右侧拉出
 */
@SuppressWarnings("deprecation")
public class MultipleOrientationSlidingDrawer extends SlidingDrawer {

    public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
