package com.jalleto.android.frame.phone.base.map

/**
 * 菜单对象实体
 */
class MenuInfo(
    var name: String?,
    var action: String?,
    var res: String?,
    var alias: String?,
    var menuType: String?
) {
    /**
     * 获取菜单类型
     * @return 菜单类型 [MenuType]
     */
    val type: MenuType
        get() = if (menuType == null) MenuType.EXECUTE else MenuType.getType(menuType!!)
}
