/*
 * Forwards login, purchase and registration events to GameReportHelper, each marked as successful,
 * but only when SdkInfo reports isJrttAid as true. The pause and resume hooks check the same flag.
 */
package com.galratro.core.utils;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.GameReportHelper;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.SdkInfo;

public class JrttUtil {

    public static void setLogin(String userID) {
        if (SdkInfo.getInstance().isJrttAid()) {
            String userUniqueID = "";
            GameReportHelper.onEventLogin(userUniqueID,true);
        }
    }

    /**
     * A null info skips reporting. pay_type is turned into a string by concatenation, and
     * total_charge is divided by 100 before it is sent, so a charge of 600 is reported as 6.
     */
    public static void setPurchase(PayInfo info) {
        if (SdkInfo.getInstance().isJrttAid() && info != null) {
            String category = "游戏商品";
            String paymentType = info.getPay_type() + "";
            GameReportHelper.onEventPurchase(category, info.getProduct_name(), info.getProduct_id(), info.getProduct_amount(),
                    paymentType,info.getCurrency_code(),true, info.getTotal_charge() / 100);
        }
    }

    /**
     * Every registration is reported with the method "normal", whatever context is passed in.
     */
    public static void setRegister(Context context) {
        if (SdkInfo.getInstance().isJrttAid()) {
            String method = "normal";
            GameReportHelper.onEventRegister(method, true);
        }
    }

    public static void onPause(Activity activity) {
        if (SdkInfo.getInstance().isJrttAid()) {
        }
    }

    public static void onResume(Activity activity) {
        if (SdkInfo.getInstance().isJrttAid()) {
        }
    }
}
