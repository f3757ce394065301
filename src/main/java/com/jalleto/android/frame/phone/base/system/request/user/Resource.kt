package com.jalleto.android.frame.phone.base.system.request.user

import com.jalleto.android.lib.base.adapter.tree.TreeNodeId
import com.jalleto.android.lib.base.adapter.tree.TreeNodePid
import java.io.Serializable

/**
 * Description : 用户权限资源（菜单），按父资源组成树
 */
class Resource(
    //资源id
    @TreeNodeId
    var id: String,
    //资源名称
    var name: String,
    //资源编码
    var code: String,
    //资源类型
    var type: String,
    //父资源id
    @TreeNodePid
    var parent: String
) : Serializable
