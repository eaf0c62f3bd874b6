/*
 * Application subclass that runs the base SDK application start-up first, then sets the SDK's
 * debug flag to true.
 */
package com.welrilio.channel.sqchannel;

import com.xz.gamesdk.SQGameApplication;
import com.xz.gamesdk.config.Constant;

public class ZKSQChannelApplication extends SQGameApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Constant.IS_DEBUG = true;

    }
}
