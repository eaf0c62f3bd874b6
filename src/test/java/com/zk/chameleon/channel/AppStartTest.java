/*
 * Tests how the app starts. The first test checks what the application Robolectric creates has
 * already done: the device-id loader was called, the debug flag and app context are set, and the
 * proxy listener and its two nested applications all got a base context. It also checks that the
 * SQ channel API is installed. Private fields are read by reflection through field(). The splash
 * tests create SplashActivity and step the main looper's clock to see when the game activity is
 * started and the splash finishes. NoFramesSplash strips the assets to reach the no-frames path.
 */
package com.zk.chameleon.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormezo.zk8.SdkTestCase;
import com.lanrinex.nanobox.zhangkunjuhe.NaNoApplication;
import com.unity3d.player.UnityPlayerActivity;
import com.xz.gamesdk.SQGameApplication;
import com.xz.gamesdk.config.Constant;
import com.zk.chameleon.channel.channel.GalraTroJHSQChannelAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Job 1 (the application's chain) and job 2 (the splash). */
public class AppStartTest extends SdkTestCase {

    /** An app whose assets hold no splash frames. */
    public static class NoFramesSplash extends SplashActivity {
        @Override
        public AssetManager getAssets() {
            // The empty asset manager gives the splash no frame images, so it takes its
            // switch-at-once path.
            return new AssetManager();
        }
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        // getDeclaredField looks only at cls itself, not its supertypes, so cls must be the class
        // that declares the field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void appStartRunsTheProxyChainAndInstallsTheSqChannel() throws Exception {
        // Robolectric creates this application from the manifest before the test body runs, so the
        // whole start chain has already run.
        NaNoApplication app = (NaNoApplication) RuntimeEnvironment.getApplication();
        assertTrue(logged("JLibrary", "InitEntry"));
        assertTrue(Constant.IS_DEBUG);
        assertNotNull(SQGameApplication.getAppContext());
        // The private field is declared on ChannelProxyApplication and read through the app
        // instance, and its value is the proxy application.
        Object proxy = field(app, ChannelProxyApplication.class, "listener");
        Class<?> cls = proxy.getClass();
        // A non-null base context on each application shows attachBaseContext was passed down the
        // chain.
        assertNotNull(((android.app.Application) proxy).getBaseContext());
        assertNotNull(((android.app.Application) field(proxy, cls, "implementUnionSDKApplication")).getBaseContext());
        assertNotNull(((android.app.Application) field(proxy, cls, "implementUnionYSDKApplication")).getBaseContext());
        assertTrue(getStatic(ZKChannelInterface.class.getName(), "_channelAPI") instanceof GalraTroJHSQChannelAPI);
    }

    @Test
    public void splashShowsTheFramesThenOpensTheGame() {
        // Only create runs, so the frames are checked before any time passes on the main looper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ImageView image = (ImageView) content.getChildAt(0);
        assertEquals(3, ((AnimationDrawable) image.getDrawable()).getNumberOfFrames());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) image.getRootView().getBackground()).getColor());
        // Nothing is started at 1500 ms and one more millisecond starts the game. This pins the
        // switch to just past 1500 ms.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutFramesSwitchesAtOnce() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(NoFramesSplash.class, intent).create().get();
        // The switch is posted rather than run inside onCreate. One idle pass, with no time
        // advanced, runs it.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondSplashForwardsItsIntentToYsdkAndCloses() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Clearing the log leaves only the second splash's lines for the checks below.
        ShadowLog.clear();
        Intent intent = new Intent("com.dormezo.zk8.WAKE");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(second.isFinishing());
        // The second splash passes its intent to YSDK's handleIntent and does not run YSDK's
        // onCreate again.
        assertTrue(logged("YSDKApi", "handleIntent Intent { act=com.dormezo.zk8.WAKE"));
        assertFalse(logged("YSDKApi", "onCreate"));
        // Started intents go into one queue shared by the application, so the second splash's
        // shadow yields the first splash's delayed start. The null after it shows the second
        // splash started nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(shadowOf(second).getNextStartedActivity()); // the first splash's
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
