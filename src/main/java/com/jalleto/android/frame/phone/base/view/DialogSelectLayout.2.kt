package com.jalleto.android.frame.phone.base.view

import com.jalleto.android.lib.base.IExecuteManager

/**
 * 初始化选项选择器的IExecuteManager
 */
fun initExecuteManager(executeManager: IExecuteManager, vararg layouts: DialogSelectLayout) {
    // Every given layout gets the same manager; passing none changes nothing.
    layouts.forEach { selectLayout->
        selectLayout.executeManager = executeManager
    }
}
