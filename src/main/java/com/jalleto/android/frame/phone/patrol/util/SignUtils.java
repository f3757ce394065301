/*
 * Decides whether a sign-in point's latest record still counts by comparing its sign date with the
 * current date, both formatted as yyyy-MM-dd.
 */
package com.jalleto.android.frame.phone.patrol.util;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;

import java.util.Date;

/**
 * 签到规则：每天的巡查（每天一条巡查记录）需重新签到，签到点最新的签到记录只在当天有效
 */
public class SignUtils {

    public static boolean isSign(PatrolSignInfo signInfo, SignStatusInfo latest) {
        // Any null argument or missing sign date counts as not signed.
        if (signInfo == null || latest == null || latest.getSignDate() == null) {
            return false;
        }
        String today = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd");
        return today.equals(DateUtils.getStringByFormat(latest.getSignDate(), "yyyy-MM-dd"));
    }
}
