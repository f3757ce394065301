package com.jalleto.android.frame.phone.maintenance.activity;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;

/**
 * 阀门报错
 */
public class RecordFmErrorActivity extends AppServiceProjectActivity {
}
