/*
 * Tests, under Robolectric, how the NaNo host carries the game's calls to the SQ channel plug-in
 * and carries the answers back. Each test first calls startGame, which puts a Recorder into
 * ZKChannelInterface's static _channelAPI and lets the splash open UnityPlayerActivity. The test
 * then drives NaNoSDK's user and pay adapters. Answers to the game are read from the host's
 * results list as "onResult(code, msg)" strings. The Recorder's calls list shows, in order, what
 * reached the channel.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.dormezo.zk8.SdkTestCase;
import com.standin.server.StandInServer;
import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.unity3d.player.UnityPlayerActivity;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.extra.rp.RedPacketActivity;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.SplashActivity;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.channel.GalraTroChanneAPI;
import com.zk.chameleon.channel.channel.GalraTroJHSQChannelAPI;
import com.zk.chameleon.channel.res.UIManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 3-11: the game reaches the plug-in through the NaNo host, which the Unity activity starts. */
public class NaNoPluginTest extends SdkTestCase {
    /**
     * Set by startGame for every test, so each test reads a fresh calls list.
     */
    private Recorder channel;
    /**
     * Kept so the lifecycle test can drive pause, stop, restart and destroy on the same activity.
     */
    private ActivityController<UnityPlayerActivity> game;
    /**
     * The host's own list, held by reference, so it keeps growing as answers arrive after
     * startGame returns; in most tests entry 0 is the init answer and later checks index from 1.
     */
    private List<String> results;

    /** The SQ channel as installed, noting what reaches it. */
    static class Recorder extends GalraTroJHSQChannelAPI {
        /**
         * Entry 0 is the init line; buy summaries and lifecycle events follow in arrival order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays null until a post-auth answer is accepted and handed to onLoginRsp, which lets
         * tests assert that rejected answers never reach the channel.
         */
        ZKChannelUserInfo user;

        @Override
        public void init(Activity a, IDispatcherCb cb) {
            // Reads SdkInfo and DeviceInfo at the moment the channel init runs, so the init test
            // proves both were filled before init, with app id 1001 and the build's release
            // string.
            calls.add("init " + SdkInfo.getInstance().getAppId() + " " + DeviceInfo.getInstance().getSystemVersion());
            super.init(a, cb);
        }

        @Override
        public void buy(Activity a, String no, int charge, String url, String id, String name, int amount,
                        String desc, String roleId, String roleName, String server, String extend, IDispatcherCb cb) {
            // Keeps only the fields the pay test checks; for order() it records "ORD1 600 <notify
            // url> 1 ORD1", so amount is 1 and extend repeats the order number.
            calls.add(no + " " + charge + " " + url + " " + amount + " " + extend);
            super.buy(a, no, charge, url, id, name, amount, desc, roleId, roleName, server, extend, cb);
        }

        @Override
        public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
            // Stored before delegating, so the user is kept even if the parent rejects it.
            user = userInfo;
            return super.onLoginRsp(userInfo);
        }

        /**
         * Appends " elsewhere" when the event's activity is not the host's current one, so a clean
         * expected list in the lifecycle test proves every event carried the game activity.
         */
        private void on(String event, Activity a) {
            calls.add(event + (a == NaNoSDK.getInstance().getActivity() ? "" : " elsewhere"));
        }

