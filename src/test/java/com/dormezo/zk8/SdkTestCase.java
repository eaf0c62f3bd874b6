package com.dormezo.zk8;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.standin.server.SqServer;
import com.standin.server.StandInServer;
import com.standin.server.UnionServer;
import com.xz.gamesdk.SQGameSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the Robolectric tests: the stand-in server runs, and the singletons that Robolectric's
 * shared class loader carries from test to test start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Pairs of class name and static field name, reset before every test so that a singleton or
     * flag set in one test cannot leak into the next.
     */
    private static final String[][] STATICS = {
            {"com.zk.chameleon.channel.ZKChannelInterface", "isInit"},
            {"com.lanrinex.nanobox.GalraTroJuHeSDK", "instance"},
            {"com.lanrinex.nanobox.NaNoSDK", "instance"},
            {"com.zk.chameleon.channel.SplashActivity", "mActivity"},
            {"com.galratro.core.UnionSDK", "instance"},
            {"com.galratro.core.UnionSDK", "sLoginInnerCallback"},
            {"com.galratro.core.UnionSDK", "sCertifyResultCallback"},
            {"com.galratro.core.common.bean.SdkInfo", "instance"},
            {"com.galratro.core.common.bean.DeviceInfo", "instance"},
            {"com.galratro.core.manager.SdkServiceInfoManager", "instance"},
            {"com.galratro.core.db.UserDao", "instance"},
            {"com.galratro.core.usercenter.UserManager", "instance"},
            {"com.galratro.core.utils.KsUtil", "isInit"},
            {"com.galratro.core.utils.UiUtil", "sProgressDialog"},
            {"com.galratro.ui2.activity.FragmentContainerActivity", "isOneKeyRegister"},
    };

    @Before
    public void resetState() throws Exception {
        Bundle meta = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                "com.dormezo.zk8", PackageManager.GET_META_DATA).metaData;
        // Uri.getPort gives -1 when the URL names no port, so ZK_SERVER_URL needs an explicit port
        // here.
        StandInServer.start(Uri.parse(meta.getString("ZK_SERVER_URL")).getPort());
        UnionServer.reset();
        SqServer.reset();
        SQGameSDK.reset();
        GameReportHelper.getEvents().clear();
        TurboAgent.getEvents().clear();
        for (String[] s : STATICS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // A database helper held in a static is closed before its reference is dropped, so its
            // open connection does not outlive the test.
            if (f.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) f.get(null)).close();
            }
            Class<?> t = f.getType();
            // Boolean flags, primitive or boxed, go back to false and every other type to null;
            // setting null on a primitive boolean would throw, which is why the type is checked
            // first.
            f.set(null, t == boolean.class || t == Boolean.class ? (Object) Boolean.FALSE : null);
        }
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class; resetState starts the server again for each
        // test.
        StandInServer.stop();
    }

    public static Object getStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Whether a line starting with text was logged under tag. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches on the start of the message, so the text "login ok" matches a logged "login
            // ok uid=7".
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds: replies from the server come on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds of wall time; each round idles the main looper, checks the
        // condition, then sleeps 20 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
