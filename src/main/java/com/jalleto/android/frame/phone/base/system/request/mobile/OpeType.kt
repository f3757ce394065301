/*
 * Maps each upload operation to a network BuilderType; getCode supplies its name as each record's
 * "type".
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

import com.jalleto.android.lib.jalleto.network.BuilderType

enum class OpeType(var type: BuilderType) {
    CREATE_OR_UPDATE(BuilderType.CREATE_OR_UPDATE), INSERT(BuilderType.INSERT),
    UPDATE(BuilderType.UPDATE), DELETE(BuilderType.DELETE);

    fun getCode(): String {
        return type.getName()
    }
}
