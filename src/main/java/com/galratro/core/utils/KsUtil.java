/*
 * Wraps the Kuaishou TurboAgent SDK. init builds its config from the app id, name and channel,
 * with the OAID supplied from preferences, and then sets a flag. Every event method checks that
 * flag, so calls made before init do nothing.
 */
package com.galratro.core.utils;

import android.app.Activity;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.galratro.core.common.bean.SdkInfo;

public class KsUtil {

    /**
     * Set only by init and never reset.
     */
    private static Boolean isInit = false;

    public static void init(final Activity activity, String appID, String appName, String ch) {
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(appID).setAppName(appName)
                // channel 用于以包的方式区分渠道
                .setAppChannel(ch)
                // 对用户可不可见的日志开关
                .setEnableDebug(SdkInfo.getInstance().isDebugEnable())
                .setOAIDProxy(new OAIDProxy() {
                    // The OAID is read from the preference key "zkOaid" each time the SDK asks for
                    // it, so a value saved after init is still picked up.
                    public String getOAID() {
                        return PreferenceUtil.getString(activity, "zkOaid");
                    }
                })
                .build();
        // 初始化sdk配置
        TurboAgent.init(config);
        // The flag is set only after TurboAgent.init returns, so if init throws, the flag stays
        // false and the event methods keep doing nothing.
        isInit = true;
    }

    public static void onPause(Activity activity) {
        if (isInit) {
            TurboAgent.onPagePause(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (isInit) {
            TurboAgent.onPageResume(activity);
        }
    }

    /**
     * 激活
     */
    public static void setActivate() {
        if (isInit) {
            TurboAgent.onAppActive();
        }
    }

    /**
     * 付费
     */
    public static void setPurchase(Double revenue) {
        // The revenue value is passed to TurboAgent as given, with no unit conversion.
        if (isInit) {
            TurboAgent.onPay(revenue);
        }
    }

    /**
     * 注册
     */
    public static void setRegister() {
        if (isInit) {
            TurboAgent.onRegister();
        }
    }
}
