/*
 * Device registration modes, looked up by exact, case-sensitive name; unknown or null names map to
 * NONE.
 */
package com.jalleto.android.lib.jalleto;

/**
 * 设备注册方式
 */
public enum RegisterType {
    /** 不显示注册 */
    NONE;

    /** 按名称取注册方式，未知名称为NONE */
    public static RegisterType getTypeByName(String name) {
        for (RegisterType type : values()) {
            if (type.name().equals(name))
                return type;
        }
        return NONE;
    }
}
