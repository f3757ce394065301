/*
 * Lets a back-press handler report whether it consumed the event.
 */
package com.jalleto.android.frame.phone.base

import android.os.Bundle

interface OnGoBackListener {
    /**
     * 处理返回事件
     * @return 是否消耗了该事件
     */
    fun goBack(any: Any?, bundle: Bundle?): Boolean
}
