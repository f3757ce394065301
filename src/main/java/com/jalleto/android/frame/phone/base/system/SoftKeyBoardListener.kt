/*
 * Detects the soft keyboard showing and hiding by comparing the window's visible height on each
 * global layout pass of the activity's decor view against a stored baseline. A change larger than
 * the threshold reports the difference to the callback and becomes the new baseline, while smaller
 * changes are ignored without moving it.
 */
package com.jalleto.android.frame.phone.base.system

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 软键盘监听类
 */
class SoftKeyBoardListener(
    activity: Activity
) {
    //根视图可见高度
    private var rootViewVisibleHeight = 0

    //软件盘弹起后所占高度阀值
    private val keyHeight = 200

    private val rootView: View
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null

    private val box = ViewTreeObserver.OnGlobalLayoutListener {
        //获取当前根视图在屏幕上显示的大小
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        // A zero baseline means no layout pass has been measured yet, so the first pass only
        // stores the height and reports nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return@OnGlobalLayoutListener
        }

        //根视图显示高度没有变化，可以看作软键盘显示/隐藏状态没有改变
        if (rootViewVisibleHeight == visibleHeight) {
            return@OnGlobalLayoutListener
        }

        //根视图显示高度变小超过keyHeight(200)，可以看作软键盘显示了
        if (rootViewVisibleHeight - visibleHeight > keyHeight) {
            // Example: a baseline of 1800 and a visible height of 1000 give 800 > 200, so
            // keyBoardShow(800) fires and 1000 becomes the baseline against which the hide is
            // measured.
            onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
            rootViewVisibleHeight = visibleHeight
            return@OnGlobalLayoutListener
        }
        //根视图显示高度变大超过keyHeight(200)，可以看作软键盘隐藏了
        if (visibleHeight - rootViewVisibleHeight > keyHeight) {
            onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
            rootViewVisibleHeight = visibleHeight
            return@OnGlobalLayoutListener
        }

    }

    init {
        // 获取Activity的根视图
        rootView = activity.window.decorView
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.viewTreeObserver.addOnGlobalLayoutListener(box)
    }

    /**
     * 设置键盘监听事件
     */
    private fun setOnSoftKeyBoardChangeListener(listener: OnSoftKeyBoardChangeListener) {
        onSoftKeyBoardChangeListener = listener
    }

    companion object {
        /**
         * 为Activity设置软键盘显示/隐藏监听
         */
        fun setListener(
            activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener
        ) {
            // No reference is returned, and the registered layout listener keeps the instance
            // reachable and reporting for as long as the decor view's observer holds it.
            val softKeyBoardListener = SoftKeyBoardListener(activity)
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(
                onSoftKeyBoardChangeListener
            )
        }
    }
}
