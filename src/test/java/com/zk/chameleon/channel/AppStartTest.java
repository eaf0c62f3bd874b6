package com.zk.chameleon.channel;

import static org.junit.Assert.assertTrue;

import com.dormezo.zk8.SdkTestCase;
import com.lanrinex.nanobox.zhangkunjuhe.NaNoApplication;
import com.xz.gamesdk.config.Constant;
import com.zk.chameleon.channel.channel.GalraTroJHSQChannelAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends SdkTestCase {

    @Test
    public void appStartRunsTheProxyChainAndInstallsTheSqChannel() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NaNoApplication);
        assertTrue(Constant.IS_DEBUG);
        assertTrue(getStatic(ZKChannelInterface.class.getName(), "_channelAPI") instanceof GalraTroJHSQChannelAPI);
    }
}
