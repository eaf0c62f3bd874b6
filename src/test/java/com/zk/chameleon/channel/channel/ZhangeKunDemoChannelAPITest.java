/*
 * Runs the demo channel. It is written into ZKChannelInterface's static _channelAPI by reflection
 * before the game activity is built, so the NaNo init uses it instead of the SQ channel. The first
 * test goes through init, login, both sides of post-auth, pay, exit and logout, checking toasts,
 * dialog texts and how many host results each step adds. The second removes required meta-data and
 * checks the warnings and a failed login.
 */
package com.zk.chameleon.channel.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galratro.core.UnionTestCase;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.verify.LoginResult;
import com.standin.server.UnionServer;
import com.unity3d.player.UnityPlayerActivity;
import com.zk.chameleon.channel.ZKChannelInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The demo channel, installed by a caller in place of the SQ channel before the game starts. */
public class ZhangeKunDemoChannelAPITest extends UnionTestCase {

    private void startDemo() throws Exception {
        Field f = ZKChannelInterface.class.getDeclaredField("_channelAPI");
        f.setAccessible(true);
        // This must happen before setup, because onCreate starts the init that reads the installed
        // channel.
        f.set(null, new ZhangeKunDemoChannelAPI());
        gameCtl = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = gameCtl.get();
        settle();
    }

    private static String dialogText() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void demoChannelRunsAsWritten() throws Exception {
        // The account uses the demo's own login credentials, so the server's login succeeds.
        UnionServer.addAccount("demo_user_0001", "YOUR_LOGIN_PASSWORD", "");
        startDemo();
        assertEquals(Arrays.asList("onResult(1,  sdk init success)"), results());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        NaNoSDK.getInstance().getUser().login();
        settle();
        assertEquals("sdk登录成功", ShadowToast.getTextOfLatestToast());
        // The code is taken out of the host result and must be 40 characters long.
        String code = results().get(1).replaceAll("onLoginResult\\((.*)\\)", "$1");
        assertEquals(40, code.length());
        // Sending back the same code as the access token gives the both-sides success toast. A
        // short token gives the toast asking where the token came from.
        NaNoSDK.getInstance().getUser().onPostAuth(1, new LoginResult("{\"data\":{\"access_token\":\"" + code + "\"}}"));
        settle();
        assertEquals("双方登录成功", ShadowToast.getTextOfLatestToast());
        NaNoSDK.getInstance().getUser().onPostAuth(1, new LoginResult("{\"data\":{\"access_token\":\"short\"}}"));
        settle();
        assertEquals("请询问服务端人员 token 是否来自小瓜服务端的二次验证接口", ShadowToast.getTextOfLatestToast());
        PayParams params = new PayParams();
        params.setOrderNo("o1");
        params.setPrice(600);
        NaNoSDK.getInstance().getPay().pay(params);
        // Pay only shows a dialog with the order number and the price in fen, and adds no host
        // result.
        assertTrue(dialogText().startsWith("cp订单号:o1\ntotalCharge:600(必须以分为单位)"));
        NaNoSDK.getInstance().getUser().exit();
        // Exit shows the lifecycle flags it saw. The positive button closes the dialog without
        // finishing the game.
        assertTrue(dialogText().startsWith("oncreate:true\n\nonpause:null\n\nonresume:true"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NaNoSDK.getInstance().getUser().logout();
        settle();
        assertEquals("登出", ShadowToast.getTextOfLatestToast());
        // Only init and login reached the host: pay, exit and logout added nothing.
        assertEquals(2, results().size());
        assertFalse(game.isFinishing());
    }

    @Test
    public void missingMetaDataAndAFailedLogin() throws Exception {
        for (String key : new String[]{"ZK_APPID", "ZK_APPKEY", "ZK_Channel"}) {
            meta().remove(key);
        }
        startDemo();
        // Four toasts are shown, one of them naming ZK_Channel, and init is still reported as a
        // success.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("请配置metadata中的 ZK_Channel"));
        assertEquals("onResult(1,  sdk init success)", results().get(0));
        NaNoSDK.getInstance().getUser().login();
        settle();
        assertEquals("sdk登录失败:未知的应用", ShadowToast.getTextOfLatestToast());
        // The failed login reaches the host as a logout.
        assertEquals("onLogout()", results().get(1));
    }
}
