package com.jalleto.android.frame.phone.base.map

import android.os.Bundle

/**
 * <p>此接口的主要功能是处理后退时的逻辑
 */
interface OnGoBackListener {

    /**
     *  <p>
     * 后退时会触发此方法<br>
     * 如果是 true 则拦截后退事件<br>
     * </p>
     *
     */
    fun goBack(triggerView: Any?, params: Bundle?): Boolean
}
