package com.jalleto.android.gw.base.system
