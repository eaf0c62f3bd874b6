package com.zk.chameleon.channel.channel;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.bytedance.applog.GameReportHelper;
import com.galratro.core.UnionTestCase;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.manager.SdkServiceInfoManager;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.galratro.ui2.activity.FragmentContainerActivity;
import com.kwai.monitor.log.TurboAgent;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;
import com.standin.server.UnionServer;
import com.zk.chameleon.channel.res.UIManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The union channel as the game runs it through the NaNo plug-in. */
public class GalraTroChanneAPITest extends UnionTestCase {

    @Test
    public void initStartsTheUnionChannelAndKuaishou() throws Exception {
        // With the kuaishou type, init starts the Kuaishou agent: its first two events are init
        // with the meta-data ids, then appActive.
        UnionServer.setSdkTp("kuaishou");
        startGame();
        assertEquals(Arrays.asList("onResult(1,  sdk init success)"), results());
        assertTrue(getStatic("com.zk.chameleon.channel.ZKChannelInterface", "_channelAPI") instanceof GalraTroChanneAPI);
        // The feedback QQ number comes from the service-info reply.
        assertEquals(Arrays.asList("800000001"), SdkServiceInfoManager.getInstance().getFeedbackInfo().getQq());
        assertEquals(Arrays.asList("init(90001, zk8, zk_official)", "appActive()"), TurboAgent.getEvents().subList(0, 2));
    }

    @Test
    public void otherSettingsRepliesStartNoMediaSdk() throws Exception {
        UnionServer.setSdkTp("toutiao");
        startGame();
        assertEquals("toutiao", SdkInfo.getInstance().getmSDKTP());
        // The later starts get a settings state of 0 and then an error reply. Neither changes the
        // stored type, and neither starts Kuaishou.
        UnionServer.setSdkTp("kuaishou");
        UnionServer.setSettingsState(0);
        startGame();
        UnionServer.setSettingsState(1);
        UnionServer.setSettingsError(true);
        startGame();
        assertEquals("toutiao", SdkInfo.getInstance().getmSDKTP());
        assertTrue(TurboAgent.getEvents().isEmpty());
        // Results add up across starts: the third start's init is still reported as a success
        // despite the error reply.
        assertEquals("onResult(1,  sdk init success)", results().get(2));
        UnionServer.setSettingsError(false);
        UnionServer.setSdkTp(null);
        startGame();
        // A reply with no SDK type logs a data-parse error under the ZKUnionSDK tag.
        assertTrue(logged("ZKUnionSDK", "activate 数据解释错误～"));
    }

