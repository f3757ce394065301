package com.jalleto.android.frame.phone.base.login

import com.jalleto.android.lib.base.adapter.tree.TreeNodeId
import com.jalleto.android.lib.base.adapter.tree.TreeNodePid

/**
 * 组织机构信息接口返回结果
 *
 */
@Deprecated("其他项目代码，未使用")
class OrgResultInfo(
    var orgCode: String?,
    @TreeNodeId
    var orgId: String?,
    var orgName: String?,
    @TreeNodePid
    var parentOrgId: String?
)