        @Override public void onCreate(Activity a, Bundle b) { on("create", a); }
        @Override public void onPause(Activity a) { on("pause", a); }
        @Override public void onResume(Activity a) { on("resume", a); }
        @Override public void onStop(Activity a) { on("stop", a); }
        @Override public void onRestart(Activity a) { on("restart", a); }
        @Override public void onDestroy(Activity a) { on("destroy", a); }
        @Override public void onNewIntent(Activity a, Intent i) { on("newIntent", a); }
        @Override public void onActivityResult(Activity a, int req, int res, Intent d) { on("result " + req, a); }
        /**
         * The permission callback has no activity argument, so it is recorded with its request
         * code only.
         */
        @Override public void onRequestPermissionResult(int req, String[] p, int[] g) { calls.add("permission " + req); }
    }

    /** Installs the recording channel, then starts the app from its launcher; the splash opens the game. */
    private UnityPlayerActivity startGame() throws Exception {
        // Taken before the game starts so the init answer lands in a list the test already holds.
        results = NaNoSDK.getInstance().getResults();
        channel = new Recorder();
        // The static field must be replaced before the splash runs, otherwise the channel init
        // would reach the built-in API and not the recorder.
        Field f = ZKChannelInterface.class.getDeclaredField("_channelAPI");
        f.setAccessible(true);
        f.set(null, channel);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper 1501 ms forward so the splash's delayed start fires; its next
        // started intent then opens the game.
        ShadowLooper.idleMainLooper(1501, TimeUnit.MILLISECONDS);
        // Building from the splash's intent gives the game activity whatever extras the splash put
        // on it.
        game = Robolectric.buildActivity(UnityPlayerActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return game.get();
    }

    private static NaNoUserAdapter user() {
        return NaNoSDK.getInstance().getUser();
    }

    /**
     * Price 600 is expected to reach buy unchanged as the charge.
     */
    private static PayParams order() {
        PayParams p = new PayParams();
        p.setOrderNo("ORD1");
        p.setPrice(600);
        p.setProductName("60 gems");
        return p;
    }

    /**
     * Only the data type and level vary between tests; server 7 "S7", role "r1" "Hero" are checked
     * as sent.
     */
    private static UserExtraData role(int type, String level) {
        UserExtraData d = new UserExtraData();
        d.setDataType(type);
        d.setServerID(7);
        d.setServerName("S7");
        d.setRoleID("r1");
        d.setRoleName("Hero");
        d.setRoleLevel(level);
        return d;
    }

    @Test
    public void initReadsTheParamsAndTellsTheHost() throws Exception {
        startGame();
        // Exactly one answer after start: the init success with code 1.
        assertEquals("[onResult(1,  sdk init success)]", results.toString());
        // ogameId is private, so it is read by reflection; 8 must come from the params the host
        // read at init.
        Field f = GalraTroJuHeSDK.class.getDeclaredField("ogameId");
        f.setAccessible(true);
        assertEquals(8, f.get(GalraTroJuHeSDK.getInstance()));
        assertEquals("init 1001 " + android.os.Build.VERSION.RELEASE, channel.calls.get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unconfiguredSqFallsBackToUnionAndRejectsCallsTillInit() throws Exception {
        // Removing SQ_GAME_KEY from the app's meta data makes the SQ channel count as
        // unconfigured.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dormezo.zk8").applicationInfo.metaData.remove("SQ_GAME_KEY");
        // The union server holds its service-info reply until the game has made its early calls.
        final CountDownLatch hold = new CountDownLatch(1);
        Field f = StandInServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        // The routes map of the server returned by start(0) is private; it is read by reflection
        // so one route can be swapped.
        Map<String, StandInServer.Handler> routes = (Map<String, StandInServer.Handler>) f.get(StandInServer.start(0));
        final StandInServer.Handler real = routes.get("/union/service_info");
        // The swapped handler blocks up to ten seconds on the latch and then answers with the real
        // handler, or with null if the wait timed out.
        routes.put("/union/service_info", p -> hold.await(10, TimeUnit.SECONDS) ? real.handle(p) : null);
        try {
            startGame();
            user().login();
            NaNoSDK.getInstance().getPay().pay(order());
            // While the service-info reply is held, init is unfinished, so both login and pay are
            // refused with code 2.
            assertEquals("[onResult(2, The sdk is not inited.), onResult(2, The sdk is not inited.)]", results.toString());
            // Releasing the latch lets init finish; its success becomes the third answer.
            hold.countDown();
            waitFor(() -> results.size() == 3);
        } finally {
            // Counting down again in finally frees the blocked handler even if an assertion failed
            // first, and the real route is put back so later tests get normal replies.
            hold.countDown();
            routes.put("/union/service_info", real);
        }
        assertEquals("onResult(1,  sdk init success)", results.get(2));
        // After the fallback the union API has replaced the recorder in the static field.
        assertTrue(getStatic(ZKChannelInterface.class.getName(), "_channelAPI") instanceof GalraTroChanneAPI);
    }

    @Test
    public void loginHandsTheSqTokenToTheHostAndShowsTheFloatMenu() throws Exception {
        UnityPlayerActivity activity = startGame();
        // A one-element array lets the anonymous listener hand the token back to the test.
        final VerifyToken[] token = new VerifyToken[1];
        NaNoSDK.getInstance().setSDKListener(new NaNoSDK.INaNoSDKListener() {
            public void onResult(int code, String msg) {
            }

            public void onLoginResult(VerifyToken t) {
                token[0] = t;
            }

            public void onLogout() {
            }
        });
        user().login();
        // The host's access token is the SQ SDK's sdkToken, and the extra data is JSON carrying
        // app id 1001.
        assertEquals(SQGameSDK.getInstance().userBean.sdkToken, token[0].getAccessToken());
        assertEquals("{\"appid\":\"1001\"}", token[0].getExtraData());
        // The red-packet entry exists only after login; clicking it starts RedPacketActivity from
        // the game.
        activity.findViewById(UIManager.getID(activity, "tv_sf_redpacket")).performClick();
        assertEquals(RedPacketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAndPayErrors() throws Exception {
        startGame();
        // With SQ login set to fail, the next login answers code 5.
        SQGameSDK.setLoginFails(true);
        user().login();
        // A null order adds no answer, as the expected list shows.
        NaNoSDK.getInstance().getPay().pay(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login and pay are both refused with code 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        user().login();
        NaNoSDK.getInstance().getPay().pay(order());
        // subList from 1 skips the init answer.
        assertEquals(Arrays.asList("onResult(5, sdk login failed:)", "onResult(0, The network now is unavailable)",
                "onResult(0, The network now is unavailable)"), results.subList(1, results.size()));
    }

    @Test
    public void postAuthGivesTheChannelTheVerifiedUser() throws Exception {
        startGame();
        // Code 1 with a "data" object is accepted; the channel user takes access_token, user_id,
        // user_name and show_vip_button.
        user().onPostAuth(1, new LoginResult("{\"data\":{\"access_token\":\"t1\",\"user_id\":\"u1\","
                + "\"user_name\":\"ann\",\"show_vip_button\":true}}"));
        ZKChannelUserInfo u = channel.user;
        assertEquals("t1 u1 ann true", u.getAccesstoken() + " " + u.getUserId() + " " + u.getUserAccount() + " " + u.isVip());
    }

    @Test
    public void postAuthSendsNothingButAVerifiedResult() throws Exception {
        startGame();
        // Refused in turn: a code other than 1, a null body, and a body whose fields are not
        // inside "data".
        user().onPostAuth(2, new LoginResult("{\"data\":{\"access_token\":\"t1\"}}"));
        user().onPostAuth(1, new LoginResult(null));
        user().onPostAuth(1, new LoginResult("{\"access_token\":\"t1\"}"));
        assertNull(channel.user);
        // An empty "data" object is still accepted; the user then has empty token and id and vip
        // false, which yields "  false".
        user().onPostAuth(1, new LoginResult("{\"data\":{}}"));
        assertEquals("  false", channel.user.getAccesstoken() + " " + channel.user.getUserId() + " " + channel.user.isVip());
    }

    @Test
    public void payFillsTheOrderAndTheSqBillingAnswersUnpaid() throws Exception {
        startGame();
        NaNoSDK.getInstance().getPay().pay(order());
        // The last channel call is the buy; the order's fields reached it as shown.
        assertEquals("ORD1 600 https://notify.example/api/notify/platform_mark/mazkjhe 1 ORD1",
                channel.calls.get(channel.calls.size() - 1));
        // The SQ billing answers unpaid by default, giving code 11; after setPaid the same order
        // gives code 10.
        assertEquals("onResult(11, sdk pay fail)", results.get(1));
        SQGameSDK.setPaid(true);
        NaNoSDK.getInstance().getPay().pay(order());
        assertEquals("onResult(10, sdk pay success)", results.get(2));
    }

    @Test
    public void roleReportReachesTheSqSdk() throws Exception {
        startGame();
        // In seconds, to match updateTime; the check allows one second of drift.
        long now = System.currentTimeMillis() / 1000;
        user().submitExtraData(role(3, "12"));
        com.xz.gamesdk.bean.UserExtraData d = SQGameSDK.getInstance().getSubmittedExtraData().get(0);
        assertEquals("r1 Hero 12 7 S7", d.roleId + " " + d.roleName + " " + d.roleLevel + " " + d.serverId + " " + d.serverName);
        assertTrue(Math.abs(Long.parseLong(d.updateTime) - now) <= 1);
    }

    @Test
    public void onlyEnterAndLevelUpWithANumericLevelAreReported() throws Exception {
        startGame();
        // Type 2 is dropped, type 3 with a non-numeric level is dropped, type 4 with "13" is sent,
        // so exactly one record arrives.
        user().submitExtraData(role(2, "3"));
        user().submitExtraData(role(3, "three"));
        user().submitExtraData(role(4, "13"));
        List<com.xz.gamesdk.bean.UserExtraData> sent = SQGameSDK.getInstance().getSubmittedExtraData();
        assertEquals(1, sent.size());
        assertEquals("13", sent.get(0).roleLevel);
    }

    @Test
    public void logoutReachesTheSqSdkAndTheHost() throws Exception {
        UnityPlayerActivity activity = startGame();
        user().login();
        user().logout();
        // Logout clears the SQ user and removes the float menu, and onLogout is the host's last
        // answer.
        assertNull(SQGameSDK.getInstance().userBean);
        assertNull(activity.findViewById(UIManager.getID(activity, "tv_sf_redpacket")));
        assertEquals("onLogout()", results.get(results.size() - 1));
    }

    /** Clicks a button of the exit dialog; returns the exit status the click reached, or -1. */
    private static int answerExit(int button) {
        // Kept so it can be put back in finally.
        SecurityManager old = System.getSecurityManager();
        final int[] status = {-1};
        // System.exit calls checkExit, which records the status and throws, so the JVM keeps
        // running; checkPermission allows everything else, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // The dialog's action may be posted, so the main looper is run until idle to reach any
            // exit call.
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // the exit was reached
        } finally {
            System.setSecurityManager(old);
        }
        // Stays -1 when no exit was reached.
        return status[0];
    }

    @Test
    public void exitAnsweredContinueKeepsTheGame() throws Exception {
        UnityPlayerActivity activity = startGame();
        user().exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the continue label; clicking it reaches no exit and leaves
        // the game running.
        assertEquals("继续游戏", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(-1, answerExit(AlertDialog.BUTTON_POSITIVE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitAnsweredQuitFinishesAndEndsTheProcess() throws Exception {
        UnityPlayerActivity activity = startGame();
        user().exit();
        // The negative button finishes the activity and exits with status 0.
        assertEquals(0, answerExit(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostLifecycleReachesTheChannel() throws Exception {
        UnityPlayerActivity activity = startGame();
        // Each step goes through the game activity, whose callbacks the host forwards to the
        // channel.
        game.pause().stop().restart().start().resume();
        game.newIntent(new Intent());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        // Judging by the expected list, the configuration change adds no channel events.
        game.configurationChange();
        game.pause().stop().destroy();
        // Entry 0 (init) is skipped; onStart is not overridden, so starts never appear, and no
        // entry carries " elsewhere".
        assertEquals("[create, resume, pause, stop, restart, resume, newIntent, result 7, permission 9, pause, stop, destroy]",
                channel.calls.subList(1, channel.calls.size()).toString());
    }

    @Test
    public void jumpAndMiniGameAreUnsupportedAndChangeNothing() throws Exception {
        startGame();
        // The cast exposes isSupportMethod on the user adapter.
        GalraTroJuHeUser u = (GalraTroJuHeUser) user();
        assertFalse(u.isSupportMethod("jumpToOtherGames") || u.isSupportMethod("openMiniGame"));
        // submitExtraData is supported, and the pay adapter answers true even for an arbitrary
        // name.
        assertTrue(u.isSupportMethod("submitExtraData") && NaNoSDK.getInstance().getPay().isSupportMethod("any"));
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stderr is captured so the printed exceptions can be counted; the original stream is
        // restored in finally.
        System.setErr(new PrintStream(out, true));
        try {
            u.jumpToOtherGames();
            u.openMiniGame("2");
        } finally {
            System.setErr(err);
        }
        // Each unsupported call prints one NoSuchMethodException and sends no answer, so results
        // still holds only the init answer.
        assertEquals(2, out.toString().split("NoSuchMethodException").length - 1);
        assertEquals(1, results.size());
    }
}
