/*
 * Holds a message text and a status flag, both mutable.
 */
package com.jalleto.android.frame.phone.base.system.request.user

class LoginHeartInfo (
        var message: String,
        var status: Boolean
)
