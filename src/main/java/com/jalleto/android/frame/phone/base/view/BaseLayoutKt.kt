/*
 * Runs a block on a view once it has a nonzero measured size. If both dimensions are zero, it
 * waits on global layout passes and removes its listener after the first pass with a nonzero width
 * or height, so the block runs once. Otherwise the block runs immediately.
 */
@file:JvmName("BaseLayoutKt")

package com.jalleto.android.frame.phone.base.view

import android.view.View
import android.view.ViewTreeObserver

/**
 * 获取view的大小
 */
inline fun <T : View> T.afterMeasured(crossinline function: T.() -> Unit) {
    if (measuredWidth == 0 && measuredHeight == 0) {
        //如果view的大小为0，监听view的大小变化
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 || measuredHeight > 0) {
                    //如果高或宽有一个大于0，说明获取到了大小，此时可以移除监听并回调刷新View
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function()
                }
            }
        })
    } else {
        function()
    }
}
