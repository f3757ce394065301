package com.jalleto.android.gw.base.system.config

/**
 * 配置文件格式版本：VERSION_1 读 config1，VERSION_2 读 config2
 */
enum class ConfigVersion {
    VERSION_1, VERSION_2
}