    @Test
    public void loginGivesTheHostTheAuthorizeCode() throws Exception {
        UnionServer.addAccount("alice", "secret1", "13800000001");
        startGame();
        FragmentContainerActivity a = accountLogin("alice", "secret1");
        // The host gets a 40-character lowercase hex code. The Toutiao login event is reported
        // with an empty method.
        assertTrue(results().get(1).matches("onLoginResult\\([0-9a-f]{40}\\)"));
        assertEquals(Arrays.asList("login(, true)"), GameReportHelper.getEvents());
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickLoginScreenAndWhatOpensAfterALogin() throws Exception {
        UnionServer.addAccount("alice", "secret1", "13800000001");
        UnionServer.addAccount("bob", "secret2", "");
        // Without ZK_JRTT_AID, no Toutiao event is reported later, as the last assertion checks.
        meta().remove("ZK_JRTT_AID");
        startGame();
        accountLogin("alice", "secret1");
        Intent certify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After alice's login a screen opens with type 17 and an access token. Bob, who has no
        // phone, gets type 14 and his user id below.
        assertEquals(17, certify.getIntExtra("type", 0));
        assertFalse(certify.getStringExtra("access_token").isEmpty());

        // The quick-login screen is filled in with the last account, alice.
        FragmentCommonContainerActivity quick = pluginLogin(FragmentCommonContainerActivity.class);
        assertEquals("alice", text(quick, "zk_res2_etx_account"));
        tap(quick, "zk_res2_other_login");
        assertTrue(quick.isFinishing());
        FragmentContainerActivity main = next(FragmentContainerActivity.class);
        tap(main, "zk_res2_rbtn_tab_account_login");
        type(main, "zk_res2_etx_account", "bob");
        type(main, "zk_res2_etx_pwd", "secret2");
        tap(main, "zk_res2_btn_login");
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(14, bind.getIntExtra("type", 0));
        assertEquals(UserManager.getInstance().getUserInfo().getUser_id(), bind.getStringExtra("user_id"));

        quick = pluginLogin(FragmentCommonContainerActivity.class);
        tap(quick, "zk_res2_llyt_login_account");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(UIManager.getID(quick, "zk_res2_lv_account"));
        // The account drop-down lists bob first, because he logged in most recently. Picking row 1
        // fills in alice.
        assertEquals(2, list.getCount());
        assertEquals("bob", list.getItemAtPosition(0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("alice", text(quick, "zk_res2_etx_account"));
        type(quick, "zk_res2_etx_account", "carol");
        tap(quick, "zk_res2_btn_login");
        // An unknown account shows a toast and keeps the screen open.
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(quick.isFinishing());
        // Turning off the bind-phone reminder makes bob's login open the type 17 screen instead of
        // type 14.
        PreferenceUtil.putBoolean(quick, "is_remind_bind_phone", false);
        type(quick, "zk_res2_etx_account", "bob");
        tap(quick, "zk_res2_btn_login");
        assertTrue(quick.isFinishing());
        assertEquals(17, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals("onResult(5, sdk login failed:)", results().get(3));
        // Five host results in all, with one login failure among them.
        assertEquals(5, results().size());
        assertTrue(GameReportHelper.getEvents().isEmpty());
    }

    @Test
    public void logoutAndLeavingCertificationReachTheHost() throws Exception {
        UnionServer.addAccount("alice", "secret1", "13800000001");
        startGame();
        accountLogin("alice", "secret1");
        // Logout clears the user and tells the host. The screen opened by the login stays open,
        // and leaving it by back tells the host again.
        NaNoSDK.getInstance().getUser().logout();
        settle();
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals("onLogout()", results().get(2));
        FragmentCommonContainerActivity certify = next(FragmentCommonContainerActivity.class);
        tap(certify, "zk_res2_back");
        assertTrue(certify.isFinishing());
        assertEquals("onLogout()", results().get(3));
    }

    @Test
    public void payIsUnpaidUnlessTheServerSaysPaid() throws Exception {
        UnionServer.setSdkTp("kuaishou");
        UnionServer.addAccount("alice", "secret1", "13800000001");
        startGame();
        PayParams params = new PayParams();
        params.setOrderNo("o1");
        // The price is given in fen. 600 is reported to Kuaishou as pay(6.0) and to Toutiao as an
        // amount of 6.
        params.setPrice(600);
        params.setProductId("p1");
        params.setProductName("gem");
        NaNoSDK.getInstance().getPay().pay(params);
        settle();
        // Before any login, pay fails. Once logged in, it still fails until the server reports the
        // order as paid.
        assertEquals("onResult(11, sdk pay fail)", results().get(1));
        accountLogin("alice", "secret1");
        NaNoSDK.getInstance().getPay().pay(params);
        settle();
        assertEquals("onResult(11, sdk pay fail)", results().get(3));
        UnionServer.setPaid(true);
        NaNoSDK.getInstance().getPay().pay(params);
        settle();
        assertEquals("onResult(10, sdk pay success)", results().get(4));
        assertTrue(TurboAgent.getEvents().contains("pay(6.0)"));
        assertEquals("purchase(游戏商品, gem, p1, 1, 0, CNY, true, 6)", GameReportHelper.getEvents().get(1));
    }

    @Test
    public void exitDialogAndLifecycle() throws Exception {
        UnionServer.setSdkTp("kuaishou");
        startGame();
        // The init events are cleared so only the page events from pause and resume remain.
        TurboAgent.getEvents().clear();
        gameCtl.pause().resume();
        assertEquals(Arrays.asList("pagePause(UnityPlayerActivity)", "pageResume(UnityPlayerActivity)"), TurboAgent.getEvents());
        NaNoSDK.getInstance().getUser().exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button leaves the game running, and the negative one below ends it.
        assertFalse(game.isFinishing());
        NaNoSDK.getInstance().getUser().exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SecurityManager old = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException so the test JVM survives. Its
        // empty checkPermission lets everything else through, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            settle();
            // fail's AssertionError is also caught below, but its message is not "exit 0", so the
            // test still fails.
            fail();
        } catch (Throwable e) {
            // The exit may arrive wrapped by the looper, so the root cause is checked. "exit 0"
            // shows System.exit(0) was called.
            while (e.getCause() != null) {
                e = e.getCause();
            }
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(game.isFinishing());
    }
}
