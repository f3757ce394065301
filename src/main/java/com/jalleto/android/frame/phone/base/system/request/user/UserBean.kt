/*
 * Defines role code strings. UserInfo compares them by exact, case-sensitive equality with each
 * Role's code in isRole, isAdmin and isLeak, so a constant only takes effect if it matches the
 * code loaded into roleList character for character.
 */
package com.jalleto.android.frame.phone.base.system.request.user

// 公司（管理员、企业负责人）
const val ROLE_FGS_ADMIN = "sub_company_admin"
// 公司（普通用户）
const val ROLE_FGS = "sub_company"
// 支公司（普通用户）
const val ROLE_BRANCH = "maintenance"
// 维护平台（平台管理员）
const val ROLE_PLATFORM = "mainten_platform"
//二级平台
const val ROLE_SECONDARY_PLATFORM = "secondary_platform"
// 消息
const val ROLE_MESSAGE = "message"
// 漏检工单采集员（移动采集人员、相关报修报警人）
const val ROLE_LEAK_INSPECTOR = "leak_inspector"
// 一般管理员
const val ROLE_ADMIN = "administrator"
// 维修人员
const val ROLE_WORKER = "worker"
const val ROLE_ADMIN_100 = "admin_100"
const val ROLE_WORKER_100 = "worker_100"
//超级管理员
const val ROLE_SUPER_ADMIN = "super_admin"
// 漏检班组管理员
const val ROLE_LEAK_DETECTION_SECTION = "leak_detection_section"
// 漏检工单调度员
const val ROLE_LEAK_DETECTOR = "leak_detector"
